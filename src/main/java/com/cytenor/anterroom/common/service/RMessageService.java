/*
 * Keeps one Socket.IO connection to the messaging server alive and turns the server's coded push
 * messages into updates of the app's shared contact, group, project, company and live-session
 * data. getInstance builds the socket, registers its event listeners, starts a repeating timer
 * whose task calls connectService, and then connects. The connect handler announces the user with
 * a connectService emit and starts a heartbeat check that is fed by "pong" events. Each
 * "sendMessage" event is parsed in dealMessage on the application handler and dispatched by code
 * in messageAction, which either edits GlobalData directly or starts model requests that report
 * back through the listener callbacks at the end of the class. Socket callbacks, the timer tasks
 * and public callers share the connection flags, and messageCode carries the last dispatched code
 * into the live-apply callback.
 */
package com.cytenor.anterroom.common.service;

import android.content.Intent;
import android.os.Handler;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.task.thread.AbTaskQueue;
import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetBlackContactsModelImpl;
import com.cytenor.anterroom.common.model.GetCompanysModelImpl;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.activity.LiveActivity;
import com.cytenor.anterroom.communicate.activity.LiveApplyActivity;
import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.communicate.model.LiveApplyModel;
import com.cytenor.anterroom.communicate.model.LiveApplyModelImpl;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;
import com.cytenor.anterroom.contacts.fragment.GroupFragment;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three listener interfaces so that model requests started from messageAction can
 * pass this instance and have their results routed back to it.
 */
public class RMessageService implements OnLiveApplyListener, OnListener, OnGetSignleGroupListener {
    private Socket mSocket;
    private Handler mHandler;
    private static RMessageService sInstance;
    /**
     * Set true by setup and by each "connect" event, and set false only by disConnectService;
     * connectService neither reconnects nor re-announces while it is false.
     */
    private boolean isConnected = true;
    /**
     * True until a "connect" or "pong" event arrives, and set true again by "disconnect",
     * "connect_failed", disConnectService or the heartbeat check. While it is true, connectService
     * reconnects the socket instead of emitting the announcement.
     */
    private boolean isDisConnected = true;
    private Timer mTimer;
    private MessageTimerTask mTimerTask;
    private LiveApplyModel liveApplyModel;
    /**
     * currentHasNet is the network state last recorded by connectService, and lastHasNet is the
     * state the heartbeat check compares it against. Both are public, so code outside this class
     * can read or change them.
     */
    public boolean currentHasNet = true;
    public boolean lastHasNet = true;
    /**
     * Time in milliseconds of the last "pong" or successful "connect"; the heartbeat check
     * measures silence against it.
     */
    private long lastHartTime;
    /**
     * Heartbeat-check task and its timer. startHeartCheck recreates both, and colseHeartCheck
     * cancels both and sets them to null.
     */
    private TimerTask hctTask;
    private Timer htcTimer;
    /**
     * Set true when connectService emits the announcement. It is cleared when the server answers
     * with Message "OK", or else by the next timer tick, which then does nothing more, so an
     * unanswered announcement is repeated on every other tick.
     */
    private boolean isConnectService =false;
    /**
     * Code of the most recent message passed to messageAction; onGetSuccess reads it to choose
     * between the apply screen and the live screen.
     */
    private String messageCode = "";
    /**
     * True while the reconnect timer created by setup is running; closeTimer clears it, and
     * startTimer builds a new timer only when it is false.
     */
    private boolean timerStart = false;
    /**
     * Creates the instance lazily. sInstance is assigned before setup runs, so the first timer
     * tick, which calls getInstance from the Timer thread, finds this same instance. After
     * disConnectService sets sInstance to null, the next call builds and connects a new socket.
     */
    public static RMessageService getInstance(){
        if (sInstance == null){
            sInstance = new RMessageService();
            sInstance.setup();
        }
        return sInstance;
    }

    /**
     * Does no work; an instance made with new instead of getInstance has no socket or timers,
     * because setup is private and only getInstance runs it.
     */
    public RMessageService(){
    }

