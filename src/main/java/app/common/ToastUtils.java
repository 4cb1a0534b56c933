/*
 * Shows short or long toasts, from either a string resource id or a plain string, through a lazily
 * created singleton.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static ToastUtils instance;

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }

        return instance;
    }

    /**
     * resId must be a string resource id.
     */
    public void showShortRes(final Context context, int resId) {
        showRes(context, resId, false);
    }

    public void showShort(final Context context, String text) {
        show(context, text, false);
    }


    /**
     * A null context returns without showing anything. isLong selects LENGTH_LONG, otherwise
     * LENGTH_SHORT; show applies the same rules to plain text.
     */
    public void showRes(final Context context, int resId, boolean isLong) {
        if (context == null) {
            return;
        }
        if (isLong) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread; called from a plain
     * background thread it throws.
     */
    public void show(final Context context, String text, boolean isLong) {
        if (context == null) {
            return;
        }

        if (isLong) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
