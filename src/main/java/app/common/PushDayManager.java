package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.base.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Install day and launch counter. The first instance in a process counts one launch; days are
 * counted in calendar days from the install day, the install day being day 1.
 */
public class PushDayManager {

    public static final String SP_NAME = "push_day";
    public static final String KEY_INSTALL_DAY = "install_day";
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static final String KEY_LAST_DAY = "last_launch_day";

    public static PushDayManager instance;

    public final SharedPreferences sp;
    public final int launchCount;
    public final boolean dayFirst;

    public static PushDayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushDayManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls ignore theirs.
                    instance = new PushDayManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static PushDayManager getInstance() {
        return getInstance(BaseApp.app());
    }

    public PushDayManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int today = dayCodeOf(System.currentTimeMillis());
        // 0 means not stored yet, since day codes are 8-digit dates. The install day is only
        // written when absent, so it stays fixed.
        if (sp.getInt(KEY_INSTALL_DAY, 0) == 0) {
            sp.edit().putInt(KEY_INSTALL_DAY, today).apply();
        }
        // Counted in the constructor, so once per process however often getInstance is called.
        launchCount = sp.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // Compared with the previous launch's day before it is overwritten below. A first launch
        // (stored 0) is also day-first.
        dayFirst = sp.getInt(KEY_LAST_DAY, 0) != today;
        sp.edit().putInt(KEY_LAUNCH_COUNT, launchCount).putInt(KEY_LAST_DAY, today).apply();
    }

    public static int dayCodeOf(long time) {
        // Locale.US keeps ASCII digits so parseInt works in any device locale. The date uses the
        // device time zone.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time)));
    }

    /**
     * Today as yyyyMMdd, e.g. 20240131.
     */
    public int getDayCode(Context context) {
        return dayCodeOf(System.currentTimeMillis());
    }

    /**
     * Calendar days since install, counting the install day as 1.
     */
    public int getDayCount(Context context) {
        // With no stored install day, today is used, giving day 1.
        int install = sp.getInt(KEY_INSTALL_DAY, dayCodeOf(System.currentTimeMillis()));
        Calendar start = Calendar.getInstance();
        start.clear();
        // Splits the code back into parts, e.g. 20240131 gives year 2024, month index 0, day 31.
        start.set(install / 10000, install / 100 % 100 - 1, install % 100);
        Calendar now = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.clear();
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Rounding absorbs a 23- or 25-hour day at a daylight-saving change. E.g. install 20240131
        // and today 20240202 give 2 days, so day 3.
        long days = Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        return (int) days + 1;
    }

    public int getDay(Context context) {
        return getDayCount(context);
    }

    /**
     * The content day a new material is released on: the same count as getDayCount.
     */
    public int getPushDay(Context context) {
        return getDayCount(context);
    }

    /**
     * True on the first launch after install.
     */
    public boolean isLifeFirst(Context context) {
        return launchCount == 1;
    }

    /**
     * True on the first launch of the calendar day.
     */
    public boolean isDayFirst() {
        return dayFirst;
    }

    public int getLaunchCount() {
        return launchCount;
    }
}
