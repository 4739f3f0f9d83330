/*
 * Lets the user edit a project's address (city, district and a free-text line) and returns it to
 * the caller as a result. setupData parses the incoming "CityName" and "CityCode" extras into the
 * two labels and the cityCode field, falling back to the signed-in user's city. Picking a city
 * runs through chained CityPopupWindow popups (province list, then that province's cities), each
 * calling back into selectCity with a popup type. Picking a district asks GetDistrictPresenter for
 * the children of the current code and shows them when onGetDistrictSuccess fires. The cityCode
 * and province fields carry the selection between these callbacks and the final result.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.contacts.View.GetDistrictView;
import com.cytenor.anterroom.contacts.presenter.GetDistrictPresenter;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class EditProjectAddressActivity extends MyBaseActivity implements View.OnClickListener,CityPopupWindow.OnSelectCityListener ,AMapLocationListener,CityPopupWindow.ShowPopupWindowListener,GetDistrictView,MyEditText.TextNumberListener{
    private RelativeLayout mEditProjectCityRlt;
    private RelativeLayout mEditProjectDistrictRlt;
    private TextView mCityText;
    private TextView mDistrictText;
    private Button mEditFinishBtn;
    private MyEditText mSpecificAddressEdit;
    private CityPopupWindow provincePopupWindow;
    private CityListAdapter cityListAdapter;
    private CityPopupWindow cityPopupWindow;
    private CityPopupWindow districtPopupWindow;
    private CityListAdapter cityChildListAdapter;
    private CityListAdapter districtListAdapter;
    private GetDistrictPresenter getDistrictPresenter;
    /**
     * Value of getIsHot that marks a province-list entry as directly selectable, so it closes the
     * list instead of opening a city list.
     */
    private int HOT = 1;
    /**
     * Popup types handed to each CityPopupWindow and echoed back to selectCity so it knows which
     * adapter the position indexes.
     */
    private static final int PROVINCE = 1;
    private static final int CITY = 2;
    private static final int DISTRICT = 3;
    /**
     * Shared province list from GlobalData; each entry carries its own cityInfos used for the
     * second-level popup.
     */
    private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;
    /**
     * Same instance is put first in every province list and is filled in later by
     * onLocationChanged.
     */
    private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();
    /**
     * Code of the current selection; the district query and getProvince take substrings (0,4) and
     * (0,2), so it must hold at least four characters.
     */
    private String cityCode = "";
    /**
     * Province name for the result; recomputed from cityCode by getProvince and also set when a
     * province's city list opens.
     */
    private String province = "";
    private TextView text_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project_address);
        // Starts locating early so a fix may already be stored when the province popup is first
        // built.
        setupLocation();
        setupView();
        setupData();
        setupOnClick();
    }

    private void setupView(){
        getDistrictPresenter = new GetDistrictPresenter(this);
        text_number = (TextView) findViewById(R.id.text_number);
        mEditProjectCityRlt = (RelativeLayout) findViewById(R.id.rlt_edit_project_city);
        mEditProjectDistrictRlt = (RelativeLayout) findViewById(R.id.rlt_edit_project_district);
        mEditFinishBtn = (Button) findViewById(R.id.btn_edit_address_finish);
        mCityText = (TextView) findViewById(R.id.project_city_text);
        mDistrictText = (TextView) findViewById(R.id.project_district_text);
        mSpecificAddressEdit = (MyEditText) findViewById(R.id.edit_specific_address);
        // Caps the address text at 250; the widget reports the running count through
        // setTextNumber, so the listener is set before the watcher.
        mSpecificAddressEdit.setTotalLength(250);
        mSpecificAddressEdit.setTextNumberListener(this);
        mSpecificAddressEdit.setTextWatcher();
    }

    private void setupData(){
        Bundle bundle = getIntent().getBundleExtra("bd");
        String address = bundle.getString("Address");
        String cityCode = bundle.getString("CityCode");
        String cityName=bundle.getString("CityName");
        if(!RUtils.isEmpty(cityName)){
            // String.split drops trailing empty parts, so a result such as "P;C;" comes back as
            // two parts and the code length decides their meaning: six characters means
            // city;district, four means province;city.
            if (cityName.contains(";")){
                String[] strings=cityName.split(";");
                if(strings.length==1){
                    mCityText.setText(strings[0]);
                } else if(strings.length==2){
                    //000000
                    if(cityCode.length()==6){
                        mCityText.setText(strings[0]);
                        mDistrictText.setText(strings[1]);
                    } else if(cityCode.length()==4){//0000
                        mCityText.setText(strings[1]);
                    }
                } else if(strings.length==3){
                    mCityText.setText(strings[1]);
                    mDistrictText.setText(strings[2]);
                }
            }else{
                mCityText.setText(cityName);
            }
        }else{
            mCityText.setText(GlobalData.getInstace().user.getCityName());
        }

        if(!RUtils.isEmpty(cityCode)){
            this.cityCode = cityCode;
        } else{
            this.cityCode = GlobalData.getInstace().user.getCityCode();
        }

        if(!RUtils.isEmpty(address)){
            mSpecificAddressEdit.setText(address);
        }
        // Puts the caret after any prefilled address.
        mSpecificAddressEdit.setSelection(mSpecificAddressEdit.getText().toString().length());
    }

    private void setupOnClick(){
        mEditProjectCityRlt.setOnClickListener(this);
        mEditProjectDistrictRlt.setOnClickListener(this);
        mEditFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_edit_address_finish:
                onEditAddressFinish();
                break;

            case R.id.rlt_edit_project_city:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this,R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                }else {
                    showProvincePopWindow(v);
                    hideMsgIputKeyboard();
                }
                break;

            case R.id.rlt_edit_project_district:

                // Takes the four-character prefix, e.g. "330100" gives "3301", so the condition
                // becomes Code like '3301%' and Code<>'3301', matching the children but not the
                // city itself.
                String cityCode = quoteLiteral(this.cityCode.substring(0, 4));
                //根据当前的城市获得所对应的区
                String conditions = "Code like '"+cityCode+"%' and Code<>'"+cityCode+"'";
                // Asynchronous; the popup appears only when onGetDistrictSuccess is called.
                getDistrictPresenter.getCitiesByConditions(conditions);

                //获得当前所在的省
                String provinceCode = this.cityCode.substring(0,2);
                // Keeps province in step with cityCode before the district is chosen.
                getProvince(provinceCode);
                hideMsgIputKeyboard();
                break;
        }
    }

    private static String quoteLiteral(String value){
        // Doubles single quotes so the value stays inside the quoted literal of the condition
        // string.
        return value.replace("'", "''");
    }

    private void getProvince(String provinceCode){
        // For these four prefixes the province is cleared, so the result name carries no province
        // part; otherwise the last list entry with a matching code wins, and with no match
        // province keeps its previous value.
        if(provinceCode.equals("11") || provinceCode.equals("12") || provinceCode.equals("31") ||provinceCode.equals("50")){
            province = "";
        }else{
            for(int i = 0;i<provinceInfos.size();i++){
                if(provinceInfos.get(i).getCode().equals(provinceCode)){
                    province = provinceInfos.get(i).getNameC();
                }
            }
        }
    }

    private void onEditAddressFinish(){
        // Province is recomputed from the final code rather than trusted from earlier popups.
        String provinceCode = cityCode.substring(0,2);
        getProvince(provinceCode);
        String selectCity = mCityText.getText().toString().trim();
        String selectDistrict = mDistrictText.getText().toString().trim();
        String address = mSpecificAddressEdit.getText().toString().trim();
        Intent intent = new Intent();
        if(!RUtils.isEmpty(province)){
            // With province "P", city "C" and empty district this writes "P;C;", which setupData
            // reads back through its two-part branch.
            intent.putExtra("CityName",province+";"+selectCity+";"+selectDistrict);
        }else{
            intent.putExtra("CityName",selectCity+";"+selectDistrict);
        }

        intent.putExtra("CityCode",cityCode);
        intent.putExtra("Address",address);
        setResult(RESULT_OK,intent);
        hideMsgIputKeyboard();
        finish();
    }

    private void showProvincePopWindow(View v){
        // Restarts locating each time so the location entry can be refreshed.
        setupLocation();
        ArrayList<BaseCityModuleInfo> list = new ArrayList<>();
        // Shows the failure label when no fix has arrived yet, so the first row is never blank.
        if(RUtils.isEmpty(locationCityInfo.getNameC())){
            locationCityInfo.setNameC(getString(R.string.location_fail));
        }
        list.add(locationCityInfo);
        list.addAll(provinceInfos);
        String cityName = mCityText.getText().toString().toString().trim();
        cityListAdapter = new CityListAdapter(cityName,this,list);
        provincePopupWindow = new CityPopupWindow(this,cityListAdapter,PROVINCE);
        provincePopupWindow.setOnSelectCityListener(this);
        provincePopupWindow.setShowPopupWindowListener(this);
        provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        provincePopupWindow.showPopupWindow(v);
    }


    private void setupLocation(){
        LocationUtils.startLocation(this,this);
    }


    @Override
    public void selectCity(int position, int popupType) {
        BaseCityModuleInfo cityModuleInfo = null;
        String city;
        // Row 0 of the province list is always the location entry prepended in
        // showProvincePopWindow.
        if(position == 0 && popupType == PROVINCE){
            cityModuleInfo = cityListAdapter.getItem(0);
            city = cityModuleInfo.getNameC().replace(getString(R.string.location_city),"");
            // When what remains after stripping the location prefix equals the fail text, the
            // method returns early, leaving cityCode and both labels unchanged.
            if(city.equals(getString(R.string.fail))){
                Toast.makeText(abApplication,getString(R.string.location_fail_tip),Toast.LENGTH_SHORT).show();
                return;
            }else{
                // Clearing the district and closing the popup also applies to this path; the
                // stored code here has four characters from onLocationChanged.
                String provinceCode = cityModuleInfo.getCode().substring(0,2);
                getProvince(provinceCode);
                mCityText.setText(city);
                mDistrictText.setText("");
                closePopupWindow();
            }
        } else{
            switch (popupType){
                case PROVINCE:
                    cityModuleInfo = cityListAdapter.getItem(position);
                    break;
                case CITY:
                    cityModuleInfo = cityChildListAdapter.getItem(position);
                    break;
                case DISTRICT:
                    cityModuleInfo = districtListAdapter.getItem(position);
                    break;
            }
            if(popupType == DISTRICT){
                String district = cityModuleInfo.getNameC();
                mDistrictText.setText(district);
                districtPopupWindow.dismiss();
            }else{
                // A hot province entry is taken as the city itself; other province rows never
                // reach here with the CITY list still closed, so the else branch dismisses the
                // city popup opened by showChildPopWindow.
                if(cityModuleInfo.getIsHot() == HOT && popupType == PROVINCE){
                    String provinceCode = cityModuleInfo.getCode().substring(0,2);
                    getProvince(provinceCode);
                    city=cityModuleInfo.getNameC();
                    mCityText.setText(city);
                    mDistrictText.setText("");
                    closePopupWindow();
                }else{
                    city=cityModuleInfo.getNameC();
                    mCityText.setText(city);
                    mDistrictText.setText("");
                    closePopupWindow();
                    cityPopupWindow.dismiss();
                }
            }
        }
        // Runs for every path that did not return early, so cityCode always matches the label just
        // set.
        cityCode = cityModuleInfo.getCode();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                String code = aMapLocation.getAdCode();
                locationCityInfo.setNameC(getString(R.string.location_city) + aMapLocation.getCity());
                // Keeps only the first four characters of the area code, the city-level prefix
                // used by the district query.
                locationCityInfo.setCode(code.substring(0,4));
            }
        }
    }

    @Override
    public void showChildPopWindow(int position) {
        String cityName = mCityText.getText().toString().toString().trim();
        // Subtracts one because index 0 of the province popup list is the location entry, not a
        // province.
        province = provinceInfos.get(position-1).getNameC();
        cityChildListAdapter = new CityListAdapter(cityName,this,provinceInfos.get(position-1).cityInfos);
        cityPopupWindow = new CityPopupWindow(this,cityChildListAdapter,CITY);
        cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        cityPopupWindow.showPopupWindow(findViewById(R.id.rlt_edit_project_city));
        cityPopupWindow.setOnSelectCityListener(this);
    }

    private void closePopupWindow(){
        //只有省级选项需要关闭弹出窗口
        if(provincePopupWindow != null && provincePopupWindow.isShowing()){
            provincePopupWindow.dismiss();
            provincePopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);

        }

    }

    @Override
    public void onGetDistrictSuccess(ArrayList<BaseCityModuleInfo> cityModuleInfos) {
        showDistrictPopupWindow(cityModuleInfos);
    }

    private void showDistrictPopupWindow(ArrayList<BaseCityModuleInfo> cityModuleInfos){
        String district = mDistrictText.getText().toString().trim();
        districtListAdapter = new CityListAdapter(district,this,cityModuleInfos);
        districtPopupWindow = new CityPopupWindow(this,districtListAdapter,DISTRICT);
        districtPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        districtPopupWindow.showPopupWindow(findViewById(R.id.rlt_edit_project_district));
        districtPopupWindow.setOnSelectCityListener(this);
        // Dims the window to 0.7 while the district list shows; the dismiss listener restores 1.0
        // however the popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        districtPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void setTextNumber(String number) {
        text_number.setText(number);
    }
}
