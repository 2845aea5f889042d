// Stand-in for Amazon's Mobile Ads SDK (an ad service).
package com.amazon.device.ads;

public class AdError {
    public enum ErrorCode { NO_FILL, REQUEST_ERROR }

    private final ErrorCode mCode;
    private final String mMessage;

    AdError(ErrorCode code, String message) {
        mCode = code;
        mMessage = message;
    }

    public ErrorCode getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
