// Stand-in for the ad SDK's feed ad (not the SDK): its texts come from the request's code id and
// the ad's position, its image is placeholder.png beside this file, and registered views answer.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final String mName;

    TTFeedAd(AdSlot slot, int position) {
        mName = slot.mCodeId + "/" + position;
    }

    public String getTitle() {
        return "Title " + mName;
    }

    public String getDescription() {
        return "Description " + mName;
    }

    public String getButtonText() {
        return "Open " + mName;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(TTFeedAd.class.getResource("placeholder.png").toString()));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        listener.onAdShow(this);
    }
}
