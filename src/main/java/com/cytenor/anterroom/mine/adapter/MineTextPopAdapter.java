/*
 * Feeds a text popup menu from MinePopMenu entries, marking the selected entry on its text view.
 * An icon is shown only for entries whose icon resource is not -1. Because rows are recycled, the
 * icon view is detached and reattached as the bound entry changes.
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

public class MineTextPopAdapter extends BaseAdapter{

    private Context context;
    private List<MinePopMenu>  menus;

    public MineTextPopAdapter(Context context) {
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
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_text_pop_item,null);
        }
        ImageView icon = AbViewHolder.get(convertView,R.id.icon);
        TextView text = AbViewHolder.get(convertView,R.id.text);
        text.setText(getItem(position).getText_resid());

        // Selection is set in both directions so a recycled row does not keep the previous entry's
        // state.
        if(getItem(position).isSelected()){
            text.setSelected(true);
        }else{
            text.setSelected(false);
        }
        if(getItem(position).getIcon_resid() == -1) {
            icon.setVisibility(View.GONE);
            // Before detaching, the icon's index within the row is saved in its tag; if the icon
            // is already detached, the earlier saved index is kept. For example, an icon at index
            // 0 is tagged 0 and then removed.
            if (icon.getParent() != null) {
                icon.setTag(((ViewGroup) convertView).indexOfChild(icon));
            }
            ((ViewGroup) convertView).removeView(icon);
        }
        else {
            // A detached icon is put back at the index saved in its tag, for example 0 from the
            // case above, before it is shown again.
            if (icon.getParent() == null) {
                ((ViewGroup) convertView).addView(icon, (Integer) icon.getTag());
            }
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(getItem(position).getIcon_resid());
        }
        return convertView;
    }
}
