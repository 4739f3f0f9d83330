/*
 * Process-wide singleton that connects the Tencent IM SDK to the app's screens and its
 * notifications. The private constructor builds an RNotifier whose info provider turns an incoming
 * TIMMessage into notification text and a ChatNewActivity launch intent, using names looked up in
 * GlobalData, and it installs a settings provider that reads UserProfileManager.
 * registerGlobalIMmessageListener, also reached through reset, attaches the message, connection
 * and user-status listeners to TIMManager, so notifications only start after one of those two
 * calls. The many public lists form a simple in-process event bus: screens register callbacks, and
 * other code fires them through the matching execute method. The class also counts pushed
 * activities and can ask ActivityManager whether the app process is in the background.
 */
package com.cytenor.anterroom.common.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.listener.OnAddNewContactChangeListener;
import com.cytenor.anterroom.common.listener.OnBlackContactChangeListener;
import com.cytenor.anterroom.common.listener.OnConversationChangeListener;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.listener.OnFriendChangeListener;
import com.cytenor.anterroom.common.listener.OnGlobalDeleteContactListener;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.listener.OnSendMessageListener;
import com.cytenor.anterroom.common.listener.OnSingleFriendChangeListener;
import com.cytenor.anterroom.common.listener.OnVerifyApplyChangeListener;
import com.cytenor.anterroom.common.listener.OnWXShareListener;
import com.cytenor.anterroom.common.notifier.RNotifier;
import com.cytenor.anterroom.common.util.EaseCommonUtils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

public class GlobalHelper {
    /**
     * Shared instance, created lazily by getInstance. It is public and not final, so code outside
     * this class can also read or replace it.
     */
    public static GlobalHelper instance = null;
    private EaseSettingsProvider settingsProvider;
    /**
     * Activities added by pushActivity and removed by popActivity. Duplicates are allowed, so an
     * activity pushed twice needs two pops before hasForegroundActivies turns false.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private boolean isVoiceCalling;
    private boolean isVideoCalling;
    /**
     * Created in the constructor. messageListener reads it through getrNotifier on every batch, so
     * a notifier installed later with setrNotifier is used from the next batch on.
     */
    private RNotifier rNotifier;

