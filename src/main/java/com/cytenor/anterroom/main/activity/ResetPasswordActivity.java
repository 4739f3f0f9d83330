/*
 * Drives a two-step password reset screen on the registration layout. The user requests an SMS
 * code for a phone number and submits it. After the code check passes, the activity logs in by
 * phone and swaps the phone/code inputs for new-password inputs. Presenters answer through the
 * view callbacks here, so each step's next call is made from the previous step's success callback.
 * The finish step checks length and confirmation, then changes the password with the token and id
 * held in GlobalData's user, and its success goes to the base class's login success. As the user
 * types, both password fields drop any character not in a fixed allowed set.
 */
package com.cytenor.anterroom.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.ResetPasswordPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.main.view.ResetPasswordView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

public class ResetPasswordActivity extends BaseLoginActivity implements ResetPasswordView, MyDetailView, LoginView, View.OnClickListener {

    /**
     * Code type 3 is sent both when requesting and when checking the code, so the two calls stay
     * paired.
     */
    private final int codeType=3;
    private ClearWriteEditText mMobilePhone;
    private ClearWriteEditText mETVerifyCode;
    /**
     * Phone number captured when a code is requested or submitted; the later login callbacks read
     * it from here, so it holds whichever of those ran last.
     */
    private String mobilePhone;
    /**
     * The phone/code step group; its visibility also marks the current step, since the next button
     * and loginOnSuccess only act while it is visible.
     */
    private LinearLayout llt_input;
    private LinearLayout llt_password_input;
    private ClearWriteEditText et_password,et_confirm_password;
    private Button btn_next_stop;
    private Button btn_finish;
    private ResetPasswordPresenter resetPasswordPresenter;
    private ModifyPasswordPresenter modifyPasswordPresenter;
    private TimeButton timeButton;
    private VerifyCodePresenter verifyCodePresenter;
    private LoginPresenter loginPresenter;
    private LinearLayout llt_agreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setup(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Passes the destroy event to the countdown button, matching the onCreate call it gets in
        // setup, before the activity itself is torn down.
        timeButton.onDestroy();
        super.onDestroy();
    }

    public void setup(Bundle savedInstanceState) {
        tv_back_desc=(TextView)findViewById(R.id.tv_back_desc);
        if(tv_back_desc!=null)
            tv_back_desc.setVisibility(View.INVISIBLE);
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);
        loginPresenter = new LoginPresenter(this);
        verifyCodePresenter=new VerifyCodePresenter(this);
        timeButton = (TimeButton) findViewById(R.id.verify_btn);
        timeButton.setTag(TAG);
        timeButton.onCreate(savedInstanceState);
        mMobilePhone = (ClearWriteEditText) findViewById(R.id.login_mobilephone);
        mETVerifyCode = (ClearWriteEditText) findViewById(R.id.login_verifycode);

        llt_agreement=(LinearLayout)findViewById(R.id.llt_agreement);
        // The agreement row that comes with the shared registration layout is hidden on this
        // screen.
        llt_agreement.setVisibility(View.GONE);

        btn_finish=(Button)findViewById(R.id.finish);
        btn_next_stop=(Button)findViewById(R.id.next_stop);
        llt_input=(LinearLayout)findViewById(R.id.input);
        llt_password_input=(LinearLayout)findViewById(R.id.password_input);
        et_password=(ClearWriteEditText) findViewById(R.id.login_new_password);
        et_confirm_password=(ClearWriteEditText) findViewById(R.id.login_new_conform_password);

