/*
 * Shows a list of project schedule entries in a RecyclerView in one of two modes, chosen by
 * whether a header view has been set. With no header, every row uses the compact calendar layout
 * (title, date, counts, up to three file thumbnails). With a header, position 0 shows that header
 * and every other row uses the full layout, which adds signers, accept and finish state, likes,
 * dislikes and comments. getItem converts adapter positions to list indexes by subtracting one
 * when a header is present. Binding reads projects and users from the GlobalData singleton and
 * writes the looked-up project into the shared projectInfo field, which updateSingers reads
 * afterwards. User actions are handed to the listeners set through setters, and opening an entry
 * first marks it read through OnModuleStateListener.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.ProjectScheduleSetStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * scheduleInfos must be set before the RecyclerView asks for the item count, because getItemCount
 * dereferences it directly. The context must be an Activity, because the detail screen is started
 * with startActivityForResult on a cast to Activity.
 */
public class RecycleProjectScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is returned only for position 0, and only while a header view is set. Every
     * other position is TYPE_NORMAL.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;

    /**
     * Called only the first time an entry goes from unread (isRead 0) to read. It may stay null,
     * in which case the change is recorded only on the model.
     */
    private OnModuleStateListener onModuleStateListener;

    /**
     * Every avatar click handler calls this directly, so it must be set before any row's avatar
     * can be tapped.
     */
    private OnGetUserInfoListener onGetUserInfoListener;
    /**
     * updatePostList replaces this with a fresh ProjectPostAdapter on every full-layout bind.
     * After binding, it holds the comment adapter of the row bound most recently, not the one
     * passed to setPostAdapter.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * The adapter keeps the caller's list reference rather than a copy. Entries are also changed
     * in place during binding: their thumb lists are pruned, and the sign id and read flag may be
     * set.
     */
    private List<ProjectScheduleInfo> scheduleInfos;
    /**
     * Shared state that each bind overwrites with the project of the entry being bound, or null
     * when GlobalData has none. updateSingers reads this field, so it must be set before that
     * call, as onBindViewHolder does.
     */
    private ProjectInfo projectInfo;
    private ProjectScheduleSetStateListener projectScheduleSetStateListener;
    private View mHeaderView;
    /**
     * Receives like, cancel-like, new comment, reply and delete-comment actions from full-layout
     * rows. Every call site checks for null first.
     */
    public ListLikeListener likeListener;
    public ListSignListener listSignListener;

    public void setProjectScheduleSetStateListener(ProjectScheduleSetStateListener projectScheduleSetStateListener) {
        this.projectScheduleSetStateListener = projectScheduleSetStateListener;
    }

    /**
     * Used to inflate rows, resolve strings and drawables, show toasts and start activities.
     */
    public Context context;

    public RecycleProjectScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener){
        this.onModuleStateListener = onModuleStateListener;
    }

    /**
     * Changing the header shifts every position by one in getItemCount and getItem, and it also
     * switches which row layout onCreateViewHolder inflates. Set it before the list is bound.
     */
    public void setmHeaderView(View mHeaderView){this.mHeaderView = mHeaderView;}

    public View getmHeaderView(){ return mHeaderView; }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener){
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public List<ProjectScheduleInfo> getScheduleInfos() {
        return scheduleInfos;
    }

    public void setScheduleInfos(List<ProjectScheduleInfo> scheduleInfos) {
        this.scheduleInfos = scheduleInfos;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        //如果mHeaderView等于null 那么就返回普通的Holder
        if (mHeaderView == null) {
            View itemView = View.inflate(context, R.layout.project_calendar_schedule_item, null);
            holder = new MyCalendarViewHolder(itemView);
            return holder;
        }
        //如果mHeaderView!=null 且viewType=TYPE_HEADER 那么就返回HeaderViewHolder
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // Wraps the single mHeaderView instance. This works because only position 0 ever has
            // the header type.
            holder = new HeaderViewHolder(mHeaderView);
            return holder;
        }
        //其他情况就是普通的ViewHolder
        View itemView = View.inflate(context, R.layout.project_schedule_item, null);
        holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final ProjectScheduleInfo projectMemoInfo = getItem(position);


            // Overwrites the shared field for updateSingers. The final copy keeps this row's
            // project for the click handlers, because the field will have moved on to other rows
            // by the time a tap happens.
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            final ProjectInfo itemProjectInfo = projectInfo;

            final LinearLayout llt_go_detail = holder.llt_go_detail;
            final RelativeLayout rlt_project_signs = holder.rlt_project_signs;

            final TextView tv_red_round = holder.tv_red_round;
            // Only isRead equal to 1 hides the unread dot. Any other value, such as 0, shows it.
            if (projectMemoInfo.getIsRead()==1){
                tv_red_round.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round.setVisibility(View.VISIBLE);
            }

            final TextView tv_item_level = holder.tv_item_level;
            final TextView tv_item_responsible = holder.tv_item_responsible;
            final ImageView btn_accept = holder.btn_accept;
            final TextView tv_accept_title = holder.tv_accept_title;
            final ImageView btn_finish = holder.btn_finish;
            final TextView tv_finish_title = holder.tv_finish_title;

            final TextView tv_accept_content = holder.tv_accept_content;
            final TextView tv_finish_content = holder.tv_finish_content;

            TextView item_memo_title = holder.item_memo_title;
            TextView tv_item_date = holder.tv_item_date;
            TextView tv_item_creater = holder.tv_item_creater;
            TextView tv_item_project_name = holder.tv_item_project_name;
            TextView tv_item_project_group_name = holder.tv_item_project_group_name;
            TextView tv_item_memo_content = holder.tv_item_memo_content;
            TextView tv_item_split = holder.tv_item_split;
            TextView item_project_period = holder.item_project_period;
            TextView item_memo_signers = holder.item_memo_signers;
            ImageView img_head = holder.img_head;

            LinearLayout llt_finish = holder.llt_finish;
            LinearLayout llt_accept = holder.llt_accept;

            final LinearLayout llt_post_bg = holder.llt_post_bg;
            setLevel(tv_item_level, projectMemoInfo.getPriority());

            // Prefers the face image from GlobalData's user list for the responsible user. If that
            // user is not found, it falls back to the image stored on the entry itself.
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(projectMemoInfo.getResponsibleUserId());
            if(userInfo != null){
                RUtils.setSmallHead(img_head,userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(img_head,projectMemoInfo.getFaceImage());
            }
            tv_item_responsible.setText(context.getString(R.string.creater)+": "+projectMemoInfo.getRemarkName());
            updateFinishContent(tv_finish_content,projectMemoInfo);
            // The user is looked up again at tap time and may be null. The listener still receives
            // the responsible user id, so it can resolve the user itself.
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createPersonId = projectMemoInfo.getResponsibleUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });

            String Title = projectMemoInfo.getTitle();
            String content = projectMemoInfo.getMem();
            // An entry without a title shows a title derived from its content through
            // RUtils.subTitle.
            if(RUtils.isEmpty(Title)){
                Title = RUtils.subTitle(content);
            }
            item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context,Title,true));
            tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context,RUtils.subTitle(content,600),true));

            tv_item_date.setText(Utils.secondToDateTime(projectMemoInfo.getPlanDate()));

            RUtils.setTextView(tv_item_creater,RUtils.filerEmpty(projectMemoInfo.getResponsibleUserName()));

            String projectName = "";
            String projectGroupName = projectMemoInfo.getProjectGroupName();
            // If GlobalData has no project for this id, the project name stays empty.
            if (projectInfo!=null)
                projectName = projectInfo.getName();
            RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectName));
            RUtils.setTextView(tv_item_project_group_name,RUtils.filerEmpty(projectGroupName));
            item_project_period.setText(projectMemoInfo.getProjectPhaseName());
            // The "-" separator appears only when both a phase name and a project name exist. For
            // example, phase "Design" with project "Alpha" gives "-", while an empty phase or a
            // missing project gives an empty separator.
            if (RUtils.isEmpty(projectMemoInfo.getProjectPhaseName()) || projectInfo == null || RUtils.isEmpty(projectInfo.getName())){
                tv_item_split.setText("");
            }else {
                tv_item_split.setText("-");
            }

            final MyGridView gv__memo_files = holder.gv__memo_files;
            // A new grid adapter is built on every bind. The cast below requires the entry's
            // fileInfos to actually be an ArrayList, otherwise it throws ClassCastException.
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context,false);
            final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
            imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>) projectFileInfos);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the entry's full file list, which is exactly what the grid
                    // shows in this layout. Files that are neither image nor video only get a
                    // toast and open nothing.
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String ext = projectFileInfo.getFileExt();
                    if ( !RUtils.isImage(ext) && !RUtils.isVideo(ext)) {
                        Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String createPersonId = projectMemoInfo.getCreatePersonId();
                        // Marks the entry read and hides its dot before leaving for the preview
                        // screen.
                        modifyItemState(projectMemoInfo,false,tv_red_round);
                        Intent intent = new Intent(context,PhotoServicePreviewActivity.class);
                        // The whole file list is passed, along with the tapped index, the project
                        // and creator ids, and the memo text passed through RUtils.subTitle with a
                        // length of 800. no_edit is set to true.
                        intent.putExtra("photo_list",(Serializable) projectFileInfos);
                        intent.putExtra("current_position",position);
                        intent.putExtra("no_edit",true);
                        intent.putExtra("ProjectId",projectMemoInfo.getProjectId());
                        intent.putExtra("CreatePersonId",createPersonId);
                        intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(),800));
                        context.startActivity(intent);
                    }
                }
            });
            // A touch on the grid outside any cell is treated like a tap on the row: it marks the
            // entry read and opens the detail screen.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    modifyItemState(projectMemoInfo,false,tv_red_round);
                    // Opens the detail screen with projectshowtype 5 and the entry itself. The
                    // request code 10110 returns to the hosting activity's onActivityResult, so it
                    // must match what that activity checks.
                    Intent intent = new Intent(context,EditScheduleActivity.class);
                    intent.putExtra("projectshowtype",5);
                    intent.putExtra("scheduleinfo",projectMemoInfo);
                    ((Activity)context).startActivityForResult(intent,10110);
                    return false;
                }
            });

            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same path as the empty-grid touch: mark read, hide the dot, then open the
                    // detail screen for a result.
                    modifyItemState(projectMemoInfo,false,tv_red_round);
                    Intent intent = new Intent(context,EditScheduleActivity.class);
                    intent.putExtra("projectshowtype",5);
                    intent.putExtra("scheduleinfo",projectMemoInfo);
                    ((Activity)context).startActivityForResult(intent,10110);

                }
            });
            TextView tv_like_title =holder. tv_like_title;
            ImageView btn_like = holder.btn_like;
            // An empty thumbId shows the unpressed icon with the like label. Any other value shows
            // the pressed icon with the cancel-like label. The like click handler uses the same
            // test, so the label always names the action a tap will take. getThumbId must not be
            // null.
            if(projectMemoInfo.getThumbId().equals("")){
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            }else {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }
            // State 1 shows the selected finish icon with the no-finish label. Any other state
            // shows the normal icon with the finish label. The label names the opposite of the
            // current state.
            if(projectMemoInfo.getState()==1) {
                btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
                tv_finish_title.setText(R.string.no_finish_title);
            }else {
                btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
                tv_finish_title.setText(R.string.finish_title);
            }
            // Skipped when the project is unknown, because updateSingers iterates the sub-projects
            // of the shared projectInfo field. In that case the signer views keep whatever text
            // the recycled row last had.
            if (projectInfo!=null){
                updateSingers(projectMemoInfo,rlt_project_signs,item_memo_signers,tv_accept_content);
            }
            // See needShowAcceptLlt for when the accept button is shown.
            if (!needShowAcceptLlt(projectMemoInfo)){
                llt_accept.setVisibility(View.GONE);
            }else {
                llt_accept.setVisibility(View.VISIBLE);
            }
            // The accept button shows the selected icon and the no-accept label whenever
            // Isaccepted is true for the current user.
            if (Isaccepted(projectMemoInfo)){
                btn_accept.setImageResource(R.mipmap.accept_selected);
                tv_accept_title.setText(R.string.no_accept_title);
            }else {
                btn_accept.setImageResource(R.mipmap.accept_normal);
                tv_accept_title.setText(R.string.accept_title);
            }

            // Accept taps are forwarded without the client-group check that the finish, like and
            // comment handlers apply.
            llt_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (projectScheduleSetStateListener != null){
                        projectScheduleSetStateListener.onProjectScheduleSetAcceptState(projectMemoInfo);
                    }
                }
            });
            llt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a client project, the tap does nothing unless
                    // ProjectHomePageFragment.isInClientProjectGroup returns true for the current
                    // user's id and the project's sub-projects. Other project types always pass
                    // through to the listener.
                    if (itemProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), itemProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }
                    if (projectScheduleSetStateListener != null){
                        projectScheduleSetStateListener.onProjectScheduleSetFinishState(projectMemoInfo);
                    }
                }
            });
            holder.llt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), itemProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }

                    // Chooses between like and cancel-like with the same empty-thumbId test used
                    // for the icon.
                    if(likeListener!=null){
                        if (projectMemoInfo.getThumbId().equals("")){
                            likeListener.onListLikeListener(projectMemoInfo,1);
                        }else {
                            likeListener.onListCancelLikeListener(projectMemoInfo,1);
                        }
                    }
                }
            });
            holder.llt_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), itemProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }
                    if(likeListener!=null){
                        // Starts a top-level comment by passing "-1" as the reply id and an empty
                        // name. Tapping another user's comment below passes that comment's id and
                        // author name instead.
                        likeListener.onListPostListener(projectMemoInfo,"-1","");
                    }
                }
            });
            TextView tv_thumb_content = holder.tv_thumb_content;
            TextView tv_thumbdown_content = holder.tv_thumbdown_content;
            MyListView lv_posts = holder.lv_posts;
            // Must run before showOrHidePostBg, which decides the background only from the
            // visibility that this call, updateSingers and updateFinishContent have already set.
            updatePostList(tv_thumb_content,tv_thumbdown_content,projectMemoInfo,lv_posts);
            showOrHidePostBg(holder);
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (itemProjectInfo instanceof ClientProjectInfo) {
                        boolean inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), itemProjectInfo.subProjectInfos);
                        if (!inClientProjectGroup) {
                            return;
                        }
                    }
                    // position indexes the entry's postInfos, the same list that updatePostList
                    // handed to the comment adapter.
                    final ProjectPostInfo postInfo = projectMemoInfo.postInfos.get(position);
                    // Tapping your own comment asks to delete it, and tapping anyone else's starts
                    // a reply to it. Authorship is matched by comparing the comment's creator id
                    // with the current user's id.
                    if(postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
                        // The confirm label is on the negative button, and that button carries the
                        // delete. The cancel label is on the positive button, which only
                        // dismisses.
                        Dialog alertDialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.warm_tips).setMessage(R.string.confirm_delete)
                                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(likeListener!=null){
                                            likeListener.onListDeletePostListener(projectMemoInfo,postInfo);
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
                    }else {
                        if(likeListener!=null){
                            String replyId = postInfo.getId();
                            likeListener.onListPostListener(projectMemoInfo,replyId,postInfo.getRemarkName());
                        }
                    }

                }
            });

        } else if (viewHolder instanceof MyCalendarViewHolder) {

            // Compact calendar row, used for every position when no header is set. It shows counts
            // instead of signers and comments, and it has no like or accept actions.
            MyCalendarViewHolder holder = (MyCalendarViewHolder) viewHolder;
            ProjectScheduleInfo projectMemoInfo = getItem(position);
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());

            ImageView img_head = holder.img_head;
            LinearLayout llt_go_detail = holder.llt_go_detail;
            TextView tv_red_round = holder.tv_red_round;
            TextView tv_item_level = holder.tv_item_level;
            TextView item_title = holder.item_title;
            MyGridView gv_item_memo_files = holder.gv__memo_files;

            // The stored is_show_image preference, which defaults to true, decides whether file
            // thumbnails appear in these rows.
            Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);

            TextView tv_creater = holder.tv_item_creater;
            TextView tv_create_time = holder.tv_item_date;

            TextView read_num = holder.read_num;
            TextView good_num = holder.good_num;
            TextView post_num = holder.post_num;

            LinearLayout llt_finish = holder.llt_finish;
            TextView tv_finish_title = holder.tv_finish_title;
            ImageView btn_finish = holder.btn_finish;
            TextView tv_item_project_name = holder.tv_item_project_name;

            if (projectMemoInfo.getIsRead()==1){
                tv_red_round.setVisibility(View.INVISIBLE);
            }else {
                tv_red_round.setVisibility(View.VISIBLE);
            }
            setLevel(tv_item_level,projectMemoInfo.getPriority());
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(projectMemoInfo.getResponsibleUserId());
            if(userInfo != null){
                RUtils.setSmallHead(img_head,userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(img_head,projectMemoInfo.getFaceImage());
            }
            String Title = projectMemoInfo.getTitle();
            String content = projectMemoInfo.getMem();
            if(RUtils.isEmpty(Title)){
                Title = RUtils.subTitle(content);
            }
            item_title.setText(EmojiUtil.getInstace().getSpannableString(context,Title,true));
            // The plan date text has every "@Date@" marker removed and the remainder is parsed as
            // a long. For example, "@Date@12345" becomes 12345. Any other non-digit text makes
            // parseLong throw NumberFormatException.
            String time = projectMemoInfo.getPlanDate();
            time = time.replace("@Date@","");
            String creater = projectMemoInfo.getResponsibleUserName();
            RUtils.setTextView(tv_creater,creater,4);
            tv_create_time.setText(Utils.secondToTime(Long.parseLong(time)));

            String projectName = "";
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (projectInfo != null){
                projectName = projectInfo.getName();
            }
            RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectName),6);
            // Counts are turned into text by string concatenation, so a count of 0 shows as "0".
            good_num.setText(""+projectMemoInfo.getThumbCount());
            post_num.setText(""+projectMemoInfo.getPostCount());
            read_num.setText(""+projectMemoInfo.getReadCount());
            if(projectMemoInfo.getState()==1) {
                btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
                tv_finish_title.setText(R.string.no_finish_title);
            }else {
                btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
                tv_finish_title.setText(R.string.finish_title);
            }

            // The finish tap in this layout goes straight to the listener, without the
            // client-group check used in the full layout.
            llt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (projectScheduleSetStateListener != null){
                        projectScheduleSetStateListener.onProjectScheduleSetFinishState(projectMemoInfo);
                    }
                }
            });
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String createPersonId = projectMemoInfo.getResponsibleUserId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);

                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo,createPersonId);
                }
            });
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the entry read, hides its dot, then opens the detail screen with
                    // projectshowtype 5 and request code 10110, the same as the full layout.
                    modifyItemState(projectMemoInfo,false,tv_red_round);

                    Intent intent = new Intent(context,EditScheduleActivity.class);
                    intent.putExtra("projectshowtype",5);
                    intent.putExtra("scheduleinfo",projectMemoInfo);
                    ((Activity)context).startActivityForResult(intent,10110);
                }
            });

            // File setup runs only when the holder found a grid in this layout, so a layout
            // without the grid still binds its other fields.
            if(gv_item_memo_files != null){
                final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context,false);
                final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
                // Shows at most the first three files. With 5 files the grid gets subList(0,3),
                // with 2 files it gets subList(0,2), and with none it gets an empty list. subList
                // returns a view of the entry's own list, not a copy.
                int maxlength = 3;
                if (projectFileInfos.size() < 3){
                    maxlength = projectFileInfos.size();
                }
                imageServicePathGridAdapter.setImagePaths(projectFileInfos.subList(0,maxlength));

                // When the preference is off, the adapter is cleared and the grid is removed from
                // layout. The item and touch listeners below are still attached.
                if (is_show_tip){
                    gv_item_memo_files.setVisibility(View.VISIBLE);
                    gv_item_memo_files.setAdapter(imageServicePathGridAdapter);
                }else {
                    gv_item_memo_files.setAdapter(null);
                    gv_item_memo_files.setVisibility(View.GONE);
                }

                gv_item_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0 to 2 match both the visible cells and the full list, because
                        // the grid shows the head of that list. The preview still receives the
                        // whole list, not just the three cells shown.
                        ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                        String ext = projectFileInfo.getFileExt();
                        if ( !RUtils.isImage(ext) && !RUtils.isVideo(ext)) {
                            Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            modifyItemState(projectMemoInfo,false,tv_red_round);
                            String createPersonId = projectMemoInfo.getCreatePersonId();
                            Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                            intent.putExtra("photo_list",(Serializable) projectFileInfos);
                            intent.putExtra("current_position",position);
                            intent.putExtra("no_edit",true);
                            intent.putExtra("ProjectId",projectMemoInfo.getProjectId());
                            intent.putExtra("CreatePersonId",createPersonId);
                            intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(),800));
                            context.startActivity(intent);
                        }
                    }
                });

                gv_item_memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        modifyItemState(projectMemoInfo,false,tv_red_round);
                        Intent intent = new Intent(context,EditScheduleActivity.class);
                        intent.putExtra("projectshowtype",5);
                        intent.putExtra("scheduleinfo",projectMemoInfo);
                        ((Activity)context).startActivityForResult(intent,10110);
                        return false;
                    }
                });
            }
        }
    }
    /**
     * Maps priorities 1 to 4 to four badge backgrounds. Any other value leaves whatever background
     * the view already has.
     */
    private void setLevel(TextView tv_item_level,int priority){
        if (priority == 1){
            tv_item_level.setBackgroundResource(R.mipmap.level_first);
        }
        if (priority == 2){
            tv_item_level.setBackgroundResource(R.mipmap.level_sec);
        }
        if (priority == 3){
            tv_item_level.setBackgroundResource(R.mipmap.level_third);
        }
        if (priority == 4){
            tv_item_level.setBackgroundResource(R.mipmap.level_four);
        }
    }
    @Override
    public int getItemCount() {
        //如果mHearderView等于null  那么长度就是列表的长度
        if (mHeaderView == null) {
            return scheduleInfos.size();
        } else {

            return scheduleInfos.size() + 1;
        }
    }

    public ProjectScheduleInfo getItem(int position){
        // With a header, position 3 maps to list index 2 and position 0 is never passed here.
        // Without a header, positions map one to one.
        return mHeaderView == null ? scheduleInfos.get(position):scheduleInfos.get(position - 1);
    }

    /**
     * Builds the signer line and the accepted line from the entry's sign infos and the shared
     * projectInfo field. Signers are matched against the members of the sub-project whose id
     * equals the entry's group id, and signers who are not members are skipped. For example, A
     * signed while B and C did not gives the joiner label followed by blue "A", then ",", then
     * grey "B,C". Both text views are cleared first, so recycled rows do not keep old text.
     */
    public void updateSingers(ProjectScheduleInfo projectMemoInfo,RelativeLayout rlt_project_signs, TextView item_memo_signers, TextView tv_accept_content){
        String signedString = "";
        String unSignedString = "";
        item_memo_signers.setText("");
        tv_accept_content.setText("");
        SubProjectInfo subProjectInfo = null;
        // Looks up the entry's group inside the shared projectInfo field, not through GlobalData,
        // so the field must already hold this entry's project.
        for(SubProjectInfo subProjectInfo1:projectInfo.subProjectInfos){
            if(subProjectInfo1.getId().equals(projectMemoInfo.getProjectGroupId())){
                subProjectInfo = subProjectInfo1;
                break;
            }
        }
        if(subProjectInfo != null)
            for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                // The double cast requires subProjectInfo.members to hold MemberInfo objects in an
                // ArrayList. Each sign info stops at its first matching member.
                for (MemberInfo m : (ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members) {
                    if (projectSignInfo.getUserId().equals(m.getUserId())) {
                        if (projectSignInfo.getSignState() == 1) {
                            // Signed names are passed through RUtils.getSubString with a length of
                            // 10. Unsigned names are added in full.
                            signedString += RUtils.getSubString(m.getRemarkName(), 10) + ",";
                        } else {
                            unSignedString += m.getRemarkName() + ",";
                        }
                        // Side effect on the model: if the matched signer is the current user,
                        // that sign info's id is stored on the entry as its sign id.
                        if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                            projectMemoInfo.setSignId(projectSignInfo.getId());

                        break;
                    }
                }
            }
        String center = "";
        // The joiner label is added only if at least one member matched. The comma between the two
        // groups is added only when both groups are non-empty.
        if(!unSignedString.equals("") || !signedString.equals("")) {
            item_memo_signers.setText(context.getString(R.string.joiner));
        }
        if(!unSignedString.equals("") && !signedString.equals("")) {
            center = ",";
        }
        if(!signedString.equals("")) {
            // Drops the trailing comma left by the loop, for example "A,B," becomes "A,B". The
            // trimmed text is reused below for the accepted line.
            signedString = signedString.substring(0, signedString.length() - 1);
            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.append(style);
            item_memo_signers.append(center);
        }
        if(!unSignedString.equals("")) {
            unSignedString = unSignedString.substring(0, unSignedString.length() - 1);
            SpannableStringBuilder unstyle = new SpannableStringBuilder(unSignedString);
            unstyle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_value)), 0, unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.append(unstyle);
        }
        // The signer block is shown whenever the entry has any sign info, even if none of the
        // signers matched a group member.
        if(projectMemoInfo.signInfos.size() > 0){
            rlt_project_signs.setVisibility(View.VISIBLE);
        }else {
            rlt_project_signs.setVisibility(View.GONE);
        }

        String acceptSign = "";
        // The responsible user is listed as accepted only when accept is 1 and that user is not
        // also a signer. This keeps the name from appearing twice when the signed names are
        // appended.
        if (!accepterInSigners(projectMemoInfo) && projectMemoInfo.getAccept() == 1){
            acceptSign = RUtils.getSubString(projectMemoInfo.getResponsibleUserName(),10);
        }
        String finishCenter = "";
        if (acceptSign.length()>0 && signedString.length()>0){
            finishCenter = ",";
        }
        // For example, responsible user R has accepted and A has signed, giving the accept icon
        // followed by "R,A". With neither, the line is hidden.
        String finishString = acceptSign + finishCenter + signedString;
        if(finishString.length()>0){
            tv_accept_content.append(getAcceptOrFinishThumbImage(R.mipmap.accept_selected));
            tv_accept_content.append(finishString);
            tv_accept_content.setVisibility(View.VISIBLE);
        }else {
            tv_accept_content.setVisibility(View.GONE);
        }
    }

    /**
     * True when any sign info belongs to the entry's responsible user. An empty sign list gives
     * false.
     */
    public boolean accepterInSigners(ProjectScheduleInfo projectMemoInfo){
        boolean inSigners = false;
        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
            if (projectSignInfo.getUserId().equals(projectMemoInfo.getResponsibleUserId())){
                inSigners = true;
                break;
            }
        }
        return inSigners;
    }

    /**
     * True only when the entry's group is known to GlobalData, the current user did not create the
     * entry, and the current user is either the responsible user or one of the signers. The
     * creator never sees the accept button.
     */
    public boolean needShowAcceptLlt(ProjectScheduleInfo projectMemoInfo){
        SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(projectMemoInfo.getProjectGroupId());
        if(subProjectInfo!=null && !projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()) && (projectMemoInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()) || needSign(projectMemoInfo)))
            return true;
        return false;
    }

    /**
     * True when any sign info's user id equals the current user's id.
     */
    public boolean needSign(ProjectScheduleInfo projectMemoInfo){
        boolean r = false;
        for(ProjectSignInfo projectSignInfo:projectMemoInfo.signInfos){
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                r = true;
                break;
            }
        }
        return r;
    }

    /**
     * True when the current user is the responsible user and accept is 1, or when the current user
     * has a sign info with signState 1. For example, a responsible user whose accept is 0 can
     * still be true through a signed sign info.
     */
    public boolean Isaccepted(ProjectScheduleInfo projectMemoInfo){
        boolean r = false;
        if(projectMemoInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()) && projectMemoInfo.getAccept() == 1){
            r = true;
        }else {
            for(ProjectSignInfo projectSignInfo:projectMemoInfo.signInfos){
                if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && projectSignInfo.getSignState() == 1){
                    r = true;
                    break;
                }
            }
        }
        return r;
    }

    /**
     * Produces "[] " followed by remarkname, with the two bracket characters replaced by a 50 by
     * 50 icon. postType must be 1 (thumb up) or 3 (thumb down), because no other value gets a
     * drawable before setBounds is called.
     */
    public SpannableString getThumbImage(String remarkname,int postType) {
        Drawable d = null;
        if (postType == 1) {
            d = context.getResources().getDrawable(R.mipmap.good_thumb);
        } else if (postType == 3) {
            d = context.getResources().getDrawable(R.mipmap.bad);
        }
        d.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(d);
        SpannableString spannableString = new SpannableString("[]" + " " + remarkname);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same icon span as getThumbImage but with no name: a 50 by 50 icon over "[]" followed by one
     * space, so appended text starts after a gap.
     */
    public SpannableString getAcceptOrFinishThumbImage(int res) {
        Drawable d = context.getResources().getDrawable(res);
        d.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(d);
        SpannableString spannableString = new SpannableString("[]" + " ");
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * State 0 hides the finish line. Any other state shows the finish icon, the finisher's name
     * passed through RUtils.getSubString with a length of 10, three spaces and the finish time.
     * The view is cleared first so a recycled row never keeps old text.
     */
    public void updateFinishContent(TextView tv_finish_content,ProjectScheduleInfo scheduleInfo){
        tv_finish_content.setText("");
        if (scheduleInfo.getState() == 0){
            tv_finish_content.setVisibility(View.GONE);
        }else {
            tv_finish_content.setVisibility(View.VISIBLE);
            tv_finish_content.setText(getAcceptOrFinishThumbImage(R.mipmap.schedule_finish_selected));
            tv_finish_content.append(RUtils.getSubString(scheduleInfo.getFinishUserName(), 10)+"   ");
            tv_finish_content.append(Utils.secondToDateTime(scheduleInfo.getFinishDate()));
        }
    }

    /**
     * Shows the shared background whenever any of the accept, finish, thumb, thumb-down or comment
     * views is visible, and hides it otherwise. It must run after the calls that set those
     * visibilities.
     */
    public void showOrHidePostBg(MyViewHolder myViewHolder){
        if (myViewHolder.tv_accept_content.getVisibility() == View.VISIBLE
                || myViewHolder.tv_finish_content.getVisibility() == View.VISIBLE
                || myViewHolder.tv_thumb_content.getVisibility() == View.VISIBLE
                || myViewHolder.tv_thumbdown_content.getVisibility() == View.VISIBLE
                || myViewHolder.lv_posts.getVisibility() == View.VISIBLE
                ){
            myViewHolder.llt_post_bg.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.llt_post_bg.setVisibility(View.GONE);
        }

    }

    /**
     * Removes thumb entries that have an empty remark name, changing the model's list in place.
     * Removals are collected first and applied with removeAll afterwards, because removing during
     * the for-each loop would throw ConcurrentModificationException.
     */
    public void clearThumbInfos(BaseProjectModuleInfo baseProjectModuleInfo){
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo: baseProjectModuleInfo.thumbInfos){
            if (!RUtils.isEmpty(projectPostInfo.getRemarkName())){

            }else {
                projectPostInfos.add(projectPostInfo);
            }
        }

        baseProjectModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }
    /**
     * Rebuilds the thumb, thumb-down and comment areas from the entry. Empty lists hide their
     * views. The thumb pruning runs first, so the size checks and names below see only entries
     * that have a remark name.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        clearThumbInfos(supervisionInfo);
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        if (supervisionInfo.thumbInfos.size()>0){
            tv_thumb_content.append(getThumbImage("",1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        }else {
            tv_thumb_content.setVisibility(View.GONE);
        }
        if (supervisionInfo.thumbDownInfos.size()>0){
            tv_thumbdown_content.append(getThumbImage("",3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        }else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }
        if (supervisionInfo.postInfos.size()>0){
            lv_posts.setVisibility(View.VISIBLE);
        }else {
            lv_posts.setVisibility(View.GONE);
        }

        // Names are joined with commas after the icon. For example, A and B give the icon followed
        // by "A,B".
        for (int i =0;i<supervisionInfo.thumbInfos.size();i++){
            if (i>0)
                tv_thumb_content.append(",");
            // Each name is HTML-escaped before being wrapped in the font tag, so characters such
            // as < or & appear as typed instead of being read as markup.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>"+TextUtils.htmlEncode(String.valueOf(supervisionInfo.thumbInfos.get(i).getRemarkName()))+"</font>"));
        }
        for (int i =0;i<supervisionInfo.thumbDownInfos.size();i++){
            if (i>0)
                tv_thumbdown_content.append(",");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>"+TextUtils.htmlEncode(String.valueOf(supervisionInfo.thumbDownInfos.get(i).getRemarkName()))+"</font>"));
        }

        // A new comment adapter is built for each bound row and stored in the shared field,
        // replacing the previous one.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Only an entry with isRead 0 is switched to 1 and reported to the listener, so repeated opens
     * report once. The dot is hidden in every case, even when isRead already held some other
     * value.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink,TextView tv_red_round){
        if (baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);

            if (onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo,isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);


    }

    /**
     * Same marking and listener call as modifyItemState, but it leaves every view alone.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink){
        if (baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);

            if (onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo,isLink);
            }
        }
    }

    /**
     * Wraps the shared header view. onBindViewHolder skips it, so the header keeps whatever
     * content its owner gives it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the full-layout child views once, when the holder is created. Each cast requires
     * the view with that id in project_schedule_item to have the matching type.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llt_post_bg;
        LinearLayout llt_go_detail;
        RelativeLayout rlt_project_signs;
        TextView tv_red_round;
        TextView item_memo_title;
        TextView tv_item_date;
        TextView tv_item_creater;
        TextView tv_item_project_name;
        TextView tv_item_project_group_name;
        TextView tv_item_memo_content;
        TextView tv_item_split;
        TextView item_project_period;
        TextView item_memo_signers;
        ImageView img_head;
        MyGridView gv__memo_files;

        LinearLayout llt_edit_post;
        TextView tv_like_title;
        ImageView btn_like;
        TextView tv_post_title;
        ImageView btn_post;
        TextView tv_thumb_content;
        TextView tv_thumbdown_content;
        MyListView lv_posts;

        TextView tv_item_level;
        TextView tv_item_responsible;
        ImageView btn_accept;
        TextView tv_accept_title;
        ImageView btn_finish;
        TextView tv_finish_title;

        TextView tv_accept_content;
        TextView tv_finish_content;

        LinearLayout llt_finish;
        LinearLayout llt_accept;
        LinearLayout llt_like;
        LinearLayout llt_post;



        public MyViewHolder(View itemView) {
            super(itemView);
            llt_post_bg = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_post_bg);
            llt_go_detail = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_go_detail);
            rlt_project_signs = (RelativeLayout) AbViewHolder.get(itemView, R.id.rlt_project_signs);
            tv_red_round = (TextView) AbViewHolder.get(itemView, R.id.tv_red_round);
            item_memo_title = (TextView) AbViewHolder.get(itemView, R.id.item_memo_title);
            tv_item_date = (TextView) AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater= (TextView) AbViewHolder.get(itemView, R.id.tv_item_creater);
            tv_item_project_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_name);
            tv_item_project_group_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_group_name);
            tv_item_memo_content = (TextView) AbViewHolder.get(itemView, R.id.tv_item_memo_content);
            tv_item_split = (TextView) AbViewHolder.get(itemView, R.id.tv_item_split);
            item_project_period= (TextView) AbViewHolder.get(itemView, R.id.item_project_period);
            item_memo_signers = (TextView) AbViewHolder.get(itemView, R.id.item_memo_signers);
            img_head = (ImageView) AbViewHolder.get(itemView, R.id.head);
            gv__memo_files = (MyGridView) AbViewHolder.get(itemView, R.id.gv_item_memo_files);
            llt_edit_post = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_edit_post);
            tv_like_title = (TextView) AbViewHolder.get(itemView, R.id.tv_like_title);
            btn_like = (ImageView) AbViewHolder.get(itemView, R.id.btn_like);
            tv_post_title = (TextView) AbViewHolder.get(itemView, R.id.tv_post_title);
            btn_post = (ImageView) AbViewHolder.get(itemView, R.id.btn_post);
            tv_thumb_content= (TextView) AbViewHolder.get(itemView, R.id.tv_thumb_content);
            tv_thumbdown_content= (TextView) AbViewHolder.get(itemView, R.id.tv_thumbdown_content);
            lv_posts = (MyListView) AbViewHolder.get(itemView, R.id.lv_posts);
            tv_item_level = (TextView) AbViewHolder.get(itemView, R.id.tv_item_level);
            tv_item_responsible = (TextView) AbViewHolder.get(itemView, R.id.tv_item_responsible);
            btn_accept = (ImageView) AbViewHolder.get(itemView, R.id.btn_accept);
            tv_accept_title = (TextView) AbViewHolder.get(itemView, R.id.tv_accept_title);
            btn_finish = (ImageView) AbViewHolder.get(itemView, R.id.btn_finish);
            tv_finish_title = (TextView) AbViewHolder.get(itemView, R.id.tv_finish_title);
            tv_accept_content = (TextView) AbViewHolder.get(itemView, R.id.tv_accept_content);
            tv_finish_content = (TextView) AbViewHolder.get(itemView, R.id.tv_finish_content);
            llt_finish = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_finish);
            llt_accept = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_accept);
            llt_like = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_like);
            llt_post = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_post);
        }
    }

    /**
     * Looks up the compact calendar child views once, when the holder is created. The grid may be
     * absent, which onBindViewHolder handles by checking for null.
     */
    public static class MyCalendarViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llt_go_detail;
        TextView tv_red_round;
        TextView item_title;
        TextView tv_item_date;
        TextView tv_item_creater;
        TextView tv_item_project_name;
        TextView tv_item_project_group_name;
        TextView tv_item_content;
        TextView tv_item_split;
        ImageView img_head;
        MyGridView gv__memo_files;

        TextView tv_item_level;

        TextView read_num;
        TextView good_num;
        TextView post_num;
        TextView tv_finish_title;
        ImageView btn_finish;

        LinearLayout llt_finish;

        public MyCalendarViewHolder(View itemView) {
            super(itemView);
            //初始化
            llt_go_detail = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_go_detail);
            tv_red_round = (TextView) AbViewHolder.get(itemView, R.id.tv_red_round);
            item_title = (TextView) AbViewHolder.get(itemView, R.id.item_title);
            tv_item_date = (TextView) AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater= (TextView) AbViewHolder.get(itemView, R.id.tv_item_creater);
            tv_item_project_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_name);
            tv_item_project_group_name = (TextView) AbViewHolder.get(itemView, R.id.tv_item_project_group_name);
            tv_item_content = (TextView) AbViewHolder.get(itemView, R.id.tv_item_content);
            tv_item_split = (TextView) AbViewHolder.get(itemView, R.id.tv_item_split);
            img_head = (ImageView) AbViewHolder.get(itemView, R.id.head);
            gv__memo_files = (MyGridView) AbViewHolder.get(itemView, R.id.gv_item_memo_files);


            tv_item_level = (TextView) AbViewHolder.get(itemView, R.id.tv_item_level);
            read_num = (TextView) AbViewHolder.get(itemView, R.id.read_num);
            good_num = (TextView) AbViewHolder.get(itemView, R.id.good_num);
            post_num = (TextView) AbViewHolder.get(itemView, R.id.post_num);

            tv_finish_title = (TextView) AbViewHolder.get(itemView, R.id.tv_finish_title);
            btn_finish = (ImageView) AbViewHolder.get(itemView, R.id.btn_finish);

            llt_finish = (LinearLayout) AbViewHolder.get(itemView, R.id.llt_finish);
        }
    }
}
