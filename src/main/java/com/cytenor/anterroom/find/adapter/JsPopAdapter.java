/*
 * Shows a list of Menu entries as rows with an icon and a title; each icon is loaded through Glide
 * from the menu's image value. The entries are supplied through setMenus, and until then the count
 * is zero.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.bumptech.glide.Glide;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.container.Menu;

import java.util.List;

/**
 * 网页定义的弹出菜单
 */
public class JsPopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setMenus is called, and getCount treats null as empty. setMenus does not notify
     * the list, so a refresh is up to the caller.
     */
    private List<Menu> menus;

    public JsPopAdapter(Context context) {
        this.context = context;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Menu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row view passed back by the list is reused; only a new row is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.js_pop_item, null);
        }
        ImageView icon = AbViewHolder.get(convertView, R.id.icon);
        TextView text = AbViewHolder.get(convertView, R.id.text);
        Menu menu = getItem(position);
        text.setText(menu.getTitle());
        // Glide loads the image asynchronously into the reused ImageView and is tied to the
        // adapter's context.
        Glide.with(context).load(menu.getImage()).into(icon);
        return convertView;
    }
}
