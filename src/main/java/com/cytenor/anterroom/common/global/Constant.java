/*
 * Holds the app's shared settings and code tables as static members of one class. These cover
 * server roots and share pages, local cache folders, and the numeric or string codes for message
 * kinds, project and cloud-drive states, socket events, JS ids and intent keys. Most members are
 * static final literals, which Java inlines into callers at compile time, so reading them does not
 * load this class. The non-final fields are shared mutable state that any code may reassign.
 * Reading one of them triggers class initialization, and that also runs the five cache-directory
 * lookups through AbFileUtil and MyApplication.getInstance().
 */
package com.cytenor.anterroom.common.global;

import com.ab.util.AbFileUtil;
import com.cytenor.anterroom.MyApplication;

/**
 * There are no methods and no instance state. Every member is static and is read as Constant.NAME,
 * and the implicit public constructor is the only one.
 */
public class Constant
{
    /**
     * These Strings are neither final nor literal constants. Callers read whatever value was last
     * assigned at run time, not a value fixed at compile time.
     */
    public static String CLOUD_URL="";
    public static String VERSION_ROOT_URL="";

    /**
     * The _RESEASE field holds a second host for the same page. Nothing in this class picks
     * between the two, so whichever code reads them decides which one is used.
     */
    public static String ATTENTION_SAPCE_URL="http://192.168.1.105/hejiasheji/public_html/space/mobile/designerapp.html";
    public static String ATTENTION_SAPCE_URL_RESEASE ="http://203.0.113.20/hejiasheji/public_html/space/mobile/designerapp.html";

    public static String ANTEROOM_IMAGE_URL="";
    public static String ANTEROOM_CLOUD_URL="";
    public static String ANTEROOM_APPDOWNLOAD_URL="";
    public static String DESIGNER_URL="";

    public static String SPACE_IMAGE_URL="";
    public static String SPACE_CLOUD_URL="";
    /**
     * The value ends with "?", so callers can append query parameters directly without adding a
     * separator.
     */
    public static String SPACE_INDEX="http://192.168.1.105/hejiasheji/public_html/space/mobile/index.html?";//share_spaceIndex

    /**
     * These four mutable roots end with a slash. A service method name can therefore be
     * concatenated straight onto them.
     */
    public static String SPACE_ROOT_PATH="http://www.app-host.example/anteroom/services/";
    public static String PROJECT_ROOT_PATH="http://www.app-host.example/anteroom/services/";
    public static String PROJECT_CLOUD_URL="";
    public static String COMPANY_ROOT_PATH="http://www.app-host.example/anteroom/services/";
    public static String COMPANY_CLOUD_URL="";

    public static String SERVICE_ROOT_PATH="http://www.app-host.example/anteroom/services/";
    /**
     * Unlike the other roots, the socket path carries an explicit port and no trailing slash.
     */
    public static String SERVICE_SOCKET_PATH="http://www.app-host.example:3333";
    public static String  VERSION_FILE_URL="http://files.app-host.example";

    /**
     * These are final compile-time constants, so their text is copied into each caller when
     * compiled. They end without a slash, unlike SERVICE_ROOT_PATH. Code that assigns one of them
     * to a mutable root changes how appended paths must begin.
     */
    public static final String TEST_SERVICE_ROOT_PATH="http://192.168.1.105/hejiasheji/public_html/anteroom/services";
    public static final String RELEASE_SERVICE_ROOT_PATH="http://203.0.113.20/nodejz/public_html/services";
    public static final String TEST_SERVICE_SOCKET_PATH="http://192.168.1.105:3333";

    /**
     * Per-app invitation texts and download links, kept as mutable statics. Each of the three app
     * kinds has its own message, WX message and download URL, plus one general set below.
     */
    public static String OwnerAppInvitationMessage="";
    public static String AnteroomAppInvitationMessage="";
    public static String BuildingAppInvitationMessage="";
    public static String OwnerAppDownLoadUrl="";
    public static String AnteroomAppDownLoadUrl="";
    public static String BuildingAppDownLoadUrl="";

    public static String AnteroomAppInvitationWXMessage="";
    public static String OwnerAppInvitationWXMessage="";
    public static String BuildingAppInvitationWXMessage="";
    public static String AppInvitationWXMessage="";
    public static String AppInvitationMessage="";
    public static String AppDownLoadUrl="";

    /**
     * The directory is computed once, during class initialization, from the cache folder
     * AbFileUtil returns for MyApplication.getInstance(). Later changes to that folder do not
     * update this field, and the same holds for the four paths below.
     */
    public static String TH_IMG_CACHE_DIR= AbFileUtil.getCacheDownloadDir(MyApplication.getInstance())+"/TH_IMG/";//缩略图
    public static String ORG_IMG_CACHE_DIR= AbFileUtil.getCacheDownloadDir(MyApplication.getInstance())+"/ORG_IMG/";//原图
    public static String FILE_DIR= AbFileUtil.getCacheDownloadDir(MyApplication.getInstance())+"/FILE/";
    public static String IMAG_DIR= AbFileUtil.getCacheDownloadDir(MyApplication.getInstance())+"/IMG/";//图片全路径
    /**
     * Each cache path ends with a slash, so a file name can be appended directly to give a full
     * path.
     */
    public static String VEDIO_DIR= AbFileUtil.getCacheDownloadDir(MyApplication.getInstance())+"/VEDIO/";

    /**
     * This root and BASE_URL_LIST both end with a slash, so an action name is appended to form the
     * request URL.
     */
    public static final String BASE_URL="http://203.0.113.10/index.php/Home/User/";
    public static final String APP_DOWNLOAD_URL="http://www.app-host.example/d/appdownload.html";
    public static final String BASE_URL_LIST="http://203.0.113.10/index.php/Home/List/";
    /**
     * These action names carry the package prefix, the Android convention for custom intent
     * actions, which keeps them from clashing with other apps' actions. A sender and a receiver
     * must use the same string.
     */
    public static final String ACTION_HOST_ENTER = "com.cytenor.anterroom.ACTION_HOST_ENTER";
    public static final String ACTION_HOST_LEAVE = "com.cytenor.anterroom.ACTION_HOST_LEAVE";
    public static final String ACTION_SCREEN_OPEN_IN_LIVE = "com.cytenor.anterroom.ACTION_SCREEN_OPEN_IN_LIVE";
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = "com.cytenor.anterroom.ACTION_CAMERA_OPEN_IN_LIVE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.cytenor.anterroom.ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_SURFACE_CREATED = "com.cytenor.anterroom.ACTION_SURFACE_CREATED";
    public static final String ACTION_SWITCH_VIDEO = "com.cytenor.anterroom.ACTION_SWITCH_VIDEO";
    /**
     * Module codes are plain strings and must be compared with equals, since == on Strings
     * compares references.
     */
    public static final String HDFB_MODULE_DESIGNGER_KHDJ="Designer_KHDJ";//设计师好评
    public static final String HDFB_MODULE_OWNER_KHDJ="Owner_KHDJ";//业主好评
    public static final String HDFB_MODULE_REPAIR_KHDJ="Repair_KHDJ";//质保好评
    public static final String HDFB_MODULE_All_JGTS="All_JGTS";//业主质保好评
    public static final String HDFB_MODULE_All_KHDJ="All_KHDJ";//客户等级