    /**
     * One listener object is kept for the whole lifetime of the singleton, so
     * registerGlobalIMmessageListener can remove and re-add the same instance.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            // Only the last message of the batch is checked, so the list must not be empty, or
            // list.get(size - 1) throws. A batch whose last message fails checkTIMMessage (a
            // system message, or a group that GlobalData does not know) returns true and raises no
            // notification.
            if (!checkTIMMessages(list)){
                return true;
            }else {
                // Messages sent by the current user (isSelf) pass the check but raise no
                // notification. Either way the method returns false once the check passes.
                if(!list.get(list.size()-1).isSelf()){
                    getrNotifier().onNewMesg(list);
                }
                return false;
            }
        }
    };

    /**
     * Private, so instances come only from getInstance. The two providers installed here read
     * GlobalData and UserProfileManager each time they are called, not when they are created.
     */
    private GlobalHelper(){
        rNotifier  = new RNotifier();
        // RNotifier asks this provider for each part of a notification. Only getDisplayedText and
        // getLaunchIntent build real values here.
        rNotifier.setNotificationInfoProvider(new RNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(TIMMessage timMessage) {
                return null;
            }

            @Override
            public int getSmallIcon(TIMMessage timMessage) {
                return 0;
            }

            @Override
            public String getDisplayedText(TIMMessage message) {
                // The base digest comes from EaseCommonUtils for the application context. The
                // steps below add a sender prefix, and for group chats a group prefix, in front of
                // it.
                String digest = EaseCommonUtils.getMessageDigest(message, MyApplication.getInstance());
                // Only the first element's type is tested, so the message must have at least one
                // element. In a text message, each bracketed run of two or three characters is
                // replaced with the R.string.face text: "hi [ab]" becomes "hi " plus that string,
                // while "[a]" and "[abcd]" stay unchanged.
                if(message.getElement(0) .getType() == TIMElemType.Text){
                    digest = digest.replaceAll("\\[.{2,3}\\]",
                            MyApplication.getInstance().getString(R.string.face));
                }

                // C2C chats get a sender prefix only. Every other conversation type goes to the
                // group branch, which also handles types other than Group.
                TIMConversationType chatType = message.getConversation().getType();
                if (chatType == TIMConversationType.C2C) {
                    String TXUserId	= message.getSender();
                    String name	;
                    // Name lookup order: the current user gets the R.string.i text, then a
                    // friend's remark name, then any known user's remark name. If none is found
                    // the prefix is only ": ". A friend with remark "Ann" and digest "hello" gives
                    // "Ann: hello".
                    if(TXUserId.equals(GlobalData.getInstace().user.getTXUserId())){
                        name = MyApplication.getInstance().getString(R.string.i) +  ": ";
                    }
                    else {
                        // FriendInfo is assignable to UserInfo, as getLaunchIntent relies on, so
                        // both lookups give a remark name.
                        FriendInfo friendInfo = GlobalData.getInstace().getFriendByTxid(TXUserId);
                        if(friendInfo != null)
                            name = friendInfo.getRemarkName() + ": ";
                        else {
                            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(TXUserId);
                            if (userInfo != null)
                                name = userInfo.getRemarkName() + ": ";
                            else
                                name = ": ";
                        }
                    }
                    digest = name + digest;
                } else {
                    // The group is found by the conversation peer, and the sender is looked up
                    // inside that group. When either lookup fails, its part of the prefix stays an
                    // empty string.
                    String TXUserId	= message.getSender();
                    String TXGroupId = message.getConversation().getPeer();
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                    UserInfo userInfo = GlobalData.getInstace().getUserFromGroupByTxId(groupInfo, TXUserId);
                    String name = "";
                    String groupName = "";
                    if(userInfo != null){
                        name = userInfo.getRemarkName() + ": ";
                    }
                    if(groupInfo != null){
                        // The group name is wrapped in 【】 and followed by a space.
                        groupName = "【" + groupInfo.getName() + "】 ";
                        // A SubProjectInfo is a GroupInfo tied to a project. When GlobalData finds
                        // that project, the prefix becomes "【project-group】 ". Otherwise the plain
                        // group prefix set above remains.
                        if(groupInfo instanceof SubProjectInfo)
                        {
                            ProjectInfo info = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                            if(info != null){
                                groupName = "【" + info.getName() + "-" + groupInfo.getName() + "】 ";
                            }
                        }
                    }
                    // Prefix order is group, then sender, then text. With project "Site", subgroup
                    // "Team", sender remark "Bo" and digest "ok", the result is "【Site-Team】 Bo:
                    // ok".
                    digest = groupName + name + digest;
                }

                return digest;
            }

            @Override
            public String getLatestText(TIMMessage timMessage, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(TIMMessage message) {
                // The intent always targets ChatNewActivity. chatType 0 marks a one-to-one chat
                // and 1 a group chat, and conversation types other than C2C and Group get the
                // intent with no extras.
                Intent intent = new Intent(MyApplication.getInstance(), ChatNewActivity.class);

                TIMConversationType chatType = message.getConversation().getType();
                if (chatType == TIMConversationType.C2C) {
                    // userName holds the sender's IM id, not a display name.
                    intent.putExtra("userName", message.getSender());
                    intent.putExtra("chatType", 0);

                    // The same lookup as in getDisplayedText, friends first, then all users. The
                    // userinfo extra is null when neither lookup finds the sender.
                    UserInfo userInfo =GlobalData.getInstace().getFriendByTxid(message.getSender());
                    if(userInfo == null)
                    {
                        userInfo =GlobalData.getInstace().getUserFromAllByTxId(message.getSender());
                    }
                    intent.putExtra("userinfo", userInfo);
                } else if (chatType == TIMConversationType.Group) {
                    // groupID is always set from the conversation peer. groupName is added only
                    // when GlobalData knows the group.
                    String TXGroupId = message.getConversation().getPeer();
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                    intent.putExtra("groupID", message.getConversation().getPeer());
                    intent.putExtra("chatType", 1);

                    if(groupInfo != null){
                        if(chatType == TIMConversationType.Group){
                            intent.putExtra("groupName", groupInfo.getName());
                        }
                        else{
                            intent.putExtra("groupName", groupInfo.getName());
                        }
                    }
                }
                return intent;
            }
        });

        // Each method reads the current UserProfileManager setting at call time, so changing a
        // setting takes effect on the next message without building a new provider. The message
        // argument is ignored.
        setSettingsProvider(new EaseSettingsProvider() {
            @Override
            public boolean isSpeakerOpened() {
                return UserProfileManager.getInstance().getSettingMsgSpeaker();
            }

            @Override
            public boolean isMsgVibrateAllowed(TIMMessage message) {
                return UserProfileManager.getInstance().getSettingMsgVibrate();
            }

            @Override
            public boolean isMsgSoundAllowed(TIMMessage message) {
                return UserProfileManager.getInstance().getSettingMsgSound();
            }

            @Override
            public boolean isMsgNotifyAllowed(TIMMessage message) {
                // Both paths return the global notification setting, so a null message gives the
                // same answer as any other message.
                if(message == null){
                    return UserProfileManager.getInstance().getSettingMsgNotification();
                }
                return UserProfileManager.getInstance().getSettingMsgNotification();
            }
        });
    }

