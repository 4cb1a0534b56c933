package app.common;

import android.app.Activity;

import java.util.Random;

/**
 * Random numbers for the dialogs.
 */
public class RandomUtils {

    public static final Random random = new Random();

    /**
     * @return a number from min to max, both included
     */
    public static int randomInt(int min, int max) {
        // max must not be below min, else nextInt throws. E.g. (3, 5) gives 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Called when the main activity is destroyed; nothing is held per activity.
     */
    public static void release(Activity activity) {
    }
}
