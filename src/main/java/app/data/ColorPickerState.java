/*
 * Holds the color picker's process-wide selection state. This covers color groups parsed once from
 * an encrypted asset JSON, the chosen item for each group index, the current powder shape, and a
 * color-pick mode that uses a raw color value instead. loadColorGroups must run before the
 * selection getters return anything, since colorItemsByIndex stays null until then. setSelection
 * picks the current group index, and putCurrentColorItem records the chosen item for that index.
 * getCurrentColorBean turns this state into the bean the caller uses.
 */
package app.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.common.GsonUtils;
import app.util.ColorInfoUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderItem;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorPickerState {
    public static ColorPickerState instance;
    public final String colorJsonPath = "json/new_color_picker.json";
    public final ArrayList<PowderItem> powders = new ArrayList<>();
    public boolean colorPickMode;
    public boolean loaded;
    /**
     * Color value set through setSelectedId; pick mode turns it into a hex string in
     * getCurrentColorBean.
     */
    public Integer selectedId;
    public int selectedIndex = 0;
    public PowderItem defaultPowder;
    public PowderItem currentPowder;
    public ArrayList<ColorGroup> colorGroups;
    /**
     * Maps a group's position in colorGroups to the item chosen in that group; loadColorGroups
     * seeds each entry with the group's first child.
     */
    public HashMap<Integer, ColorGroup.ColorInfoItemBean> colorItemsByIndex;
    public ColorGroup selectedGroup;

    public static ColorPickerState getInstance() {
        if (instance == null) {
            synchronized (ColorPickerState.class) {
                if (instance == null) {
                    instance = new ColorPickerState();
                }
            }
        }
        return instance;
    }

    public ColorPickerState() {
    }

    public ColorGroup.ColorInfoItemBean getCurrentColorBean() {
        ColorGroup.ColorInfoItemBean newColorBean = new ColorGroup.ColorInfoItemBean();
        // Pick mode returns a fresh bean on each call, with fixed uniqueId "color_pick" and type
        // 0, ignoring the group selection.
        if (colorPickMode) {
            newColorBean.uniqueId = "color_pick";
            newColorBean.colorType = 0;
            newColorBean.childColor = ColorInfoUtil.toHexString(selectedId);
            return newColorBean;
        }
        newColorBean = getSelectedColorItem();
        // The stored item itself is returned, not a copy, so for type 3 the selected powder's
        // asset path is written into the bean kept in colorItemsByIndex.
        if (newColorBean != null && newColorBean.colorType == 3) newColorBean.shapeAssetsPath = getSelectedPowder().assetsPath;
        return newColorBean;
    }

    public PowderItem getDefaultPowder() {
        if (defaultPowder == null) {
            defaultPowder = new PowderItem("shangfen", "loosepowder/0.png", R.mipmap.zx01372024405, R.mipmap.zx476864637, R.mipmap.zx01094742430);
        }
        return defaultPowder;
    }

    public String mapPingtuToSmall(String assetsPath) {
        // replaceAll treats "pingtu" as a regex and replaces each occurrence, for example
        // "pingtu/3.png" becomes "pingtuSmall/3.png".
        return assetsPath.replaceAll("pingtu", "pingtuSmall");
    }

    public String readColorJson() {
        return AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), colorJsonPath);
    }

    public ArrayList<ColorGroup> loadColorGroups() {
        // Runs only once: colorGroups is set before the asset is read, so an empty JSON leaves an
        // empty list that later calls return without reading again.
        if (colorGroups == null) {
            colorGroups = new ArrayList<>();
            colorItemsByIndex = new HashMap<>();
            String json = readColorJson();
            if (TextUtils.isEmpty(json)) {
                return colorGroups;
            }
            ArrayList<ColorGroup> list = GsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<ColorGroup>>() {}.getType());
            for (int i = 0; i < list.size(); i++) {
                ColorGroup colorGroup = list.get(i);
                // The group uniqueId is baseColor and colorBaseName concatenated as strings.
                colorGroup.uniqueId = colorGroup.baseColor + colorGroup.colorBaseName;
                // Every group needs at least one child, since get(0) throws on an empty
                // childenColors list.
                colorItemsByIndex.put(i, colorGroup.childenColors.get(0));
                if (i == 0) selectedGroup = colorGroup;
                for (ColorGroup.ColorInfoItemBean colorInfoItemBean: colorGroup.childenColors) {
                    // Items with a shape asset are identified by its path and plain colors by
                    // their childColor string; each item inherits its group's colorType, which
                    // getCurrentColorBean checks for 3.
                    if (!TextUtils.isEmpty(colorInfoItemBean.shapeAssetsPath)) colorInfoItemBean.uniqueId = colorInfoItemBean.shapeAssetsPath;
                    else colorInfoItemBean.uniqueId = colorInfoItemBean.childColor;
                    colorInfoItemBean.colorType = colorGroup.colorType;
                }
            }
            colorGroups = list;
        }
        return colorGroups;
    }

    public Integer getSelectedId() {
        return selectedId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ColorGroup.ColorInfoItemBean getSelectedColorItem() {
        if (colorItemsByIndex == null) return null;
        // Null before loadColorGroups has run, or when nothing is stored for the current index.
        return colorItemsByIndex.get(getSelectedIndex());
    }

    @NonNull
    public PowderItem getSelectedPowder() {
        // Never null, since getDefaultPowder creates the default on first use.
        if (currentPowder == null) currentPowder = getDefaultPowder();
        return currentPowder;
    }

    public ArrayList<PowderItem> getPowders() {
        // Filled once with eight powders; the first is the same instance getDefaultPowder returns,
        // so reference comparisons against the default match it.
        if (powders.isEmpty()) {
            powders.add(getDefaultPowder());
            powders.add(new PowderItem("yun", "loosepowder/1.png", R.mipmap.zx759933898, R.mipmap.zx01686144356, R.mipmap.zx0235138831));
            powders.add(new PowderItem("hudie", "loosepowder/2.png", R.mipmap.zx01308627883, R.mipmap.zx540261159, R.mipmap.zx0234215310));
            powders.add(new PowderItem("qipao", "loosepowder/3.png", R.mipmap.zx1771860967, R.mipmap.zx0674217287, R.mipmap.zx0233291789));
            powders.add(new PowderItem("xuehua", "loosepowder/4.png", R.mipmap.zx100077911, R.mipmap.zx1948966953, R.mipmap.zx0232368268));
            powders.add(new PowderItem("xingxing", "loosepowder/5.png", R.mipmap.zx607880860, R.mipmap.zx01838197394, R.mipmap.zx0231444747));
            powders.add(new PowderItem("shanping", "loosepowder/6.png", R.mipmap.zx1781576311, R.mipmap.zx0664501943, R.mipmap.zx0230521226));
            powders.add(new PowderItem("leishi", "loosepowder/7.png", R.mipmap.zx981766316, R.mipmap.zx01464311938, R.mipmap.zx0229597705));
        }
        return powders;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isColorPickMode() {
        return colorPickMode;
    }

    public boolean isCurrentColorItem(ColorGroup.ColorInfoItemBean compareBean) {
        if (colorItemsByIndex == null) return false;
        // Compares by reference, so only the exact instance stored for the current index counts as
        // current.
        return compareBean == colorItemsByIndex.get(getSelectedIndex());
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setColorPickMode(boolean colorPickMode) {
        this.colorPickMode = colorPickMode;
    }

    public void setSelectedId(Integer selectedGroupIndex, Integer selectedColorIndex) {
        this.selectedId = selectedColorIndex;
    }

    public void setSelection(int selectedIndex, ColorGroup colorGroup) {
        // Leaves colorItemsByIndex untouched; the current item becomes whatever loadColorGroups or
        // putColorItem last stored for the new index.
        this.selectedIndex = selectedIndex;
        this.selectedGroup = colorGroup;
    }

    public void putColorItem(int selectedIndex, ColorGroup.ColorInfoItemBean selectedBean) {
        // Has no effect before loadColorGroups, because the map does not exist yet.
        if (colorItemsByIndex == null) return;
        colorItemsByIndex.put(selectedIndex, selectedBean);
    }

    public void putCurrentColorItem(ColorGroup.ColorInfoItemBean itemBean) {
        putColorItem(getSelectedIndex(), itemBean);
    }

    public void setCurrentPowder(PowderItem item) {
        this.currentPowder = item;
    }
}