    /**
     * Creates the instance on first use and returns that same object on every later call. There is
     * no locking.
     */
    public static GlobalHelper getInstance(){
        if(instance == null){
            instance = new GlobalHelper();
        }
        return instance;
    }

    /**
     * Re-attaches all TIMManager listeners through registerGlobalIMmessageListener. This is safe
     * to repeat, because the message listener is removed before it is added again.
     */
    public void reset(){
        registerGlobalIMmessageListener();
    }

    /**
     * These two lists start as null and exist only after their first register call. Every other
     * list below is created eagerly. The execute methods check for null, so firing before any
     * registration does nothing.
     */
    public ArrayList<OnGlobalDeleteContactListener> deleteContactListeners;
    public ArrayList<OnSingleFriendChangeListener> singleFriendChangeListeners;
    /**
     * All lists follow the same rules. Register ignores null and any listener already present
     * (indexOf uses equals), and unregister removes the first equal entry. Execute calls listeners
     * in registration order on the caller's thread, using a for-each loop. A callback must not
     * register or unregister on the list being fired, or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    public ArrayList<OnMeChangeListener> meChangeListeners = new ArrayList<>();
    public ArrayList<OnProjctChangeListener> projctChangeListeners = new ArrayList<>();
    public ArrayList<OnFriendChangeListener> friendChangeListeners = new ArrayList<>();
    public ArrayList<OnGroupChangeListener> groupChangeListeners = new ArrayList<>();
    public ArrayList<OnVerifyApplyChangeListener> verifyApplyChangeListeners = new ArrayList<>();
    public ArrayList<OnAddNewContactChangeListener> addNewContactChangeListeners = new ArrayList<>();
    public ArrayList<OnGroupInfoChangeListener> groupInfoChangeListeners = new ArrayList<>();
    public ArrayList<OnBlackContactChangeListener> blackContactChangeListeners = new ArrayList<>();
    public ArrayList<OnConversationChangeListener> conversationChangeListeners = new ArrayList<>();
    public ArrayList<OnDeleteProjectListener> deleteProjectListeners = new ArrayList<>();
    public ArrayList<OnDeleteGlobalGroupListener> deleteGlobalGroupListeners = new ArrayList<>();
    public ArrayList<OnSendMessageListener> sendMessageListeners = new ArrayList<>();
    public ArrayList<OnWXShareListener> wxShareListeners = new ArrayList<>();

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void unregisterWXShareListener(OnWXShareListener wxShareListener)
    {
        if(wxShareListeners != null)
        {
            wxShareListeners.remove(wxShareListener);
        }
    }

    /**
     * Takes no arguments; every registered share listener gets onWXShareSuccess.
     */
    public void executerWXShareListener()
    {
        if(wxShareListeners != null)
        {
            for(OnWXShareListener wxShareListener : wxShareListeners)
            {
                wxShareListener.onWXShareSuccess();
            }
        }
    }

