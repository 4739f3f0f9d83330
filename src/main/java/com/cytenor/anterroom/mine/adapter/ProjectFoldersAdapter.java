/*
 * Lists projects as folder rows in a plain adapter view, each with the project name and an icon
 * that marks projects managed by the current GlobalData user.
 */
package com.cytenor.anterroom.mine.adapter;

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
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectFoldersAdapter extends BaseAdapter{

    /**
     * Must be set before getCount is called, since its size is read without a null check.
     */
    private ArrayList<ProjectInfo> projectInfos;

    public ProjectFoldersAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(ArrayList<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    private Context context;

    private FoldersAdapterListener foldersAdapterListener;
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
        // project_folder_item is inflated only when no recycled view is passed in; existing views
        // are simply rebound.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.project_folder_item,parent,false);

        }

        final TextView  tv_folder_name = AbViewHolder.get(convertView,R.id.tv_folder_name);
        final  ImageView  img_folder = AbViewHolder.get(convertView,R.id.img_folder);
        // Compares the current GlobalData user's id with the project's manager id. A match shows
        // the create-project folder icon; anyone else sees the plain project folder icon.
        if(GlobalData.getInstace().user.getId().equals(projectInfos.get(position).getManagerUserId())){
            img_folder.setImageResource(R.mipmap.create_project_folder);
        }else {
            img_folder.setImageResource(R.mipmap.project_folder);
        }

        RUtils.setTextView(tv_folder_name,getItem(position).getName());

        return convertView;
    }

}
