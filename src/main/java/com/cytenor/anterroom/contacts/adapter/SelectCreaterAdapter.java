/*
 * Lists candidate project managers by nickname and highlights the one whose nickname equals
 * selectCreater. The list is given at construction and read without a null check. The highlight is
 * applied only in getView, so the list must be redrawn after setSelectCreater for a new selection
 * to show.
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
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;

import java.util.ArrayList;

public class SelectCreaterAdapter extends BaseAdapter {

    private ArrayList<ProjectManagerUserInfo> createrList;
    private Context context;
    private String selectCreater;


    public SelectCreaterAdapter(Context context,ArrayList<ProjectManagerUserInfo> createrList) {
        this.createrList = createrList;
        this.context = context;
    }

    public String getSelectCreater() {
        return selectCreater;
    }

    public void setSelectCreater(String selectCreater) {
        this.selectCreater = selectCreater;
    }

    @Override
    public int getCount() {
        return createrList.size();
    }

    @Override
    public ProjectManagerUserInfo getItem(int position) {
        return createrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, the id is the row position.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectManagerUserInfo item = getItem(position);
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_selectproejct_item, null);
        }
        TextView createrText = (TextView) AbViewHolder.get(convertView, R.id.tv_project_name);
        // Matching is by nickname, so every candidate sharing the selected nickname is
        // highlighted, and a null selection highlights none. Both branches set a color so a
        // recycled row never keeps an old highlight.
        if (selectCreater != null && selectCreater.equals(item.getNickName())) {
            createrText.setTextColor(context.getResources().getColor(R.color.common_blue));
        }
        else {
            createrText.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        }
        createrText.setText(item.getNickName());
        return convertView;
    }
}
