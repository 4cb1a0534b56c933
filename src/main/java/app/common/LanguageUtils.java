package app.common;

import java.util.Locale;

/**
 * Language of the device for request headers.
 */
public class LanguageUtils {

    public static String getLanguage() {
        // Language code only, without the region, e.g. "en" for en-US.
        return Locale.getDefault().getLanguage();
    }
}