    //应用类型
    public static final int ANTERROOM_COMPANY=1;
    /**
     * App type codes are 1, 2 and 3, then a jump to 101 for the repair app. Code that tests ranges
     * or uses these as indexes must handle the gap.
     */
    public static final int ANTERROOM=2;
    public static final int ANTERROOM_SITES=3;
    public static final int ANTERROOM_REPAIR=101;
    /**
     * These relative paths have no leading slash but do have a trailing one. They are meant to be
     * appended to a base directory and then followed by a file name.
     */
    public static final String ANTERROOM_FILE_PATH="anterroom/file/";
    public static final String ANTERROOM_PHOTO_PATH="anterroom/photo/";

    //第三方分享的应用id
    public static final String ANTERROOM_QQzONE_APPID="YOUR_ANTERROOM_QQ_APPID";
    /**
     * There is one QQ and one WB id for each of the four app kinds above. Code that picks an id by
     * app type needs a matching case for each kind.
     */
    public static final String ANTERROOM_WB_APPID="YOUR_ANTERROOM_WB_APPID";
    public static final String COMPANY_QQzONE_APPID="YOUR_COMPANY_QQ_APPID";
    public static final String COMPANY_WB_APPID="YOUR_COMPANY_WB_APPID";
    public static final String REPAIR_QQzONE_APPID="YOUR_REPAIR_QQ_APPID";
    public static final String REPAIR_WB_APPID="YOUR_REPAIR_WB_APPID";
    public static final String SITES_QQzONE_APPID="YOUR_SITES_QQ_APPID";
    public static final String SITES_WB_APPID="YOUR_SITES_WB_APPID";

    //是否选择项目--1：个人or 2：项目组
    public static final int SELECT_PROJECT_GROUP = 12;
    //消息信息类型
    public static final int NEW_MSG_TYPE_CONFIRM = 1;//确认 需要确认确认
    /**
     * Message kinds run from 1 to 9 with no gaps. The values are exchanged with other code, so
     * renumbering one breaks stored or received messages.
     */
    public static final int NEW_MSG_TYPE_GOOD = 2; //赞 需要点赞
    public static final int NEW_MSG_TYPE_COMMENT = 3;//评论 需要评论
    public static final int NEW_MSG_TYPE_REPLY_COMMENT = 4;//回复说说评论 需要回复说说评论
    public static final int NEW_MSG_TYPE_UNCONFIRM = 5;//未确认 需要未确认
    public static final int NEW_MSG_TYPE_PARTICIPANT = 6;//协同参与者
    public static final int NEW_MSG_TYPE_RESPONSIBLE = 7;//责任人
    public static final int NEW_MSG_TYPE_ACCEPT = 8;//接受
    public static final int NEW_MSG_TYPE_FINSIH = 9;//完成
    //消息是否已读
    public static final int NEW_MSG_UNREAD = 0;
    /**
     * The unread value is 0, so an int field that was never set reads as unread.
     */
    public static final int NEW_MSG_READ = 1;

    //用户头像的存储类型
    public static int STORAGE_TYPE_CLOUD=1;
    /**
     * Storage types 1 to 5 are non-final ints. They are not inlined and can be reassigned at run
     * time, and reading one loads the class.
     */
    public static int STORAGE_TYPE_HE1JU=2;
    public static int STORAGE_TYPE_SPACE=3;
    public static int STORAGE_TYPE_ANTEROOM_HEAD=4;
    public static int STORAGE_TYPE_PROJECT=5;
    //项目及项目成员的身份级别
    //项目成员身份
    public static int MEMBERTYPE_UNREGISTER = 0;
    /**
     * This is the member identity scale, 0 to 3. It is separate from the permission scale just
     * below, which reuses the values 1 to 3. Check which scale a value belongs to before comparing
     * it.
     */
    public static int MEMBERTYPE_COMMON_MEMBER = 1;
    public static int MEMBERTYPE_MANAGER = 2;
    public static int MEMBERTYPE_CREATER = 3;
    //项目成员权限
    public static int MEMBERTYPE_NORMAL=1;
    public static int MEMBERTYPE_ADMIN=2;
    public static int MEMBERTYPE_OWNER=3;
    //项目模式
    public static int RPROJECT_MODEL_NONE=1;
    /**
     * Each project mode number has a label with the same suffix in the S_ fields. For example
     * RPROJECT_MODEL_HALF, which is 2, pairs with S_RPROJECT_MODEL_HALF.
     */
    public static int RPROJECT_MODEL_HALF=2;
    public static int RPROJECT_MODEL_ALL=3;
    public static int RPROJECT_MODEL_OTHER=4;
    public static String S_RPROJECT_MODEL_NONE="清包";
    public static String S_RPROJECT_MODEL_HALF="半包";
    public static String S_RPROJECT_MODEL_ALL="全包";
    public static String S_RPROJECT_MODEL_OTHER="其他";
    //项目提交状态
    public static int PROJECT_COMMIT_STATE_NUMBER=1;
    /**
     * Commit state numbers pair with the label Strings below in the same way: 1 for committed and
     * 0 for not committed.
     */
    public static int PROJECT_NO_COMMIT_STATE_NUMBER=0;
    public static String PROJECT_COMMIT_STATE="已提交";
    public static String PROJECT_NO_COMMIT_STATE="未提交";
    //分享到
    public static int SHARE_TO_FRIEND=1;
    /**
     * Share targets are 1 for a friend, 2 for a project group and 3 for a project.
     */
    public static int SHARE_TO_PROJECT_GROUP=2;
    public static int SHARE_TO_PROJECT=3;