    /**
     * The list is created here if it is null, which happens only if outside code cleared the
     * public field.
     */
    public void registerWXShareListener(OnWXShareListener wxShareListener)
    {
        if(wxShareListeners == null)
        {
            wxShareListeners = new ArrayList<OnWXShareListener>();
        }
        if(wxShareListener != null)
        {
            if(wxShareListeners.indexOf(wxShareListener) == -1)
            {
                wxShareListeners.add(wxShareListener);
            }
        }
    }

    public void unregisterSendMessageListener(OnSendMessageListener sendMessageListener)
    {
        if(sendMessageListeners != null)
        {
            sendMessageListeners.remove(sendMessageListener);
        }
    }

    /**
     * The callbacks receive no details, so listeners must re-read any state they need.
     */
    public void executeSendMessageListener()
    {
        if(sendMessageListeners != null)
        {
            for(OnSendMessageListener sendMessageListener : sendMessageListeners)
            {
                sendMessageListener.onSendMessageListener();
            }
        }
    }


    public void registerSendMessageListener(OnSendMessageListener sendMessageListener)
    {
        if(sendMessageListeners == null)
        {
            sendMessageListeners = new ArrayList<OnSendMessageListener>();
        }
        if(sendMessageListener != null)
        {
            if(sendMessageListeners.indexOf(sendMessageListener) == -1)
            {
                sendMessageListeners.add(sendMessageListener);
            }
        }
    }

    public void unregisterDeleteGlobalGroupListener(OnDeleteGlobalGroupListener deleteGroupListener)
    {
        if(deleteGlobalGroupListeners != null)
        {
            deleteGlobalGroupListeners.remove(deleteGroupListener);
        }
    }

    /**
     * Sends the same group id to every listener.
     */
    public void executeDeleteGlobalGroupListener(String TXGroupId)
    {
        if(deleteGlobalGroupListeners != null)
        {
            for(OnDeleteGlobalGroupListener deleteGroupListener : deleteGlobalGroupListeners)
            {
                deleteGroupListener.onDeleteGlobalGroupListener(TXGroupId);
            }
        }
    }


    public void registerDeleteGlobalGroupListener(OnDeleteGlobalGroupListener deleteGroupListener)
    {
        if(deleteGlobalGroupListeners == null)
        {
            deleteGlobalGroupListeners = new ArrayList<OnDeleteGlobalGroupListener>();
        }
        if(deleteGroupListener != null)
        {
            if(deleteGlobalGroupListeners.indexOf(deleteGroupListener) == -1)
            {
                deleteGlobalGroupListeners.add(deleteGroupListener);
            }
        }
    }

    public void unregisterDeleteProjectListener(OnDeleteProjectListener deleteProjectListener)
    {
        if(deleteProjectListeners != null)
        {
            deleteProjectListeners.remove(deleteProjectListener);
        }
    }
    /**
     * Sends the same project id to every listener.
     */
    public void executeDeleteProjectListener(String ProjectId)
    {
        if(deleteProjectListeners != null)
        {
            for(OnDeleteProjectListener deleteProjectListener : deleteProjectListeners)
            {
                deleteProjectListener.onDeleteProjectListener(ProjectId);
            }
        }
    }

