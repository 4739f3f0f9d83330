/*
 * Click listener that adds onGetVerifyCode, which answers with a boolean.
 */
package com.cytenor.anterroom.main.listener;

import android.view.View;

public interface OnGetVerifyCodeListener extends View.OnClickListener{
    boolean onGetVerifyCode();
}