    /**
     * Browsing sources start at 7 rather than 1, so they do not overlap the share target values 1
     * to 3 above.
     */
    public static int SPACE_BROWSING_TYPE_WX=7;
    public static int SPACE_BROWSING_TYPE_QQ=8;
    public static int SPACE_BROWSING_TYPE_WB=9;

    public static int SPACE_RECEPTION_MEMBER=1;
    /**
     * Reception membership is a 0/1 flag, with 1 meaning a reception member.
     */
    public static int SPACE_NO_RECEPTION_MEMBER=0;

    //项目对应的备忘录是否需要提醒
    public static int PROJECT_MEMO_UNREMIND=0;
    /**
     * The reminder flag is 0 or 1. SELECT_MEMBER_TYPE_SUBPROJECT below is a string key and is
     * compared with equals.
     */
    public static int PROJECT_MEMO_REMIND=1;
    public static String SELECT_MEMBER_TYPE_SUBPROJECT="subproject";

    /**
     * These two keys name the command and its parameter inside a command message. Both sides must
     * use the same text.
     */
    public static final String CMD_KEY = "userAction";//指令类型
    public static final String CMD_PARAM = "actionParam";//参数
    /**
     * Apply type 1 is screen sharing and 2 is video. The same numbers appear in other tables here
     * with different meanings.
     */
    public static final int MESSAGE_APPLY_TYPE_SCREEN=1;//屏幕共享
    public static final int MESSAGE_APPLY_TYPE_VIDEO=2;
    /**
     * Custom command codes below are built as offsets from this base, so it has to stay declared
     * above them. Moving it lower would be an illegal forward reference in Java and would not
     * compile.
     */
    public static final int AVIMCMD_MULTI = 0x0800;//消息类型

    /**
     * These keys name fields in exchanged data by their exact text. Renaming the value breaks the
     * match with the other side.
     */
    public static final String COMPANY_IDNUMBER="IDNumber";//执业资格证号
    public static final String MOBILE_PHONE="MobilePhone";//手机号码
    public static final String APPLYTYPE = "ApplyType";

    /**
     * Record states run from 0 to 3. Loaded is 0, so a record whose state was never set counts as
     * loaded.
     */
    public static final int RECORDSTATE_LOADED=0;
    public static final int RECORDSTATE_INSERT=1;
    public static final int RECORDSTATE_UPDATE=2;
    public static final int RECORDSTATE_DELETE=3;

    //云盘相关
    public static final int Cloud_orderField_name=1;
    /**
     * Sort field codes are 1 to 4. Sort mode is 0 for ascending and 1 for descending.
     */
    public static final int Cloud_orderField_size=2;
    public static final int Cloud_orderField_ext=3;
    public static final int Cloud_orderField_date=4;
    public static final int Cloud_orderMode_asc=0;
    public static final int Cloud_orderMode_desc=1;
    /**
     * The limit count is 0. How 0 is read depends on the code that receives it.
     */
    public static final int Cloud_limitCount=0;

    /**
     * A folder is 1 and a file is 2, so sorting by this value puts folders before files.
     */
    public static final int Cloud_ItemType_File=2;
    public static final int Cloud_ItemType_Folder=1;

    /**
     * Root folder kinds are numbered 1 to 7. The other kinds below use 11, 21, 22 and 99, so code
     * that matches on these must list each value explicitly rather than test a range.
     */
    public static final int Cloud_FolderType_Root=1;
    public static final int Cloud_FolderType_StorageRoot=2;
    public static final int Cloud_FolderType_PersonalRoot=3;
    public static final int Cloud_FolderType_ProjectRoot=4;
    public static final int Cloud_FolderType_ShareRoot=5;
    public static final int Cloud_FolderType_SelfShareRoot=6;
    public static final int Cloud_FolderType_FriendShareRoot=7;

    public static final int Cloud_FolderType_ProjectMoreRoot=11;

    public static final int Cloud_FolderType_Common=99;
    public static final int Cloud_FolderType_Project=21;
    public static final int Cloud_FolderType_FriendShare=22;

    /**
     * Folder state is 0 for normal and 1 for shared.
     */
    public static final int Cloud_FolderState_Normal=0;
    public static final int Cloud_FolderState_Share=1;



    /**
     * Share modes run from -1 to 2. For example read is 1 and write is 2, and -1 marks the user's
     * own item.
     */
    public static final int Cloud_ShareMode_self=-1;
    public static final int Cloud_ShareMode_None=0;
    public static final int Cloud_ShareMode_read=1;
    public static final int Cloud_ShareMode_write=2;

    public static final int Cloud_RootType_Root=1;
    /**
     * The read/write folder state reuses 1 and 0, the same values as Share and Normal above. The
     * field name, not the value, tells which meaning applies.
     */
    public static final int Cloud_FolderState_read=1;
    public static final int Cloud_FolderState_write=0;
    /**
     * Role names are matched as exact strings, one for host, one for video member and one for
     * normal member.
     */
    public static final String HOST_ROLE = "Host";
    /**
     * A long of -1 has all 64 bits set in two's complement. If it is used as a bit mask, every
     * flag is on, and all three roles here use it.
     */
    public static final long HOST_AUTH = -1;
    public static final String VIDEO_MEMBER_ROLE = "VideoMember";
    public static final long VIDEO_MEMBER_AUTH = -1;
    public static final String NORMAL_MEMBER_ROLE = "NormalMember";
    public static final long NORMAL_MEMBER_AUTH = -1;
    /**
     * VIDEO_VIEW_MAX is a count of 4. AUTO_EXIT_ROOM below is 101, a code outside the 1 to 2 range
     * used for enter and exit.
     */
    public static final int VIDEO_VIEW_MAX = 4;
    public static final int AUTO_EXIT_ROOM = 101;
    // AVIMCMD 自定义内容类型
    public static final int AVIMCMD_MULTI_CANCEL_INTERACT = AVIMCMD_MULTI + 2;//互动消息，主持人或成员发送取消互动消息
    public static final int AVIMCMD_MUlTI_HOST_INVITE = AVIMCMD_MULTI + 1;//主持人发送邀请消息
    public static final int AVIMCMD_MUlTI_JOIN = AVIMCMD_MULTI + 3;
    public static final int AVIMCMD_MUlTI_REFUSE = AVIMCMD_MULTI + 4;
    /**
     * It has the same text as TX_DISCONNECTED further down, so either name matches the same event
     * string.
     */
    public static final String DISCONNECTED = "onDisconnected";

/*以下是与底层交互消息一致*/

