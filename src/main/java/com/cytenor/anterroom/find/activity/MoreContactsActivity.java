/*
 * Screen for picking contacts to share with or to chat with. The full friend list from GlobalData
 * is given first letters, sorted, and shown in an indexable list whose header opens
 * SelectGroupActivity; typing in the search box swaps the list for substring matches. Each pick is
 * kept twice: as a RecommendCommonInfo in selectCommonInfos, which drives the avatar strip and the
 * confirm button, and as a FriendInfo in selectFriendInfos, which is used to build a group. In
 * multiple mode, confirm returns the selection as the activity result. In single mode, one pick is
 * returned, while several either reopen an existing group with exactly those members or create a
 * group, add the members and return it.
 */
package com.cytenor.anterroom.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.CreateGroupPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.find.adapter.RecommendFriendAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreContactsActivity extends MyBaseActivity implements RecommendFriendAdapter.RecommendFriendAdapterListener, TextWatcher, View.OnClickListener,CreateGroupView,BaseGroupInfoView {


    private Button mConfirmBtn;
    /**
     * This same list instance is handed to the adapter in setupData, so getAllFriendInfos and
     * searchFriend refill it in place and then only notify the adapter.
     */
    private ArrayList<FriendInfo> friendInfos;
    private String select_type;     //选择好友的分类，分为多选和单选，多选为分享时选择，单选位创建群组
    private IndexableListView mSelectFriendLv;
    private RecommendFriendAdapter recommendFriendAdapter;
    /**
     * Holds the same friends as selectCommonInfos but as FriendInfo objects. addGroupChat builds
     * the group from this list, not from selectCommonInfos.
     */
    private ArrayList<FriendInfo> selectFriendInfos; //选择的好友个数集合
    private ArrayList<RecommendCommonInfo> selectCommonInfos; //选择的分享通用数据类
    private ArrayList<RecommendCommonInfo> containComonInfoList; //包含菜单中的recommendCommonInfo
    private LinearLayout menuLinerLayout;
    private EditText mSearchEdit;
    private LinearLayout mSelectGroupLlt;   //选择群组的Layout
    private TextView mHeadViewText;         //headview的标题
    private TextView mHeadViewNearChatText; //headview的副标题
    private View mHeadView;

    private static final int MORECONTACTS = 10;
    private static final int SELECTGROUP = 11;

    /**
     * Read only in setupView, where it is still false, so the header is always added on creation.
     * After that, afterTextChanged adds or removes the header itself.
     */
    private boolean isSearch = false; //判断是否搜索

    private ArrayList<RecommendCommonInfo> commonInfoList;

    private ImageView iv_search;

    /**
     * Used both as the adapter's btnType and as request codes for SelectGroupActivity in
     * selectGroup and onActivityResult.
     */
    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;

    private CreateGroupPresenter createGroupPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;

    /**
     * Filled by addGroupChat and read later by onCreateGroupSuccess, together with memberInfos.
     * Both must stay unchanged while a group is being created.
     */
    private JSONArray jsonArray; //整理好的array
    private ArrayList<MemberInfo> memberInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_contacts);
        // setupView must run before setupData because updateView touches the button, the search
        // icon and the list. setupIntent must also run before setupData, which reads select_type
        // and the lists that setupIntent creates.
        setupView();
        setupIntent();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        createGroupPresenter = new CreateGroupPresenter(this);
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);

        if (selectFriendInfos == null){
            selectFriendInfos = new ArrayList<>();
        }
        if (selectCommonInfos == null){
            selectCommonInfos = new ArrayList<>();
        }

        if (memberInfos == null){
            memberInfos = new ArrayList<>();
        }

        if (containComonInfoList == null){
            containComonInfoList = new ArrayList<>();
        }

        Intent intent = getIntent();
        select_type = intent.getStringExtra("select_type");
        // Optional initial selection. It is null when the caller passes none.
        commonInfoList = (ArrayList<RecommendCommonInfo>) intent.getSerializableExtra("selectCommonList");
    }

    private void setupView() {
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        iv_search = (ImageView) findViewById(R.id.search_image);
        mSelectFriendLv = (IndexableListView) findViewById(R.id.friend_listView);
        mSearchEdit = (EditText) findViewById(R.id.share_friend_search);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mHeadView = LayoutInflater.from(this).inflate(R.layout.recommand_header_view, null);
        mSelectGroupLlt = (LinearLayout) mHeadView.findViewById(R.id.more_contact_llt);
        mHeadViewText = (TextView) mHeadView.findViewById(R.id.head_view_text);
        mHeadViewNearChatText = (TextView) mHeadView.findViewById(R.id.head_view_near_chat_text);
        mHeadViewNearChatText.setVisibility(View.GONE);
        mHeadViewText.setText(R.string.select_one_group);
        if (!isSearch){ //如果不是在搜索状态，那么就把选择群组添加进来
            mSelectFriendLv.addHeaderView(mHeadView);
        }
        mSelectFriendLv.setFastScrollEnabled(true);
    }



    private void setupData() {

        if (commonInfoList!=null){
            selectCommonInfos.addAll(commonInfoList);
        }

        recommendFriendAdapter = new RecommendFriendAdapter(this);
        // Requires the select_type extra: any value other than "single" gives multiple mode, and a
        // missing extra makes equals throw.
        if (select_type.equals("single")) { //如果是单选，改变Adapter的样式
            recommendFriendAdapter.btnType = SINGLE;
        }else{
            recommendFriendAdapter.btnType = MULTIPLE;
        }
        getAllFriendInfos(); //获取所有数据
        recommendFriendAdapter.setFriendInfos(friendInfos);
        recommendFriendAdapter.setRecommendFriendAdapterListener(this);
        recommendFriendAdapter.setSelectFriendInfos(selectCommonInfos);
        mSelectFriendLv.setAdapter(recommendFriendAdapter);

        // Rebuilds the avatar strip for any selection passed in by the caller before updateView
        // counts it.
        if (selectCommonInfos.size()>0){
            for (RecommendCommonInfo r:selectCommonInfos){
                showCheckImage(r);
            }
        }
        updateView();
    }

    private void setupClick(){
        mSelectGroupLlt.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(this);
    }


    /**
     * 获取所有好友数据,把首字母转换,并且对好友数据进行sort
     */
    public void getAllFriendInfos(){
        if (friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        // The FriendInfo objects are the ones held in GlobalData, so the first letter is set on
        // those shared objects.
        for (FriendInfo friendInfo:GlobalData.getInstace().friendInfos){
            // Uses the first character of the remark name, so each friend needs a non-empty remark
            // name. Example: "Tom" gives "T". A Chinese character gives the first letter of its
            // pinyin in upper case, and if that is not A–Z the friend goes under "#".
            char r = friendInfo.getRemarkName().charAt(0);
            if (isEnglish(""+r)) {
                friendInfo.setFirstLetter(String.valueOf(r).toUpperCase());
            } else {
                String sortString = HanZiToPinYin.toPinYin(r).substring(0, 1).toUpperCase();
                if (sortString.matches("[a-zA-Z]")) {
                    friendInfo.setFirstLetter(sortString.toUpperCase());
                } else {
                    friendInfo.setFirstLetter("#");
                }
            }
            friendInfos.add(friendInfo);
        }
        // The order comes from FriendInfo's own compareTo.
        Collections.sort(friendInfos);
    }

    /**
     * 判断是否是英文
     * @param charaString
     * @return
     */
    public static boolean isEnglish(String charaString){
        // Called here with a single character, so true means it is an ASCII letter. Because of the
        // *, an empty string also matches.
        return charaString.matches("^[a-zA-Z]*");
    }

    @Override
    public void selectFriend(int position) { //选择到了好友
        FriendInfo friendInfo = recommendFriendAdapter.getItem(position);
        // Toggles the friend by TX id. If an entry already exists, it is removed along with its
        // avatar; otherwise a new non-group entry is built, shown in the strip and added.
        RecommendCommonInfo commonInfo1 = isContain(friendInfo.getTXUserId(), selectCommonInfos);
        if (commonInfo1 != null){ //如果当前选中选择好友里面的人，那么从全选里移除
            selectCommonInfos.remove(commonInfo1);
            deleteImage(friendInfo.getTXUserId());
        }else{ //列表中不存在，那么添加到选择列表中
            RecommendCommonInfo commonInfo = new RecommendCommonInfo();
            commonInfo.setName(friendInfo.getRemarkName());
            commonInfo.setGroupMsg(false);
            commonInfo.setTxId(friendInfo.getTXUserId());
            commonInfo.setGroupType(null);
            commonInfo.setUserId(friendInfo.getContactId());
            commonInfo.setHeaderImage(friendInfo.getFaceImage());
            showCheckImage(commonInfo);
            selectCommonInfos.add(commonInfo);
        }

        // selectFriendInfos is toggled separately with contains and remove, which rely on
        // FriendInfo.equals rather than on the TX id.
        if (selectFriendInfos.contains(friendInfo)){
            selectFriendInfos.remove(friendInfo);
        } else {
            selectFriendInfos.add(friendInfo);
        }
        updateView();
    }

    //判断当前选中的人在不在菜单里
    public RecommendCommonInfo isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos){
        for(RecommendCommonInfo info:friendInfos){
            // Linear scan that returns the first entry whose TX id equals txId, or null when none
            // does.
            if(info.getTxId().equals(txId)){
                return info;
            }
        }
        return null;
    }

    //判断当前选中的人在不在菜单里
    public FriendInfo isContainFriend(String txId, ArrayList<FriendInfo> friendInfos){
        // Same lookup as isContain, but over FriendInfo by TX user id.
        for(FriendInfo info:friendInfos){
            if(info.getTXUserId().equals(txId)){
                return info;
            }
        }
        return null;
    }

    /**
     * 更新按钮的样式，根据是否点击选择后，看是否有人，如果有的话就点亮按钮
     */
    private void updateView() {

        // With any selection, the button is enabled and shows the count (three picks give the
        // confirm text followed by "(3)"), and the search icon is hidden.
        if (selectCommonInfos.size() > 0){
            mConfirmBtn.setEnabled(true);

            mConfirmBtn.setClickable(true);
            mConfirmBtn.setText(getString(R.string.confirm)+"("+selectCommonInfos.size()+")");
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.blue));
            mConfirmBtn.setTextColor(getResources().getColor(R.color.white));

            if (iv_search.getVisibility() == View.VISIBLE){
                iv_search.setVisibility(View.GONE);
            }
        }

        // The size < 1 and size == 0 checks both cover the empty case: the search icon comes back,
        // and the button is disabled and greyed.
        if (selectCommonInfos.size()<1){
            if (iv_search.getVisibility() == View.GONE){
                iv_search.setVisibility(View.VISIBLE);
            }
        }

        if (selectCommonInfos.size() == 0){
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setClickable(false);
            mConfirmBtn.setText(getString(R.string.confirm));
            mConfirmBtn.setBackground(null);
            mConfirmBtn.setTextColor(getResources().getColor(R.color.btn_selected_bg_gray));
        }
        // Notified on every update so that the list's check marks follow the selection.
        recommendFriendAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text rebuilds and re-sorts the full list and puts the group header back. Any other
        // text drops the header while the results are shown.
        if (RUtils.isEmpty(s.toString())){
            getAllFriendInfos();
            recommendFriendAdapter.notifyDataSetChanged();
            isSearch = false;
            mSelectFriendLv.addHeaderView(mHeadView);
        }else{
            isSearch = true;
            mSelectFriendLv.removeHeaderView(mHeadView);
            searchFriend(s.toString());
        }
    }

    /**
     * 根据所输入的字眼搜索相关联系人
     * @param s
     */
    private void searchFriend(String s) {
        if (friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        for (FriendInfo friendInfo:GlobalData.getInstace().friendInfos){
            // Case-sensitive substring match on the remark or nick name. Results keep GlobalData
            // order and are not re-sorted or given new first letters.
            if (friendInfo.getRemarkName().contains(s) || friendInfo.getNickName().contains(s)) {
                friendInfos.add(friendInfo);
            }
        }
        recommendFriendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_contact_llt : //选择群组
                selectGroup();
                break;
            case R.id.btn_confirm:
                // Single mode may open or create a group; multiple mode just returns the
                // selection.
                if (select_type.equals("single")){
                    createChatRoom();
                } else {
                    selectFinish();
                }
                break;
        }
    }

    /**
     * 选择完毕,返回数据
     */
    private void selectFinish() {
        sendRecentEntity(selectCommonInfos);
    }

    /**
     * 选择好了好友，按确定后，创建或者打开群组，并且把该群组finish掉，跳转到聊天页
     */
    private void createChatRoom() {
        // Nothing happens with an empty selection. One entry is returned to the caller as it is;
        // two or more start the group path with the picked friends.
        if (selectCommonInfos.size()>0){
            if (selectCommonInfos.size() == 1){
                sendRecentEntity(selectCommonInfos);
            }else{
                addGroupChat(selectFriendInfos);
            }
        }
    }

    /**
     * 选择好了好友后，并且按了确定按钮，查找成员相同的群组，找到则打开聊天，否则创建群组
     * @param friendInfos
     */
    private void addGroupChat(ArrayList<FriendInfo> friendInfos) {

        // jsonArray and memberInfos are fields because onCreateGroupSuccess sends them to
        // AddGroupMemberPresenter once the group exists.
        jsonArray = new JSONArray(); // 整理好的群组成员数据
        ArrayList<String> txids = new ArrayList<>(); //腾讯id数据集合
        ArrayList<String> names = new ArrayList<>(); //群组名字如果没有创建，那么需要分享到的群组的名字数据集合
        memberInfos.clear();
        // The current user always comes first, as owner in the JSON and first in txids, so txids
        // has one more entry than the number of friends picked.
        memberInfos.add(GlobalData.getInstace().metoMember(GlobalData.getInstace().user)); //获取自己的数据

        JSONObject jsonObject = new JSONObject();
        try {
            txids.add(GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("RemarkName", GlobalData.getInstace().user.getNickName());
            jsonObject.put("TXUserId", GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("MemberType", Constant.MEMBERTYPE_OWNER);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (friendInfos !=null && friendInfos.size() >0){ //如果数据大于0的,那么把它添加到memberInfo里面
            for (FriendInfo friendInfo:friendInfos){
                JSONObject jsonObject1 = new JSONObject();
                // If a JSONException occurs for one friend, the rest of that friend is skipped, so
                // it is missing from jsonArray, txids, names and memberInfos together.
                try {
                    jsonObject1.put("UserId", friendInfo.getContactId());
                    jsonObject1.put("RemarkName", friendInfo.getNickName());
                    jsonObject1.put("TXUserId", friendInfo.getTXUserId());
                    jsonArray.put(jsonObject1);
                    txids.add(friendInfo.getTXUserId());
                    names.add(friendInfo.getNickName());
                    memberInfos.add(GlobalData.getInstace().friendtoMember(friendInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        GroupInfo tagGroupInfo = null;
        for (GroupInfo groupInfo: GlobalData.getInstace().groupInfos){
            // An existing group matches when it has the same member count as txids and contains
            // every txid. Example: self plus two friends gives three ids; a three-member group
            // holding all three is reused, but a four-member group holding them is not.
            if (groupInfo.members.size() == txids.size()){
                boolean isFind = false;
                for (String txid:txids){
                    boolean find = false;
                    for (UserInfo memberInfo:groupInfo.members){
                        if (txid.equals(memberInfo.getTXUserId())){ //群组包含当前txid
                            find = true;
                            break;
                        }
                    }
                    if (!find){
                        isFind = find;
                        break;
                    }
                    // isFind ends true only when every txid was found. The first missing id breaks
                    // out with false.
                    isFind = find;
                }

                if (isFind){
                    tagGroupInfo = groupInfo;
                    break;
                }
            }
        }

        // Reopening an existing group goes straight to ChatNewActivity and closes this screen
        // without setting a result.
        if (tagGroupInfo !=null){ //如果找到了，那么直接就打开聊天界面
            Intent intent = new Intent(this,ChatNewActivity.class);
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
            intent.putExtra("groupID", tagGroupInfo.getTXGroupId());
            intent.putExtra("groupName", tagGroupInfo.getName());
            startActivity(intent);
            finish();
        }else{//没找到，那么先创建
            // Creation then continues asynchronously in onCreateGroupSuccess and
            // onAddMemberSuccess.
            onCreateGroup("",txids,names,memberInfos);
        }
    }

    private void onCreateGroup(String type, ArrayList<String> txids, ArrayList<String> names, ArrayList<MemberInfo> memberInfos) { //创建群组
        String groupname = GlobalData.getInstace().user.getNickName();
        // The group name is the user's nick name, a comma, then the picked friends' nick names as
        // joined by RUtils.listToString.
        groupname = groupname + "," + RUtils.listToString(names);
        createGroupPresenter.createGroup(txids,groupname,memberInfos);
    }


    private void sendRecentEntity(ArrayList<RecommendCommonInfo> recommendCommonInfos) {
        Intent intent = new Intent();
        // The caller reads the chosen entries under "commonInfo" with RESULT_OK, and this screen
        // then closes.
        intent.putExtra("commonInfo", recommendCommonInfos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 选择群组，如果是多选状态则传递已经选择到的群组，单选状态则不传递
     */
    private void selectGroup() {

        // Single mode opens group selection without the current picks. Multiple mode passes them
        // so the group screen can return the whole updated selection.
        if (select_type.equals("single")) {
            Intent intent = new Intent(this, SelectGroupActivity.class);
            intent.putExtra("select_type", "single");
            startActivityForResult(intent, SINGLE);
        } else {
            Intent intent = new Intent(this, SelectGroupActivity.class);
            intent.putExtra("select_type", "multiple");
            intent.putExtra("selectCommonList",selectCommonInfos);
            startActivityForResult(intent, MULTIPLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and this screen stays open.
        if(resultCode == Activity.RESULT_OK) { //RESULT_OK
            switch (requestCode) {
                case SINGLE: //单选返回后，在这里面操作

                    // The group screen's result is passed on unchanged as this screen's result.
                    setResult(Activity.RESULT_OK,data);
                    finish();
                    break;
                case MULTIPLE: //多选返回后，用返回的数据替换已选列表，然后返回
                    // The returned list replaces the current selection wholesale before it is
                    // returned.
                    ArrayList<RecommendCommonInfo> list = (ArrayList<RecommendCommonInfo>) data.getSerializableExtra("commonInfo");
                    selectCommonInfos.clear();
                    selectCommonInfos.addAll(list);
                    selectFinish();
                    break;
            }
        }
    }

    @Override
    public void onCreateGroupSuccess(GroupInfo groupInfo) {
        // Second step of group creation, using the member data kept from addGroupChat.
        addGroupMemberPresenter.addMembers(groupInfo,jsonArray,memberInfos);
    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        // Final step: the new group replaces the whole selection as a single group entry, which is
        // then returned to the caller.
        RecommendCommonInfo commonInfo = new RecommendCommonInfo();
        commonInfo.setName(groupInfo.getName());
        commonInfo.setGroupMsg(true);
        commonInfo.setTxId(groupInfo.getTXGroupId());
        commonInfo.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
        commonInfo.setHeaderImage("");

        selectCommonInfos.clear();
        selectCommonInfos.add(commonInfo);
        sendRecentEntity(selectCommonInfos);
    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onRemoveMemberSuccess() {

    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {

    }

    public void showCheckImage(RecommendCommonInfo commonInfo){
        // Each avatar is 108 by 108 pixels with weight 1 and 6-pixel margins.
        LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(108, 108,1);
        View view = LayoutInflater.from(this).inflate(R.layout.item_chatroom_header_item, null);
        ImageView headImage = (ImageView) view.findViewById(R.id.iv_avatar);
        menuLinerLayoutParames.setMargins(6, 6, 6, 6);
        // deleteImage and the click handler use this TX id tag to find the avatar again.
        view.setTag(commonInfo.getTxId());

        if (commonInfo.getIsGroupMsg()){
            // Group types other than these two keep the layout's default image.
            if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){ //如果为讨论组
                headImage.setImageResource(R.mipmap.group_chat_icon);
            }else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){ //如果为项目
                headImage.setImageResource(R.mipmap.show_project);
            }
        }else{ //非群组
            RUtils.setSmallHead(headImage,commonInfo.getHeaderImage());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an avatar deselects it from both lists and refreshes the view.
                // isContainFriend returns null when no picked friend has this TX id, for example
                // for a group entry.
                String txId = (String) v.getTag();
                RecommendCommonInfo commonInfo = isContain(txId,selectCommonInfos);
                if (commonInfo!=null){
                    selectCommonInfos.remove(commonInfo);
                    deleteImage(commonInfo.getTxId());
                }
                FriendInfo info = isContainFriend(txId,selectFriendInfos);
                if (selectFriendInfos.contains(info)){
                    selectFriendInfos.remove(info);
                }

                updateView();
            }
        });
        menuLinerLayout.addView(view,menuLinerLayoutParames);
    }

    public void deleteImage(String txId){
        // findViewWithTag compares tags with equals, so the first avatar carrying this TX id is
        // the one removed.
        View view = menuLinerLayout.findViewWithTag(txId);
        menuLinerLayout.removeView(view);
    }


}
