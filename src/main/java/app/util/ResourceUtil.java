package app.util;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class ResourceUtil {

    /**
     * Id of the string resource with this name in the app package, or 0 if there is none.
     */
    public static int getStringId(Context context, String name) {
        // name is the bare resource name; the type and package are filled in here.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
