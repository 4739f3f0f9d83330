/*
 * Resets a forgotten password in one form where the user enters phone, SMS code and a new
 * password. The code is checked first, then the password is reset with phone, code and password,
 * and the user is then logged in by phone. Each network step is started from the previous step's
 * success callback. The three values captured on submit are kept in fields for those callbacks to
 * read. The code request uses the same code type as the check and starts the countdown button only
 * when the presenter reports success.
 */
package com.cytenor.anterroom.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.ResetPasswordSetPasswordPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.ResetPasswordSetPasswordView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.rcommon.RUtils;

public class ResetPasswordSetPasswordActivity extends BaseLoginActivity implements View.OnClickListener, ResetPasswordSetPasswordView {
    private ResetPasswordSetPasswordPresenter resetPasswordSetPasswordPresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private LoginPresenter loginPresenter;

    private ImageView mBack;
    private ClearWriteEditText mPhone;
    private ClearWriteEditText mVerifyCode;
    private ClearWriteEditText mPassword;
    private TimeButton mTimeButton;
    private Button mSubmitButton;
    /**
     * Written by onSubmit and GetVerifyCode and read later by the success callbacks, so the last
     * of those calls decides which number is reset and logged in.
     */
    private String mobilePhone;
    private String verifyCode;
    private String newPassword;



    /**
     * Code type 3 is used for both the code request and the code check.
     */
    private int codeType=3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_setpassword);
        initView(savedInstanceState);
        setupView();
    }
    @Override
    protected void onDestroy() {
        // Forwards the destroy event to the countdown button, paired with its onCreate in
        // initView.
        mTimeButton.onDestroy();
        super.onDestroy();
    }
    private void initView(Bundle savedInstanceState){
        tv_back_desc=(TextView)findViewById(R.id.tv_back_desc);
        if(tv_back_desc!=null)
            tv_back_desc.setVisibility(View.INVISIBLE);
        resetPasswordSetPasswordPresenter=new ResetPasswordSetPasswordPresenter(this);
        verifyCodePresenter=new VerifyCodePresenter(this);
        loginPresenter=new LoginPresenter(this);
        mPhone=(ClearWriteEditText)findViewById(R.id.main_edit_text_phone);
        mVerifyCode=(ClearWriteEditText)findViewById(R.id.main_edit_text_verify_code);
        mPassword=(ClearWriteEditText)findViewById(R.id.main_edit_text_password);
        mTimeButton=(TimeButton)findViewById(R.id.main_time_button);
        mTimeButton.setTag(TAG);
        mTimeButton.onCreate(savedInstanceState);
        mTimeButton.setOnClickListener(this);
        mSubmitButton=(Button)findViewById(R.id.main_btn_submit);
        mSubmitButton.setOnClickListener(this);
    }

    private void setupView(){
        mTimeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60L);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_btn_submit:{
                onSubmit();
            }break;
            case R.id.main_time_button:{
                GetVerifyCode();
            }break;
            default: break;
        }
    }

    /**
     * Validation stops at the first failure, in this order: network, empty phone, phone format,
     * empty code, then a trimmed password shorter than 6 characters. Only when all pass is the
     * code checked; the reset itself waits for checkVerifyCodeOnSuccess.
     */
    private void onSubmit(){
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(this, R.string.notify_no_network,Toast.LENGTH_SHORT).show();
            return;
        }

        mobilePhone=mPhone.getText().toString().trim();
        newPassword=mPassword.getText().toString().trim();
        verifyCode=mVerifyCode.getText().toString().trim();

        if(mobilePhone.isEmpty()){
            Toast.makeText(this,R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
        }
        else if(!RUtils.isMobileNO(mobilePhone)){
            Toast.makeText(this,"输入的手机号不正确", Toast.LENGTH_SHORT).show();
        }
        else if(verifyCode.isEmpty()){
            Toast.makeText(this,R.string.code_not_empty, Toast.LENGTH_SHORT).show();
        }
        else if(newPassword.length()<6){
            showToast(getString(R.string.password)+getString(R.string.length_six_to_twenty));
        }
        else {
            verifyCodePresenter.checkVerifyCode(mobilePhone,verifyCode,codeType);
        }
    }


    /**
     * Returns true only when the request was sent; the countdown starts later in
     * GetVerifyCodeSuccess, not here.
     */
    private boolean GetVerifyCode(){
        boolean ret=false;
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(getBaseContext(),R.string.notify_no_network,Toast.LENGTH_SHORT).show();
            return ret;
        }

        mobilePhone=mPhone.getText().toString().trim();
        if(mobilePhone.isEmpty()){
            Toast.makeText(this,"手机号不能为空", Toast.LENGTH_SHORT).show();
        }
        else if(!RUtils.isMobileNO(mobilePhone)){
            Toast.makeText(getBaseContext(),"输入的手机号不正确",Toast.LENGTH_SHORT).show();
        }
        else {
            verifyCodePresenter.getVerifyCode(mobilePhone,codeType);
            ret=true;
        }
        return ret;
    }

    @Override
    public void resetPasswordSetPasswordOnSuccess() {
        // After the reset, logs in by phone with an empty password and the fixed arguments 2 and
        // 101.
        loginPresenter.loginByPhone(mobilePhone,"", 2,101);
    }

    @Override
    public void checkVerifyCodeOnSuccess() {
        // Uses the phone, code and password saved by onSubmit, because the callback has no form
        // values of its own.
        resetPasswordSetPasswordPresenter.resetPasswordSetPassword(mobilePhone,verifyCode,newPassword);
    }

    @Override
    public void GetVerifyCodeSuccess() {
        mTimeButton.beginTime();
    }

    @Override
    public void showProgressDialog() {
        // Keeps one spinner at a time; while it is shown, back and outside touches do not close
        // it.
        if (pg == null || !pg.isShowing()) {
            pg = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(false);
            pg.setCancelable(false);
            pg.show();
        }
    }
}