        setupView();
    }

    private void setupView() {
        // The countdown button shows the "get verify code" text before it starts and "get again"
        // after, with a length of 60 passed through setLenght.
        timeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60L);

        timeButton.setOnClickListener(this);
        btn_next_stop.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        et_password.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current edit; afterTextChanged compares against it to tell
            // a user edit from its own rewrite.
            String tmp = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "<><>afterTextChanged<><>");
                String str = s.toString();
                String withNoSpace = str;
                // Example: typing "a" into an empty field gives tmp "" and str "a", so the text is
                // filtered to "a" and set back; setText fires the watcher again, beforeTextChanged
                // sets tmp to "a", and this check then fails, which ends the recursion.
                if (!withNoSpace.equals(tmp)) {
                    //过滤不允许的字符
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < withNoSpace.length(); i++) {
                        // Keeps only characters present in the allowed string (digits, ASCII
                        // letters and listed punctuation), so spaces and any other characters,
                        // such as Chinese text, are dropped.
                        if ("@#$%^&*.~///{//}|()'/\\\"?><,.`//+-=_//[//]:;]@._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".indexOf(withNoSpace.charAt(i)) >= 0) {
                            sb.append(withNoSpace.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    et_password.setText(tmp);
                    Editable e = et_password.getText();
                    // Moves the cursor to the end of the filtered text after setText has replaced
                    // the content.
                    Selection.setSelection(e, tmp.length());
                }
            }
        });
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            // Same filter as the new-password field, so both fields hold the same character set
            // before onFinish compares them for equality.
            String tmp = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "<><>afterTextChanged<><>");
                String str = s.toString();
                String withNoSpace = str;
                if (!withNoSpace.equals(tmp)) {
                    //过滤不允许的字符
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < withNoSpace.length(); i++) {
                        if ("@#$%^&*.~///{//}|()'/\\\"?><,.`//+-=_//[//]:;]@._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".indexOf(withNoSpace.charAt(i)) >= 0) {
                            sb.append(withNoSpace.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    et_confirm_password.setText(tmp);
                    Editable e = et_confirm_password.getText();
                    Selection.setSelection(e, tmp.length());
                }
            }
        });
    }

    @Override
    public void back(View View){
        finish();
    }

    /**
     * Checks the trimmed phone with RUtils.isMobileNO before asking for a code; the countdown
     * starts only when the presenter reports success through GetVerifyCodeSuccess, not here.
     */
    public boolean onGetVerifyCode(){
        boolean ret=false;
        mobilePhone=mMobilePhone.getText().toString().trim();
        if (RUtils.isMobileNO(mobilePhone)) {
            verifyCodePresenter.getVerifyCode(mobilePhone, codeType);
            ret=true;
        }else {
            Toast.makeText(this, R.string.phone_number_not_correct, Toast.LENGTH_SHORT).show();
        }

        return ret;
    }
    /**
     * First-step submit: checks the network, then a non-empty phone and a non-empty code in that
     * order, showing one toast for the first failure. If all pass, the result of the check arrives
     * in checkVerifyCodeOnSuccess.
     */
    public void onRegister(View view) {

        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(getBaseContext(), R.string.notify_no_network,Toast.LENGTH_LONG).show();
            return;
        }

        mobilePhone=mMobilePhone.getText().toString().trim();
        String verifyCode=mETVerifyCode.getText().toString().trim();
        if (mobilePhone.isEmpty()){
            Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
        }
        else if (verifyCode.isEmpty()){
            Toast.makeText(this, R.string.code_not_empty, Toast.LENGTH_SHORT).show();
        }
        else {
            verifyCodePresenter.checkVerifyCode(mobilePhone,verifyCode,codeType);
        }
    }

    @Override
    public void loginOnSuccess() {
        // Hides the spinner. Only while the first step is still shown, it switches to the password
        // inputs and saves "password_setting" as true in shared preferences.
        hideProgressDialog();
        if(llt_input.getVisibility()== View.VISIBLE){
            llt_input.setVisibility(View.GONE);
            llt_password_input.setVisibility(View.VISIBLE);
            SharedPreferencesHelper.getInstance().saveData("password_setting", true);
        }
    }

    @Override
    public void modifyOnSuccess() {

        // A successful password change goes to the base class's loginOnSuccess, not to this
        // class's override that switches the step layouts.
        super.loginOnSuccess();
    }

    @Override
    public void resetPasswordOnSuccess() {
        // Same phone login as after a code check, with an empty password and the fixed arguments 2
        // and 101.
        loginPresenter.loginByPhone(mobilePhone,"", 2,101);
    }

    @Override
    public void checkVerifyCodeOnSuccess() {
        // A passed code check leads straight to a phone login; the layout switch happens later,
        // when that login reports success in loginOnSuccess.
        loginPresenter.loginByPhone(mobilePhone,"", 2,101);
    }

    @Override
    public void GetVerifyCodeSuccess() {
        timeButton.beginTime();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.verify_btn){
            onGetVerifyCode();
        }
        else if(v.getId()==R.id.next_stop){
            // Taps on next are ignored once the password step is showing.
            if(llt_input.getVisibility()== View.VISIBLE)
                onNext(v);
        }
        else if(v.getId()==R.id.finish){
            onFinish(v);
        }
    }

    @Override
    public void OnUploadFaceImageSuccess(String uploadkey) {

    }

    private void onNext(View v){
        onRegister(v);
    }
    /**
     * Final step: needs at least 6 characters after trimming and an exact match with the
     * confirmation field. Only then does it call modifyPassword with the current user's token and
     * id from GlobalData.
     */
    private void onFinish(View v){
        String strNewPassword = et_password.getText().toString().trim();
        String conform_password=et_confirm_password.getText().toString().trim();
        if (strNewPassword.length()<6){
            showToast(getString(R.string.password)+getString(R.string.length_six_to_twenty));
        }else {

            if (!conform_password.equals(strNewPassword)) {
                showToast(getString(R.string.password_not_unanimously));
            } else {
                modifyPasswordPresenter.modifyPassword(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), strNewPassword);
            }
        }
    }
    /**
     * Opens a fixed user agreement page in WebActivity, passing its URL as the intent data.
     */
    public void onShowAgreement(View View){
        String url = "http://www.agreement-host.example/anteroom/res/UserAgreement.html";
        Intent intent = new Intent(this, WebActivity.class);
        String uri = Uri.parse(url).toString();

        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        // Builds a new spinner only when none is showing, so repeated calls don't stack dialogs;
        // the dialog can be neither cancelled nor dismissed by touching outside it.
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
