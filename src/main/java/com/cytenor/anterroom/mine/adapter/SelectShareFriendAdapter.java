/*
 * Shows the entries of a share list in a RecyclerView and passes a tapped row to a listener. The
 * owner sets the list with setFileShareInfos, and sets the listener and share_way before rows are
 * tapped. onBindViewHolder fills each row from GlobalData: a friend entry is looked up among all
 * users, and a project group entry is looked up among project groups. The click handler sends the
 * row's bound position, not the entry itself, to selectAppShare or selectWXShare, depending on
 * share_way. Callers turn that position back into an entry with getItem.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectShareFriendAdapter extends RecyclerView.Adapter<SelectShareFriendAdapter.MyViewHolder>{
    private LayoutInflater inflater;
    private ArrayList<FileShareInfo> fileShareInfos;
    private OnClickSelectItemListener onClickSelectItemListener;
    /**
     * Read when a row is clicked, not when it is bound, so changing it also affects rows already
     * on screen. Any value other than 1 or 2 makes a tap do nothing.
     */
    public int share_way;//1：app分享 2：微信分享
    public void setOnClickSelectItemListener(OnClickSelectItemListener onClickSelectItemListener){
        this.onClickSelectItemListener=onClickSelectItemListener;
    }

    public SelectShareFriendAdapter(Context context){
        this.inflater=LayoutInflater.from(context);
    }

    public ArrayList<FileShareInfo> getFileShareInfos() {
        return fileShareInfos;
    }

    public void setFileShareInfos(ArrayList<FileShareInfo> fileShareInfos) {
        this.fileShareInfos = fileShareInfos;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so the adapter can be attached before the data arrives.
        return fileShareInfos != null ? fileShareInfos.size() : 0;
    }

    public FileShareInfo getItem(int position) {
        // Has no null or range check, so the list must already be set and position must be in
        // 0..size-1.
        return fileShareInfos.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params,
        // while RecyclerView adds the view itself.
        View itemView = inflater.inflate(R.layout.select_share_friend_item,parent,false);
        MyViewHolder holder=new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        FileShareInfo fileShareInfo=fileShareInfos.get(position);
        if (fileShareInfo.getShareTargetType()==Constant.SHARE_TO_FRIEND){//好友分享
            // The friend's id is looked up in GlobalData's full user list. The row shows that
            // user's remark name and face image.
            UserInfo userInfo= GlobalData.getInstace().getUserFromAllByUserId(fileShareInfo.getShareTargetId());
            holder.share_friend_name.setText(userInfo.getRemarkName());
            RUtils.setSmallHead(holder.share_friend_icon,userInfo.getFaceImage());
        }
        else if (fileShareInfo.getShareTargetType()==Constant.SHARE_TO_PROJECT_GROUP){
            GroupInfo groupInfo=GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
            holder.share_friend_name.setText(groupInfo.getName());
            // Project groups get a fixed project icon instead of a downloaded image.
            holder.share_friend_icon.setImageResource(R.mipmap.show_project);
        }
        // A new click listener is set on every bind and replaces the one from the holder's earlier
        // use. It keeps the position passed to this bind.
        holder.share_friend_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When share_way is 1, the tap goes to selectAppShare, but only if a listener has
                // been registered.
                if (share_way==1){
                    if (onClickSelectItemListener!=null){
                        onClickSelectItemListener.selectAppShare(position);
                    }
                }else if (share_way==2){
                   onClickSelectItemListener.selectWXShare(position);
                }
            }
        });
    }

    /**
     * Finds the row container, icon and name views once, so binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout share_friend_llt;
        ImageView share_friend_icon;
        TextView share_friend_name;
        public MyViewHolder(View itemView){
            super(itemView);
            share_friend_llt= (LinearLayout) itemView.findViewById(R.id.share_friend_llt);
            share_friend_icon= (ImageView) itemView.findViewById(R.id.share_icon);
            share_friend_name= (TextView) itemView.findViewById(R.id.share_name);
        }
    }
    /**
     * Both methods receive the adapter position of the tapped row. Which one is called depends on
     * share_way.
     */
    public interface OnClickSelectItemListener {
        void selectAppShare(int position);
        void selectWXShare(int position);
    }
}
