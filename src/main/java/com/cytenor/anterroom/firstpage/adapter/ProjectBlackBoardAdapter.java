/*
 * Renders ProjectBlackBoardInfo entries as blackboard_item rows showing an unread dot, a sign-in
 * marker, a source type label, the avatar and title, author, time and project name, counts of
 * thumbs, posts and reads, and a grid of up to three attachments. Clicks are delegated. The avatar
 * resolves the creator through GlobalData for OnGetUserInfoListener, and touches outside grid
 * cells hand the entry to BlackBoardAdapterListener. Tapping an image or video marks the entry
 * read and opens PhotoServicePreviewActivity. modifyItemState changes the shared item in place,
 * refreshes the list and informs OnModuleStateListener.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.List;

public class ProjectBlackBoardAdapter extends BaseAdapter {
    public Context context;
    private static final int normal = 0;
    private static final int share = 1;
    private BlackBoardAdapterListener blackBoardAdapterListener;
    private List<ProjectBlackBoardInfo> projectBlackBoardInfos;
    /**
     * getView overwrites this field with the project looked up for each row, so after a redraw
     * getProjectInfo returns the last drawn row's project rather than the value passed to
     * setProjectInfo.
     */
    private ProjectInfo projectInfo;
    private OnModuleStateListener onModuleStateListener;
    private OnGetUserInfoListener onGetUserInfoListener;

    public OnModuleStateListener getOnModuleStateListener() {
        return onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public ProjectBlackBoardAdapter(Context context) {
        this.context = context;
    }

    public void setBlackBoardAdapterListener(BlackBoardAdapterListener blackBoardAdapterListener) {
        this.blackBoardAdapterListener = blackBoardAdapterListener;
    }

    public List<ProjectBlackBoardInfo> getProjectBlackBoardInfos() {
        return projectBlackBoardInfos;
    }

    public void setProjectBlackBoardInfos(List<ProjectBlackBoardInfo> projectBlackBoardInfos) {
        this.projectBlackBoardInfos = projectBlackBoardInfos;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public int getCount() {
        // setProjectBlackBoardInfos must be called before display, because the list is read
        // without a null check.
        return projectBlackBoardInfos.size();
    }

    @Override
    public ProjectBlackBoardInfo getItem(int position) {
        return projectBlackBoardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProjectBlackBoardInfo blackBoardInfo = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.blackboard_item, null);
        }
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        LinearLayout layout=AbViewHolder.get(convertView,R.id.llt_go_detail);
        TextView tv_red_round = AbViewHolder.get(convertView, R.id.tv_red_round);
        ImageView confirm_warn_image = AbViewHolder.get(convertView, R.id.confirm_warn_image);
        TextView item_sourcetype = AbViewHolder.get(convertView, R.id.item_sourcetype);
        TextView item_title = AbViewHolder.get(convertView, R.id.item_title);
        MyGridView gv_item_memo_files = AbViewHolder.get(convertView, R.id.gv_item_memo_files);

        // Read from the "is_show_image" preference on every bind, defaulting to true; it decides
        // below whether the attachment grid is shown.
        Boolean is_show_tip=(Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);

        TextView tv_creater = AbViewHolder.get(convertView, R.id.black_board_creater);
        TextView tv_create_time = AbViewHolder.get(convertView, R.id.black_board_create_time);
        TextView read_num = AbViewHolder.get(convertView, R.id.read_num);
        TextView good_num = AbViewHolder.get(convertView, R.id.good_num);
        TextView post_num = AbViewHolder.get(convertView, R.id.post_num);//评论
        TextView tv_item_project_name = AbViewHolder.get(convertView, R.id.tv_item_project_name);
        // Only an isRead of 1 hides the unread dot; INVISIBLE keeps its space, so the row layout
        // does not shift.
        if (blackBoardInfo.getIsRead() == 1) {
            tv_red_round.setVisibility(View.INVISIBLE);
        } else {
            tv_red_round.setVisibility(View.VISIBLE);
        }
        // A sign state of zero or more shows the sign-in marker; any negative value hides it.
        if(projectBlackBoardInfos.get(position).getSignState()>=0){//需要签到
            confirm_warn_image.setVisibility(View.VISIBLE);
        }else{//不需要签到
            confirm_warn_image.setVisibility(View.GONE);
        }
        item_sourcetype.setVisibility(View.VISIBLE);
        // Only source types 1, 10, 6 and 2 set a label here; for any other value setText is not
        // called.
        if (blackBoardInfo.getSourceType() == 1) {
            item_sourcetype.setText(R.string.memo);
        } else if(blackBoardInfo.getSourceType()== 10){
            item_sourcetype.setText(R.string.task);
        }else if(blackBoardInfo.getSourceType()== 6){
            item_sourcetype.setText(R.string.note);
        }else if(blackBoardInfo.getSourceType()== 2){
            item_sourcetype.setText(R.string.supervision);
        }
        RUtils.setSmallHead(img_head, blackBoardInfo.getFaceImage());
        String Title = blackBoardInfo.getTitle();
        String content=blackBoardInfo.getMem();
        // Type 2 entries take their title from Mem via RUtils.subTitle with 200, and fall back to
        // the supervision string when that is empty.
        if(blackBoardInfo.getSourceType() == 2){
            Title = RUtils.subTitle(blackBoardInfo.getMem(), 200);
            if(RUtils.isEmpty(Title)){
                Title=context.getString(R.string.supervision);
            }
        }
        // Any entry still without a title falls back to RUtils.subTitle of its Mem.
        if(RUtils.isEmpty(Title)){
            Title=RUtils.subTitle(content);
        }
        item_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));
        String time = blackBoardInfo.getSortDate();
        // The "@Date@" marker is stripped before parsing, and the rest is divided by 1000 for
        // DateHelper: "@Date@123456000" becomes 123456000 and then 123456. A non-numeric remainder
        // throws NumberFormatException.
        time = time.replace("@Date@", "");
        String creater = blackBoardInfo.getRemarkName();
        RUtils.setTextView(tv_creater, creater, 4);
        tv_create_time.setText(DateHelper.GetProjectStringFormat(Long.parseLong(time) / 1000, false));
        String projectName = "";
        // The project is resolved from GlobalData by id; if none is found the name stays empty.
        projectInfo = GlobalData.getInstace().getProject(blackBoardInfo.getProjectId());
        if (projectInfo != null)
            projectName = projectInfo.getName();
        RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName), 6);
        // Counts are concatenated with "" so setText receives a String; an int alone would be
        // taken as a string resource id.
        good_num.setText(blackBoardInfo.getThumbCount()+"");
        post_num.setText(blackBoardInfo.getPostCount() + "");
        read_num.setText(blackBoardInfo.getReadCount() + "");

        // A new listener is set on each bind so it captures this row's item; onGetUserInfoListener
        // must be set beforehand, since it is called without a null check.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String createPersonId = blackBoardInfo.getCreatePersonId();
                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
            }
        });

        // Attachments are handled only when the grid is found in the row.
        if(gv_item_memo_files != null) {
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = blackBoardInfo.fileInfos;
            // At most three attachments are shown: five files give subList(0, 3), two give
            // subList(0, 2). fileInfos must be non-null.
            int maxlength=3;
            if(projectFileInfos.size()<3){
                maxlength=projectFileInfos.size();
            }
            imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0,maxlength));
            // With the preference off, the adapter is cleared and the grid hidden, so a reused row
            // shows no old thumbnails.
            if (is_show_tip) {
                gv_item_memo_files.setVisibility(View.VISIBLE);
                gv_item_memo_files.setAdapter(imageServicePathGridAdapter);
            } else {
                gv_item_memo_files.setAdapter(null);
                gv_item_memo_files.setVisibility(View.GONE);
            }

            gv_item_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the tapped grid cell and shadows the row position; since
                    // the grid shows a prefix of projectFileInfos, it indexes the full list
                    // directly.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    // Only images and videos are previewed; other types show a toast and leave the
                    // read state unchanged.
                    if(RUtils.isImage(ext) || RUtils.isVideo(ext)){
                        modifyItemState(blackBoardInfo,false);
                        String createPersonId = blackBoardInfo.getCreatePersonId();
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        // The full attachment list is passed, not only the shown thumbnails, so
                        // current_position points into the same list the preview receives.
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit",true);
                        intent.putExtra("ProjectId", blackBoardInfo.getProjectId());
                        intent.putExtra("CreatePersonId", createPersonId);
                        intent.putExtra("Mem", RUtils.subTitle(blackBoardInfo.getMem(), 800));
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,R.string.not_support_unimage_preview,Toast.LENGTH_SHORT).show();
                    }
                }
            });
            gv_item_memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    // Touches outside any grid cell open the whole entry through
                    // blackBoardAdapterListener when one is set.
                    if (blackBoardAdapterListener != null) {
                    blackBoardAdapterListener.onClickBlackBoardItemListener(blackBoardInfo);
                    }
                    return false;
                }
            });
        }

        return convertView;
    }



    /**
     * Acts only on an isRead of 0. It sets isRead to 1, adds one to the read count (7 becomes 8),
     * refreshes the list so the dot and read_num redraw, and then notifies onModuleStateListener
     * if set. Any other isRead value is a no-op, so repeated taps do not raise the count again.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if(baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);
            baseProjectModuleInfo.setReadCount(baseProjectModuleInfo.getReadCount()+1);
            notifyDataSetChanged();
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo , isLink);
            }

        }
    }
}
