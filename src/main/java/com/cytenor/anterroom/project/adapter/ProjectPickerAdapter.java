/*
 * Lists projects for picking, with each row showing the name and an icon chosen by the project's
 * attention value and by whether the current user manages it. When allproject is set, a synthetic
 * all-projects entry is placed before the real ones and every real index shifts by one.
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
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;

import java.util.List;

public class ProjectPickerAdapter extends BaseAdapter {
    private Context context;

    private List<ProjectInfo> projectInfos;

    /**
     * Read by both getCount and getItem, so changing it changes the count and the mapping from
     * positions to projects.
     */
    private boolean allproject = false;

    /**
     * Synthetic entry with id "allproject" and the localized all-projects name, filled in once by
     * the constructor.
     */
    private ProjectInfo allProject = new ProjectInfo();

    public ProjectPickerAdapter(Context context) {
        this.context = context;
        allProject.setId("allproject");
        allProject.setName(context.getString(R.string.all_project));
    }

    public boolean isAllproject() {
        return allproject;
    }

    public void setAllproject(boolean allproject) {
        this.allproject = allproject;
    }

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getCount() {
        // For example, three projects with the flag set give a count of 4.
        return allproject? projectInfos.size()+1 : projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        // With the flag set, position 0 is the synthetic entry and position n maps to projectInfos
        // index n-1, so position 2 returns the second project; without it, positions map directly.
        return allproject ? position == 0?allProject: projectInfos.get(position-1) : projectInfos.get(position);
        
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.project_picker_item,null);
        }
        ProjectInfo projectInfo =  getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.name);
        String name = projectInfo.getName();
        tv_name.setText(name);

        ImageView project_icon = AbViewHolder.get(convertView,R.id.head);

        // An attention of 0 picks a hidden icon and 1 a shown one, each with a creator variant
        // when the manager id equals the current user's id; any other attention value falls
        // through to the plain shown icon.
        if (projectInfo.getAttention() == 0 && projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            project_icon.setImageResource(R.mipmap.hide_project_creater);
        }else if (projectInfo.getAttention() == 0 && !projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            project_icon.setImageResource(R.mipmap.hide_project);
        }else if (projectInfo.getAttention() == 1 && projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
            project_icon.setImageResource(R.mipmap.show_project_creater);
        }else {
            project_icon.setImageResource(R.mipmap.show_project);
        }

        return convertView;
    }
}
