/*
 * Declares requesting a verify code for a phone number and checking one, both tagged with a type
 * and sharing one listener type.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.VerifyCodeListener;

public interface VerifyCodeModel {
    public void getVerifyCode(String mobilePhone, int type,VerifyCodeListener verifyCodeListener);
    public void checkVerifyCode(int type,String mobilePhone, String verifyCode,VerifyCodeListener verifyCodeListener);
}
