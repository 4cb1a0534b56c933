package com.solsalix.common.newstatistic;

/**
 * Thrown in debug mode when the SDK is used wrongly.
 */
public class NDDebugException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public NDDebugException(String message) {
        super(message);
    }
}
