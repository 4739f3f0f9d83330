/*
 * Lets the user pick a project member from a list made of the current user and the cached friends,
 * returns the checked rows to the caller, and may send a project verify apply for the first
 * checked person. friendInfos is the list the adapter shows and is filtered in place during
 * search, while allfriendInfos keeps the full list for filtering and reset. Check state lives in
 * the ListView by row position, so every change to friendInfos is followed by checkFriend, which
 * re-checks rows by matching member user ids to contact ids.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.SelectProjectMemberAdapter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectProjectMemberActivity extends MyBaseActivity implements SendVerifyApplyView,View.OnClickListener{
    /**
     * Members already chosen, passed in under "selectedMembers"; their user ids decide which rows
     * start checked, and a non-empty list adds the clear row.
     */
    private ArrayList<MemberInfo> selectMemberInfos;

    private ProjectInfo projectInfo;
    private ListView lv_members;

    /**
     * Full unfiltered row list, including the clear row and the current user; search filters from
     * it and reset copies it back.
     */
    private  ArrayList<FriendInfo>allfriendInfos;
    /**
     * The exact instance given to the adapter, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then shows the change.
     */
    private ArrayList<FriendInfo> friendInfos;

    private SelectProjectMemberAdapter projectSignAdapter;
    private  EditText et_search;
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private TextView btn_cancel;
    private RelativeLayout rlt_friend_top;

    private SendVerifyApplyPresenter sendVerifyApplyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_member);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        Intent intent = getIntent();
        projectInfo=(ProjectInfo)intent.getSerializableExtra("projectInfo");
        selectMemberInfos=(ArrayList<MemberInfo>)intent.getSerializableExtra("selectedMembers");

        sendVerifyApplyPresenter=new SendVerifyApplyPresenter(this);

        rlt_friend_top=(RelativeLayout) findViewById(R.id.project_sign_top);
        fl_search=(FrameLayout) findViewById(R.id.fl_search);
        fl_show_search=(FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel=(TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search=(EditText) findViewById(R.id.et_search);
        lv_members=(ListView)findViewById(R.id.lv_members);

        projectSignAdapter=new SelectProjectMemberAdapter(this);
        friendInfos =new ArrayList<>();
        allfriendInfos = new ArrayList<>();
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        Gson gson=new Gson();
        UserInfo user = GlobalData.getInstace().user;
        // The current user becomes a FriendInfo through a Gson JSON round trip that copies fields
        // with matching names; the contact id is then set from the user id so checkFriend and save
        // can match this row like a friend.
        FriendInfo mySelf=gson.fromJson(gson.toJson(user), FriendInfo.class);
        mySelf.setContactId(user.getId());
        friendInfos.add(0,mySelf);
        //清除签名要素此item
        if(selectMemberInfos.size()>0){
            // The clear row has only a remark name and no contact id, so in save the
            // RUtils.isEmpty test on its contact id can send it straight to finish instead of an
            // apply request.
            FriendInfo friendInfo=new FriendInfo();
            friendInfo.setRemarkName(getString(R.string.cannel_setting));
            friendInfos.add(0,friendInfo);
        }

        // Snapshot taken after both inserts, so filtering and reset keep the current user row and
        // the clear row.
        allfriendInfos.addAll(friendInfos);
        projectSignAdapter.setMemberInfos(friendInfos);
        lv_members.setAdapter(projectSignAdapter);

    }
    private void setupData(){
        checkFriend();

    }
    /**
     * For each selected member, checks the first row whose contact id equals the member's user id
     * and then stops for that member; e.g. selected user id "42" held by row 2 checks position 2,
     * and rows with no contact id never match.
     */
    private void checkFriend(){
        if(selectMemberInfos !=null && friendInfos !=null){
            for(int i=0;i< selectMemberInfos.size();i++){
                for(int j=0;j<friendInfos.size();j++){
                    if(selectMemberInfos.get(i).getUserId().equals(friendInfos.get(j).getContactId())){
                        lv_members.setItemChecked(j, true);
                        break;
                    }
                }
            }
        }
    }

    private void setupClick(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit filters again using the trimmed text.
                searchBlackContacts(editable.toString().trim());

            }
        });
        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap saves at once with whatever rows are checked at that moment.
                save(null);
            }
        });
    }
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Gathers the checked rows in list order and returns them with RESULT_OK, then uses only the
     * first one to decide between sending a project apply and finishing.
     */
    public void save(View view) {
        // This local list hides the field; this.friendInfos below means the list currently shown.
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        if(lv_members.getCheckedItemCount()>0){
            if(friendInfos==null) {
                friendInfos = new ArrayList<>();
            }
            friendInfos.clear();
            // Checked positions refer to the shown list, which may be a filtered subset of
            // allfriendInfos.
            for (int i= 0;i< this.friendInfos.size();i++) {
                if (lv_members.isItemChecked(i)) {
                    friendInfos.add(this.friendInfos.get(i));
                }
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedMembers", friendInfos);
            // The result is set before any request, so the caller gets the selection whether the
            // activity ends here or in onSendVerifyApplySuccess.
            setResult(RESULT_OK, returnIntent);
            SubProjectInfo subProjectInfo = null;
            MemberInfo memberInfo=null;
            // Prefers the sub project with inner code "1"; with inner codes "2","1" the second is
            // chosen, and with "2","3" the fallback below picks the first.
            for(SubProjectInfo subProject:projectInfo.subProjectInfos){
                if(subProject.getInnerCode().equals("1")){
                    subProjectInfo=subProject;
                    break;
                }
            }
            if(subProjectInfo==null&& projectInfo.subProjectInfos.size()>0)
                subProjectInfo=projectInfo.subProjectInfos.get(0);
            if(subProjectInfo!=null)
                memberInfo=GlobalData.getInstace().getUserFromGroupByUserId(friendInfos.get(0).getContactId(),subProjectInfo);
            // An apply is sent only when the first checked person is not found in that sub
            // project's group, has a contact id, and a sub project exists; the message argument is
            // empty.
            if(memberInfo==null&&!RUtils.isEmpty(friendInfos.get(0).getContactId())&&subProjectInfo!=null){
                sendVerifyApplyPresenter.sendProjectVerifyApply(projectInfo.getId(),projectInfo.getTXGroupId(),subProjectInfo.getId(),subProjectInfo.getTXGroupId(),subProjectInfo.getName(),friendInfos.get(0).getContactId(),friendInfos.get(0).getTXUserId(),"");
            }else {
                finish();
            }

        }else {
            // With nothing checked the activity stays open and only shows a toast.
            showToast(getString(R.string.select_atleast_onesigner));
        }
    }

    @Override
    public void onSendVerifyApplySuccess() {
        // Closes once the presenter reports the apply was sent.
        finish();
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()) {
           case R.id.fl_search:
               showSearchEdit();
               break;
           case R.id.btn_hide_search:
               hideSearchEdit();
           default:
               break;
       }


    }
    private void showSearchEdit(){
        rlt_friend_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        searchBlackContacts("null");
    }

    private void showKeyBord(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord(){
        // peekDecorView can return null before the window's views exist; the window token from it
        // is needed to hide the keyboard.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void hideSearchEdit(){
        // setText fires the text watcher and filters first; resetBlackContacts below then restores
        // the full list whatever that filter left.
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);

        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);

        hidkeyBord();
        resetBlackContacts();
    }


    /**
     * Checks are cleared because filtering shifts positions; after the adapter refresh, selected
     * members are re-checked at their new positions.
     */
    public void searchBlackContacts(String searchstring){
        setSearchBlackContacts(searchstring);
        lv_members.clearChoices();
        projectSignAdapter.notifyDataSetChanged();
        checkFriend();
    }
    public void setSearchBlackContacts(String searchstring){
        if (friendInfos == null){
            friendInfos = new ArrayList<FriendInfo>();
        }
        friendInfos.clear();
        // Empty text leaves the list empty; otherwise a row stays when its phone, remark name or
        // nickname contains the text as a case-sensitive substring, e.g. "138" matches phone
        // "13800001111".
        if(!RUtils.isEmpty(searchstring)) {
            for (FriendInfo friendInfo : allfriendInfos) {
                if (RUtils.filerEmpty(friendInfo.getRegisterMobilePhone()).contains(searchstring) || RUtils.filerEmpty(friendInfo.getRemarkName()).contains(searchstring) || RUtils.filerEmpty(friendInfo.getNickName()).contains(searchstring)) {
                    friendInfos.add(friendInfo);
                }
            }
        }
    }

    public void resetBlackContacts(){
        getAllBlackContactInfos();
        projectSignAdapter.notifyDataSetChanged();
        checkFriend();
    }
    public void getAllBlackContactInfos(){
        friendInfos.clear();
        friendInfos.addAll(allfriendInfos);
    }
}
