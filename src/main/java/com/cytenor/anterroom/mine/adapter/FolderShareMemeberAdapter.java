/*
 * Shows the members a folder is shared with, one row per FileShareInfo, each with the target's
 * name, icon and share-mode label. For each row, onBindViewHolder looks the target up in
 * GlobalData by its id, using the share target type to choose between the user list and the
 * project groups. It maps the numeric share mode to a string resource. Row taps are passed back
 * through OnClickShareItemListener with the bound FileShareInfo.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class FolderShareMemeberAdapter extends RecyclerView.Adapter<FolderShareMemeberAdapter.MyViewHolder>{

    private Context context;
    /**
     * Held by reference from setFileShareInfos; a null list counts as zero rows.
     */
    private List<FileShareInfo> fileShareInfos;

    public void setOnClickShareItemListener(OnClickShareItemListener onClickShareItemListener) {
        this.onClickShareItemListener = onClickShareItemListener;
    }

    /**
     * Callback for a tap on a member row; it receives the FileShareInfo that row was bound to.
     */
    public interface OnClickShareItemListener{
        void onItemClick(FileShareInfo fileShareInfo);
    }

    private OnClickShareItemListener onClickShareItemListener;

    public List<FileShareInfo> getFileShareInfos() {
        return fileShareInfos;
    }

    public void setFileShareInfos(List<FileShareInfo> fileShareInfos) {
        // Only swaps the reference; the caller has to notify the adapter for the rows to change.
        this.fileShareInfos = fileShareInfos;
    }

    public FolderShareMemeberAdapter(Context context){
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.folder_share_member_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        // position indexes fileShareInfos directly, since this list has no header rows.
        final FileShareInfo fileShareInfo = fileShareInfos.get(position);
        // Friends get their remark name and small head image; project groups get the group name
        // and a fixed project icon.
        if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND){
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(fileShareInfo.getShareTargetId());
            holder.member_name.setText(userInfo.getRemarkName());
            RUtils.setSmallHead(holder.member_icon,userInfo.getFaceImage());
        }else if(fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP){
            GroupInfo groupInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
            holder.member_name.setText(groupInfo.getName());
            holder.member_icon.setImageResource(R.mipmap.show_project);
        }

        // Share mode 0, 1 and 2 select the unSetting, only_read and read_write strings.
        if(fileShareInfo.getShareMode() == 0){
            holder.tv_share_mode.setText(R.string.unSetting);
        }else if(fileShareInfo.getShareMode() == 1){
            holder.tv_share_mode.setText(R.string.only_read);
        }else if(fileShareInfo.getShareMode() == 2){
            holder.tv_share_mode.setText(R.string.read_write);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps; while it is null a tap does nothing.
        holder.rlt_folder_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickShareItemListener != null){
                    onClickShareItemListener.onItemClick(fileShareInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileShareInfos != null?fileShareInfos.size():0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView member_icon;
        TextView member_name;
        TextView tv_share_mode;
        RelativeLayout rlt_folder_share;

        /**
         * The four child views are looked up once here and reused each time the holder is rebound.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            member_icon = (ImageView) itemView.findViewById(R.id.member_icon);
            member_name = (TextView) itemView.findViewById(R.id.member_name);
            tv_share_mode = (TextView) itemView.findViewById(R.id.tv_share_mode);
            rlt_folder_share = (RelativeLayout) itemView.findViewById(R.id.rlt_folder_share);
        }
    }
}
