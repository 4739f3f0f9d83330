package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Member drop-down that can start with an extra "no limit" row, which stands for no member at all.
 */
public class MemberDropDownAdapter extends BaseAdapter {

    private Context context;

    private List<? extends UserInfo> list = new ArrayList<>();

    private boolean hasDefault;

    private int checkItemPosition = 0;

    public MemberDropDownAdapter(Context context) {
        this.context = context;
    }

    /**
     * Turning the leading row on or off shifts every member by one position. checkItemPosition is
     * not moved along with it.
     */
    public void setHasDefault(boolean hasDefault) {
        this.hasDefault = hasDefault;
        notifyDataSetChanged();
    }

    /**
     * Replacing the list resets the selection to row 0, which is the "no limit" row when
     * hasDefault is set.
     */
    public void setList(List<? extends UserInfo> list) {
        this.list = list;
        checkItemPosition = 0;
        notifyDataSetChanged();
    }

    public int getCheckItemPosition() {
        return checkItemPosition;
    }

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
        // Example: 3 members with the default row give 4 rows, and positions 1 to 3 map to list
        // indexes 0 to 2.
        return hasDefault ? list.size() + 1 : list.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        if (hasDefault) {
            // Position 0 yields null for the default row, and getView relies on that null to show
            // no_limit. Entries are cast to MemberInfo, so the list must hold MemberInfo objects
            // even though its type says UserInfo.
            return position == 0 ? null : (MemberInfo) list.get(position - 1);
        }
        return (MemberInfo) list.get(position);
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
        MemberInfo memberInfo = getItem(position);
        if (memberInfo == null) {
            text.setText(R.string.no_limit);
        } else if (!RUtils.isEmpty(memberInfo.getRemarkName())) {
            text.setText(memberInfo.getRemarkName());
        } else {
            text.setText(RUtils.filerEmpty(memberInfo.getNickName()));
        }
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