    public void registerDeleteProjectListener(OnDeleteProjectListener deleteProjectListener)
    {
        if(deleteProjectListeners == null)
        {
            deleteProjectListeners = new ArrayList<OnDeleteProjectListener>();
        }
        if(deleteProjectListener != null)
        {
            if(deleteProjectListeners.indexOf(deleteProjectListener) == -1)
            {
                deleteProjectListeners.add(deleteProjectListener);
            }
        }
    }

    public void registerConversationChangeListener(OnConversationChangeListener conversationChangeListener)
    {
        if(conversationChangeListeners == null)
        {
            conversationChangeListeners = new ArrayList<OnConversationChangeListener>();
        }
        if(conversationChangeListener != null)
        {
            if(conversationChangeListeners.indexOf(conversationChangeListener) == -1)
            {
                conversationChangeListeners.add(conversationChangeListener);
            }
        }
    }
    public void unregisterConversationChangeListener(OnConversationChangeListener conversationChangeListener)
    {
        if(conversationChangeListeners != null)
        {
            conversationChangeListeners.remove(conversationChangeListener);
        }
    }

    /**
     * Used to tell screens that conversation state changed; the callbacks take no arguments.
     */
    public void executeConversationChangeListener()
    {
        if(conversationChangeListeners != null)
        {
            for(OnConversationChangeListener conversationChangeListener : conversationChangeListeners)
            {
                conversationChangeListener.onConversationChangeListener();
            }
        }
    }

    public void registerBlackContactChangeListener(OnBlackContactChangeListener blackContactChangeListener)
    {
        if(blackContactChangeListeners == null)
        {
            blackContactChangeListeners = new ArrayList<OnBlackContactChangeListener>();
        }
        if(blackContactChangeListener != null)
        {
            if(blackContactChangeListeners.indexOf(blackContactChangeListener) == -1)
            {
                blackContactChangeListeners.add(blackContactChangeListener);
            }
        }
    }

    public void unregisterBlackContactChangeListener(OnBlackContactChangeListener blackContactChangeListener)
    {
        if(blackContactChangeListeners != null)
        {
            blackContactChangeListeners.remove(blackContactChangeListener);
        }
    }

    public void executeBlackContactChangeListener()
    {
        if(blackContactChangeListeners != null)
        {
            for(OnBlackContactChangeListener blackContactChangeListener : blackContactChangeListeners)
            {
                blackContactChangeListener.onBlackContactChangeListener();
            }
        }
    }

    public void registerGroupInfoChangeListener(OnGroupInfoChangeListener groupInfoChangeListener)
    {
        if(groupInfoChangeListeners == null)
        {
            groupInfoChangeListeners = new ArrayList<OnGroupInfoChangeListener>();
        }
        if(groupInfoChangeListener != null)
        {
            if(groupInfoChangeListeners.indexOf(groupInfoChangeListener) == -1)
            {
                groupInfoChangeListeners.add(groupInfoChangeListener);
            }
        }
    }

    public void unregisterGroupInfoChangeListener(OnGroupInfoChangeListener groupInfoChangeListener)
    {
        if(groupInfoChangeListeners != null)
        {
            groupInfoChangeListeners.remove(groupInfoChangeListener);
        }
    }

    /**
     * Passes the changed group's IM id, so listeners can ignore groups they are not showing.
     */
    public void executeGroupInfoChangeListener(String TxGroupId)
    {
        if(groupInfoChangeListeners != null)
        {
            for(OnGroupInfoChangeListener groupInfoChangeListener : groupInfoChangeListeners)
            {
                groupInfoChangeListener.onGroupInfoChangeListener(TxGroupId);
            }
        }
    }

    public void registerDeleteContactListener(OnGlobalDeleteContactListener deleteContactListener)
    {
        if(deleteContactListeners == null)
        {
            deleteContactListeners = new ArrayList<OnGlobalDeleteContactListener>();
        }
        if(deleteContactListener != null)
        {
            if(deleteContactListeners.indexOf(deleteContactListener) == -1)
            {
                deleteContactListeners.add(deleteContactListener);
            }
        }
    }