    /*以下是deviceType*/
    public static final  int deviceType_ANDROID=2;

    /*以下是idfountype*/
    public static final int PEER_TYPE_PERSON=1;
/**
 * Peer types run from 1 to 4: person, company, project and group.
 */
public static final int PEER_TYPE_COMPANY=2;
public static final int PEER_TYPE_PROJECT=3;
public static final int PEER_TYPE_GROUP=4;


    /*以下是返回结果*/
    public static final int ERROR_CODE_TOKEN_INVALID = 1025;//token错误
    /**
     * These result codes are compared by exact value. They include negative, small and large
     * numbers, so no range check can stand in for them.
     */
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
    public static final int INVALID_FILE = -1011;
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;//文本消息过长
    public static final int HAVE_SENSITIVE_WORD = 80001;//含有敏感词

    /**
     * -99999999 plus 1 gives -99999998. That is far below every other result code in this class,
     * so base-derived errors do not collide with them.
     */
    public static final int DEMO_ERROR_BASE = -99999999;
    public static final int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE+1;//执行时数据为空

    // 腾讯云的账户类型
    public static final int ACCOUNT_TYPE = 2511;
    public static final int SDK_APPID = 0;
    // 发送文件的最大长度
    public static final int MAX_SEND_FILE_LEN = 28 * 1024 * 1024;

    /**
     * The broadcast name uses the package prefix, the same as the ACTION_* strings.
     * ACCOUNT_CONFLICT below is a plain keyword string.
     */
    public static final String myDEMO_NEW_MESSAGE="com.cytenor.anterroom.new_message";
    public static final String ACCOUNT_CONFLICT = "conflict";
    // 腾讯云的类型
    public static final String TYPE_PUBLIC_GROUP = "Public";
    /**
     * Group type strings are matched case-sensitively: "Public", "Private" and "ChatRoom".
     */
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";

    //聊天类型
    public static final int CHATTYPE_C2C = 0;
    /**
     * Chat type is 0 for one-to-one and 1 for group.
     */
    public static final int CHATTYPE_GROUP = 1;

    /**
     * These limits are plain counts. The notice, name, introduction and nickname limits are
     * lengths checked against input, and the group member limit is 2000.
     */
    public static final int MAX_GROUP_MEMBER_NUM = 2000;
    public static final int MAX_GROUP_NOTICE_LEN = 150;
    public static final int MAX_GROUP_NAME_LENGTH = 30;
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 120;
    public static final int MAX_USER_NICK_NAME = 64;
    public static final int MAX_TEXT_MSG_LENGTH=1024;

    /**
     * RECENT_MSG_NUM caps how many recent messages are asked for. IS_ALREADY_MEMBER is a result
     * code compared by value.
     */
    public static final int RECENT_MSG_NUM = 500;
    public static final int  IS_ALREADY_MEMBER=10013;
    public static final String TX_DISCONNECTED = "onDisconnected";
    public static final int CLOUD_APPID=0;

    /**
     * This is a key string that names the account field.
     */
    public static final String USER_ACCOUNT = "Account";



  //侧滑的事件
    public static final int ADD_MEMBER=1;
    /**
     * ADD_FRIEND has the same value as ADD_MEMBER, 1. A receiver that switches on the value sees
     * both as the same event.
     */
    public static final int ADD_FRIEND=1;
    public static final int ADD_COMPANY=5;
    public static final int ADD_PROJECT=6;

  //置顶的事件
    public static final int PROJECT_TOP=1;
    /**
     * Pinned is 1 and not pinned is 0, so a default int of 0 means not pinned.
     */
    public static final int PROJECT_NO_TOP=0;

    //项目或项目成员的状态
    public static final int PROJECT_HIDE=0;
    /**
     * Hidden is 0 and shown is 1, so an unset int means hidden.
     */
    public static final int PROJECT_SHOW=1;

    //腾讯云的个人消息账号
    public static final String SYSTEM_TIPS_NICK = "系统消息";
    /**
     * Each reserved system account has a display nick and a username. The usernames share the
     * "system_" prefix, which keeps them apart from ordinary account names.
     */
    public static final String SYSTEM_TIPS_USERNAME = "system_system_tips";
    public static final String CHAT_ROOM_NICK = "聊天室";
    public static final String CHAT_ROOM_USERNAME = "system_chat_room_container";
    public static final String PUBLIC_GROUP_NICK = "公开群";
    public static final String PUBLIC_GROUP_USERNAME = "system_public_group_container";
    public static final String PRIVATE_GROUP_NICK = "讨论组";
    public static final String PRIVATE_GROUP_USERNAME = "system_private_group_container";
    public static final String NEW_FRIENDS_NICK = "新的朋友";
    public static final String NEW_FRIENDS_USERNAME = "system_new_friends";
    /**
     * These two reserved names have no paired nick. INVITE_FRIEND_TO_GROUP carries its own
     * comment.
     */
    public static final String DELETE_GROUP_MEMBER = "system_delete_group_member";
    public static final String INVITE_FRIEND_TO_GROUP = "system_invite_friend_to_group"; // 邀请好友入群

  //操作成员权限的事件
    public static final int MODIFY_GROUP__NAME=2;

