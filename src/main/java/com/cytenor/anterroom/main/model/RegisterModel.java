/*
 * Declares the registration steps: registering a phone number, registering with a password, and
 * checking whether a number is already registered.
 */
package com.cytenor.anterroom.main.model;

import android.content.Context;

import com.cytenor.anterroom.main.listener.OnCheckRegisterListener;
import com.cytenor.anterroom.main.view.OnRegisterListener;

public interface RegisterModel {
    public void registerUser(Context context, String mobilePhone, String verifyCode, OnRegisterListener onRegisterListener);
    /**
     * Outcomes arrive on the same listener type as plain registration.
     */
    public void registerUserSetPassword(String mobilePhone,String verifyCode,String password,int type,String imei,OnRegisterListener onRegisterListener);

    public void isRegistered(String mobilePhone,OnCheckRegisterListener onCheckRegisterListener);
}
