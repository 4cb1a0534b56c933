package com.app.newziyou.aebn.cipk;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A colour group of the picker (json/new_color_picker.json) with its child colours.
 */
@Keep
public class ColorGroup implements Serializable {
    public String uniqueId;
    public String baseColor;
    public String colorBaseName;
    public int colorType;
    public int unlockModel;
    public ArrayList<ColorInfoItemBean> childenColors;

    /**
     * One colour (or shape) to paint with. childColor is "#RRGGBB" or a comma list of up to 4.
     */
    @Keep
    public static class ColorInfoItemBean implements Serializable {
        public String uniqueId;
        public String childColor;
        public String shapeAssetsPath;
        public int colorType;
        public int unlockModel;
    }
}
