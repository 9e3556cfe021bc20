// Stand-in for LinkedME's LMErrorCode (LinkedME is not served here): an error code with its message.
package com.microquation.linkedme.android.referral;

public class LMErrorCode {
    private final int errorCode;
    private final String message;

    public LMErrorCode(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
