/*
 * Logs in with a mobile phone number and verification code. onLogin checks for a network first,
 * then that a number was entered, and passes the number and code to the login presenter. An empty
 * code is passed through unchecked. onGetVerifyCode only starts a 30-second countdown on the
 * request button; it makes no request itself.
 */
package com.cytenor.anterroom.main.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.CommonHelper;

public class LoginByMobileActivity extends BaseLoginActivity {

    private static final String TAG = LoginByMobileActivity.class.getSimpleName();

    private EditText mMobilePhone;          //手机号
    private EditText mVerifyCode;           //验证码
    private Button mGetVerifyCode;          //获取验证码

    private String mStrMobilePhone;         //手机号
    private String mStrVerifyCode;          //验证码
    private TimeCount time;                 //获取验证码的倒数计时
    boolean mBLogin = false;

    private static final int GO_TO_REGISTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setup() {
        mMobilePhone = (EditText) findViewById(R.id.login_mobilephone);
        mVerifyCode = (EditText) findViewById(R.id.login_verifycode);
        mGetVerifyCode = (Button) findViewById(R.id.verify_btn);
        // 30000 ms counted in 1000 ms steps; one timer is reused, and start() on it restarts the
        // countdown.
        time = new TimeCount(30000, 1000);
    }

    public void onLogin(View view) {
        if (mBLogin) {
            Toast.makeText(this, R.string.logining, Toast.LENGTH_SHORT).show();
        } else {
            mStrMobilePhone = mMobilePhone.getText().toString().trim();
            mStrVerifyCode = mVerifyCode.getText().toString().trim();
            // The network check comes before the number check; a failed check only shows a toast,
            // and the presenter is not called.
            if(!CommonHelper.GetNetWorkStatus(getBaseContext())) {
                Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
            } else if (mStrMobilePhone.length() == 0) {
                Toast.makeText(this, R.string.account_or_password_not_empty, Toast.LENGTH_SHORT).show();
            } else {
                loginPresenter.loginByPhone(mStrMobilePhone, mStrVerifyCode,2, 101);
            }
        }
    }

    public void onGetVerifyCode(View view){
        time.start();
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Inner class so its callbacks can reach mGetVerifyCode: each tick makes the button gray and
     * unclickable, and finishing restores its text, background and clickability.
     */
    class TimeCount extends CountDownTimer{

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetVerifyCode.setText(R.string.get_verify_code);
            mGetVerifyCode.setBackgroundResource(R.drawable.btn_register_bg);
            mGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetVerifyCode.setClickable(false);
            mGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_bg);
            // Shows whole seconds left, e.g. 15500 ms remaining gives "15秒后再次请求".
            mGetVerifyCode.setText(millisUntilFinished / 1000 + "秒后再次请求");

        }
    }
}
