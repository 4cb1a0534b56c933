package app.analytics.utils;

/**
 * Key names of the app key in the reported payloads.
 */
public class ReportKeys {

    /**
     * App key in the user-profile payload.
     */
    public static final String USER_APP_KEY = "_app_key";

    /**
     * App key in the common event properties.
     */
    public static final String EVENT_APP_KEY = "_app_key";
}
