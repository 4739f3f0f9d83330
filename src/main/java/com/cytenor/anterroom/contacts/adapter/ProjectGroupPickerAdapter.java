/*
 * Shows project sub-groups as a flat list with one name per row, for picking a group.
 * setProjectInfos must be called with a non-null list before the list is attached, because
 * getCount and getItem index it without a null check.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.List;

public class ProjectGroupPickerAdapter extends BaseAdapter {
    private Context context;
    private List<SubProjectInfo> projectInfos;


    public ProjectGroupPickerAdapter(Context context) {
        this.context = context;
    }
    public void setProjectInfos(List<SubProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;

    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public SubProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers should identify the picked group with
        // getItem(position), not the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its layout and only its name text is rebound.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_project_group_item, null);
        }
        SubProjectInfo projectInfo = getItem(position);
        TextView tv_name = (TextView) AbViewHolder.get(convertView, R.id.name);

        String name = projectInfo.getName();
        tv_name.setText(name);
        return convertView;
    }
}
