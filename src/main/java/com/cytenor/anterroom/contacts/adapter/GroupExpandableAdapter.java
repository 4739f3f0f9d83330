/*
 * Backs an expandable list of groups that shows children for only the space chosen by groupId.
 * getChildrenCount returns a member count only for a SpaceInfo whose space id equals groupId, and
 * 0 for every other group, so those groups never show children. Group rows show the name in black,
 * or in blue when the space is in GlobalData's myspaceInfos, plus the space head image. Child rows
 * show the remark name or nickname with a signature, which fans replace with their content. Group
 * and child taps are forwarded to the GroupExpandListener.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FansInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.GroupExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class GroupExpandableAdapter extends BaseExpandableListAdapter
{
    public Context context;
    /**
     * The wildcard lets lists of any GroupInfo subtype, such as SpaceInfo, be passed in; the
     * adapter only reads from it.
     */
    public ArrayList<? extends GroupInfo> groupInfos;
    public GroupExpandListener groupExpandListener;
    /**
     * Space id whose members are shown; while it is null, every group reports zero children.
     */
    public String groupId;

    public GroupExpandableAdapter(Context context)
    {
        this.context = context;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getGroupCount() {
        // This count is null-safe, so the list can be attached before data is set. The other
        // lookups are not null-safe.
        return groupInfos != null ? groupInfos.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groupId == null)
            return 0;
        // For example, with groupId "s1", a SpaceInfo whose id is "s1" and which has 4 members
        // returns 4. Any other space, or a non-space group, returns 0.
        if(getGroup(groupPosition) instanceof SpaceInfo)
            if(groupId.equals(((SpaceInfo)getGroup(groupPosition)).getSpaceId()))
                return groupInfos.get(groupPosition).members.size();
        return 0;
    }

    @Override
    public GroupInfo getGroup(int groupPosition) {
        return groupInfos.get(groupPosition);
    }

    @Override
    public UserInfo getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).members.get(childPosition);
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
        if(convertView==null)
        {
            convertView= View.inflate(context, R.layout.groups_item, null);
        }
        RelativeLayout rlt_group = AbViewHolder.get(convertView, R.id.rlt_group);
        rlt_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(groupExpandListener != null)
                {
                    groupExpandListener.onGroupClickListener(getGroup(groupPosition));
                }
            }
        });
        TextView tv_name = AbViewHolder.get(convertView,R.id.group_name);
        ImageView space_head_image = AbViewHolder.get(convertView,R.id.space_image_head);


        tv_name.setText(getGroup(groupPosition).getName());
        // Reset to black on every bind so that a recycled row does not keep the blue used for
        // joined spaces.
        tv_name.setTextColor(Color.BLACK);
        //如果是空间 且 是加入的空间  设置字体颜色
        if(getGroup(groupPosition) instanceof SpaceInfo)
        {
            SpaceInfo spaceInfo = (SpaceInfo) getGroup(groupPosition);
            // List.contains compares with SpaceInfo's equals, so whether a space counts as joined
            // depends on how that class defines equality.
            if(GlobalData.getInstace().myspaceInfos.contains(spaceInfo))
                tv_name.setTextColor(Color.BLUE);

            // Only spaces set this image; rows for other groups leave the image view as it is.
            RUtils.setSmallHead(space_head_image, spaceInfo.getSpaceFaceImage());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Fetched before inflating so the final reference can be captured by the click listener
        // below.
        final UserInfo userInfo = getChild(groupPosition, childPosition);
	    if(convertView == null)
	    {
		    convertView = View.inflate(context, R.layout.groups_member_item, null);
	    }

       LinearLayout llt_child = (LinearLayout) AbViewHolder.get(convertView,R.id.llt_child);
        llt_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(groupExpandListener!=null)
                {
                    groupExpandListener.onChildClickListener(userInfo);
                }
            }
        });
        TextView tv_name = AbViewHolder.get(convertView,R.id.name);

        String nickname=userInfo.getNickName();
        String remarkname=userInfo.getRemarkName();
        // The remark name wins over the nickname. The empty-string branch clears text left over
        // from a recycled row.
        if(!Util.isEmpty(remarkname))
        {
            tv_name.setText(remarkname);
        }
        else if(!Util.isEmpty(nickname))
        {
            tv_name.setText(nickname);
        }
        else
        {
            tv_name.setText("");
        }

        TextView tv_signer = AbViewHolder.get(convertView,R.id.signer);
        tv_signer.setText(userInfo.getSignText());

        // For fans, the content text replaces the signature set just above.
        if(userInfo instanceof FansInfo)
        {
            tv_signer.setText(((FansInfo)userInfo).getContent());
        }

        ImageView img_head = AbViewHolder.get(convertView,R.id.head);
        RUtils.setSmallHead(img_head, userInfo.getFaceImage());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public void setGroupExpandListener(GroupExpandListener groupExpandListener) {
        this.groupExpandListener = groupExpandListener;
    }

    public void setGroupInfos(ArrayList<? extends GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }
}
