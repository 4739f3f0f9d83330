/*
 * Shows supervision records in a RecyclerView, with a header row at adapter position 0 and one
 * record for each later position. onBindViewHolder fills each record row from its
 * ProjectSupervisionInfo and from the project that GlobalData returns for the record's project id.
 * Opening the file preview or the edit screen first marks the record read through modifyItemState.
 * Like, comment, reply and delete actions are handed to the ListLikeListener. The records are
 * changed in place: binding removes blank like entries, and opening a record sets its read flag.
 * setSupervisionInfos must be called before the RecyclerView asks for the item count.
 */
package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecycleProjectSuppervisionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, resources, toasts and starting screens; the edit screen is started
     * through a cast to Activity, so the context must be an Activity for those taps to work.
     */
    public Context context;

    /**
     * Every row bind replaces this with a fresh ProjectPostAdapter, so after binding it holds the
     * adapter of the row bound last, whatever setPostAdapter stored.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * Binding looks up each record's own project from GlobalData into a local of the same name, so
     * rows take their project from that lookup.
     */
    private ProjectInfo projectInfo;
    /**
     * Backing list of records; adapter position p reads index p - 1, because position 0 is the
     * header.
     */
    private List<ProjectSupervisionInfo> supervisionInfos;
    /**
     * Optional; told only when a record goes from unread to read.
     */
    private OnModuleStateListener onModuleStateListener;
    /**
     * Called without a null check when an avatar is tapped, so it must be set before rows can be
     * tapped.
     */
    private OnGetUserInfoListener onGetUserInfoListener;
    /**
     * Receives like, cancel-like, comment, reply and delete requests; every call site checks it
     * for null, so without it those taps do nothing.
     */
    public ListLikeListener likeListener;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * The single header view; the same instance is handed to the header holder, so there is at
     * most one header row.
     */
    private View mHeaderView;

    public RecycleProjectSuppervisionAdapter(Context context) {
        this.context = context;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener){
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener){
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header set every position is a normal row; with one set, only position 0 is the
        // header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setSupervisionInfos(List<ProjectSupervisionInfo> supervisionInfos) {
        this.supervisionInfos = supervisionInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Header rows reuse mHeaderView itself rather than inflating anything; every other case
        // gets a freshly inflated project_supervision_item row.
        if (mHeaderView != null && viewType == TYPE_HEADER){
            holder = new HeaderViewHolder(mHeaderView);
        }
        else {
            // The holder resolves all child views of this row once, so each later bind only reads
            // its fields.
            View itemView = View.inflate(context, R.layout.project_supervision_item, null);
            //实例化viewholder
            holder = new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header holders fail this check, so binding position 0 does nothing and the header keeps
        // whatever content its owner gave it.
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder)viewHolder;
            // getItem shifts the position by one, so position 1 binds the first record.
            final ProjectSupervisionInfo supervisionInfo = getItem(position);
            LinearLayout llt_go_detail = holder.llt_go_detail;
            // This local shadows the field of the same name, and every client-project gate below
            // tests it; it may be null, which the name and separator logic handle.
            final ProjectInfo projectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
            final TextView tv_red_round = holder.tv_red_round;
            // A read flag of 1 hides the unread dot, and any other value, such as 0, shows it;
            // INVISIBLE rather than GONE keeps the dot's space so the row layout does not shift.
            if (supervisionInfo.getIsRead() == 1) {
                tv_red_round.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round.setVisibility(View.VISIBLE);
            }
            TextView tv_item_date           = holder.tv_item_date; //it is createTime
            TextView tv_item_split           = holder.tv_item_split; //分隔符
            TextView tv_item_project_name            = holder.tv_item_project_name;
            TextView tv_item_project_group_name            = holder.tv_item_project_group_name;
            TextView item_project_period            = holder.item_project_period;
            TextView tv_item_supervision_content       = holder.tv_item_supervision_content; //it is Mem
            TextView tv_item_nickname           = holder.tv_item_nickname;
            final ImageView img_head                 = holder.img_head;
            MyGridView gv__memo_files          = holder.gv__memo_files;
            // A new grid adapter is made on each bind over the record's files; the cast requires
            // fileInfos to be an ArrayList at run time.
            ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = (List<ProjectFileInfo>) supervisionInfo.fileInfos;
            imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>)projectFileInfos);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);
            RUtils.setSmallHead(img_head, supervisionInfo.getFaceImage());
            // Resolves the author from all users known to GlobalData by the record's creator id,
            // then passes both the looked-up user and the raw id to the listener.
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = supervisionInfo.getCreatePersonId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
                }
            });

            tv_item_nickname.setText(supervisionInfo.getRemarkName());
            RUtils.setTextView(tv_item_nickname,RUtils.filerEmpty(supervisionInfo.getRemarkName()));
            tv_item_date.setText(Utils.secondToDateTime(supervisionInfo.getCreateDate()));
            // The project name stays empty when GlobalData has no project for the id; both names
            // go through RUtils.filerEmpty before being set.
            String projectInfoName = "";
            String projectGroupName = supervisionInfo.getProjectGroupName();
            if(projectInfo != null){
                projectInfoName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectInfoName));
            RUtils.setTextView(tv_item_project_group_name,RUtils.filerEmpty(projectGroupName));
            item_project_period.setText(supervisionInfo.getProjectPhaseName());
            // The separator gets "-" only when both the phase name and the project name have text;
            // for example, phase "Design" with an unnamed or missing project leaves it blank.
            if(RUtils.isEmpty(supervisionInfo.getProjectPhaseName()) || projectInfo == null || RUtils.isEmpty(projectInfo.getName())){
                tv_item_split.setText("");
            }else{
                tv_item_split.setText("-");
            }
            // An empty memo hides the content view entirely; otherwise the memo goes through
            // RUtils.subTitle with 600 and then EmojiUtil to build the displayed spannable.
            if(RUtils.isEmpty(supervisionInfo.getMem()))
                tv_item_supervision_content.setVisibility(View.GONE);
            else {
                tv_item_supervision_content.setVisibility(View.VISIBLE);
                tv_item_supervision_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(supervisionInfo.getMem(), 600), true));
            }
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position here is the tapped cell, used both to pick the file and as the
                    // preview's start index into the full list.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    // Only image or video extensions open the preview; any other file type shows a
                    // toast and leaves the record unread.
                    if (RUtils.isImage(ext) || RUtils.isVideo(ext)){
                        String createPersonId = supervisionInfo.getCreatePersonId();
                        // Marking the record read before leaving hides the dot at once and
                        // notifies the module-state listener on the first open only.
                        modifyItemState(supervisionInfo, false, tv_red_round);
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        // The whole file list is passed with the tapped index so the preview can
                        // move through every attachment of the record; the memo extra uses 800
                        // with subTitle, not the row's 600.
                        intent.putExtra("photo_list", (Serializable)projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("ProjectId", supervisionInfo.getProjectId());
                        intent.putExtra("Mem", RUtils.subTitle(supervisionInfo.getMem(), 800));
                        intent.putExtra("CreatePersonId", createPersonId);
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // A touch on the grid that lands on no cell opens the same edit screen as tapping the
            // detail area, so empty grid space acts like the rest of the record.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    modifyItemState(supervisionInfo, false, tv_red_round);
                    Intent intent = new Intent(context, EditSupervisionActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("supervisioninfo",supervisionInfo);
                    ((Activity)context).startActivityForResult(intent,10102);
                    return false;
                }
            });
            // Marks the record read, then opens its edit screen as a request that returns a
            // result.
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(supervisionInfo, false, tv_red_round);
                    Intent intent = new Intent(context, EditSupervisionActivity.class);
                    intent.putExtra("projectshowtype", 5);
                    intent.putExtra("supervisioninfo",supervisionInfo);
                    ((Activity)context).startActivityForResult(intent,10102);
                }
            });
            LinearLayout llt_edit_post = holder.llt_edit_post;
            final TextView tv_like_title = holder.tv_like_title;
            ImageView btn_like             = holder.btn_like;
            // An empty thumb id means the record is not liked yet, so the button offers to like
            // it; any other id offers to cancel. getThumbId must not be null, since equals is
            // called on it.
            if(supervisionInfo.getThumbId().equals("")) {
                btn_like .setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            }else {
                btn_like .setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }
            // For a client project the tap is dropped unless
            // ProjectHomePageFragment.isInClientProjectGroup finds the current user among the
            // project's sub projects; otherwise the like state is toggled through the listener.
            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(projectInfo instanceof ClientProjectInfo){
                        boolean result = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!result)
                            return;
                    }

                    if(likeListener != null){
                        // The thumb id is read again at tap time rather than captured at bind
                        // time.
                        if(supervisionInfo.getThumbId().equals("")) {
                            likeListener.onListLikeListener(supervisionInfo, 1);
                        }else {
                            likeListener.onListCancelLikeListener(supervisionInfo, 1);
                        }
                    }
                }
            });
            // Same gate and like toggle as the icon, so tapping the label or the icon behaves
            // alike.
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(projectInfo instanceof ClientProjectInfo){
                        boolean result = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!result)
                            return;
                    }

                    if(likeListener != null){
                        if(supervisionInfo.getThumbId().equals("")) {
                            likeListener.onListLikeListener(supervisionInfo, 1);
                        }else {
                            likeListener.onListCancelLikeListener(supervisionInfo, 1);
                        }
                    }
                }
            });
            final TextView tv_post_title                = holder.tv_post_title;
            ImageView btn_post                 = holder.btn_post;
            // Starts a new top-level comment: "-1" and an empty name are passed where a reply
            // passes the target post's id and author name.
            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(projectInfo instanceof ClientProjectInfo){
                        boolean result = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!result)
                            return;
                    }

                    if(likeListener != null){
                        likeListener.onListPostListener(supervisionInfo, "-1", "");
                    }
                }
            });
            // Same gate and new-comment call as btn_post, for taps on the label.
            tv_post_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(projectInfo instanceof ClientProjectInfo){
                        boolean result = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!result)
                            return;
                    }

                    if(likeListener != null){
                        likeListener.onListPostListener(supervisionInfo, "-1", "");
                    }
                }
            });
            TextView tv_thumb_content               = holder.tv_thumb_content;
            TextView tv_thumbdown_content           = holder.tv_thumbdown_content; //点踩
            MyListView lv_posts                          = holder.lv_posts;
            // The like line, the dislike line and the post list are filled first, because
            // showOrHidePostBg decides from the visibility those steps leave.
            updatePostList(tv_thumb_content, tv_thumbdown_content, supervisionInfo, lv_posts);
            LinearLayout llt_post_bg = holder.llt_post_bg;
            showOrHidePostBg(llt_post_bg);

            // Taps on a post are gated like the buttons for client projects; the post's own author
            // gets a delete confirmation, and anyone else starts a reply to it.
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(projectInfo instanceof ClientProjectInfo){
                        boolean result = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!result)
                            return;
                    }

                    // position indexes postInfos directly, matching the list given to
                    // ProjectPostAdapter in updatePostList.
                    final ProjectPostInfo postInfo = supervisionInfo.postInfos.get(position);
                    if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                        // The confirm label sits on the negative button, and only that button's
                        // handler asks the listener to delete; the cancel button's handler is
                        // empty, so the dialog just closes.
                        Dialog alertDialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.warm_tips)
                                .setMessage(R.string.confirm_delete)
                                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (likeListener != null) {
                                            likeListener.onListDeletePostListener(supervisionInfo, postInfo);
                                        }
                                    }
                                })
                                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create();
                        alertDialog.show();
                        
                    } else {
                        // A reply passes the post's id and its author's remark name, unlike the
                        // "-1" used for new comments.
                        if (likeListener != null) {
                            String replyId = postInfo.getId();
                            likeListener.onListPostListener(supervisionInfo, replyId, postInfo.getRemarkName());
                        }
                    }
                }
            });
        }


    }

    /**
     * Always one more than the record count, because position 0 is kept for the header: 3 records
     * give 4 positions, with positions 1 to 3 mapping to indices 0 to 2.
     */
    @Override
    public int getItemCount() {
        return supervisionInfos.size() + 1;
    }
    /**
     * Converts an adapter position to a list index; position 0 would give -1, so it is called only
     * for record rows.
     */
    public ProjectSupervisionInfo getItem(int position){
        return supervisionInfos.get(position - 1);
    }

    /**
     * Holds the child views of one record row, each looked up by id once when the row is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout  llt_go_detail;
        RelativeLayout      rlt_project_signs;

        TextView      item_memo_title;

        TextView      tv_item_date; //it is createTime
        TextView      tv_red_round;
        TextView      tv_item_creater; //it is creatorName
        TextView      tv_item_project_name;
        TextView      tv_item_project_group_name;
        TextView      tv_item_memo_content;
        TextView      tv_item_split;
        TextView      item_project_period; //it is period
        TextView      tv_item_supervision_content; //it is Mem
        TextView      tv_item_nickname;

        ImageView     img_head;
        MyGridView    gv__memo_files;

        LinearLayout  llt_edit_post;
        TextView      tv_like_title;
        ImageView     btn_like;

        TextView      tv_post_title;
        ImageView     btn_post;

        TextView      tv_thumb_content;
        TextView      tv_thumbdown_content;
        MyListView    lv_posts;
        LinearLayout  llt_post_bg;


        public MyViewHolder(View itemView) {
            super(itemView);
            llt_go_detail = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_go_detail);
            rlt_project_signs = (RelativeLayout) AbViewHolder.get(itemView, R.id.rlt_project_signs);
            tv_red_round = (TextView) AbViewHolder.get(itemView, R.id.tv_red_round);

            item_memo_title = (TextView) AbViewHolder.get(itemView, R.id.item_memo_title);

            tv_item_date = (TextView) AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater = (TextView) AbViewHolder.get(itemView, R.id.tv_item_creater);
            tv_item_project_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_name);
            tv_item_project_group_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_group_name);
            tv_item_memo_content = (TextView) AbViewHolder.get(itemView, R.id.tv_item_memo_content);
            tv_item_split = (TextView) AbViewHolder.get(itemView, R.id.tv_item_split);
            item_project_period = (TextView) AbViewHolder.get(itemView, R.id.item_project_period);
            tv_item_supervision_content = (TextView) AbViewHolder.get(itemView, R.id.tv_item_supervision_content);
            tv_item_nickname = (TextView) AbViewHolder.get(itemView, R.id.tv_item_nickname);

            img_head = (ImageView) AbViewHolder.get(itemView, R.id.head);
            gv__memo_files = (MyGridView) AbViewHolder.get(itemView, R.id.gv_item_supervision_files);


            llt_edit_post = (LinearLayout) AbViewHolder.get(itemView,R.id.llt_edit_post);
            tv_like_title = (TextView) AbViewHolder.get(itemView,R.id.tv_like_title);
            btn_like = (ImageView) AbViewHolder.get(itemView,R.id.btn_like);

            tv_post_title = (TextView) AbViewHolder.get(itemView,R.id.tv_post_title);
            btn_post = (ImageView) AbViewHolder.get(itemView,R.id.btn_post);

            tv_thumb_content = (TextView) AbViewHolder.get(itemView,R.id.tv_thumb_content);
            tv_thumbdown_content = (TextView) AbViewHolder.get(itemView,R.id.tv_thumbdown_content);
            lv_posts = (MyListView) AbViewHolder.get(itemView,R.id.lv_posts);
            llt_post_bg = (LinearLayout) AbViewHolder.get(itemView,R.id.llt_post_bg);
        }

    }

    /**
     * Wraps the header view with nothing to look up; onBindViewHolder skips it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rebuilds the like line, the dislike line and the post list for one record. Blank like
     * entries are removed first, so they neither count toward showing the line nor appear as empty
     * names. Each line starts with the icon from getThumbImage("", type) followed by
     * comma-separated names; for example, likers A and B give the icon, a space, then "A,B".
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        clearThumbInfos(supervisionInfo);
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");

        if (supervisionInfo.thumbInfos.size() > 0){
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else
            tv_thumb_content.setVisibility(View.GONE);

        //点踩
        if (supervisionInfo.thumbDownInfos.size() > 0) {
            // Only likes are pruned by clearThumbInfos; dislike entries with empty names are still
            // counted and listed.
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else
            tv_thumbdown_content.setVisibility(View.GONE);

        // The post list is GONE when there are no posts, so it takes no space.
        if (supervisionInfo.postInfos.size() > 0)
            lv_posts.setVisibility(View.VISIBLE);
        else
            lv_posts.setVisibility(View.GONE);

        for(int i = 0; i < supervisionInfo.thumbInfos.size(); i ++){
            if(i > 0)
                tv_thumb_content.append(",");
            // Each name is HTML-escaped before going into the font markup, so characters such as <
            // or & show as text and are not read as tags; String.valueOf turns a null name into
            // "null".
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(String.valueOf(supervisionInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));
        }

        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if(i > 0)
                tv_thumbdown_content.append(",");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(String.valueOf(supervisionInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }
        // A new ProjectPostAdapter is made on each bind over the record's own postInfos, the same
        // list the post click handler indexes.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);

    }
    /**
     * Sets the read flag only on a change from 0 to 1 and tells the listener only then, so
     * repeated taps notify once; the dot is hidden on every call, whatever the flag was, and
     * isLink is passed through unchanged.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink, TextView tv_red_round){
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null)
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }

    /**
     * Same flag change and notification as modifyItemState but touches no view, for callers that
     * have no row at hand.
     */
    public void modifyItemStateUnNotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink){
        if(baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            if(onModuleStateListener != null)
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
        }
    }

    /**
     * Builds "[] " plus the name and replaces the two bracket characters, indices 0 and 1, with an
     * icon drawn through VerticalImageSpan; type 1 picks the like icon and type 3 the dislike
     * icon. With an empty name the result is the icon and one space, and the callers append the
     * names after it.
     */
    public SpannableString getThumbImage(String remarkName, int replyType){
        Drawable drawableFirst = null;
        if (replyType == 1)
            drawableFirst = context.getResources().getDrawable(R.mipmap.good_thumb);
        else if (replyType == 3)
            drawableFirst = context.getResources().getDrawable(R.mipmap.bad);

        // An ImageSpan draws its drawable within the drawable's bounds, so they are set here to 50
        // by 50 pixels from the top-left corner.
        drawableFirst.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽
        ImageSpan span = new VerticalImageSpan(drawableFirst);
        SpannableString spannableString = new SpannableString("[] " + remarkName);
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//图标占用下标0~1
        return  spannableString;
    }

    /**
     * Entries with empty remark names are gathered first and removed after the loop, since
     * removing from a list while a for-each walks it can throw ConcurrentModificationException.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo){
        List<ProjectPostInfo> projectPostInfos = new ArrayList<ProjectPostInfo>();
        for(ProjectPostInfo projectPostInfo1: baseProjectModuleInfo.thumbInfos){
            if(RUtils.isEmpty(projectPostInfo1.getRemarkName())){
                projectPostInfos.add(projectPostInfo1);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * Hides the container, then shows it again as soon as any direct child is VISIBLE; with no
     * children, or with every child invisible or gone, it stays gone.
     */
    public void showOrHidePostBg(LinearLayout llt_post_bg){
        llt_post_bg.setVisibility(View.GONE);
        for(int i = 0; i < llt_post_bg.getChildCount(); i ++){
            if(llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE){
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
