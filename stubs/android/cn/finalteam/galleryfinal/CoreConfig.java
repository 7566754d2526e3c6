// A plain stand-in for GalleryFinal's CoreConfig, written from the app's calls: it carries the
// Context from which the GalleryFinal stand-in starts its helper activity and finds its cache dir.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private final Context context;

    private CoreConfig(Builder builder) {
        this.context = builder.context;
    }

    Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
