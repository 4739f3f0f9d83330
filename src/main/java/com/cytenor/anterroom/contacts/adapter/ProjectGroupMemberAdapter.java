/*
 * Feeds an expandable list with project sub-groups as header rows and each group's members as
 * child rows, both read from the list passed to setProjectInfos. Header rows wire chat, info,
 * long-press and add-member actions. Child rows find the current user inside the same group and
 * compare member types to decide which long-press action the row gets. Every action is forwarded
 * to the listener from setProjectGroupMemberListener, and most handlers skip the call while it is
 * null. Child binding also resolves a phone number and writes it back onto the shown MemberInfo,
 * so rendering changes the data it reads.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectGroupMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupMemberAdapter extends BaseExpandableListAdapter {

    public Context context;
    public ArrayList<SubProjectInfo> projectInfos;
    public ProjectGroupMemberListener projectGroupMemberListener;
    public ProjectGroupMemberAdapter(Context context){
        this.context = context;
    }

    public void setProjectGroupMemberListener(ProjectGroupMemberListener projectGroupMemberListener){
        this.projectGroupMemberListener = projectGroupMemberListener;
    }

    public ArrayList<SubProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(ArrayList<SubProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list can be attached before setProjectInfos is
        // called.
        return projectInfos != null ? projectInfos.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's members list directly, so each SubProjectInfo must carry a non-null
        // members list.
        return getGroup(groupPosition).members.size();
    }

    @Override
    public SubProjectInfo getGroup(int groupPosition) {
        return projectInfos.get(groupPosition);
    }

    @Override
    public MemberInfo getChild(int groupPosition, int childPosition) {
        // The members list is cast element by element, so it must hold MemberInfo objects.
        return (MemberInfo) getGroup(groupPosition).members.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; every view below is looked up by id again and
            // rebound, so nothing from the previous group may be left unset.
            convertView = View.inflate(context, R.layout.project_group_item, null);
        }
        // Declared final so the anonymous listeners capture the group bound to this row, not
        // whatever the recycled row showed before.
        final SubProjectInfo subProjectInfo = getGroup(groupPosition);

        TextView groupName = (TextView)AbViewHolder.get(convertView, R.id.group_name);
        TextView group_chat = (TextView) AbViewHolder.get(convertView,R.id.group_chat);
        RelativeLayout rlt_group = (RelativeLayout)AbViewHolder.get(convertView,R.id.rlt_group);
        ImageView group_add_member = (ImageView) AbViewHolder.get(convertView,R.id.group_add_member);
        group_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onGroupItemChatClick(subProjectInfo);
                }
            }
        });
        rlt_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when the current user created this group.
                // Otherwise it returns false, so the press is not marked as handled.
                if(GlobalData.getInstace().user.getId().equals(subProjectInfo.getCreatePersonId())) {
                    if (projectGroupMemberListener != null) {
                        projectGroupMemberListener.onGroupItemInfoLongClick(subProjectInfo);
                    }
                    return true;
                }
                return false;
            }
        });
        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onGroupItemInfoClick(subProjectInfo);
                }
            }
        });
        // Looks up the current user's own MemberInfo inside this group; it is null when the user
        // is not a member.
        MemberInfo me= GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),subProjectInfo);
        // The add button shows when the user's member type is above 1 or the user is the group's
        // creator. For example, type 2 shows it, and type 1 shows it only for the creator. The
        // else branch hides it so a recycled row does not keep another group's button.
        if(me != null && (me.getMemberType() > 1 || me.getUserId().equals(subProjectInfo.getCreatePersonId()))){
            group_add_member.setVisibility(View.VISIBLE);
            group_add_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the group position rather than the SubProjectInfo, so the listener
                    // must resolve the group itself.
                    projectGroupMemberListener.onMemberItemAddMember(groupPosition);
                }
            });
        }else {
            group_add_member.setVisibility(View.GONE);
        }
        groupName.setText(subProjectInfo.getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.project_group_member_item, null);
        }
        // Final so the click handlers below act on this row's member.
        final MemberInfo memberInfo = getChild(groupPosition, childPosition);

        TextView member_name = (TextView) AbViewHolder.get(convertView, R.id.member_name);
        TextView member_chat = (TextView) AbViewHolder.get(convertView, R.id.member_chat);
        TextView member_call = (TextView) AbViewHolder.get(convertView, R.id.member_call);
        TextView member_role = (TextView) AbViewHolder.get(convertView, R.id.member_role);
        TextView member_type = (TextView)AbViewHolder.get(convertView,R.id.member_type);

        LinearLayout llt_group = (LinearLayout) AbViewHolder.get(convertView,R.id.llt_member);
        ImageView member_sub_member = (ImageView)AbViewHolder.get(convertView,R.id.member_sub_member);
        ImageView member_head = (ImageView) AbViewHolder.get(convertView, R.id.head);
        ImageView member_manger_image = (ImageView)AbViewHolder.get(convertView,R.id.member_manger_image);
        RUtils.setSmallHead(member_head,getChild(groupPosition, childPosition).getFaceImage());
        // The badge resource is picked by member type, but the visibility is set to GONE in each
        // branch.
        if(memberInfo.getMemberType() == Constant.MEMBERTYPE_CREATER){
            member_manger_image.setVisibility(View.GONE);
            member_manger_image.setImageResource(R.mipmap.super_manger);
        }else if(memberInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER){
            member_manger_image.setVisibility(View.GONE);
            member_manger_image.setImageResource(R.mipmap.manger);
        }else {
            member_manger_image.setVisibility(View.GONE);
        }

        member_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onMemberItemChatClick(memberInfo);
               }
            }
        });

        llt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onMemberItemInfoClick(getGroup(groupPosition),memberInfo);
                }
            }
        });
        // Clear a listener left over from a recycled row
        llt_group.setOnLongClickListener(null);
        // Scans the group for the current user (meInfo). If meInfo is the creator and this row is
        // someone else, unregistered members get onMemberItemSubMember and others get
        // onMemberItemSubMemberAndSetManger. If meInfo is a manager, the row is someone else and
        // the row's type is at most MEMBERTYPE_COMMON_MEMBER, the row gets onMemberItemSubMember.
        // If meInfo is the creator on their own row, it gets onGroupSetMeRole. In any other case
        // the long-press stays cleared.
        int size = projectInfos.get(groupPosition).members.size();
        if(size > 0){
            for (int i = 0;i < size; i ++){
                if(GlobalData.getInstace().user.getId().equals(((MemberInfo) projectInfos.get(groupPosition).members.get(i)).getUserId())){
                    MemberInfo meInfo = (MemberInfo) projectInfos.get(groupPosition).members.get(i);
                    if(meInfo.getMemberType() == Constant.MEMBERTYPE_CREATER && !memberInfo.getUserId().equals(meInfo.getUserId())){
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(projectGroupMemberListener != null){
                                    if( memberInfo.getMemberType()==  Constant.MEMBERTYPE_UNREGISTER)
                                    {
                                        projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition), memberInfo);
                                    }
                                    else
                                    {
                                        projectGroupMemberListener.onMemberItemSubMemberAndSetManger(getGroup(groupPosition), memberInfo);
                                    }

                                }
                                return true;
                            }
                        });
                    }else if(meInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER && !memberInfo.getUserId().equals(meInfo.getUserId()) && memberInfo.getMemberType() <= Constant.MEMBERTYPE_COMMON_MEMBER){
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(projectGroupMemberListener != null){
                                    projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition),memberInfo);
                                }
                                return true;
                            }
                        });
                    }else if(meInfo.getMemberType() == Constant.MEMBERTYPE_CREATER && memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                        llt_group.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(projectGroupMemberListener != null){
                                    projectGroupMemberListener.onGroupSetMeRole(getGroup(groupPosition),memberInfo);
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        }

        member_sub_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onMemberItemSubMember(getGroup(groupPosition),memberInfo);
                }
            }
        });

        // Both buttons are reset to visible first because the row may be recycled; the checks
        // below then hide them per member.
        member_chat.setVisibility(View.VISIBLE);
        member_call.setVisibility(View.VISIBLE);

        // Chat is offered only when the member is in the current user's friend list.
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(RUtils.filerEmpty(memberInfo.getUserId()));
        if(friendInfo == null){
            member_chat.setVisibility(View.GONE);
        }

        // No call button on the current user's own row.
        if(GlobalData.getInstace().user.getId().equals(memberInfo.getUserId())){
            member_call.setVisibility(View.GONE);
        }

        // The phone comes from the friend's mobile phone, then from "Phone" in the friend's params
        // JSON, then from "Phone" in the member's params JSON. "@@" is stripped before each parse,
        // and a parse failure only logs and leaves the value empty.
        String paramPhone = "";
        String MobilePhone = "";
        if(friendInfo != null){
            MobilePhone = friendInfo.getMobilePhone();
            if(!RUtils.isEmpty(friendInfo.getParams())){
                try {
                    JSONObject param = new JSONObject(friendInfo.getParams().replace("@@",""));
                    if(param.has("Phone")){
                        paramPhone = param.getString("Phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The member's own params are read only when the friend record gave no params phone, so a
        // friend's params take priority.
        if(RUtils.isEmpty(paramPhone) && !RUtils.isEmpty(memberInfo.getParams())){
            try {
                JSONObject param = new JSONObject(memberInfo.getParams().replace("@@",""));
                if(param.has("Phone")){
                    paramPhone = param.getString("Phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The call button is hidden when neither source yields a number.
        if(RUtils.isEmpty(MobilePhone) && RUtils.isEmpty(paramPhone)){
            member_call.setVisibility(View.GONE);
        }

        // Stores the resolved number on the shared MemberInfo so onMemberItemCallClick receives
        // it, preferring the friend's mobile. For example, an empty mobile and params
        // {"Phone":"123"} store 123.
        if(!RUtils.isEmpty(MobilePhone)){
            memberInfo.setMobilePhone(MobilePhone);
        }else if(!RUtils.isEmpty(paramPhone)){
            memberInfo.setMobilePhone(paramPhone);
        }

        // Unregistered members always show the call button, overriding both the no-number hide and
        // the own-row hide above.
        if(memberInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER){
            member_call.setVisibility(View.VISIBLE);
        }
        member_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(projectGroupMemberListener != null){
                    projectGroupMemberListener.onMemberItemCallClick(memberInfo);
                }
            }
        });
        String nickname = memberInfo.getRemarkName();
        int memberType = memberInfo.getMemberType();
        // Each role dictionary entry's value text is replaced by its name, iterating from the last
        // entry to the first. For example, role 3 with an entry of value 3 named "Designer"
        // becomes "Designer". When one value's digits contain another's, the replacement order
        // changes the result.
        String roles = ""+ memberInfo.getRole();
        if(!RUtils.isEmpty(roles)){
            for (int i = GlobalData.getInstace().userRoles.size() -1; i >= 0; i--){
                Dictionary dictionary = (Dictionary)GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace(""+dictionary.getValue(),dictionary.getName());
            }
            // With a role present, the name is passed through RUtils.getSubString with a limit of
            // 10.
            member_name.setText(RUtils.getSubString(RUtils.filerEmpty(nickname),10));
            member_role.setText(roles);
        }else {
            member_name.setText(RUtils.filerEmpty(nickname));
        }
        // The creator is labelled as project manager and a manager as group manager. Other types
        // get an empty label so a recycled row's text is cleared.
        if (memberType == Constant.MEMBERTYPE_CREATER) {
            member_type.setText(R.string.project_manager);
        }else if (memberType == Constant.MEMBERTYPE_MANAGER) {
            member_type.setText(R.string.group_manager);
        }else {
            member_type.setText("");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
