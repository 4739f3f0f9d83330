/*
 * Shows one list that puts every sub-project first and then the members, leaving out the member
 * whose user id equals createUserId. getCount and getItem must agree on that mapping: the count
 * drops one when the creator is present, and getItem shifts member positions past the creator's
 * slot. getView asks getItem for each row and fills a name and an image: a member's remark name
 * and face image, or a project's name and a fixed project icon. Callers set the lists and
 * createUserId through the setters before the list is drawn.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class PermissionWhiteAdapter extends BaseAdapter
{
    public Context context;
    private int itemType;
    /**
     * Used only to find the member to leave out; it must be non-null whenever memberInfos is
     * non-empty, because getCount and getItem call equals on it directly.
     */
    private String createUserId;
    private List<MemberInfo> memberInfos;
    private List<SubProjectInfo> projectInfos;

    public PermissionWhiteAdapter(Context context)
    {
        this.context = context;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public List<SubProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<SubProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getCount()
    {
        // Example: 2 projects and members [A, creator, B] give 2 + 3 - 1 = 4 rows; without a
        // creator among the members no row is removed.
        int dataCount=0;
        if(projectInfos!=null && projectInfos.size()>0){
            dataCount=projectInfos.size();
        }
        if(memberInfos!=null && memberInfos.size()>0){
            dataCount+=memberInfos.size();
            // the creator is not listed among the members
            for(MemberInfo memberInfo:memberInfos){
                if(createUserId.equals(memberInfo.getUserId())){
                    dataCount=dataCount-1;
                    break;
                }
            }
        }
        return dataCount;
    }

    @Override
    public Object getItem(int position)
    {
        int projectCount=0;
        if(projectInfos!=null && projectInfos.size()>0){
            projectCount=projectInfos.size();
            if(position >= 0 && position < projectCount){
                return projectInfos.get(position);
            }
        }
        if(memberInfos!=null && memberInfos.size()>0){
            // skip over the creator's entry in the member list
            for(MemberInfo memberInfo:memberInfos){
                if(createUserId.equals(memberInfo.getUserId())){
                    int  myposition = memberInfos.indexOf(memberInfo);
                    // Tracing the example above, the creator is at index 1: position 2 falls below
                    // 1 + 2 and maps to members[0] = A, while position 3 maps to members[3 + 1 -
                    // 2] = members[2] = B.
                    if(position < myposition+projectCount && position >= projectCount){
                        return memberInfos.get(position-projectCount);
                    }
                    if(position >= myposition+projectCount){
                        return memberInfos.get(position+1-projectCount);
                    }
                    break;
                }
            }
            // Reached only when no member matches the creator, so member rows map straight to
            // memberInfos[position - projectCount].
            return memberInfos.get(position-projectCount);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is never reused.
        View view=setConvertView();

        TextView tv_name=AbViewHolder.get(view, R.id.name);
        ImageView img_head=AbViewHolder.get(view, R.id.head);

        Object object = getItem(position);
        // The row type is chosen by the runtime class of the item; any other object leaves the
        // inflated layout's text and image as they are.
        if(object instanceof MemberInfo){
            MemberInfo userInfo = (MemberInfo) object;
            String remarkname = userInfo.getRemarkName();
            tv_name.setText(remarkname);
            RUtils.setSmallHead(img_head, userInfo.getFaceImage());

        }else if(object instanceof SubProjectInfo){
            String remarkname = ((SubProjectInfo) object).getName();
            tv_name.setText(remarkname);
            img_head.setImageResource(R.mipmap.project_icon);

        }
        return view;
    }

    public View setConvertView()
    {
        return LayoutInflater.from(context).inflate(R.layout.permission_list, null);
    }
}
