/*
 * Reads on/off switches from app metadata through Analytics.getMetaData. The six Boolean fields
 * cache each answer, with null meaning not read yet, so those flags are read once per process.
 * Only the integer 1 turns a flag on. Pay, diam and ad default to off, while the three animation
 * and particle flags default to on, and text that doesn't parse takes the same default.
 */
package app.util;

import app.data.AssetStore;

import app.sdk.Analytics;

import com.model.base.BaseApp;

public class FeatureFlags {
    public static Boolean glParticleOn;
    public static Boolean glAnimOn;
    public static Boolean diyAnimOn;
    public static Boolean diamOn;
    public static Boolean adOn;
    public static Boolean payOn;

    public static boolean isPayOpen() {
        if (payOn == null) {
            // A value of 2, for example, parses but still gives false; only a parse failure falls
            // back to the default.
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenPay", "0"));
            if (v != null) {
                payOn = v == 1;
            } else {
                payOn = false;
            }
        }

        return payOn;
    }

    public static boolean isDiamOpen() {
        if (diamOn == null) {
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenDiam", "0"));
            if (v != null) {
                diamOn = v == 1;
            } else {
                diamOn = false;
            }
        }
        return diamOn;
    }

    public static boolean isAdOpen() {
        if (adOn == null) {
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenAd", "0"));
            if (v != null) {
                adOn = v == 1;
            } else {
                adOn = false;
            }
        }
        return adOn;
    }

    public static boolean isDiyAnimOpen() {
        if (diyAnimOn == null) {
            // Here the missing-key default is 1 and a parse failure gives true, unlike the pay,
            // diam and ad flags.
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenDiyAnim", "1"));
            if (v != null) {
                diyAnimOn = v == 1;
            } else {
                diyAnimOn = true;
            }
        }
        return diyAnimOn;
    }

    public static boolean isGlAnimOpen() {
        if (glAnimOn == null) {
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenGLAnim", "1"));
            if (v != null) {
                glAnimOn = v == 1;
            } else {
                glAnimOn = true;
            }
        }
        return glAnimOn;
    }

    public static boolean isGlParticleOpen() {
        if (glParticleOn == null) {
            Integer v = Strings.parseIntOrNull(Analytics.getMetaData(BaseApp.app(), "isOpenGLParticle", "1"));
            if (v != null) {
                glParticleOn = v == 1;
            } else {
                glParticleOn = true;
            }
        }
        return glParticleOn;
    }

    public static boolean isAdAnimeColorOpen() {
        // Not cached and compared as text, so it is read on every call and only the exact string 1
        // counts; 01 gives false here, while the integer flags treat it as 1.
        return "1".equals(Analytics.getMetaData(BaseApp.app(), "isOpenAdAnimeColor", "0"));
    }

    public static boolean isAdCuteDrawingOpen() {
        return "1".equals(Analytics.getMetaData(BaseApp.app(), "isOpenAdCureDrawing", "0"));
    }

    public static String getAnimeColorDeepUrl() {
        String def = AssetStore.getInstance().getParam("adAnimeColorDeepUrl");
        return Analytics.getMetaData(BaseApp.app(), "adAnimeColorDeepUrl", def);
    }
}
