// Stand-in for the ad SDK's ad request (not the SDK): keeps what the stand-in's answers are made
// from; the other settings are taken and have no effect here.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String mCodeId = "";
    String mRewardName;
    int mRewardAmount;
    int mAdCount = 1;
    float mExpressWidth;
    float mExpressHeight;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        /**
         * The flag is dropped in this stub, while the SDK's builder keeps it on the slot for the
         * request.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) { return this; }

        public Builder setMediaExtra(String mediaExtra) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
