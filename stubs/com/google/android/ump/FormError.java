/* Stand-in for the Google User Messaging Platform (consent SDK, com.google.android.ump), which no
 * registry here serves: consent information updates succeed at once, privacy options are not
 * required, ads may be requested, and forms dismiss at once without error. */
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
