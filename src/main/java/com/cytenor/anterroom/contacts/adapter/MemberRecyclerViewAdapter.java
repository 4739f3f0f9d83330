/*
 * Backs a RecyclerView for picking friends to add as members, with an optional header view at
 * position 0 that shifts every friend down by one. Each bound row shows a head image, a name and a
 * checkbox. The checkbox state comes from existing membership in subProjectInfo or from
 * selectFriendList. The checkbox listener reports only changes made while the box is enabled, so
 * binding disables the box around every programmatic setChecked to keep it from reaching
 * selectAddMemberListener. A user change calls the listener with the adapter position and then
 * rebinds every row.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class MemberRecyclerViewAdapter extends RecyclerView.Adapter<MemberRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Rows to show; getItemCount dereferences it, so set it before the RecyclerView asks for the
     * count.
     */
    private ArrayList<FriendInfo> friendInfos;
    /**
     * Read when binding any row whose checkbox is enabled; contains relies on FriendInfo equality.
     */
    private ArrayList<FriendInfo> selectFriendList;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    private View mHeaderView;
    private SelectAddMemberListener selectAddMemberListener;
    /**
     * When set, friends already in this group are shown checked and locked.
     */
    private SubProjectInfo subProjectInfo;

    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener) {
        this.selectAddMemberListener = selectAddMemberListener;
    }

    public SubProjectInfo getSubProjectInfo() {
        return subProjectInfo;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    public MemberRecyclerViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row appeared at 0, since every friend position has just
        // moved down by one.
        notifyItemInserted(0);
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    public void setSelectFriendList(ArrayList<FriendInfo> selectFriendList) {
        this.selectFriendList = selectFriendList;
    }


    @Override
    public int getItemCount() {
        return mHeaderView != null ? friendInfos.size() + 1 : friendInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Converts an adapter position to a friend: with a header, position 3 maps to friendInfos
     * index 2, and the header itself gives null.
     */
    public FriendInfo getItem(int position) {

        if (mHeaderView == null) {
            return friendInfos.get(position);
        } else if (position > 0) {
            return friendInfos.get(position - 1);
        }

        return null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlt_select_member;
        ImageView headImage;
        TextView nameText;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(R.id.member_head);
            nameText = (TextView) itemView.findViewById(R.id.member_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.member_checkbox);
            rlt_select_member = (RelativeLayout) itemView.findViewById(R.id.rlt_select_member);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder;

        // The header reuses the supplied view; the ViewHolder's lookups find nothing there unless
        // the header has those ids, and onBindViewHolder returns early for it.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView);

            return holder;
        }

        View itemView = inflater.inflate(R.layout.add_member_item, parent, false);
        holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;

        if (getItemCount() == 0)
            return;
        FriendInfo friendInfo = getItem(position);

        RUtils.setSmallHead(holder.headImage, friendInfo.getFaceImage());

        String nickName = friendInfo.getNickName();
        String remarkName = friendInfo.getRemarkName();
        if (!Util.isEmpty(remarkName)) {
            holder.nameText.setText(remarkName);
        } else if (!Util.isEmpty(nickName)) {
            holder.nameText.setText(nickName);
        } else {
            holder.nameText.setText("");
        }
        // Set before any setChecked below, so a recycled holder's old listener cannot fire for
        // this row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.checkBox.isEnabled()) {
                    if (selectAddMemberListener != null) {
                        // Passes the position captured at bind time, which still includes the
                        // header offset when a header is present.
                        selectAddMemberListener.SelectAddMemberListener(position);
                        // Rebinds all rows so each checkbox is read again from membership and
                        // selectFriendList.
                        notifyDataSetChanged();

                    }
                }
            }
        });
        holder.rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isEnabled()) {
                    // A row tap toggles the checkbox, which goes through the same listener; locked
                    // rows ignore taps.
                    holder.checkBox.performClick();
                }
            }
        });

        if(subProjectInfo!=null){
            MemberInfo userFromGroup =  GlobalData.getInstace().getUserFromGroupByUserId(friendInfo.getContactId(),subProjectInfo);
            if(userFromGroup!=null){
                // Already a member: disabling first keeps setChecked(true) silent and leaves the
                // box locked.
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(true);
            }else{
                // Not a member: the box is cleared while disabled, then enabled so the selection
                // list decides below.
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }

        }
        /*
        如果checkBox可用，根据选择列表显示成员选择
         */
        if (holder.checkBox.isEnabled()) {
            // Disabled only while setChecked runs, then enabled again, so restoring the saved
            // selection never calls the listener.
            holder.checkBox.setEnabled(false);
            if (selectFriendList.contains(friendInfo)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setEnabled(true);
        }
    }
}
