// Replacement for GalleryFinal's CoreConfig (the gallery's set-up: context, image loader, theme and default function config).
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Holds the gallery set-up that Builder collects, keeping the application context of the context
 * passed in. This stub stores the image loader but has no getter for it, unlike GalleryFinal,
 * whose CoreConfig exposes its image loader.
 */
public class CoreConfig {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final PauseOnScrollListener pauseOnScrollListener;
    private final boolean noAnimation;

    private CoreConfig(Builder builder) {
        context = builder.context.getApplicationContext();
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
        noAnimation = builder.noAnimation;
    }

    Context getContext() {
        return context;
    }

    ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    PauseOnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean noAnimation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            this.pauseOnScrollListener = pauseOnScrollListener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            this.noAnimation = noAnimation;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
