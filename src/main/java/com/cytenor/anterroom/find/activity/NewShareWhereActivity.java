/*
 * Lets the user choose receivers for one piece of shared content (plain text, an image, a file or
 * a JSON-described card) and sends it through TIM conversations. Recent conversations load
 * asynchronously into recentEntities for the list. selectCommonInfos holds the chosen receivers
 * and is shared by list taps, the avatar strip, the contact picker result and the confirm dialogs.
 * Each dialog's Send loops over the receivers and writes mStrPeerName, mChatType, peerType and
 * peerId before each send, because the send methods read those fields. Every send also asks
 * chatPresenter for a chat room, and onGetChatRoomSuccess then records the message on the server.
 */
package com.cytenor.anterroom.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.find.adapter.NewShareWhereAdapter;
import com.cytenor.anterroom.find.adapter.ReceiverHeaderGvAdapter;
import com.cytenor.anterroom.find.adapter.ShareWhereBaseAdapter;
import com.cytenor.anterroom.find.listener.OnGroupClickListener;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShareWhereActivity extends MyBaseActivity implements View.OnClickListener ,OnGroupClickListener,ChatView,NewShareWhereAdapter.RvOnItemClickListener,NewShareWhereAdapter.SelectAddRecentListener{
    private static final int MORECONTACTS = 10;
    /**
     * SINGLE, MULTIPLE and SEND are the states of btnType. SINGLE and MULTIPLE are also the
     * request codes for MoreContactsActivity, and onActivityResult switches on them.
     */
    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;
    public static final int SEND = 30;
    /**
     * Overwritten in setupData by the shareType extra, and null when that extra is absent.
     * onGroupClickListener does nothing while it holds the friend type.
     */
    private Constant.GROUP_TYPE groupType = Constant.GROUP_TYPE.TYPE_ALL;
    /**
     * The shared payload, read according to messageType: the text itself for 1, a local path or an
     * http URL for 3, a file path for 5, and card JSON for any other value.
     */
    private String descJson = "";
    /**
     * Code, Title, Abstract and Image start as defaults. setupData overwrites them from descJson
     * only for card shares, so text, image and file shares keep these values.
     */
    private int Code = 1;
    private String Title = "英国最近举行公投";
    private String Abstract = "英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，" +
            "英国公投脱离欧盟，英国公投脱离欧盟，";
    private String Image = "http://images.example/uploadimages/sample_100x100.png";
    private ListView listView;
    private TextView tv_title;
    private Button mConfirmBtn;//确定对话框按钮
    private LinearLayout mMoreContactLlt;//更多联系对话框
    private LinearLayout menuLinerLayout;
    /**
     * TIM peer of the current send: a user txid for C2C or a group id for groups. sendCard and
     * every conversation lookup read it, so it must be set first for each receiver.
     */
    private String mStrPeerName;
    private RecyclerView mShareWhereRv;
    private NewShareWhereAdapter newShareWhereAdapter;
    private ShareWhereBaseAdapter shareWhereBaseAdapter;
    /**
     * The chosen receivers. Mode switches clear it, picker results replace it, SelectAddRecent and
     * chip taps toggle entries in it, and every dialog's Send loops over it.
     */
    private ArrayList<RecommendCommonInfo> selectCommonInfos;
    private GridView mSendHeadGv;//选取人和圈列表
    private TextView mSelectFriendName;//好友姓名
    private ImageView mSelectFriendImage;//好友头像
    private LinearLayout mSelectFriendLlt;//单选好友大图
    private ArrayList<GroupInfo> myGroupInfos;
    private EditText mSearchEdit;//搜索
    private MyEditText mSendMessageEdt;//要发送的留言
    /**
     * Conversation count read at the start of loadRecentContent; the loop visits indices 0 to this
     * count minus one.
     */
    private long conversation_num = 0;
    private ImageView mCardHeadImage;//资料可以分享卡片头像
    private TextView mCardName;//资料可以分享卡片的名字
    private ImageView mFileImage;//文件图片显示
    // 1表示个人，2表示公司圈，3表示项目圈，4表示小圈
    private int  peerType;
    // 消息接收方id(个人时:对方id；讨论圈小圈id,项目圈小圈id)
    private String  peerId;
    // 会话的类型
    private TIMConversationType mChatType;
    private String selectGroup;
    private boolean isGroup =false;
    private ImageView iv_search;
    /**
     * Kept so the header can be put back when the search text is cleared.
     */
    private View mHeadView;
    /**
     * message is the text reported to the server for the current send: a localized label for
     * images and files, descJson for cards, and the text itself for text messages.
     */
    private String message,sendTime;
    private  int messageType;
    /**
     * Maps the message text passed to getChatRoom to its type code. The room reply arrives later,
     * and by then the messageType field may hold the type of a following send. Identical texts
     * share one entry, and the last put wins.
     */
    private final Map<String, Integer> messageTypes = new HashMap<>();
    private String userId;
    /**
     * Created in onCreate with this activity as its ChatView, so room replies come back to
     * onGetChatRoomSuccess.
     */
    private ChatPresenter chatPresenter;
    /**
     * Full recent-conversation list, kept in step by refreshList. searchRecentList filters from it
     * into recentEntities, and resetConversation copies it back.
     */
    public  ArrayList<RecentEntity> selectedEntitys;
    /**
     * The list handed to the adapter in setupView. It holds either all recent conversations or the
     * current search hits, newest message first.
     */
    private ArrayList<RecentEntity> recentEntities;
    /**
     * Kept opposite to the adapter's btnType while toggling: it starts at MULTIPLE here, while
     * setupView puts the adapter in SINGLE. SEND is entered only from updateView, when at least
     * one receiver is selected.
     */
    private int btnType = 20;//按钮状态：20为单选模式，10为多选模式，30为发送
    /**
     * Selectors for sendCustomShareMessage. CUSTOM sends descJson as a custom element, and
     * SENDTEXT sends the given string as a text element.
     */
    private int CUSTOM = 100;
    private int SENDTEXT =101;
    private FriendInfo friendInfo;
    private String token;
    /**
     * Optional note typed in a dialog. It is sent to each receiver after the main content when
     * non-empty.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_where);
        chatPresenter = new ChatPresenter(this);// 初始化MVP中的 Presenter
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setupData must run first because it fixes messageType and the card fields that the
        // dialogs read. setupView inflates the header that owns mMoreContactLlt, which setupClick
        // then wires, so these three calls cannot be reordered.
        setupData();
        setupView();
        setupClick();
    }

    private void setupData() {
        descJson =  getIntent().getStringExtra("descJson");
        // A missing extra gives -1. That value falls into the card branch below and selects the
        // card dialog everywhere messageType is switched on.
        messageType=getIntent().getIntExtra("messageType",-1);
        // 1:文字，3:图片，5:文件，其他为自定义卡片消息
        if (!(messageType==3||messageType==5||messageType==1)) {
            Gson gson = new Gson();
            // Untyped Gson parsing turns every JSON number into a Double, hence the
            // double-then-int cast for Code. For example, a JSON value 2 arrives as 2.0 and
            // becomes 2.
            Map<String, Object> result = gson.fromJson(descJson, Map.class);
            Code = (int)(double) result.get("Code");
            // Data is read as an object of string values. Title, Abstract and Image replace the
            // defaults and feed shareCustemDialog.
            Map<String,String> Data = (Map) result.get("Data");
            Title = Data.get("Title");
            Abstract = Data.get("Abstract");
            Image = Data.get("Image");
            String Url = Data.get("Url");
            String kUserId = Data.get("kUserId");
            // Relative image paths get a base URL. With a non-empty Url the space base is
            // prefixed; otherwise, with a non-empty kUserId, the anteroom base is prefixed; with
            // neither, Image stays relative. For example, Image "a/b.png" with Url set becomes
            // SPACE_CLOUD_URL + "a/b.png".
            if(!Image.startsWith("http")){
                if(!RUtils.isEmpty(Url))
                    Image = Constant.SPACE_CLOUD_URL + Image;
                else if(!RUtils.isEmpty(kUserId))
                    Image = Constant.ANTEROOM_CLOUD_URL + Image;
            }
        }

        Intent intent = getIntent();
        // shareType sets the starting conversation type and peerType. The per-receiver loop in
        // each dialog later overwrites both through sendCard.
        groupType = (Constant.GROUP_TYPE)intent.getSerializableExtra("shareType");
        if(groupType == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            mChatType = TIMConversationType.C2C;
            peerType = 1;
        }
        else {
            mChatType = TIMConversationType.Group;
            // peerType follows the numbering above: small group 4, project 3, company 2. Any other
            // type, such as TYPE_ALL or a missing extra, leaves peerType at its previous value, 0
            // on first creation.
            if(groupType== Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
                peerType = 4;
            if(groupType== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                peerType = 3;
            if(groupType== Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                peerType = 2;
        }
    }

    private void setupView() {
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        iv_search = (ImageView) findViewById(R.id.search_image);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mShareWhereRv = (RecyclerView) findViewById(R.id.share_where_rv);
        mSearchEdit = (EditText) findViewById(R.id.share_where_search);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Vertical list with a drawable divider between rows.
        mShareWhereRv.setLayoutManager(layoutManager);
//      加入分界线
        mShareWhereRv.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));

        newShareWhereAdapter = new NewShareWhereAdapter(this);
        recentEntities = new ArrayList<>();
        // Guarded because loadRecentContent and refreshList also create this list lazily. Either
        // way it must exist before the adapter or a search touches it.
        if (selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        if (selectCommonInfos==null)
            selectCommonInfos = new ArrayList<>();

        // Starts the asynchronous fetch. Rows are added as each conversation's callback reaches
        // refreshList, so they may arrive after the adapter is attached below.
        loadRecentContent();
        newShareWhereAdapter.setListRecentMsg(recentEntities);
        newShareWhereAdapter.setSelectlistRecentMsg(selectCommonInfos);
        // The adapter starts in mode 10 (SINGLE) while this activity's btnType is MULTIPLE;
        // onClick keeps the two opposite from here on.
        newShareWhereAdapter.btnType = 10;
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.activity_rlt);
        // Header row holding the "more contacts" entry. It is inflated against the root layout for
        // its layout params but not attached, because the adapter places it.
        mHeadView  = LayoutInflater.from(this).inflate(R.layout.recommand_header_view,layout,false);
        mMoreContactLlt = (LinearLayout) mHeadView.findViewById(R.id.more_contact_llt);
        newShareWhereAdapter.setHeaderView(mHeadView);
        // This activity receives single taps through onItemClick and multi-select toggles through
        // SelectAddRecent.
        newShareWhereAdapter.setRvOnItemClickListener(this);
        newShareWhereAdapter.setSelectAddRecentListener(this);
        mShareWhereRv.setAdapter(newShareWhereAdapter);

    }
    /**
     * Rebuilds the recent list from every local conversation. System conversations are only
     * logged. Every other conversation requests its latest five messages, and each callback hands
     * the newest non-deleted one to ProcessGroupMsg or ProcessC2CMsg, which insert it in time
     * order.
     */
    public void loadRecentContent(){
        conversation_num = TIMManager.getInstance().getConversationCount();
        // Clearing lets a reload start from scratch; entries come back only through the callbacks.
        recentEntities.clear();
        for(long i = 0;i<conversation_num;i++) {
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            Log.d(TAG, "loadRecentContent:" + i + ":" + conversation.getType() + ":" + conversation.getUnreadMessageNum());
            if(conversation.getType() == TIMConversationType.System){
                Log.d(TAG,"setUnReadSystem:"+conversation.getUnreadMessageNum());
            }else {
                // Requests up to five messages. The result arrives in a callback, possibly after
                // this loop and the copy below have finished.
                conversation.getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话最近的n条
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "get msgs failed");
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {

                        TIMMessage mesg = null;
                        // A conversation with no messages contributes no row.
                        if (msgs.size() < 1) {
                            return;
                        }
                        //校验下最近联系人消息是否是已删除还是有效消息
                        for (TIMMessage msg : msgs) {
                            if (msg.status() != TIMMessageStatus.HasDeleted) {
                                mesg = msg;
                                break;
                            }
                        }
                        if (conversation.getType() != TIMConversationType.System) {
                            if (conversation.getType() == TIMConversationType.Group)
                                ProcessGroupMsg(mesg);
                            else
                                ProcessC2CMsg(mesg);
                        }
                    }

                });
            }
        }
        // This copy holds only the entries already added when the loop ends. refreshList repeats
        // it after every callback, so the full list stays current.
        if (selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        selectedEntitys.clear();
        selectedEntitys.addAll(recentEntities);
    }
    /*处理个人消息会话*/
    private void ProcessC2CMsg(TIMMessage msg){
        if (null == msg) {
            return;
        }
        final TIMMessage tmpMsg = msg;
        int i;
        final TIMConversation conversation = msg.getConversation();
        final String strUserName =  conversation.getPeer();
        final RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strUserName);
        entity.setIsGroupMsg(false);
        //查找以strUserName为txId的用户对象，先找好友，再找所有用户
        UserInfo userInfo = GlobalData.getInstace().getFriendByTxid(strUserName);
        if (userInfo == null)
            userInfo = GlobalData.getInstace().getUserFromAllByTxId(strUserName);
        if (userInfo == null)
            return;

        entity.setUserInfo(userInfo);
        entity.setHeader(userInfo.getFaceImage());
        // Shows the remark name; searchRecentList falls back to getName when this is null or
        // blank.
        entity.setNick(userInfo.getRemarkName());
        entity.setCount(conversation.getUnreadMessageNum());
        Log.d(TAG,"c2c msg:"+strUserName+"|unreadNum:"+conversation.getUnreadMessageNum()+"|entitys size:"+recentEntities.size());
        //check if already exist
        for (i = 0;i<recentEntities.size();i++){
            if (recentEntities.get(i).getTxid().equals(strUserName)){//判断如果有加入了那么先看是不是时间离得近，是的话直接return掉，如果不是的话就先删除旧消息，下面再重新加入
                if (recentEntities.get(i).getMessage().timestamp() >= tmpMsg.timestamp()) {
                    return;//之前已经有更新的消息在列表中了
                } else{
                    //先删除列表中较旧的消息实体
                    recentEntities.remove(i);
                    break;
                }
            }
        }

        // addListItem runs before refreshList so that both the backup copy and the adapter see the
        // new row.
        addListItem(entity);
        refreshList();
    }

    //按消息时间从新到旧把消息实体插入列表中
    private void addListItem(RecentEntity entity){
        int i;
        for (i = 0;i<recentEntities.size();i++){
            if (entity.getMessage().timestamp() > recentEntities.get(i).getMessage().timestamp()){
                recentEntities.add(i, entity);
                return;
            }

        }
        recentEntities.add(entity);
    }


    /**
     * Mirrors recentEntities into selectedEntitys after each change and redraws. This mirror is
     * what lets a cleared search restore the full list.
     */
    private void refreshList(){
        if (selectedEntitys==null){
            selectedEntitys = new ArrayList<>();
        }
        selectedEntitys.clear();
        selectedEntitys.addAll(recentEntities);
        newShareWhereAdapter.notifyDataSetChanged();
    }

    /**
     * Group counterpart of ProcessC2CMsg, with the same newest-wins dedupe done first. It runs
     * before the group lookup, so an older row is removed even when getAllTypeGroupByTxId then
     * finds no group and no new row is added.
     */
    private void ProcessGroupMsg(TIMMessage msg){
        if (null == msg) {
            return;
        }
        final TIMMessage tmpMsg = msg;
        int i;
        TIMConversation conversation = msg.getConversation();
        final String strGroupID = conversation.getPeer();
        for (i = 0;i<recentEntities.size();i++){
            if (recentEntities.get(i).getTxid().equals(strGroupID)){
                if (recentEntities.get(i).getMessage().timestamp() >= tmpMsg.timestamp()) {
                    //已经存在这个会话
                    return;
                } else{
                    recentEntities.remove(i);
                    break;
                }
            }
        }

        final RecentEntity entity = new RecentEntity();

        entity.setMessage(tmpMsg);
        entity.setTxid(strGroupID);

        entity.setIsGroupMsg(true);
        //查找以strGroupID为txid的群组对象
        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
        if (groupInfo == null)
            return;

        // The group type later picks the icon in chips and dialogs, and it is copied into the
        // selection by onItemClick and SelectAddRecent.
        entity.setGroupType(groupInfo.getGroupType());
        entity.setNick(groupInfo.getName());
        entity.setCount(conversation.getUnreadMessageNum());
        addListItem(entity);
        refreshList();
    }

    private void setupClick() {
        mConfirmBtn.setOnClickListener(this);
        mMoreContactLlt.setOnClickListener(this);
        // Empty text restores the header and the full list. Any other text hides the header and
        // filters, so the header never shows alongside search results.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
//                展示recyclerView所有数据
                if (RUtils.isEmpty(editable.toString())){
                    newShareWhereAdapter.setHeaderView(mHeadView);
                    resetConversation();
                }else {
                    newShareWhereAdapter.setHeaderView(null);
                    searchRecentList(editable.toString());
                }
            }
        });
    }

    /**
     * Filters the full list in selectedEntitys into recentEntities by a case-sensitive substring
     * match on the nick, or on getName when the nick is null or blank. For project subgroups the
     * parent project's name also matches: the query "Tower" finds a row named "Design" whose
     * project is "North Tower". An empty name leaves the list empty, though the watcher sends
     * empty text to resetConversation instead.
     */
    private void searchRecentList(String name){
        if (recentEntities==null)
            recentEntities=new ArrayList<>();
        // The adapter's list is emptied before refilling; the loop reads selectedEntitys, so the
        // source stays intact.
        recentEntities.clear();
        if (!RUtils.isEmpty(name)){
            for (RecentEntity recentEntity:selectedEntitys){
                String string;
                if (recentEntity.getNick()==null||recentEntity.getNick().trim().equals("")){
                    string =recentEntity.getName();
                }else {
                    string = recentEntity.getNick();
                }

                // Looked up for every row, including one-to-one rows whose txid finds no group.
                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(recentEntity.getTxid());
                //在项目圈中搜索项目名
                ProjectInfo projectInfo = null;
                if (groupInfo!=null){
                    // Only a SubProjectInfo carries a project id, so other group kinds match on
                    // their own name only.
                    if (groupInfo instanceof SubProjectInfo){
                        projectInfo =GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                    }
                }
                if (projectInfo!=null){
                    if (string.contains(name)||projectInfo.getName().contains(name)){
                        recentEntities.add(recentEntity);
                    }
                }else {
                    if (string.contains(name)){
                        recentEntities.add(recentEntity);
                    }
                }
            }

        }
        newShareWhereAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.btn_confirm:
                // The confirm button toggles the mode. In MULTIPLE it puts the adapter in MULTIPLE
                // and labels itself "single"; in SINGLE it does the reverse. Either way the
                // selection is cleared, so no receivers carry over between modes.
                if (btnType == MULTIPLE){
                    mConfirmBtn.setText(R.string.single);
                    btnType = SINGLE;
                    newShareWhereAdapter.btnType = MULTIPLE;
                    selectCommonInfos.clear();
                }else if (btnType == SINGLE){
                    mConfirmBtn.setText(R.string.multiple);
                    btnType = MULTIPLE;
                    newShareWhereAdapter.btnType = SINGLE;
                    selectCommonInfos.clear();
                }else if (btnType == SEND){
                  if (selectCommonInfos.size()>0){
                        if (messageType==3){
                            // An http descJson is a remote image that must be fetched first, and
                            // its dialog opens from downloadImage's success callback. Any other
                            // value is treated as a local path.
                            if (descJson.startsWith("http")){
                                downloadImage();
                            }else {
                                shareImageDialog(new File(descJson));
                            }

                        } else
                           if (messageType==5){
                                shareFileDialog(descJson);
                        }else
                           if (messageType==1){
                            shareTextDialog(descJson);
                        } else {
                            shareCustemDialog();
                        }
                  }
                }
                // Redraws so the rows pick up the new adapter mode and the cleared checks.
                newShareWhereAdapter.notifyDataSetChanged();
                break;
            case R.id.more_contact_llt:
                // While btnType is MULTIPLE the list is in single mode, so the picker opens for
                // one contact. In SINGLE or SEND it opens for many and is passed the current
                // selection. The request code tells onActivityResult which result handling to use.
                if (btnType==MULTIPLE){
                    intent = new Intent(this,MoreContactsActivity.class);
                    intent.putExtra("select_type","single");
                    startActivityForResult(intent,SINGLE);
                }else {
                    intent = new Intent(this,MoreContactsActivity.class);
                    intent.putExtra("select_type","multiple");
                    intent.putExtra("selectCommonList",selectCommonInfos);
                    startActivityForResult(intent,MULTIPLE);
                }

                break;
            default:break;
        }
    }

