// Replacement for GalleryFinal's ThemeConfig (colours and icons of the gallery's screens) with the app's ANTEROOM theme.
package cn.finalteam.galleryfinal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.cytenor.anterroom.R;

public class ThemeConfig {
    public static final ThemeConfig ANTEROOM = new Builder()
            .setTitleBarBgColor(Color.WHITE)
            .setTitleBarTextColor(Color.rgb(0x33, 0x33, 0x33))
            .setTitleBarIconColor(Color.rgb(0x33, 0x33, 0x33))
            .setIconBack(R.drawable.ic_gf_back)
            .setPreviewBg(new ColorDrawable(Color.BLACK))
            .build();

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int iconBack;
    private final Drawable previewBg;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        titleBarTextColor = builder.titleBarTextColor;
        titleBarIconColor = builder.titleBarIconColor;
        iconBack = builder.iconBack;
        previewBg = builder.previewBg;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getTitleBarIconColor() {
        return titleBarIconColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public Drawable getPreviewBg() {
        return previewBg;
    }

    /**
     * Private in this stub, so only the ANTEROOM preset exists, unlike GalleryFinal, whose public
     * ThemeConfig.Builder lets apps build their own themes.
     */
    private static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int iconBack;
        private Drawable previewBg;

        Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        Builder setIconBack(int iconBack) {
            this.iconBack = iconBack;
            return this;
        }

        Builder setPreviewBg(Drawable previewBg) {
            this.previewBg = previewBg;
            return this;
        }

        ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
