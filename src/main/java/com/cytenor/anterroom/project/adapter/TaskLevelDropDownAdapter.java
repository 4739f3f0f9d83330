/*
 * A drop-down of task levels with an extra first row for "no limit". It keeps a multi-selection in
 * which row 0 and the level rows exclude each other. setCheckItem updates the chosen rows, sets
 * needRefresh and redraws; callers read getCheckItemPosition and clear the flag through
 * setNeedRefresh. Positions are adapter rows, so list entry i is row i + 1.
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
import com.cytenor.anterroom.common.data.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class TaskLevelDropDownAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<Dictionary> list = new ArrayList<>();

    /**
     * Never empty: it holds either only 0 or one or more level rows.
     */
    private List<Integer> checkItemPosition = new ArrayList<>();

    private boolean needRefresh;

    public TaskLevelDropDownAdapter(Context context) {
        this.context = context;
        // Starts with "no limit" chosen.
        checkItemPosition.add(0);
    }

    public void setList(ArrayList<Dictionary> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Integer> getCheckItemPosition() {
        return checkItemPosition;
    }

    public void setCheckItem(int position) {
        if (position == 0) {
            // Picking "no limit" when it is already the only choice changes nothing and leaves
            // needRefresh as it was.
            if (checkItemPosition.size() == 1 && checkItemPosition.get(0) == 0) {
                return;
            }
            checkItemPosition.clear();
            checkItemPosition.add(0);
        } else {
            // Integer.valueOf makes remove take an object rather than an index.
            checkItemPosition.remove(Integer.valueOf(0));
            if (checkItemPosition.contains(position)) {
                checkItemPosition.remove(Integer.valueOf(position));
            } else {
                checkItemPosition.add(position);
            }
            // Deselecting the last level falls back to "no limit"; e.g. {2}, then tapping 2, gives
            // {0}.
            if (checkItemPosition.isEmpty()) {
                checkItemPosition.add(0);
            }
        }
        needRefresh = true;
        notifyDataSetChanged();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public int getCount() {
        // One extra row for "no limit" at position 0.
        return list.size() + 1;
    }

    @Override
    public Dictionary getItem(int position) {
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down, null);
        }
        TextView text = AbViewHolder.get(convertView, R.id.text);
        Dictionary dictionary = getItem(position);
        if (dictionary == null) {
            text.setText(R.string.no_limit);
        } else {
            text.setText(dictionary.getName());
        }
        if (checkItemPosition.contains(position)) {
            text.setTextColor(context.getResources().getColor(R.color.red));
            text.setBackgroundResource(R.color.check_bg);
        } else {
            text.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            text.setBackgroundResource(R.color.white);
        }
        return convertView;
    }
}
