package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProjectUnReadListActivity extends MyBaseActivity {

    private ListView lv_unreads;

    private Button btn_remind;

    private List<ProjectUnReadInfo> unReadInfos;

    private GroupInfo projectGroup;

    private String title;

    private String image;

    private String moduleInfo;

    private String projectName;

    private String creater;

    private int sourceType;

    private int sendCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_unread_list);

        setupData();
        setupView();
        setupClick();
    }

    private void setupData() {
        Intent intent = getIntent();
        unReadInfos = new ArrayList<>();
        List<ProjectUnReadInfo> infos = (List<ProjectUnReadInfo>) intent.getSerializableExtra("unreadinfos");
        if (infos != null) {
            for (ProjectUnReadInfo info : infos) {
                if (!RUtils.isEmpty(info.getUserId())) {
                    unReadInfos.add(info);
                }
            }
        }
        projectGroup = (GroupInfo) intent.getSerializableExtra("project_group");
        title = RUtils.filerEmpty(intent.getStringExtra("Title"));
        image = RUtils.filerEmpty(intent.getStringExtra("Image"));
        moduleInfo = RUtils.filerEmpty(intent.getStringExtra("ModuleInfo"));
        projectName = RUtils.filerEmpty(intent.getStringExtra("ProjectName"));
        creater = RUtils.filerEmpty(intent.getStringExtra("Creater"));
        sourceType = intent.getIntExtra("SourceType", 0);
    }

    private void setupView() {
        lv_unreads = (ListView) findViewById(R.id.lv_unreads);
        lv_unreads.setAdapter(unReadAdapter);
        btn_remind = (Button) findViewById(R.id.btn_remind);
        boolean isCreater = creater.equals(GlobalData.getInstace().user.getId());
        btn_remind.setVisibility(isCreater && unReadInfos.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupClick() {
        lv_unreads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberInfo memberInfo = getMember(unReadInfos.get(position).getUserId());
                if (memberInfo != null) {
                    Intent intent = new Intent(ProjectUnReadListActivity.this, FriendInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friendInfo", memberInfo);
                    intent.putExtra("bd", bundle);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.not_in_project_group));
                }
            }
        });
    }

    private MemberInfo getMember(String userId) {
        if (projectGroup == null || userId == null) {
            return null;
        }
        for (UserInfo userInfo : projectGroup.members) {
            if (userInfo instanceof MemberInfo && userId.equals(((MemberInfo) userInfo).getUserId())) {
                return (MemberInfo) userInfo;
            }
        }
        return null;
    }

    private String getModuleName() {
        switch (sourceType) {
            case 1:
                return getString(R.string.memo);
            case 2:
                return getString(R.string.supervision);
            case 10:
                return getString(R.string.task);
            default:
                return "";
        }
    }

    private String getRemindDesc() {
        String moduleName = getModuleName();
        String remindMessage = String.format(getString(R.string.unread_remind_message),
                GlobalData.getInstace().user.getNickName(), projectName, moduleName, RUtils.subTitle(title));
        JSONObject data = new JSONObject();
        JSONObject desc = new JSONObject();
        try {
            data.put("Title", getString(R.string.remind_read) + moduleName);
            data.put("Url", "");
            data.put("Abstract", remindMessage);
            data.put("Image", image);
            data.put("ModuleInfo", moduleInfo);
            desc.put("Data", data);
            desc.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return desc.toString();
    }

    public void remind(View view) {
        String desc = getRemindDesc();
        List<String> peers = new ArrayList<>();
        for (ProjectUnReadInfo unReadInfo : unReadInfos) {
            MemberInfo memberInfo = getMember(unReadInfo.getUserId());
            if (memberInfo != null && !RUtils.isEmpty(memberInfo.getTXUserId())) {
                peers.add(memberInfo.getTXUserId());
            }
        }
        if (peers.isEmpty()) {
            showToast(getString(R.string.send_msg_fail));
            return;
        }
        btn_remind.setEnabled(false);
        sendCount = peers.size();
        for (String peer : peers) {
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(desc);
            msg.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String errorDesc) {
                    onRemindSent(false);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    onRemindSent(true);
                }
            });
        }
    }

    private void onRemindSent(boolean success) {
        sendCount--;
        if (!success) {
            showToast(getString(R.string.send_msg_fail));
        }
        if (sendCount == 0) {
            btn_remind.setEnabled(true);
            GlobalHelper.getInstance().executeSendMessageListener();
            if (success) {
                showToast(getString(R.string.send_msg_ok));
            }
        }
    }

    private BaseAdapter unReadAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return unReadInfos.size();
        }

        @Override
        public ProjectUnReadInfo getItem(int position) {
            return unReadInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ProjectUnReadListActivity.this).inflate(R.layout.project_unread_list_item, null);
            }
            ProjectUnReadInfo unReadInfo = getItem(position);
            TextView tv_name = AbViewHolder.get(convertView, R.id.name);
            tv_name.setText(RUtils.filerEmpty(unReadInfo.getRemarkName()));
            ImageView img_head = AbViewHolder.get(convertView, R.id.head);
            MemberInfo memberInfo = getMember(unReadInfo.getUserId());
            RUtils.setSmallHead(img_head, memberInfo != null ? memberInfo.getFaceImage() : "");
            return convertView;
        }
    };
}
