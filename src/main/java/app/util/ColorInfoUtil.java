/*
 * Color helpers built on Android's ColorUtils: two rework a color string through its HSL form, one
 * gives a ColorStackItem a default selection, and toHexString makes the "#rrggbb" text that
 * selection stores.
 */
package app.util;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.aebn.cipk.ColorGroup;

public class ColorInfoUtil {

    /**
     * 更改当前hsl
     */
    public static int changeHsl(String colorString, float l, float s) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse; the array
        // holds hue, saturation and lightness, the last two in 0..1, so only the hue survives, and
        // HSLToColor returns an opaque color.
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

    public static void fillColorBean(ColorStackItem colorInfoBean) {
        if (colorInfoBean == null) {
            return;
        }
        // An existing selection is kept as it is; only a missing one is created, with its color
        // taken from drawColor.
        if (colorInfoBean.currentSelectColor == null) {
            colorInfoBean.currentSelectColor = new ColorGroup.ColorInfoItemBean();
            colorInfoBean.currentSelectColor.childColor = ColorInfoUtil.toHexString(colorInfoBean.drawColor);
        }
    }

    public static String toHexString(int rgb) {

        // Alpha is dropped and each channel is padded to two lowercase hex digits, so 0xFF0A0B0C
        // gives "#0a0b0c".
        StringBuffer builder = new StringBuffer();
        String sr = Integer.toHexString(android.graphics.Color.red(rgb));
        String sg = Integer.toHexString(android.graphics.Color.green(rgb));
        String sb = Integer.toHexString(android.graphics.Color.blue(rgb));
        String r = sr.length() == 1 ? "0" + sr : sr;
        String g = sg.length() == 1 ? "0" + sg : sg;
        String b = sb.length() == 1 ? "0" + sb : sb;
        builder.append("#").append(r).append(g).append(b);
        return builder.toString();
    }
}
