/*
 * Lists register types from a Dictionary list, one row per entry, and draws the row whose value
 * equals the chosen type in blue and the others in dark gray.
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

public class SelectRegisterTypeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Dictionary> stateList;
    private int selectState;

    /**
     * The value is only stored; rows pick it up the next time getView runs, because this method
     * does not request a redraw.
     */
    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public SelectRegisterTypeAdapter(Context context, ArrayList<Dictionary> stateList)
    {
        this.context = context;
        this.stateList = stateList;
    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public Dictionary getItem(int position) {

        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Dictionary state = getItem(position);
        // A row is inflated only when no recycled view is given, and both text and color are reset
        // on each call, so a reused row drops its previous highlight.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.firstpage_selectproejct_item,null);
        }
        TextView stateName = AbViewHolder.get(convertView,R.id.tv_project_name);

        if(selectState != 0 && selectState == state.getValue())
            stateName.setTextColor(context.getResources().getColor(R.color.common_blue));
        else
            stateName.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        stateName.setText(state.getName());
        return convertView;
    }
}
