// Stand-in for the ad SDK's express ad (not the SDK): its view is a plain View of the slot's size,
// answering onAdShow when attached and onAdClicked when clicked; shown as an interstitial it is
// a plain dialog that answers onAdDismiss when dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final View mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(255, 160, 0));
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) slot.mExpressWidth, (int) slot.mExpressHeight));
        mView.setOnClickListener(view -> mListener.onAdClicked(view, 1));
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                mListener.onAdShow(view, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        mListener.onRenderSuccess(mView, mView.getLayoutParams().width, mView.getLayoutParams().height);
    }

    public View getExpressAdView() {
        return mView;
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) mListener).onAdDismiss());
        dialog.show();
    }
}