    public void unregisterDeleteContactListener(OnGlobalDeleteContactListener deleteContactListener)
    {
        if(deleteContactListeners != null)
        {
            deleteContactListeners.remove(deleteContactListener);
        }
    }

    /**
     * Passes both the user id and the Constant.GROUP_TYPE of the deletion, so each listener can
     * decide whether it applies. Nothing is sent if no listener was ever registered, because the
     * list is still null.
     */
    public void executeDeleteContactListener(String TxUserId, Constant.GROUP_TYPE delete_type)
    {
        if(deleteContactListeners != null)
        {
            for(OnGlobalDeleteContactListener deleteContactListener : deleteContactListeners)
            {
                deleteContactListener.onDeleteContactListener(TxUserId, delete_type);
            }
        }
    }

    public void unregisterSingleFriendChangeListener(OnSingleFriendChangeListener singleFriendChangeListener)
    {
        if(singleFriendChangeListeners != null)
        {
            singleFriendChangeListeners.remove(singleFriendChangeListener);
        }
    }

    /**
     * Names a single changed friend, while executeFriendChangeListener reports a general change
     * with no id.
     */
    public void executeSingleFriendChangeListener(String UserId)
    {
        if(singleFriendChangeListeners != null)
        {
            for(OnSingleFriendChangeListener singleFriendChangeListener : singleFriendChangeListeners)
            {
                singleFriendChangeListener.onSingleFriendChangeListener(UserId);
            }
        }
    }

    /**
     * This register method also creates the list, which starts as null.
     */
    public void registerSingleFriendChangeListener(OnSingleFriendChangeListener singleFriendChangeListener)
    {
        if(singleFriendChangeListeners == null)
        {
            singleFriendChangeListeners = new ArrayList<OnSingleFriendChangeListener>();
        }
        if(singleFriendChangeListener != null)
        {
            if(singleFriendChangeListeners.indexOf(singleFriendChangeListener) == -1)
            {
                singleFriendChangeListeners.add(singleFriendChangeListener);
            }
        }
    }

    public void unregisterMeChangeListener(OnMeChangeListener meChangeListener)
    {
        if(meChangeListeners != null)
        {
            meChangeListeners.remove(meChangeListener);
        }
    }

    public void executeMeChangeListener()
    {
        if(meChangeListeners != null)
        {
            for(OnMeChangeListener meChangeListener : meChangeListeners)
            {
                meChangeListener.onMeChangeListener();
            }
        }
    }

    public void registerMeChangeListener(OnMeChangeListener meChangeListener)
    {
        if(meChangeListeners == null)
        {
            meChangeListeners = new ArrayList<OnMeChangeListener>();
        }
        if(meChangeListener != null)
        {
            if(meChangeListeners.indexOf(meChangeListener) == -1)
            {
                meChangeListeners.add(meChangeListener);
            }
        }
    }

    public void registerProjctChangeListener(OnProjctChangeListener projctChangeListener)
    {
        if(projctChangeListeners == null)
        {
            projctChangeListeners = new ArrayList<OnProjctChangeListener>();
        }
        if(projctChangeListener != null)
        {
            if(projctChangeListeners.indexOf(projctChangeListener) == -1)
            {
                projctChangeListeners.add(projctChangeListener);
            }
        }
    }

    public void unregisterProjectChangeListener(OnProjctChangeListener projctChangeListener)
    {
        if(projctChangeListeners != null)
        {
            projctChangeListeners.remove(projctChangeListener);
        }
    }

    /**
     * Calls OnProjectChangeListener, the method name declared on OnProjctChangeListener.
     */
    public void executeProjectChangeListener()
    {
        if(projctChangeListeners != null)
        {
            for(OnProjctChangeListener projctChangeListener : projctChangeListeners)
            {
                projctChangeListener.OnProjectChangeListener();
            }
        }
    }

