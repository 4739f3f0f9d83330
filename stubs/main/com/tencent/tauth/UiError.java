// Stand-in for the Tencent QQ SDK's UiError (why a QQ request failed).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
