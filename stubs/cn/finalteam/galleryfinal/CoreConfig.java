// Stand-in for the photo picker library: the picker's set-up, given once to GalleryFinal.init.
package cn.finalteam.galleryfinal;

import android.content.Context;

/** The picker has no screen, so none of the set-up is kept; init only marks it as given. */
public class CoreConfig {

    private CoreConfig() {
    }

    public static class Builder {

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig();
        }
    }
}
