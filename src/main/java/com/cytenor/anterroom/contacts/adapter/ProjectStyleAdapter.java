/*
 * Shows project style dictionary entries as a list with one name per row. The list comes from
 * setProjectStyles, and getCount indexes it without a null check, so it must be set before the
 * adapter is attached.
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
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.ArrayList;

public class ProjectStyleAdapter extends BaseAdapter {
    private ArrayList<Dictionary> projectStyles;
    public Context context;


    public ProjectStyleAdapter(Context context) {
        this.context = context;
    }
    public ArrayList<Dictionary> getProjectStyles() {
        return projectStyles;
    }

    public void setProjectStyles(ArrayList<Dictionary> projectStyles) {
        this.projectStyles = projectStyles;
    }

    @Override
    public int getCount() {
        return projectStyles.size();
    }

    @Override
    public Dictionary getItem(int position) {
        return projectStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so a selection should be read through getItem(position).
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_style_item, null);
        }
        // Only the entry's name is shown; its value is not displayed and is available to callers
        // through getItem.
        Dictionary dictionary = getItem(position);
        TextView tv_name = (TextView) AbViewHolder.get(convertView, R.id.name);

        String remarkname = dictionary.getName();
        tv_name.setText(remarkname);


        return convertView;
    }
}
