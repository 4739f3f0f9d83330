/*
 * Shows blocked contacts as swipeable rows with a name, signature text and avatar, and forwards
 * row actions to a BlackContactsAdapterListener. setBlackContactInfos must be called before the
 * list is laid out, because the item count is read straight from that list. A tap asks the
 * listener to display the contact, while a long press or the swiped-out delete button asks it to
 * delete, passing both the contact and the position the row was bound with.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.contacts.Listener.BlackContactsAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public class BlackContactsAdapter extends RecyclerView.Adapter<BlackContactsAdapter.MyViewHolder>{
    private Context context;

    private ArrayList<BlackContactInfo> blackContactInfos;
    private BlackContactsAdapterListener blackContactsAdapterListener;

    public BlackContactsAdapter(Context context){
        this.context = context;
    }

    public void setBlackContactInfos(ArrayList<BlackContactInfo> blackContactInfos) {
        this.blackContactInfos = blackContactInfos;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return blackContactInfos.size();
    }

    @Override
    public BlackContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params are applied while RecyclerView
        // itself attaches the row.
        View v = LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false);
        BlackContactsAdapter.MyViewHolder vh = new BlackContactsAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BlackContactsAdapter.MyViewHolder holder, final int position) {
        // The cast requires friend_item's root view to be a SwipeHorizontalMenuLayout, or binding
        // throws ClassCastException.
        final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) holder.itemView;
        holder.tv_name.setText(blackContactInfos.get(position).getNickName());
        holder.tv_signer.setText(blackContactInfos.get(position).getSignText());
        RUtils.setSmallHead(holder.img_head,blackContactInfos.get(position).getFaceImage());
        // Listeners are set again on each bind, and each one uses the final position captured
        // here, so it acts on the item at that bound position.
        holder.llt_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(blackContactsAdapterListener != null){
                    blackContactsAdapterListener.onDisplayBlackContactsInfoListener(blackContactInfos.get(position));
                }
            }
        });

        holder.llt_friend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(blackContactsAdapterListener != null){
                    blackContactsAdapterListener.onDeleteBlackContactsListener(blackContactInfos.get(position),position);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same touch.
                return true;
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(blackContactsAdapterListener != null){
                    // The swipe menu is closed before the delete request, and only when a listener
                    // exists, so with no listener the menu stays open.
                    itemView.smoothCloseMenu();
                    blackContactsAdapterListener.onDeleteBlackContactsListener(blackContactInfos.get(position),position);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name,tv_signer,tv_delete;
        public RelativeLayout llt_friend;
        public ImageView img_head;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_signer = (TextView) itemView.findViewById(R.id.signer);
            tv_delete = (TextView) itemView.findViewById(R.id.btn_delete);
            llt_friend = (RelativeLayout) itemView.findViewById(R.id.llt_frind);
            img_head = (ImageView) itemView.findViewById(R.id.head);
        }
    }

    public void setFriendAdapterListener(BlackContactsAdapterListener blackContactsAdapterListener){
        this.blackContactsAdapterListener = blackContactsAdapterListener;
    }
}
