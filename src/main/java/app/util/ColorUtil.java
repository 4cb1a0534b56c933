/*
 * Color and locale helpers: HSL adjustment of a parsed color string, the same steps as
 * ColorInfoUtil, and a check of the default Locale.
 */
package app.util;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import java.util.Locale;

/**
 * 颜色工具类
 */
public class ColorUtil {

    /**
     * 更改当前hsl
     */
    public static int changeHsl(String colorString, float l, float s) {
        int currentColor = Color.parseColor(colorString);
        float[] hsv = new float[3];
        ColorUtils.colorToHSL(currentColor, hsv);
        hsv[2] = l;
        hsv[1] = s;
        return ColorUtils.HSLToColor(hsv);
    }

    /**
     * 获取当前hsl的Li
     */
    public static float getLightness(String colorString) {
        int currentColor = Color.parseColor(colorString);
        float[] hsv = new float[3];
        ColorUtils.colorToHSL(currentColor, hsv);
        return hsv[2];
    }

    /**
     * 是否为中国地域设置
     */
    public static boolean isChineseLocale() {
        // Both parts must match, so zh_TW or a locale with only "zh" gives false; the default
        // locale is read again on every call.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        return language.equals("zh") && country.equals("CN");
    }
}
