// A plain stand-in for GalleryFinal's FunctionConfig, written from the app's calls: the limit of a
// multiple pick and whether the result is cropped.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final int mutiSelectMaxSize;
    private final boolean crop;

    private FunctionConfig(Builder builder) {
        this.mutiSelectMaxSize = builder.mutiSelectMaxSize;
        // With no crop screen to offer, a crop happens only when it is both enabled and forced.
        this.crop = builder.enableCrop && builder.forceCrop;
    }

    int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    boolean isCrop() {
        return crop;
    }

    public static class Builder {

        private int mutiSelectMaxSize = 1;
        private boolean enableCrop;
        private boolean forceCrop;

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        /**
         * The stand-in has no photo editor, so there is nothing to switch.
         */
        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        /**
         * The stand-in's crop is always the centre square, so there is nothing to switch.
         */
        public Builder setCropSquare(boolean cropSquare) {
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
