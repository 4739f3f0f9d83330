/*
 * Shows a contact's profile screen and offers the actions allowed on it. onCreate reads the passed
 * user object into userInfo, binds the views, fills them in setupViewContent and routes clicks to
 * onClick, and that order matters because setupViewContent reads both userInfo and the bound
 * views. Which buttons appear depends on whether the contact is the signed-in account, is in the
 * shared friend list, is on the shared block list, or shares a project group with the user, and
 * each of these is looked up in GlobalData. Block, unblock, delete, group removal and QR card
 * requests go through presenters, whose success callbacks update GlobalData lists, notify
 * listeners through GlobalHelper and usually finish the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnSingleFriendChangeListener;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.presenter.AddBlackContactsPresenter;
import com.cytenor.anterroom.contacts.presenter.DeleteBlackContactPresenter;
import com.cytenor.anterroom.contacts.presenter.DeleteFriendPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.MyHeadImgActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for several presenters. Each presenter is built with this activity and
 * reports success by calling the matching interface method below, such as onAddBlackContactSuccess
 * or onGetKeySuccess. The activity also receives single-friend change notifications through
 * OnSingleFriendChangeListener.
 */
public class FriendInfoActivity extends MyBaseActivity implements View.OnClickListener, BlackContactsView,
        GetQRCodeView ,BaseProjectGroupInfoView ,FriendView ,OnSingleFriendChangeListener{


    /**
     * Row for the remark name. It is hidden when the profile is the signed-in user's own.
     */
    private RelativeLayout RltRemarkName;
    /**
     * Row that opens the remark editor. setupViewContent shows it only for friends and hides it
     * for non-friends, for the user's own profile and for blocked users.
     */
    private RelativeLayout friendSetRemarkInfo;
    private DeleteFriendPresenter deleteFriendPresenter;
    /**
     * Visibility is decided in setupViewContent from the self, friendship, block-list and
     * group-rank checks.
     */
    private Button btn_more;
    /**
     * Divider views, each paired with one of the detail rows below. onClick shows and hides each
     * divider together with its row.
     */
    private View mPhoneView;
    private View mEmailView;
    private View mQQView ;
    private View mSexView;
    private View mRoleView ;
    private View mAddressView ;
    private View mEmploymentLenthView ;
    /**
     * Detail rows. Tapping the more row shows all seven, and back hides them again, in step with
     * isMore.
     */
    private RelativeLayout mRltFriendPhone;
    private RelativeLayout mRltFriendEmail;
    private RelativeLayout mRltFriendQQ;
    private RelativeLayout mRltFriendSex;
    private RelativeLayout mRltFriendRole;
    private RelativeLayout mRltFriendAddress;
    private RelativeLayout mRltEmploymentLenth;
    /**
     * The "more" row. It is hidden while the detail rows are expanded and shown again when they
     * collapse.
     */
    private RelativeLayout mRltFriendInfo;
    /**
     * Label inside the back area. While the details are expanded its text is swapped to str_back.
     */
    private TextView mBack;
    /**
     * Back label text saved just before the details expand, so that collapsing can restore it. It
     * is null until the first expand.
     */
    private String mBackState;
    /**
     * Label for the block item in the more() sheet. setupViewContent sets it in both the friend
     * and non-friend branches, and it stays empty for the user's own profile or a blocked user.
     */
    String btnStr = "";
    private TextView mFriendEmailText;
    private TextView mFriendPhoneText;
    private TextView mFriendQQText;
    /**
     * Call icon. It is shown only when GetPhoneNumber finds a non-empty number and the contact is
     * neither the user nor blocked.
     */
    private ImageView mFriendPhoneImage;
    private LinearLayout mFriendInfoBack;

    private ImageView friendIcon; // 好友头像
    private TextView friendNickName, friendAccount, // 昵称，账号
            friendRemarkName, // 备注名
            friendSignature, // 好友的签名
            friendSex, // 好友性别
            friendRole, // 好友地位
            friendAddress, // 好友居住地
            friendWorkYears; // 工作年限
    private RelativeLayout friendQR, // 好友二维码名片
            spacecardQR; // 好友的空间名片
    private TextView friendSendMsg; // 发送消息、加好友
    private Button btn_addFriend; // 加好友、移出黑名单
    private View mSpaceView; // 分割空间名片控件

    /**
     * Filled from the intent extras in setupData and replaced in onActivityResult. Its runtime
     * class (MemberInfo, FriendInfo, BlackContactInfo or plain UserInfo) decides which id getter
     * each server request uses.
     */
    private UserInfo userInfo; // 好友用户信息

    /**
     * Holds the result of the most recent isMyFriend(...) call, which overwrites this field as a
     * side effect. onClick and more() read this stored value rather than checking again.
     */
    private Boolean isMyFriend = false; // 是否是自己的好友,初始化为false；

    /**
     * Read from the extras and passed on unchanged to SendVerifyApplyActivity in addFriend.
     */
    private boolean from_space = false;
    /**
     * Group context taken from the extras. It may be null when the screen is not opened from a
     * group, and it drives the rank check in setupViewContent and the remove-from-group item in
     * more().
     */
    private SubProjectInfo subProjectInfo;
    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private GetQRCodePresenter qrCodePresenter;

    /**
     * True while the detail rows are expanded. In that state back collapses the rows instead of
     * finishing the screen.
     */
    private boolean isMore=false;
    private AddBlackContactsPresenter addBlackContactsPresenter;
    private DeleteBlackContactPresenter deleteBlackContactPresenter;

    private String mBackString="";
    /**
     * Set by GetPhoneNumber. It holds an empty string when neither source has a number.
     */
    private String phoneNumber="";
    /**
     * Share payload built by GetDesc and read by Recommend_To_Friend.
     */
    private String Desc="";
    /**
     * Binds every view field. It must run after setContentView and before setupViewContent and
     * setupOnClick, because both dereference these fields. mBack is looked up inside the back
     * container, not the whole layout.
     */
    private void setupView() {
        RltRemarkName=(RelativeLayout) findViewById(R.id.rlt_detail_nick);
        mFriendInfoBack = (LinearLayout) findViewById(R.id.friend_info_llt_back);
        mBack=(TextView) mFriendInfoBack.findViewById(R.id.tv_back_desc);
        mFriendPhoneImage = (ImageView) findViewById(R.id.friend_info_phone);
        mRltFriendInfo = (RelativeLayout) findViewById(R.id.rlt_friend_info_more);
        mRltFriendPhone = (RelativeLayout) findViewById(R.id.rlt_detail_Phone);
        mRltFriendEmail = (RelativeLayout) findViewById(R.id.rlt_detail_email);
        mRltFriendQQ = (RelativeLayout) findViewById(R.id.rlt_detail_qq);
        mRltFriendSex = (RelativeLayout) findViewById(R.id.rlt_friend_sex);
        mRltFriendRole = (RelativeLayout) findViewById(R.id.rlt_detail_role);
        mRltFriendAddress = (RelativeLayout) findViewById(R.id.rlt_detail_address);
        mRltEmploymentLenth = (RelativeLayout) findViewById(R.id.rlt_detail_employment_length);
        mFriendPhoneText = (TextView) findViewById(R.id.friend_detail_phone);
        mFriendEmailText = (TextView) findViewById(R.id.friend_detail_email);
        mFriendQQText = (TextView) findViewById(R.id.friend_detail_qq);
        mPhoneView = findViewById(R.id.view_phone);
        mEmailView = findViewById(R.id.view_email);
        mQQView = findViewById(R.id.view_qq);
        mSexView = findViewById(R.id.view_sex);
        mRoleView = findViewById(R.id.view_role);
        mAddressView = findViewById(R.id.view_address);
        mEmploymentLenthView = findViewById(R.id.view_employment_length);
        mSpaceView=findViewById(R.id.view_spacecard_qr);
        btn_more=(Button)findViewById(R.id.btn_more);
        friendIcon = (ImageView) findViewById(R.id.friend_head);
        friendNickName = (TextView) findViewById(R.id.friend_nickname);
        friendAccount = (TextView) findViewById(R.id.friend_account);
        friendRemarkName = (TextView) findViewById(R.id.friend_remark_name);
        friendSignature = (TextView) findViewById(R.id.friend_signature);
        friendSetRemarkInfo = (RelativeLayout) findViewById(R.id.friend_set_remark_info);
        friendSex = (TextView) findViewById(R.id.friend_sex);
        friendRole = (TextView) findViewById(R.id.friend_role);
        friendAddress = (TextView) findViewById(R.id.friend_address);
        friendWorkYears = (TextView) findViewById(R.id.friend_work_years);
        friendQR = (RelativeLayout) findViewById(R.id.friend_qr);
        spacecardQR = (RelativeLayout) findViewById(R.id.spacecard_qr);
        friendSendMsg = (TextView) findViewById(R.id.btn_send_msg);
        btn_addFriend=(Button)findViewById(R.id.btn_addFriend);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_friend_info);
        // Each presenter gets this activity as its view, so the result of a request comes back
        // through the callback methods further down.
        addBlackContactsPresenter=new AddBlackContactsPresenter(this);
        deleteBlackContactPresenter=new DeleteBlackContactPresenter(this);
        qrCodePresenter = new GetQRCodePresenter(this);
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        deleteFriendPresenter = new DeleteFriendPresenter(this);
        // setupData must come first because setupViewContent reads userInfo and subProjectInfo.
        // setupView must run before setupViewContent and setupOnClick, which use the bound views.
        this.setupData();
        this.setupView();
        this.setupViewContent();
        this.setupOnClick();
    }

    @Override
    protected void onResume() {
        // Registering here lets onSingleFriendChangeListener rebuild the screen. Unregistering
        // happens in onDestroy, not onPause, so notifications still arrive while the screen is in
        // the background.
        GlobalHelper.getInstance().registerSingleFriendChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterSingleFriendChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the eight views given this listener in setupOnClick can
        // reach these cases.
        switch (v.getId()) {
            case R.id.btn_send_msg:
                // isMyFriend reflects the last isMyFriend(...) call made in setupViewContent. A
                // friend gets a one-to-one chat opened with their TX user id and user object, and
                // anyone else goes to the friend request screen.
                if (isMyFriend) {
                    Intent intent = new Intent(this, ChatNewActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, a chat screen already in the task is brought
                    // to the top and the screens above it are closed, instead of another copy
                    // being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    intent.putExtra("userName", userInfo.getTXUserId());
                    intent.putExtra("userinfo", userInfo);
                    startActivity(intent);
                } else
                    addFriend();
                break;
            case R.id.friend_info_llt_back://返回
                // When the details are expanded, back only collapses them. The more row returns,
                // every detail row and divider is hidden, isMore resets and the saved label is
                // restored, and the screen stays open.
                if(isMore){
                    mRltFriendInfo.setVisibility(View.VISIBLE);
                    mRltFriendPhone.setVisibility(View.GONE);
                    mRltFriendEmail.setVisibility(View.GONE);
                    mRltFriendQQ.setVisibility(View.GONE);
                    mRltFriendSex.setVisibility(View.GONE);
                    mRltFriendRole.setVisibility(View.GONE);
                    mRltFriendAddress.setVisibility(View.GONE);
                    mRltEmploymentLenth.setVisibility(View.GONE);
                    mPhoneView.setVisibility(View.GONE);
                    mEmailView.setVisibility(View.GONE);
                    mQQView.setVisibility(View.GONE);
                    mSexView.setVisibility(View.GONE);
                    mRoleView.setVisibility(View.GONE);
                    mAddressView.setVisibility(View.GONE);
                    mEmploymentLenthView.setVisibility(View.GONE);
                    isMore=false;
                    mBack.setText(mBackState);
                }else {
                    mBack.setText(mBackState);
                    finish();
                }
                break;
            case R.id.friend_info_phone://拨打电话
                // Uses the number last found by GetPhoneNumber. The icon is visible only when that
                // number is non-empty.
                onCall(phoneNumber);
                break;
            case R.id.friend_head:
                // Passes the face image reference to MyHeadImgActivity, which shows the avatar on
                // its own screen.
                Intent intent1 = new Intent(this, MyHeadImgActivity.class);
                intent1.putExtra("faceImage",userInfo.getFaceImage());
                startActivity(intent1);
                break;
            case R.id.friend_set_remark_info:
                intentToRemarkInfo();
                break;
            case R.id.friend_qr:
                onQrcode(v);
                break;
            case R.id.rlt_friend_info_more:
                // Expands the details. The current back label is saved into mBackState before it
                // is replaced with str_back, so the collapse path above can put it back.
                isMore=true;
                mRltFriendInfo.setVisibility(View.GONE);
                mRltFriendPhone.setVisibility(View.VISIBLE);
                mRltFriendEmail.setVisibility(View.VISIBLE);
                mRltFriendQQ.setVisibility(View.VISIBLE);
                mRltFriendSex.setVisibility(View.VISIBLE);
                mRltFriendRole.setVisibility(View.VISIBLE);
                mRltFriendAddress.setVisibility(View.VISIBLE);
                mRltEmploymentLenth.setVisibility(View.VISIBLE);
                mPhoneView.setVisibility(View.VISIBLE);
                mEmailView.setVisibility(View.VISIBLE);
                mQQView.setVisibility(View.VISIBLE);
                mSexView.setVisibility(View.VISIBLE);
                mRoleView.setVisibility(View.VISIBLE);
                mAddressView.setVisibility(View.VISIBLE);
                mEmploymentLenthView.setVisibility(View.VISIBLE);
                mBackState = mBack.getText().toString().trim();
                mBack.setText(R.string.str_back);
                break;
            case R.id.btn_addFriend://关注好友
                // For a friend this button asks for confirmation. Confirming calls moveToBlack,
                // which opens its own confirmation dialog before it sends the block request.
                if (isMyFriend) {
                    AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.whether_move_to_blacks)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    moveToBlack();
                                }
                            })
                            .setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    // For a non-friend the shared block list decides. A user found there by TX id
                    // gets an unblock confirmation, and anyone else goes to the friend request
                    // screen.
                    if (GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) != null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle(R.string.warm_tips)
                                .setMessage(R.string.whether_remove_from_blacks)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        removeFromBlackContacts();
                                    }
                                })
                                .setCancelable(true)
                                .create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    } else
                        addFriend();
                    break;
                }
                break;
            default:break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. An empty
     * number gives just "tel:".
     */
    private void onCall(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }


    /**
     * Picks the id the server expects based on the runtime type. The branches are tested in order,
     * and blackContactId stays empty only when userInfo is null. The presenter's success is
     * handled in onDeleteBlackContactSuccess.
     */
    private void removeFromBlackContacts() {
        String blackContactId = "";
        if (userInfo instanceof BlackContactInfo) {
            blackContactId = ((BlackContactInfo) userInfo).getBlackUserId();
        } else if (userInfo instanceof MemberInfo) {
            blackContactId = ((MemberInfo) userInfo).getUserId();
        } else if (userInfo instanceof UserInfo) {
            blackContactId = userInfo.getId();
        }
        deleteBlackContactPresenter.removeBlackContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), blackContactId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the remark editor started by intentToRemarkInfo. On RESULT_OK that
        // editor returns the updated contact under "friendInfo".
        if(resultCode==RESULT_OK&&requestCode==0) {
            // Only a FriendInfo result replaces userInfo. After that the remark label and call
            // icon are refreshed, and the other screens are told that the friend changed.
            if (data.getSerializableExtra("friendInfo") instanceof FriendInfo) {
                userInfo = (FriendInfo) data.getSerializableExtra("friendInfo");
                friendRemarkName.setText(userInfo.RemarkName);

                GetPhoneNumber();
                if(!RUtils.isEmpty(phoneNumber)){
                    mFriendPhoneImage.setVisibility(View.VISIBLE);
                }else {
                    mFriendPhoneImage.setVisibility(View.GONE);
                }
                GlobalHelper.getInstance().executeFriendChangeListener();
            }
        }
    }

    /**
     * Shows a toast and does nothing else when CommonHelper reports no network. Otherwise it sends
     * userInfo to the remark editor with request code 0, which onActivityResult matches.
     */
    private void intentToRemarkInfo(){
        if(!CommonHelper.GetNetWorkStatus(this)){
            Toast.makeText(this, R.string.no_network_no_operation,Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this,FriendRemarkInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }
    /**
     * Each view registered here has a matching case in onClick.
     */
    private void setupOnClick() {
        friendSetRemarkInfo.setOnClickListener(this);
        friendQR.setOnClickListener(this);
        friendSendMsg.setOnClickListener(this);
        btn_addFriend.setOnClickListener(this);
        friendIcon.setOnClickListener(this);
        mRltFriendInfo.setOnClickListener(this);
        mFriendInfoBack.setOnClickListener(this);
        mFriendPhoneImage.setOnClickListener(this);
    }
    /**
     * Fills every field from userInfo and then decides which buttons are visible. It runs from
     * onCreate and again from onSingleFriendChangeListener when this contact changes.
     */
    private void setupViewContent() {

        RUtils.setSmallHead(friendIcon, userInfo.getFaceImage());

        // 联系人是否有空间
        if (!RUtils.isEmpty(userInfo.getSpaceId())) {
        }
        // 空间名片及其分隔线一律隐藏
        spacecardQR.setVisibility(View.GONE);
        mSpaceView.setVisibility(View.GONE);
        RUtils.setSmallHead(friendIcon, userInfo.getFaceImage());
        friendNickName.setText(userInfo.getNickName());
        RUtils.setTextView(friendAccount, getString(R.string.account)+":" + userInfo.getAccount());
        RUtils.setTextView(friendRemarkName, userInfo.RemarkName);
        RUtils.setTextView(friendSignature, userInfo.getSignText());

        // Email, plus the Phone and QQ entries read from the params JSON, fill the expanded detail
        // rows. A row keeps its layout text when its source is null.
        if (userInfo.getEmail()!=null){
            RUtils.setTextView(mFriendEmailText,userInfo.getEmail());
        }
        if (userInfo.getParams() != null) {
            String phone= RUtils.JSONObject2String("Phone",userInfo.getParams());
            RUtils.setTextView(mFriendPhoneText,phone);
            String qq =RUtils.JSONObject2String("QQ",userInfo.getParams());
            RUtils.setTextView(mFriendQQText,qq);
        }
        // Sex code 0 shows not set, 1 shows man, and any other value shows female.
        if (userInfo.getSex() == 0) {
            friendSex.setText(getString(R.string.not_set));
        } else
            friendSex.setText(userInfo.getSex() == 1 ? getString(R.string.man):getString(R.string.female));
        // The role ids string is rewritten by replacing each role's value with its name, walking
        // userRoles from last to first. For example, with userRoles [1→Worker, 12→Lead] and ids
        // "1,12", i=1 gives "1,Lead" and then i=0 gives "Worker,Lead". Going front to back would
        // turn the "1" inside "12" into a name first.
        String roles = userInfo.getRoleIds();
        friendRole.setText(getString(R.string.not_set));
        if (!RUtils.isEmpty(roles)) {
            for (int i = GlobalData.getInstace().userRoles.size() - 1; i >= 0; i--) {
                Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace(dictionary.getValue() + "", dictionary.getName());
            }
            // The label is changed from not set only if at least one replacement happened. Both
            // strings are compared after RUtils.filerEmpty.
            if (!RUtils.filerEmpty(roles).equals(RUtils.filerEmpty(userInfo.getRoleIds())))
                friendRole.setText(roles);
        }
        RUtils.setTextView(friendAddress, userInfo.getAddress());
        // The working-life value is matched against the workLifes dictionary. If several entries
        // share the value the last one wins, and with no match the label stays not set.
        friendWorkYears.setText(getString(R.string.not_set));
        for (Dictionary dictionary : GlobalData.getInstace().workLifes) {
            if (dictionary.getValue() == userInfo.getWorkingLife()) {
                friendWorkYears.setText(dictionary.getName());
            }
        }

        // 判断是否是自己的好友，如是自己的好友，则显示发送消息按钮
        if (isMe(userInfo.getTXUserId()))//是我自己
        {
            // The signed-in user's own profile never offers the more button.
            btn_more.setVisibility(View.GONE);
        }
        // Group rank check. Both users are looked up in subProjectInfo by TX id, and when the
        // contact is not a friend and both are found, more is hidden unless the user's member type
        // is greater than the contact's. For example, types 2 and 2 hide it, while 3 and 2 keep
        // it. This isMyFriend call also refreshes the field.
        MemberInfo memberInfo = (MemberInfo) GlobalData.getInstace().getUserFromGroupByTxId(subProjectInfo,userInfo.getTXUserId());
        MemberInfo me  =(MemberInfo)GlobalData.getInstace().getUserFromGroupByTxId(subProjectInfo,GlobalData.getInstace().user.getTXUserId());
        if (!isMyFriend(GlobalData.getInstace().friendInfos)&&me!=null&&memberInfo!=null)
            if(me.getMemberType()<=memberInfo.getMemberType()){
                btn_more.setVisibility(View.GONE);
            }
        if(isMe(userInfo.getTXUserId())){
            RltRemarkName.setVisibility(View.GONE);
        }
        // This branch runs only for someone other than the user who is not blocked. It sets up
        // either the friend actions or the add-friend actions.
        if(!isMe(userInfo.getTXUserId())&&GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId())==null){
            if (isMyFriend(GlobalData.getInstace().friendInfos)) {
                // For a friend the send button stays a message button, and btnStr labels the block
                // item in the more() sheet.
                btnStr=getString(R.string.move_to_blacklist);
                btn_addFriend.setVisibility(View.GONE);//移除关注按钮
                btn_more.setVisibility(View.VISIBLE);
                friendSetRemarkInfo.setVisibility(View.VISIBLE);
                friendSendMsg.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.VISIBLE);
                friendSetRemarkInfo.setVisibility(View.VISIBLE);
                friendSendMsg.setText(R.string.send_msg);
            } else {
                btnStr=getString(R.string.add_as_friend);
                friendSendMsg.setText(R.string.add_as_friend);
                friendSetRemarkInfo.setVisibility(View.GONE);
                // A non-friend whom getUserFromAllByTxId cannot find gets only the add-friend
                // button. A known non-friend keeps the send button, relabelled to add as friend,
                // and loses more when there is no group context.
                if(GlobalData.getInstace().getUserFromAllByTxId(userInfo.getTXUserId())==null){// 不在已知用户中时只显示加好友按钮
                    friendSendMsg.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    btn_addFriend.setVisibility(View.VISIBLE);
                    btn_addFriend.setText(btnStr);
                }else if(subProjectInfo==null){
                    btn_more.setVisibility(View.GONE);
                }
            }
        }else{
            // The user's own profile or a blocked contact gets no friend actions and no call icon.
            btn_addFriend.setVisibility(View.GONE);
            friendSetRemarkInfo.setVisibility(View.GONE);
            friendSendMsg.setVisibility(View.GONE);
            mFriendPhoneImage.setVisibility(View.GONE);
        }
        // A blocked contact has btn_addFriend relabelled to unblock and loses more. onClick routes
        // this button through the same block-list lookup to removeFromBlackContacts.
        if (GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) != null) {
            btn_addFriend.setText(R.string.remove_from_black_contact);
            btn_addFriend.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        }

        // The call icon is decided here only outside the self and blocked cases, because the else
        // branch above already hid it for those.
        if(!isMe(userInfo.getTXUserId())&&GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId())==null){
            GetPhoneNumber();
            if(!RUtils.isEmpty(phoneNumber)){
                mFriendPhoneImage.setVisibility(View.VISIBLE);
            }else {
                mFriendPhoneImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the mobile phone first, then the "Phone" key of the params JSON, and otherwise an
     * empty string. "@@" sequences are removed before parsing, and malformed JSON is logged and
     * treated as having no number. For example, an empty mobile with params {"Phone":"123"} gives
     * phoneNumber "123".
     */
    private void GetPhoneNumber(){
        String PhoneNumber = userInfo.getMobilePhone();
        String PhoneNumber1 = "";
        if(!RUtils.isEmpty(userInfo.getParams())){
            try {
                JSONObject param = new JSONObject(userInfo.getParams().replace("@@", ""));
                if(param.has("Phone")){

                    PhoneNumber1 = param.getString("Phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!RUtils.isEmpty(PhoneNumber)){
            phoneNumber=PhoneNumber;
        }else if(!RUtils.isEmpty(PhoneNumber1)){
            phoneNumber=PhoneNumber1;
        }else if(RUtils.isEmpty(PhoneNumber)&&RUtils.isEmpty(PhoneNumber1)){
            phoneNumber="";
        }


    }

    /**
     * 判断是否是自己
     *
     * @param TxUserid
     *
     */
    private boolean isMe(String TxUserid) {
        // Compares the id with the signed-in user's TX user id. TxUserid must be non-null, because
        // equals is called on it.
        return TxUserid.equals(GlobalData.getInstace().user.getTXUserId());
    }

    /**
     * 判断是否是自己的好友
     */
    private boolean isMyFriend(ArrayList<FriendInfo> friendInfos) {
        // Matches by TX user id and stores the result in the isMyFriend field as well as returning
        // it, so every call updates the state that onClick and more() read. An empty list gives
        // false.
        isMyFriend = false;
        for (FriendInfo info : friendInfos) {
            if (info.getTXUserId().equals(userInfo.getTXUserId())) {
                isMyFriend = true;
                break;
            }
        }
        return isMyFriend;
    }

    /**
     * 读取传入的数据
     *
     */
    private void setupData() {
        // The extras may come wrapped in a "bd" bundle or directly on the intent, and the wrapped
        // bundle is used when it is present.
        Intent intent = getIntent();
        Bundle bd = intent.getBundleExtra("bd");
        if (bd == null) {
            bd = intent.getExtras();
        }
        from_space = bd.getBoolean("from_space", false);
        subProjectInfo=(SubProjectInfo)bd.getSerializable("subProjectInfo");
        // The same object is stored whichever branch matches, so its runtime class decides the id
        // getters used later. If "friendInfo" is missing or is not a UserInfo, userInfo stays
        // null.
        if (bd.getSerializable("friendInfo") instanceof MemberInfo)
            userInfo = (MemberInfo) bd.getSerializable("friendInfo");
        else if (bd.getSerializable("friendInfo") instanceof FriendInfo)
            userInfo = (FriendInfo) bd.getSerializable("friendInfo");
        else if (bd.getSerializable("friendInfo") instanceof BlackContactInfo)
            userInfo = (BlackContactInfo) bd.getSerializable("friendInfo");
        else if (bd.getSerializable("friendInfo") instanceof UserInfo) {
            userInfo = (UserInfo) bd.getSerializable("friendInfo");
        }

    }

    /**
     * 根据好友或者成员的Id获取二维码名片
     */
    public void onQrcode(View view) {
        // Resolves the id by runtime type and asks the presenter for a key, and onGetKeySuccess
        // turns that key into the QR payload. userId stays null only when userInfo is null.
        String userId = null;
        if(userInfo instanceof MemberInfo) {
            userId=((MemberInfo) userInfo).getUserId();
        }else if(userInfo instanceof FriendInfo){
             userId=((FriendInfo) userInfo).getContactId();
        }else if(userInfo instanceof UserInfo){
            userId=userInfo.getId();
        }
        qrCodePresenter.GetQRCodeKey(1,userId);
    }



    /*
    ADD BLACK CONTACTS SUCCESS
     */
    @Override
    public void onAddBlackContactSuccess(UserInfo userInfo) {
        // The returned object is treated as a BlackContactInfo, and its blocked user id looks up
        // the friend. If that id matches no friend, nothing changes and the screen stays open.
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(((BlackContactInfo) userInfo).getBlackUserId());
        if (friendInfo != null) {
            Gson gson = new Gson();
            // A Gson round trip copies the friend's shared fields into a new BlackContactInfo. The
            // copy is added to blackContactsInfos only if no entry with that TX id exists yet.
            String friendInfoString = gson.toJson(friendInfo);
            BlackContactInfo blackContactInfo = gson.fromJson(friendInfoString, BlackContactInfo.class);
            blackContactInfo.setBlackUserId(((BlackContactInfo) userInfo).getBlackUserId());
            if (GlobalData.getInstace().getBlackContactInfoByTxId(blackContactInfo.getTXUserId()) == null)
                GlobalData.getInstace().blackContactsInfos.add(blackContactInfo);
            // Removes the instance found by TX id in friendInfos. After that both the block-list
            // and friend listeners are told, and the screen closes.
            FriendInfo friendInfo1=GlobalData.getInstace().getFriendByTxid(friendInfo.getTXUserId());
            GlobalData.getInstace().friendInfos.remove(friendInfo1);
            GlobalHelper.getInstance().executeBlackContactChangeListener();
            GlobalHelper.getInstance().executeFriendChangeListener();
            finish();
        }
    }

    /*
    DELETE BLACK CONTACT SUCCESS
     */
    @Override
    public void onDeleteBlackContactSuccess() {
        // Drops the local block-list entry found by TX id, if there is one, then notifies
        // block-list listeners, shows a toast and closes the screen.
        BlackContactInfo blackContactInfo = GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId());
        if (blackContactInfo != null)
            GlobalData.getInstace().blackContactsInfos.remove(blackContactInfo);
        GlobalHelper.getInstance().executeBlackContactChangeListener();
        showToast(getString(R.string.success_remove_bkack_contacts));
        finish();
    }
    /*
    BACK
     */
    @Override
    public void back(View view) {
        finish();
    }

    /*
    INTENT TO SPACECARD
     */
    public void onSpaceCard(View view) {
        // Opens the space screen for the contact's spaceId. setupViewContent always hides the
        // space card row and its divider.
        String spaceId =userInfo.getSpaceId();
        Intent intent = new Intent(this, SpaceInfoActivity.class);
        intent.putExtra("spaceId", spaceId);
        startActivity(intent);
    }
    public void more(View view){
        // 添加对黑名单的支持   添加点击事件
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // Friends get remark, recommend, block (labelled with btnStr) and delete items. The delete
        // item resolves the id by runtime type, falling back to getId.
        if (isMyFriend) {
            actionSheetDialog.addSheetItem(getString(R.string.set_remarkname), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            intentToRemarkInfo();
                        }
                    });
            actionSheetDialog.addSheetItem(getString(R.string.recommend_to_friend), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Recommend_To_Friend();
                        }
                    });
            actionSheetDialog.addSheetItem(btnStr, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            moveToBlack();
                        }
                    });
            actionSheetDialog.addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            String userId = "";
                            if (userInfo instanceof MemberInfo) {
                                userId = ((MemberInfo) userInfo).getUserId();
                            } else if (userInfo instanceof FriendInfo) {
                                userId = ((FriendInfo) userInfo).getContactId();
                            } else {
                                userId=userInfo.getId();
                            }
                            OnDeleteFriend(userId);
                        }
                    });
        }
        if (subProjectInfo!=null){
            // With a group context this code expects userInfo to be a MemberInfo.
            MemberInfo memberInfo = (MemberInfo) userInfo;
            int size = subProjectInfo.members.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Finds the signed-in user's own member entry by comparing user ids. That
                    // entry's member type decides whether a remove-from-group item is added.
                    if (GlobalData.getInstace().user.getId().equals(((MemberInfo) subProjectInfo.members.get(i)).getUserId())) {
                        MemberInfo meInfo = (MemberInfo) subProjectInfo.members.get(i);
                        // A member of type MEMBERTYPE_CREATER may remove any other member, but not
                        // themselves.
                        if (meInfo.getMemberType() == Constant.MEMBERTYPE_CREATER&&!memberInfo.getUserId().equals(meInfo.getUserId())) {
                            actionSheetDialog.addSheetItem(getString(R.string.move_project_group), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            removeProjectGroupMember((MemberInfo) userInfo, subProjectInfo);
                                        }
                                    });
                        }
                        // A member of type MEMBERTYPE_MANAGER may remove others whose member type
                        // is at most MEMBERTYPE_COMMON_MEMBER, but not themselves.
                        if (meInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER&&(memberInfo.getMemberType()<=Constant.MEMBERTYPE_COMMON_MEMBER)&&!memberInfo.getUserId().equals(meInfo.getUserId())) {
                            actionSheetDialog.addSheetItem(getString(R.string.move_project_group), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            removeProjectGroupMember((MemberInfo) userInfo, subProjectInfo);
                                        }
                                    });
                        }
                    }
                }
            }
        }

        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }
    private void Recommend_To_Friend(){
        // GetDesc must run first so that Desc holds the share payload, which is sent with the
        // friend group type.
        GetDesc();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson",Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }
    /**
     * Builds {"Data":{"Title","Url","Abstract","Image","kUserId"},"Code":1}, where Abstract is the
     * nickname and Image is the face image. kUserId is chosen by runtime type. If a put throws,
     * the partly built object is still stored in Desc.
     */
    private void GetDesc(){
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            String kUserId = "";
            jsonObject.put("Title",getString(R.string.personal_card));
            jsonObject.put("Url","");
            jsonObject.put("Abstract",userInfo.getNickName());
            jsonObject.put("Image",userInfo.getFaceImage());
            if (userInfo instanceof FriendInfo) {
                kUserId = ((FriendInfo) userInfo).getContactId();
            } else  if (userInfo instanceof MemberInfo) {
                kUserId = ((MemberInfo) userInfo).getUserId();
            } else  if (userInfo instanceof BlackContactInfo) {
                kUserId = ((BlackContactInfo) userInfo).getBlackUserId();
            } else if (userInfo instanceof UserInfo) {
                kUserId=userInfo.getId();
            }
            jsonObject.put("kUserId",kUserId);
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();
    }
    /**
     * 移除项目组成员
     *
     * @param memberInfo
     * @param group
     *
     */
    private void removeProjectGroupMember(final MemberInfo memberInfo, final SubProjectInfo group) {
        // Confirming sends a one-element member list with the signed-in user's token and id. The
        // result arrives in onRemoveProjectGroupMemberSuccess.
        AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_member)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<MemberInfo> memberInfoArrayList = new ArrayList<MemberInfo>();
                        memberInfoArrayList.add(memberInfo);
                        removeProjectGroupMembersListenerPresenter.RemoveProjectGroupMembers(
                                GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                group, memberInfoArrayList);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    public void OnDeleteFriend(final String contactId) {
        // The credentials come from UserProfileManager's stored "Token" and "Id", with empty
        // defaults, rather than from GlobalData.user as in the other requests. The result arrives
        // in onDeleteFriendSuccess.
        AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_friend)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String token = (String) UserProfileManager.getInstance().getData("Token", "");
                        String userId = (String) UserProfileManager.getInstance().getData("Id", "");
                        deleteFriendPresenter.removeContact(token, userId, contactId);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    /**
     * Passes userInfo, from_space and ApplyType 1 to SendVerifyApplyActivity in one bundle.
     */
    public void addFriend() {
        {
            Intent intent = new Intent(this, SendVerifyApplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            bundle.putBoolean("from_space", from_space);
            bundle.putInt("ApplyType",1);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 是否移动到黑名单
     *
     */
    public void moveToBlack() {
        // The request body is {"BlackUserId": id}, where the id is chosen by runtime type and any
        // type other than MemberInfo or FriendInfo uses getId. The result arrives in
        // onAddBlackContactSuccess.
        AlertDialog alertDialog = new AlertDialog.Builder(FriendInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_move_to_blacks)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String userId = null;
                            if (userInfo instanceof MemberInfo) {
                                userId = ((MemberInfo) userInfo).getUserId();
                            } else if (userInfo instanceof FriendInfo) {
                                userId = ((FriendInfo) userInfo).getContactId();
                            } else {
                                userId=userInfo.getId();
                            }
                            jsonObject.put("BlackUserId", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addBlackContactsPresenter.addBlackContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObject);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
    @Override
    public void onGetKeySuccess(String key) {
        Intent intent = new Intent(this, QrcodeActivity.class);
        // The QR payload is the download URL constant with the key appended as a "key" query
        // parameter.
        intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
        intent.putExtra("title", getString(R.string.friend_qrcode));
        startActivity(intent);
    }

    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfoArrayList) {
        // Removes the members from the group object the presenter passed back, then returns that
        // group to the caller under "bundle" with RESULT_OK.
        subProjectInfo.members.removeAll(memberInfoArrayList);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subProjectInfo",subProjectInfo);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onModifyMemberSuccess() {

    }

    @Override
    public void onDeleteFriendSuccess() {
        // Uses the same type-based id as the delete request to find the local friend. That friend
        // is removed from the shared friend list, listeners are notified, and RESULT_OK is
        // returned before the screen closes.
        String userId = "";
        if(userInfo instanceof MemberInfo){
            userId=((MemberInfo) userInfo).getUserId();
        }else if(userInfo instanceof FriendInfo){
            userId=((FriendInfo) userInfo).getContactId();
        } else if (userInfo instanceof UserInfo) {
            userId = userInfo.getId();
        }
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(userId);
        GlobalData.getInstace().friendInfos.remove(friendInfo);
        GlobalHelper.getInstance().executeFriendChangeListener();
        showToast(getString(R.string.delete_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSingleFriendChangeListener(String UserId) {
        // Ignores notifications for other users by comparing the type-based id with the one
        // notified. On a match the whole view content is rebuilt.
        String userId = "";
        if(userInfo instanceof MemberInfo){
            userId=((MemberInfo) userInfo).getUserId();
        }else if(userInfo instanceof FriendInfo){
            userId=((FriendInfo) userInfo).getContactId();
        } else if (userInfo instanceof UserInfo) {
            userId = userInfo.getId();
        }
        if(!userId.equals(UserId))
            return;
        setupViewContent();
    }

}
