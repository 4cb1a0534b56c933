/*
 * Reports how much time has passed since a stored start point, as text with three decimals in the
 * unit the caller chooses. The caller sets startTime, unit and offset before calling
 * formatElapsed.
 */
package app.analytics;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationTimer {

    /**
     * A reading of SystemClock.elapsedRealtime in milliseconds, which formatElapsed subtracts from
     * the current reading.
     */
    public long startTime;

    public TimeUnit unit;
    /**
     * Milliseconds added to the measured span before it is range-checked and converted.
     */
    public long offset;

    public String formatElapsed() {
        long time = SystemClock.elapsedRealtime() - startTime + offset;
        try {
            // A span below zero or over one day (86,400,000 ms) gives "0". Example: 90,500 ms with
            // unit SECONDS becomes 90.5 and is returned as "90.500".
            if (time < 0 || time > 24 * 60 * 60 * 1000L) {
                return String.valueOf(0);
            }
            float duration;
            // Any unit other than these four, null included, leaves the value in milliseconds.
            if (unit == TimeUnit.MILLISECONDS) {
                duration = time;
            } else if (unit == TimeUnit.SECONDS) {
                duration = (float) time / 1000;
            } else if (unit == TimeUnit.MINUTES) {
                duration = (float) time / 1000 / 60;
            } else if (unit == TimeUnit.HOURS) {
                duration = (float) time / 1000 / 60 / 60;
            } else {
                duration = time;
            }
            if (duration < 0.0f) {
                return String.valueOf(0);
            }
            // A fixed locale keeps the decimal separator the same on every device.
            return String.format(Locale.CHINA, "%.3f", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(0);
    }

}