    //修改项目信息的事件
    public static final int MODIFY_PROJECT__CODE=3;
    /**
     * Project edit codes run from 3 to 20 and then from 101 to 115. The group name code uses 2,
     * and TRANSFER_ADMIN below uses 11, which is inside that span.
     */
    public static final int MODIFY_PROJECT__ADDRESS=4;
    public static final int MODIFY_PROJECT__STYLE=5;
    public static final int MODIFY_PROJECT__TYPE=6;
    public static final int MODIFY_PROJECT__AREA=7;
    public static final int MODIFY_PROJECT__MODE=8;
    public static final int MODIFY_PROJECT_OWNER=9;
    public static final int MODIFY_PROJECT_INTRODUCTION=10;
    public static final int MODIFY_PROJECT__STATE=13;
    public static final int MODIFY_PROJECT__GUARANTEEENDDATE=14;
    public static final int MODIFY_PROJECT_STARTDATE=15;
    public static final int MODIFY_PROJECT_COMPLETIONDATE=16;
    public static final int MODIFY_PROJECT__PRICE=17;
    public static final int MODIFY_PROJECT__STREET=18;
    public static final int MODIFY_PROJECT__ZHUANG=19;
    public static final int MODIFY_PROJECT__HU=20;
    /**
     * The second block starts at 101 and covers the source, contact, amount and signing fields.
     */
    public static final int MODIFY_PROJECT_SOURCE=101;
    public static final int MODIFY_PROJECT_SOURCE_INFO=102;
    public static final int MODIFY_PROJECT_DETAIL_PHONE=103;
    public static final int MODIFY_PROJECT_CONTACT=104;
    public static final int MODIFY_PROJECT_QQ=105;
    public static final int MODIFY_PROJECT_WX=106;
    public static final int MODIFY_PROJECT_EMAil=107;
    public static final int MODIFY_PROJECT_CONTACTS_ADDRESS=108;
    public static final int MODIFY_PROJECT_HOUSE_AMOUNT_DATE=109;
    public static final int MODIFY_PROJECT_HOUSE_AMOUNT_REMARK=110;
    public static final int MODIFY_PROJECT_SIGN_MODE=111;
    public static final int MODIFY_PROJECT_SIGN_DATE=112;
    public static final int MODIFY_PROJECT_SIGN_TOTAL=113;
    public static final int MODIFY_PROJECT_DESIGN_TOTAL=114;
    public static final int MODIFY_PROJECT_SIGN_REMARK=115;

    /**
     * Host is 1 and ordinary member is 0, so an unset int reads as an ordinary member.
     */
    public static final int HOST=1;//发起人
    public static final int MEMBER=0;//普通成员
    public static final int TRANSFER_ADMIN=11;//转让身份

    //退出房间的类型
    public static final int MEMBER_EXIT=2;
    /**
     * Enter is 1 and exit is 2. Neither is 0, so an unset value matches neither case.
     */
    public static final int MEMBER_ENTER=1;
    //--------------PROJECT--------------
    //项目状态
    public static final int PROJECT_STATE_NORMAL=1;
    /**
     * Each project-related delete state in this class uses 99: project, memo, supervision,
     * schedule, note link and phase. Live states stay in low numbers, which keeps deleted items
     * easy to filter.
     */
    public static final int PROJECT_STATE_DELETE=99;
    //更多项目
    public static final String PROJECT_ALLPROJECT ="allproject";
    public static final String EXTRA_PROJECTSHOWTYPE="projectshowtype";
    /**
     * The all-conditions filter is the string "-1" and not an int, so it has to be compared with
     * equals.
     */
    public static final String PROJECT_ALLCONDITIONS="-1";
    public static final String EXECUTE_PROJECTDATA="execute_projectdata";

    //项目资源类型
    public static final int PROJECT_FILETYPE_IMAGE=1;
    /**
     * Project resources are 1 for an image and 2 for everything else.
     */
    public static final int PROJECT_FILETYPE_OTHER=2;

    //项目阶段类型
    public static final int PROJECT_PHASETYPE_DESIGN=1;
    /**
     * Phase types are 1 for design and 2 for build.
     */
    public static final int PROJECT_PHASETYPE_BUILD=2;

    //---------------INTENT--------------

    public static final String EXTRA_SELECTMEMBERS="selectedMembers";//选中的人员
    /**
     * Intent extra keys: the sending and receiving screens must use the same constant, or the
     * extra comes back absent. The value "selectedtPhase" must be kept letter for letter.
     */
    public static final String EXTRA_SELECTGROUPS="selectedGroups";//选中的群组
    public static final String EXTRA_SELECTPHASE="selectedtPhase";//选中的阶段
    public static final String EXTRA_NOTEINFO="noteinfo";//手记数据
    public static final String EXTRA_SIGNINFO="signinfo";//签到数据
    public static final String EXTRA_SUPERVISIONINFO="supervisioninfo";//督办数据
    public static final String EXTRA_REMINDINFO="remindinfo";//提醒数据
    public static final String EXTRA_SCHEDULEINFO="scheduleinfo";//日程数据
    public static final String EXTRA_BASEINFO="baseinfo";//基础数据
    public static final String EXTRA_MEMOINFO="memoinfo";//备忘录数据
    public static final String EXTRA_PHASEINFO="phaseinfo";//阶段数据
    public static final String EXTRA_MEMOISNEENCONFIRM="memo_IsNeedConfirm";//备忘录是否需要确认
    public static final String EXTRA_REMIND_REMIND="remind_remind";

    /**
     * This key carries the combined visible and hidden selection. The two lists also have their
     * own keys below.
     */
    public static final String EXTRA_PERMISSION_MEMBERS="all_permission_Members";//已选择可见 和 不可见的成员
    public static final String EXTRA_WHITEMEMBERLIST="whiteMemberlist";//可见成员列表
    public static final String EXTRA_BLACKMEMBERLIST="blackMemberlist";//不可见成员列表
    public static final String EXTRA_IDENTIFIER="identifier";//项目对应的组id

    /**
     * These are the project-side counterparts of the member white and black lists above.
     */
    public static final String EXTRA_WHITEPROJECTLIST="whiteProjectlist";//选择分享项目时可见项目列表
    public static final String EXTRA_BLACKPROJECTLIST="blackProjectlist";//选择分享项目时不可见项目列表

    public static final String EXTRA_SCHEDULERESPONSIBLE="scheduleResponsible";  //任务负责人
    public static final String EXTRA_REMINDSRARTHMTIME="remindstarthmtime";//提醒开始时间

    //------------权限---------------------


    //读写权限类型
    public static final int PROJECT_READAUTHORITY_PUBLIC=1;  //公开
    /**
     * Read authority runs from 1 to 4: public, private, some can read, and some cannot read.
     * Values 3 and 4 need a member list to take effect.
     */
    public static final int PROJECT_READAUTHORITY_PRIVATE=2;  //私有
    public static final int PROJECT_READAUTHORITY_SOMEREAD=3;    //部分可见
    public static final int PROJECT_READAUTHORITY_SOMENOREAD=4;  //部分不可见

    //权限--对象
    public static final int PROJECT_AUTHORITY_ITEMTYPE_USER=1;  //人权限
    /**
     * Authority objects are 1 for a user and 2 for a project. The read authority pair below reuses
     * 1 and 2 to mean user and group.
     */
    public static final int PROJECT_AUTHORITY_ITEMTYPE_PROJECT=2;    //项目权限

    public static final int PROJECT_READAUTHORITY_ITEMTYPE_USER=1;  //人权限
    public static final int PROJECT_READAUTHORITY_ITEMTYPE_GROUP=2;    //群权限