//    更新界面view
    private void updateView(){
        // Derives the button from the selection size. Any selection means SEND with the count:
        // three receivers give the send label followed by "(3)", and the search icon is hidden. An
        // empty selection shows the icon and returns to SINGLE with the "single" label. The
        // adapter's own mode is left unchanged.
        if (selectCommonInfos.size()>0){
            btnType = SEND;
            mConfirmBtn.setText(getString(R.string.send)+"("+selectCommonInfos.size()+")");
          if (iv_search.getVisibility()==View.VISIBLE){
              iv_search.setVisibility(View.GONE);
          }
        }
        if (selectCommonInfos.size()<1&&iv_search.getVisibility()==View.GONE){
            iv_search.setVisibility(View.VISIBLE);
        }

        if (selectCommonInfos.size()==0){
            mConfirmBtn.setText(getString(R.string.single));
            btnType = SINGLE;

        }
        newShareWhereAdapter.notifyDataSetChanged();
    }
    @Override
    public void back(View view) {
        finish();
    }


    /**
     * Fills myGroupInfos for one share type and returns true when nothing was found. Friends are
     * wrapped into one synthetic GroupInfo of friend type, added only when at least one friend
     * exists. TYPE_ALL adds that wrapper, then small groups, then project groups. Company type has
     * no branch, so it yields an empty list and true.
     */
    public boolean setSearchGroups(Constant.GROUP_TYPE group_type){
        boolean isEmpty =true;
        if(myGroupInfos == null)
            myGroupInfos = new ArrayList<>();

        myGroupInfos.clear();

        if(group_type == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            GroupInfo group = new GroupInfo();
            // Friends are copied into a new list, so the synthetic group does not hold the global
            // list itself.
            ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
            for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
                friends.add(friendInfo);
            }
            group.members = (ArrayList) friends;
            group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            if(friends.size()>0)
                myGroupInfos.add(group);
        }
        else if(group_type == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
            myGroupInfos.addAll(GlobalData.getInstace().groupInfos);
        }
        else if(group_type == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
            myGroupInfos.addAll(GlobalData.getInstace().projectInfos);
        }


        else if(group_type == Constant.GROUP_TYPE.TYPE_ALL){
            GroupInfo group = new GroupInfo();
            ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
            for(FriendInfo friendInfo : GlobalData.getInstace().friendInfos){
                friends.add(friendInfo);
            }
            group.members = (ArrayList) friends;
            group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            if(friends.size()>0)
                myGroupInfos.add(group);
            myGroupInfos.addAll(GlobalData.getInstace().groupInfos);
            myGroupInfos.addAll(GlobalData.getInstace().projectInfos);
        }
        if(myGroupInfos.size() != 0){
            isEmpty =false;
        }
        return isEmpty;
    }



    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        if (groupType != Constant.GROUP_TYPE.GROUP_TYPE_FRIEND){
            mChatType = TIMConversationType.Group;//设置腾讯云接口获取会话类型，拼接成为C2C或者群等类型。
            if(groupInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
                peerType = 4;//设置传给服务器的接收端类型
            if(groupInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                peerType = 3;
            if(groupInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                peerType = 2;

            mStrPeerName =  groupInfo.getTXGroupId();//设置腾讯云会话接收端，单人txid,群是GourpId;
            peerId =  groupInfo.getId();//设置服务器会话接收端，单人Id，群ID

            shareCustemDialog();

        }
        return false;
    }

    //本地文件下载网络图片
    public void downloadImage() {
        // Downloads descJson, an http image URL here, to a local file through AbHttpUtil, then
        // opens the image dialog with that file. The progress dialog shown in onStart is removed
        // in onFinish. A failure is only logged, so no dialog appears.
        AbHttpUtil.getInstance(this).get(descJson, new AbFileHttpResponseListener(descJson){

            @Override
            public void onSuccess(int statusCode, File file) {
                Log.d(TAG, "onSuccess");
                //弹出dialog
                shareImageDialog(file);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                AbDialogUtil.showProgressDialog(NewShareWhereActivity.this, 0, getString(R.string.wait));
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                Log.d(TAG, "onFailure");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish");
                AbDialogUtil.removeDialog(NewShareWhereActivity.this);
            }
        });
    }

//本地文本数据分享
private void shareTextDialog( String descJson){
        // Confirm dialog for a text share, previewing descJson with emoji spans. On Send it sets
        // the send fields for each receiver, sends descJson as a text message, and then sends the
        // typed note, if any, as a second text message.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view,null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mFileImage = (ImageView) view.findViewById(R.id.custom_share_dialog_file_image);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
//          设置确定按钮显示内容
        if (selectCommonInfos.size()==1){
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()){
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                }else if (commonInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);
                    // Only a SubProjectInfo has a parent project, and then the name becomes
                    // "Project-Group", for example "Tower-Design". Other group kinds keep the
                    // plain name set above.
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if(groupInfo != null)
                    if (groupInfo instanceof SubProjectInfo){
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                        RUtils.setTextView(mSelectFriendName,projectInfo.getName()+"-"+commonInfo.getName());
                    }
                }
            }else {
                RUtils.setSmallHead(mSelectFriendImage,commonInfo.getHeaderImage());
            }

         }else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);
            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
    // Text shares show the text in the name field and hide both image views.
    mCardName.setVisibility(View.VISIBLE);
    mCardHeadImage.setVisibility(View.GONE);
    mFileImage.setVisibility(View.GONE);
    mCardName.setText(EmojiUtil.getInstace().getSpannableString(this,descJson,false));
    AlertDialog dialog = new AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The note is read once on Send and reused for every receiver.
                    text = mSendMessageEdt.getText().toString();
                    for (RecommendCommonInfo r : selectCommonInfos){
                        // Order matters here. mStrPeerName is set first; sendCard then reads it to
                        // set mChatType and peerType; peerId follows. All of this happens before
                        // the send that reads these fields.
                        mStrPeerName = r.getTxId();
                        if (r.getIsGroupMsg()){
                            sendCard(true);
                            GroupInfo groupInfo =GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                            peerId = groupInfo.getId();
                        }else {
                            sendCard(false);
                            // Friends give their contact id and members their user id. A user that
                            // is neither leaves peerId holding the value from the previous
                            // receiver or earlier state.
                            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                            if (userInfo instanceof FriendInfo){
                                peerId = ((FriendInfo) userInfo).getContactId();
                            }
                            if (userInfo instanceof MemberInfo){
                                peerId = ((MemberInfo) userInfo).getUserId();
                            }
                        }
                        // descJson holds the text itself for messageType 1, so it goes out as a
                        // plain text message.
                        sendCustomShareMessage(SENDTEXT,descJson);
                        if (!RUtils.isEmpty(text))
                            sendCustomShareMessage(SENDTEXT,text);
                    }
                }
            }).setNegativeButton(R.string.cancel,null)
            .create();
    dialog.show();
    // Button colors are set after show(), because the dialog's buttons exist only once it is
    // shown.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
}
//    分享文件
    public void shareFileDialog(String filePath){
        // Confirm dialog for a file share. It shows the file name and a type icon picked from the
        // path. On Send it passes the file at descJson to sendImage with the File element type for
        // each receiver, followed by the optional note.
        final String title =filePath;
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view,null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mFileImage = (ImageView) view.findViewById(R.id.custom_share_dialog_file_image);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
//          设置确定按钮显示内容
        if (selectCommonInfos.size()==1){
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()){
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                }else if (commonInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if(groupInfo != null)
                        if (groupInfo instanceof SubProjectInfo){
                            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                            RUtils.setTextView(mSelectFriendName,projectInfo.getName()+"-"+commonInfo.getName());
                        }
                }
            }else {
                RUtils.setSmallHead(mSelectFriendImage,commonInfo.getHeaderImage());
            }

        }else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);
            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
        mCardName.setVisibility(View.VISIBLE);
        mCardHeadImage.setVisibility(View.GONE);
        mFileImage.setVisibility(View.VISIBLE);
        // The name is whatever follows the last "/": "/sdcard/report.docx" gives "report.docx".
        // ext starts at that "/", so it is the whole name with the slash ("/report.docx"), and the
        // checks below find their tokens anywhere in the name, not only in the extension.
        int index = title.lastIndexOf("/");
        mCardName.setText(title.substring(index+1,title.length()));
        String ext = title.substring(index,title.length());

        // The default icon is set first, and each matching check overwrites the one before it, so
        // the last match wins. "/pdf_notes.txt" ends with the txt icon, and an image match
        // overrides all others.
        mFileImage.setImageResource(R.mipmap.cloud_file_y);
        if (ext.contains("doc")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_doc_docx);
        }
        if (ext.contains("dwg")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_dwg);
        }
        if (ext.contains("ppt")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_ppt_pptx);
        }
        if (ext.contains("pdf")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_pdf);
        }
        if (ext.contains("sk")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_skb_skp);
        }
        if (ext.contains("txt")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_txt);
        }
        if (ext.contains("xls")) {
            mFileImage.setImageResource(R.mipmap.cloud_file_xls_xlsx);
        }
        if (RUtils.isImage(ext)) {
            mFileImage.setImageResource(R.mipmap.cloud_file_image);
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos){
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()){
                                sendCard(true);
                                GroupInfo groupInfo =GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            }else {
                                sendCard(false);
                                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId = ((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId = ((MemberInfo) userInfo).getUserId();
                                }
                            }

                            // descJson is the file path here; sendImage reads the file and sends
                            // it.
                            sendImage(descJson,TIMElemType.File);
                            if (!RUtils.isEmpty(text))
                                sendCustomShareMessage(SENDTEXT,text);
                        }
                    }
                }).setNegativeButton(R.string.cancel,null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }
