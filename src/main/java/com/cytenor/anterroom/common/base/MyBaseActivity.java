/*
 * Base activity shared by the app's screens. It keeps the static GlobalData activity list and
 * MyApplication.currentActivity pointing at live instances. It shows a blocking wait spinner and
 * toasts for presenters through BaseView, and it stores GlobalData in a global.dat file in the
 * cache dir. When the system recreates activities from saved state, only MainActivity and
 * BaseLoginActivity stay open, and MainActivity reloads GlobalData from that file and logs in
 * again by phone. MainActivity's onSaveInstanceState writes the file on a background thread and
 * onCreate reads it back, so the file carries GlobalData across recreation.
 */
package com.cytenor.anterroom.common.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.view.LoginView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MyBaseActivity extends AbActivity implements BaseView,LoginView
{
    /**
     * Static, so it holds the simple class name of whichever activity ran onCreate last, not
     * necessarily this instance.
     */
    public static String TAG = "";
    /**
     * Shared by every subclass: onResume sets it true, while onStop and onDestroy set it false.
     */
    public static boolean isForeground = false;
    /**
     * Evaluated once when the class loads, from the external storage root at that moment.
     */
    public static String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo/";
    public static int currentMainTitle;
    /**
     * Spinner reused by showProgressDialog and closed by hideProgressDialog; it is null until
     * first shown.
     */
    public ProgressDialog pg = null;
    public TextView tv_back_desc;
    private LoginPresenter loginPresenter;
    /**
     * Backs isDestroyed() on API levels below 17, where the framework method is not available.
     */
    private boolean mIsDestoryed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first so the log line further down already uses this subclass's name.
        TAG = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating this activity rather than starting it
        // fresh.
        if (savedInstanceState != null) {
            // Other screens finish at once and return before registering, so they never enter the
            // activities list or become currentActivity.
            if (!(this instanceof MainActivity) && !(this instanceof BaseLoginActivity)) {
                finish();
                return;
            }
            // MainActivity被异常销毁,将再次加载保存在global.dat中的全局数据，例如登入人信息
            if (this instanceof MainActivity) {
                LocalCache.getLocalConstantCache();
                // Must run before the login below, which reads the user's mobile phone from the
                // restored GlobalData; if reading fails, the login uses whatever user the current
                // GlobalData already holds.
                getGlobalData();

                if (loginPresenter == null) {
                    loginPresenter = new LoginPresenter(this);
                }

                loginPresenter.loginByPhone(GlobalData.getInstace().user.getMobilePhone(), "",2,101);
            }
        }
        Log.e(TAG,"onCreate updating currentActivity");
        // Set here and again in onResume so currentActivity tracks the screen most recently
        // created or brought back.
        MyApplication.getInstance().currentActivity = this;
        GlobalData.getInstace().activities.add(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        Log.d("HELLO", "HELLO：当Activity被销毁的时候，不是用户主动按back销毁，例如按了home键");
        super.onSaveInstanceState(savedInstanceState);

        // Only MainActivity saves: it empties the activities list and writes GlobalData on a new
        // thread so the callback does not wait on file I/O.
        if (this instanceof MainActivity) {
            GlobalData.getInstace().activities.clear();
            savedInstanceState.putBoolean("SaveGlobalData", true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveGlobalData();
                }
            }).start();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop()
    {
        isForeground=false;
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        isForeground=true;
        super.onResume();
        // Re-pointed here because returning to an existing activity does not run onCreate again.
        MyApplication.getInstance().currentActivity = this;
        hideMsgIputKeyboard();
        updateBackDesc();
    }

    public void updateBackDesc()
    {
        tv_back_desc = (TextView)findViewById(R.id.tv_back_desc);
        // Clears the back label only when a user is logged in and this activity is second in the
        // list.
        if(tv_back_desc != null && GlobalData.getInstace().isLogined && isLastSecond()){
            tv_back_desc.setText("");
        }
    }

    public boolean isLastSecond(){
        // True only for the entry at index 1 of the list, which onCreate fills in creation order;
        // with [MainActivity, Detail], Detail gets true and MainActivity false, and with a single
        // entry the size check fails.
        return GlobalData.getInstace().activities.size()>1 && this == GlobalData.getInstace().activities.get(1);
    }
    @Override
    protected void onDestroy()
    {
        isForeground=false;
        mIsDestoryed = true;
        // Removing here keeps the list limited to live activities, which isLastSecond depends on.
        GlobalData.getInstace().activities.remove(this);
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void back(View v) {
        hideMsgIputKeyboard();
        finish();
    }

    @Override
    public boolean isDestroyed(){
        if(Build.VERSION.SDK_INT >= 17){
            return super.isDestroyed();
        }else{
            return mIsDestoryed;
        }
    }

    @Override
    public void showToast(String msg)
    {
        // Closes any wait spinner first so the message does not appear behind it.
        hideProgressDialog();
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressDialog() {
        // A call while a spinner is already showing does nothing, so repeated calls never stack
        // dialogs.
        if (pg == null || !pg.isShowing())
        {
            // 5: device default light dialog theme
            pg = new ProgressDialog(this, 5);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(false);
            // Neither back nor touches outside close it; only hideProgressDialog does.
            pg.setCancelable(false);
            pg.show();
        }
    }

    @Override
    public void hideProgressDialog()
    {
        // Guarded so it can be called when nothing is showing, as onDestroy and showToast do.
        if (pg != null && pg.isShowing())
        {
            pg.dismiss();
        }
    }

    @Override
    public void loginOnSuccess() {
        hideProgressDialog();
    }
    @Override
    public void getCityListSuccess() {

    }

    @Override
    public void onFile() {

    }

    /**
     * 判断检测SD卡状态
     * @return true:说明SD卡正常挂载，false:说明SD卡挂载失败
     */
    public boolean IsSDCardOK()
    {
        String szSDState = Environment.getExternalStorageState();
        // Only a fully mounted card counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(szSDState);
    }

    /**
     * 获得SD卡路径
     * @return 遇错返回空（null）字符串,成功则返回正确的路径字符串
     */
    public String GetSDCardPath()
    {
        String szRealPath = null;

        //检测
        if(IsSDCardOK())
            //获取路径
            szRealPath = Environment.getExternalStorageDirectory().getPath();


        return szRealPath;
    }

    /**
     * 创建文件夹
     * @param szpath SD卡下的相对路径，如：20140711/1583_1_1.jpg
     *
     * @return 1：路径文件夹已存在或创建成功
     *         -1：路径为空、SD卡检测错误或创建文件夹失败
     */
    public int CreateFileToSDCard(String szpath)
    {
        if(szpath==null || szpath.equals(""))
        {
           Log.e("DF-CreateFileToSDCard", "路径null");
            return -1;
        }

        //判断检测SD卡状态
        String szSDCardPath = GetSDCardPath();

        if(szSDCardPath == null || szSDCardPath.equals(""))
        {
           Log.e("DF-CreateFileToSDCard", "sdcard检测失败！");
            return -1;
        }
        //创建路径的文件夹，根据路径参数。
        File savepath =new File(szSDCardPath+"/"+szpath);
        // Starts true, so an existing path counts as success without checking that it is a
        // directory.
        boolean bpathok=true;

        if(!savepath.exists())
        {
            bpathok = savepath.mkdirs();
        }
        if(bpathok) return 1;//路径文件夹可用
        else return -1;//创建路径文件夹失败。
    }

    public void hideMsgIputKeyboard() {
        // Does nothing when the window's soft input mode is exactly STATE_HIDDEN.
        if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // The focused view supplies the window token; with nothing focused, the keyboard is
            // left as it is.
            if(getCurrentFocus() != null) {
                InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void saveGlobalData() {
        // Same path as in getGlobalData, so the two must stay in step.
        File file = new File(getApplicationContext().getCacheDir() + File.separator + "global.dat");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fs = new FileOutputStream(file.toString());
            ObjectOutputStream os = new ObjectOutputStream(fs);
            // Serializes the whole singleton with Java serialization; any IOException, including
            // NotSerializableException, is only printed.
            os.writeObject(GlobalData.getInstace());
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGlobalData() {
        File file = new File(getApplicationContext().getCacheDir() + File.separator + "global.dat");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        try {
            if (!file.exists()) {
                // A freshly created empty file makes ObjectInputStream throw an IOException, which
                // is printed and leaves the current GlobalData in place.
                file.createNewFile();
            }

            FileInputStream fs = new FileInputStream(file.toString());
            ObjectInputStream is = new ObjectInputStream(fs);
            GlobalData data = (GlobalData) is.readObject();
            is.close();
            if (data != null) {
                // The singleton is replaced only after a complete, successful read.
                GlobalData.setmGlobalData(data);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
