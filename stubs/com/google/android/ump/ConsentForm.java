/* Stand-in for the Google User Messaging Platform (consent SDK, com.google.android.ump), which no
 * registry here serves: consent information updates succeed at once, privacy options are not
 * required, ads may be requested, and forms dismiss at once without error. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
