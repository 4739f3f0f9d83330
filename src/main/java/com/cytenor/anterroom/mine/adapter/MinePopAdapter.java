/*
 * Feeds a popup menu list from MinePopMenu entries, each row showing the entry's text resource
 * and, unless its icon resource is -1, its icon.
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
import com.cytenor.anterroom.mine.widget.MinePopMenu;

import java.util.List;

public class MinePopAdapter extends BaseAdapter{

    private Context context;
    /**
     * Must be set through setMenus before the list asks for a count, because getCount reads its
     * size directly.
     */
    private List<MinePopMenu>  menus;


    public MinePopAdapter(Context context) {
        this.context = context;
    }

    public List<MinePopMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<MinePopMenu> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MinePopMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; only a null convertView is inflated from
        // main_pop_list_item.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.main_pop_list_item,null);
        }
        ImageView icon = AbViewHolder.get(convertView,R.id.icon);
        TextView text = AbViewHolder.get(convertView,R.id.text);
        text.setText(getItem(position).getText_resid());

        // An icon resource of -1 means no icon, so the ImageView is hidden and also detached from
        // the row view.
        if(getItem(position).getIcon_resid() == -1){
            icon.setVisibility(View.GONE);
            ((ViewGroup)convertView).removeView(icon);
        }else{
            icon.setImageResource(getItem(position).getIcon_resid());
        }
        return convertView;
    }
}
