/*
 * Builds border entries whose three image paths sit under the flame/ asset folder, and gets the
 * border list from BeautifyRepository's flame methods. loadAdapterBorders filters that list, and
 * getDefaultBorder finds and caches the entry whose id is "none", or builds one when the list has
 * none.
 */
package app.data;

import app.plugin.api.DataCallback;

import com.app.newziyou.aebn.BeautifyItem;

import java.util.ArrayList;

public class BorderRepository {
    public static BorderRepository instance;

    public static BorderRepository getInstance() {
        if (instance == null) {
            synchronized (BorderRepository.class) {
                if (instance == null) {
                    instance = new BorderRepository();
                }
            }
        }
        return instance;
    }


    private static final String NONE_ID = "none";

    public final BeautifyItem createBorder(String uid, int unlockType, int unlockById) {
        // Borders made here are always marked as usable for wallpaper.
        return buildBorder(uid, unlockType, unlockById, true);
    }

    /**
     * The uid serves as both id and name, which is why lookups by name and by UId both find
     * "none".
     */
    public final BeautifyItem buildBorder(String uid, int unlockType, int unlockById, boolean hasAdapter) {
        BeautifyItem border = new BeautifyItem();
        border.setUId(uid);
        border.setName(uid);
        border.setMinPath(getMinBorderPath(uid));
        border.setBigPath(getBorderPath(uid));
        border.setBigPathWallpaper(getBigBorderPath(uid));
        border.setUnlockType(unlockType);
        border.setUnlockById(unlockById);
        border.setAdapterWallpaper(hasAdapter);
        return border;
    }


    public void loadBorders(final DataCallback<ArrayList<BeautifyItem>> callback) {
        BeautifyRepository.getInstance().loadFlame(callback);
    }

    public ArrayList<BeautifyItem> getBorders() {
        return BeautifyRepository.getInstance().getFlameList();
    }


    /**
     * Keeps, in list order, the "none" entry plus every wallpaper-adaptable border. A null list
     * gives an empty result, and a null callback is skipped.
     */
    public void loadAdapterBorders(final DataCallback<ArrayList<BeautifyItem>> callback) {
        loadBorders(new DataCallback<ArrayList<BeautifyItem>>() {
            @Override
            public void onData(ArrayList<BeautifyItem> borderList) {
                ArrayList<BeautifyItem> result = new ArrayList<>();
                if (borderList != null) {
                    for (int i = 0; i < borderList.size(); i++) {
                        BeautifyItem border =  borderList.get(i);
                        if (NONE_ID.equals(border.getName())) {
                            result.add(border);
                        } else if (border.isAdapterWallpaper()) {
                            result.add(border);
                        }
                    }
                }
                if (callback != null) {
                    callback.onData(result);
                }
            }
        });
    }


    public final String getMinBorderPath(String uid) {
        return getBasePath() + uid + "/border_1.png";
    }

    public final String getBorderPath(String uid) {
        return getBasePath() + uid + "/border.png";
    }

    public final String getBigBorderPath(String uid) {
        return getBasePath() + uid + "/border_2.png";
    }


    public final String getBasePath() {
        return "file:///android_asset/flame/";
    }

    public boolean isDefaultBorder(BeautifyItem border) {
        return border.getUId().equals(NONE_ID);
    }

    public String getNoneId() {
        return NONE_ID;
    }

    public BeautifyItem defaultBorder;

    /**
     * Caches the first result. If getBorders has no "none" entry, a new one with unlock values 0
     * and 0 is built and cached instead.
     */
    public BeautifyItem getDefaultBorder() {
        if (this.defaultBorder != null) {
            return defaultBorder;
        }
        for (BeautifyItem border : getBorders()) {
            if (border.getUId().equals(NONE_ID)) {
                this.defaultBorder = border;
                return defaultBorder;
            }
        }
        this.defaultBorder = createBorder(NONE_ID, 0, 0);
        return defaultBorder;
    }







}
