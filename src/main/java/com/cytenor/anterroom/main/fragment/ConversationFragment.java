/*
 * Shows the recent chat conversations newest first and lets the user search, delete or open them.
 * setupView builds the list through getChatList. loadRecentContent then rebuilds entitys from the
 * IM SDK's conversations on resume, when the fragment is unhidden, and on conversation or project
 * change callbacks. Each conversation's latest undeleted message goes through ProcessGroupMsg or
 * ProcessC2CMsg, which replace any older entry for the same peer and insert through addListItem.
 * entitys backs the adapter, while selectedEntitys holds the copy that searchConversation filters
 * and resetConversation restores. Opening a one-to-one chat whose user is unknown first fetches
 * the profile through PeerPresenter and continues in onGetPeerSuccess.
 */
package com.cytenor.anterroom.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnConversationChangeListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.communicate.Presenter.PeerPresenter;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.PeerView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.adapter.RecentListAdapter;
import com.cytenor.anterroom.main.listener.RecentAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConversationFragment extends MyBaseFragment implements RecentAdapterListener, PeerView , OnConversationChangeListener, OnProjctChangeListener {
    private static String TAG = ConversationFragment.class.getSimpleName();

    /**
     * Conversation count read from TIMManager at the start of each loadRecentContent; it also
     * decides between the list and the empty notice.
     */
    private long conversation_num = 0;
    public SwipeMenuRecyclerView recentList;
    private LinearLayout conversation_empty_notice;
    private RecentListAdapter adapter;
    public List<RecentEntity> entitys;

    LinearLayoutManager linearLayoutManager;

    /**
     * Scroll position that refreshList restores, taken from the "itemPos" extra the chat screen
     * returns to onActivityResult.
     */
    public int backPos = 0;

    /**
     * Sum of the unread counts of entries inserted since the last loadRecentContent reset; group
     * entries count only when their group is known locally.
     */
    public int totalUnReadCount = 0;

    /**
     * Mirrors onHiddenChanged so that onResume skips reloading while the fragment is hidden.
     */
    private boolean mHidden = false;
    private boolean fromChatActivity = false;

    private PeerPresenter peerPresenter;

    /**
     * Profiles fetched by PeerPresenter for peers absent from GlobalData; ProcessC2CMsg searches
     * them last when resolving a peer.
     */
    private ArrayList<UserInfo> strangers = new ArrayList<UserInfo>();

    /**
     * Together with entity, remembers the item whose chat is waiting for a profile fetch;
     * onGetPeerSuccess reads both.
     */
    private int position;
    private RecentEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_recent, container, false);

        return view;
    }

    @Override
    protected void setupPresenter() {
        peerPresenter = new PeerPresenter(this);
    }

    @Override
    protected void setupView() {
         getChatList();
    }

    @Override
    public void setupClick() {

    }

    public void getChatList(){
        // Runs on every setupView: it wires the layout manager, divider and adapter over a fresh
        // empty entitys, then hides the list until a load decides visibility.
        recentList = (SwipeMenuRecyclerView)getView().findViewById(R.id.list_recent);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recentList.setLayoutManager(linearLayoutManager);
        conversation_empty_notice = (LinearLayout)getView().findViewById(R.id.llt_empty_project);

        recentList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        recentList.setItemAnimator(new DefaultItemAnimator());

        entitys = new ArrayList<>();
        adapter = new RecentListAdapter(getActivity(),entitys);
        adapter.setRecentAdapterListener(this);
        recentList.setAdapter(adapter);
        recentList.setVisibility(View.GONE);
        if(selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        refreshList();

        // In search mode, onResume and onHiddenChanged skip loading, so the content is loaded once
        // here.
        if(isSearch){
            loadRecentContent();
        }

        setupClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 equals Activity.RESULT_CANCELED; the itemPos extra is read whenever data is
        // present and is used by the next refreshList.
        if(resultCode==0&&data!=null){
           backPos = data.getIntExtra("itemPos", 0);
            Log.d(TAG, "onActivityResult:"+backPos);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;

        // Reload on becoming visible, except in search mode, where entitys holds filtered results
        // that a reload would replace.
        if(!mHidden&&!isSearch){
            loadRecentContent();
        }
    }

    public boolean isSearch = false;

    @Override
    public void onResume() {
        super.onResume();
        // Both listeners trigger loadRecentContent; they are removed in onDestroy.
        GlobalHelper.getInstance().registerConversationChangeListener(this);
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        if(!mHidden){
            //如果页面没有隐藏
            Log.d(TAG, "activity resume ,refresh list:"+backPos);
            // Reloads only when GlobalData marks a logged-in user and no search is showing.
            if(GlobalData.getInstace().isLogined&&!isSearch){
                loadRecentContent();

            }
        }
    }

    @Override
    public void onDestroy() {
        GlobalHelper.getInstance().unregisterConversationChangeListener(this);
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
        super.onDestroy();
    }

    /**
     * Returns true when the event's coordinates fall inside the view's left, top, width and
     * height, edges included; for example, a view at left 10 with width 100 accepts x from 10 to
     * 110. The event coordinates are compared as given against the view's position in its parent.
     */
    public boolean inRangeOfView(View view, MotionEvent ev){
        int x = view.getLeft();
        int y = view.getTop();
        int w = view.getWidth();
        int h = view.getHeight();
        double x1 = ev.getX();
        double y1 = ev.getY();
        if(ev.getX() < x ||
                ev.getX() > (x + view.getWidth()) ||
                ev.getY() < y ||
                ev.getY() > (y + view.getHeight())){
            return false;
        }
        return true;
    }

    public void loadRecentContent()
    {
        // Clears entitys and the unread total, then asks each conversation for its latest 5
        // messages. Results arrive through asynchronous callbacks, and each callback adds at most
        // one entry. System conversations are only logged.
        conversation_num = TIMManager.getInstance().getConversationCount();
        Log.d(TAG, "loadRecentContent begin:" + conversation_num );
        recentList.setVisibility(View.GONE);
        entitys.clear();
        totalUnReadCount = 0;
        // Visibility follows the raw SDK count, decided before any message callback has added an
        // entry.
        showOrHideRencentList(conversation_num);
        for (long i = 0; i < conversation_num ; ++i) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            Log.d(TAG,"loadRecentContent:"+i + ":" + conversation.getType() + ":" + conversation.getUnreadMessageNum());
            if (conversation.getType() == TIMConversationType.System) {
                Log.d(TAG,"setUnReadSystem:"+conversation.getUnreadMessageNum());
            } else {
                conversation.getMessage(5,null,new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "get msgs failed");
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        // An empty history adds no entry for this conversation.
                        if (timMessages.size() < 1) {
                            return;
                        }

                        // Takes the first returned message not marked HasDeleted. If every fetched
                        // message is deleted, msg0 stays null and both Process methods return at
                        // once.
                        TIMMessage msg0 = null;
                        for (TIMMessage msg : timMessages) {
                            if (msg.status() != TIMMessageStatus.HasDeleted) {
                                msg0 = msg;
                                break;
                            }
                        }

                        if(conversation.getType() == TIMConversationType.System){
                        }else{
                            // Group conversations use the group ID as peer; every other non-system
                            // type goes to the one-to-one path.
                            if (conversation.getType() == TIMConversationType.Group) {
                                ProcessGroupMsg(msg0);
                            }else{
                                ProcessC2CMsg(msg0);
                            }
                        }
                    }
                });

            }
        }
        if(selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        // Copies entitys as it stands when the loop ends; entries that callbacks add later reach
        // selectedEntitys through refreshList.
        selectedEntitys.clear();
        selectedEntitys.addAll(entitys);
    }

    /**
     * Syncs the search source with entitys, redraws all rows and scrolls to backPos; both Process
     * methods call it after each insertion so the copy stays current.
     */
    private void refreshList(){
        if(selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        selectedEntitys.clear();
        selectedEntitys.addAll(entitys);
        adapter.notifyDataSetChanged();
        linearLayoutManager.scrollToPosition(backPos);
    }

    private void showOrHideRencentList(long num)
    {
        // In search mode both views are hidden; searchConversation later makes the list visible.
        if(isSearch){
            recentList.setVisibility(View.GONE);
            conversation_empty_notice.setVisibility(View.GONE);
        }else{
            if (num > 0) {
                recentList.setVisibility(View.VISIBLE);
                conversation_empty_notice.setVisibility(View.GONE);
            } else {
                recentList.setVisibility(View.GONE);
                conversation_empty_notice.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Routes one message by its conversation type and skips deleted ones; it uses the same
     * replace-if-newer and ordering rules as the load callbacks.
     */
    public void ProcessNewMsg(TIMMessage msg){
        if (msg.status() != TIMMessageStatus.HasDeleted) {
            if (msg.getConversation().getType() == TIMConversationType.Group) {
                ProcessGroupMsg(msg);
            }else{
                ProcessC2CMsg(msg);
            }
        }
    }

    /**
     * Resolves the peer's profile from friends, then all known users, then fetched strangers. With
     * none found, only the sender profile's nickname is used, if there is one.
     */
    private void ProcessC2CMsg(TIMMessage msg){

        if (msg == null) {
            return;
        }

        TIMMessage tmpMsg = msg;
        TIMConversation conversation = msg.getConversation();
        String strUserName = conversation.getPeer();
        RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strUserName);
        entity.setIsGroupMsg(false);

        UserInfo userInfo = GlobalData.getInstace().getFriendByTxid(strUserName);
        if(userInfo == null){
            userInfo = GlobalData.getInstace().getUserFromAllByTxId(strUserName);
        }

        if (userInfo == null){
            for(UserInfo stranger : strangers){
                if(stranger.getTXUserId().equals(strUserName))
                {
                    userInfo = stranger;
                    break;
                }
            }
        }
        if (userInfo != null) {
            entity.setUserInfo(userInfo);
            entity.setHeader(userInfo.getFaceImage());
            // Known users show their remark name, whereas onGetPeerSuccess sets the nickname.
            entity.setNick(userInfo.getRemarkName());
        } else if (msg.getSenderProfile()!= null){
            entity.setNick(msg.getSenderProfile().getNickName());
        }

        entity.setCount(conversation.getUnreadMessageNum());
        Log.d(TAG, "c2c msg:"+strUserName+"|unreadNum:"+conversation.getUnreadMessageNum()+"|entitys size:"+entitys.size());
        //查找是否已经在列表中
        for (int i = 0; i < entitys.size(); i++) {
            // An existing entry for the same peer is kept if its message is as new or newer. For
            // example, existing timestamp 100 against incoming 100 returns with no change;
            // otherwise the old entry is removed and replaced.
            if (entitys.get(i).getTxid().equals(strUserName)) {
                if (entitys.get(i).getMessage().timestamp() >= tmpMsg.timestamp())
                    return;
                entitys.remove(i);
                break;
            }
        }
        // The unread total grows only for entries actually inserted.
        totalUnReadCount += entity.getCount();
        addListItem(entity);
        refreshList();
    }

    /**
     * Keeps entitys in descending timestamp order by inserting before the first strictly older
     * entry, so equal timestamps land after existing ones. For example, with 300, 200, 100 a new
     * 200 is inserted at index 2.
     */
    private void addListItem(RecentEntity entity) {
        for (int i = 0; i < entitys.size(); i++) {
            if (entity.getMessage().timestamp() > entitys.get(i).getMessage().timestamp()) {
                entitys.add(i, entity);
                return;
            }
        }
        entitys.add(entity);
    }

    /**
     * Applies the same replace-if-newer check as the one-to-one path, but adds the new entry only
     * when GlobalData knows the group.
     */
    private void ProcessGroupMsg(TIMMessage msg) {

        if (msg == null) {
            return;
        }

        TIMMessage tmpMsg = msg;
        TIMConversation conversation = msg.getConversation();
        String strGroupID = conversation.getPeer();
        //查找是否已经在列表中
        for (int i = 0; i < entitys.size(); i++) {
            if (entitys.get(i).getTxid().equals(strGroupID)) {
                if (entitys.get(i).getMessage().timestamp() >= tmpMsg.timestamp())
                    return;
                entitys.remove(i);
                break;
            }
        }
        //列表中没有此用户信息，添加列表
        RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strGroupID);
        entity.setIsGroupMsg(true);

        // Group type, name and the unread count all come from the locally known group.
        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
        if (groupInfo != null) {
            entity.setGroupType(groupInfo.getGroupType());
            entity.setNick(groupInfo.getName());
            entity.setCount(conversation.getUnreadMessageNum());
            addListItem(entity);
            totalUnReadCount += entity.getCount();
            refreshList();
        }
    }

    @Override
    public void onDeleteRecentListener(final RecentEntity recentEntity, final int position) {
        AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_recent)
                .setNegativeButton(R.string.cancel,null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        boolean result = TIMManager.getInstance()
                                .deleteConversation(recentEntity.getMessage().getConversation().getType(), recentEntity.getMessage().getConversation().getPeer());
                        Log.d(TAG, "delete result:" + result);
                        if(result) {

                            ((MainActivity)getActivity()).updateUnreadLabel();

                            entitys.remove(recentEntity);
                            adapter.notifyItemRemoved(position);
                            // Rebinds the rows from position on, since their adapter positions
                            // moved up by one.
                            adapter.notifyItemRangeChanged(position,entitys.size());

                            if (entitys.size() > 0) {
                                recentList.setVisibility(View.VISIBLE);
                                conversation_empty_notice.setVisibility(View.GONE);
                            } else {
                                recentList.setVisibility(View.GONE);
                                conversation_empty_notice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .setCancelable(true)
                .create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    @Override
    public void onChatInfoListener(final RecentEntity recentEntity,final int position) {
        Intent i = new Intent(getActivity(), ChatNewActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(recentEntity.getIsGroupMsg()){
            i.putExtra("chatType",ChatNewActivity.CHATTYPE_GROUP);
            i.putExtra("groupID",recentEntity.getTxid());
            i.putExtra("groupName",recentEntity.getNick());
        }else{
            i.putExtra("chatType",ChatNewActivity.CHATTYPE_C2C);
            i.putExtra("userName",recentEntity.getTxid());
            if (recentEntity.getUserInfo() == null){
                // Fetch the peer's profile first; the chat is opened in onGetPeerSuccess
                this.position = position;
                this.entity = recentEntity;
                peerPresenter.getPeerInfoByTXId(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),recentEntity.getTxid());
                return;
            }else    i.putExtra("userinfo",recentEntity.getUserInfo());
        }
        // itemPos comes back through onActivityResult to restore the scroll position.
        i.putExtra("itemPos",position);

        // onActivityResult does not check request code 1.
        startActivityForResult(i,1);
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGetPeerSuccess(UserInfo userInfo) {
        strangers.add(userInfo);
        entity.setUserInfo(userInfo);
        entity.setNick(userInfo.getNickName());
        entity.setHeader(userInfo.getFaceImage());
        Intent i = new Intent(getActivity(), ChatNewActivity.class);
        i.putExtra("chatType",ChatNewActivity.CHATTYPE_C2C);
        i.putExtra("userName",entity.getTxid());
        i.putExtra("itemPos",position);
        i.putExtra("userinfo",entity.getUserInfo());
        startActivityForResult(i,1);
    }

    @Override
    public void onConversationChangeListener() {
        // Ignored during a search so that filtered results stay on screen.
        if(!isSearch){
            loadRecentContent();
        }
    }

    /**
     * Source list for search and reset, filled from entitys by refreshList and loadRecentContent.
     */
    public ArrayList<RecentEntity> selectedEntitys;
    /**
     * Refills entitys with entries whose display name (nick, else name) contains the query,
     * case-sensitively. Sub-project groups also match on their project's name. When RUtils.isEmpty
     * reports the query empty, the list stays empty.
     */
    public void searchConversation(String queryStr){
        if(entitys==null){
            entitys = new ArrayList<>();
        }
        entitys.clear();
        if(!RUtils.isEmpty(queryStr)){
            for (RecentEntity recentEntity:selectedEntitys
                 ) {
                String conversationName = "";
                if(recentEntity.getNick()!=null&&!recentEntity.getNick().trim().equals("")){
                    conversationName = recentEntity.getNick();
                }else {
                    conversationName = recentEntity.getName();
                }

                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(recentEntity.getTxid());
                ProjectInfo projectInfo = null;
                // Only SubProjectInfo groups get a project lookup; all others match on the
                // conversation name alone.
                if(groupInfo!=null&&groupInfo instanceof SubProjectInfo){
                    projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo)groupInfo).getProjectId());
                }
                if(projectInfo!=null){

                    if(conversationName.contains(queryStr)||projectInfo.getName().contains(queryStr)){
                        entitys.add(recentEntity);
                    }
                }else{
                    if(conversationName.contains(queryStr)){
                        entitys.add(recentEntity);
                    }
                }
            }
        }
        recentList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the full list from selectedEntitys after a search, without asking the SDK again.
     */
    public void resetConversation(){
        if(entitys==null){
            entitys = new ArrayList<>();
        }
        entitys.clear();
        entitys.addAll(selectedEntitys);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnProjectChangeListener() {
        loadRecentContent();
        ((MainActivity)getActivity()).updateUnreadLabel();
    }
}
