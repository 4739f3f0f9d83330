/*
 * Drives the login screen: creation loads cached constants and, when the intent lacks a true
 * loginout extra and the network is available, asks for the service URL. Success there starts a
 * version check and a dictionary load. A newer version opens an update dialog whose button
 * enqueues an APK download, and the id is kept in static fields that DownloadCompleteReceiver
 * matches to launch the installer. When no update is shown, or a non-forced update dialog is
 * closed, a remembered phone number triggers automatic login. Otherwise onLogin reads the fields
 * and calls the login presenter, whose isLoging flag stops a second submission.
 */
package com.cytenor.anterroom.main.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.main.presenter.CheckVersionPresenter;
import com.cytenor.anterroom.main.presenter.GetServiceUrlPresenter;
import com.cytenor.anterroom.main.view.CheckVersionView;
import com.cytenor.anterroom.main.view.GetServiceUrlView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Receives presenter callbacks through GetServiceUrlView and CheckVersionView, the clear event of
 * the account field, and clicks on the register and forgot-password texts.
 */
public class LoginActivity extends BaseLoginActivity implements GetServiceUrlView, CheckVersionView, ClearWriteEditText.OnClearTextListener ,View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Update dialog built in onCheckVersionSuccess; kept in a field so the close button's listener
     * can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * input is hidden while a login request runs and shown again by onFile or by the update
     * dialog; llt_edt_account is GONE while a remembered phone number is shown in tv_Account
     * instead.
     */
    private LinearLayout input,llt_edt_account;
    private CheckVersionPresenter checkVersionPresenter;
    private GetServiceUrlPresenter getServiceUrlPresenter;

    private TextView mRegisterText;         // 注册按钮
    private TextView mForgetPasswordText;   // 忘记密码按钮

    //登录
    private ClearWriteEditText mAccount;       //账号
    private ClearWriteEditText mPassword;      //密码

    private String mStrUserName;           //用户名
    private String mStrPassWord;           //密码

    private static final int GO_TO_REGISTER = 1;

    private StringBuilder mStrRetMsg;      //保存返回的错误
    private StringBuilder strUserSig;      //保存返回的sig
    private MyApplication application;
    /**
     * Static reference assigned at the start of each onCreate, so it holds the most recently
     * created instance.
     */
    public  static LoginActivity instance;
    private TextView tv_Account;
    private ImageView img_head;
    /**
     * Id returned by the last enqueue in updateVersion; static so the static
     * DownloadCompleteReceiver can compare completion broadcasts against it. It stays 0 until a
     * download is enqueued.
     */
    public static long refernece;
    /**
     * DownloadManager used for the last enqueue; the receiver reads the downloaded file's Uri
     * through it, so it is only set once updateVersion has run.
     */
    public static DownloadManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static reference is already set while the base
        // class initialises.
        instance = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        application = (MyApplication)getApplicationContext();
        getServiceUrlPresenter = new GetServiceUrlPresenter(this);
        checkVersionPresenter = new CheckVersionPresenter(this);
        LocalCache localCache = new LocalCache();
        localCache.getLocalConstantCache();
        // With loginout=true or no network, the service URL lookup is skipped, and so is
        // everything OnGetServiceUrlSuccess and onCheckVersionSuccess would start, including the
        // automatic login.
        if(!getIntent().getBooleanExtra("loginout",false)){
            if(AbAppUtil.isNetworkAvailable(this))
                getServiceUrlPresenter.getServiceURL();
        }
        setup();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onFile() {
        input.setVisibility(View.VISIBLE);
        super.onFile();
    }
    public void setup() {
        llt_edt_account =  (LinearLayout)findViewById(R.id.llt_edt_account);
        tv_Account = (TextView)findViewById(R.id.tv_login_account);
        LinearLayout layout = (LinearLayout)findViewById(R.id.llt_head);
        img_head = (ImageView)findViewById(R.id.img_head);
        mAccount = (ClearWriteEditText) findViewById(R.id.login_account);
        mPassword = (ClearWriteEditText) findViewById(R.id.login_password);
        mAccount.setClearTextListener(this);
        input = (LinearLayout) findViewById(R.id.input);
        mStrRetMsg = new StringBuilder();
        strUserSig = new StringBuilder();
        // A stored face image path without an http prefix gets the stored base URL prepended, e.g.
        // base "B/" and path "a.png" give "B/a.png"; with no stored image the bundled icon is
        // cropped to a circle.
        if(!RUtils.isEmpty((String) SharedPreferencesHelper.getInstance().getData("FaceImage", ""))){
            String anteroom_imgUrl = (String) SharedPreferencesHelper.getInstance().getData("anteroom_image_url", "");
            String headpath = (String) SharedPreferencesHelper.getInstance().getData("FaceImage", "");
            if(!headpath.startsWith("http"))
                headpath = anteroom_imgUrl + headpath;
            RUtils.setSmallHead(img_head,headpath,true);
        }else {
            Bitmap inputBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.contacts_head_icon);
            img_head.setImageBitmap(RUtils.getCircleBitmap(inputBitmap));
        }
        if(!RUtils.isEmpty((String) SharedPreferencesHelper.getInstance().getData("MobilePhone", ""))){
            String data = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
            // Masks the fourth to seventh characters: 12345678901 becomes 123****8901. The masked
            // number is shown and the editable account field hidden, so onLogin uses the stored
            // number.
            data =  data.substring(0,3)+"****"+data.substring(7,data.length());
            tv_Account.setText(data);
            tv_Account.setVisibility(View.VISIBLE);
            llt_edt_account.setVisibility(View.GONE);
        }
        mRegisterText = (TextView) findViewById(R.id.login_register_text);
        mForgetPasswordText = (TextView) findViewById(R.id.login_forget_password_text);
        mRegisterText.setOnClickListener(this);
        mForgetPasswordText.setOnClickListener(this);

    }

    /**
     * Bound from the layout. isLoging is set before validation, so a second tap during a request
     * only shows a toast; it is reset here when either field is empty.
     */
    public void onLogin(View view) {
        if (loginPresenter.isLoging) {
            Toast.makeText(this, R.string.logining, Toast.LENGTH_SHORT).show();
        } else {
            loginPresenter.isLoging = true;
            mStrUserName = mAccount.getText().toString().trim();
            // While the masked remembered number is shown, the full stored number replaces
            // whatever the hidden account field holds.
            if (tv_Account.getVisibility() ==View.VISIBLE)
                mStrUserName = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
            mStrPassWord = mPassword.getText().toString().trim();
            if (mStrUserName.length() == 0 || mStrPassWord.length() == 0) {
                Toast.makeText(this, R.string.account_or_password_not_empty, Toast.LENGTH_SHORT).show();
                loginPresenter.isLoging = false;
            } else {
                // The input area stays hidden while the request runs; onFile shows it again.
                input.setVisibility(View.GONE);
                loginPresenter.loginByAccount(mStrUserName, mStrPassWord, 2, 101);
            }
        }
    }
    /**
     * Builds an action sheet of register and forgot-password items, which start the same
     * activities as onClick, plus a change-account item only while a remembered number is shown.
     * The final setCancelable(true) and setCanceledOnTouchOutside(true) replace the false values
     * set while building.
     */
    public void onOtherOperation(View v){
        ActionSheetDialog dialog = new ActionSheetDialog(this)
                .builder()
                .setTitle(getString(R.string.other_options))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if(tv_Account.getVisibility()==View.VISIBLE)
            dialog = dialog.addSheetItem(getString(R.string.change_account), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Switching account restores the default avatar, shows the editable
                            // account field and clears the password, so onLogin reads the typed
                            // account again.
                            Bitmap inputBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.contacts_head_icon);
                            img_head.setImageBitmap(RUtils.getCircleBitmap(inputBitmap));
                            tv_Account.setVisibility(View.GONE);
                            llt_edt_account.setVisibility(View.VISIBLE);
                            mPassword.setText("");
                            mAccount.requestFocus();
                        }
                    });
        dialog.addSheetItem(getString(R.string.register), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        }).addSheetItem(getString(R.string.forget_passowrd), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ResetPasswordSetPasswordActivity.class);
                startActivity(intent);
            }
        }).setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnGetServiceUrlSuccess() {
        String productCode = "11001";
        checkVersionPresenter.checkVersion(productCode,2,1);
        loginPresenter.getDictionariesByConditions();
    }

    @Override
    public void onCheckVersionSuccess(int IsForceUpdate,final String apkurl,final String newVersion,String update_introduction) {
        if(newVersion != null) {
            String current_version = AbAppUtil.getPackageInfo(this).versionName;
            String[] current_versioncodes = current_version.split("\\.");
            String[] newVersions = newVersion.split("\\.");

            String versionCode = null;
            if(newVersions.length > 2)
                versionCode = newVersions[2];
            Boolean update = false;
            if (Integer.parseInt(current_versioncodes[0])<Integer.parseInt(newVersions[0]))
                update = true;
            else if(Integer.parseInt(current_versioncodes[0])==Integer.parseInt(newVersions[0])){
                if(Integer.parseInt(current_versioncodes[1])<Integer.parseInt(newVersions[1]))
                    update = true;
                else if(Integer.parseInt(current_versioncodes[1])==Integer.parseInt(newVersions[1])){
                    // The third part decides only when majors and minors are equal and the new
                    // version has a third part.
                    if(newVersions.length > 2 && Integer.parseInt(current_versioncodes[2])<Integer.parseInt(newVersions[2]))
                        update = true;
                }
            }
            if(update) {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_version,null);
                ImageButton imgBtn_close = (ImageButton)view.findViewById(R.id.close);
                TextView tv_current_version = (TextView)view.findViewById(R.id.current_version);
                TextView tv_new_version = (TextView)view.findViewById(R.id.new_version);
                TextView tv_update_introduction = (TextView)view.findViewById(R.id.update_introduction);
                tv_current_version.setText(current_version);
                tv_new_version.setText(newVersion);
                tv_update_introduction.setText(update_introduction);

                // The dialog cannot be cancelled by back or outside touch. The positive button's
                // DialogInterface listener starts the download, and the dialog then closes as
                // AlertDialog buttons do by default.
                dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                        .setView(view)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_right_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(apkurl != null && apkurl.length()>0)
                                    updateVersion(newVersion, apkurl);
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
                // getButton is used after show(), since the buttons exist only then. For a forced
                // update the close button is hidden and the positive button's listener is
                // replaced.
                if(IsForceUpdate == 1) {
                    imgBtn_close.setVisibility(View.GONE);
                    // a forced update keeps the dialog open: the button only starts the download
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(apkurl != null && apkurl.length()>0)
                                updateVersion(newVersion, apkurl);
                        }
                    });
                }
                else {
                    // Closing a non-forced update dismisses the dialog, then runs the same
                    // automatic login as the no-update path below.
                    imgBtn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if(llt_edt_account.getVisibility() == View.GONE){
                                String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
                                Boolean isLogin = (Boolean) SharedPreferencesHelper.getInstance().getData("isLogin", true);
                                if (!RUtils.isEmpty(mStrMobilePhone) && isLogin) {
                                    loginPresenter.loginByPhone(mStrMobilePhone, "",2, 101);
                                    input.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                // The input area stays visible while the dialog is up, and the early return skips
                // the automatic login below.
                input.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Automatic login runs only when all three hold: the remembered number is shown, a phone
        // number is stored, and the isLogin preference is true or absent (it defaults to true). It
        // logs in by phone with an empty code.
        if(llt_edt_account.getVisibility() == View.GONE){
            String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
            Boolean isLogin = (Boolean) SharedPreferencesHelper.getInstance().getData("isLogin", true);
            if (!RUtils.isEmpty(mStrMobilePhone) && isLogin) {
                loginPresenter.loginByPhone(mStrMobilePhone, "",2, 101);
                input.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes the file name from the first URL segment containing "apk", or else builds one from
     * newVersion. A URL without an http prefix gets Constant.VERSION_FILE_URL prepended, and every
     * occurrence of the name is percent-encoded, e.g. "files/app v2.apk" becomes
     * ".../files/app%20v2.apk".
     */
    public void updateVersion(String newVersion,String downurl){
        String[] appnames = downurl.split("/");
        String appName = "he1ju_V"+newVersion+".apk";
        for(String str:appnames){
            if(str.contains("apk")){
                appName = str;
                break;
            }
        }
        if(!downurl.startsWith("http"))
            downurl = Constant.VERSION_FILE_URL+ downurl;
        downurl = downurl.replace(appName, Uri.encode(appName));
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(
                Uri.parse(downurl));
        // 设置允许使用的网络类型，这里只允许wifi
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 下载时，通知栏显示途中
        down.setShowRunningNotification(true);

        //设置显示在下载管理的通知栏中，下载完成后仍然显示
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        down.setDescription(getString(R.string.new_version_downloading));
        down.allowScanningByMediaScanner();
        down.setMimeType("application/vnd.android.package-archive");

        down.setVisibleInDownloadsUi(true);
        // Saves into the public Downloads folder only when external storage is mounted. If setting
        // that destination throws, a toast asks for the storage permission and the request is
        // still enqueued with no destination set.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            try {
                down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName);
            }catch (Exception e){
                e.printStackTrace();
                showToast(getString(R.string.open_permission_storage));
            }
        }

        //将下载请求放入队列，返回的id用于在下载完成的广播中识别本次下载
        refernece = manager.enqueue(down);
        Log.i("refernece",""+refernece);
    }
    /**
     * 接到广播：说明已经下载完成
     * 查询下载的文件，然后启动安装程序
     *
     */

    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The id defaults to -1 when the extra is missing, so it cannot match; manager is only
            // used after the id matches refernece.
            long myDwonloadID = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("myDwonloadID",""+myDwonloadID);

            //如果下载完成的广播参数id等于上面我们返回的id
            // ，说明这个广播就是我们要监听的广播
            if (refernece == myDwonloadID) {
                Intent install = new Intent(Intent.ACTION_VIEW);

                // A null Uri, meaning no file is available for this id, gives a toast instead of
                // an install attempt.
                Uri downloadFileUri =manager.getUriForDownloadedFile(refernece);
                //下载文件的Uri为空时提示，防止空指针异常
                if (downloadFileUri == null)
                    Toast.makeText(context,R.string.no_download_file,Toast.LENGTH_SHORT).show();
                else {
                    //设置intent的Data和Type属性
                    install.setDataAndType(
                            downloadFileUri,
                            "application/vnd.android.package-archive");

                    //启动安装程序

                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The installer gets read access to the Uri, and NEW_TASK is needed because
                    // the receiver's context is not an Activity.
                    context.startActivity(install);
                }
            }
        }
    }

    @Override
    public void onClearTextListener() {
        // Clearing the account field through its clear action also wipes the password.
        mPassword.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_register_text:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forget_password_text:
                Intent intent1 = new Intent();
                intent1.setClass(LoginActivity.this, ResetPasswordSetPasswordActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

}
