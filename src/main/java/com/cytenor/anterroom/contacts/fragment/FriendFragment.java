/*
 * Shows the friend list as an alphabetically indexed list with fast scrolling. getAllFriendInfos
 * copies GlobalData's friends, gives each an index letter from its remark name (the letter itself,
 * the pinyin initial of a Chinese character, or "#"), then sorts them. Deletion runs in two steps:
 * onDeleteFriendListener asks for confirmation and calls the presenter with the pending friend
 * stored in fields, and onDeleteFriendSuccess removes that friend everywhere and notifies other
 * listeners. The fragment registers for friend changes in setupView and unregisters in onDestroy.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnFriendChangeListener;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.adapter.FriendIndexableAdapter;
import com.cytenor.anterroom.contacts.presenter.DeleteFriendPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.Collections;

public class FriendFragment extends MyBaseFragment implements FriendView, FriendAdapterListener, OnFriendChangeListener {

    private IndexableListView rv_friends;
    private FriendIndexableAdapter friendIndexableAdapter;
    private ArrayList<FriendInfo> friendInfos;
    private DeleteFriendPresenter deleteFriendPresenter;
    /**
     * Pending deletion target, set when the user confirms and read back in onDeleteFriendSuccess.
     */
    private int delete_position;
    private FriendInfo delete_friendInfo;
    /**
     * Must be assigned before setupView runs, because the header is added only at that point.
     */
    public View Header;
    /**
     * True while this fragment broadcasts its own deletion, so its own onFriendChangeListener
     * skips the rebuild.
     */
    private boolean isDeleting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    protected void setupPresenter() {
        deleteFriendPresenter = new DeleteFriendPresenter(this);
    }

    @Override
    protected void setupView() {
        rv_friends = (IndexableListView)getView().findViewById(R.id.friend_listView);
        // The header is added before setAdapter, the order ListView requires for header views.
        setHeader();
        friendIndexableAdapter = new FriendIndexableAdapter(getActivity());
        getAllFriendInfos();
        friendIndexableAdapter.setFriendInfos(friendInfos);
        friendIndexableAdapter.setFriendAdapterListener(this);

        rv_friends.setAdapter(friendIndexableAdapter);
        //必须调用发方法
        rv_friends.setFastScrollEnabled(true);
        registerFriendChangeListener();
    }

    @Override
    public void onDestroy() {
        unregisterFriendChangeListener();
        super.onDestroy();
    }

    /**
     * Compares the event's coordinates against the view's left/top box with inclusive edges. For
     * example, with left 10 and width 100, x = 110 is inside and x = 111 is outside.
     */
    public boolean inRangeOfView(View view, MotionEvent ev){
        int  x = view.getLeft();
        int  y = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();

        double aa = ev.getX();
        double bb = ev.getY();

        if(ev.getX() < x || ev.getX() > x + view.getWidth() || ev.getY() < y || ev.getY() > y + view.getHeight()){
            return false;
        }
        return true;
    }

    @Override
    public void setupClick() {
    }

    @Override
    public void onDeleteFriendSuccess() {
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, delete_friendInfo.getTXUserId());
        // Set before the broadcast so this fragment, which is itself registered, does not rebuild
        // its list during its own change notification.
        isDeleting = true;
        // The friend is removed from the global list and from the local copy, since the adapter's
        // list is separate from GlobalData's.
        GlobalData.getInstace().friendInfos.remove(delete_friendInfo);
        friendInfos.remove(delete_friendInfo);
        friendIndexableAdapter.notifyDataSetChanged();
        executeFriendChangeListener();
        isDeleting = false;
    }

    @Override
    public void onDeleteFriendListener(FriendInfo friendInfo, int position) {

        ArrayList<FriendInfo> deleteMembers = new ArrayList<>();
        deleteMembers.add(friendInfo);
        GlobalData.getInstace().saveStranger(deleteMembers);
        AlertDialog alertDialog =  new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_friend)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String token = (String)UserProfileManager.getInstance().getData("Token", "");
                        String userId = (String)UserProfileManager.getInstance().getData("Id", "");
                        delete_position = position;
                        delete_friendInfo = friendInfo;
                        deleteFriendPresenter.removeContact(token, userId, friendInfo.getContactId());

                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onDisplayFriendInfoListener(FriendInfo memberInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", memberInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onFriendInfoListener(UserInfo userInfo) {

    }

    @Override
    public void onFile() {

    }

    public void getAllFriendInfos(){
        if (friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos ){
            String first = "";
            // Assumes every remark name has at least one character.
            char firstChar =  friendInfo.getRemarkName().charAt(0);
            Log.e("TAG", "getAllFriendInfos: 第一个字符："+firstChar);

            //取出首字母
            if (isEnglish(firstChar+"")){
                first = String.valueOf(firstChar).toUpperCase();
                friendInfo.setFirstLetter(first);
                Log.e("TAG", "getAllFriendInfos:是 "+firstChar);
            }else {
                String pinyin = HanZiToPinYin.toPinYin(firstChar);
                //得到的拼音中首字母更换为大写,订阅者需要按照拼音进行分组
                first= pinyin.substring(0, 1).toUpperCase();
                Log.e("TAG", "getAllFriendInfos: 汉子"+pinyin+"----首字母"+first);

                //注意此处是首字母的字符串匹配
                if (first.matches("[a-zA-Z]")){
                    friendInfo.setFirstLetter(first.toUpperCase());
                }else {
                    friendInfo.setFirstLetter("#");
                }
            }

            friendInfos.add(friendInfo);
        }
        // Sorting uses FriendInfo's natural ordering after all letters are set.
        Collections.sort(friendInfos);
    }

    public static boolean isEnglish(String charaString){
        // The star also accepts an empty string; with the single-character input used here it
        // tests whether that character is an ASCII letter.
        return charaString.matches("^[a-zA-Z]*");
    }

    @Override
    public void onFriendChangeListener() {
        if (!isDeleting){
            getAllFriendInfos();
            friendIndexableAdapter.notifyDataSetChanged();
        }

    }

    public void registerFriendChangeListener(){
        GlobalHelper.getInstance().registerFriendChangeListener(this);
    }

    public void unregisterFriendChangeListener(){
        GlobalHelper.getInstance().unregisterFriendChangeListener(this);
    }

    public void executeFriendChangeListener(){
        GlobalHelper.getInstance().executeFriendChangeListener();
    }

    public void searchFriends(String conditions){

        setSearchFriends(conditions);
        friendIndexableAdapter.notifyDataSetChanged();

    }

    /**
     * Filters by remark name only and keeps the index letters already assigned; the result is not
     * re-sorted, so it keeps GlobalData's order.
     */
    public void setSearchFriends(String conditions){
        if (friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos ){
            if (friendInfo.getRemarkName().contains(conditions)){
                friendInfos.add(friendInfo);
            }
        }
    }

    public void resetFriends(){
        getAllFriendInfos();
        friendIndexableAdapter.notifyDataSetChanged();
    }

    public void setHeader(){
        if (Header != null){
            rv_friends.addHeaderView(Header);
        }
    }


}
