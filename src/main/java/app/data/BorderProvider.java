package app.data;

import app.plugin.api.DataCallback;

import com.app.newziyou.model.BorderItem;

import java.util.ArrayList;

public class BorderProvider {
    public static BorderProvider instance;

    public static BorderProvider getInstance() {
        if (instance == null) {
            synchronized (BorderProvider.class) {
                if (instance == null) {
                    instance = new BorderProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Fetch all borders.
     */
    public void fetchBorders(final DataCallback<ArrayList<BorderItem>> callback) {
        // Delegates to BeautifyRepository, which controls when and on which thread the callback
        // fires.
        BeautifyRepository.getInstance().loadAllBorders(callback);
    }








    /**
     * Only BeautifyRepository decides which borders count as locked.
     */
    public void fetchLocked(DataCallback<ArrayList<BorderItem>> callback) {
        BeautifyRepository.getInstance().loadLockedBorders(callback);
    }


    public void fetchUnlocked(DataCallback<ArrayList<BorderItem>> callback) {
        BeautifyRepository.getInstance().loadUnlockedBorders(callback);
    }
}