    //------------SYSTEM LINK---------------

    public static final int PROJECT_SOURCETYPE_MEMO=1;
    /**
     * Source types are 0, 1 to 3, 5 to 7 and 10. The value 4 and the values from 8 to 9 are not
     * used here, so a switch must list each one.
     */
    public static final int PROJECT_SOURCETYPE_SUPERVISION=2;
    public static final int PROJECT_SOURCETYPE_PAY=3;
    public static final int PROJECT_SOURCETYPE_REMINDER=5;
    public static final int PROJECT_SOURCETYPE_NOTE=6;
    public static final int PROJECT_SOURCETYPE_RATE=7;
    public static final int PROJECT_SOURCETYPE_NONE=0;
    public static final int PROJECT_SOURCETYPE_SCHEDULE=10;
    //---------- RATE -----------
    //付款--评分种类
    public static final int PROJECT_RATETYPE_SELECTSTAR =1;  //星级评分
    /**
     * Rating kinds are star, yes/no, amount input and plain select, numbered 1 to 4.
     */
    public static final int PROJECT_RATETYPE_YESORNO=2;    //是与否状态
    public static final int PROJECT_RATETYPE_INPUT=3;    //输入金额
    public static final int PROJECT_RATETYPE_SELECT = 4;    //普通添加

    //-----------MEMO -------------------------------
    //备忘录状态
    public static final int PROJECT_MEMOSTATE_NORELEASE=1;  //未发布
    /**
     * Memo states are 1 for unpublished, 2 for published and 99 for deleted.
     */
    public static final int PROJECT_MEMOSTATE_RELEASE=2;    //已发布
    public static final int PROJECT_MEMOSTATE_DELETE=99;    //删除
    //备忘录是否需要回复--
    public static final int PROJECT_MEMO_NEEDCONFIRM=1;
    /**
     * Confirmation is 1 for needed and 2 for not needed. Neither is 0, so an unset int matches
     * neither.
     */
    public static final int PROJECT_MEMO_UNNEEDCONFIRM=2;

    //------------- SUPERVISION ----------------------

    //督办状态
    public static final int PROJECT_MODULESTATE_NOREAD=0;
    /**
     * Supervision states are 0 for unread, 1 for read and 99 for deleted.
     */
    public static final int PROJECT_MODULESTATE_READED=1;
    public static final int PROJECT_MODULESTATE_DELETE=99;

    //内外群
    public static final String  PROJECT_GROUP_INNERCODE_WORK="2";
    /**
     * Inner codes are the strings "2" for the work group and "1" for the owner group. They must be
     * compared with equals, not ==.
     */
    public static final String  PROJECT_GROUP_INNERCODE_OWNER="1";
    //--------------SCHEDULE-------------------
    //日程状态
    public static final int PROJECT_SCHEDULESTATE_FINISH=1;
    /**
     * A schedule is 1 when finished and 0 when not. 99 marks deleted, the same delete value used
     * elsewhere.
     */
    public static final int PROJECT_SCHEDULESTATE_NOFINISH=0;
    public static final int PROJECT_SCHEDULESTATE_DELETE=99;
    //日程是否接受
    public static final int PROJECT_SCHEDULESTATE_ACCEPT=1;  //接受
    /**
     * Acceptance is 1 for accepted and 0 for not yet accepted.
     */
    public static final int PROJECT_SCHEDULESTATE_NO_ACCEPT=0;  //未接受
//  日程是否为全天事件
    public static final int PROJECT_ALLDAYEVENT_YES=1;
    /**
     * The all-day flag is 1 for yes and 0 for no.
     */
    public static final int PROJECT_ALLDAYEVENT_NO=0;
        //--------------PAY------------------------
    //付款支付状态
    public static final int PROJECT_PAYSTATE_PAID=1;
    /**
     * Payment state is 1 for paid and 0 for unpaid.
     */
    public static final int PROJECT_PAYSTATE_NOPAY=0;
    //付款是否签到
    public static final int PROJECT_SIGNSTATE_SIGNED=1;  //已签到
    /**
     * The sign-in flag is 1 for signed and 0 for not signed.
     */
    public static final int PROJECT_SIGNSTATE_NOSIGN=0;  //未签到

    //-----------REMIND------------------------

    //提醒是否重复
    public static final int PROJECT_REMINDERREPEAT_NO=0;  //不重复
    /**
     * Repeat codes are indexes from 0 to 5, not intervals. For example 3 means every two weeks.
     */
    public static final int PROJECT_REMINDERREPEAT_EVERYDAY=1;  //每天
    public static final int PROJECT_REMINDERREPEAT_EVERYWEEK=2;  //每周
    public static final int PROJECT_REMINDERREPEAT_EVERYTWOWEEK=3;  //两周
    public static final int PROJECT_REMINDERREPEAT_EVERYMONTH=4;  //每月
    public static final int PROJECT_REMINDERREPEAT_EVERYYEAR=5;  //每年
    //提醒提前时间
    public static final int PROJECT_REMINDER_NO=0;  //无
    /**
     * Lead-time codes are indexes, not minutes. For example PROJECT_REMINDER_5MIN is 2 and
     * PROJECT_REMINDER_ONEHOUR is 5, so converting a code to a time needs a lookup, not
     * arithmetic.
     */
    public static final int PROJECT_REMINDER_HAPPEN=1;  //准时提醒
    public static final int PROJECT_REMINDER_5MIN=2;  //提前5分钟
    public static final int PROJECT_REMINDER_15MIN=3;  //提前15分钟
    public static final int PROJECT_REMINDER_30MIN=4;  //提前30分钟
    public static final int PROJECT_REMINDER_ONEHOUR=5;  //提前1小时
    public static final int PROJECT_REMINDER_TWOHOURS=6;  //提前2小时
    public static final int PROJECT_REMINDER_DAY=7;  //提前当天
    public static final int PROJECT_REMINDER_ONEDAY=8;  //提前1天
    public static final int PROJECT_REMINDER_TWODAYS=9;  //提前2天
    public static final int PROJECT_REMINDER_WEEK=10;  //提前一周
    //------------NOTE-----------------------------
    //手记状态
    public static final int PROJECT_LINK_DELETE=99;
    //------------MODULE FINSH ---------------------
    //项目模块数据请求操作--
    public static final int PROJECT_MODULEDATA_TYPE_CREATE=1;  //创建
    /**
     * Request operations are numbered 1 to 7: create, modify, delete, get list, read, get info and
     * set state.
     */
    public static final int PROJECT_MODULEDATA_TYPE_MODIFY=2;    //修改
    public static final int PROJECT_MODULEDATA_TYPE_DELETE=3;    //删除
    public static final int PROJECT_MODULEDATA_TYPE_GETLIST=4;    //获取列表
    public static final int PROJECT_MODULEDATA_TYPE_READ=5;    //读取
    public static final int PROJECT_MODULEDATA_TYPE_GETINFO=6;    //获取详情
    public static final int PROJECT_MODULEDATA_TYPE_SETSTATE=7;    //设置状态
    //赞类型
    public static final int PROJECT_POSTTYPE_LIKE=1;
    /**
     * Post kinds are 1 for like, 2 for post and 3 for like-down.
     */
    public static final int PROJECT_POSTTYPE_LIKEDOWN=3;
    public static final int PROJECT_POSTTYPE_POST=2;

