/*
 * Shows a list of phase type names, one string per row, in the name view of
 * project_phase_type_item.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;

import java.util.List;

public class ProjectPhaseTypeAdapter extends BaseAdapter {
    /**
     * Must be set before the adapter is attached, since getCount and getItem read it without a
     * null check.
     */
    private List<String> phaseTypes;
    private Context context;

    public ProjectPhaseTypeAdapter(Context context) {
        this.context = context;
    }

    public List<String> getPhaseTypes() {
        return phaseTypes;
    }

    public void setPhaseTypes(List<String> phaseTypes) {
        this.phaseTypes = phaseTypes;
    }

    @Override
    public int getCount() {
        return phaseTypes.size();
    }

    @Override
    public String getItem(int position) {
        return phaseTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are kept as they are, and only their text is replaced.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.project_phase_type_item,null);
        }

        String typename = getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.name);
        tv_name.setText(typename);
        return convertView;
    }
}
