/*
 * Shows a list of friends, each with an avatar, a display name and a checkbox, and remembers which
 * positions are checked. getView binds every row and sends both checkbox changes and row taps
 * through one path that records the new state in checkedStates and reports the position to
 * SelectAddMemberListener. addRes appends to the list and updateRes replaces its contents, each
 * refreshing the view.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class ProjectAddMemberAdapter extends BaseAdapter {


    private ArrayList<FriendInfo> friendInfos;
    private LayoutInflater inflater;

    private SelectAddMemberListener selectAddMemberListener;

    /**
     * Checked flags keyed by row position, where unset positions read as false; neither addRes nor
     * updateRes changes them.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public void SetSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener)
    {
        this.selectAddMemberListener = selectAddMemberListener;
    }

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, so addRes and
     * updateRes modify the caller's list.
     */
    public ProjectAddMemberAdapter(Context con, ArrayList<FriendInfo> reslist) {
        //list非空
        if (reslist != null) {
            this.friendInfos = reslist;
        } else {
            this.friendInfos = new ArrayList<FriendInfo>();
        }

        inflater = LayoutInflater.from(con);
    }

    public void addRes(ArrayList<FriendInfo> res) {
        if (res != null) {
            friendInfos.addAll(res);
            notifyDataSetChanged();
        }
    }

    public void updateRes(ArrayList<FriendInfo> res) {
        if (res != null) {
            friendInfos.clear();
            friendInfos.addAll(res);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return friendInfos != null ? friendInfos.size() : 0;
    }

    @Override
    public FriendInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_member_item, parent, false);
        }
        RelativeLayout rlt_select_member = AbViewHolder.get(convertView, R.id.rlt_select_member);
        ImageView headImage = AbViewHolder.get(convertView,R.id.member_head);
        TextView nameText = AbViewHolder.get(convertView,R.id.member_name);
        final CheckBox checkBox = AbViewHolder.get(convertView,R.id.member_checkbox);
        RUtils.setSmallHead(headImage, friendInfos.get(position).getFaceImage());
        String nickName = friendInfos.get(position).getNickName();
        String remarkName = friendInfos.get(position).getRemarkName();
        // The remark name wins over the nickname; with neither, the text is cleared so a recycled
        // row shows no stale name.
        if (!Util.isEmpty(remarkName))
            nameText.setText(remarkName);
        else if (!Util.isEmpty(nickName))
            nameText.setText(nickName);
        else
            nameText.setText("");

        // The old listener is detached first so that setChecked on a recycled view does not fire
        // it and write this row's state under the previous row's position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedStates.get(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(position, isChecked);
                // Called on every toggle with no null check, so the listener must be set before
                // the user interacts with a row.
                selectAddMemberListener.SelectAddMemberListener(position);
            }
        });

        rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps go through performClick, which toggles the box and so takes the same
                // listener path as a direct tap.
                checkBox.performClick();
            }
        });

        return convertView;
    }
}