    public void registerFriendChangeListener(OnFriendChangeListener friendChangeListener)
    {
        if(friendChangeListeners == null)
        {
            friendChangeListeners = new ArrayList<OnFriendChangeListener>();
        }
        if(friendChangeListener != null)
        {
            if(friendChangeListeners.indexOf(friendChangeListener) == -1)
            {
                friendChangeListeners.add(friendChangeListener);
            }
        }
    }

    public void unregisterFriendChangeListener(OnFriendChangeListener friendChangeListener)
    {
        if(friendChangeListeners != null)
        {
            friendChangeListeners.remove(friendChangeListener);
        }
    }

    public void executeFriendChangeListener()
    {
        if(friendChangeListeners != null)
        {
            for(OnFriendChangeListener friendChangeListener : friendChangeListeners)
            {
                friendChangeListener.onFriendChangeListener();
            }
        }
    }

    public void registerVerifyApplyChangeListener(OnVerifyApplyChangeListener verifyApplyChangeListener)
    {
        if(verifyApplyChangeListeners == null)
        {
            verifyApplyChangeListeners = new ArrayList<OnVerifyApplyChangeListener>();
        }
        if(verifyApplyChangeListener != null)
        {
            if(verifyApplyChangeListeners.indexOf(verifyApplyChangeListener) == -1)
            {
                verifyApplyChangeListeners.add(verifyApplyChangeListener);
            }
        }
    }

    public void unregisterVerifyApplyChangeListener(OnVerifyApplyChangeListener verifyApplyChangeListener)
    {
        if(verifyApplyChangeListeners != null)
        {
            verifyApplyChangeListeners.remove(verifyApplyChangeListener);
        }
    }

    /**
     * Calls OnVerifyApplyChangeListener on each listener; the method name starts with a capital
     * letter, like the interface.
     */
    public void executeVerifyApplyChangeListener()
    {
        if(verifyApplyChangeListeners != null)
        {
            for(OnVerifyApplyChangeListener verifyApplyChangeListener : verifyApplyChangeListeners)
            {
                verifyApplyChangeListener.OnVerifyApplyChangeListener();
            }
        }
    }

    public void registerGroupChangeListener(OnGroupChangeListener groupChangeListener)
    {
        if(groupChangeListeners == null)
        {
            groupChangeListeners = new ArrayList<OnGroupChangeListener>();
        }
        if(groupChangeListener != null)
        {
            if(groupChangeListeners.indexOf(groupChangeListener) == -1)
            {
                groupChangeListeners.add(groupChangeListener);
            }
        }
    }

    public void unregisterGroupChangeListener(OnGroupChangeListener groupChangeListener)
    {
        if(groupChangeListeners != null)
        {
            groupChangeListeners.remove(groupChangeListener);
        }
    }

    public void executeGroupChangeListener()
    {
        if(groupChangeListeners != null)
        {
            for(OnGroupChangeListener groupChangeListener : groupChangeListeners)
            {
                groupChangeListener.onGroupChangeListener();
            }
        }
    }

    public void registerAddNewContactChangeListener(OnAddNewContactChangeListener addNewContactChangeListener)
    {
        if(addNewContactChangeListeners == null)
        {
            addNewContactChangeListeners = new ArrayList<OnAddNewContactChangeListener>();
        }
        if(addNewContactChangeListener != null)
        {
            if(addNewContactChangeListeners.indexOf(addNewContactChangeListener) == -1)
            {
                addNewContactChangeListeners.add(addNewContactChangeListener);
            }
        }
    }

    public void unregisterAddNewContactChangeListener(OnAddNewContactChangeListener addNewContactChangeListener)
    {
        if(addNewContactChangeListeners != null)
        {
            addNewContactChangeListeners.remove(addNewContactChangeListener);
        }
    }

    public void executeAddNewContactChangeListener()
    {
        if(addNewContactChangeListeners != null)
        {
            for(OnAddNewContactChangeListener addNewContactChangeListener : addNewContactChangeListeners)
            {
                addNewContactChangeListener.onAddNewContactChangeListener();
            }
        }
    }

