// Stand-in for ImageSelector (not served here): camera settings, accepted and ignored (no camera
// here).
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    public static class Builder {
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
