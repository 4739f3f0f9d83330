/*
 * Lets the user pick a friend or project group and notify them about a shared folder, either in
 * the app's chat or through WeChat. onCreate reads the intent, builds the candidate list from the
 * global friend and project data, and shows it. A tap asks ProjectFileSharePresenter for the
 * file's share path, and the presenter calls back with that path. The callback then either opens
 * WeChat sharing or shows a dialog that sends a custom card and an optional text through the
 * Tencent IM conversation. Each send also goes through ChatPresenter: getChatRoom leads to
 * onGetChatRoomSuccess, which posts the message to the server. The peer fields set when an item is
 * tapped are read by every later step.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.adapter.SelectShareFriendAdapter;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's tap listener, the share-path view and the chat view, so all presenter
 * results come back to this one instance on these callbacks.
 */
public class FileShareListActivity extends MyBaseActivity implements SelectShareFriendAdapter.OnClickSelectItemListener,ProjectFileShareView,ChatView{

    /**
     * Holds the JSON card built by GetDesc. It is the custom element's description, and
     * onGetChatRoomSuccess compares incoming messages against it to tell the card from plain text.
     */
    private String Desc;
    private String ModuleInfo;
    /**
     * Selects the branch in sendCustomShareMessage: CUSTOM sends the card and SENDTEXT sends the
     * user's typed note.
     */
    private int CUSTOM = 100;
    private int SENDTEXT = 101;

    private RecyclerView mSelectRecycleView;
    private MyPullToRefreshView mSelectRefreshView;
    private TextView mSelectTitleText;
    private TextView mNoListTipsText;

    private ArrayList<FileShareInfo> fileShareInfos;
    private FolderInfo folderInfo;
    private ArrayList<FileShareInfo> allFileShareInfos;

    private SelectShareFriendAdapter selectShareAdapter;
    private String projectId;
    private String fileAbstract;
    private int tipWay;

    private ProjectFileSharePresenter projectFileSharePresenter;
    private ChatPresenter chatPresenter;
    private ProjectInfo projectInfo;

    //发送消息
    private TIMConversationType mChatType;
    /**
     * Share target id of the last tapped item, passed to ChatPresenter as the peer.
     */
    private String peerId;
    private String mGroupName;
    private int peerType;
    /**
     * IM identifier used to open the conversation: the TX user id for a friend, or the TX group id
     * for a project group.
     */
    private String mStrPeerName;
    private String token;
    private String userId;
    private int messageType;
    private String message;
    private String sendTime;

    //微信分享
    private IWXAPI wxapi;
    /**
     * Note typed in the send dialog; the text send is skipped when it is empty.
     */
    private String text="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_share_list);