//    分享图片
    public void shareImageDialog(File file){
        // Confirm dialog for an image share. It is reached with a local path or with the file
        // downloadImage produced, previews a bitmap from RUtils.GetRightOritationNew, and on Send
        // sends the file as an image element to each receiver, followed by the optional note.
        Bitmap bitmap = RUtils.GetRightOritationNew(file.getAbsolutePath());
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view,null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
//          设置确定按钮显示内容
        if (selectCommonInfos.size()==1){
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()){
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                }else if (commonInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if(groupInfo != null)
                        if (groupInfo instanceof SubProjectInfo){
                            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                            RUtils.setTextView(mSelectFriendName,projectInfo.getName()+"-"+commonInfo.getName());
                        }
                }
            }else {
                RUtils.setSmallHead(mSelectFriendImage,commonInfo.getHeaderImage());
            }

        }else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);
            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
        // Image shares hide the name field and show the preview in the card image view.
        mCardName.setVisibility(View.GONE);
        mCardHeadImage.setVisibility(View.VISIBLE);
        mCardHeadImage.setImageBitmap(bitmap);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos){
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()){
                                sendCard(true);
                                GroupInfo groupInfo =GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            }else {
                                sendCard(false);
                                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId = ((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId = ((MemberInfo) userInfo).getUserId();
                                }
                            }

                            // file comes from the method parameter, so every receiver gets the
                            // same local file.
                            sendImageShareMessage(file);
                            if (!RUtils.isEmpty(text))
                                sendCustomShareMessage(SENDTEXT,text);
                        }
                    }
                }).setNegativeButton(R.string.cancel,null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }
    //    分享自定义数据或者链接
    public void shareCustemDialog(){
        // Confirm dialog for a card share built from the Title, Abstract and Image fields that
        // setupData filled from descJson. On Send each receiver gets a custom message carrying
        // descJson, followed by the optional note.
        final String title = Title;
        final String downloadUrl = Image;
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view,null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
//          设置确定按钮显示内容
        if (selectCommonInfos.size()==1){
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()){
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                }else if (commonInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if(groupInfo != null)
                        if (groupInfo instanceof SubProjectInfo){
                            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                            RUtils.setTextView(mSelectFriendName,projectInfo.getName()+"-"+commonInfo.getName());
                        }
                }
            }else {
                RUtils.setSmallHead(mSelectFriendImage,commonInfo.getHeaderImage());
            }

        }else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);
            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
        // The card text is the abstract followed by the title in brackets: Abstract "Summary" and
        // Title "Report" give "Summary[Report]".
        mCardName.setText(Abstract + "[" + title + "]");
        // A non-empty Image starts an asynchronous load into mCardHeadImage; with no image, the
        // fallback icon is set on mFileImage instead.
        if(!RUtils.isEmpty(downloadUrl)){
            displayCard(mCardHeadImage,downloadUrl);
        }else
            mFileImage.setImageResource(R.mipmap.ic_repair);
        mCardHeadImage.setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos){
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()){
                                sendCard(true);
                                GroupInfo groupInfo =GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            }else {
                                sendCard(false);
                                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId = ((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId = ((MemberInfo) userInfo).getUserId();
                                }
                            }
                            // The empty string is not used for CUSTOM, which sends descJson.
                            sendCustomShareMessage(CUSTOM,"");
                            if (!RUtils.isEmpty(text))
                                sendCustomShareMessage(SENDTEXT,text);
                        }
                    }
                }).setNegativeButton(R.string.cancel,null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }
    /**异步加载卡片信息
     * @param tv 显示的控件
     * @param img 图片路径
     * */
    public void displayCard(ImageView tv , String img){
        // Loads img into tv through AbImageLoader. The default head icon is shown while loading,
        // when the source is empty, on error, and when the loaded bitmap is null.
        AbImageLoader abImageLoader = AbImageLoader.getInstance(this);
        abImageLoader.download(tv, img, -1, -1, new AbImageLoader.OnImageListener() {

            @Override
            public void onEmpty(ImageView iv) {
                iv.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onLoading(ImageView iv) {
                iv.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onError(ImageView iv) {
                iv.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onSuccess(ImageView iv , Bitmap bitmap) {
                if(bitmap != null)
                    iv.setImageBitmap(bitmap);
                else
                    iv.setImageResource(R.mipmap.contacts_head_icon);
            }
        });

    }
//    发送图片消息
    public void sendImageShareMessage(File file){
        // Entry point for images; the element type decides how sendImage builds the message.
        sendImage(file.getPath(), TIMElemType.Image);
    }

    /**
     * Sends one image or file to the current peer. It records the type (3 image, 5 file) with a
     * localized label as message, checks network, path and file length, and builds the element. It
     * then asks the server for a chat room with that label and sends through the TIM conversation
     * for mChatType and mStrPeerName.
     */
    private void sendImage(String path, TIMElemType type) {
        if (type == TIMElemType.Image) {
            messageType = 3;
            message = getString(R.string.send_one_picture);
        } else if (type == TIMElemType.File) {
            messageType = 5;
            message = getString(R.string.send_one_file);
        }
        Log.d(TAG, "ready send  msg");
        // An offline send stops here with a long toast, before any server call.
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
            return;
        }
            // An empty path stops the send quietly. A missing file also has length 0 from
            // File.length(), so it stops at the next check after an error log.
            if (path.length() == 0) {
                return;
            }
            File f = new File(path);
            Log.d(TAG, "file len:"+f.length());
            if (f.length() == 0) {
                Log.e(TAG, "file empty!");
                return;
            }
            // 文件大小上限28M
            if (type == TIMElemType.File && f.length() > 28 * 1024 * 1024) {
                Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only files are read into memory, and the 28M cap keeps their length within int range
            // for the cast. For images the array has length 0, so readFully returns at once and
            // the image is sent by its path.
            byte[] fileData = new byte[type == TIMElemType.File ? (int)f.length() : 0];
            try {
                DataInputStream dis = new DataInputStream(new FileInputStream(f));
                dis.readFully(fileData);
                dis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        TIMMessage msg = new TIMMessage();

        try{
            if (type == TIMElemType.Image)
            {
                TIMImageElem elem = new TIMImageElem();

                int level_setting = 0;
                Log.d(TAG, "pic level:"+level_setting);
                // Every image element is sent by path with level 0.
                elem.setLevel(level_setting);
                elem.setPath(path);
                if (msg.addElement(elem) != 0) {
                    Log.e(TAG, "add image element error");
                    return;
                }
            }
            else if (type == TIMElemType.File)
            {
                TIMFileElem elem = new TIMFileElem();
                // The file element's name is the part after the last "/", and its data is the
                // bytes read above.
                elem.setFileName(path.substring(path.lastIndexOf("/") + 1));
                elem.setData(fileData);
                Log.d("TAG","file size:"+fileData.length);
                if (msg.addElement(elem) != 0) {
                    Log.e(TAG, "add file element error");
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //发送消息到具体聊天室
        messageTypes.put(message, messageType);
        chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                peerType, peerId, message);
        Log.d(TAG, "ready send rich msg:"+type);
        // The conversation is looked up by the current mChatType and mStrPeerName, so the caller
        // must have set both for this receiver.
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                // Error 6011 is replaced with a localized account message before the toast.
                if (code == 6011)
                    desc = getString(R.string.account_not_exist_or_never_login);
                final int err_code = code;
                final String str_desc = desc;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail)+". code: " + err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG,"SendMsg ok");
                // On success the global send listener fires and the activity finishes. With
                // several receivers, the first successful send closes the screen.
                GlobalHelper.getInstance().executeSendMessageListener();
                finish();
            }
        });
    }

//    发送自定义消息或者文字分享
    public void sendCustomShareMessage(int sendType,String text){
        // Builds and sends one message to the current peer. CUSTOM wraps descJson in a custom
        // element with type 8; SENDTEXT wraps the text argument, which shadows the text field, in
        // a text element with type 1. Each path registers the type, requests the chat room, then
        // calls sendMsgContent. Any other sendType does nothing.
        if (sendType==CUSTOM){
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(descJson);
            // A non-zero addElement result drops this message before any server call.
            int iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            }
            Log.d(TAG, "ready send  msg");
            messageType = 8;
            message = descJson;
            // The token and user id are also cached in fields here; the text path reads them
            // straight from GlobalData.
            token = GlobalData.getInstace().user.getToken();
            userId = GlobalData.getInstace().user.getId();
            messageTypes.put(message, messageType);
            chatPresenter.getChatRoom(token, userId, peerType, peerId, message);
            sendMsgContent(msg);
        } else if (sendType==SENDTEXT){
            TIMMessage msg = new TIMMessage();
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            int iRet = msg.addElement(timTextElem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
            } else {

//            发送消息到具体聊天室
                Log.d(TAG, "ready send  msg");
                messageType = 1;
                message = text;
                messageTypes.put(message, messageType);
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),//消息的接收端参数
                        peerType, peerId, message);
                sendMsgContent(msg);
            }
        }

    }
