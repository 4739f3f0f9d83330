/*
 * Lists projects, showing each project's name, its creator's name, an icon and a state label. The
 * rows come from the list set by setProjectInfos, and the creator and state are resolved against
 * GlobalData. getCount dereferences the list directly, so it must be set before the adapter is
 * attached.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ProjectImageBgAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projectInfos;

    public ProjectImageBgAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.project_owner_change_item, null);
        }
        TextView project_state = (TextView) AbViewHolder.get(convertView,R.id.project_state);
        TextView tv_name = (TextView) AbViewHolder.get(convertView, R.id.project_name);
        TextView tv_creater = (TextView) AbViewHolder.get(convertView, R.id.project_creater);
        ImageView project_icon = (ImageView) AbViewHolder.get(convertView,R.id.project_icon);

        ProjectInfo projectInfo = projectInfos.get(position);

        RUtils.setTextView(tv_name, projectInfo.getName());
        // The creator is found among the project's members by the manager's user id.
        MemberInfo creater = GlobalData.getInstace().getUserFromGroupByUserId(projectInfo.getManagerUserId(),projectInfo);
        // When no member matches, the creator text view is left untouched.
        if(creater != null){
            RUtils.setTextView(tv_creater,creater.getRemarkName());
        }
        // The icon is chosen by attention and ownership. Attention 0 with the current user as
        // manager gives hide_project_creater, and attention 0 with another manager gives
        // hide_project. Any other attention value, including 1 whether or not the user is the
        // manager, shows the manager's face image.
        if(projectInfo.getAttention() == 0 && projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            project_icon.setImageResource(R.mipmap.hide_project_creater);
        }else if(projectInfo.getAttention() == 0 && !projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            project_icon.setImageResource(R.mipmap.hide_project);
        }else  if (projectInfo.getAttention() == 1 && projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
            RUtils.setSmallHead(project_icon, projectInfo.getManagerUserFaceImage());
        }else {
            RUtils.setSmallHead(project_icon,projectInfo.getManagerUserFaceImage());
        }
        String projectState = "";
        // Takes the name of the first state dictionary entry whose value equals the project's
        // state. The label stays empty when none matches, which also clears a recycled row's old
        // text.
        for (Dictionary dictionary: GlobalData.getInstace().projectStates){
            if(projectInfos.get(position).getState() == dictionary.getValue()){
                projectState = dictionary.getName();
                break;
            }
        }

        project_state.setText(projectState);
        return convertView;
    }


}
