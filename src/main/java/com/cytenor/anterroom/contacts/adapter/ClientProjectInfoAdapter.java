/*
 * Shows each map in the list as one label and value row, with an edit arrow that appears when
 * canModify is set, except on the ID number row.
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
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.HashMap;
import java.util.List;

public class ClientProjectInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read during binding, so a change shows only on rows bound afterwards.
     */
    public boolean canModify = false;

    public List<HashMap<String, String>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String, String>> maps) {
        this.maps = maps;
    }

    private List<HashMap<String, String>> maps;

    public ClientProjectInfoAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public HashMap getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,R.layout.lv_groupinfo_item,null);
        }

        TextView name = (TextView) AbViewHolder.get(convertView,R.id.groupinfo_name);
        TextView value = (TextView) AbViewHolder.get(convertView,R.id.groupinfo_value);
        ImageView go = AbViewHolder.get(convertView,R.id.imageView2);
        // Hidden first because a recycled row may still show the arrow from its previous item.
        go.setVisibility(View.GONE);
        // Each key overwrites the row's texts, so a map with several entries shows only the last
        // key in HashMap iteration order.
        for (Object key : getItem(position).keySet()){
             name.setText((String) key);
             value.setText(RUtils.filerEmpty((String) getItem(position).get(key)));
             if(canModify){
                 // The ID number row never gets the arrow, even when rows can be modified.
                 if(!key.equals(context.getString(R.string.project_idnumber))){
                     go.setVisibility(View.VISIBLE);
                 }
             }
        }
        return convertView;
    }
}
