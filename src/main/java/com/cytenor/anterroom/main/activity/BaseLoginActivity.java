/*
 * Drives login and the data-loading chain that follows it. It acts as the view callback for the
 * login presenter and the seven data presenters it creates in onCreate. After loginOnSuccess, it
 * refreshes data from the network, clears and refills the local database tables, or falls back to
 * the local cache, depending on the global cache flag and network availability.
 * getProjectsOnSuccess starts a second wave of requests behind a progress dialog.
 * getBlackContactsOnSuccess ends the chain by marking the user logged in and opening the main
 * screen. A touch hook also hides the soft keyboard when the user taps outside a focused text
 * field.
 */
package com.cytenor.anterroom.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetBlackContactsPresenter;
import com.cytenor.anterroom.common.presenter.GetCompanysPresenter;
import com.cytenor.anterroom.common.presenter.GetFriendsPresenter;
import com.cytenor.anterroom.common.presenter.GetGroupsPresenter;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.presenter.GetSpacesPresenter;
import com.cytenor.anterroom.common.presenter.GetVerifyApplysPresenter;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.common.view.GetCompanysView;
import com.cytenor.anterroom.common.view.GetFriendsView;
import com.cytenor.anterroom.common.view.GetGroupsView;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.rcommon.RDBAccessService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class BaseLoginActivity extends MyBaseActivity implements GetBlackContactsView, LoginView , GetCompanysView,GetProjectsView ,GetGroupsView,GetFriendsView,GetVerifyApplysView,GetSpacesView {

    public LoginPresenter loginPresenter;
    private GetCompanysPresenter companysPresenter;
    private GetProjectsPresenter projectsPresenter;
    private GetGroupsPresenter groupsPresenter;
    private GetFriendsPresenter friendsPresenter;
    private GetVerifyApplysPresenter verifyApplysPresenter;
    private GetSpacesPresenter spacesPresenter;
    private GetBlackContactsPresenter getBlackContactsPresenter;

    /**
     * Overwritten from the launching intent in onCreate, and becomes null when that extra is
     * absent.
     */
    private String targetActivity = "";//跨屏跳转
    /**
     * Static, so the flag is shared across instances; it is passed to the main screen as the
     * "conflict" extra.
     */
    public static boolean isConflict = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared each time this screen is created.
        GlobalData.getInstace().isNetCache = false;
        // Each presenter receives this activity as its view, so its results arrive through the
        // matching OnSuccess callbacks below.
        loginPresenter = new LoginPresenter(this);
        companysPresenter = new GetCompanysPresenter(this);
        projectsPresenter = new GetProjectsPresenter(this);
        groupsPresenter = new GetGroupsPresenter(this);
        friendsPresenter = new GetFriendsPresenter(this);
        verifyApplysPresenter = new GetVerifyApplysPresenter(this);
        spacesPresenter = new GetSpacesPresenter(this);
        getBlackContactsPresenter = new GetBlackContactsPresenter(this);
        targetActivity = getIntent().getStringExtra("targetActivity");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so moves and releases do not trigger hiding again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Focus on a non-text view, or no focus at all, leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict. For a field at left 100, top 400, 300 wide and 80 high, a
            // tap at (250, 450) keeps the keyboard. A tap at (250, 600), or exactly on an edge
            // such as x = 100, hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void HideSoftInput(IBinder token) {
        // A view not attached to a window has a null token, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void getBlackContactsOnSuccess() {
        // Marks the session logged in just before opening the main screen, which is the last step
        // of the loading chain.
        GlobalData.getInstace().isLogined = true;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("conflict", isConflict);
        startActivity(intent);
    }

    @Override
    public void getSpacesOnSuccess() {

    }

    @Override
    public void loginOnSuccess() {
        // Without local cache support this path needs the network; when none is available only a
        // message is shown and the chain stops here.
        if(!GlobalData.getInstace().isSupportLocalCache){
            if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                loginPresenter.getServiceURL();
                loginPresenter.getAppInvitationMessage();
                loginPresenter.getDictionariesByConditions();
                loginPresenter.getCitiesAndHotCities();
                companysPresenter.getCompanys();
                projectsPresenter.getProjects();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Requests client projects ordered by creation date, newest first.
                    jsonObject.put("OrderBy","pl.CreateDate DESC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                projectsPresenter.getProjectsForClient(jsonObject);
                groupsPresenter.getGroups();
            }else{
                Toast.makeText(getBaseContext(),R.string.notify_no_network,Toast.LENGTH_LONG).show();
            }
        }else{
            if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                // Opens one writable connection and wipes the cached member, sub-project, group,
                // project, attention-space and my-space tables. It then closes the connection, so
                // fresh server data replaces the old rows.
                RDBAccessService.getInstance().getGroupInsideDao().startWritableDatabase(true);
                RDBAccessService.getInstance().getMemberInsideDao().deleteAll();
                RDBAccessService.getInstance().getSubProjectInsideDao().deleteAll();
                RDBAccessService.getInstance().getGroupInsideDao().deleteAll();
                RDBAccessService.getInstance().getProjectInsideDao().deleteAll();
                RDBAccessService.getInstance().getAttentionSpaceInsideDao().deleteAll();
                RDBAccessService.getInstance().getMySpaceInsideDao().deleteAll();
                RDBAccessService.getInstance().getGroupInsideDao().closeDatabase();
                loginPresenter.getServiceURL();
                loginPresenter.getAppInvitationMessage();
                loginPresenter.getDictionariesByConditions();
                loginPresenter.getCitiesAndHotCities();
                companysPresenter.getCompanys();
                projectsPresenter.getProjects();
                groupsPresenter.getGroups();

            }else{
                // With no network, data comes from the local cache instead of the server.
                new LocalCache();
                LocalCache.getLocalCache();
            }
        }

    }

    @Override
    public void getCityListSuccess() {

    }

    @Override
    public void getProjectsOnSuccess() {
        // Shows the login progress dialog while the second wave of requests runs.
        showProgressDialog();
        spacesPresenter.getSpaces();
        spacesPresenter.getUserAttentionSpaces();
        verifyApplysPresenter.getVerifyApplys();
        friendsPresenter.getFriends();
        getBlackContactsPresenter.getBlackContacts();
    }

    @Override
    public void getProjectsForClientOnSuccess() {
    }

    @Override
    public void getGroupsOnSuccess() {

    }

    @Override
    public void getCompanysOnSuccess() {

    }

    @Override
    public void getVerifyApplysOnSuccess() {

    }

    @Override
    public void getFriendsViewOnSuccess() {

    }

    @Override
    public void showProgressDialog() {
        // A new dialog is created only when none exists or the previous one is not showing, so
        // repeated calls do not stack dialogs.
        if (pg == null || !pg.isShowing()) {
            pg = new ProgressDialog(BaseLoginActivity.this, ProgressDialog.THEME_TRADITIONAL);
            pg.setTitle(R.string.logining);
            pg.setMessage(getString(R.string.wait));
            pg.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