    //项目阶段状态
    public static final int PROJECT_PHASESTATE_NOSTART=1;
    /**
     * Phase states are 1 for not started, 2 for in progress, 3 for finished, 4 for delayed and 99
     * for deleted.
     */
    public static final int PROJECT_PHASESTATE_DOING=2;
    public static final int PROJECT_PHASESTATE_FINISH=3;
    public static final int PROJECT_PHASESTATE_DELAY=4;
    public static final int PROJECT_PHASESTATE_DELETE=99;

    //项目完成状态
    public static final int PROJECT_FINISHSTATE_FINISH=1;
    /**
     * Finished is 1 and not finished is 0.
     */
    public static final int PROJECT_FINISHSTATE_NOFINISH=0;


    public static final String PROJECT_NONEPHASE_ID="00000000-0000-0000-0000-000000000000";

    //------------CONSTANT-------------------------

    public static final int MIN_VOICE_RECORD_TIME = 1000;
    /**
     * The thumbnail bounds allow a height three times the width, 198 against 66.
     */
    public static final int THUMB_IMG_MAX_WIDTH = 66;
    public static final int THUMB_IMG_MAX_HEIGHT = 198;

    //文本类型
    public static final int TEXT_TYPE=0;
    /**
     * These keys name the kind of object carried as text content: project, friend, company or
     * subproject.
     */
    public static final String PROJECTINFO = "projectInfo";
    public static final String FRIENDINFO = "friendInfo";
    public static final String COMPANYINFO = "companyInfo";
    public static final String SUBPROJECTINFO = "subProjectInfo";
    //二维码类型
    public static final int QRCODE_TYPE_PERSON=1;
    /**
     * QR code kinds are 1 to 4: person, project, company and space.
     */
    public static final int QRCODE_TYPE_PROJECT=2;
    public static final int QRCODE_TYPE_COMPANY=3;
    public static final int QRCODE_TYPE_SPACE=4;


    /****************************************************************************/
    public static final int AUDIO_VOICE_CHAT_MODE = 0;     //普通语音模式
    /**
     * Apply states are 0, 1 and 2, written in hex. The three values are distinct.
     */
    public static final int VERIFY_APPLY_NONE = 0x0;    //初始状态
    public static final int VERIFY_APPLY_ACCEPT = 0x1;  //已经审核批准
    public static final int VERIFY_APPLY_REFUSE = 0x2;  //拒绝申请
    /**
     * It is private, so only this class can read it. The ACTION_* strings repeat this text
     * literally, so changing it does not change them.
     */
    private static final String PACKAGE = "com.cytenor.anterroom";

    /*********************************JS*****************************************/
    //1为客户设置菜单、2为返回、3为关闭
    public static final int JS_ID_SHOW_INPUT=1001;
    /**
     * JS ids 1001, 1004 and 1005 sit in their own range, apart from the menu ids at 10001 and up
     * and the control ids 1 to 3.
     */
    public static final int JS_ID_SEND_MESSAGE=1004;
    public static final int JS_ID_PICTURE_LONG_PRESS=1005;

    /**
     * Menu ids run from 10001 to 10011 but are declared out of order, and the two not-attention
     * ids are 10008 and 10011. Find the id by its field, not by its position in the list.
     */
    public static final int JS_ID_MENU_ADVICE=10002;
    public static final int JS_ID_MENU_ATTENTION=10001;
    public static final int JS_ID_MENU_SHARE=10003;
    public static final int JS_ID_MENU_SPACE_CODE=10004;
    public static final int JS_ID_MENU_WX_FRIEND=10005;
    public static final int JS_ID_MENU_WX_FRIEND_CIRCLE=10006;
    public static final int JS_ID_MENU_COMPLAIN=10007;
    public static final int JS_ID_MENU_NOT_ATTENTION=10008;
    public static final int JS_ID_MENU_NOT_ATTENTION_2=10011;
    public static final int JS_ID_MENU_SHARE_QQ=10009;
    public static final int JS_ID_MENU_SHARE_WB=10010;

    /**
     * It has the same value as JS_ID_BACK, 2. The caller's context decides which meaning applies.
     */
    public static final int JS_ID_MENU_ACTION_HTML5=2;

    /**
     * These match the comment above: 1 sets the menu, 2 goes back and 3 closes.
     */
    public static final int JS_ID_SET_MENU=1;
    public static final int JS_ID_BACK=2;
    public static final int JS_ID_COLOSE=3;

    //资源获取方式
    public static final int RESOURCE_METHOD_TAKE_PHOTO=0;
    /**
     * Resource methods start at 0: take a photo, upload a picture and upload a video.
     */
    public static final int RESOURCE_METHOD_UPLOAD_PICTURE = 1;
    public static final int RESOURCE_METHOD_UPLOAD_VIDEO = 2;

    //消息类型
    public static final int RMessageType_Text=1;
    /**
     * Message kinds run from 1 to 8, with video set apart at 99.
     */
    public static final int RMessageType_Sound=2;
    public static final int RMessageType_Image=3;
    public static final int RMessageType_Face=4;
    public static final int RMessageType_File=5;
    public static final int RMessageType_System=6;
    public static final int RMessageType_Other=7;
    public static final int RMessageType_Custom=8;
    public static final int RMessageType_Vedio=99;

    //语音读取状态
    public static final int Sound_unread=0;
    /**
     * Voice read state is 0 for unread and 1 for read.
     */
    public static final int Sound_read=1;