    /**
     * Uses only the last message as the verdict for the whole batch. An empty list throws
     * IndexOutOfBoundsException.
     */
    public boolean checkTIMMessages(List<TIMMessage> messages){
        return checkTIMMessage(messages.get(messages.size()- 1));
    }

    /**
     * Rules: System conversations give false, Group conversations give true only when GlobalData
     * knows the group, and every other type, such as C2C, gives true.
     */
    public boolean checkTIMMessage(TIMMessage message){
        TIMConversationType chatType = message.getConversation().getType();
        if (chatType != TIMConversationType.System) {
            if (chatType == TIMConversationType.Group) {
                String strGroupID        = message.getConversation().getPeer();
                // The group is looked up among all group kinds, so both plain groups and
                // SubProjectInfo groups pass.
                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
                if (groupInfo == null) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Must run before incoming messages can reach RNotifier. It is called directly or through
     * reset.
     */
    public void registerGlobalIMmessageListener(){
        // The connection callbacks are empty; connection changes have no effect here.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String reason) {
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
        // Only onForceOffline acts; onUserSigExpired is empty.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // MainActivity gets the flag "conflict" = true so it can react to being forced
                // offline. FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started.
                Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("conflict", true);
                // The intent is started from MyApplication's currentActivity, which must be
                // non-null when the event arrives. If a login screen is already showing, no
                // activity is started and the static BaseLoginActivity.isConflict flag is set
                // instead.
                if(!(MyApplication.getInstance().currentActivity instanceof BaseLoginActivity))
                {
                    MyApplication.getInstance().currentActivity.startActivity(intent);
                }
                else
                {
                    BaseLoginActivity.isConflict = true;
                }
            }

            @Override
            public void onUserSigExpired() {

            }
        });

        // Removing before adding means calling this again re-registers the same listener object
        // rather than adding a second copy.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().addMessageListener(messageListener);
    }


    /**
     * Returns the provider set in the constructor unless setSettingsProvider replaced it later.
     */
    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public RNotifier getrNotifier() {
        return rNotifier;
    }

    /**
     * Replaces the notifier for future batches. The new one has no info provider from this class
     * unless the caller sets one.
     */
    public void setrNotifier(RNotifier rNotifier) {
        this.rNotifier = rNotifier;
    }

    /**
     * Callers are expected to pair each push with a popActivity for the same activity. Otherwise
     * hasForegroundActivies stays true.
     */
    public void pushActivity(Activity activity){
        activities.add(activity);
    }

    public void popActivity(Activity activity){
        activities.remove(activity);
    }

    /**
     * True while at least one pushed activity has not been popped.
     */
    public boolean hasForegroundActivies(){
        return activities.size() > 0;
    }

    /**
     * Scans the running processes for the one whose name equals this package name, and decides
     * from its importance.
     */
    public boolean isBackground(Context context){
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if (appProcess.processName.equals(context.getPackageName())){
                // Only IMPORTANCE_BACKGROUND counts. Any other importance, such as
                // IMPORTANCE_FOREGROUND or IMPORTANCE_SERVICE, gives false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }else{
                    return false;
                }
            }
        }
        // Also false when no process matches the package name.
        return false;
    }

    /**
     * Allows notification, sound, vibration and the speaker for every message. It is an inner
     * class, so each instance keeps a reference to its GlobalHelper.
     */
    protected class DefaultSettingsProvider implements EaseSettingsProvider{

        @Override
        public boolean isMsgNotifyAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }

    }

    /**
     * Settings queries used when handling a message. Three take the message so an implementation
     * could decide per message; isSpeakerOpened is global.
     */
    public static interface EaseSettingsProvider{
        public boolean isMsgNotifyAllowed(TIMMessage message);
        public boolean isMsgSoundAllowed(TIMMessage message);
        public boolean isMsgVibrateAllowed(TIMMessage message);
        public boolean isSpeakerOpened();
    }

}
