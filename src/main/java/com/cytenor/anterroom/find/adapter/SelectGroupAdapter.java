/*
 * Lists groups as rows with a group icon, the group name and a checkbox that is visible only in
 * MULTIPLE mode. A row click is forwarded to the checkbox. The checked listener asks
 * SelectGroupItemListener to select the position and then redraws the list. Each bind rebuilds the
 * checked state by matching the group's TX group id against the caller's selectGroupInfos.
 * Checking a box while nine entries are already selected is refused with a tip.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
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
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;

import java.util.ArrayList;

public class SelectGroupAdapter extends BaseAdapter {
    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;
    /**
     * SINGLE or MULTIPLE; it decides only whether the checkbox is visible.
     */
    public int btnType;
    private LayoutInflater inflater;
    private ArrayList<GroupInfo> groupInfos;
    /**
     * Caller-owned list of selected entries. It must be set before rows are bound or checked,
     * because getView and the listener read its contents and size.
     */
    private ArrayList<RecommendCommonInfo> selectGroupInfos;
    private SelectGroupItemListener selectGroupItemListener;
    private Context context;

    public SelectGroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ArrayList<RecommendCommonInfo> getSelectGroupInfos() {
        return selectGroupInfos;
    }

    public void setSelectGroupInfos(ArrayList<RecommendCommonInfo> selectGroupInfos) {
        this.selectGroupInfos = selectGroupInfos;
    }

    public SelectGroupItemListener getSelectGroupItemListener() {
        return selectGroupItemListener;
    }

    public void setSelectGroupItemListener(SelectGroupItemListener selectGroupItemListener) {
        this.selectGroupItemListener = selectGroupItemListener;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Unlike getItem, this reports zero rows when no list has been set.
     */
    @Override
    public int getCount() {
        return (groupInfos != null ? groupInfos.size() : 0);
    }

    @Override
    public GroupInfo getItem(int position) {
        return groupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return groupInfos.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupInfo groupInfo = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.contacts_search_member_item, parent, false);
        }
        ImageView groupHeadImage = AbViewHolder.get(convertView, R.id.head);
        TextView groupNameText = AbViewHolder.get(convertView, R.id.member_name);
        final RelativeLayout rlt_select_member = AbViewHolder.get(convertView, R.id.rlt_member);
        final CheckBox checkBox = AbViewHolder.get(convertView, R.id.member_checkbox);
        groupHeadImage.setImageResource(R.mipmap.group_chat_icon);
        groupNameText.setText(groupInfo.getName());
        if (btnType == MULTIPLE){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A disabled box means the change was made by code, so it is ignored here. The
                // nine-entry limit applies whatever btnType is.
                if (checkBox.isEnabled()) {
                        if (selectGroupInfos.size() >= 9 && isChecked) {
                            NewShareWhereAdapter.exceedNightTip(context);
                            checkBox.setEnabled(false);
                            // Done while disabled so that this uncheck does not come back through
                            // the listener.
                            checkBox.setChecked(false);
                            checkBox.setEnabled(true);
                        }else {
                            if (selectGroupItemListener != null) {
                                selectGroupItemListener.selectGroup(position);
                                // Redraws the visible rows so their checkboxes are re-synced from
                                // selectGroupInfos after the listener has acted. This runs only
                                // when a listener is set.
                                notifyDataSetChanged();
                            }
                        }
                }
            }
        });
        rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isEnabled()) {
                    // Toggling the checkbox routes the row click through the checked listener
                    // above.
                    checkBox.performClick();
                }
            }
        });
        // Disabled while syncing the checked state so the listener ignores the change
        if (checkBox.isEnabled()) {
            checkBox.setEnabled(false);
            // Recycled rows keep the previous group's checked state, so it is recomputed from this
            // group's TX group id.
            if (isContain(groupInfo.getTXGroupId(), selectGroupInfos)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setEnabled(true);
        }
        return convertView;
    }

    /**
     * Returns true at the first entry whose TX id equals txId, and false for an empty list.
     */
    public boolean isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos) {
        boolean isAdd = false;
        for (RecommendCommonInfo friendInfo : friendInfos) {
            if (friendInfo.getTxId().equals(txId)) {
                isAdd = true;
                return isAdd;
            } else {
                isAdd = false;
            }
        }
        return isAdd;
    }

    public interface SelectGroupItemListener {
        void  selectGroup(int position);
    }

}
