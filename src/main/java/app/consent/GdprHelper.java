/*
 * Runs a UMP consent check under a 3-second timeout and hands at most one result to the caller per
 * init. init resets the state, starts a main-thread timeout and requests a consent info update. On
 * success it shows the consent form if required and reports inEea once the form is dismissed;
 * failure or timeout reports false. timedOut stops a late success or failure from continuing after
 * the timeout, and finished lets only the first result through.
 */
package app.consent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.common.ConfigStore;
import app.common.Logger;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GdprHelper {

    private static final String TAG = "GDPRHelper";
    /**
     * Milliseconds before initCountDownTimer reports false if the consent update has not answered.
     */
    private static final int TIME_OUT = 3000;

    public static GdprHelper instance;
    public Handler timeoutHandler; // 超时 Handler
    public ConsentInformation consentInformation;  // 该对象提供 GDPR 状态的任何更新信息
    public boolean timedOut = false; // 先用 boolean 记录，因为子线程和主线程是异步，需要记录该状态，以免先收到 GDPR 结果，而后 3 秒超时回调
    /**
     * True when the stored "isHomePlan" config value is 1; it is also sent to UMP as the under-age
     * tag.
     */
    public boolean isHomePlanUser = false;
    /**
     * Set only when a consent update succeeds before the timeout: true when UMP reports privacy
     * options REQUIRED. It keeps its previous value after a failure or timeout.
     */
    public boolean inEea = false;
    public boolean finished = false; // 是否回调给上层了


    public interface ConsentCallback {
        void onResult(boolean isInEea);
    }

    public static GdprHelper getInstance() {
        if (null == instance) {
            synchronized (GdprHelper.class) {
                if (null == instance) {
                    instance = new GdprHelper();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, final ConsentCallback callback) {
        finished = false;
        timedOut = false;
        int isHomePlan = ConfigStore.getInt(activity, "isHomePlan", 0);
        Logger.debugTag(TAG, "init  isHomePlan...>" + isHomePlan);
        isHomePlanUser = isHomePlan == 1;
        // Home-plan users get false at once, but the UMP request below still runs, and the
        // finished flag drops its later result.
        if (isHomePlanUser) {
            Logger.debugTag(TAG, "家庭计划的则直接进入应用");
            notifyResult(callback, false);
        }

        Logger.debugTag(TAG, "init...>");
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(isHomePlanUser)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());

        // The timer starts before the request, so a request that never calls back still produces a
        // result after TIME_OUT.
        initCountDownTimer(callback);

        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> loadConsentForm(activity, callback),
                (formError) -> onInitFailed(callback, formError)
        );
    }

    private void loadConsentForm(Activity activity, ConsentCallback callback) {
        // Cancelling first stops the timeout from firing while the form is open. If the timeout
        // already fired, the form is skipped because the caller already has its result.
        cancelTimeout();
        if (timedOut) {
            return;
        }
        inEea = consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        Logger.debugTag(TAG, "requestConsentInfoUpdate isInEea...>" + inEea + "<canRequestAds>" + consentInformation.canRequestAds());

        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                formError -> onUmpDismissed(callback, formError));
    }

    /**
     * The dismissal error is ignored: the result is inEea whether or not the form loaded or was
     * shown.
     */
    private void onUmpDismissed(final ConsentCallback callback, FormError formError) {
        Logger.debugTag(TAG, "ump dismiss..>");
        notifyResult(callback, inEea);
    }

    private void onInitFailed(final ConsentCallback callback, FormError formError) {
        Logger.warnTag(TAG, "init failed..>" + formError.getMessage());
        cancelTimeout();
        if (timedOut) {
            return;
        }
        notifyResult(callback, false);
    }

    private void initCountDownTimer(final ConsentCallback callback) {

        Logger.warnTag(TAG, "start count down....>");
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(() -> {
            Logger.warnTag(TAG, "3秒超时，未获取到GDPR状态");
            timedOut = true;
            notifyResult(callback, false);
        }, TIME_OUT);
    }

    /**
     * The finished guard keeps the timeout and the real result from both reaching the callback. It
     * is reset by each init.
     */
    public final void notifyResult(final ConsentCallback callback, boolean inEea) {
        if (finished) {
            return;
        }
        finished = true;
        callback.onResult(inEea);
    }

    public final void cancelTimeout() {
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isInEea() {
        Logger.debugTag(TAG, "isInEea...>" + inEea);
        return inEea;
    }

    public void showPrivacyOptions(Activity activity) {
        // Skips the form unless the last successful update found privacy options required, which
        // also means consentInformation was set before onPrivacyFormDismissed reads it.
        if (!inEea) {
            return;
        }
        Logger.debugTag(TAG, "showGdpr...>");

        UserMessagingPlatform.showPrivacyOptionsForm(activity,
                formError -> onPrivacyFormDismissed(formError));
    }

    private void onPrivacyFormDismissed(FormError formError) {
        if (formError != null) {
            Logger.debugTag(TAG, "onConsentFormDismissed..error>" + formError.getMessage());
        }
        Logger.debugTag(TAG, "onConsentFormDismissed..>" + consentInformation.getConsentStatus() + "<canRequestAds>" + consentInformation.canRequestAds());
    }
}
