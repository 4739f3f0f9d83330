/*
 * Shows the signed-in user's profile and lets the user change it: avatar, nickname, signature,
 * address, phone, email, QQ, sex, city, work life, roles, password and QR cards. Profile data is
 * read from the shared GlobalData user and redrawn on every resume and whenever the global change
 * listener fires. Text fields are edited on other screens through a Bundle. Sex and city are sent
 * from here through ModifyUserInfoPresenter. The pending key and value are held in fields so that
 * modifyOnSuccess can save them into the profile store. Avatar changes go camera or gallery, then
 * rotation correction, then ClipHeaderActivity cropping, then upload.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.presenter.UploadFaceImagePresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class MyDetailInfoActivity extends MyBaseActivity implements View.OnClickListener, MyDetailView,
        OnMeChangeListener, GetQRCodeView, AMapLocationListener, CityPopupWindow.OnSelectCityListener, CityPopupWindow.ShowPopupWindowListener{
    /**
     * View references are filled once by setupView in onCreate, before setupClick and
     * setupUserInfo touch them.
     */
    private ImageView img_back;
    private ImageView img_head;
    private ImageView img_qrcode;
    private ImageView detail_space_qrcode;
    private TextView tv_nick;
    private TextView tv_username;
    private TextView tv_signature;
    private TextView tv_sex;
    private TextView tv_city;
    private TextView tv_address;
    private TextView tv_worklife;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_qq;
    private TextView my_role;

    private RelativeLayout rlt_detail_head;
    private RelativeLayout rlt_detail_nick;
    private RelativeLayout rlt_detail_username;
    private RelativeLayout rlt_detail_personalized_signature;
    private RelativeLayout rlt_detail_my_eqcode;
    private RelativeLayout rlt_detail_space_eqcode;
    private RelativeLayout rlt_detail_sex;
    private RelativeLayout rlt_detail_city;
    private RelativeLayout rlt_detail_address;
    private RelativeLayout rlt_detail_emp_length;
    private RelativeLayout rlt_detail_phone;
    private RelativeLayout rlt_detail_email;
    private RelativeLayout rlt_detail_qq;

    private TextView btn_change_pwd;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and startCamera
     * passes the literal 0, which matches OPEN_CAMERA.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int CROP_PHOTO = 2;
    /**
     * Compared with BaseCityModuleInfo.getIsHot() in selectCity to tell a hot-city entry in the
     * first popup from an ordinary province.
     */
    private int HOT = 1;
    /**
     * Same list object held by GlobalData, not a copy; the province popup lists it after the
     * location entry, and showChildPopWindow indexes into it.
     */
    private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;
    /**
     * Always the first row of the province popup; onLocationChanged fills its name and code, and
     * ShowProvincePopWindow substitutes the location-failed text when the name is still empty.
     */
    private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();
    private CityListAdapter cityListAdapter;
    private CityListAdapter cityChildListAdapter;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private GetQRCodePresenter qrCodePresenter;
    private UploadFaceImagePresenter uploadFaceImagePresenter;

    /**
     * Image the camera writes to, set before the capture intent starts and read back in
     * onActivityResult for OPEN_CAMERA; it may be replaced by a rotated copy before cropping.
     */
    private Uri uri;
    /**
     * Pending change shared between the request and modifyOnSuccess: OnChangeSex or selectCity set
     * keyname and editValue before calling the presenter, and the success callback saves editValue
     * under keyname.
     */
    private Object editValue;
    private String keyname, keydesc;
    /**
     * City code chosen in selectCity, kept until modifyOnSuccess also writes it to the profile.
     */
    private String cityCode;
    private String testImgUrl = "https://ss1.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/image/h%3D200/sign=0afb9ebc4c36acaf46e091fc4cd88d03/bd3eb13533fa828b670a4066fa1f4134970a5a0e.jpg";
    /**
     * Starts as a fixed path under PHOTO_ROOT but is overwritten with the cropped file path in
     * onActivityResult, and that path is what the upload and the success callback use.
     */
    private String headTemp = PHOTO_ROOT+"headtemp.jpg";
    private String camera_headTemp = PHOTO_ROOT+"camera_headTemp.jpg";
    private CityPopupWindow provincePopupWindow;
    /**
     * Set to 1 before requesting a QR key so onGetKeySuccess knows which card to open; value 4 is
     * handled as a no-op there.
     */
    private int getQRCodeType = 1;
    private CityPopupWindow cityPopupWindow;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenters are created before the views are wired, so any click can already reach them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail_info);

        modifyUserInfoPresenter =new ModifyUserInfoPresenter(this);
        uploadFaceImagePresenter = new UploadFaceImagePresenter(this);
        qrCodePresenter = new GetQRCodePresenter(this);
        setupView();
        setupClick();
        setupLocation();
        // CreateFileToSDCard returning -1 means the photo folder could not be made; only a toast
        // is shown and the screen still opens.
        if(CreateFileToSDCard("anterroom/photo/") == -1) {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Redraws from GlobalData on each resume so edits made on EditDetailActivity or other
        // screens appear on return.
        setupUserInfo();
        GlobalHelper.getInstance().registerMeChangeListener(this);
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume so the global helper stops calling back into a
        // destroyed activity.
        GlobalHelper.getInstance().unregisterMeChangeListener(this);
        super.onDestroy();
    }

    private void setupView() {
        my_role =(TextView) findViewById(R.id.my_role);
        rlt_detail_head = (RelativeLayout) findViewById(R.id.rlt_detail_head);
        // Long-pressing the avatar row opens the context menu built in onCreateContextMenu; a
        // normal click on the same row shows the dialog in onClick instead.
        registerForContextMenu(rlt_detail_head);
        rlt_detail_nick = (RelativeLayout) findViewById(R.id.rlt_detail_nick);
        rlt_detail_username = (RelativeLayout) findViewById(R.id.rlt_detail_username);
        rlt_detail_personalized_signature = (RelativeLayout) findViewById(R.id.rlt_detail_personalized_signature);
        rlt_detail_my_eqcode = (RelativeLayout) findViewById(R.id.rlt_detail_my_qrcode);
        rlt_detail_sex = (RelativeLayout) findViewById(R.id.rlt_detail_sex);
        rlt_detail_city = (RelativeLayout) findViewById(R.id.rlt_detail_city);
        rlt_detail_address = (RelativeLayout) findViewById(R.id.rlt_detail_address);
        rlt_detail_emp_length = (RelativeLayout) findViewById(R.id.rlt_detail_employment_length);
        rlt_detail_space_eqcode = (RelativeLayout) findViewById(R.id.rlt_detail_space_qrcode);
        rlt_detail_phone = (RelativeLayout) findViewById(R.id.rlt_detail_Phone);
        rlt_detail_email = (RelativeLayout) findViewById(R.id.rlt_detail_email);
        rlt_detail_qq = (RelativeLayout) findViewById(R.id.rlt_detail_qq);
        btn_change_pwd = (TextView) findViewById(R.id.btn_change_pwd);
        if(!RUtils.isEmpty(GlobalData.getInstace().user.getSpaceId())) {
            rlt_detail_space_eqcode.setVisibility(View.VISIBLE);
        }
        rlt_detail_space_eqcode.setVisibility(View.GONE);

        img_back = (ImageView) findViewById(R.id.back);
        img_head = (ImageView) findViewById(R.id.detail_head);
        tv_nick = (TextView) findViewById(R.id.detail_nick);
        tv_username = (TextView) findViewById(R.id.detail_username);
        tv_signature = (TextView) findViewById(R.id.detail_personalized_signature);
        img_qrcode = (ImageView) findViewById(R.id.detail_my_qrcode);
        detail_space_qrcode = (ImageView) findViewById(R.id.detail_space_qrcode);
        tv_sex = (TextView) findViewById(R.id.detail_sex);
        tv_city = (TextView) findViewById(R.id.detail_city);
        tv_address = (TextView) findViewById(R.id.detail_address);
        tv_worklife = (TextView) findViewById(R.id.detail_emplength);
        tv_phone = (TextView) findViewById(R.id.detail_phone);
        tv_email = (TextView) findViewById(R.id.detail_email);
        tv_qq = (TextView) findViewById(R.id.detail_qq);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.head_setting);
        // Item ids 1 and 2 are the values onContextItemSelected switches on: 1 takes a photo, 2
        // picks from the album.
        menu.add(0, 1, 0, R.string.take_photo);
        menu.add(0, 2, 0, R.string.photo_albums);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Camera output here goes to a file URI for camera_headTemp, while startCamera
                // uses a MediaStore entry; both end up in the shared uri field.
                uri = Uri.fromFile(new File(camera_headTemp));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, OPEN_CAMERA);
                break;
            case 2:
                Intent in = new Intent(Intent.ACTION_PICK, null);
                // A null result from the picker is tolerated later, because onActivityResult
                // checks data and its URI before cropping.
                in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(in, SELECT_PHOTO);
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void setupUserInfo() {
        UserInfo userinfo = GlobalData.getInstace().user;

        // The face image path is passed to RUtils.setSmallHead, which loads the avatar into
        // img_head.
        String headpath = GlobalData.getInstace().user.getFaceImage();
        RUtils.setSmallHead(img_head,headpath,false);
        RUtils.setTextView(tv_nick,userinfo.getNickName());
        RUtils.setTextView(tv_username,userinfo.getAccount());
        RUtils.setTextView(tv_city,userinfo.getCityName());
        RUtils.setTextView(tv_signature,userinfo.getSignText());
        // Sex codes are 0 not set, 1 man, 2 female; any other value leaves the previous text in
        // place.
        if (userinfo.getSex()==0) {
            tv_sex.setText(R.string.not_set);
        }else if (userinfo.getSex()==1) {
            tv_sex.setText(R.string.man);
        }else if (userinfo.getSex()==2) {
            tv_sex.setText(R.string.female);
        }
        RUtils.setTextView(tv_address,userinfo.getAddress());
        RUtils.setTextView(tv_email,userinfo.getEmail());
        String phone ="";
        // Phone and QQ live inside the JSON string returned by getParams under the keys "Phone"
        // and "QQ"; they are read only when that string is non-empty.
        if(!RUtils.isEmpty(userinfo.getParams())){ phone = RUtils.JSONObject2String("Phone", userinfo.getParams());}
        RUtils.setTextView(tv_phone, phone);
        String qq=null;
        if(!RUtils.isEmpty(userinfo.getParams())){ qq = RUtils.JSONObject2String("QQ", userinfo.getParams());}
        RUtils.setTextView(tv_qq, qq);
        tv_worklife.setText(R.string.not_set);
        // Scans every work-life entry without breaking, so with duplicate values the last match
        // wins; if none matches, the label stays not set.
        for(Dictionary dictionary : GlobalData.getInstace().workLifes) {
            if(dictionary.getValue() == userinfo.getWorkingLife()) {
                tv_worklife.setText(dictionary.getName());
            }
        }
        String roles = userinfo.getRoleIds();
        my_role.setText(R.string.not_set);
        if (!RUtils.isEmpty(roles)){
            // Each role value in the id string is replaced by its name, walking the role list from
            // last to first; for example ids "1,2" with roles 1 = A and 2 = B become "A,B".
            for (int i=GlobalData.getInstace().userRoles.size()-1;i>=0;i--){
                Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace(""+dictionary.getValue(), dictionary.getName());
            }
            // The label is changed only if at least one replacement happened; ids that match no
            // known role leave "not set" showing instead of raw numbers.
            if (!RUtils.filerEmpty(roles).equals(RUtils.filerEmpty(userinfo.getRoleIds())))
                my_role.setText(roles);
        }
    }

    private void setupClick() {
        rlt_detail_head.setOnClickListener(this);
        rlt_detail_nick.setOnClickListener(this);
        rlt_detail_username.setOnClickListener(this);
        rlt_detail_personalized_signature.setOnClickListener(this);
        rlt_detail_my_eqcode.setOnClickListener(this);
        rlt_detail_sex.setOnClickListener(this);
        rlt_detail_city.setOnClickListener(this);
        rlt_detail_address.setOnClickListener(this);
        rlt_detail_emp_length.setOnClickListener(this);
        rlt_detail_phone.setOnClickListener(this);
        rlt_detail_email.setOnClickListener(this);
        rlt_detail_qq.setOnClickListener(this);
        btn_change_pwd.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_head.setOnClickListener(this);
        rlt_detail_space_eqcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches that need the separate edit screen only fill bd; the shared call after the
        // switch opens EditDetailActivity, while branches that start their own screen return or
        // leave bd null.
        UserInfo userinfo = GlobalData.getInstace().user;
        Bundle bd = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rlt_detail_head:
                // Every profile-changing branch first checks the network and stops with a toast
                // when offline; back, avatar preview and the QR entries skip this check.
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog alertDialog  = new AlertDialog.Builder(MyDetailInfoActivity.this, 3).setItems(new String[] {getString(R.string.take_photo), getString(R.string.photo_albums)}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                startCamera();
                                break;
                            case 1:
                                // Album choice from the dialog; its result goes through the same
                                // SELECT_PHOTO path as the context menu.
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, SELECT_PHOTO);
                                break;
                        }
                        dialog.dismiss();
                    }
                }).setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.rlt_detail_nick:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                // keyname is the profile field name EditDetailActivity will edit, keydesc the
                // label it shows and value the current text.
                bd.putString("keyname", "NickName");
                bd.putString("keydesc", getString(R.string.detail_nick));
                bd.putString("value", userinfo.getNickName());
                break;
            case R.id.rlt_detail_personalized_signature:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                Toast.makeText(MyDetailInfoActivity.this,R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                return;
            }
            bd = new Bundle();
            bd.putString("keyname", "SignText");
            bd.putString("keydesc", getString(R.string.detail_personalized_signature));
            bd.putString("value",RUtils.filerEmpty(userinfo.getSignText()));
                break;
            case R.id.rlt_detail_address:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "Address");
                bd.putString("keydesc", getString(R.string.detail_address));
                bd.putString("value",RUtils.filerEmpty(userinfo.getAddress()));
                break;
            case R.id.rlt_detail_employment_length:
                if(!CommonHelper.GetNetWorkStatus(MyDetailInfoActivity.this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(this,WorkLifeSettingActivity.class);
                   startActivity(intent);
                return;
            case R.id.rlt_detail_Phone:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }        bd = new Bundle();
                // Phone and QQ both edit the single "Params" field; each passes the other's
                // current value as well ("qq" here, "phone" in the QQ branch), read from the same
                // JSON with empty text as fallback.
                bd.putString("keyname", "Params");
                bd.putString("keydesc", getString(R.string.detail_Phone));
                bd.putString("qq", RUtils.filerEmpty(RUtils.JSONObject2String("QQ", RUtils.filerEmpty(userinfo.getParams()))));
                bd.putString("value",RUtils.filerEmpty(RUtils.JSONObject2String("Phone", RUtils.filerEmpty(userinfo.getParams()))));
                break;
            case R.id.rlt_detail_email:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this,R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }        bd = new Bundle();
                bd.putString("keyname", "Email");
                bd.putString("keydesc", getString(R.string.detail_email));
                bd.putString("value",RUtils.filerEmpty(userinfo.getEmail()));
                break;
            case R.id.rlt_detail_qq:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }        bd = new Bundle();
                bd.putString("keyname", "Params");
                bd.putString("keydesc", getString(R.string.detail_qq));
                // Only the QQ branch adds "set" = "ok"; the phone branch does not.
                bd.putString("set", "ok");
                bd.putString("value",RUtils.filerEmpty(RUtils.JSONObject2String("QQ", RUtils.filerEmpty(userinfo.getParams()))));
                bd.putString("phone",RUtils.filerEmpty(RUtils.JSONObject2String("Phone", RUtils.filerEmpty(userinfo.getParams()))));
                break;
            case R.id.detail_head:
                intent=new Intent(this,MyHeadImgActivity.class);
                startActivity(intent);
                break;
            case R.id.rlt_detail_my_qrcode:
                // Type must be stored before the request, because the asynchronous onGetKeySuccess
                // reads it to decide what to open.
                getQRCodeType = 1;
                qrCodePresenter.GetQRCodeKey(getQRCodeType, GlobalData.getInstace().user.getId());
                break;
            case R.id.rlt_detail_space_qrcode:
                // The space card needs no server call; its QR content is DESIGNER_URL with the
                // user's space id as query parameter.
                String finalUrl = Constant.DESIGNER_URL+"?spaceId="+ GlobalData.getInstace().user.getSpaceId();
                Intent intent1 = new Intent(this, QrcodeActivity.class);
                intent1.putExtra("qrcode", finalUrl);
                intent1.putExtra("title", getString(R.string.space_card));
                startActivity(intent1);
                break;
            case R.id.rlt_detail_sex:
                if(!CommonHelper.GetNetWorkStatus(MyDetailInfoActivity.this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                GlobalData.getInstace().user.getSex();
                // The checked item is sex minus one, so man (1) preselects index 0, female (2)
                // index 1, and not set (0) gives -1, meaning nothing checked.
                AlertDialog alertDialog1  = new AlertDialog.Builder(MyDetailInfoActivity.this, 3).setSingleChoiceItems(R.array.sex, GlobalData.getInstace().user.getSex()-1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OnChangeSex(which);
                        dialog.dismiss();
                    }
                }).setCancelable(true).create();
                alertDialog1.setCanceledOnTouchOutside(true);
                alertDialog1.show();
                break;
            case R.id.rlt_detail_city:
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                ShowProvincePopWindow(v);
                break;
            case R.id.btn_change_pwd:
                // The bundle is built before the network check but is used only when the device is
                // online, and it goes to EditPasswordActivity rather than the generic editor.
                bd = new Bundle();
                bd.putString("keyname", "pwd");
                bd.putString("keydesc", "密码");
                bd.putString("value","");
                if(!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(MyDetailInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this,EditPasswordActivity.class);
                intent.putExtra("bd", bd);
                startActivity(intent);
                return;
        }
        if(bd!=null) {
            goEditDetail(bd);
        }
    }


    private void startCamera() {
        // Capture needs mounted external storage; without it a toast replaces the camera.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                // An empty MediaStore row named by the current time in milliseconds gives the
                // camera an output URI; it is kept in uri for onActivityResult.
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, 0);
            } catch (Exception e) {
                // Any failure while inserting the row or starting the camera is reported as a
                // permission problem, and no request is left pending.
                Toast.makeText(this, getString(R.string.fail_to_start)+"："+getString(R.string.permission_take_photo), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    private void ShowProvincePopWindow(View v) {
        // Location is restarted each time the popup opens, so the first row may update from
        // onLocationChanged while the list is showing.
        setupLocation();
        ArrayList<BaseCityModuleInfo> list = new ArrayList<>();
        if(RUtils.isEmpty(locationCityInfo.getNameC())) {
            locationCityInfo.setNameC(getString(R.string.location_fail));
        }
        list.add(locationCityInfo);
        // Row 0 is the location entry and rows 1..n are provinces; selectCity and
        // showChildPopWindow rely on this offset.
        list.addAll(provinceInfos);
        String cityName = tv_city.getText().toString().toString().trim();
        cityListAdapter = new CityListAdapter(cityName,this, list);
        provincePopupWindow = new CityPopupWindow(this, cityListAdapter, 1);
        provincePopupWindow.setOnSelectCityListener(this);
        provincePopupWindow.setShowPopupWindowListener(this);
        provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        provincePopupWindow.showPopupWindow(v);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 70% while the popup shows; the dismiss listener and
        // closePopupWindow each restore it to full opacity.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        provincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void setupLocation() {
        // This activity is both the context and the location listener, so results arrive in
        // onLocationChanged.
        LocationUtils.startLocation(this, this);
    }

    private void OnChangeSex(int which) {
        // Converts the dialog index back to a sex code (index 1 becomes 2) and sends nothing when
        // the user taps the value already set.
        if(which != GlobalData.getInstace().user.getSex()-1) {
            editValue = which+1;
            keyname = "Sex";
            keydesc = getString(R.string.detail_sex);
            // Token and user id come from the saved profile, with empty strings when missing, and
            // are passed to the presenter apart from the JSON body.
            String token = (String)UserProfileManager.getInstance().getData("Token","");
            String userId = (String)UserProfileManager.getInstance().getData("Id","");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(keyname, editValue);
                jsonObject.put("Id", GlobalData.getInstace().user.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);
        }
    }

    private void goEditDetail(Bundle bd) {
        Intent intent = new Intent(this, EditDetailActivity.class);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void modifyOnSuccess() {
        // Saves under whichever key the last request set ("Sex" or "CityName"), then rebuilds the
        // user from the profile so GlobalData matches what was stored.
        UserProfileManager.getInstance().saveData(keyname, editValue);
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();
        GlobalData.getInstace().user = userinfo;

        if(keyname.equals("Sex")) {
            if(userinfo.getSex() == 0) {
                tv_sex.setText(R.string.not_set);
            } else if(userinfo.getSex() == 1) {
                tv_sex.setText(R.string.man);
            } else {
                tv_sex.setText(R.string.female);
            }
        } else {
            // The non-sex branch is the city change: the code held in cityCode is saved too,
            // because only the city name went through editValue.
            UserProfileManager.getInstance().saveData("CityCode", cityCode);
            tv_city.setText(userinfo.getCityName());
            userinfo.setCityCode(cityCode);
        }

    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {
        // Shows and stores the local cropped file in headTemp, not the fileUri argument reported
        // by the upload.
        RUtils.setSmallHead(img_head,headTemp,false);
        UserProfileManager.getInstance().saveData("FaceImage",headTemp);
        GlobalData.getInstace().user.setFaceImage(headTemp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch but still reach the superclass call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_CAMERA:
                    if (uri != null) {
                        Bitmap bitmap;
                        // Photos with a nonzero EXIF rotation are decoded, rotated, saved back to
                        // the media store as a new image, and that new URI replaces uri. The
                        // source bitmap is recycled after rotating, and the rotated one after
                        // saving.
                        String path = RUtils.getPathFromUri(this, uri);
                        int degree = RUtils.readPictureDegree(path);
                        if(Math.abs(degree) > 0) {
                            Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                            bitmap = RUtils.rotaingImageView(degree, bit);
                            bit.recycle();
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                            bitmap.recycle();
                        }
                        // Crop requests a 640-pixel side; the result returns under CROP_PHOTO.
                        startPhotoZoom(uri, 640);
                    }
                    break;
                case SELECT_PHOTO:
                    if (data != null) {
                        // This local uri shadows the field, so a gallery pick never overwrites the
                        // camera URI.
                        Uri uri = data.getData();
                        if (uri != null) {
                            Bitmap bitmap;
                            String path = RUtils.getPathFromUri(this, uri);
                            int degree = RUtils.readPictureDegree(path);
                            if(Math.abs(degree) > 0) {
                                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                                bitmap = RUtils.rotaingImageView(degree, bit);
                                bit.recycle();
                                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                                bitmap.recycle();
                            }
                            startPhotoZoom(uri, 640);
                        }
                    }
                    break;
                case CROP_PHOTO:
                    if(data != null) {
                        Uri uri = data.getData();
                        // The cropped file's path becomes headTemp, which the upload and
                        // OnUploadFaceImageSuccess both use.
                        headTemp = uri.getPath();
                        uploadFaceImagePresenter.uploadFaceImage(headTemp);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startPhotoZoom(Uri uri, int size) {
        // A null URI ends the flow silently without opening the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipHeaderActivity.class);
        intent.setData(uri);
        intent.putExtra("side_length", size);
        startActivityForResult(intent, CROP_PHOTO);

    }

    @Override
    public void onMeChangeListener() {
        // Called through GlobalHelper when the shared user changes elsewhere; redraws the same
        // fields as onResume.
        setupUserInfo();
    }

    /**
     * Public and taking a View, the signature used by a layout onClick attribute; it is not wired
     * in setupClick.
     */
    public void roleSetting(View view) {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent=new Intent(this,RoleSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGetKeySuccess(String key) {
        // Type 4 is accepted and ignored; only type 1 opens the personal card, whose QR text is
        // the app download URL with the key as query parameter.
        if(getQRCodeType == 4) {

        }else if(getQRCodeType == 1) {
            Intent intent = new Intent(this, QrcodeActivity.class);
            intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL+"?key="+key);
            intent.putExtra("title", getString(R.string.detail_my_qrcode));
            startActivity(intent);
        }
    }

    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 counts as a fix; on failure the entry keeps its old name, or gets
            // the location-failed text when the popup opens.
            if (aMapLocation.getErrorCode() == 0) {
                String code = aMapLocation.getAdCode();
                locationCityInfo.setNameC(getString(R.string.location_city) +aMapLocation.getCity());
                // Keeps the first four characters of the area code, e.g. a six-digit code 440305
                // becomes 4403.
                locationCityInfo.setCode(code.substring(0,4));
            }
        }
    }

    @Override
    public void selectCity(int position, int popupType) {
        BaseCityModuleInfo cityModuleInfo;
        String city ;
        // Row 0 of the province popup is the location entry; its prefix is stripped to get the
        // bare city name, and when that equals the fail text a tip is shown and the popup stays
        // open.
        if(position == 0 && popupType == 1) {
            cityModuleInfo = cityListAdapter.getItem(0);
            city = cityModuleInfo.getNameC().replace(getString(R.string.location_city), "");
            if(city.equals(getString(R.string.fail))) {
                Toast.makeText(abApplication, getString(R.string.location_fail_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            closePopupWindow();
        } else {
            // popupType 1 is the province list with its location row, 2 the child city list; each
            // reads from its own adapter.
            if(popupType == 1)
                cityModuleInfo = cityListAdapter.getItem(position);
            else
                cityModuleInfo = cityChildListAdapter.getItem(position);

            // A hot entry in the first list is taken directly as the city; other picks close the
            // province popup and also dismiss the child popup.
            if((cityModuleInfo.getIsHot() == HOT) && (popupType == 1)) {
                city = cityModuleInfo.getNameC();
                closePopupWindow();
            } else {
                city = cityModuleInfo.getNameC();
                closePopupWindow();
                cityPopupWindow.dismiss();
            }
        }
        // Code and name are stored for modifyOnSuccess; keyname is "CityName", so that callback
        // takes its city branch.
        cityCode = cityModuleInfo.getCode();
        editValue = city;
        keyname = "CityName";
        String token = (String)UserProfileManager.getInstance().getData("Token","");
        String userId = (String)UserProfileManager.getInstance().getData("Id","");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityCode);
            jsonObject.put("CityName", city);
            jsonObject.put("Id", GlobalData.getInstace().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);

    }

    @Override
    public void showChildPopWindow(int position) {
        String cityName = tv_city.getText().toString().toString().trim();
        // Subtracts one because row 0 of the province list is the location entry; for example
        // tapping row 3 opens the cities of provinceInfos.get(2).
        cityChildListAdapter = new CityListAdapter(cityName,this, provinceInfos.get(position-1).cityInfos);
        cityPopupWindow = new CityPopupWindow(this, cityChildListAdapter, 2);
        cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        // The child popup anchors on the city row and reports back to this activity with popupType
        // 2.
        cityPopupWindow.showPopupWindow(findViewById(R.id.rlt_detail_city));
        cityPopupWindow.setOnSelectCityListener(this);
    }

    private void closePopupWindow() {
        // Safe to call when no popup is open; it dismisses, drops the reference so a new popup is
        // built next time, and undims the window.
        if(provincePopupWindow!=null && provincePopupWindow.isShowing()){
            provincePopupWindow.dismiss();
            provincePopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

}
