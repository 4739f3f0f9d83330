/*
 * Lets the user pick a friend or a group and forward shared content to it through the TIM
 * messaging SDK, while also recording the message on the app's server through ChatPresenter. The
 * intent extras choose the content kind: messageType 1 sends text, 3 an image (a local path, or an
 * http URL that is downloaded first), 5 a file, and any other value a custom card parsed from
 * descJson. Tapping a target fills the shared peer fields (peerId, mStrPeerName, mChatType,
 * peerType) and opens a confirmation dialog, and the dialog's send button builds a TIMMessage.
 * Each send first calls getChatRoom, whose callback onGetChatRoomSuccess then posts to the server
 * using the messageType field, so each send path sets that field before calling getChatRoom.
 */
package com.cytenor.anterroom.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.find.adapter.ShareWhereBaseAdapter;
import com.cytenor.anterroom.find.listener.OnGroupClickListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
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
import java.util.List;
import java.util.Map;

/**
 * Implements ChatView so the presenter's chat-room and message-id results come back to this
 * screen, and OnGroupClickListener so group rows can pick a group target.
 */
public class ShareWhereActivity extends MyBaseActivity implements View.OnClickListener, OnGroupClickListener, ChatView {
    private ShareWhereBaseAdapter shareWhereBaseAdapter;
    private ListView listView;
    /**
     * Replaced in setupData by the "shareType" extra; it decides between C2C and group chat and
     * which peerType code is used.
     */
    private Constant.GROUP_TYPE groupType = Constant.GROUP_TYPE.TYPE_ALL;
    private TextView tv_title, tv_abstract;
    private ImageView img_title;
    private ArrayList<GroupInfo> myGroupInfos;
    /**
     * peerId is the app's contact or group id passed to getChatRoom, while mStrPeerName holds the
     * IM id (TXUserId or TXGroupId) used to open the TIMConversation.
     */
    private String peerId;                      //聊天对象
    private String mStrPeerName;                //聊天对象
    private TIMConversationType mChatType;     //聊天类型
    /**
     * Holds the shared payload, whose meaning depends on messageType: the text itself for 1, a
     * local path or http URL for 3, a file path for 5, and a JSON card for any other value.
     */
    private String descJson = "";
    private ChatPresenter chatPresenter;
    /**
     * Server-side peer kind sent with getChatRoom: 1 friend, 2 company, 3 project, 4 group; it
     * stays 0 when the share type matches none of these.
     */
    private int peerType;
    /**
     * Starts as the intent's type (-1 when absent) and is overwritten with 3, 5 or 8 by the send
     * paths, because onGetChatRoomSuccess reads it later when posting to the server.
     */
    private int messageType;
    /**
     * Summary text handed to getChatRoom; each send path sets it just before that call.
     */
    private String message;
    private String sendTime;
    /**
     * Set only when a friend row is tapped; the send callbacks pass it to ChatNewActivity, and
     * sendMsgContent uses null here to choose between opening the chat and showing a toast.
     */
    private FriendInfo friendInfo;
    private int Code = 1;
    /**
     * The card fields keep these sample values unless setupData parses a custom descJson.
     */
    private String Title = "英国最近举行公投";
    private String Abstract = "英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，";
    private String Image = "http://203.0.113.5/sample/public_html/anteroom/uploadimages/c9e03724-9864-43f9-ab66-c473a825aa26_100x100.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_share_where);
        // Created before any dialog can appear, because every send path calls getChatRoom on it.
        chatPresenter = new ChatPresenter(this);
        // setupView must run before setupClick because it assigns listView, and setupData must run
        // first so messageType and descJson are known when a row is tapped.
        setupData();
        setupView();
        setupClick();
    }

    private void setupData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is missing; the else branch below then
        // picks group chat and leaves peerType at 0.
        groupType = (Constant.GROUP_TYPE) intent.getSerializableExtra("shareType");
        descJson = intent.getStringExtra("descJson");
        messageType = intent.getIntExtra("messageType", -1);
        // 1: 文本, 3: 图片, 5: 文件；其余为自定义分享内容
        if (!(messageType == 3 || messageType == 5 || messageType == 1)) {
            Gson gson = new Gson();
            // Expects an object holding a numeric Code and a Data object with Title, Abstract,
            // Image, Url and kUserId.
            Map map = gson.fromJson(descJson, Map.class);
            // Gson turns untyped JSON numbers into Doubles, hence the double cast: "Code": 2
            // arrives as 2.0 and becomes 2.
            Code = (int) ((double) map.get("Code"));
            Map dataMap = (Map) map.get("Data");
            Title = (String) dataMap.get("Title");
            Abstract = (String) dataMap.get("Abstract");
            Image = (String) dataMap.get("Image");
            String Url = (String) dataMap.get("Url");
            String kUserId = (String) dataMap.get("kUserId");
            // A relative image path gets a host prefix. With a non-empty Url, "a/b.png" becomes
            // SPACE_CLOUD_URL + "a/b.png"; failing that, a non-empty kUserId selects
            // ANTEROOM_CLOUD_URL; with neither, the relative path is kept as it is.
            if (!Image.startsWith("http")) {
                if (!RUtils.isEmpty(Url)) {
                    Image = Constant.SPACE_CLOUD_URL + Image;
                } else if (!RUtils.isEmpty(kUserId)) {
                    Image = Constant.ANTEROOM_CLOUD_URL + Image;
                }
            }
        }
        // Maps the share type to a chat type and server peer code. Friends use C2C with 1; group,
        // project and company all use Group chat with 4, 3 and 2.
        if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            mChatType = TIMConversationType.C2C;
            peerType = 1;
        } else {
            mChatType = TIMConversationType.Group;
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
                peerType = 4;
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                peerType = 3;
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                peerType = 2;
        }
    }

    private void setupView() {
        listView = (ListView) findViewById(R.id.groups);
        shareWhereBaseAdapter = new ShareWhereBaseAdapter(this);
        List<FriendInfo> friendInfos = new ArrayList<>();
        // The adapter gets its own list, so later changes to the global friendInfos list do not
        // change the rows already shown.
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        shareWhereBaseAdapter.setFriendInfos(friendInfos);
        listView.setAdapter(shareWhereBaseAdapter);
    }

    private void setupClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row always targets a single friend, so the chat type and peerType
                // chosen in setupData are reset to C2C and 1 here.
                friendInfo = shareWhereBaseAdapter.getItem(position);
                mStrPeerName = friendInfo.getTXUserId();
                peerId = friendInfo.getContactId();
                mChatType = TIMConversationType.C2C;
                peerType = 1;
                // An http image is downloaded first and its dialog opens from the download
                // callback; a local image path opens its dialog at once.
                if (messageType == 3) {
                    if (descJson.startsWith("http")) {
                        downloadImage();
                    } else {
                        shareImageDialog(new File(descJson));
                    }
                } else if (messageType == 5) {
                    shareFileDialog(descJson);
                } else if (messageType == 1) {
                    shareTxtDialog(descJson);
                } else {
                    shareCustemDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Rebuilds myGroupInfos for the given type and returns true when the result is empty. TYPE_ALL
     * lists the friend group, then groups, then projects. Any other type, such as COMPANY, leaves
     * the list empty and returns true.
     */
    public boolean setSearchGroups(Constant.GROUP_TYPE group_type) {
        if (myGroupInfos == null) {
            myGroupInfos = new ArrayList<>();
        }
        // Clearing first keeps repeated calls from adding the same entries again.
        myGroupInfos.clear();
        if (group_type == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            GroupInfo group = new GroupInfo();
            ArrayList<FriendInfo> friends = new ArrayList<>();
            for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
                friends.add(friendInfo);
            }
            // Friends are wrapped into one synthetic GroupInfo of type FRIEND, which is added only
            // when at least one friend exists.
            group.members = (ArrayList) friends;
            group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            if (friends.size() > 0) {
                myGroupInfos.add(group);
            }
        } else if (group_type == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
            myGroupInfos.addAll(GlobalData.getInstace().groupInfos);
        } else if (group_type == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
            myGroupInfos.addAll(GlobalData.getInstace().projectInfos);
        } else if (group_type == Constant.GROUP_TYPE.TYPE_ALL) {
            GroupInfo group = new GroupInfo();
            ArrayList<FriendInfo> friends = new ArrayList<>();
            for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
                friends.add(friendInfo);
            }
            group.members = (ArrayList) friends;
            group.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
            if (friends.size() > 0) {
                myGroupInfos.add(group);
            }
            myGroupInfos.addAll(GlobalData.getInstace().groupInfos);
            myGroupInfos.addAll(GlobalData.getInstace().projectInfos);
        }

        return myGroupInfos.size() == 0;
    }

    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {
        // Acts only when the share type is not FRIEND. It then targets the group's IM id and app
        // id and opens the custom-card dialog, whatever messageType is. A group type that matches
        // none of the checks leaves peerType at its previous value. Always returns false.
        if (groupType != Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            mChatType = TIMConversationType.Group;
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
                peerType = 4;
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                peerType = 3;
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                peerType = 2;
            mStrPeerName = groupInfo.getTXGroupId();
            peerId = groupInfo.getId();
            shareCustemDialog();
        }

        return false;
    }

    /**
     * 下载图片
     */
    public void downloadImage() {
        // Fetches descJson as a URL into a local file; the share dialog opens only from onSuccess,
        // with the downloaded file.
        AbHttpUtil.getInstance(this).get(descJson, new AbFileHttpResponseListener(descJson) {

            @Override
            public void onSuccess(int statusCode, File file) {
                Log.d(TAG, "onSuccess");
                shareImageDialog(file);
            }

            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                // The progress dialog shown here is removed in onFinish.
                AbDialogUtil.showProgressDialog(ShareWhereActivity.this, 0,
                        getString(R.string.wait));
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish");
                AbDialogUtil.removeDialog(ShareWhereActivity.this);
            }

            //失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Only logs, so after a failed download no share dialog appears and the user stays
                // on the list.
                Log.d(TAG, "onFailure");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

        });
    }

    private void shareTxtDialog(final String descJson) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        img_title = (ImageView) view.findViewById(R.id.img_title);
        // Text shares show no picture: the image view is hidden, and the abstract shows the text
        // that sendText will send.
        img_title.setVisibility(View.GONE);
        tv_title.setText(R.string.send_to_friend);
        tv_abstract.setText(descJson);
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendText(descJson);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // getButton returns the buttons only after show() has created them, so the colouring has
        // to follow show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    //发送文本消息
    private void sendText(String str) {
        message = str;
        // Empty text is dropped silently, with no toast and no server record.
        if (str.length() == 0) {
            return;
         }
        try {
            byte[] byte_num = str.getBytes("utf8");
             // The limit counts UTF-8 bytes, not characters: a Chinese character takes 3 bytes, so
             // 341 of them (1023 bytes) pass and 342 (1026 bytes) are rejected.
             if (byte_num.length > 1024){
                 Toast.makeText(getBaseContext(), getString(R.string.msg_too_long) + "，" + getString(R.string.at_most) + "1024" +getString(R.string.characters), Toast.LENGTH_SHORT).show();
                 return;
             }
         } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);

        //将elem添加到消息
        int iRet = msg.addElement(elem);
        if(iRet != 0) {
            Log.d(TAG, "add element error:" + iRet);
            return;
        }
        // The server summary comes from the descJson field, which for text shares is the same
        // string that was passed in as str.
        message = this.descJson;
        // The server record is requested before the IM send and does not wait for its result.
        chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message);
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                // Error code 6011 is shown with the account-not-found text; other codes keep the
                // SDK's description.
                if (code == 6011)
                    desc = getString(R.string.account_not_exist_or_never_login);
                final int err_code = code;
                final String str_desc = desc;
                // The toast is posted through runOnUiThread so it shows on the main thread,
                // whatever thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                    }
                    });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG, "SendMsg ok");

                // Only a tapped friend row leads here, so friendInfo is set when the chat screen
                // is opened.
                GlobalHelper.getInstance().executeSendMessageListener();
                showToast(getString(R.string.send_msg_ok));
                Intent intent = new Intent(ShareWhereActivity.this, ChatNewActivity.class);
                intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                intent.putExtra("userName", mStrPeerName);
                intent.putExtra("userinfo", friendInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 文件分享确认对话框
     * @param filePath 文件路径
     */
    public void shareFileDialog(final String filePath) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        img_title = (ImageView) view.findViewById(R.id.img_title);
        tv_title.setText(R.string.file_title);
        // For "/sdcard/docs/report.pdf" the abstract shows "report.pdf", and ext becomes
        // "/report.pdf" because the substring starts at the slash.
        int index = filePath.lastIndexOf("/");
        tv_abstract.setText(filePath.substring(index + 1, filePath.length()));
        int end = filePath.lastIndexOf(".");
        String ext = filePath.substring(index, filePath.length());
        // The generic icon is set first and each matching test overwrites it, so the last match
        // wins: a name containing both "doc" and "pdf" gets the PDF icon, and the image test,
        // which runs last, overrides all the others.
        img_title.setImageResource(R.mipmap.cloud_file_y);
        if (ext.contains("doc")) {
            img_title.setImageResource(R.mipmap.cloud_file_doc_docx);
        }
        if (ext.contains("dwg")) {
            img_title.setImageResource(R.mipmap.cloud_file_dwg);
        }
        if (ext.contains("ppt")) {
            img_title.setImageResource(R.mipmap.cloud_file_ppt_pptx);
        }
        if (ext.contains("pdf")) {
            img_title.setImageResource(R.mipmap.cloud_file_pdf);
        }
        if (ext.contains("sk")) {
            img_title.setImageResource(R.mipmap.cloud_file_skb_skp);
        }
        if (ext.contains("txt")) {
            img_title.setImageResource(R.mipmap.cloud_file_txt);
        }
        if (ext.contains("xls")) {
            img_title.setImageResource(R.mipmap.cloud_file_xls_xlsx);
        }
        if (RUtils.isImage(ext)) {
            img_title.setImageResource(R.mipmap.cloud_file_image);
        }
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends descJson, which is the same path passed in as filePath, as a File
                        // element.
                        sendImage(descJson, TIMElemType.File);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    public void shareImageDialog(final File file) {
        Bitmap bitmap = RUtils.GetRightOritationNew(file.getAbsolutePath());
        View view = LayoutInflater.from(this).inflate(R.layout.share_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_title);
        imageView.setImageBitmap(bitmap);
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The downloaded or local file is sent by its path as an Image element.
                        sendImageShareMessage(file);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    public void shareCustemDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        img_title = (ImageView) view.findViewById(R.id.img_title);

        tv_title.setText(Title);
        tv_abstract.setText(Abstract);
        // A non-empty card image is loaded asynchronously into img_title; an empty one shows the
        // fixed ic_repair icon.
        if (!RUtils.isEmpty(Image)) {
            displayCard(img_title, Image);
        } else {
            img_title.setImageResource(R.mipmap.ic_repair);
        }
        AlertDialog dialog = new AlertDialog.Builder(this, 3)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendCustomShareMessage();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    public void displayCard(ImageView imageView, String image) {
        // The contact head icon is shown while loading, when the image is empty, on error and when
        // success delivers a null bitmap; only a real bitmap replaces it.
        AbImageLoader.getInstance(this).download(imageView, image, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onEmpty(ImageView view) {
                view.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onLoading(ImageView view) {
                view.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onError(ImageView view) {
                view.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onSuccess(ImageView view, Bitmap bitmap) {
                if (bitmap!=null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageResource(R.mipmap.contacts_head_icon);
                }

            }
        });
    }

    public void sendImageShareMessage(File file) {
        sendImage(file.getPath(), TIMElemType.Image);
    }

    /**
     * 发送图片或文件消息
     */
    private void sendImage(String path, final TIMElemType type) {
        // Sets the type and summary that onGetChatRoomSuccess will post; any other element type
        // leaves both unchanged.
        if (type == TIMElemType.Image) {
            messageType = 3;
            message = getString(R.string.send_one_picture);
        } else if (type == TIMElemType.File) {
            messageType = 5;
            message = getString(R.string.send_one_file);
        }
        Log.d(TAG, "ready send  msg");

        //如果没有打开网络
        if (false == CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else if (path.length() == 0) {
            return;
        } else {
            //读入文件
            File f = new File(path);
            Log.d(TAG, "file len:" + f.length());
            // A missing file also reports length 0, so it stops here with a log entry and no
            // message to the user.
            if (f.length() == 0) {
                Log.e(TAG, "file empty!");
                return;
            }
            //文件大小28M
            if (type == TIMElemType.File && f.length() > 1024 * 1024 * 28) {
                Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only files are read into memory. For images the array has length 0, so readFully
            // reads nothing and the stream is only opened and closed.
            byte[] fileData = new byte[type == TIMElemType.File ? (int) f.length() : 0];
            DataInputStream dis;
            try {
                dis = new DataInputStream(new FileInputStream(f));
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

            try {
                if (type == TIMElemType.Image) {
                    //添加图片
                    TIMImageElem elem = new TIMImageElem();
                    Log.d(TAG, "pic level:" + 0);
                    elem.setLevel(0);
                    elem.setPath(path);
                    // addElement returns non-zero on failure, and the send is then abandoned
                    // before any server record is made.
                    if (msg.addElement(elem) != 0) {
                        Log.e(TAG, "add image element error");
                        return;
                    }
                } else if (type == TIMElemType.File) {
                    TIMFileElem elem = new TIMFileElem();
                    // The name is the part after the last "/"; with no slash, lastIndexOf gives -1
                    // and the whole path is used.
                    elem.setFileName(path.substring(path.lastIndexOf("/") + 1));
                    elem.setData(fileData);
                    Log.d("TAG", "file size:" + fileData.length);

                    //将elem添加到消息
                    if(msg.addElement(elem) != 0) {
                        Log.e(TAG, "add file element error");
                        return;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            // The summary set at the top of this method goes to the server, alongside the IM send
            // below.
            chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message);
            Log.d(TAG, "ready send rich msg:"+type);
            TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    if (code == 6011)
                        desc = getString(R.string.account_not_exist_or_never_login);
                    final int err_code = code;
                    final String str_desc = desc;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Log.e(TAG, "SendMsg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();
                    showToast(getString(R.string.send_msg_ok));
                    // Only file shares open the chat screen; after an image share this screen just
                    // closes.
                    if(type == TIMElemType.File) {
                        Intent intent = new Intent(ShareWhereActivity.this, ChatNewActivity.class);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                        intent.putExtra("userName", mStrPeerName);
                        intent.putExtra("userinfo", friendInfo);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }
    }

    public void sendCustomShareMessage() {
        // The raw descJson is sent as the custom element's description, so the receiver gets the
        // same JSON card that setupData parsed.
        TIMMessage msg = new TIMMessage();
        //添加自定义内容
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(descJson);
        //将elem添加到消息
        int iRet = msg.addElement(elem);
        if(iRet != 0) {
            Log.d(TAG, "add element error:" + iRet);
            return;
        }
        Log.d(TAG, "ready send  msg");
        sendMsgContent(msg);

    }

    private void sendMsgContent(TIMMessage msg) {
        // The conversation is fetched before the network check, but nothing is sent or recorded
        // while offline.
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        if (false == CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // Card shares are recorded as type 8, with a summary made of the localized share label in
        // brackets followed by the card title.
        messageType = 8;
        message = "[" + getString(R.string.share) + "]" + Title;
        chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Code 85 is shown with the too-long text and 6011 with the account-not-found
                // text; other codes keep the SDK's description.
                if (code == 85) {
                    desc = getString(R.string.msg_too_long);
                } else if (code == 6011) {
                    desc = getString(R.string.account_not_exist_or_never_login);
                }
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG, "Send text Msg ok");
                GlobalHelper.getInstance().executeSendMessageListener();
                // friendInfo is null when the target came from a group click and no friend row was
                // tapped earlier, so the result is then only a toast.
                if (null != friendInfo) {
                    Intent intent = new Intent(ShareWhereActivity.this, ChatNewActivity.class);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    intent.putExtra("userName", mStrPeerName);
                    intent.putExtra("userinfo", friendInfo);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.send_msg_ok));
                }
                finish();
            }
        });
    }

    @Override
    public void onGetChatRoomSuccess(String roomId, String message) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new Date());
        // Uri.encode's second argument lists characters to leave unescaped. U, T, F, '-' and '8'
        // are already left unescaped by default, so the result matches the one-argument form.
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().user.getNickName(), roomId, messageType, Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }
}