        // Order matters here: setupIntent fills tipWay, the share list and projectInfo, which
        // setupView reads, and setupData reads the list and views that setupView creates.
        initWX();
        setupIntent();
        setupView();
        setupData();
    }

    public void initWX(){
        wxapi=RUtils.initWX(this);
    }

    /**
     * Reads the launch extras. tipWay defaults to 0 when absent, and with 0 neither sharing branch
     * runs later.
     */
    private void setupIntent() {
        Intent intent = getIntent();
        tipWay = intent.getIntExtra("tipWay", 0);
        fileShareInfos = (ArrayList<FileShareInfo>) intent.getSerializableExtra("shareList");
        folderInfo = (FolderInfo) intent.getSerializableExtra("folderInfo");
        projectId = intent.getStringExtra("projectId");
        projectInfo = GlobalData.getInstace().getProject(projectId);

        // ModuleInfo identifies the shared folder and project inside the card. If a put throws,
        // the stack trace is printed and the fields added so far are kept.
        JSONObject moduleInfo=new JSONObject();
        try {
            moduleInfo.put("FileId",folderInfo.getId());
            moduleInfo.put("FileName",folderInfo.getFileName());
            moduleInfo.put("RootType",folderInfo.getRootType());
            moduleInfo.put("StorageId",folderInfo.getStorageId());
            moduleInfo.put("ProjectId",projectId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        ModuleInfo=moduleInfo.toString();

        projectFileSharePresenter=new ProjectFileSharePresenter(this);

        chatPresenter=new ChatPresenter(this);
    }

    /**
     * Builds the candidate list. The project manager comes first, unless the current user is the
     * manager, followed by each friend target and the friend members of each group target. Group
     * targets themselves stay in the list.
     */
    private void setupView() {
        allFileShareInfos = new ArrayList<>();

        mSelectTitleText = (TextView) findViewById(R.id.select_share_title_text);
        mNoListTipsText=(TextView)findViewById(R.id.no_list_tips) ;
        mSelectRecycleView = (RecyclerView) findViewById(R.id.select_share_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSelectRecycleView.setLayoutManager(layoutManager);
        mSelectRecycleView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));

        selectShareAdapter = new SelectShareFriendAdapter(this);
        // 1应用内提醒  2微信
        selectShareAdapter.share_way = tipWay;

        // Adds the manager only when the manager is in the user's friend list and is not the
        // current user.
        for (int i = 0, friendInfosize=GlobalData.getInstace().friendInfos.size(); i < friendInfosize; i++) {
            if (GlobalData.getInstace().friendInfos.get(i).getContactId().equals(projectInfo.getManagerUserId())&& !projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {

                FileShareInfo fileShareInfo = new FileShareInfo();
                fileShareInfo.setShareTargetId(projectInfo.getManagerUserId());
                fileShareInfo.setShareTargetType(Constant.SHARE_TO_FRIEND);
                allFileShareInfos.add(fileShareInfo);
            }
        }


        // Friend targets are kept only if they are still friends. Group targets are kept and also
        // expanded into their members who are friends.
        for (FileShareInfo fileShareInfo : fileShareInfos) {
            if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND) {

                for (int i = 0, friendInfosize=GlobalData.getInstace().friendInfos.size(); i < friendInfosize; i++) {
                    if (GlobalData.getInstace().friendInfos.get(i).getContactId().equals(fileShareInfo.getShareTargetId())) {

                        if (allFileShareInfos != null) {
                            // Friend entries are deduplicated by target id. For example, a manager
                            // already added as a friend is not added again when the same id
                            // appears in the share list.
                            if (!IsContainMember(fileShareInfo.getShareTargetId(), allFileShareInfos)) {
                                allFileShareInfos.add(fileShareInfo);
                            }
                        } else {
                            allFileShareInfos.add(fileShareInfo);
                        }
                    }
                }

            } else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {

                // Group entries are appended without a duplicate check.
                allFileShareInfos.add(fileShareInfo);

                SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
                // Members are cast through a raw ArrayList. A member becomes a new friend-type
                // entry only when they are a friend and their id is not already listed.
                for (MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members) {

                    for (int i = 0, friendInfosize=GlobalData.getInstace().friendInfos.size(); i < friendInfosize; i++) {
                        if (GlobalData.getInstace().friendInfos.get(i).getContactId().equals(memberInfo.getUserId())) {

                            if (!IsContainMember(memberInfo.getUserId(), allFileShareInfos)) {

                                FileShareInfo fileShareInfo1 = new FileShareInfo();
                                fileShareInfo1.setShareTargetId(memberInfo.getUserId());
                                fileShareInfo1.setShareTargetType(Constant.SHARE_TO_FRIEND);
                                allFileShareInfos.add(fileShareInfo1);
                            }
                        }
                    }
                }
            }
        }

        // Sorting relies on FileShareInfo's own Comparable ordering, so the display order is
        // whatever that comparison defines.
        Collections.sort(allFileShareInfos);

        selectShareAdapter.setFileShareInfos(allFileShareInfos);
        selectShareAdapter.setOnClickSelectItemListener(this);
        mSelectRecycleView.setAdapter(selectShareAdapter);
    }

    /**
     * Linear scan by share target id. It returns true on the first match and false for an empty
     * list; for example, with ids [u1, u2] and userId u2 it stops at the second entry.
     */
    public boolean IsContainMember(String userId,List<FileShareInfo> fileShareInfos){
        boolean contains=false;
        for (FileShareInfo fileShareInfo:fileShareInfos){
            if (fileShareInfo.getShareTargetId().equals(userId)){
                contains=true;
                break;
            }
        }
        return contains;
    }

    /**
     * The title follows tipWay (1 in-app, 2 WeChat). The empty-list tip shows when no candidate
     * survived setupView's filtering.
     */
    private void setupData() {
        if (tipWay == 1) {
            mSelectTitleText.setText(R.string.anterroom_tip);
        } else if (tipWay == 2) {
            mSelectTitleText.setText(R.string.wx_tip);
        }

        if (allFileShareInfos==null||allFileShareInfos.size()==0){
            mNoListTipsText.setVisibility(View.VISIBLE);
        }else {
            mNoListTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * In-app and WeChat taps take the same path. The later path callback decides the channel from
     * tipWay, and targets of any other type are ignored.
     */
    @Override
    public void selectAppShare(int position) {
        FileShareInfo fileShareInfo = selectShareAdapter.getItem(position);
        if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND) {
            getPathByUserId(fileShareInfo);
        } else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {
            getPathByGroupId(fileShareInfo);
        }
    }

    /**
     * Records the group as the IM peer before the asynchronous path request. The result then
     * arrives in onGetFileShareGroupPathSuccess, which relies on these fields.
     */
    private void getPathByGroupId(FileShareInfo fileShareInfo) {
        SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
        peerId = fileShareInfo.getShareTargetId();
        mStrPeerName=subProjectInfo.getTXGroupId();
        mGroupName=subProjectInfo.getName();

        projectFileSharePresenter.getFileSharePathByGroupId(folderInfo.getStorageId(),folderInfo.getId(),fileShareInfo.getShareTargetId(),fileShareInfo);
    }

    /**
     * Collects every project group containing the target user as a ';'-joined id list. The break
     * stops scanning a group after its first match, so no group id repeats.
     */
    private void getPathByUserId(FileShareInfo fileShareInfo) {

        projectInfo = GlobalData.getInstace().getProject(projectId);
        // For example, a user in groups a and c gives "a;c;", which is trimmed to "a;c". A user in
        // no group sends an empty string.
        String groupIds="";
        for (SubProjectInfo subProjectInfo: projectInfo.subProjectInfos){
            for (MemberInfo memberInfo:(ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members){
                if (fileShareInfo.getShareTargetId().equals(memberInfo.getUserId())){
                    groupIds+=subProjectInfo.getId()+";";
                    break;
                }
            }
        }
        if (groupIds.length()>0){
            groupIds=groupIds.substring(0,groupIds.length()-1);
        }

        // Peer fields are set before the request so the path callback can build the C2C
        // conversation.
        peerId=fileShareInfo.getShareTargetId();
        UserInfo userInfo=GlobalData.getInstace().getUserFromAllByUserId(peerId);
        mStrPeerName=userInfo.getTXUserId();
        projectFileSharePresenter.getFileSharePathByUserId(folderInfo.getStorageId(),folderInfo.getId(),fileShareInfo.getShareTargetId(),groupIds,fileShareInfo);
    }

    /**
     * Required by ProjectFileSharePresenter's view interface; this screen does nothing with it.
     */
    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {

    }

    @Override
    public void selectWXShare(int position) {
        FileShareInfo fileShareInfo = selectShareAdapter.getItem(position);
        if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND) {
            getPathByUserId(fileShareInfo);
        } else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {
            getPathByGroupId(fileShareInfo);
        }
    }

    /**
     * Passes the text to RUtils with the caller's share type; both callers pass 0.
     */
    public void shareWX(String content,int shareType){
       RUtils.shareWX(wxapi,content,shareType);
    }

    /**
     * Path callback for a friend. The abstract string gets the project name and
     * project-name-prefixed path, plus the sender's nickname only for WeChat (an empty string
     * in-app).
     */
    @Override
    public void onGetFileShareUserPathSuccess(String fileSharePath) {
        String xcwxmessage=getString(R.string.unread_file_xcwxmessage);
        if (tipWay==1){
            fileAbstract=String.format(xcwxmessage,projectInfo.getName(),projectInfo.getName()+fileSharePath,"");
        }else if (tipWay==2){
            fileAbstract=String.format(xcwxmessage,projectInfo.getName(),projectInfo.getName()+fileSharePath,GlobalData.getInstace().user.getNickName());
        }

        // WeChat sharing first checks that WeChat is installed and shows a toast if not. In-app
        // sharing builds Desc and marks the peer as C2C with peerType 1 before opening the send
        // dialog.
        if (tipWay == 2) {
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
            } else {
                shareWX(fileAbstract,0);
            }
        } else if (tipWay == 1) {
            GetDesc(getString(R.string.remind_read)+getString(R.string.file_title));
            mChatType=TIMConversationType.C2C;
            peerType=1;
            shareCustemDialog();
        }
    }

    /**
     * Same as the user path callback, but marks the peer as a group conversation with peerType 3.
     */
    @Override
    public void onGetFileShareGroupPathSuccess(String fileSharePath) {
        String xcwxmessage=getString(R.string.unread_file_xcwxmessage);
        if (tipWay==1){
            fileAbstract=String.format(xcwxmessage,projectInfo.getName(),projectInfo.getName()+fileSharePath,"");
        }else if (tipWay==2){
            fileAbstract=String.format(xcwxmessage,projectInfo.getName(),projectInfo.getName()+fileSharePath,GlobalData.getInstace().user.getNickName());
        }

        if (tipWay==2){
            if(!RUtils.isWeixinAvilible(this)){
                showToast(getString(R.string.install_weixin));
            }else {
                shareWX(fileAbstract,0);
            }
        }else if (tipWay==1){
            GetDesc(getString(R.string.remind_read)+getString(R.string.file_title));
            mChatType=TIMConversationType.Group;
            peerType=3;
            shareCustemDialog();
        }
    }
    /**
     * Preview dialog showing the card title and abstract, with an editable note field.
     */
    private void shareCustemDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        LinearLayout llt = (LinearLayout) view.findViewById(R.id.share_microblog_llt);
        llt.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        final EditText editText = (EditText) view.findViewById(R.id.edt_message);

        tv_title.setText(getString(R.string.remind_read)+getString(R.string.file_title));
        tv_abstract.setText(fileAbstract);
        img_title.setImageResource(R.mipmap.ic_repair);

        // Send always dispatches the card first, then the note as a second message only if one was
        // typed. Cancel just dismisses.
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(view)
                .setPositiveButton(R.string.send,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text=editText.getText().toString();
                        sendCustomShareMessage(CUSTOM,"");
                        if (!RUtils.isEmpty(text)){
                            sendCustomShareMessage(SENDTEXT,text);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel,null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
    }

    /**
     * Builds one IM message for the chosen type. If adding the element fails, it only logs, so
     * neither the server call nor the IM send happens.
     */
    private void sendCustomShareMessage(int sendType,String text ) {
        if (sendType==CUSTOM){

            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);
            int iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
            } else {
                // 发送给对方
                Log.d(TAG, "ready send  msg");
                // The message type and credentials are set before getChatRoom. That call's result
                // comes back in onGetChatRoomSuccess, while the IM send below runs right away
                // without waiting for it.
                messageType=8;
                message=Desc;
                token=GlobalData.getInstace().user.getToken();
                userId=GlobalData.getInstace().user.getId();
                // 调用接口，传入参数
                chatPresenter.getChatRoom(token,userId,peerType,peerId,message);

                sendMsgContent(msg);
            }

        }else if (sendType==SENDTEXT){
            TIMMessage msg = new TIMMessage();
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            int iRet = msg.addElement(timTextElem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
            } else {
                // 发送给对方
                Log.d(TAG, "ready send  msg");

                // 调用接口，传入参数
                messageType=1;
                // Text notes go through the same getChatRoom then IM send sequence as the card,
                // with the typed text as the message.
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), peerType, peerId, text);
                sendMsgContent(msg);
            }
        }

    }

    /**
     * Sends over Tencent IM to the conversation chosen by mChatType and mStrPeerName. With no
     * network it shows a toast and returns, although the caller's getChatRoom request has already
     * been issued.
     */
    private void sendMsgContent(TIMMessage msg){
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType,mStrPeerName);
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The callback runs asynchronously after the send. Each successful message, card or note,
        // triggers its own success handling.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
                if (code == 85) {
                    // Error codes 85 and 6011 are given the app's own descriptions; any other code
                    // keeps the SDK's text in the log and toast.
                    desc = getString(R.string.msg_too_long);
                } else if (code == 6011) {
                    desc = getString(R.string.account_not_exist_or_never_login);
                }
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                Toast.makeText(
                        getBaseContext(),
                        getString(R.string.send_msg_fail) + ". code: "
                                + code + " errmsg: " + desc, Toast.LENGTH_SHORT
                )
                        .show();
            }

            @Override
            public void onSuccess(TIMMessage arg0) {//发送消息成功
                Log.e(TAG, "Send text Msg ok");
                // Notifies the app-wide send listeners, then opens the chat screen. C2C passes the
                // user name, and groups pass the group id and name.
                GlobalHelper.getInstance().executeSendMessageListener();
                Intent intent = new Intent(FileShareListActivity.this, ChatNewActivity.class);

                if (mChatType==TIMConversationType.C2C){
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    intent.putExtra("userName", mStrPeerName);

                }else {
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                    // 传入groupID
                    intent.putExtra("groupID", mStrPeerName);
                    intent.putExtra("groupName",mGroupName);

                }
                startActivity(intent);
            }
        });
    }

    // 构造Desc
    private void GetDesc(String shareTitle){

        // Wraps the card fields in Data alongside Code 6. ModuleInfo is put as a string, so it is
        // nested as escaped JSON text rather than as an object.
        JSONObject jsonObject=new JSONObject();
        JSONObject descJSONObject=new JSONObject();

        try {
            jsonObject.put("Title",shareTitle);
            jsonObject.put("Url","");
            jsonObject.put("Abstract",fileAbstract);
            jsonObject.put("Image","");
            jsonObject.put("ModuleInfo",ModuleInfo);

            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",6);

        }catch (JSONException e){
            e.printStackTrace();
        }

        Desc=descJSONObject.toString();

    }

    /**
     * Server chat-room callback: it stamps the local time and posts the message through
     * ChatPresenter.
     */
    @Override
    public void onGetChatRoomSuccess(String ChatRoomId, String Message) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new Date());
        // The message type is 8 when the returned message equals the current card Desc, and 1
        // otherwise, matching the values that sendCustomShareMessage sets for card and text.
        int replyMessageType = (Desc != null && Desc.equals(Message)) ? 8 : 1;
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),GlobalData.getInstace().user.getNickName(),ChatRoomId,replyMessageType,Uri.encode(Message, "UTF-8"),sendTime);
    }

    /**
     * Required by ChatView; the returned message id is not used here.
     */
    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

}
