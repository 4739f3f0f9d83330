/*
 * Drives phone registration through a chain of presenter callbacks. The verify button checks the
 * number and asks whether it is registered; checkRegisterOnSuccess then requests a code, and
 * GetVerifyCodeSuccess starts the 60-step countdown on the button. The next button validates the
 * input and checks the code. checkVerifyCodeOnSuccess runs onFinish to register with the password,
 * registerOnSuccess logs in, loginOnSuccess loads the city lists, and getCityListSuccess opens
 * RegisterConfirmActivity. The mobilePhone field carries the number between these asynchronous
 * steps, so each callback sends the value last read from the input field.
 */
package com.cytenor.anterroom.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.jpush.JpushUtil;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.RegisterPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.BaseVerifyCodeView;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.main.view.RegisterView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * 注册 activity
 * 包括四步
 * 1.输入手机号码
 * 2.输入验证码
 * 3.设置密码
 * 4.完善信息界面
 */
public class RegisterActivity extends BaseLoginActivity implements RegisterView, BaseVerifyCodeView, MyDetailView,
		LoginView ,View.OnClickListener{

	private RegisterPresenter registerPresenter;
	private VerifyCodePresenter verifyCodePresenter;
	private ModifyPasswordPresenter modifyPasswordPresenter;
	private LoginPresenter loginPresenter;
	private Button btn_next_stop;
	private LinearLayout llt_input;
	private LinearLayout llt_password_input;
	private Button btn_finish;
	private ClearWriteEditText et_password;
	private ClearWriteEditText et_confirm_password;
	/**
	 * Number last read from the phone field by onGetVerifyCode or onRegister; the later callbacks
	 * send this value, not the live field text.
	 */
	private String mobilePhone ;
	private TimeButton timeButton;
	private ClearWriteEditText mMobilePhone;
	private ClearWriteEditText mETVerifyCode;

	private ImageView mBackImage;
	/**
	 * Code type sent with checkVerifyCode; getVerifyCode passes the same value 1 as a literal, so
	 * the two must change together.
	 */
	private final int codeType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registerPresenter = new RegisterPresenter(this);
		verifyCodePresenter = new VerifyCodePresenter(this);
		loginPresenter = new LoginPresenter(this);
		setup(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The countdown button is released before the base class tears down the activity.
		timeButton.onDestroy();
		super.onDestroy();
	}

	public void setup(Bundle savedInstanceState){
		tv_back_desc = (TextView) findViewById(R.id.tv_back_desc);
		// The layout may lack the back description view, so it is null-checked here, though back()
		// uses it without a check.
		if(tv_back_desc != null) {
			tv_back_desc.setVisibility(View.INVISIBLE);
		}
		modifyPasswordPresenter = new ModifyPasswordPresenter(this);
		mMobilePhone = (ClearWriteEditText)findViewById(R.id.login_mobilephone);
		mETVerifyCode = (ClearWriteEditText)findViewById(R.id.login_verifycode);
		timeButton =(TimeButton) findViewById(R.id.verify_btn);
		timeButton.setTag(TAG);
		timeButton.onCreate(savedInstanceState);
		timeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60);
		timeButton.setOnClickListener(this);
		btn_next_stop = (Button)findViewById(R.id.next_stop);
		btn_finish = (Button)findViewById(R.id.finish);
		llt_input = (LinearLayout)findViewById(R.id.input);
		llt_password_input = (LinearLayout)findViewById(R.id.password_input);
		et_password = (ClearWriteEditText)findViewById(R.id.login_new_password);
		et_confirm_password = (ClearWriteEditText)findViewById(R.id.login_new_conform_password);
		btn_finish.setOnClickListener(this);
		btn_next_stop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.verify_btn){
			onGetVerifyCode();
		}
		else if(v.getId() == R.id.next_stop){
			onNext(v);
		}
		else if(v.getId() == R.id.finish){
			onFinish(v);
		}
	}

	/**
	 * The next step only starts code verification through onRegister; registration itself happens
	 * later, in checkVerifyCodeOnSuccess.
	 */
	private void onNext(View v){
		onRegister(v);
	}

	/**
	 * Reached both from the finish button and from checkVerifyCodeOnSuccess with a null view; it
	 * reads the same password fields either way and sends empty strings for the two middle
	 * arguments and 101.
	 */
	private void onFinish(View v){
		String password = et_password.getText().toString().trim();
		String confirmPassword = et_confirm_password.getText().toString().trim();
		if(!password.equals(confirmPassword)){
			showToast(getString(R.string.password_not_unanimously));
			return;
		}
		// Only the lower bound of 6 is enforced here even though the message quotes six to twenty;
		// a 25-character password passes.
		if(password.length() < 6){
			showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
			return;
		}

		registerPresenter.registerUserSetPassword(mobilePhone,"","",101,password);
	}

	/**
	 * Returns true only when the number passes RUtils.isMobileNO and the registration check was
	 * sent; onClick ignores the result.
	 */
	public boolean onGetVerifyCode() {
		boolean bReturn = false;

		mobilePhone =  mMobilePhone.getText().toString().trim();
		if (RUtils.isMobileNO(mobilePhone)){
			// No code is requested here; the request is made only after the presenter reports back
			// through checkRegisterOnSuccess.
			registerPresenter.isRegistered(mobilePhone);
			bReturn = true;
		}
		else{
			Toast.makeText(this, R.string.phone_number_not_correct, Toast.LENGTH_SHORT).show();
		}

		return bReturn;
	}

	@Override
	public void checkVerifyCodeOnSuccess() {
		onFinish(null);
	}

	@Override
	public void GetVerifyCodeSuccess() {
		timeButton.beginTime();
	}

	public void onRegister(View view) {

		// Checks run in the order network, phone, code, password length; the first failure shows a
		// toast and returns, so nothing is sent.
		if(!CommonHelper.GetNetWorkStatus(getBaseContext())) {
			Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
			return;
		}
		
		mobilePhone = mMobilePhone.getText().toString().trim();
		String verifyCode =  mETVerifyCode.getText().toString().trim();

		if(mobilePhone.isEmpty())
		{
			Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(verifyCode.isEmpty())
		{
			Toast.makeText(this, R.string.code_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		// The password is checked here as well as in onFinish, so a short password is rejected
		// before the code is verified rather than after.
		String password = et_password.getText().toString().trim();
		if(password.length() < 6){
			showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
			return;
		}

		verifyCodePresenter.checkVerifyCode(mobilePhone,verifyCode,codeType);

	}

	@Override
	public void back(View view) {
		// While the phone entry panel is hidden, back shows it again and hides the password panel
		// instead of closing the activity.
		if(llt_input.getVisibility() == View.GONE){
			llt_input.setVisibility(View.VISIBLE);
			llt_password_input.setVisibility(View.GONE);
			tv_back_desc.setText(R.string.str_back);
		}else {
			finish();
		}
	}


	@Override
	public void loginOnSuccess() {
		// The alias is set after a 3000 ms delay on a Handler of the current thread, while the
		// city list request starts at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				JpushUtil.getInstance().setAlias();
			}
		},3000);
		loginPresenter.getCitiesAndHotCities();
	}

	@Override
	public void getCityListSuccess() {
		// Closes the dialog from showProgressDialog and passes the unmasked number to the profile
		// screen.
		hideProgressDialog();
		Intent intent = new Intent(this , RegisterConfirmActivity.class);
		intent.putExtra("mobilePhone" , mobilePhone);
		startActivity(intent);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showProgressDialog() {
		// A new dialog is built only when none is visible, so repeated calls never stack dialogs;
		// it cannot be cancelled by touch or back.
		if (pg == null || !pg.isShowing()) {
			pg = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage(this.getString(R.string.wait) );
			pg.setCanceledOnTouchOutside(false);
			pg.setCancelable(false);
			pg.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (pg != null && pg.isShowing()) {
			pg.dismiss();
		}
	}


	@Override
	public void registerOnSuccess() {
		// Logs in with the registered number, an empty second argument and the codes 2 and 101.
		loginPresenter.loginByPhone(mobilePhone,"",2,101);
	}


	@Override
	public void checkRegisterOnSuccess() {
		verifyCodePresenter.getVerifyCode(mobilePhone,1);
	}

	@Override
	public void OnUploadFaceImageSuccess(String file) {

	}


	/**
	 * Opens WebActivity with the user agreement page address as the intent data.
	 */
	public void onShowAgreement(View view){
		String url = "http://www.register-host.example/anteroom/res/UserAgreement.html";
		Intent intent = new Intent(this, WebActivity.class);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		this.startActivity(intent);
	}

	@Override
	public void modifyOnSuccess() {
		// Calls the base class loginOnSuccess directly, so this class's override, with its alias
		// delay and city list load, is not run on this path.
		super.loginOnSuccess();
	}
}
