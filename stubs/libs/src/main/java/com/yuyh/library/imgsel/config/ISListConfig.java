// Stand-in for ImageSelector (not served here): picker settings; only maxNum has an effect here,
// the look and crop settings are accepted and ignored.
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public final int maxNum;

    private ISListConfig(int maxNum) {
        this.maxNum = maxNum;
    }

    public static class Builder {
        private int maxNum = 9;

        public Builder rememberSelected(boolean remember) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(maxNum);
        }
    }
}
