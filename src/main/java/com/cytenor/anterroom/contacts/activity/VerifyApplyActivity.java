/*
 * Shows the signed-in user's verification applications and lets the user accept one, delete one or
 * open the applicant's profile. The list is taken from GlobalData during setup and handed to a
 * VerifyApplyAdapter, which calls back into this activity through VerifyApplyLvListener. Accepting
 * goes through VerifyApplyPresenter and comes back through onAcceptVerifyApplySuccess. Opening an
 * entry with no loaded user goes through GetUserInfoPresenter and comes back through
 * onGetUserInfoSuccess. Changes are written through RDBAccessService, and the isChanging flag with
 * the GlobalHelper listener decides when a change notice refreshes the adapter.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnVerifyApplyChangeListener;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.Listener.VerifyApplyLvListener;
import com.cytenor.anterroom.contacts.View.VerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.VerifyApplyAdapter;
import com.cytenor.anterroom.contacts.presenter.VerifyApplyPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;

/**
 * One instance takes the adapter's row callbacks, both presenters' result callbacks and the global
 * change notice, so every event of this screen ends up in this class.
 */
public class VerifyApplyActivity extends MyBaseActivity implements View.OnClickListener, VerifyApplyLvListener, VerifyApplyView, OnVerifyApplyChangeListener, MainView{

    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private Button btn_cancel;
    private EditText et_search;
    private SwipeMenuRecyclerView lv_newContact;
    private VerifyApplyAdapter verifyApplyAdapter;
    /**
     * After getNotDeletedInfos this holds the same list object as GlobalData.verifyApplyInfos, so
     * removing an entry here also removes it from the global list.
     */
    public ArrayList<VerifyApplyInfo> verifyApplyInfos;
    private VerifyApplyPresenter verifyApplyPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private RelativeLayout rlt_newContact_top;
    /**
     * Set to true only while this screen is changing an entry itself; OnVerifyApplyChangeListener
     * refreshes the adapter only while it is true, and executeVerifyApplyChangeListener broadcasts
     * only while it is false.
     */
    private Boolean isChanging = false;
    /**
     * The button and row position of the most recent accept tap, stored so the asynchronous
     * success callback knows which row to update; a second tap before the result overwrites both.
     */
    private Button btn_accept;
    private int accept_position;
    private RDBAccessService dbService = RDBAccessService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contact);
        setUpView();
        setUpClick();
        // The presenters must exist before the adapter's accept or item callbacks can run, because
        // those callbacks call them directly.
        setupPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterVerifyApplyChangeListener();
    }

    @Override
    protected void onResume() {
        // The listener is registered on every resume and removed in onDestroy; the stored
        // has_new_apply_verify flag is set to false each time this screen comes to the front.
        registerVerifyApplyChangeListener();
        SharedPreferencesHelper.getInstance().saveData("has_new_apply_verify",false);
        super.onResume();
    }

    private void setUpView(){
        setupTopView();
        setupSearchView();
        setupListView();
    }

    private void setupTopView(){
        rlt_newContact_top = (RelativeLayout) findViewById(R.id.newContact_top);
    }

    private void setupSearchView(){
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    private void setupListView(){
        lv_newContact = (SwipeMenuRecyclerView) findViewById(R.id.lv_newContact);
        lv_newContact.setLayoutManager(new LinearLayoutManager(this));
        lv_newContact.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();

        // Remove, move and change animations run for 50 ms, so a deleted row and the rows that
        // shift after it settle quickly.
        defaultItemAnimator.setRemoveDuration(50);
        defaultItemAnimator.setMoveDuration(50);
        defaultItemAnimator.setChangeDuration(50);

        lv_newContact.setItemAnimator(defaultItemAnimator); //设置ItemAnimator
        verifyApplyAdapter = new VerifyApplyAdapter(this);
        // This must run before setVerifyApplyInfos; otherwise the adapter would receive a null
        // list.
        getNotDeletedInfos();
        verifyApplyAdapter.setVerifyApplyInfos(verifyApplyInfos);
        verifyApplyAdapter.setVerifyApplyLvListener(this);
        lv_newContact.setAdapter(verifyApplyAdapter);

    }


    private void setUpClick(){

    }

    private void setupPresenter(){
        verifyApplyPresenter = new VerifyApplyPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.fl_search:
                Intent intent = new Intent(this, AddNewContactActivity.class);
                // ApplyType 6 is the value for which AddNewContactAdapter binds ProjectInfo rows.
                intent.putExtra("ApplyType", 6);
                this.startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Hides the top bar and the search entry, shows the search field, gives it focus and opens the
     * keyboard.
     */
    private void showSearchEdit(){
        rlt_newContact_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();

    }

    private void hideSearchEdit(){
        rlt_newContact_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
    }

    //显示键盘
    private void showKeyBord(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing HIDE_NOT_ALWAYS as the hide flag lets a later hide request close a keyboard that
        // was opened this way.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //隐藏键盘
    private void hidkeyBord(){
        // peekDecorView returns null while the window has no decor view yet, and in that case
        // there is no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 判断是否在有效范围点击
     * @param v
     * @param event
     * @return
     */
    public boolean inRangeOfView(View v, MotionEvent event) {
        // The bounds are taken from the view's left and top within its parent, and the edges count
        // as inside: with left 10 and width 100, an event x from 10 to 110 is in range.
        int x = v.getLeft();
        int y = v.getTop();
        if (event.getX() < (double) x||event.getX() > (double) (x + v.getWidth())
                ||event.getY() < (double) y ||event.getY() > (double) (y + v.getHeight())) {
            return false;
        } else {
            return true;
        }

    }

    public void getNotDeletedInfos() {
        verifyApplyInfos = GlobalData.getInstace().verifyApplyInfos;
    }

    @Override
    public void onAcceptVerifyApplyListener(View v, VerifyApplyInfo verifyApplyInfo, int position) {
        // The position and button are stored before the request starts, because the result
        // callback carries no row information.
        accept_position = position;
        String token = GlobalData.getInstace().user.getToken();
        String userId = GlobalData.getInstace().user.getId();
        String applyId = verifyApplyInfo.getId();
        // The state value 1 is the same value that onAcceptVerifyApplySuccess later writes into
        // the local entry.
        int state = 1;
        btn_accept = (Button) v;  //拿到点击的btn对象 用于后面改变状态
        verifyApplyPresenter.acceptVerifyApply(token,userId,applyId,state);
    }

    @Override
    public void onDeleteVerifyApplyListener(final int position,final VerifyApplyInfo verifyApplyInfo) {
        final AlertDialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_remove).setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed from the list and the adapter only if the database
                        // update reports success; otherwise the entry stays shown, although its
                        // isDelete field is already set to 1.
                        isChanging = true;
                        verifyApplyInfo.setIsDelete(1);
                        boolean result = dbService.updateInfo(verifyApplyInfo);
                        if (result){
                            verifyApplyInfos.remove(verifyApplyInfo);
                            verifyApplyAdapter.notifyItemRemoved(position);
                            // This rebinds every row from the removed position onward, so rows
                            // that moved up get their new positions for later delete and accept
                            // callbacks.
                            verifyApplyAdapter.notifyItemRangeChanged(position,verifyApplyInfos.size());
                        }
                        isChanging = false;
                    }
                }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClickItemVerifyFriendInfo(UserInfo userInfo,String id) {
        // A null userInfo means the applicant has not been loaded, so it is fetched by id and the
        // profile opens from onGetUserInfoSuccess using the same bundle keys.
        if (userInfo == null){
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),id);
        }else {
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }

    }

    @Override
    public void onAcceptVerifyApplySuccess() {
        // isChanging is set for the whole update, so a change notice that arrives during it makes
        // OnVerifyApplyChangeListener redraw the list.
        isChanging = true;
        btn_accept.setBackgroundResource(android.R.color.transparent);
        btn_accept.setClickable(false);
        btn_accept.setText(R.string.already_add_friend);
        btn_accept.setTextColor(Color.rgb(0,0,0));
        // The entry is read by the stored position, so it is the entry that was tapped only if the
        // list has not changed since the tap.
        VerifyApplyInfo verifyApplyInfo = verifyApplyInfos.get(accept_position);
        verifyApplyInfo.setState(1);
        dbService.updateInfo(verifyApplyInfo);
        executeVerifyApplyChangeListener();
        isChanging = false;
    }

    @Override
    public void OnVerifyApplyChangeListener() {
        // Notices that arrive while isChanging is false leave the adapter unchanged.
        if (isChanging){
            verifyApplyAdapter.notifyDataSetChanged();
        }

    }

    public void registerVerifyApplyChangeListener(){
        GlobalHelper.getInstance().registerVerifyApplyChangeListener(this);
    }
    public void unregisterVerifyApplyChangeListener(){
        GlobalHelper.getInstance().unregisterVerifyApplyChangeListener(this);
    }
    public void executeVerifyApplyChangeListener(){
        // The global broadcast is sent only while no local change is in progress.
        if (!isChanging){
            GlobalHelper.getInstance().executeVerifyApplyChangeListener();
        }

    }


    /**
     * Required by MainView; this screen takes no action on company, project or invitation results.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String id) {

    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

        // The profile is passed as a Serializable under "friendInfo" inside a bundle stored as
        // "bd", the same layout as in onClickItemVerifyFriendInfo.
        Intent intent = new Intent(this,FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);

    }

    @Override
    public void GetProjectInfoSuccess() {

    }
}