//    发送消息内容
    private void sendMsgContent(TIMMessage msg){
        //发送消息到腾讯云（每种聊天类型参数不一样）

        TIMConversation conversation =TIMManager.getInstance().getConversation(mChatType,mStrPeerName);

        // Sends msg through the conversation fetched above for the current mChatType and
        // mStrPeerName. When offline, only a long toast is shown.
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败

                    // Code 85 maps to the too-long message and 6011 to the account message; other
                    // codes keep the SDK's description.
                    if (code == 85) {
                        desc = getString(R.string.msg_too_long);
                    } else if (code == 6011) {
                        desc = getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail)+". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送消息成功

                    Log.e(TAG, "Send text Msg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();

                    // When friendInfo is set, success opens a C2C chat with the current peer
                    // before finishing; otherwise success only finishes.
                    if(friendInfo!=null){
                        Intent intent = new Intent(NewShareWhereActivity.this, ChatNewActivity.class);
                        intent.putExtra("chatType",ChatNewActivity.CHATTYPE_C2C);
                        intent.putExtra("userName",mStrPeerName);
                        intent.putExtra("userinfo",friendInfo);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void onGetChatRoomSuccess(String roomId, String message) {
        //传参存储消息数据到服务器
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new Date());
        // Example: a card (type 8, text descJson) followed by the note "hi" (type 1) sets
        // messageType to 1 before the card's room reply arrives, yet the map still returns 8 for
        // descJson.
        Integer type = messageTypes.get(message);
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(), roomId, type != null ? type : messageType, Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }



    @Override
    public void onItemClick(int position) {
        RecentEntity recentEntity = newShareWhereAdapter.getItem(position);
        mStrPeerName = recentEntity.getTxid();
        Log.e(TAG, "onItemClick: 最近对话txid"+mStrPeerName );
        if(!recentEntity.getIsGroupMsg()) {
            isGroup=false;
            UserInfo userInfo =GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
            // People use getId here, unlike the dialog loops, which use the contact id or member
            // user id.
            peerId =userInfo.getId();
            Log.e(TAG, "onItemClick: 个人txId"+userInfo.getTXUserId() );
        }
        else {
            isGroup=true;
            GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
            peerId =groupInfo.getId();
            Log.e(TAG, "onItemClick: 个人txId"+groupInfo.getTXGroupId() );
        }
        RecommendCommonInfo commonInfo = new RecommendCommonInfo();
        commonInfo.setName(recentEntity.getNick());
        commonInfo.setGroupMsg(recentEntity.getIsGroupMsg());
        commonInfo.setTxId(recentEntity.getTxid());
        commonInfo.setGroupType(recentEntity.getGroupType());
        commonInfo.setHeaderImage(recentEntity.getHeader());
        selectCommonInfos.clear();
        selectCommonInfos.add(commonInfo);
        // mStrPeerName is already set above, and sendCard needs it to pick peerType.
        sendCard(isGroup);
        if (messageType==3){
            if (descJson.startsWith("http")){
                downloadImage();
            }else {
                shareImageDialog(new File(descJson));
            }

        } else
        if (messageType==5){
            shareFileDialog(descJson);
        }else
        if (messageType==1){
            shareTextDialog(descJson);
        } else {
            shareCustemDialog();
        }
    }
    /**
     * Sends nothing itself; it sets mChatType and peerType for the receiver in mStrPeerName.
     * Groups default to 4 and become 3 for projects or 2 for company groups when the lookup finds
     * them. People get C2C and 1.
     */
    private void sendCard(boolean isGroup) {//判断发送人是否为群
        if (isGroup){
            mChatType = TIMConversationType.Group;
            peerType =4;
            GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
            if (groupInfo != null && groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                peerType = 3;
            if (groupInfo != null && groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                peerType = 2;
        }else {
            mChatType = TIMConversationType.C2C;
            peerType =1 ;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==RESULT_OK){

            switch (requestCode){
                case SINGLE:
                    // The picker returns its choice as a serialized list under "commonInfo".
                    ArrayList<RecommendCommonInfo> list = (ArrayList<RecommendCommonInfo>) data.getSerializableExtra("commonInfo");
                    selectCommonInfos.clear();
                    selectCommonInfos.addAll(list);
                    if (messageType==3){
                        if (descJson.startsWith("http")){
                            downloadImage();
                        }else {
                            shareImageDialog(new File(descJson));
                        }
                    } else
                    if (messageType==5){
                        shareFileDialog(descJson);
                    }else
                    if (messageType==1){
                        shareTextDialog(descJson);
                    }else
                    {
                        shareCustemDialog();
                    }
                    break;
                case MULTIPLE:
                   list = (ArrayList<RecommendCommonInfo>) data.getSerializableExtra("commonInfo");
                    selectCommonInfos.clear();
                    selectCommonInfos.addAll(list);
                    // Clears each chip's txid tag and removes every chip, then builds one chip per
                    // selected receiver, so the strip matches the returned list.
                    int count = menuLinerLayout.getChildCount();
                    if(count>0){
                        for(int i =0;i<count;i++){
                            View childView = menuLinerLayout.getChildAt(i);
                            childView.setTag(null);
                        }
                    }
                    menuLinerLayout.removeAllViews();
                    if (selectCommonInfos.size()>0){
                        for (RecommendCommonInfo r:selectCommonInfos){
                            showCheckImage(r);
                        }
                    }
                    updateView();
                    newShareWhereAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }
    /**
     * Restores the full list after a search by copying selectedEntitys back into the adapter's
     * list.
     */
    public void resetConversation(){
        if (recentEntities==null)
            recentEntities=new ArrayList<>();
        recentEntities.clear();
        recentEntities.addAll(selectedEntitys);
        newShareWhereAdapter.notifyDataSetChanged();
    }

    @Override
    public void SelectAddRecent(int position) {
        RecentEntity recentEntity = newShareWhereAdapter.getItem(position);
        RecommendCommonInfo commonInfo1 = isContain(recentEntity.getTxid(),selectCommonInfos);
        if (commonInfo1!=null){
            selectCommonInfos.remove(commonInfo1);
            deleteImage(commonInfo1.getTxId());
        }else {
            RecommendCommonInfo commonInfo = new RecommendCommonInfo();
            commonInfo.setName(recentEntity.getNick());
            commonInfo.setGroupMsg(recentEntity.getIsGroupMsg());
            commonInfo.setTxId(recentEntity.getTxid());
            commonInfo.setGroupType(recentEntity.getGroupType());
            commonInfo.setHeaderImage(recentEntity.getHeader());
            selectCommonInfos.add(commonInfo);
            showCheckImage(commonInfo);
        }
        updateView();
    }

    /**
     * Linear search by txId. It returns the first match, or null when there is none or the list is
     * empty.
     */
    public RecommendCommonInfo isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos) {
        RecommendCommonInfo info = null;
        for (RecommendCommonInfo recommendCommonInfo : friendInfos) {
            if (recommendCommonInfo.getTxId().equals(txId)) {
                info = recommendCommonInfo;
                break;
            }
        }
        return info;
    }

    /**
     * Boolean form of isContain: true on the first txId match.
     */
    public boolean isContainInfo(String txId, ArrayList<RecommendCommonInfo> friendInfos){
        for (RecommendCommonInfo recommendCommonInfo :friendInfos){
            if (recommendCommonInfo.getTxId().equals(txId))
                return true;
        }
        return false;
    }

    /**
     * Adds a 108x108 px avatar chip with 6 px margins to the strip, tagged with the txId so
     * deleteImage can find it. Tapping a chip removes that receiver from the selection and the
     * strip. Group kinds other than small group and project keep the layout's image.
     */
    public void showCheckImage(RecommendCommonInfo commonInfo) {//显示选中的图片
        LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(108, 108, 1);
        final View view = LayoutInflater.from(this).inflate(R.layout.item_chatroom_header_item,null);
        ImageView headImage = (ImageView) view.findViewById(R.id.iv_avatar);
        menuLinerLayoutParames.setMargins(6, 6, 6, 6);
        view.setTag(commonInfo.getTxId());
        if (commonInfo.getIsGroupMsg()){
            if (commonInfo.getGroupType()== Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
                headImage.setImageResource(R.mipmap.group_chat_icon);
            }else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
                headImage.setImageResource(R.mipmap.show_project);
            }
        }else {
            RUtils.setSmallHead(headImage,commonInfo.getHeaderImage());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String txId=(String) view.getTag();
                RecommendCommonInfo   commonInfo1 = isContain(txId,selectCommonInfos);
                if (commonInfo1!=null){
                    selectCommonInfos.remove(commonInfo1);
                    deleteImage(commonInfo1.getTxId());
                }
                updateView();
            }
        });
        menuLinerLayout.addView(view, menuLinerLayoutParames);
    }

    public void deleteImage(String txId) {
        // findViewWithTag returns the first view with this tag, so one chip is removed per call.
        View view = menuLinerLayout.findViewWithTag(txId);
        menuLinerLayout.removeView(view);
    }

}
