/*
 * Converts between dp and pixels using the system density, and reports the screen width from a
 * DisplayMetrics cached in a shared static field.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayUtil {

    public static DisplayMetrics displayMetrics;

    public static int getScreenWidth(Activity activity) {
        // The metrics are filled only on the first call, so later calls ignore their activity
        // argument; the first call needs a non-null activity.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


}