    private void setup(){
        try {
            mSocket = IO.socket(Constant.SERVICE_SOCKET_PATH);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        isConnected = true;
        // Timer(true) runs on a daemon thread. The first tick runs at once and then every 20
        // seconds, and each tick calls connectService, which reconnects, re-announces the user or
        // only clears the pending flag, depending on the state flags.
        mTimer = new Timer(true);
        mTimerTask = new MessageTimerTask();
        mTimer.schedule(mTimerTask, 0, 20000);
        timerStart = true;
        liveApplyModel = new LiveApplyModelImpl();
        // All listeners are registered before the connect call at the end, so the first "connect"
        // event is already handled.
        setupConnect();
        setupConnectFail();
        setupHeart();
        setupConnectService();
        setupDisConnect();
        setupSendMessage();
        mSocket.connect();
    }

    /**
     * Each "pong" event marks the socket as alive and refreshes lastHartTime, which keeps the
     * heartbeat check's 30-second window open.
     */
    private void setupHeart(){
        mSocket.on("pong", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                isDisConnected = false;
                lastHartTime = System.currentTimeMillis();
            }
        });

    }
    /**
     * This only marks the socket as down; the next timer tick then calls mSocket.connect again
     * through connectService if the network is available.
     */
    private void setupConnectFail(){
        mSocket.on("connect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                isDisConnected = true;
            }
        });
    }

    /**
     * Stops the reconnect ticks. A cancelled java.util.Timer cannot schedule again, which is why
     * startTimer builds a new Timer and a new task.
     */
    public void closeTimer(){
        if(mTimer!=null) {
            timerStart = false;
            mTimer.cancel();
            mTimerTask.cancel();
        }
    }
    /**
     * Acts only while timerStart is false, and its ticks run every 30 seconds instead of the 20
     * used by setup.
     */
    public void startTimer(){
        if(!timerStart) {
            mTimer = new Timer(true);
            mTimerTask = new MessageTimerTask();
            mTimer.schedule(mTimerTask,0, 30000);
        }
    }

    public void startHeartCheck(){
        // Cancels any running check first, so repeated "connect" events never leave two check
        // timers running side by side.
        colseHeartCheck();
        hctTask = new TimerTask() {
            @Override
            public void run() {
                // Compares the age of the last pong with 30000 ms. For example, a lastHartTime 45
                // s old with lastHasNet true and currentHasNet false (as connectService sets them
                // when the network is down) takes the first branch: lastHasNet becomes false and
                // isDisConnected becomes true. A pong within 30 s, with lastHasNet false and
                // currentHasNet true, takes the second branch and marks the socket connected
                // again. Every other combination leaves the flags unchanged.
                if((System.currentTimeMillis()-lastHartTime)>30000){
                    if(lastHasNet && !currentHasNet){
                        lastHasNet = currentHasNet;
                        currentHasNet = false;
                        isDisConnected = true;
                    }

                }else{
                    if(!lastHasNet && currentHasNet){
                        isDisConnected = false;
                        lastHasNet = currentHasNet;
                        currentHasNet = true;
                    }
                }
            }
        };
        htcTimer = new Timer(true);
        // The first check runs at once and then every 10 seconds on a daemon thread.
        htcTimer.schedule(hctTask,0, 10000);
    }

    /**
     * Cancels and clears the heartbeat task and timer. Each is skipped when it is already null, so
     * calling this twice, or before any start, does nothing.
     */
    public void colseHeartCheck(){

        if(hctTask!=null) {
            hctTask.cancel();
            hctTask = null;
        }
        if(htcTimer!=null) {
            htcTimer.cancel();
            htcTimer = null;
        }
    }

    private void setupConnect(){
        mSocket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Marks the socket as up, then announces the user to the server as the user id
                // with "Mobile" appended; for example, id 42 is sent as "42Mobile". With an empty
                // user id the announcement and the heartbeat check are skipped, although the flags
                // are already set.
                isConnected = true;
                isDisConnected = false;
                if (isConnected) {
                    if (GlobalData.getInstace().user.getId().isEmpty())
                        return;
                    mSocket.emit("connectService", GlobalData.getInstace().user.getId()+"Mobile");
                    // lastHartTime is reset before the check starts, so the first check, which
                    // runs at once, does not count an old timestamp as more than 30 s of silence.
                    lastHartTime = System.currentTimeMillis();
                    startHeartCheck();
                }
            }
        });

    }

    /**
     * Only sets the flag; the reconnect itself happens on a later timer tick in connectService.
     */
    private void setupDisConnect(){
        mSocket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                isDisConnected =true;

            }
        });

    }

    /**
     * Server acknowledgement of the announcement. A single JSON argument whose Message is "OK"
     * clears isConnectService; any other text, or a different argument count, leaves the flag set.
     * A missing Message key is printed and otherwise ignored.
     */
    private void setupConnectService(){
        mSocket.on("connectService", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if(args.length == 1){
                    JSONObject jsonObject = (JSONObject)args[0];
                    String msg = "";
                    try {
                        msg  = jsonObject.getString("Message");
                        if(msg.equals("OK")) {
                            isConnectService = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Incoming pushes are dropped while the user's ContainsAll_JGTS check returns true; otherwise
     * they are passed to dealMessage.
     */
    private void setupSendMessage() {
        mSocket.on("sendMessage", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if(!GlobalData.getInstace().user.ContainsAll_JGTS()){
                    dealMessage(args);
                }
            }
        });
    }

    /**
     * Because it is public, it also accepts payloads from outside the socket, which must have the
     * same shape as a "sendMessage" event.
     */
    public void dealMessage(final Object... args){
        // Parsing and dispatch are posted to the application's globalHandler, so messageAction and
        // everything it changes run on that handler's thread rather than on the socket's event
        // thread.
        MyApplication.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a single JSONObject argument is handled; any other argument count is
                // ignored.
                if(args.length == 1){
                    JSONObject jsonObject = (JSONObject)args[0];
                    String SenderId = "";
                    String PeerId = "";
                    String Message = "";
                    String Code = "";

                    try {
                        // The payload carries the string fields SenderId, PeerId and Message.
                        // Message is itself JSON text that holds Code and, optionally, its own
                        // Message. A missing field or non-JSON text throws JSONException, and the
                        // whole message is dropped after the stack trace is printed.
                        SenderId  = jsonObject.getString("SenderId");
                        PeerId  = jsonObject.getString("PeerId");
                        Message  = jsonObject.getString("Message");
                        JSONObject mssageObject = new JSONObject(Message);
                        Code = mssageObject.getString("Code");
                        // When the inner object has no Message key, the value passed on stays the
                        // whole inner JSON text.
                        if(mssageObject.has("Message")){
                            // F004 and empty inner messages (an empty string, or a string made of
                            // two quote characters) are passed on as text without being parsed.
                            if(Code.equals("F004") || mssageObject.get("Message").equals("") || mssageObject.get("Message").equals("\"\"")){
                                Message =  mssageObject.getString("Message");
                            }else{
                                // Otherwise the inner Message is parsed again and reduced to the
                                // part the handlers need. For example, {"ProjectId":"p1","X":1}
                                // becomes "p1" and {"MessageApplyId":"a7"} becomes "a7". With
                                // RemoveMemberIds and neither of those keys the whole JSON is
                                // kept, and with none of the three keys the message stays the
                                // whole inner payload.
                                JSONObject MessageObject = new JSONObject(mssageObject.getString("Message"));
                                if(MessageObject != null){
                                    if(MessageObject.has("ProjectId")){
                                        Message = MessageObject.getString("ProjectId");
                                    }else if(MessageObject.has("MessageApplyId")){
                                        Message = MessageObject.getString("MessageApplyId");
                                    }else if(MessageObject.has("RemoveMemberIds")){
                                        Message = MessageObject.toString();
                                    }
                                    // RemoveUserIds overrides the choice above. For P004 the full
                                    // JSON is kept so that the handler can read both ProjectId and
                                    // RemoveUserIds; for G004 only the removed-id text is kept.
                                    if(MessageObject.has("RemoveUserIds")){
                                        if(Code.equals("P004")){
                                            Message = MessageObject.toString();
                                        }else if(Code.equals("G004")){
                                            Message =  MessageObject.getString("RemoveUserIds");
                                        }
                                    }
                                }
                            }
                        }

                        messageAction(Code, SenderId, PeerId, Message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Called by every reconnect tick, with three outcomes. If an announcement is still unanswered,
     * it only clears isConnectService. If the socket is marked down, it reconnects when the
     * network is available, or else records the lost network for the heartbeat check. If the
     * socket is up, it re-sends the announcement and marks it pending. With isConnected false or
     * an empty user id, the last two outcomes are skipped.
     */
    public void connectService(){
        if(isConnectService){
            isConnectService = false;
        }else {
            if (isConnected) {
                if (GlobalData.getInstace().user.getId().isEmpty())
                    return;
                if(isDisConnected) {
                    if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                        lastHasNet = true;
                        currentHasNet = true;
                        mSocket.connect();
                    } else {
                        lastHasNet = true;
                        currentHasNet = false;
                    }
                }else{
                    isConnectService = true;
                    mSocket.emit("connectService", GlobalData.getInstace().user.getId() + "Mobile");
                }
            }
        }
    }

    /**
     * Tells the server the user is leaving, closes the socket and both timers, and clears the
     * singleton so the next getInstance call builds a new socket. With an empty user id it returns
     * at once and leaves everything running.
     */
    public void disConnectService(){

        if (GlobalData.getInstace().user.getId().isEmpty())
            return;
        mSocket.emit("disConnectService", GlobalData.getInstace().user.getId() + "Mobile");
        mSocket.disconnect();
        closeTimer();
        colseHeartCheck();
        isDisConnected = true;
        isConnected = false;
        sInstance = null;

    }
    /**
     * Dispatches on the code from the payload. Handlers either edit GlobalData and fire
     * GlobalHelper listeners directly, or start model requests with this object as the listener so
     * the results arrive in the callbacks below. Codes not listed here are ignored apart from
     * being stored in messageCode.
     */
    private void messageAction(String code, final String senderId, String peerId, String message){
        // Stored before dispatch because onGetSuccess runs after an asynchronous fetch and needs
        // the code to decide which screen to open.
        messageCode = code;
        switch (code){
            case "F002":
            case "F004":
                try {
                    // When the sender is the user, the user's own profile is refetched; otherwise
                    // the sender's friend entry is refreshed through updateFriend.
                    if (senderId.equals( GlobalData.getInstace().user.getId())){
                        RUserService.getInstance().getUserInfo(
                                GlobalData.getInstace().user.getToken(), senderId, new RServiceCallback() {
                                    @Override
                                    public void onServiceStart() {

                                    }

                                    @Override
                                    public void onServiceSuccess(String result, String json) throws JSONException, UnsupportedEncodingException {


                                        Gson gson = new Gson();
                                        Type listType = new TypeToken<ArrayList<UserInfo>>() {
                                        }.getType();
                                        // The response is a JSON array of users. Only the first
                                        // element is used, and an empty array changes nothing.
                                        ArrayList<UserInfo> userInfos = gson.fromJson(json,listType);
                                        if( userInfos.size() > 0){
                                            UserInfo userInfo = userInfos.get(0);
                                            if(senderId.equals(GlobalData.getInstace().user.getId()) ){
                                                // The fetched profile replaces GlobalData.user, but
                                                // the session fields id, token, SIG and RModules are
                                                // copied over from the old object, and AccountSeted
                                                // is combined with | so that a value set on either
                                                // copy stays set.
                                                userInfo.setId(GlobalData.getInstace().user.getId());
                                                userInfo.setToken(GlobalData.getInstace().user.getToken());
                                                userInfo.setSIG(GlobalData.getInstace().user.getSIG());
                                                userInfo.setRModules(GlobalData.getInstace().user.getRModules());
                                                userInfo.setAccountSeted(userInfo.getAccountSeted() | GlobalData.getInstace().user.getAccountSeted());
                                                GlobalData.getInstace().user = userInfo;
                                                UserProfileManager.getInstance().saveUserInfo2Profile();
                                                GlobalHelper.getInstance().executeMeChangeListener();

                                                // The user's member entries in every group are
                                                // updated as well, and then the group and project
                                                // list listeners fire.
                                                GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId,userInfo);
                                                GlobalHelper.getInstance().executeGroupChangeListener();
                                                GlobalHelper.getInstance().executeProjectChangeListener();
                                                // Fires a group-info change once for each group that
                                                // has the user as a member; break stops scanning a
                                                // group after its first match.
                                                for (GroupInfo groupInfo:GlobalData.getInstace().groupInfos){
                                                  for(MemberInfo memberInfo:(ArrayList<MemberInfo>) (ArrayList) groupInfo.members){
                                                    if(memberInfo.getUserId().equals(userInfo.getId())){
                                                        GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getGroupId());
                                                        break;
                                                    }
                                                  }
                                                }
                                                // The inner break ends each sub-project's loop after
                                                // its first member. So for every sub-project with at
                                                // least one member, the change fires for that first
                                                // member's project id and project-group id, whoever
                                                // that member is.
                                                for (ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
                                                    for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos){
                                                        for (MemberInfo memberInfo:(List<MemberInfo>) (List) subProjectInfo.members){
                                                            GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectId());
                                                            GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectGroupId());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                    }

                                    @Override
                                    public void onServiceError(String result, int errno, String err) {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });
                    }else {
                        updateFriend(senderId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            case "F003":
                // F003 refreshes the friend entry of the peer rather than that of the sender.
                updateFriend(peerId);
                break;
            case "F102":
                // F102 refreshes pending applications and the blacklist, sets the has_new_friend
                // flag, and reloads the whole contact list ordered by nickname.
                updareVerifyApplyInfos();
                new GetBlackContactsModelImpl().getBlackContacts(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"",RMessageService.this);

                SharedPreferencesHelper.getInstance().saveData("has_new_friend",true);
                try {
                    RContactsService.getInstance().getContacts(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), " 1=1 order by u.NickName", new RServiceCallback() {
                                @Override
                                public void onServiceStart() {

                                }

                                @Override
                                public void onServiceSuccess(String result, String json) throws JSONException, UnsupportedEncodingException {

                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ArrayList<FriendInfo>>() {
                                    }.getType();
                                    ArrayList<FriendInfo> friendInfos = gson.fromJson(json,listType);
                                    // The friend list is replaced wholesale. Then the list
                                    // listener fires, followed by one per-friend listener for each
                                    // returned contact, and the local cache is rewritten only when
                                    // local caching is enabled.
                                    GlobalData.getInstace().friendInfos.clear();
                                    GlobalData.getInstace().friendInfos.addAll(friendInfos);
                                    GlobalHelper.getInstance().executeFriendChangeListener();
                                    for (FriendInfo friendInfo:friendInfos){
                                        GlobalHelper.getInstance().executeSingleFriendChangeListener(friendInfo.getContactId());
                                    }
                                    if(GlobalData.getInstace().isSupportLocalCache) {
                                        SharedPreferencesHelper.getInstance().saveData("local_friends", new Gson().toJson(GlobalData.getInstace().friendInfos));
                                    }
                                }

                                @Override
                                public void onServiceError(String result, int errno, String err) {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            case "F001":
                String userId = "";
                // The removed friend is whichever party is not the user: with sender A and peer
                // set to the user, the friend is A; with the user as sender and peer B, the friend
                // is B.
                if (peerId.equals(GlobalData.getInstace().user.getId())) {
                    userId = senderId;
                } else {
                    userId = peerId;
                }
                FriendInfo friendInfo = GlobalData.getInstace().getFriend(userId);
                // A friend missing from the local list changes nothing. Otherwise the friend is
                // removed from memory, the contact listeners fire, the one-to-one IM conversation
                // and its local messages are deleted by TX user id, and the cache is rewritten
                // when caching is enabled.
                if (friendInfo != null) {

                    GlobalData.getInstace().friendInfos.remove(friendInfo);
                    GlobalHelper.getInstance().executeFriendChangeListener();

                    GlobalHelper.getInstance().executeDeleteContactListener( friendInfo.getTXUserId(), Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, friendInfo.getTXUserId());
                    if(GlobalData.getInstace().isSupportLocalCache) {
                        SharedPreferencesHelper.getInstance().saveData("local_friends", new Gson().toJson(GlobalData.getInstace().friendInfos));
                    }
                }
                break;
            case "F201":
                // F201 reloads both the blacklist and the friends, while F202 reloads only the
                // blacklist; both requests report back through onSuccess.
                new GetBlackContactsModelImpl().getBlackContacts(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"",RMessageService.this);
                new GetFriendsModelImpl().getFriends(this);
                break;
            case "F202":
                new GetBlackContactsModelImpl().getBlackContacts(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"",RMessageService.this);
                break;
            case "F101":
            case "P101":
            case "P103":
            case "C101":
            case "C103":
                // The intent targets VerifyApplyActivity and is used only for the notification.
                // The has_new_apply_verify flag is set before the fetch, and the applications are
                // requested newest first.
                final Intent intent = new Intent(MyApplication.getInstance(), VerifyApplyActivity.class);
                SharedPreferencesHelper.getInstance().saveData("has_new_apply_verify",true);
                try {
                    RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),"order by v.CreateDate desc", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            return;
                        }

                        @Override
                        public void onServiceSuccess(String result, String json) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<VerifyApplyInfo>>(){}.getType();
                            ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(json,type);

                            // Fetched applications are saved to the local database first, and the
                            // in-memory list is then rebuilt from the result of
                            // loadNotDeletedInfos rather than from the response itself.
                            RDBAccessService.getInstance().saveList(verifyApplyInfos);
                            ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>)RDBAccessService.getInstance().loadNotDeletedInfos();

                            GlobalData.getInstace().verifyApplyInfos.clear();
                            GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);

                            GlobalHelper.getInstance().executeAddNewContactChangeListener();
                            // No notification is shown for applications that the user sent.
                            if(!senderId.equals(GlobalData.getInstace().user.getId())){
                                GlobalHelper.getInstance().getrNotifier().sendNotification("新的联系人申请","有新的联系人申请，请您去处理",intent);
                            }
                        }

                        @Override
                        public void onServiceError(String result, int errno, String err) {
                            return;
                        }

                        @Override
                        public void onFinish() {
                            return;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "G004":
                // For G004, message is the RemoveUserIds text built in dealMessage. If it contains
                // the user's id, the group is dropped locally; otherwise a group still known
                // locally is refetched, with this object as the listener.
                if(message.contains(GlobalData.getInstace().user.getId())){
                    onMessageDeleteGroup(peerId);
                }else if(GlobalData.getInstace().getGroup(peerId)!=null) {
                    new GroupModelImpl().getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, RMessageService.this);
                }
                break;
            case "G005":
                // G005 sent by the user drops the group locally; sent by anyone else, it refetches
                // the group if the group is known.
                if(senderId.equals(GlobalData.getInstace().user.getId())){
                    onMessageDeleteGroup(peerId);
                }else if(GlobalData.getInstace().getGroup(peerId)!=null) {
                    new GroupModelImpl().getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, RMessageService.this);
                }

                break;
            case "G001":
            case "G003":
            case "G006":
            case "G101":
                // These group codes set the has_new_group flag, fire the new-contact listener and
                // fetch the group named by peerId.
                SharedPreferencesHelper.getInstance().saveData("has_new_group",true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                new GroupModelImpl().getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, RMessageService.this);
                break;
            case "G002":
                onMessageDeleteGroup(peerId);
                break;
            case "P010":
                // For P010, message is the project id and peerId is the id of the project group to
                // remove.
                onMessageDeleteProject(message,peerId);
                break;
            case "P004":
            case "P008":
                String pg_RemoveMemberIds = "";
                String projectId = "";
                // message is either full JSON (P004 with RemoveUserIds) or a bare project id. A
                // bare id such as p1 fails to parse, so the catch uses it as projectId. With
                // {"ProjectId":"p1","RemoveUserIds":"u1,u2"} and user u2, group peerId is removed
                // from p1; for user u3, project p1 is refetched instead.
                try {
                    JSONObject MessageObject = new JSONObject(message);

                    if(MessageObject.has("RemoveUserIds")){
                        pg_RemoveMemberIds = MessageObject.getString("RemoveUserIds");
                    }
                    if(MessageObject.has("ProjectId")){
                        projectId = MessageObject.getString("ProjectId");
                    }

                } catch (JSONException e) {
                    projectId = message;
                }
                if(pg_RemoveMemberIds.contains(GlobalData.getInstace().user.getId())){
                   onMessageDeleteProject(projectId, peerId);
                }else{
                    updateSingleProject(projectId);
                }
                break;
            case "P005":
                // P005 sent by the user removes group peerId from the project named in message;
                // sent by anyone else, it refetches that project if the project is known locally.
                if (senderId.equals(GlobalData.getInstace().user.getId())) {
                    onMessageDeleteProject(message,peerId);
                } else {
                    ProjectInfo projectInfo1 = GlobalData.getInstace().getProject(message);
                    if(projectInfo1 != null) {
                        updateSingleProject(projectInfo1.getId());
                    }
                }
                break;
            case "P007":
            case "P002":
            case "P003":
            case "P013":
                // P007, P002, P003 and P013 name the project in peerId, while P006, P102 and P104
                // carry it in message through the ProjectId reduction in dealMessage.
                SharedPreferencesHelper.getInstance().saveData("has_new_project",true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(peerId);
                break;
            case "P006":
                SharedPreferencesHelper.getInstance().saveData("has_new_project",true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(message);
                break;
            case "P102":
            case "P104":
                SharedPreferencesHelper.getInstance().saveData("has_new_project",true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(message);
                // P102 and P104 also refresh the pending application list.
                updareVerifyApplyInfos();
                break;
            case "P001":
                onMessageDeleteProject(message,peerId);

                break;
            case "P009":
            case "P012":
            case "P011":
                // The project is refetched only when it is already known locally; unknown ids are
                // ignored.
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(message);
                if(projectInfo != null) {
                    updateSingleProject(projectInfo.getId());
                }
                break;
            case "C004":
                // C004 sent by the user refetches a known company and, sent by anyone else,
                // removes it; C005 applies the opposite sender test.
                if (senderId.equals(GlobalData.getInstace().user.getId())) {
                    if(GlobalData.getInstace().getCompany(peerId) != null) {
                        new GetCompanysModelImpl().getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), peerId,RMessageService.this);
                    }
                } else {
                    onMessageDeleteCompany(peerId);
                }
                break;
            case "C005":
                if (!senderId.equals(GlobalData.getInstace().user.getId())) {
                    if(GlobalData.getInstace().getCompany(peerId) != null) {
                        new GetCompanysModelImpl().getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), peerId,RMessageService.this);
                    }
                } else {
                    onMessageDeleteCompany(peerId);
                }
                break;
            case "C002":
            case "C003":
            case "C006":
            case "C102":
            case "C104":
                // These codes always refetch the company named by peerId, whether or not it is
                // known locally.
                new GetCompanysModelImpl().getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(), peerId,RMessageService.this);
                break;
            case "C001":
                onMessageDeleteCompany(peerId);
                break;
            case "R001":
            case "R007":
                // While a live screen or live-apply screen is in front, the application id in
                // message is processed at once with type 2. Otherwise the application is fetched,
                // and onGetSuccess opens the apply screen.
                if (MyApplication.getInstance().currentActivity instanceof LiveActivity || MyApplication.getInstance().currentActivity instanceof LiveApplyActivity) {
                    liveApplyModel.processLiveApply(message, 2, this);
                } else {
                    messageApplyHandle(message);
                }
                break;
            case "R008":
                // R008 always fetches the application; onGetSuccess then opens the live screen,
                // because messageCode is neither R001 nor R007.
                messageApplyHandle(message);
                break;
            case "R004":
            case "R005":
            case "R010":
                // Acts only during a live session, and only when the front screen's simple class
                // name is LiveActivity. It shows one of two toasts, with R005 having its own text,
                // and ends the session through quiteLivePassively.
                if (GlobalData.getInstace().isLive) {

                    String s = MyApplication.getInstance().currentActivity.getClass().getName();
                    String pathName = "";
                    // 46 is the character code of '.', so the text after the last dot is the
                    // simple class name; for example, a.b.LiveActivity gives LiveActivity. A name
                    // without a dot leaves pathName empty.
                    int index = s.lastIndexOf(46);
                    if (index != -1) {
                        pathName = s.substring(index+1);
                    }

                    if(pathName.equals("LiveActivity")){
                        if(code.equals("R005")){
                            MyApplication.getInstance().currentActivity.showToast("对方已经退出远程演示！");
                        }else{
                            MyApplication.getInstance().currentActivity.showToast("对方已经退出实时对讲！");
                        }
                        ((LiveActivity) MyApplication.getInstance().currentActivity).quiteLivePassively();
                    }

                }
                break;
            case "R006":
            case "R009":
            case "R011":
                String s = MyApplication.getInstance().currentActivity.getClass().getName();
                String pathName = "";
                int  index = s.lastIndexOf(46);
                if (index != -1) {
                    pathName = s.substring((index+1), s.length());
                }

                // On the apply screen these codes close it. A toast is shown only when someone
                // other than the user sent the message: R006 has its own text, and R009 and R011
                // share the other.
                if(pathName.equals("LiveApplyActivity")){
                    if(code.equals("R006")){
                         if(!senderId.equals(GlobalData.getInstace().user.getId()))
                        MyApplication.getInstance().currentActivity.showToast("对方已经关闭远程演示！");
                    }else{
                        if(!senderId.equals(GlobalData.getInstace().user.getId()))
                        MyApplication.getInstance().currentActivity.showToast("对方已经关闭视频聊天！");
                    }
                    MyApplication.getInstance().currentActivity.finish();
                }
                break;
        }
    }

    /**
     * Removes a locally known company and notifies through the group-change listener; unknown ids
     * change nothing. The cache entry is rewritten only when local caching is enabled.
     */
    private void onMessageDeleteCompany(String peerId) {
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(peerId);
        if (companyInfo != null) {
            GlobalData.getInstace().companyInfos.remove(companyInfo);
            GlobalHelper.getInstance().executeGroupChangeListener();
            if(GlobalData.getInstace().isSupportLocalCache) {
                SharedPreferencesHelper.getInstance().saveData("local_companyinfos", new Gson().toJson(GlobalData.getInstace().companyInfos));
            }
        }
    }

    /**
     * Fetches one contact by id and merges it into the local friend entry. It then updates the
     * contact's group memberships and fires the same listeners as the own-profile branch of
     * messageAction.
     */
    public void updateFriend(final String senderId){
        try {
            RContactsService.getInstance().getContacts(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId()," c.ContactId ='"+String.valueOf(senderId).replace("'", "''")+"' " , new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String result, String json) throws JSONException, UnsupportedEncodingException {

                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<FriendInfo>>() {
                            }.getType();
                            ArrayList<FriendInfo> userInfos = gson.fromJson(json,listType);
                            // Only the first returned contact is used, and an empty result changes
                            // nothing.
                            if( userInfos.size() > 0){
                                FriendInfo userInfo = (FriendInfo) userInfos.get(0);
                                FriendInfo friendInfo = GlobalData.getInstace().getFriend(senderId);
                                GlobalData.getInstace().updataFriendInfo(friendInfo,userInfo);

                                GlobalHelper.getInstance().executeFriendChangeListener();
                                GlobalHelper.getInstance().executeSingleFriendChangeListener(senderId);
                                GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId,userInfo);
                                GlobalHelper.getInstance().executeGroupChangeListener();
                                GlobalHelper.getInstance().executeProjectChangeListener();

                                // Uses the same notification loops as the own-profile branch: once
                                // for each group that contains the contact, and once for each
                                // non-empty sub-project, using its first member's ids.
                                for (GroupInfo groupInfo:GlobalData.getInstace().groupInfos){
                                    for(MemberInfo memberInfo:(ArrayList<MemberInfo>) (ArrayList) groupInfo.members){
                                        if(memberInfo.getUserId().equals(userInfo.getId())){
                                            GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getGroupId());
                                            break;
                                        }
                                    }
                                }
                                for (ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
                                    for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos){
                                        for (MemberInfo memberInfo:(List<MemberInfo>) (List) subProjectInfo.members){
                                            GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectId());
                                            GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectGroupId());
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                        @Override
                        public void onServiceError(String result, int errno, String err) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Client projects are refetched with the mobile query and all others with the standard one. An
     * id missing from the local list yields null, which fails the instanceof test and so takes the
     * standard query.
     */
    public void updateSingleProject(String projectId){
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (!(projectInfo instanceof ClientProjectInfo)) {
            new ProjectModelImpl().getProjectsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, RMessageService.this);
        } else {
            new ProjectModelImpl().getProjectsByConditionsOfMobile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, RMessageService.this);
        }
    }

    /**
     * Unlike the application branch in messageAction, the parsing, the database save and the list
     * rebuild run in getList as an AbTaskQueue task, and only the listener call runs in update. No
     * notification is sent from here.
     */
    public void updareVerifyApplyInfos(){
        try {
            RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),"order by v.CreateDate desc", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String result, final String json) throws JSONException, UnsupportedEncodingException {
                            AbTaskItem item = new AbTaskItem();
                            item.setListener(new AbTaskListListener() {
                                @Override
                                public List<?> getList() {
                                    List<VerifyApplyInfo> verifyApplyInfos1 = null;
                                    //可以在这里处理复杂的逻辑,当任务在开启的任务队列执行的时候。
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ArrayList<VerifyApplyInfo>>(){}.getType();
                                    ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(json,type);

                                    RDBAccessService.getInstance().saveList(verifyApplyInfos);
                                    ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>)RDBAccessService.getInstance().loadNotDeletedInfos();

                                    GlobalData.getInstace().verifyApplyInfos.clear();
                                    GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);
                                    return verifyApplyInfos1;
                                }

                                public void update(List<?> paramList) {
                                    GlobalHelper.getInstance().executeAddNewContactChangeListener();
                                }
                            });

                            AbTaskQueue.newInstance().execute(item);
                          }

                        @Override
                        public void onServiceError(String result, int errno, String err) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes group projectGroupId from project projectId and then decides whether the whole
     * project goes as well. Only non-client projects are edited. For any project found, including
     * a ClientProjectInfo, the listeners at the end still run. An unknown project id does nothing.
     */
    private void onMessageDeleteProject(String projectId, String projectGroupId) {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null) {
            SubProjectInfo delSubProjectInfo = null;
            if (!(projectInfo instanceof ClientProjectInfo)) {
                for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                    if (subProjectInfo.getId().equals(projectGroupId)) {
                        delSubProjectInfo = subProjectInfo;
                        break;
                    }
                }
                // The group is removed from memory, from the database when caching is on, and
                // through the global delete-group listener. A group id not found in the project
                // skips this step.
                if(delSubProjectInfo != null) {
                    projectInfo.subProjectInfos.remove(delSubProjectInfo);
                    if(GlobalData.getInstace().isSupportLocalCache) {
                        RDBAccessService.getInstance().deleteProjectGroupById(delSubProjectInfo.getId());
                    }
                    GlobalHelper.getInstance().executeDeleteGlobalGroupListener(delSubProjectInfo.getId());

                }
                // A project left with no groups is dropped unless the user manages it. Because the
                // next check needs at least one group remaining, at most one of the two removals
                // runs.
                if (projectInfo.subProjectInfos.size() == 0 && !projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
                    GlobalData.getInstace().projectInfos.remove(projectInfo);
                    GlobalHelper.getInstance().executeDeleteProjectListener(projectId);
                    if(GlobalData.getInstace().isSupportLocalCache) {
                        RDBAccessService.getInstance().deleteProjectById(projectInfo.getId());
                    }
                }
                // Drop the project when the current user is in none of its remaining groups.
                if(projectInfo.subProjectInfos.size() > 0){
                    MemberInfo memberInfo = null;
                    for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                        memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), subProjectInfo);
                        if(memberInfo != null)
                            break;
                    }
                    if(memberInfo == null ){
                        GlobalData.getInstace().projectInfos.remove(projectInfo);
                        if(GlobalData.getInstace().isSupportLocalCache) {
                            RDBAccessService.getInstance().deleteProjectById(projectInfo.getId());
                        }
                        GlobalHelper.getInstance().executeDeleteProjectListener(projectId);
                    }
                }
                // The removed group's IM conversation and local messages are deleted last, after
                // the membership checks, using its TX group id.
                if(delSubProjectInfo != null) {
                    GlobalHelper.getInstance().executeDeleteContactListener(delSubProjectInfo.getTXGroupId(), Constant.GROUP_TYPE.GROUP_TYPE_PROJECT);
                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, delSubProjectInfo.getTXGroupId());
                }


            }

            // The project list listener fires only while that fragment is in front, while the
            // project's group-info listener fires either way.
            if (com.cytenor.anterroom.contacts.fragment.ProjectFragment.isForeground) {
                GlobalHelper.getInstance().executeProjectChangeListener();
            }
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
        }
    }

    /**
     * Removes a locally known group from memory and, when caching is on, from the database. It
     * then fires the delete listeners and deletes the group's IM conversation and local messages.
     * The group-change listener fires again at the end, whatever the fragment state.
     */
    private void onMessageDeleteGroup(String peerId) {
        GroupInfo groupInfo = GlobalData.getInstace().getGroup(peerId);
        if (groupInfo != null) {
            GlobalData.getInstace().groupInfos.remove(groupInfo);
            if(GlobalData.getInstace().isSupportLocalCache) {
                RDBAccessService.getInstance().deleteGroupById(groupInfo.getId());
            }

            if (GroupFragment.isForeground) {
                GlobalHelper.getInstance().executeGroupChangeListener();
            }
            GlobalHelper.getInstance().executeDeleteContactListener(groupInfo.getTXGroupId(), Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, groupInfo.getTXGroupId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(peerId);
            GlobalHelper.getInstance().executeGroupChangeListener();
        }
    }
    /**
     * Fetches the application by id with this object as the listener; onGetSuccess then reads the
     * first entry of GlobalData.messageApplyInfo.
     */
    private void messageApplyHandle(String applyId){

            liveApplyModel.getLiveApply(applyId,this);

    }

    @Override
    public void onProcessSuccess(int applyType) {

    }

    /**
     * Reads the first fetched application, so messageApplyInfo must hold at least one entry. The
     * branch follows messageCode, which is the code of the latest messageAction call, so another
     * message processed before this fetch returns changes which screen opens.
     */
    @Override
    public void onGetSuccess() {
        final int applyType = GlobalData.getInstace().messageApplyInfo.get(0).getApplyType();
        final String senderUserId =  GlobalData.getInstace().messageApplyInfo.get(0).getSenderPeerId();

        // For R001 and R007, it sends a notification with one of two texts (type 1 versus any
        // other type) and opens LiveApplyActivity with the type and with whether the user sent the
        // application.
        if (messageCode.equals("R001") || messageCode.equals("R007")) {
            Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveApplyActivity.class);
            intent.putExtra("LIVE_TYPE", applyType);
            intent.putExtra("IS_SELF", GlobalData.getInstace().user.getId().equals(senderUserId));
            if (applyType == 1) {
                GlobalHelper.getInstance().getrNotifier().sendNotification("远程申请", "有远程申请，请您去处理",intent);
           }
            else {
               GlobalHelper.getInstance().getrNotifier().sendNotification("实时对讲", "有实时对讲，请您去处理",intent);
            }
            MyApplication.getInstance().currentActivity.startActivity(intent);

        }else {
            // For other codes, a foreground apply screen is finished first, and then LiveActivity
            // opens as a new task with the type.
            if(RUtils.isForeground(MyApplication.getInstance(),"com.cytenor.anterroom.communicate.activity.LiveApplyActivity")){
                MyApplication.getInstance().currentActivity.finish();
            }
            Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("LIVE_TYPE", applyType);
            MyApplication.getInstance().currentActivity.startActivity(intent);
        }

    }

    @Override
    public void onCloseAVSuccess() {

    }

    @Override
    public void onSendSuccess() {

    }

    @Override
    public void onCloseSuccess() {

    }

    /**
     * Completion callback for the model requests started with this object as an OnListener. It
     * fires all four list listeners without checking which request finished.
     */
    @Override
    public void onSuccess() {
        GlobalHelper.getInstance().executeGroupChangeListener();
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeBlackContactChangeListener();
        GlobalHelper.getInstance().executeFriendChangeListener();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onFail() {

    }

    /**
     * Called with a refreshed group's id. The list listeners fire only for the fragment that is in
     * front, while the group-info listener always fires.
     */
    @Override
    public void onGetSignleGroupSuccess(String groupId) {
        if(GroupFragment.isForeground) {
            GlobalHelper.getInstance().executeGroupChangeListener();
        }
        if (ProjectFragment.isForeground) {
            GlobalHelper.getInstance().executeProjectChangeListener();
        }
        GlobalHelper.getInstance().executeGroupInfoChangeListener(groupId);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Runs on the Timer thread and reaches the service through getInstance. It therefore calls
     * connectService on whichever instance is current, and would create and connect a new one if
     * none exists.
     */
    private class  MessageTimerTask extends  TimerTask{

        @Override
        public void run() {
            RMessageService.getInstance().connectService();
        }
    }
}
