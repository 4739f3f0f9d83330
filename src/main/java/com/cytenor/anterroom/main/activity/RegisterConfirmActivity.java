/*
 * Collects the profile details after registration (nickname, city and role), then saves them and
 * completes login. The city comes from a province popup whose first entry is the device location
 * filled in by onLocationChanged, followed by the province list from GlobalData. Picking a
 * province opens a child popup of its cities, and selectCity writes the chosen name into mCityText
 * and its code into cityCode. Roles are chosen in RoleSettingActivity and turned into names in
 * onActivityResult. finishSetting sends the nickname, city and code through
 * ModifyUserInfoPresenter, and modifyOnSuccess shows a progress dialog and hands off to the base
 * class login handling.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterConfirmActivity extends BaseLoginActivity implements View.OnClickListener , AMapLocationListener , CityPopupWindow.OnSelectCityListener, CityPopupWindow.ShowPopupWindowListener,MyDetailView {

	private ModifyUserInfoPresenter modifyUserInfoPresenter;
	/**
	 * Request code for the role screen, matched again in onActivityResult.
	 */
	private static final int SETROLE = 100 ;
	private Button mFinishBtn;
	private ClearWriteEditText mNickNameText;
	private TextView mCityText;
	private TextView mRoleText;
	private String roleids;
	private String mobilePhone = ""; // 移动电话

	private CityPopupWindow provincePopupWindow;
	private CityPopupWindow cityPopupWindow;

	private CityListAdapter cityListAdapter;
	private CityListAdapter cityChildListAdapter;

	/**
	 * Popup type given to CityPopupWindow and returned in selectCity, telling the province list
	 * apart from a province's city list.
	 */
	private final static int PROVINCE = 1;
	private final static int CITY = 2;

	/**
	 * getIsHot value that marks a hot entry; a hot pick in the province list sets the city without
	 * needing the child list.
	 */
	private int HOT = 1;

	/**
	 * Holds the same list object as GlobalData, read once when the activity is constructed.
	 */
	private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;

	/**
	 * Entry for the located city, kept across popups and updated by onLocationChanged;
	 * ShowProvincePopWindow always puts it at index 0.
	 */
	private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();

	private String cityCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_confirm);
		mobilePhone = getIntent().getStringExtra("mobilePhone");
		setupView();
		setupData();
		setupOnClick();
		setupLocation();

	}

	private void setupView(){
		modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
		mFinishBtn = (Button)findViewById(R.id.finish);
		mNickNameText = (ClearWriteEditText)findViewById(R.id.login_nickname);
		mCityText = (TextView)findViewById(R.id.login_city);
		mRoleText = (TextView)findViewById(R.id.login_role);
	}

	private void setupOnClick(){
		mFinishBtn.setOnClickListener(this);
		mCityText.setOnClickListener(this);
		mRoleText.setOnClickListener(this);
	}

	private void setupLocation(){
		LocationUtils.startLocation(this,this);
	}

	private void setupData(){
		// Masks the number, keeping the first 3 characters and everything from index 7 on:
		// "12345678901" becomes "123****8901". The extra must have at least 7 characters or
		// substring throws.
		mobilePhone = mobilePhone.substring(0,3) + "****" + mobilePhone.substring(7,mobilePhone.length());
		mNickNameText.setText("");
		// Default city text and code, set together so finishSetting has a matching pair even if no
		// city is picked.
		mCityText.setText(R.string.shanghai);
		cityCode = "3101";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.finish:{
				finishSetting();
				break;
			}
			case R.id.login_city:{
				hideMsgIputKeyboard();
				ShowProvincePopWindow(v);
				break;
			}
			case R.id.login_role:{
				setRole();
				break;
			}
		}
	}

	private void setRole(){
		// Without a network the role screen is not opened and only a toast is shown.
		if (!CommonHelper.GetNetWorkStatus(this)) {
			Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
		}
		else {
			Intent intent = new Intent(this, RoleSettingActivity.class);
			intent.putExtra("setotherrole", true);
			startActivityForResult(intent, SETROLE);
		}
	}

	private void finishSetting(){
		// Nickname and role label must both be non-empty; the role label is filled only by
		// onActivityResult.
		if (RUtils.isEmpty(mNickNameText.getText().toString().trim())){
			Toast.makeText(abApplication,getString(R.string.nickName_no_empty),Toast.LENGTH_SHORT).show();
			return;
		}
		if (RUtils.isEmpty(mRoleText.getText().toString().trim())){
			Toast.makeText(this,getString(R.string.role_no_empty),Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject row = new JSONObject();
		// GlobalData.user must already be set here; its id goes into the row and its token goes
		// with the request.
		String userId = GlobalData.getInstace().user.getId();
		try {
			row.put("Id",userId);
			row.put("NickName",mNickNameText.getText().toString().trim());
			row.put("CityName",mCityText.getText().toString().trim());
			row.put("CityCode",cityCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		modifyUserInfoPresenter.modifyUserInfo(GlobalData.getInstace().user.getToken(),userId,row);
	}

	private void ShowProvincePopWindow(View v){

		// Location is restarted on each open so a later fix can update the first entry; the list
		// built below uses the value known now.
		setupLocation();

		ArrayList<BaseCityModuleInfo> parentCityInfos = new ArrayList<BaseCityModuleInfo>();
		// Before any location fix, the first entry shows the location-failed text instead of an
		// empty name.
		if(RUtils.isEmpty(locationCityInfo.getNameC()))
			locationCityInfo.setNameC(getString(R.string.location_fail));
		parentCityInfos.add(locationCityInfo);
		parentCityInfos.addAll(provinceInfos);
		String cityName = mCityText.getText().toString().toString().trim();
		cityListAdapter = new CityListAdapter(cityName ,this , parentCityInfos);
		provincePopupWindow = new CityPopupWindow(this , cityListAdapter , PROVINCE );
		provincePopupWindow.setOnSelectCityListener(this);
		provincePopupWindow.setShowPopupWindowListener(this);
		provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
		provincePopupWindow.showPopupWindow(v);

		//弹窗显示时调暗背景，关闭时恢复
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity to 70% opacity while the popup is open; the dismiss listener and
		// closePopupWindow both restore it to 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		provincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}



	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Only a fix with error code 0 changes the location entry; a failed fix leaves the
		// previous name and code in place.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			locationCityInfo.setNameC(getString(R.string.location_city) + aMapLocation.getCity());
			String code = aMapLocation.getAdCode();
			// Keeps the first 4 characters of the area code, so "123456" becomes "1234", the same
			// length as the default cityCode; the code needs at least 4 characters.
			locationCityInfo.setCode(code.substring(0,4));
		}
	}

	@Override
	public void selectCity(int position ,int popType) {
		// Index 0 of the province popup is the location entry, so the location prefix is stripped
		// from its name before use.
		if( position == 0 && popType == PROVINCE){
			BaseCityModuleInfo item = cityListAdapter.getItem(0);
			String cityName = item.getNameC().replace(getString(R.string.location_city),"");
			// If what remains equals the fail text, the popup stays open and only a tip is shown.
			if (cityName.equals(getString(R.string.fail))){
				Toast.makeText(abApplication,getString(R.string.location_fail_tip),Toast.LENGTH_SHORT).show();
			}else{
				mCityText.setText(cityName);
				cityCode = item.getCode();
				closePopupWindow();
			}
		}else{
			BaseCityModuleInfo item;
			if (popType == PROVINCE){
				item = cityListAdapter.getItem(position);
			}else{
				item = cityChildListAdapter.getItem(position);
			}

			// A hot entry in the province list closes just the province popup; any other pick also
			// dismisses the city popup created by showChildPopWindow.
			if(item.getIsHot() == HOT && popType == PROVINCE){
				mCityText.setText(item.getNameC());
				closePopupWindow();
			}else{
				mCityText.setText(item.getNameC());
				closePopupWindow();
				cityPopupWindow.dismiss();
			}
			cityCode = item.getCode();
		}

	}

	@Override
	public void showChildPopWindow(int provincePosition) {
		String cityName = mCityText.getText().toString().toString().trim();
		// Subtracts 1 because index 0 of the province popup is the location entry, not a province:
		// position 3 maps to provinceInfos index 2.
		cityChildListAdapter = new CityListAdapter(cityName ,RegisterConfirmActivity.this , provinceInfos.get(provincePosition - 1).cityInfos);
		cityPopupWindow = new CityPopupWindow(RegisterConfirmActivity.this , cityChildListAdapter , CITY);
		cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
		cityPopupWindow.showPopupWindow(findViewById(R.id.login_city));
		cityPopupWindow.setOnSelectCityListener(RegisterConfirmActivity.this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it never closes this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void modifyOnSuccess() {
		showProgressDialog();
		// The progress dialog is shown before the base class login handling runs.
		super.loginOnSuccess();
	}

	@Override
	public void OnUploadFaceImageSuccess(String file) {

	}
	private void closePopupWindow(){
		if(provincePopupWindow != null && provincePopupWindow.isShowing()){
			provincePopupWindow.dismiss();
			// Cleared so later calls do nothing until ShowProvincePopWindow builds a new popup.
			provincePopupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Role ids are read from GlobalData, not from the result intent.
		String roleId = GlobalData.getInstace().user.getRoleIds();
		if (resultCode == RESULT_OK){
			switch (requestCode){
				case SETROLE:{
					if (!RUtils.isEmpty(roleId)){
						// Replaces each dictionary value in the id string with its name, from the
						// last entry to the first: ids "1,2" with entries 1→A and 2→B become
						// "A,B".
						for (int i = GlobalData.getInstace().userRoles.size() - 1;i >= 0;i--){
							Dictionary temp = GlobalData.getInstace().userRoles.get(i);
							roleId = roleId.replace(""+temp.getValue(), temp.getName());
						}
						mRoleText.setText(roleId);
					}
					break;
				}
			}
		}
	}
}
