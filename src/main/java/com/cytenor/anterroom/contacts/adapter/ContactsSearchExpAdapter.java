/*
 * Supplies an expandable list of search results in which each group is a GroupInfo and its
 * children are that group's members. groupInfos must be set through setGroupInfos before the list
 * asks for counts, because every lookup reads it without a null check. Group rows show a
 * type-specific title, member count and icon. A tap on a group row opens a space screen or a group
 * chat, and a tap on the arrow is handed to the registered ContactsSearchExpandlistener, which
 * decides whether the group opens or closes. Child rows show a head image and the remark name,
 * falling back to the nickname.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ContactsSearchExpandlistener;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ContactsSearchExpAdapter extends BaseExpandableListAdapter{

    /**
     * Groups in display order; list positions index straight into this list, so it must be set
     * before the adapter is attached.
     */
    private ArrayList<GroupInfo> groupInfos;
    /**
     * Optional; while it is null, taps on the arrow do nothing.
     */
    private ContactsSearchExpandlistener contactsSearchExpandlistener;
    public Context context;
    public ContactsSearchExpAdapter(Context context)
    {
        this.context = context;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    @Override
    public int getGroupCount() {
        // Throws NullPointerException if setGroupInfos was never called.
        return groupInfos.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes straight from the group's members list, so an expanded group lists every
        // member it holds.
        return groupInfos.get(groupPosition).members.size();
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        return groupInfos.get(groupPosition).members.get(childPosition);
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if(convertView==null)
        {
            convertView = View.inflate(context, R.layout.contacts_search_groups_item, null);
        }
        TextView name= AbViewHolder.get(convertView,R.id.group_name);
        TextView num=AbViewHolder.get(convertView,R.id.group_num);
        TextView arrow=AbViewHolder.get(convertView,R.id.arrow);
        RelativeLayout rlt_group = (RelativeLayout) AbViewHolder.get(convertView, R.id.rlt_group);
        // The listener is replaced on every bind, so a recycled row always acts on the group now
        // at this position.
        rlt_group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GroupInfo groupInfo = getGroup(groupPosition);
                //跳转到空间界面，其余非好友分组进入群聊
                if(groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE)
                {
                    // The cast relies on space-type groups being SpaceInfo instances; a plain
                    // GroupInfo marked as a space would throw ClassCastException here.
                    Intent intent = new Intent(context, SpaceInfoActivity.class);
                    intent.putExtra("spaceId", ((SpaceInfo)groupInfo).getSpaceId());
                    context.startActivity(intent);
                }
                else if (groupInfo.getGroupType() != Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)
                {
                    // The activity is started from the application context rather than an
                    // Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK set.
                    Intent intent = new Intent(MyApplication.getInstance(), ChatNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupID", groupInfo.getTXGroupId());
                    intent.putExtra("groupName", groupInfo.getName());
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        });

        // The arrow label reflects the current state: the close text while expanded, the open text
        // while collapsed.
        if(isExpanded)
        {
            arrow.setText(R.string.close);
        }
        else
        {
            arrow.setText(R.string.open);
        }
        //设置点击监听 扩张组织
        arrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When onOpenListener returns false, onCloseListener is called for the same
                // position, so one arrow toggles both ways through the listener.
                if(contactsSearchExpandlistener!=null)
                {
                    boolean result = contactsSearchExpandlistener.onOpenListener(groupPosition);
                    if(!result)
                        contactsSearchExpandlistener.onCloseListener(groupPosition);
                }
            }
        });

        // Each known type sets a title, a "people_number:count" line and a left icon. For example,
        // a project group named "X" with 3 members shows the project text plus "-X" and the
        // people_number text plus ":3". The friend group shows the fixed contacts label without a
        // name. A type matching none of these branches keeps whatever texts and icon the view
        // already had.
        if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND)
        {
            name.setText(R.string.contacts);
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString()+":"+getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.friend_icon),null,null,null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
        {
            name.setText(MyApplication.getInstance().getText(R.string.group_chat).toString()+"-"+getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString()+":"+getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.group_chat_icon),null,null,null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
        {
            name.setText(MyApplication.getInstance().getText(R.string.company).toString()+"-"+getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString()+":"+getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.company_icon),null,null,null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_SPACE)
        {
            name.setText(MyApplication.getInstance().getText(R.string.designer_space).toString()+"-"+getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString()+":"+getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.designer_space_icon),null,null,null);
        }
        else if(getGroup(groupPosition).getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
        {
            name.setText(MyApplication.getInstance().getText(R.string.project).toString()+"-"+getGroup(groupPosition).getName());
            num.setText(MyApplication.getInstance().getText(R.string.people_number).toString()+":"+getGroup(groupPosition).members.size());
            name.setCompoundDrawablesWithIntrinsicBounds(MyApplication.getInstance().getResources().getDrawable(R.mipmap.project_icon),null,null,null);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= View.inflate(context, R.layout.contacts_search_member_item, null);
        }



        TextView name = (TextView)AbViewHolder.get(convertView,R.id.member_name);

        RelativeLayout layout = (RelativeLayout) AbViewHolder.get(convertView,R.id.rlt_member);

        ImageView img_head = (ImageView)AbViewHolder.get(convertView,R.id.head);
        // The head image comes from the child at this position, the same member whose name is set
        // below.
        RUtils.setSmallHead(img_head, getChild(groupPosition, childPosition).getFaceImage());

        String nickname = getGroup(groupPosition).members.get(childPosition).getNickName();
        String remarkname = getGroup(groupPosition).members.get(childPosition).getRemarkName();
        // The remark name wins over the nickname. The empty-string branch clears text left over
        // from a recycled row.
        if(!Util.isEmpty(remarkname))
        {
            name.setText(remarkname);
        }
        else if(!Util.isEmpty(nickname))
        {
            name.setText(nickname);
        }
        else
        {
            name.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public ContactsSearchExpandlistener getContactsSearchExpandlistener() {
        return contactsSearchExpandlistener;
    }

    /**
     * Registers the arrow-click listener; passing null turns arrow handling off.
     */
    public void seContactsSearchExpandlistener(ContactsSearchExpandlistener contactsSearchExpandlistener) {
        this.contactsSearchExpandlistener = contactsSearchExpandlistener;
    }
}
