/*
 * Runs the settings screen. Boolean preferences read through SharedPreferencesHelper set the row
 * labels, and each single-choice dialog saves the chosen value and then refreshes its label. The
 * screen also shows and clears the cache size, copies the subscription text and opens an external
 * app, and logs out or closes the app after a confirmation. A version check through
 * CheckVersionPresenter reports back in onCheckVersionSuccess, which may call updateVersion to
 * queue an APK download. The static manager and refernece fields are shared with
 * DownloadCompleteReceiver, which opens the installer when that download finishes.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbFileUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.DataCleanManager;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.contacts.activity.BlackContactsActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.presenter.CheckVersionPresenter;
import com.cytenor.anterroom.main.view.CheckVersionView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.presenter.LogOutPresenter;
import com.cytenor.anterroom.mine.view.MineView;
import com.tencent.TIMManager;

import java.io.File;

/**
 * 系统设置Activity
 */
public class SettingActivity extends MyBaseActivity implements MineView,View.OnClickListener, CheckVersionView{
    public static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Static so that DownloadCompleteReceiver, which has no activity instance, can look up the
     * finished file through the same DownloadManager that queued it.
     */
    public static DownloadManager manager;
    /**
     * Id returned by the last enqueue in updateVersion. The receiver starts the installer only for
     * a broadcast carrying this id.
     */
    public static long refernece;
    private RelativeLayout rlt_setting_version;
    private TextView tv_setting_service_code;
    private TextView tv_setting_build_code;
    private RelativeLayout mAboutUsRlt;
    private TextView mQuitText;
    private RelativeLayout mFollowUsRlt;
    private TextView black_broad_show_image_tip;
    private RelativeLayout mShowBlackBroadImage;
    private TextView send_memo_remind_tip;
    private RelativeLayout mSendMemoRemind;
    private RelativeLayout rlt_preview_show_text;
    private TextView preview_show_text_tip;
    private TextView follow_us_text;
    private TextView download_file_tip;
    /**
     * Kept in a field rather than a local so the close button's listener in onCheckVersionSuccess
     * can dismiss the update dialog.
     */
    private AlertDialog dialog;
    private RelativeLayout clean_cache_rlt;
    private TextView clean_cache_text;
    private CheckVersionPresenter checkVersionPresenter;
    private LogOutPresenter logOutPresenter;
    private TextView he1ju_subscription_text;
    private LinearLayout follow_us_llt;
    private ImageView followWxIconImage;
    /**
     * Filled once in setupData from the layout text, then used both in the message built by
     * showGoWX and for the clipboard copy.
     */
    private String WXSubscriptionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Order matters: setupClick and setupData use the views that setupView looks up, so
        // swapping the calls would lead to null references.
        setupView();
        setupClick();
        setupData();
    }
    private void setupView() {
        rlt_setting_version = (RelativeLayout)findViewById(R.id.rlt_setting_version);
        tv_setting_service_code=(TextView)findViewById(R.id.setting_service_code);
        tv_setting_build_code=(TextView)findViewById(R.id.tv_setting_build_code);
        download_file_tip = (TextView) findViewById(R.id.download_file_tip);
        mAboutUsRlt = (RelativeLayout)findViewById(R.id.rlt_setting_about_us);
        mQuitText =(TextView) findViewById(R.id.setting_btn_quit);
        follow_us_llt = (LinearLayout) findViewById(R.id.follow_us_llt);
        follow_us_text = (TextView) findViewById(R.id.follow_us_text);
        he1ju_subscription_text = (TextView) findViewById(R.id.he1ju_subscription_text);
        followWxIconImage = (ImageView)findViewById(R.id.follow_wx_icon);
        mFollowUsRlt = (RelativeLayout)findViewById(R.id.rlt_setting_follow_us);
        mShowBlackBroadImage = (RelativeLayout)findViewById(R.id.rlt_setting_black_broad_show_image);
        black_broad_show_image_tip = (TextView)findViewById(R.id.black_broad_show_image_tip);
        mSendMemoRemind = (RelativeLayout)findViewById(R.id.rlt_setting_send_memo_remind);
        send_memo_remind_tip = (TextView)findViewById(R.id.send_memo_remind_tip);
        preview_show_text_tip = (TextView) findViewById(R.id.preview_show_text_tip);
        rlt_preview_show_text = (RelativeLayout) findViewById(R.id.rlt_preview_show_text);
        clean_cache_rlt = (RelativeLayout)findViewById(R.id.rlt_clean_cache);
        clean_cache_text = (TextView) findViewById(R.id.clean_cache_text);

        // Both presenters get this activity as their view, so their results come back through this
        // class's MineView and CheckVersionView methods.
        checkVersionPresenter = new CheckVersionPresenter(this);
        logOutPresenter = new LogOutPresenter(this);

    }
    private void setupClick() {
        mSendMemoRemind.setOnClickListener(this);
        mShowBlackBroadImage.setOnClickListener(this);
        mQuitText.setOnClickListener(this);
        mAboutUsRlt.setOnClickListener(this);
        rlt_setting_version.setOnClickListener(this);
        followWxIconImage.setOnClickListener(this);
        he1ju_subscription_text.setOnClickListener(this);
        mFollowUsRlt.setOnClickListener(this);
        rlt_preview_show_text.setOnClickListener(this);
        clean_cache_rlt.setOnClickListener(this);
    }
    private void setupData() {
        // Trimmed so stray spaces from the layout text are not copied to the clipboard.
        WXSubscriptionText = he1ju_subscription_text.getText().toString().trim();
        // Shown as "V" plus versionName; for example, versionName 1.2.3 appears as V1.2.3.
        tv_setting_service_code.setText("V" + AbAppUtil.getPackageInfo(this).versionName);
        // The integer versionCode is turned into text by concatenating it with an empty string.
        tv_setting_build_code.setText(AbAppUtil.getPackageInfo(this).versionCode+"");
        // The cache label is computed before the four preference labels; each label method can
        // also be called again later to refresh one row.
        showCache();
        setGsm_tip();
        setSendmemoremindtip();
        setBlackbroadshowimage();
        setPreview_show_text();
    }
    private void showCache(){
        String appCache = getAppCache();
        clean_cache_text.setText(appCache);
    }
    /**
     * A missing key counts as true, so a fresh install shows the "on" text for this reminder.
     */
    public void setSendmemoremindtip(){
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        if(is_show_tip){
            send_memo_remind_tip.setText(R.string.open_send_memo_remind);
        }else {
            send_memo_remind_tip.setText(R.string.close_send_memo_remind);
        }
    }
    /**
     * Same pattern for the image-showing preference, whose key is "is_show_image": a missing key
     * means true and shows the "show" text.
     */
    public void setBlackbroadshowimage(){
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);
        if(is_show_tip){
            black_broad_show_image_tip.setText(R.string.show);
        }else {
            black_broad_show_image_tip.setText(R.string.no_show);
        }
    }
    /**
     * A missing "gsm_tip" key is treated as true. The matching dialog in onGsmSetting lists its
     * items in reverse order.
     */
    public void setGsm_tip(){
        Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip",true);
        if(gsm_tip){
            download_file_tip.setText(R.string.gsm);
        }else {
            download_file_tip.setText(R.string.gsm_no_tip);
        }
    }
    /**
     * A missing "preview_show_text" key is treated as true, which shows the "show" label.
     */
    public void setPreview_show_text(){
        Boolean preview_show_text = (Boolean) SharedPreferencesHelper.getInstance().getData("preview_show_text",true);
        if(preview_show_text){
            preview_show_text_tip.setText(R.string.show);
        }else {
            preview_show_text_tip.setText(R.string.no_show);
        }
    }
    @Override
    public void back(View v){
        finish();
    }
    /**
     * Opens the agreement page in WebActivity, which receives the page address as the intent's
     * data URI.
     */
    public void onService(View v){
        String url = "http://www.company.example/anteroom/res/UserAgreement_XHXS.html";
        Intent intent = new Intent(this, WebActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
    public void onBlackContacts(View v){
        Intent intent = new Intent(SettingActivity.this, BlackContactsActivity.class);
        startActivity(intent);
    }
    /**
     * Also called straight from the confirm button in onQuitAccount, so pressing confirm runs this
     * teardown directly.
     */
    @Override
    public void loginOutOnSuccess() {

        // Stops the audio/video context first, so no session keeps running after the user data
        // below is reset.
        QavsdkControl.getInstance().stopContext();
        // The message service is disconnected only when user.ContainsAll_JGTS() returns false;
        // when it returns true, the service stays connected.
        if(!GlobalData.getInstace().user.ContainsAll_JGTS()){
            RMessageService.getInstance().disConnectService();
        }

        // User data is reset before the TIM logout and before LoginActivity starts, so the login
        // screen begins with no user state.
        GlobalData.getInstace().resetUserLogInfo();
        TIMManager.getInstance().logout();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK leaves LoginActivity as the only activity in a fresh
        // task, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The "loginout" extra set to true lets LoginActivity tell a logout apart from a normal
        // launch.
        intent.putExtra("loginout", true);
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Four different ids (the follow row, the
        // subscription text, the follow layout and the icon) all run the same pair of steps.
        switch (v.getId())
        {

            case R.id.rlt_setting_send_memo_remind:
                sendMemoRemind();
                break;
            case R.id.rlt_setting_black_broad_show_image:
                showBlackBroadImage();
                break;
            case R.id.rlt_preview_show_text:
                previewShowText();
                break;
            case R.id.rlt_setting_about_us:
                //关于
                String url = "http://www.company.example/anteroom/res/AboutUs_XHXS.html";
                Intent intent = new Intent(this, WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.rlt_setting_version:
                //版本更新
                String productCode = "11001";
                // The product code and the two numbers are passed as they are. The answer comes
                // back later in onCheckVersionSuccess, not from this call.
                checkVersionPresenter.checkVersion(productCode, 2, 1);
                break;
            case R.id.rlt_setting_follow_us:
                //公众号
                showGoWX();
                copyText(WXSubscriptionText);
                break;
            case R.id.he1ju_subscription_text:
                //公众号
                showGoWX();
                copyText(WXSubscriptionText);
                break;
            case R.id.rlt_clean_cache:
                //清除缓存
                cleanCache();
                break;
            case R.id.follow_us_llt:
                //公众号
                showGoWX();
                copyText(WXSubscriptionText);
                break;
            case R.id.follow_wx_icon:
                //公众号
                showGoWX();
                copyText(WXSubscriptionText);
                break;
            case R.id.setting_btn_quit://退出
                // The later setCancelable(true) and setCanceledOnTouchOutside(true) calls override
                // the earlier false ones, so the sheet can still be dismissed. Each item opens its
                // own confirmation dialog rather than acting at once.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem(getString(R.string.quit_account), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        onQuitAccount();
                                    }
                                })
                        .addSheetItem(getString(R.string.close_app), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        closeApp();
                                    }
                                })
                        .setCancelable(true).setCanceledOnTouchOutside(true);
                actionSheetDialog.show();
                break;
        }
    }

    private void cleanCache() {
        // Nothing is deleted unless the positive button is pressed; cancel or a touch outside
        // leaves the files alone.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.is_clean_cache)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the shared photo directory, the file directory of the current
                        // user (keyed by user id) and the cache download directory. Afterwards
                        // showCache recomputes the size, so the label shows what is left.
                        DataCleanManager.cleanApplicationData(SettingActivity.this,Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo",Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/"+GlobalData.getInstace().user.getId(),AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()));
                        showCache();
                    }
                })
                .setNegativeButton(R.string.cancel,null)
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // getButton returns the buttons only after show() has run, which is why the color changes
        // come after show.
        Button negBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negBtn.setTextColor(getResources().getColor(R.color.font_black));
        Button posBtw = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posBtw.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Adds up four directory sizes: photo, the user's file directory, the cache download directory
     * and the external cache directory. The total is then formatted as readable text.
     */
    private String getAppCache() {
        long size = 0;
        // size is assigned only after all four sizes succeed, so any exception leaves it at 0 and
        // the label shows the formatted zero size.
        try {
            File picture_dir = new File(Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo");
            File download_dir = new File(Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/"+GlobalData.getInstace().user.getId());
            File package_file = new File(AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()));
            getApplicationContext().getCacheDir();
            File externalCacheDir = getApplicationContext().getExternalCacheDir();
            long externalCacheSize = DataCleanManager.getFolderSize(externalCacheDir);
            long picture_size = DataCleanManager.getFolderSize(picture_dir);
            long download_size = DataCleanManager.getFolderSize(download_dir);
            long package_size = DataCleanManager.getFolderSize(package_file);
            size = download_size+picture_size+externalCacheSize+package_size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DataCleanManager.getFormatSize(size);
    }

    /**
     * Preview setting dialog. A stored true pre-selects index 0 ("show") and false pre-selects
     * index 1. Picking an item saves it, refreshes the label and dismisses the dialog; cancelling
     * changes nothing.
     */
    private void previewShowText(){
        Boolean send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("preview_show_text",true);
        int checkItem;
        if(send_memo_remind){
            checkItem =0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setSingleChoiceItems(new String[]{getString(R.string.show), getString(R.string.no_show)}, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                // Index 0 maps to true and index 1 to false, matching the order of
                                // the items array above.
                                SharedPreferencesHelper.getInstance().saveData("preview_show_text",true);
                                break;
                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("preview_show_text",false);
                                break;
                            default:
                                break;
                        }
                        // Refreshes the label from the preference just saved, so the row matches
                        // the stored value.
                        setPreview_show_text();
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    /**
     * Same flow as previewShowText, for the "send_memo_remind" key, with the open and close
     * reminder strings as the two items.
     */
    private void sendMemoRemind(){
        Boolean send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        int checkItem;
        if(send_memo_remind){
            checkItem =0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setSingleChoiceItems(new String[]{getString(R.string.open_send_memo_remind), getString(R.string.close_send_memo_remind)}, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("send_memo_remind",true);
                                break;
                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("send_memo_remind",false);
                                break;
                            default:
                                break;
                        }
                        setSendmemoremindtip();
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    /**
     * Same flow for the "is_show_image" key. The chosen value is saved before
     * setBlackbroadshowimage reads it back for the label.
     */
    private void showBlackBroadImage(){
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);
        int checkItem;
        if(is_show_tip){
            checkItem =0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setSingleChoiceItems(new String[]{getString(R.string.show), getString(R.string.no_show)}, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("is_show_image",true);
                                break;
                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("is_show_image",false);
                                break;
                            default:
                                break;
                        }
                        setBlackbroadshowimage();
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label and holds only the given plain text, replacing whatever the
        // clipboard held before.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
    }

    private void showGoWX(){
        String follow_message = getString(R.string.follow_message);
        // String.format puts WXSubscriptionText into the placeholder of the follow_message
        // resource string.
        follow_message = String.format(follow_message,WXSubscriptionText);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(follow_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.go_wx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            // Builds a launcher intent aimed at the named package's main activity,
                            // which opens that app as if its icon had been tapped.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            Toast.makeText(SettingActivity.this,getString(R.string.no_wx_tip),Toast.LENGTH_LONG).show();
                        }
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // As in cleanCache, the buttons exist only after show(), so they are colored afterwards.
        Button negBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negBtn.setTextColor(getResources().getColor(R.color.font_black));
        Button posBtw = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posBtw.setTextColor(getResources().getColor(R.color.blue));
    }
    private void closeApp() {

        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_close_app)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On SDK versions above 7, sends the user to the home screen and then ends
                        // the process. On older versions, ActivityManager.restartPackage is used
                        // instead.
                        if (android.os.Build.VERSION.SDK_INT > 7) {
                            //home
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            // NEW_TASK is set so the home screen opens in its own task, apart from
                            // this app's task.
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);

                            //完全退出
                            onDestroy();
                            // Ends this app's own process, so no code after this line runs and
                            // every activity of the app goes with it.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {//如果SDK版本不大于7
                            ActivityManager am = (ActivityManager) SettingActivity.this
                                    .getSystemService(ACTIVITY_SERVICE);
                            am.restartPackage(getPackageName());
                        }
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * A second confirmation after the action sheet item; only the positive button leads to the
     * logout teardown.
     */
    private void onQuitAccount()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_quit_account)
                .setNegativeButton(R.string.cancel, null) .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginOutOnSuccess();
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * Items are listed as "no tip" first, then "tip", so a stored true pre-selects index 1. This
     * is the reverse of the other three dialogs.
     */
    public void onGsmSetting(View v){
        Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip",true);
        int checkItem ;
        if(gsm_tip){
            checkItem =1;
        }else {
            checkItem = 0;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setSingleChoiceItems(new String[]{getString(R.string.gsm_no_tip), getString(R.string.gsm)}, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                // Index 0 saves false and index 1 saves true, matching the
                                // reversed item order.
                                SharedPreferencesHelper.getInstance().saveData("gsm_tip",false);
                                break;
                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("gsm_tip",true);
                                break;
                            default:
                                break;
                        }
                        setGsm_tip();
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onCheckVersionSuccess(int IsForceUpdate, final String apkurl, final String newVersion, String update_introduction) {
        // A null newVersion does nothing at all, not even the "latest version" toast.
        if (newVersion != null) {
            String current_version =AbAppUtil.getPackageInfo(this).versionName;
            // split takes a regex, so the dot must be escaped. Both strings need at least two
            // numeric parts, or the parsing and indexing below fail.
            String[] current_versioncodes = current_version.split("\\.");
            String[] newVersions = newVersion.split("\\.");
            String new_build_vesion = null;
            // The build part is optional. When either side lacks it, two versions with equal major
            // and minor parts never count as an update.
            if(newVersions.length>2){
                new_build_vesion =newVersions[2];
            }
            Boolean update = false;
            // Compares major, then minor, then build. For example, current 1.2.3 against new
            // 1.2.10 gives build 3 < 10, so update is true. Current 1.3 against new 1.2.9 stops at
            // minor 3 > 2, so update stays false.
            if (Integer.parseInt(current_versioncodes[0]) < Integer.parseInt(newVersions[0])) {
                update = true;
            } else {
                if (Integer.parseInt(current_versioncodes[0]) == Integer.parseInt(newVersions[0])) {
                    if (Integer.parseInt(current_versioncodes[1]) < Integer.parseInt(newVersions[1])) {
                        update = true;
                    } else {
                        if (Integer.parseInt(current_versioncodes[1]) == Integer.parseInt(newVersions[1])) {
                            if (current_versioncodes.length > 2 && new_build_vesion != null && Integer.parseInt(current_versioncodes[2]) < Integer.parseInt(new_build_vesion)) {
                                update = true;
                            }
                        }
                    }
                }
            }
            if (update) {
                // The inflated layout supplies the close button and the text fields for the
                // current version, the new version and the update notes.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_version, null);
                ImageButton imgBtn_close = (ImageButton) view.findViewById(R.id.close);
                TextView tv_current_version = (TextView) view.findViewById(R.id.current_version);
                TextView tv_new_version = (TextView) view.findViewById(R.id.new_version);
                TextView tv_update_introduction = (TextView) view.findViewById(R.id.update_introduction);
                tv_current_version.setText(current_version);
                tv_new_version.setText(newVersion);
                tv_update_introduction.setText(update_introduction);

                dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setView(view).
                                setCancelable(false).
                                setPositiveButton(R.string.update_right_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An empty or null apkurl makes the button do nothing,
                                        // though in the non-forced case the dialog still
                                        // dismisses.
                                        if (apkurl != null && apkurl.length() > 0) {
                                            updateVersion(newVersion, apkurl);
                                        }
                                    }
                                })
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Must run after show() for getButton to return the button. In the forced branch,
                // the listener set on it replaces the default one that dismisses the dialog.
                Button posBtw = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                posBtw.setTextColor(getResources().getColor(R.color.blue));
                if (IsForceUpdate == 1) {
                    imgBtn_close.setVisibility(View.GONE);
                    // a forced update keeps the dialog open: the button only starts the download
                    posBtw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (apkurl != null && apkurl.length() > 0) {
                                updateVersion(newVersion, apkurl);
                            }
                        }
                    });
                } else {
                    // Only a non-forced update gets a working close button; the forced branch
                    // hides it instead.
                    imgBtn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            } else {
                // Shown whenever the server version is not newer, including when it is equal or
                // older.
                showToast(getString(R.string.latest_version_tip));
            }
        }
    }

    public void updateVersion(String newVersion,String downurl){
        // The first URL segment that contains "apk" becomes the file name. For example, "pkg/new
        // app.apk" gives "new app.apk". If no segment matches, the name falls back to "company_V"
        // plus the version, such as company_V2.1.0.apk.
        String[] appnames = downurl.split("/");
        String appName = "company_V"+newVersion +".apk";
        for(String name : appnames){
            if(name.contains("apk")){
                appName = name;
                break;
            }
        }
        // A relative path is prefixed with Constant.VERSION_FILE_URL; a full http or https URL is
        // used as it is.
        if(!downurl.startsWith("http")){
            downurl = Constant.VERSION_FILE_URL+downurl;
        }
        // Percent-encodes only the file-name part, so "new app.apk" becomes "new%20app.apk". With
        // the fallback name, which does not appear in the URL, the replace leaves the URL
        // unchanged.
        downurl = downurl.replace(appName,Uri.encode(appName));
        manager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downurl));
        // Allows only Wi-Fi, so on mobile data the download waits until Wi-Fi is available.
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        down.setShowRunningNotification(true);
        // Keeps the notification visible while downloading and after it completes, so the user can
        // open the file from there.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置下载时的通知栏文字
        down.setDescription(getString(R.string.new_version_downloading));
        //允许被媒体扫描录入
        down.allowScanningByMediaScanner();
        //设置mime类型
        down.setMimeType("application/vnd.android.package-archive");
        //设置在下载页面显示
        down.setVisibleInDownloadsUi(true);
        // The public "anteroom" directory is set only when external storage is mounted; otherwise
        // DownloadManager uses its default location.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //设置下载到公共目录的文件地址
            down.setDestinationInExternalPublicDir("anteroom",appName);
        }

        //将下载请求放入队列
        refernece = manager.enqueue(down);
        // The id is logged so it can be matched against the id that the completion receiver logs.
        Log.i("refernece",refernece+"");
    }
    /**
     * Static nested receiver that depends on the static manager and refernece set in
     * updateVersion; it has no link to any activity instance.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no download id, and it never equals an
            // id returned by enqueue.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("myDwonloadID",myDwonloadID+"");
            // Broadcasts for other downloads are ignored; only the APK queued last by
            // updateVersion triggers the install.
            if (refernece == myDwonloadID){
                Intent install = new Intent(Intent.ACTION_VIEW);
                // getUriForDownloadedFile returns null when the download did not succeed or cannot
                // be found, which leads to the toast branch.
                Uri downloadFileUri = manager.getUriForDownloadedFile(refernece);
                if(downloadFileUri==null){
                    Toast.makeText(context, R.string.no_download_file, Toast.LENGTH_SHORT).show();
                }else {
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because a receiver's context is not an activity, and
                    // starting an activity from it without this flag fails.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        }
    }

}
