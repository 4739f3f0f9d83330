/*
 * Runs one Tencent IM conversation, with a single contact or a group, over a shared chatEntities
 * list that backs the message adapter. Setup reads the peer from the intent. History then pages in
 * twenty at a time, and newer messages arrive through the IM listener and the app-wide send
 * notification; containsMessage keeps duplicates out of the list. Each text or voice send goes
 * both to the IM and to the app server: getChatRoom first, then onGetChatRoomSuccess posts the
 * text with the type saved in messageType. Listeners added in onCreate are removed in onDestroy.
 */
package com.cytenor.anterroom.communicate.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnSendMessageListener;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.adapter.ChatMsgListAdapter;
import com.cytenor.anterroom.communicate.audio.AudioRecordFunc;
import com.cytenor.anterroom.communicate.listener.OnChatItemLongClickListener;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.communicate.view.LiveApplyView;
import com.cytenor.anterroom.communicate.widget.EaseVoiceRecorderView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.GroupInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

//单聊、群聊、项目群聊天界面
public class ChatNewActivity extends MyBaseActivity implements ChatView, OnChatItemLongClickListener, OnSendMessageListener,
        SendMsgListener, EaseVoiceRecorderView.EaseVoiceRecorderCallback, View.OnClickListener, LiveApplyView {
    public static final int CHATTYPE_C2C = 0;
    public static final int CHATTYPE_GROUP = 1;

    /**
     * One page of history; a page that comes back full is taken as a sign that older messages may
     * remain.
     */
    private static final int MESSAGE_PAGE_COUNT = 20;
    private static final int REQUEST_SELECT_MEMBER = 1;
    private static final int MESSAGE_TYPE_TEXT = 1;
    private static final int MESSAGE_TYPE_VOICE = 2;

    /**
     * CHATTYPE_C2C or CHATTYPE_GROUP from the intent; any value other than C2C is handled as a
     * group.
     */
    private int chatType;
    /**
     * The IM peer identifier: the contact's TX id for a one-to-one chat, the group ID otherwise.
     */
    private String mStrPeerName;
    private TIMConversationType mConversationType;
    private TIMConversation mConversation;
    private UserInfo peerInfo;
    private GroupInfo groupInfo;
    private String groupName;
    /**
     * Sent to the server with each message: 1 for a contact, 2 for a company group, 3 for a
     * project group, 4 for any other or unknown group.
     */
    private int peerType;
    /**
     * The server-side id of the peer or group; stays empty when no matching info is found.
     */
    private String peerId = "";
    /**
     * Holds the type of the latest send until onGetChatRoomSuccess passes it on.
     */
    private int messageType;

    private ChatPresenter chatPresenter;
    private LiveApplyPresenter liveApplyPresenter;
    private ChatMsgListAdapter chatMsgListAdapter;
    private List<ChatEntity> chatEntities = new ArrayList<>();
    /**
     * isLoading stops overlapping history requests, and hasMore stops paging once a short page has
     * arrived.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;

    private TextView tv_chat_title;
    private ListView lv_chat_msg;
    private BottomExpressionInputLayout bar_bottom;
    private EditText et_msg_input;
    private ImageButton btn_set_mode_voice;
    private ImageButton btn_set_mode_keyboard;
    private LinearLayout btn_press_to_speak;
    private EaseVoiceRecorderView voice_recorder;

    /**
     * Takes incoming messages only for this conversation and only once each, because the same
     * message can also reach the list from a send callback or a refresh.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            boolean changed = false;
            for (TIMMessage message : list) {
                if (isOfThisConversation(message) && !containsMessage(message)) {
                    chatEntities.add(toChatEntity(message));
                    changed = true;
                }
            }
            if (changed) {
                // Marks the conversation read only when something was added, then scrolls to the
                // newest message.
                mConversation.setReadMessage();
                refreshToBottom();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        chatPresenter = new ChatPresenter(this);
        liveApplyPresenter = new LiveApplyPresenter(this);
        // setupIntent must run first, because setupView and loadMessages read the peer info and
        // the conversation that it sets.
        setupIntent();
        setupView();
        setupClick();
        loadMessages();
        TIMManager.getInstance().addMessageListener(messageListener);
        GlobalHelper.getInstance().registerSendMessageListener(this);
    }

    private void setupIntent() {
        Intent intent = getIntent();
        chatType = intent.getIntExtra("chatType", CHATTYPE_C2C);
        if (chatType == CHATTYPE_C2C) {
            mConversationType = TIMConversationType.C2C;
            mStrPeerName = intent.getStringExtra("userName");
            peerInfo = (UserInfo) intent.getSerializableExtra("userinfo");
            if (peerInfo == null) {
                // Falls back to the globally cached user with this TX id when the caller passed no
                // user object.
                peerInfo = GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
            }
            peerType = 1;
            // Which id the server knows depends on the info subtype: the user id for a member, the
            // contact id for a friend, the plain id otherwise.
            if (peerInfo instanceof MemberInfo) {
                peerId = ((MemberInfo) peerInfo).getUserId();
            } else if (peerInfo instanceof FriendInfo) {
                peerId = ((FriendInfo) peerInfo).getContactId();
            } else if (peerInfo != null) {
                peerId = peerInfo.getId();
            }
        } else {
            mConversationType = TIMConversationType.Group;
            mStrPeerName = intent.getStringExtra("groupID");
            groupName = intent.getStringExtra("groupName");
            // Group info is looked up across all cached group kinds by TX id; peerType stays 4
            // when nothing is found.
            groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
            peerType = 4;
            if (groupInfo != null) {
                peerId = groupInfo.getId();
                if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                    peerType = 3;
                } else if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
                    peerType = 2;
                }
            }
        }
        mConversation = TIMManager.getInstance().getConversation(mConversationType, mStrPeerName);
        Intent result = new Intent();
        result.putExtra("itemPos", intent.getIntExtra("itemPos", 0));
        // The default result is a cancel that carries the caller's list position, so the caller
        // gets itemPos back even when the user just leaves.
        setResult(RESULT_CANCELED, result);
    }

    private void setupView() {
        tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
        ImageView iv_chat_info = (ImageView) findViewById(R.id.iv_chat_info);
        iv_chat_info.setOnClickListener(this);
        lv_chat_msg = (ListView) findViewById(R.id.lv_chat_msg);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        et_msg_input = (EditText) findViewById(R.id.et_msg_input);
        btn_set_mode_voice = (ImageButton) findViewById(R.id.btn_set_mode_voice);
        btn_set_mode_keyboard = (ImageButton) findViewById(R.id.btn_set_mode_keyboard);
        btn_press_to_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        voice_recorder = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);

        tv_chat_title.setText(getChatTitle());
        // a video talk or a remote demo is asked of one contact
        boolean live = chatType == CHATTYPE_C2C && GlobalData.getInstace().getUserInfoByUserId(peerId) != null;
        // The live entry shows only in a one-to-one chat whose peer id matches a known user.
        findViewById(R.id.llt_chat_live).setVisibility(live ? View.VISIBLE : View.GONE);

        chatMsgListAdapter = new ChatMsgListAdapter(this, chatEntities);
        // The adapter may receive null peer or group info, e.g. for a group whose TX id is not in
        // the global cache.
        chatMsgListAdapter.setPeerInfo(peerInfo);
        chatMsgListAdapter.setGroupInfo(groupInfo);
        chatMsgListAdapter.setOnChatItemLongClickListener(this);
        lv_chat_msg.setAdapter(chatMsgListAdapter);
        bar_bottom.setSendMsgListener(this);
    }

    /**
     * Title order: a one-to-one chat uses the remark name or the raw TX id; a sub-project group is
     * shown as project and sub-project name joined by a dash (A and B give "A-B"); after that come
     * the groupName extra, the cached group name and finally the group ID.
     */
    private String getChatTitle() {
        if (chatType == CHATTYPE_C2C) {
            return peerInfo != null ? peerInfo.getRemarkName() : mStrPeerName;
        }
        if (groupInfo instanceof SubProjectInfo) {
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
            if (projectInfo != null) {
                return projectInfo.getName() + "-" + groupInfo.getName();
            }
        }
        if (!RUtils.isEmpty(groupName)) {
            return groupName;
        }
        return groupInfo != null ? groupInfo.getName() : mStrPeerName;
    }

    private void setupClick() {
        btn_set_mode_voice.setOnClickListener(this);
        btn_set_mode_keyboard.setOnClickListener(this);
        // The recorder view handles press and release, with this activity as its callback.
        btn_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voice_recorder.onPressToSpeakBtnTouch(v, event, ChatNewActivity.this);
            }
        });
        lv_chat_msg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Older history is requested only when scrolling stops with the first row visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadMoreMessages();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        if (chatType == CHATTYPE_GROUP && groupInfo != null) {
            et_msg_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only when a single '@' is inserted; pasting several characters at once
                    // does not open the picker.
                    if (count == 1 && s.charAt(start) == '@') {
                        Intent intent = new Intent(ChatNewActivity.this, SelectGroupMemberActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("group", groupInfo);
                        intent.putExtra("bd", bd);
                        startActivityForResult(intent, REQUEST_SELECT_MEMBER);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            // The chosen name is appended, with a trailing space, after the '@' the user typed.
            et_msg_input.append(data.getStringExtra("select_name") + " ");
        }
    }

    private void loadMessages() {
        isLoading = true;
        // A null last message asks the IM for the newest page.
        mConversation.getMessage(MESSAGE_PAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isLoading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                isLoading = false;
                // Exactly 20 returned keeps hasMore true; 19 or fewer ends paging.
                hasMore = timMessages.size() >= MESSAGE_PAGE_COUNT;
                // The list is replaced rather than appended to, so this also serves as a full
                // reload.
                chatEntities.clear();
                chatEntities.addAll(toChatEntities(timMessages));
                mConversation.setReadMessage();
                refreshToBottom();
            }
        });
    }

    private void loadMoreMessages() {
        // Also skipped when the list is empty, since paging needs the oldest shown message as its
        // anchor.
        if (isLoading || !hasMore || chatEntities.isEmpty()) {
            return;
        }
        isLoading = true;
        mConversation.getMessage(MESSAGE_PAGE_COUNT, chatEntities.get(0).getMessage(), new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isLoading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                isLoading = false;
                hasMore = timMessages.size() >= MESSAGE_PAGE_COUNT;
                List<ChatEntity> older = toChatEntities(timMessages);
                // Older messages go in front; selecting older.size() keeps the message that was
                // first before at the top, e.g. 20 prepended rows put it at index 20.
                chatEntities.addAll(0, older);
                chatMsgListAdapter.notifyDataSetChanged();
                lv_chat_msg.setSelection(older.size());
            }
        });
    }

    private List<ChatEntity> toChatEntities(List<TIMMessage> timMessages) {
        List<TIMMessage> messages = new ArrayList<>();
        for (TIMMessage message : timMessages) {
            // Deleted messages and messages without a first element are dropped, as the long-click
            // handlers read element 0.
            if (message.status() != TIMMessageStatus.HasDeleted && message.getElement(0) != null) {
                messages.add(message);
            }
        }
        // the IM gives the newest first; oldest first, messages of the same second keep its order
        Collections.reverse(messages);
        Collections.sort(messages, new Comparator<TIMMessage>() {
            @Override
            public int compare(TIMMessage m1, TIMMessage m2) {
                return Long.compare(m1.timestamp(), m2.timestamp());
            }
        });
        List<ChatEntity> entities = new ArrayList<>();
        for (TIMMessage message : messages) {
            entities.add(toChatEntity(message));
        }
        return entities;
    }

    private ChatEntity toChatEntity(TIMMessage message) {
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMessage(message);
        return chatEntity;
    }

    private boolean isOfThisConversation(TIMMessage message) {
        TIMConversation conversation = message.getConversation();
        return conversation != null && conversation.getType() == mConversationType
                && mStrPeerName != null && mStrPeerName.equals(conversation.getPeer());
    }

    /**
     * Matches by object identity or by equal message id, scanning the whole list on each call.
     */
    private boolean containsMessage(TIMMessage message) {
        for (ChatEntity chatEntity : chatEntities) {
            if (chatEntity.getMessage() == message) {
                return true;
            }
            String msgId = message.getMsgId();
            if (msgId != null && msgId.equals(chatEntity.getMessage().getMsgId())) {
                return true;
            }
        }
        return false;
    }

    private void refreshToBottom() {
        chatMsgListAdapter.notifyDataSetChanged();
        // Scrolls to the last row, the newest message.
        lv_chat_msg.setSelection(chatEntities.size() - 1);
    }

    @Override
    public void sendMsgLisenter(String content) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(content);
        // A non-zero result from addElement means the element was refused, and nothing is sent.
        if (msg.addElement(elem) != 0) {
            return;
        }
        sendMsgContent(msg, MESSAGE_TYPE_TEXT, content);
        // The input bar is shown again in a posted runnable, which runs after the current event
        // has been handled.
        bar_bottom.post(new Runnable() {
            @Override
            public void run() {
                bar_bottom.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onVoiceRecordComplete() {
        TIMMessage msg = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(AudioRecordFunc.getInstance().getFilePath());
        elem.setDuration(voice_recorder.mPttRecordTime);
        if (msg.addElement(elem) != 0) {
            return;
        }
        // The server copy of a voice message carries only the voice_prefix text, not the audio.
        sendMsgContent(msg, MESSAGE_TYPE_VOICE, getString(R.string.voice_prefix));
    }

    private void sendMsgContent(TIMMessage msg, int type, String serverMessage) {
        // Without a network nothing is sent, neither to the server nor to the IM.
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.notify_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // Saved here because the server's chat room reply arrives later in onGetChatRoomSuccess,
        // which needs the type.
        messageType = type;
        // The server copy is requested before the IM send and apart from it, so it goes out even
        // if the IM send then fails.
        chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                peerType, peerId, serverMessage);
        mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Two IM error codes get readable texts, msg_too_long and
                // account_not_exist_or_never_login; any other code keeps the SDK's description.
                if (code == 85) {
                    desc = getString(R.string.msg_too_long);
                } else if (code == 6011) {
                    desc = getString(R.string.account_not_exist_or_never_login);
                }
                Toast.makeText(ChatNewActivity.this, getString(R.string.send_msg_fail) + ". code: " + code + " errmsg: " + desc,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                // The message may already be in the list from the listener or a refresh, so it is
                // added only when absent.
                if (!containsMessage(message)) {
                    chatEntities.add(toChatEntity(message));
                }
                refreshToBottom();
                // Notifies the listeners registered with GlobalHelper that a message was sent.
                GlobalHelper.getInstance().executeSendMessageListener();
            }
        });
    }

    @Override
    public void onGetChatRoomSuccess(String roomId, String message) {
        // The send time is local wall-clock time at the moment the room id arrives, not when the
        // user pressed send.
        String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The text is URL-encoded with Uri.encode before it goes to the server together with the
        // saved messageType.
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(), roomId, messageType, Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String messageId) {
    }

    @Override
    public void onSendMessageListener() {
        // With nothing shown yet, a full load takes the place of the merge.
        if (chatEntities.isEmpty()) {
            loadMessages();
            return;
        }
        // Otherwise the newest page is fetched, and only messages not already shown are appended,
        // in the oldest-first order that toChatEntities gives.
        mConversation.getMessage(MESSAGE_PAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                boolean changed = false;
                for (ChatEntity chatEntity : toChatEntities(timMessages)) {
                    if (!containsMessage(chatEntity.getMessage())) {
                        chatEntities.add(chatEntity);
                        changed = true;
                    }
                }
                if (changed) {
                    refreshToBottom();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat_info:
                showChatInfo();
                break;
            case R.id.btn_set_mode_voice:
                // Voice mode hides the keyboard and the text bar and shows the press-to-speak
                // button; keyboard mode reverses the swap without reopening the keyboard.
                bar_bottom.hideMsgIputKeyboard();
                bar_bottom.setVisibility(View.GONE);
                btn_set_mode_voice.setVisibility(View.GONE);
                btn_set_mode_keyboard.setVisibility(View.VISIBLE);
                btn_press_to_speak.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_set_mode_keyboard:
                btn_press_to_speak.setVisibility(View.GONE);
                btn_set_mode_keyboard.setVisibility(View.GONE);
                btn_set_mode_voice.setVisibility(View.VISIBLE);
                bar_bottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** Asks the peer for a video talk (type 2), the entry under the title; a remote demo is asked of the phone by the desktop. */
    public void requestLive(View view) {
        // Passes the server peer id, the TX id, an empty string and the video talk type 2.
        liveApplyPresenter.sendLiveApply(peerId, mStrPeerName, "", 2);
    }

    /** The request is out: its calling screen rings until the peer answers or the user hangs up. */
    @Override
    public void onSendLiveApplySuccess() {
        Intent intent = new Intent(this, LiveApplyActivity.class);
        // The live type is read from the first entry of GlobalData's messageApplyInfo list.
        intent.putExtra("LIVE_TYPE", GlobalData.getInstace().messageApplyInfo.get(0).getApplyType());
        intent.putExtra("IS_SELF", true);
        startActivity(intent);
    }

    @Override
    public void onGetLiveApplySuccess() {
    }

    @Override
    public void onProcessLiveApplySuccess(int result) {
    }

    @Override
    public void onCloseLiveApplySuccess() {
    }

    @Override
    public void onCloseLiveSuccess() {
    }

    /**
     * Opens the info screen for the peer, and does nothing when that info is missing. Group
     * subtypes are checked in the order SpaceInfo, ProjectInfo, SubProjectInfo, and the first
     * match wins. A space gets only its id and is started at once; the others receive the group in
     * the "bd" bundle.
     */
    private void showChatInfo() {
        Intent intent;
        Bundle bd = new Bundle();
        if (chatType == CHATTYPE_C2C) {
            if (peerInfo == null) {
                return;
            }
            intent = new Intent(this, FriendInfoActivity.class);
            bd.putSerializable("friendInfo", peerInfo);
        } else {
            if (groupInfo == null) {
                return;
            }
            if (groupInfo instanceof SpaceInfo) {
                intent = new Intent(this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", groupInfo.getId());
                startActivity(intent);
                return;
            } else if (groupInfo instanceof ProjectInfo) {
                intent = new Intent(this, ProjectInfoActivity.class);
            } else if (groupInfo instanceof SubProjectInfo) {
                intent = new Intent(this, SubProjectInfoActivity.class);
            } else {
                intent = new Intent(this, GroupInfoActivity.class);
            }
            bd.putSerializable("group", groupInfo);
        }
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void OnTextLongClickListener(ChatEntity chatEntity) {
        // The first element is cast to a text element, and its text is copied to the clipboard
        // with no label.
        TIMElem elem = chatEntity.getMessage().getElement(0);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TIMTextElem) elem).getText()));
        Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnVoiceLongClickListener(ChatEntity chatEntity) {
    }

    @Override
    public void OnPictureLongClickListener(ChatEntity chatEntity) {
        String path = ((TIMImageElem) chatEntity.getMessage().getElement(0)).getPath();
        if (!RUtils.isEmpty(path)) {
            // Image messages share their local path with message type 3; cards share their
            // description with -1.
            shareMessage(3, path);
        }
    }

    @Override
    public void OnFileLongClickListener(ChatEntity chatEntity) {
    }

    @Override
    public void OnCustomCardLongClickListener(ChatEntity chatEntity) {
        shareMessage(-1, ((TIMCustomElem) chatEntity.getMessage().getElement(0)).getDesc());
    }

    @Override
    public void OnCustomDeleteLongClickListener(ChatEntity chatEntity) {
    }

    /**
     * descJson carries either a card description or an image path, told apart by messageType, and
     * the share always targets friends through GROUP_TYPE_FRIEND.
     */
    private void shareMessage(int type, String descJson) {
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson", descJson);
        intent.putExtra("messageType", type);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice message still playing through the adapter's static player when the
        // screen is paused.
        if (ChatMsgListAdapter.mIsVoicePalying) {
            ChatMsgListAdapter.stopCurrentPttMedia();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy, so the IM and GlobalHelper stop calling
        // into this screen.
        TIMManager.getInstance().removeMessageListener(messageListener);
        GlobalHelper.getInstance().unregisterSendMessageListener(this);
        super.onDestroy();
    }
}
