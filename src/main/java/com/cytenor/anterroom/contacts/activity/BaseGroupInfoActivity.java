/*
 * Shows a group's details and lets the user act on it; concrete subclasses supply the data rows,
 * the buttons and the server actions. onCreate reads the group, a "more" flag and an apply type
 * from the intent's "bd" bundle, runs the subclass's setupPresenter, then setupView, which ends in
 * setupGroupData to fill the member grid and info list and set which buttons are visible. Grid
 * taps open member, unregistered-member or chat screens, or launch member selection with request
 * code 1. onActivityResult passes that screen's result to the subclass's addMember and
 * removeMember. The activity registers with GlobalHelper for group-change and group-delete
 * callbacks on every resume and unregisters on destroy.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.GroupInfoListener;
import com.cytenor.anterroom.contacts.Listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.adapter.GroupInfoAdapter;
import com.cytenor.anterroom.contacts.adapter.GroupMemberGridAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseGroupInfoActivity extends MyBaseActivity implements View.OnClickListener,GroupInfoListener,BaseGroupInfoView,OnGroupInfoChangeListener ,OnDeleteGlobalGroupListener
{

    public GridView member_gridView;
    protected abstract void setupPresenter();
    public Button btn_more;
    public TextView btn_groupinfo_action;
    public ListView groupInfo_list;
    public TextView apply_add_btn;
    private TextView tv_title;
    /**
     * Read from the intent but overwritten in setupGroupData: 0 when the current user is a member,
     * 999 when not.
     */
    public int applyType;
    public GroupMemberGridAdapter groupMemberGridAdapter;
    private GroupInfo groupInfo;
    public GroupInfoAdapter groupInfoAdapter;
    /**
     * When true, setupGroupData hides the member grid and both action buttons, leaving only the
     * info list.
     */
    public boolean more = false;
    /**
     * Current user's own entry in the group, set by getMeFromGroup; stays null if the user is not
     * a member.
     */
    private MemberInfo me;

    protected abstract void setApplyAddButton();
    protected abstract void setActionButton();
    protected abstract void setGroupInfoData();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinfo);
        // The launching intent must carry a "bd" bundle with a "group" entry; setupView reads the
        // group's name with no null check.
        Bundle bd = getIntent().getBundleExtra("bd");
        groupInfo = (GroupInfo) bd.get("group");
        more = bd.getBoolean("more", false);
        applyType = bd.getInt("ApplyType", 0);
        // Runs before setupView, so the subclass hooks that setupGroupData calls find whatever
        // setupPresenter prepared.
        setupPresenter();
        setupView();
        // Must follow setupView, because the listeners attach to views that setupView looks up.
        setupClick();
    }

    @Override
    protected void onResume()
    {
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        GlobalHelper.getInstance().registerDeleteGlobalGroupListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        GlobalHelper.getInstance().unregisterDeleteGlobalGroupListener(this);
        super.onDestroy();
    }

    public void setupGroupData()
    {
        getMeFromGroup();
        // Membership alone decides applyType, e.g. a user found in the members gets 0 and an
        // outsider gets 999.
        if(me != null)
        {
            applyType = 0;
        }
        else
        {
            applyType = 999;
        }



        if (applyType == 0)
        {

            // Project groups never show the member grid here, and "more" mode hides it; otherwise
            // the layout's own visibility stays.
            if (!more&&!(getGroupInfo() instanceof ProjectInfo))
            {
                member_gridView.setVisibility(View.VISIBLE);

            }
            ArrayList<MemberInfo> userInfos = (ArrayList<MemberInfo>)groupInfo.members;
            // A member type above 1 counts as an administrator, who may add members except in a
            // sub-project.
            if (me.getMemberType() > 1)//管理员
            {
                if (!(getGroupInfo() instanceof SubProjectInfo))
                {
                    groupMemberGridAdapter.setCanaAddMember(true);
                }
                else
                {
                    groupMemberGridAdapter.setCanaAddMember(false);
                }

            }
            else
            {
                groupMemberGridAdapter.setCanaAddMember(false);
            }
            // Ordinary groups of GROUP_TYPE_GROUP always allow adding, overriding the role check
            // above.
            if (getGroupInfo().getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
            {
                groupMemberGridAdapter.setCanaAddMember(true);
            }
            groupMemberGridAdapter.setUserInfos(userInfos);
            groupMemberGridAdapter.setGroupInfo(groupInfo);
            member_gridView.setAdapter(groupMemberGridAdapter);

        }
        else
        {
            member_gridView.setVisibility(View.GONE);

        }

        // The subclass must call setMaps here, since the next line hands maps to the list adapter.
        setGroupInfoData();

        groupInfoAdapter.setMaps(maps);

        // Rows can be edited by the project's manager (user id equals the manager id) or in any
        // plain group that is neither a project nor a sub-project.
        if ((getGroupInfo() instanceof ProjectInfo && GlobalData.getInstace().user.getId().equals(((ProjectInfo) getGroupInfo()).getManagerUserId()))
                ||(getGroupInfo() instanceof GroupInfo&&!(getGroupInfo() instanceof SubProjectInfo)&&!(getGroupInfo() instanceof ProjectInfo)))
        {
            groupInfoAdapter.canModify = true;
        }
        else
        {
            groupInfoAdapter.canModify = false;

        }

        // In a sub-project, a member type of at least MEMBERTYPE_MANAGER also grants editing, even
        // though the check above refused it.
        if(getGroupInfo() instanceof SubProjectInfo)
        {
            MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),getGroupInfo());

            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER)
            {
                groupInfoAdapter.canModify = true;

            }
        }
        groupInfo_list.setAdapter(groupInfoAdapter);
        // The apply/add button shows for outsiders (applyType 999) and for members who did not
        // create the group; only the creator, or "more" mode, hides it.
        if (!more&&applyType>0)
        {
            apply_add_btn.setVisibility(View.VISIBLE);
        }
        else if (!more&&!GlobalData.getInstace().user.getId().equals(getGroupInfo().getCreatePersonId()))
        {
            apply_add_btn.setVisibility(View.VISIBLE);
        }
        else
        {
            apply_add_btn.setVisibility(View.GONE);
        }
        // "more" mode wins over every visibility set above.
        if(more)
        {
            btn_groupinfo_action.setVisibility(View.GONE);
            apply_add_btn.setVisibility(View.GONE);
            member_gridView.setVisibility(View.GONE);

        }

        // The subclass hooks run last, so they can change the text or visibility set above.
        setApplyAddButton();
        setActionButton();
    }
    public void setupView()
    {
        btn_more = (Button)findViewById(R.id.btn_more);
        btn_groupinfo_action = (TextView)findViewById(R.id.groupinfo_btn);
        apply_add_btn = (TextView)findViewById(R.id.apply_add_btn);
        tv_title = (TextView)findViewById(R.id.tv_title);
        RUtils.setTextView(tv_title,groupInfo.getName());
        // Sub-project titles are prefixed with their parent project's name, e.g. "Alpha-Design".
        if(groupInfo instanceof SubProjectInfo)
        {
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
            RUtils.setTextView(tv_title,projectInfo.getName()+"-"+groupInfo.getName());
        }
        member_gridView = (GridView)findViewById(R.id.gv_members);
        // Both adapters must exist before setupGroupData runs at the end of this method.
        groupMemberGridAdapter = new GroupMemberGridAdapter(member_gridView, this);
        groupInfo_list = (ListView)findViewById(R.id.lv_groupinfo);

        ViewStub viewStub = new ViewStub(this);
        groupInfo_list.addFooterView(viewStub);
        groupInfoAdapter = new GroupInfoAdapter(this);
        setupGroupData();
    }
    public void setupClick()
    {
        btn_groupinfo_action.setOnClickListener(this);
        apply_add_btn.setOnClickListener(this);
        member_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {

                // When adding is enabled, the last grid position is taken as the add entry;
                // without a network connection only a toast is shown.
                if (position == parent.getAdapter().getCount() - 1 && groupMemberGridAdapter.isCanaAddMember())
                {
                    if (!CommonHelper.GetNetWorkStatus(getBaseContext()))
                    {
                        Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        OnAddMemberListener(groupInfo);
                    }
                }
                else
                {
                    Object object = parent.getAdapter().getItem(position);
                    if (object instanceof MemberInfo)
                    {
                        // Unregistered members get their own screen, which receives the group plus
                        // the remark name and phone; all other members open the friend profile.
                        if(((MemberInfo) object).getMemberType() == Constant.MEMBERTYPE_UNREGISTER)
                        {
                            Intent intent = new Intent(BaseGroupInfoActivity.this,NoRegisterMemberActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("subProjectInfo",groupInfo);
                            bundle.putString("remarkName",((MemberInfo) object).getRemarkName());
                            bundle.putString("mobilePhone",((MemberInfo) object).getMobilePhone());
                            intent.putExtra("bundle",bundle);
                            startActivity(intent);

                        }
                        else
                        {
                            Intent intent = new Intent(BaseGroupInfoActivity.this,FriendInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("friendInfo", (MemberInfo)object);
                            intent.putExtra("bd",bd);
                            startActivity(intent);
                        }
                    }
                    else if(object instanceof SubProjectInfo)
                    {
                        Intent intent = new Intent(BaseGroupInfoActivity.this,ChatNewActivity.class);
                        // CLEAR_TOP brings back an existing chat activity in the task instead of
                        // stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                        intent.putExtra("groupID",((SubProjectInfo)object).getTXGroupId());
                        intent.putExtra("groupName",((SubProjectInfo) object).getName());
                        startActivity(intent);
                    }
                }

            }
        });
        groupInfo_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {

                onGroupInfoItemClick(position);
            }
        });
        groupInfo_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id)
            {
                onGroupInfoItemLongClick(position);
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                return true;
            }
        });

    }
    /**
     * For a project, scans each sub-project's members and takes the first entry whose user id
     * matches, leaving both loops once found; for other groups it scans the members directly. If
     * nothing matches, me keeps its previous value.
     */
    public void getMeFromGroup()
    {
        boolean find =false;
        if(groupInfo instanceof ProjectInfo)
        {
            for (SubProjectInfo subProjectInfo : ((ProjectInfo) groupInfo).subProjectInfos)
            {
                for (MemberInfo memberInfo : (ArrayList<MemberInfo>) subProjectInfo.members)
                {

                    if (GlobalData.getInstace().user.getId().equals(memberInfo.getUserId()))
                    {
                        me = memberInfo;
                        find = true;
                        break;
                    }
                }
                if(find)
                {
                    break;
                }
            }

        }
        else
        {
            for (UserInfo memberInfo : groupInfo.members)
            {

                if (((MemberInfo)memberInfo).getUserId().equals(GlobalData.getInstace().user.getId()))
                {
                    me = (MemberInfo)memberInfo;
                    break;
                }
            }
        }
    }
    public MemberInfo getMe()
    {
        return me;
    }

    /**
     * Row data for the info list, filled by the subclass through setMaps during setGroupInfoData.
     */
    private List<HashMap<String, String>> maps;

    public List<HashMap<String, String>> getMaps()
    {
        return maps;
    }

    public void setMaps(List<HashMap<String, String>> maps)
    {
        this.maps = maps;
    }

    public GroupInfo getGroupInfo()
    {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo)
    {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.groupinfo_btn:
                memberActon();
                break;
            case R.id.apply_add_btn:
                applyAction();
                break;
        }
    }
    protected abstract void memberActon();
    public abstract void onGroupInfoItemClick(int position) ;
    public abstract void onGroupInfoItemLongClick(int position);

    protected abstract void  removeMember(GroupInfo groupInfo,ArrayList<MemberInfo> userInfos);

    protected abstract void  applyAction();

    /**
     * Request code 1 is the one onActivityResult handles.
     */
    @Override
    public void OnAddMemberListener(GroupInfo groupInfo)
    {
        Intent intent = new Intent(BaseGroupInfoActivity.this,SelectMemberActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", groupInfo);
        intent.putExtra("bd",bd);
        startActivityForResult(intent,1);
    }
    public abstract void addMember(String token,String account,GroupInfo groupInfo,JSONArray jsonArray,ArrayList<MemberInfo> userInfos);

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed selections are ignored.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    // If "entities" is not valid JSON, the error is only printed and addMember
                    // still gets a null array.
                    String entities = data.getStringExtra("entities");
                    JSONArray jsonArray = null;
                    try
                    {
                        jsonArray = new JSONArray(entities);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) data.getSerializableExtra("members");

                    // addMember runs only for a non-empty "members" list, using the current user's
                    // token and id.
                    if (memberInfos != null && memberInfos.size() > 0)
                    {
                        addMember(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),groupInfo,jsonArray,memberInfos);
                    }

                    // Removed members are saved as strangers before the subclass removes them from
                    // the group.
                    ArrayList<MemberInfo> deleteMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("deletemembers");
                    if (deleteMembers != null && deleteMembers.size() > 0)
                    {
                        GlobalData.getInstace().saveStranger(deleteMembers);

                        removeMember(groupInfo, deleteMembers);
                    }

                    break;
                default:
                    break;
            }
        }
    }
    public void setText_Title(String text)
    {
        RUtils.setTextView(tv_title,text);

    }
    public void more(View view)
    {

    }

    /**
     * Returns the member whose user id equals the group's creator id, or null when the creator is
     * not among the members.
     */
    public MemberInfo getCreater()
    {
        for (UserInfo userInfo : getGroupInfo().members)
        {
            if (((MemberInfo)userInfo).getUserId().equals(getGroupInfo().getCreatePersonId()))
            {
                return ((MemberInfo)userInfo);
            }
        }
        return null;
    }
}