    //自定义消息类型
    public static final int CUSTOM_CODE_SHARE=1;//文件
    /**
     * Custom message codes are 1 to 6. Values 4 to 6 are the shared space, company and file
     * payloads.
     */
    public static final int CUSTOM_CODE_MODULEINFO=2;//项目模块
    public static final int CUSTOM_CODE_NOTIFICATION=3;
    public static final int CUSTOM_CODE_SHARE_SPACE_INFO=4;//分享空间
    public static final int CUSTOM_CODE_SHARE_COMPANY_INFO=5;//分享公司
    public static final int CUSTOM_CODE_SHARE_FILE_INFO=6;//分享文件

    //socket推送的更新事件
    public static final String SOCKET_COMPANY_DELETE = "C001";
    /**
     * Socket event codes start with a letter for the domain: C for company, F for friend, G for
     * group, P for project and R for chat. The 0xx numbers are changes and the 1xx numbers are
     * apply or add steps.
     */
    public static final String SOCKET_COMPANY_MODIFY = "C002";
    public static final String SOCKET_COMPANY_SETADMIN = "C003";
    public static final String SOCKET_COMPANY_REMOVEMEMBER = "C004";
    public static final String SOCKET_COMPANY_MEMBER_EXIT = "C005";
    public static final String SOCKET_COMPANY_MEMBER_MODIFY = "C006";
    public static final String SOCKET_COMPANY_APPLYMEMBER = "C101";
    public static final String SOCKET_COMPANY_AGREEAPPLYMEMBER = "C102";
    public static final String SOCKET_COMPANY_ADDMEMBER = "C103";
    public static final String SOCKET_COMPANY_AGREEADDMEMBER = "C104";

    /**
     * Friend events add a 2xx block, F201 and F202, for adding to and removing from the blacklist.
     */
    public static final String SOCKET_FRIEND_DELETE = "F001";
    public static final String SOCKET_FRIEND_MODIFY = "F002";
    public static final String SOCKET_FRIEND_REMARK_MODIFY = "F003";
    public static final String SOCKET_FRIEND_FACEIMAGE = "F004";
    public static final String SOCKET_FRIEND_APPLY = "F101";
    public static final String SOCKET_FRIEND_AGREEAPPLY = "F102";
    public static final String SOCKET_FRIEND_ADDBLACK = "F201";
    public static final String SOCKET_FRIEND_REMOVEBLACK = "F202";

    /**
     * Group events have codes from G001 to G006 plus G101.
     */
    public static final String SOCKET_GROUP_CREATE = "G001";
    public static final String SOCKET_GROUP_DELETE = "G002";
    public static final String SOCKET_GROUP_MODIFY = "G003";
    public static final String SOCKET_GROUP_REMOVEMEMBER = "G004";
    public static final String SOCKET_GROUP_MEMBER_EXIT = "G005";
    public static final String SOCKET_GROUP_MEMBER_MODIFY = "G006";
    public static final String SOCKET_GROUP_APPLYMEMBER = "G101";

    /**
     * Project events run from P001 to P013. P008 to P012 cover the project group itself, and P101
     * to P104 the membership requests.
     */
    public static final String SOCKET_PROJECT_DELETE = "P001";
    public static final String SOCKET_PROJECT_MODIFY = "P002";
    public static final String SOCKET_PROJECT_SETADMIN = "P003";
    public static final String SOCKET_PROJECT_REMOVEMEMBER = "P004";
    public static final String SOCKET_PROJECT_MEMBER_EXIT = "P005";
    public static final String SOCKET_PROJECT_MEMBER_MODIFY = "P006";
    public static final String SOCKET_PROJECT_CREATE = "P007";
    public static final String SOCKET_PROJECTGROUP_REMOVEMEMBER = "P008";
    public static final String SOCKET_PROJECTGROUP_MODIFYMEMBER = "P009";
    public static final String SOCKET_PROJECTGROUP_DELETE = "P010";
    public static final String SOCKET_PROJECTGROUP_ADD = "P011";
    public static final String SOCKET_PROJECTGROUP_MODIFY = "P012";
    public static final String SOCKET_PROJECT_MODIFYPROJECTSUPERADMIN = "P013";
    public static final String SOCKET_PROJECT_APPLYMEMBER = "P101";
    public static final String SOCKET_PROJECT_AGREEAPPLYMEMBER = "P102";
    public static final String SOCKET_PROJECT_ADDMEMBER = "P103";
    public static final String SOCKET_PROJECT_AGREEADDMEMBER = "P104";

    //桌面共享聊天链接状态更新事件
    public static final String SOCKET_CHAT_DESKTOPSHARE_APPLY = "R001"; //申请桌面共享
    /**
     * Desktop share events run from R001 to R006. Video events continue the same R sequence from
     * R007.
     */
    public static final String SOCKET_CHAT_DESKTOPSHARE_AGREEAPPLY = "R002";//同意桌面共享申请
    public static final String SOCKET_CHAT_DESKTOPSHARE_REFUSEAPPLY = "R003";//拒绝桌面共享申请
    public static final String SOCKET_CHAT_DESKTOPSHARE_DISCONNECT = "R004";//桌面共享断开链接
    public static final String SOCKET_CHAT_DESKTOPSHARECHATAV_CLOSE = "R005";//关闭桌面共享的聊天房间
    public static final String SOCKET_CHAT_DESKTOPSHARE_CLOSE = "R006";//关闭桌面共享

    /**
     * Video events R007 to R011 follow the same order as the desktop share events: apply, agree,
     * refuse, chat close and close.
     */
    public static final String SOCKET_CHAT_VIDEO_APPLY = "R007";//申请视频
    public static final String SOCKET_CHAT_VIDEO_AGREEAPPLY = "R008";
    public static final String SOCKET_CHAT_VIDEO_REFUSEAPPLY = "R009";
    public static final String SOCKET_CHAT_VIDEOCHATAV_CLOSE = "R010";
    public static final String SOCKET_CHAT_VIDEO_CLOSE = "R011";

    //群组的分类
    public enum GROUP_TYPE {
        /**
         * Enum ordinals follow declaration order from 0 to 5, so TYPE_ALL is 4 and
         * GROUP_TYPE_SPACE is 5. Reordering the constants changes every ordinal and any value
         * stored or compared by ordinal.
         */
        GROUP_TYPE_GROUP,
        GROUP_TYPE_PROJECT,
        GROUP_TYPE_COMPANY,
        GROUP_TYPE_FRIEND,
        TYPE_ALL,
        GROUP_TYPE_SPACE
    }

}
