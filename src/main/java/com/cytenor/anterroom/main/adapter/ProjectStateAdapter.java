/*
 * Backs a drop-down list of project states. Position 0 holds an added "all states" entry, followed
 * by the states from setMenus. The row at selectedItem in this combined list gets a check drawable
 * on its right. setMenus must be called before the list is shown, since getCount reads menus
 * without a null check.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.List;

/**
 * 项目状态列表adapter
 */
public class ProjectStateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index into the combined list: 0 is the all-states entry, and k is menus entry k-1.
     */
    public int selectedItem = 0;
    private List<Dictionary> menus;
    private Dictionary allState;
    public ProjectStateAdapter(Context context) {
        this.context = context;
        // The all-states entry uses value -1 and a name taken from resources.
        allState = new Dictionary();
        allState.setValue(-1);
        allState.setName(context.getString(R.string.project_state_all));
    }

    public List<Dictionary> getMenus() {
        return menus;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setMenus(List<Dictionary> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // One more than the menu size for the all-states row. For example, 4 menus give 5 rows.
        return menus.size()+1;
    }

    @Override
    public Dictionary getItem(int position) {
        // Positions past 0 are shifted back by one to index menus.
        return position ==0 ? allState :menus.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.main_text_pop_item,null);
        }
        TextView tv_text = AbViewHolder.get(convertView,R.id.text);
        tv_text.setText(getItem(position).getName());
        // Both branches set the drawables, so a recycled row never keeps a stale check mark.
        if(position == selectedItem){
            tv_text.setCompoundDrawablesWithIntrinsicBounds(null,null
                    ,context.getResources().getDrawable(R.mipmap.drop_down_checked),null);
        }else{
            tv_text.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        return convertView;
    }
}
