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

/**
 * Single-choice drop-down over plain strings. The checked row is drawn red on the check
 * background, and every other row is black on white.
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private Context context;

    private List<String> list;

    /**
     * The first row starts out checked.
     */
    private int checkItemPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public int getCheckItemPosition() {
        return checkItemPosition;
    }

    /**
     * Returns false and skips the redraw when the position is already checked, so callers can tell
     * whether the choice changed. A position with no row leaves every row unhighlighted.
     */
    public boolean setCheckItem(int position) {
        if (checkItemPosition == position) {
            return false;
        }
        checkItemPosition = position;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows come back with their old colors, so both branches below must set the
            // text color and the background.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down, null);
        }
        TextView text = AbViewHolder.get(convertView, R.id.text);
        text.setText(getItem(position));
        if (checkItemPosition == position) {
            text.setTextColor(context.getResources().getColor(R.color.red));
            text.setBackgroundResource(R.color.check_bg);
        } else {
            text.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            text.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
