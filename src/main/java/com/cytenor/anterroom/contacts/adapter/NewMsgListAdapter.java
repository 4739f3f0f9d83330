/*
 * Feeds a RecyclerView with notification rows built from NewMsgInfo entries, plus one trailing
 * footer row while firstShow is true. getItemCount and getItemViewType agree on that footer: it is
 * the last position and gets ITEM_TYPE_FOOT, which onCreateViewHolder turns into a
 * MyFootViewHolder, while every other position becomes a MyViewHolder. onBindViewHolder fills each
 * content row with avatar, remark name, time, a body that depends on the type code, and either a
 * picture thumbnail or the title. It also wires taps on both row kinds to the
 * OnItemClickShowModuleInfo callback. setNewMsgInfos must be called before the RecyclerView first
 * asks for a count.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class NewMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 0;
    public static final int ITEM_TYPE_FOOT = 1 ;
    private ArrayList<NewMsgInfo> newMsgInfos;
    private Context context;
    private LayoutInflater inflater;
    /**
     * getItemCount and getItemViewType both read this flag, so changing it changes the count at
     * once, but the RecyclerView only learns of that through a notify call.
     */
    public boolean firstShow = true;
    private View foot_item;
    /**
     * Optional; both click handlers check it for null at tap time, so it may be set after rows are
     * bound.
     */
    private OnItemClickShowModuleInfo onItemClickShowModuleInfo;

    public NewMsgListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFoot_item(View foot_item) {
        this.foot_item = foot_item;
    }

    /**
     * showModuleInfo receives the adapter position of a tapped content row, and showMoreOnClick
     * receives the tapped footer view.
     */
    public interface OnItemClickShowModuleInfo {
        public void showModuleInfo(int position);
        public void showMoreOnClick(View view);
    }

    public void setOnItemClickShowModuleInfo(OnItemClickShowModuleInfo onItemClickShowModuleInfo) {
        this.onItemClickShowModuleInfo = onItemClickShowModuleInfo;
    }

    /**
     * Stored by reference, not copied, so the caller's later edits show up once the adapter is
     * notified.
     */
    public void setNewMsgInfos(ArrayList<NewMsgInfo> newMsgInfos) {
        this.newMsgInfos = newMsgInfos;
    }

    @Override
    public int getItemCount() {
        // With 3 messages and firstShow true this returns 4; a null list throws here.
        if(firstShow){
            return newMsgInfos.size()+1;
        }
        else return newMsgInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a count of 4, position 3 is the footer and positions 0 to 2 are content;
        // when firstShow is false no position is a footer.
        if(firstShow&&position  == getItemCount()-1){
            return ITEM_TYPE_FOOT;
        }
        return ITEM_TYPE_CONTENT;
    }

    public NewMsgInfo getItem(int position) {
        return this.newMsgInfos.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The content layout is inflated up front and replaced for the footer type, so only
        // ITEM_TYPE_CONTENT rows keep it.
        View itemView = inflater.inflate(R.layout.new_msg_list_item, parent, false);
        if(viewType == ITEM_TYPE_CONTENT)
        {
            holder = new MyViewHolder(itemView);
        }else{
            itemView = inflater.inflate(R.layout.new_mgs_foot_item, parent, false);
            holder = new MyFootViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof MyViewHolder){
            final MyViewHolder holder = (MyViewHolder)viewHolder;
            // The position indexes the list directly because the footer, when present, always
            // comes after the last message.
            final NewMsgInfo newMsgInfo = getItem(position);
            RUtils.setSmallHead(holder.mNewMsgHeadImage, newMsgInfo.getFaceImage());
            holder.mNewMsgNameText.setText(newMsgInfo.getRemarkName());
            // The stored date carries an "@Date@" marker that is stripped before parsing, and the
            // number is divided by 1000 before formatting, so "@Date@1234567890000" gives
            // 1234567890. A value that is not a whole number makes Long.parseLong throw.
            String createDate = newMsgInfo.getCreateDate().replace("@Date@","");
            holder.mNewMsgContentTime.setText(DateHelper.GetNewMsgDateStringFormat(Long.parseLong(createDate) / 1000, false));
            // The body shows either text or the "good" image depending on the type code; types
            // outside 1 to 9 change neither view, so a recycled holder keeps whatever the previous
            // row set.
            if(newMsgInfo.getType() == 1){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.confirmed));
            }else if(newMsgInfo.getType() == 2){
                // Type 2 shows only the image and hides the text.
                holder.mNewMsgContentGoodImage.setVisibility(View.VISIBLE);
                holder.mNewMsgContentGoodImage.setImageResource(R.mipmap.good);
                holder.mNewMsgContentText.setVisibility(View.GONE);
            }else if(newMsgInfo.getType() == 3){
                // Types 3 and 4 render user text through EmojiUtil, taken from the post and from
                // the reply respectively.
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(EmojiUtil.getInstace().getSpannableString(context,newMsgInfo.getPostContent(),true));
            }else if(newMsgInfo.getType() == 4){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(EmojiUtil.getInstace().getSpannableString(context,newMsgInfo.getReplyContent(),true));
            }else if(newMsgInfo.getType() == 5){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.not_confirmed));
            }else if(newMsgInfo.getType() == 6){
                // Types 6 and 7 show the same string.
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.need_accept));
            }else if(newMsgInfo.getType() == 7){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.need_accept));
            }else if(newMsgInfo.getType() == 8){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.already_accept));
            }else if(newMsgInfo.getType() == 9){
                holder.mNewMsgContentGoodImage.setVisibility(View.GONE);
                holder.mNewMsgContentText.setVisibility(View.VISIBLE);
                holder.mNewMsgContentText.setText(context.getString(R.string.already_finish));
            }
            // A non-empty file path shows a thumbnail in place of the title; an empty one shows
            // the title instead.
            String filePath = newMsgInfo.getFilePath();
            if(!RUtils.isEmpty(filePath)){
                filePath = getFullFilePath(filePath);
                String[] strings = filePath.split("\\.");
                String fileName = "";
                if(!RUtils.isEmpty(filePath)){
                    fileName = filePath.substring(0,filePath.length() - strings[strings.length - 1].length() - 1) + "_la." + strings[strings.length - 1];
                }

                if(!RUtils.isEmpty(filePath)){
                    holder.mNewMsgTitleText.setVisibility(View.GONE);
                    holder.mNewMsgContentImage.setVisibility(View.VISIBLE);
                    // Requests the image at 200 by 200; loading, error and empty results all show
                    // the default photo, and success shows the bitmap.
                    AbImageLoader.getInstance(context).download(holder.mNewMsgContentImage, fileName, 200, 200, new AbImageLoader.OnImageListener()  {
                        @Override
                        public void onSuccess(ImageView iv, Bitmap b) {
                            iv.setImageBitmap(b);
                        }
                        @Override
                        public void onLoading(ImageView iv) {
                            iv.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                        @Override
                        public void onError(ImageView iv) {
                            iv.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                        @Override
                        public void onEmpty(ImageView iv) {
                            iv.setImageResource(R.drawable.ic_gf_default_photo);
                        }
                    });
                }
            }else{
                holder.mNewMsgContentImage.setVisibility(View.GONE);
                holder.mNewMsgTitleText.setVisibility(View.VISIBLE);
                holder.mNewMsgTitleText.setText(EmojiUtil.getInstace().getSpannableString(context,newMsgInfo.getTitle(),true));
            }

            // The listener captures the position at bind time, and that value is what
            // showModuleInfo receives.
            holder.mNewMsgItemLlt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickShowModuleInfo != null){
                        onItemClickShowModuleInfo.showModuleInfo(position);
                    }
                }
            });
        }else if(viewHolder instanceof MyFootViewHolder){
            MyFootViewHolder myFootViewHolder = (MyFootViewHolder)viewHolder;
            // Footer taps pass the tapped view to showMoreOnClick.
            myFootViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickShowModuleInfo != null){
                        onItemClickShowModuleInfo.showMoreOnClick(v);
                    }
                }
            });
        }
    }


    /**
     * Relative paths get Constant.PROJECT_CLOUD_URL prepended, and anything beginning with "http"
     * (including "https") is kept as is, so "a/b.jpg" becomes PROJECT_CLOUD_URL + "a/b.jpg".
     */
    private String getFullFilePath(String filePath) {
        if(!filePath.startsWith("http"))
            filePath = Constant.PROJECT_CLOUD_URL + filePath;
        return filePath;
    }
    /**
     * Looks up the content row's child views once, when the holder is created, so each later bind
     * reuses them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mNewMsgItemLlt;
        ImageView mNewMsgHeadImage;
        TextView mNewMsgNameText;
        TextView mNewMsgContentText;
        ImageView mNewMsgContentGoodImage;
        TextView mNewMsgContentTime;
        TextView mNewMsgTitleText;
        ImageView mNewMsgContentImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            mNewMsgItemLlt = (LinearLayout) itemView.findViewById(R.id.new_msg_list_item_llt);
            mNewMsgHeadImage = (ImageView) itemView.findViewById(R.id.new_msg_item_head_image);
            mNewMsgNameText = (TextView) itemView.findViewById(R.id.new_msg_item_name_text);
            mNewMsgContentText = (TextView) itemView.findViewById(R.id.new_msg_item_content_text);
            mNewMsgContentGoodImage = (ImageView) itemView.findViewById(R.id.new_msg_item_good_image);
            mNewMsgContentTime = (TextView) itemView.findViewById(R.id.new_msg_item_time_text);
            mNewMsgTitleText = (TextView) itemView.findViewById(R.id.new_msg_item_content_title);
            mNewMsgContentImage = (ImageView) itemView.findViewById(R.id.new_msg_item_content_image);
        }
    }

    /**
     * Holds no fields; the footer only needs its root view for the click listener.
     */
    public static class MyFootViewHolder extends RecyclerView.ViewHolder{
        public MyFootViewHolder(View itemView) {
            super(itemView);
        }
    }


}
