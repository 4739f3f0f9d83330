/*
 * RecyclerView adapter for the friend list, where each row sits inside a swipe-to-reveal menu.
 * Rows show the remark name, signature and head image. A tap asks the listener to display the
 * friend, and the revealed delete button closes the menu and then asks the listener to delete that
 * friend. setFriendInfos must be called before the view counts items.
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
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public class FriendRecycleAdapter extends RecyclerView.Adapter<FriendRecycleAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<FriendInfo> friendInfos;
    private FriendAdapterListener friendAdapterListener;

    public FriendRecycleAdapter(Context context)
    {
        this.context = context;
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }


    @Override
    public long getItemId(int position){
        // Every item reports id 0.
        return 0;
    }




    @Override
    public int getItemCount() {
        return friendInfos.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, which RecyclerView does itself.
        View v = LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // The cast requires friend_item's root to be a SwipeHorizontalMenuLayout; any other root
        // throws ClassCastException here.
        final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) viewHolder.itemView;
        viewHolder.tv_name.setText(friendInfos.get(position).getRemarkName());
        viewHolder.tv_signer.setText(friendInfos.get(position).getSignText());
        RUtils.setSmallHead(viewHolder.img_head, friendInfos.get(position).getFaceImage());

        viewHolder.llt_friend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(friendAdapterListener != null)
                {
                    friendAdapterListener.onDisplayFriendInfoListener(friendInfos.get(position));
                }
            }
        });
        // Returning false leaves the long press unconsumed.
        viewHolder.llt_friend.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return false;
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The menu is closed before the delete callback, and only when a listener exists.
                // The position passed is the one captured when the row was bound.
                if(friendAdapterListener != null)
                {
                    itemView.smoothCloseMenu();
                    friendAdapterListener.onDeleteFriendListener(friendInfos.get(position), position);
                }
            }
        });
    }




    /**
     * Looks up each child view once, when the holder is created, so later binds only set values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_name;
        public TextView tv_delete;
        public TextView tv_signer;
        public RelativeLayout llt_friend;
        public ImageView img_head;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_signer = (TextView) itemView.findViewById(R.id.signer);
            tv_delete = (TextView) itemView.findViewById(R.id.btn_delete);
            llt_friend = (RelativeLayout) itemView.findViewById(R.id.llt_frind);
            img_head = (ImageView) itemView.findViewById(R.id.head);
        }
    }



    public void setFriendAdapterListener(FriendAdapterListener friendAdapterListener) {
        this.friendAdapterListener = friendAdapterListener;
    }
}
