// Replacement for GalleryFinal's FunctionConfig (what one picking allows: how many, camera, preview, photos or videos).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    static final int MEDIA_TYPE_VIDEO = 2;

    private final int maxSize;
    private final boolean enableCamera;
    /**
     * Kept but never read in this stub, so no preview step is ever shown, unlike GalleryFinal,
     * which can show a preview of the chosen photos when this is on.
     */
    private final boolean enablePreview;
    private int mediaType;
    private boolean durationLimit;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        enableCamera = builder.enableCamera;
        enablePreview = builder.enablePreview;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setDurationLimit(boolean durationLimit) {
        this.durationLimit = durationLimit;
    }

    int getMaxSize() {
        return maxSize;
    }

    boolean isEnableCamera() {
        return enableCamera;
    }

    boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    public static class Builder {
        private int maxSize = 1;
        private boolean enableCamera;
        private boolean enablePreview;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
