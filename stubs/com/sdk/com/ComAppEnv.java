/* Stand-in for com.sdk.com.ComAppEnv, the app's native (JNI) helper library, which no registry
 * serves. jniComCall returns its data unchanged: no encoding is done (op "5" is the payload
 * encoding used by Md5Utils.nativeDecode and AnalyticsService.encode). */
package com.sdk.com;

public class ComAppEnv {

    private static ComAppEnv instance;

    public static synchronized ComAppEnv getComAppEnv() {
        if (instance == null) {
            instance = new ComAppEnv();
        }
        return instance;
    }

    public String jniComCall(String op, String data) {
        return data;
    }
}
