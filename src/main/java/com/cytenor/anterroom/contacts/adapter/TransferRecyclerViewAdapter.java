/*
 * Recycler version of the member picker for a flat list of friends. It holds the list, inflates
 * add_member_item rows and shows each friend's avatar and name. Checked friends are kept in a set,
 * so the checkbox state follows the data rather than the recycled row. Check changes are reported
 * to the SelectMemberExpandListener when one is set, and addRes and updateRes change the list and
 * redraw it.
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
import com.cytenor.anterroom.contacts.Listener.SelectMemberExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TransferRecyclerViewAdapter extends RecyclerView.Adapter<TransferRecyclerViewAdapter.ViewHolder>  {
    private LayoutInflater inflater;


    private ArrayList<FriendInfo> friendInfos;
    private SelectMemberExpandListener selectMemberExpandListener;
    /**
     * Selection lives here, keyed by FriendInfo's equals and hashCode, and neither addRes nor
     * updateRes clears it.
     */
    private Set<FriendInfo> checkedInfos = new HashSet<>();

    public void setSelectMemberExpandListener(SelectMemberExpandListener selectMemberExpandListener) {
        this.selectMemberExpandListener = selectMemberExpandListener;
    }

    public TransferRecyclerViewAdapter(Context context, ArrayList<FriendInfo> friendInfos) {
        //data is passed into the constructor
        if (friendInfos != null) {
            // The caller's list is kept by reference, so addRes and updateRes also change it. A
            // null list becomes an empty one, so those methods and getItemCount can rely on a
            // non-null list.
            this.friendInfos = friendInfos;
        } else {
            this.friendInfos = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Ignores null; otherwise appends the data and redraws the whole list, so adding two friends
     * to three gives five rows.
     */
    public void addRes(ArrayList<FriendInfo> data) {
        if(data != null) {
            this.friendInfos.addAll(data);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the contents in place rather than swapping the reference; null leaves both the list
     * and the selection as they are.
     */
    public void updateRes(ArrayList<FriendInfo> data) {
        if(data != null) {
            this.friendInfos.clear();
            this.friendInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return friendInfos != null?friendInfos.size():0;
    }

    public FriendInfo getItem(int position){ return friendInfos.get(position); }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView  = inflater.inflate(R.layout.add_member_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;

    }

    // binds the data to the views in each cell
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RUtils.setSmallHead(holder.headImage, friendInfos.get(position).getFaceImage());
        String nickName = friendInfos.get(position).getNickName();
        String remarkName = friendInfos.get(position).getRemarkName();
        // The name uses the remark name, then the nickname, then empty text, so a recycled row
        // never keeps another friend's name.
        if(!Util.isEmpty(remarkName))
            holder.nameText.setText(remarkName);
        else if(!Util.isEmpty(nickName))
            holder.nameText.setText(nickName);
        else
            holder.nameText.setText("");

        // Detaching the listener before setChecked keeps the restore from firing a stale listener
        // that would change checkedInfos for the row's previous friend.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedInfos.contains(friendInfos.get(position)));
        // When it fires, the listener reads the friend at the bound position, adds or removes it,
        // and then notifies the callback.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    checkedInfos.add(friendInfos.get(position));
                else
                    checkedInfos.remove(friendInfos.get(position));
                if(selectMemberExpandListener != null)
                    selectMemberExpandListener.onSelectMemberListener(friendInfos.get(position));
            }
        });

        holder.rlt_select_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps delegate to the checkbox, so the check listener above runs for them
                // too; unlike the expandable adapter, no enabled check is made.
                holder.checkBox.performClick();
            }
        });

    }
    // caches references to the view for each cell
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView headImage;
        TextView nameText;
        CheckBox checkBox;
        RelativeLayout rlt_select_member;
        /**
         * Looks up the four views once per created holder, so binding does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.member_head);
            nameText = (TextView) itemView.findViewById(R.id.member_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.member_checkbox);
            rlt_select_member=(RelativeLayout)itemView.findViewById(R.id.rlt_select_member);
        }
    }

}
