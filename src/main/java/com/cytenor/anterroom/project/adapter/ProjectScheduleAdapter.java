/*
 * Binds each row of a schedule list from the list set with setTaskInfos: an unread marker, a
 * completion switch, a grid of attached files, title and content with emoji, project and phase
 * names, like and comment buttons, and a nested list of comments. getView looks up each row's
 * project in GlobalData and stores it in the projectInfo field. User actions go to listeners set
 * from outside. Switch changes go to OnSwitchCheckedChangeListener, and likes, comments and
 * deletes go to ListLikeListener. Opening an unread row goes through modifyItemState to
 * OnModuleStateListener. setTaskInfos must be called before the list asks for rows, because
 * getCount reads the list directly.
 */
package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.OnSwitchCheckedChangeListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectScheduleAdapter  extends BaseAdapter{
    public Context context;
    /**
     * Backing rows for getCount and getItem; also mutated in place when a row's state or read flag
     * changes, so the caller's list sees those changes.
     */
    private List<ProjectScheduleInfo> taskInfos;
    /**
     * Overwritten by every getView call with the project of the row being bound, so after a layout
     * pass it holds the project of whichever row was bound last.
     */
    private ProjectInfo projectInfo;
    public OnSwitchCheckedChangeListener onSwitchCheckedChangeListener;
    public ListLikeListener likeListener;
    /**
     * Replaced by a new ProjectPostAdapter in each updatePostList call, so it refers to the
     * comment adapter of the most recently bound row, not of any particular one.
     */
    private ProjectPostAdapter postAdapter;

    /**
     * Notified by modifyItemState only when an item goes from unread to read.
     */
    private OnModuleStateListener onModuleStateListener;
    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener){
        this.onModuleStateListener=onModuleStateListener;
    }

    public ProjectScheduleAdapter(Context context){
        this.context=context;
    }

    public ListLikeListener getLikeListener() {
        return likeListener;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public ProjectPostAdapter getPostAdapter() {return postAdapter; }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public List<ProjectScheduleInfo> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<ProjectScheduleInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public OnSwitchCheckedChangeListener getOnSwitchCheckedChangeListener() {
        return onSwitchCheckedChangeListener;
    }

    public void setOnSwitchCheckedChangeListener(OnSwitchCheckedChangeListener onSwitchCheckedChangeListener) {
        this.onSwitchCheckedChangeListener = onSwitchCheckedChangeListener;
    }

    @Override
    public int getCount() {
        return taskInfos.size();
    }

    @Override
    public ProjectScheduleInfo getItem(int position) {
        return taskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // The row layout is inflated only when no recycled view is passed in, so every view
            // set-up below must overwrite whatever the previous row left behind.
            convertView= LayoutInflater.from(context).inflate(R.layout.project_task_item,null);
        }
        final ProjectScheduleInfo taskInfo=getItem(position);
        // May yield null; the project name and the separator below check for that before use.
        projectInfo= GlobalData.getInstace().getProject(taskInfo.getProjectId());

        LinearLayout llt_go_detail=(LinearLayout) AbViewHolder.get(convertView,R.id.llt_go_detail);

        TextView tv_red_round=(TextView)AbViewHolder.get(convertView,R.id.tv_red_round);
        // Only isRead 1 hides the marker; any other value shows it, and INVISIBLE keeps the
        // marker's space so the row does not shift.
        if(taskInfo.getIsRead()==1) {
            tv_red_round.setVisibility(View.INVISIBLE);
        } else {
            tv_red_round.setVisibility(View.VISIBLE);
        }
        TextView tv_item_split=(TextView)AbViewHolder.get(convertView,R.id.tv_item_split);
        TextView item_task_title=(TextView)AbViewHolder.get(convertView,R.id.item_task_title);
        TextView tv_item_date=(TextView)AbViewHolder.get(convertView,R.id.tv_item_date);
        TextView tv_item_project_name=(TextView)AbViewHolder.get(convertView,R.id.tv_item_project_name);
        TextView tv_item_project_period=(TextView)AbViewHolder.get(convertView,R.id.item_project_period);
        TextView tv_item_task_content=(TextView)AbViewHolder.get(convertView,R.id.tv_item_task_content);
        TextView item_task_responsible=(TextView)AbViewHolder.get(convertView,R.id.item_task_responsible);
        ImageView img_head=(ImageView) AbViewHolder.get(convertView,R.id.head);

        final Switch item_task_state=(Switch) AbViewHolder.get(convertView,R.id.item_task_state);
            item_task_state.setVisibility(View.VISIBLE);
            // State 1 means finished. The switch is disabled around setChecked so that the
            // listener, which acts only while the button is enabled, ignores this programmatic
            // change, including a listener still attached from a previous row on a recycled view.
            if(taskInfo.getState()==1){
                item_task_state.setText(context.getString(R.string.finish_schedule));
                item_task_state.setEnabled(false);
                item_task_state.setChecked(true);
                item_task_state.setEnabled(true);
            }else{
                item_task_state.setText(context.getString(R.string.nofinish_schedule));
                item_task_state.setEnabled(false);
                item_task_state.setChecked(false);
                item_task_state.setEnabled(true);
            }

        // A fresh listener is attached on every bind so it captures this row's taskInfo and
        // switch.
        item_task_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if(buttonView.isEnabled()) {
                    // Anyone other than the responsible user must confirm in a dialog; the switch
                    // already shows the new position while the dialog is open.
                    if(!taskInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())){
                        Dialog alertDialog = new AlertDialog.Builder(context).
                                setTitle(R.string.warm_tips).
                                setMessage(R.string.edit_schedule_finish_tip).
                                setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button carries the confirm label; it stores
                                        // isChecked as state 1 or 0, relabels the switch and
                                        // reports the row to the listener.
                                        taskInfo.setState(isChecked ? 1 : 0);
                                        if (taskInfo.getState() == 1) {
                                            item_task_state.setText(context.getString(R.string.finish_schedule));
                                        } else {
                                            item_task_state.setText(context.getString(R.string.nofinish_schedule));
                                        }

                                        if(onSwitchCheckedChangeListener!=null){
                                            onSwitchCheckedChangeListener.onSwitchCheckedChangeListener(taskInfo);
                                        }
                                    }
                                }).
                                setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The positive button carries the cancel label; it flips
                                        // the switch back with the button disabled so the revert
                                        // does not re-enter this listener and open another dialog.
                                        item_task_state.setEnabled(false);
                                        item_task_state.setChecked(!isChecked);
                                        item_task_state.setEnabled(true);
                                    }
                                }).create();
                        alertDialog.show();
                    }else{
                        // The responsible user changes the state directly, with the same steps as
                        // the confirm path.
                        taskInfo.setState(isChecked ? 1 : 0);
                        if (taskInfo.getState() == 1) {
                            item_task_state.setText(context.getString(R.string.finish_schedule));
                        } else {
                            item_task_state.setText(context.getString(R.string.nofinish_schedule));
                        }

                        if(onSwitchCheckedChangeListener!=null){
                            onSwitchCheckedChangeListener.onSwitchCheckedChangeListener(taskInfo);
                        }
                    }
                }
            }
        });

        final MyGridView gv__memo_files=(MyGridView)AbViewHolder.get(convertView, R.id.gv_item_task_files);
        // A new grid adapter is created per bind. The raw ArrayList cast requires
        // taskInfo.fileInfos to really be an ArrayList.
        ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context,false);
        final List<ProjectFileInfo> projectFileInfos = taskInfo.fileInfos;
        imageServicePathGridAdapter.setImagePaths((ArrayList)projectFileInfos);
        gv__memo_files.setAdapter(imageServicePathGridAdapter);

        TextView tv_item_creater=(TextView)AbViewHolder.get(convertView,R.id.tv_item_creater);
        RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(taskInfo.getRemarkName()));
        RUtils.setSmallHead(img_head,taskInfo.getFaceImage());
        String Title = taskInfo.getTitle();
        String content=taskInfo.getMem();
        // An empty title falls back to the content cut by RUtils.getSubString with a limit of 30,
        // so the title line is never blank when content exists.
        if(RUtils.isEmpty(Title))
        {
            Title = RUtils.getSubString(content, 30);
        }
        item_task_title.setText(EmojiUtil.getInstace().getSpannableString(context,Title,true));
        tv_item_task_content.setText(EmojiUtil.getInstace().getSpannableString(context,content,true));
        tv_item_date.setText(Utils.secondToDate(taskInfo.getPlanEndDate()));
        if(projectInfo!=null) tv_item_project_name.setText(projectInfo.getName());
        tv_item_project_period.setText(taskInfo.getProjectPhaseName());
        // The separator is shown only when both the phase name and the project name are present;
        // otherwise it is cleared so a recycled row drops it.
        if(!RUtils.isEmpty(taskInfo.getProjectPhaseName())&&(projectInfo!=null&&!RUtils.isEmpty(projectInfo.getName()))){
            tv_item_split.setText("-");
        }else{
            tv_item_split.setText("");
        }
        item_task_responsible.setText(context.getString(R.string.edit_schedule_responsible)+"："+taskInfo.getResponsibleUserName());

        gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the grid cell tapped, not the outer row. Image files open the
                // preview at that index with the whole file list; other types only show a toast.
                ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                String ext = projectFileInfo.getFileExt();
                if(RUtils.isImage(ext)){
                    Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list",(Serializable) projectFileInfos);
                    intent.putExtra("current_position", position);
                    intent.putExtra("no_edit",true);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,R.string.not_support_unimage_preview,Toast.LENGTH_SHORT).show();
                }
            }
        });

        llt_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked read before the editor opens; modifyItemState does nothing if
                // it is already read.
                modifyItemState(taskInfo,false);

                Intent intent=new Intent(context, EditScheduleActivity.class);
                // Opens the editor in show type 5 with request code 10110; the context must be an
                // Activity, because it is cast for startActivityForResult.
                intent.putExtra("projectshowtype",5);
                intent.putExtra("scheduleinfo",taskInfo);
                ((Activity)context).startActivityForResult(intent, 10110);
            }
        });

        //按钮部分
        LinearLayout layout =(LinearLayout)AbViewHolder.get(convertView, R.id.llt_edit_post);
        TextView tv_like_title=(TextView)  AbViewHolder.get(convertView,R.id.tv_like_title);
        ImageButton btn_like=(ImageButton) AbViewHolder.get(convertView,R.id.btn_like);
        // An empty thumb id selects the like label and any other value the cancel-like label; both
        // click handlers below test the same condition, so label and action agree. getThumbId must
        // not return null.
        if(taskInfo.getThumbId().equals(""))
            tv_like_title.setText(context.getString(R.string.edit_like));
        else
            tv_like_title.setText(context.getString(R.string.edit_cancellike));

        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is passed with every like or cancel call from this adapter.
                if(likeListener!=null){
                    if(taskInfo.getThumbId().equals(""))
                        likeListener.onListLikeListener(taskInfo,1);
                    else
                        likeListener.onListCancelLikeListener(taskInfo,1);
                }
            }
        });
        tv_like_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener!=null){
                    if(taskInfo.getThumbId().equals(""))
                        likeListener.onListLikeListener(taskInfo,1);
                    else
                        likeListener.onListCancelLikeListener(taskInfo,1);
                }
            }
        });


        TextView tv_post_title=(TextView)  AbViewHolder.get(convertView,R.id.tv_post_title);
        ImageButton btn_post=(ImageButton) AbViewHolder.get(convertView,R.id.btn_post);
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener!=null){
                    // Reply id "-1" with an empty name starts a top-level comment; replies to a
                    // comment pass that comment's id and author name instead.
                    likeListener.onListPostListener(taskInfo,"-1","");
                }
            }
        });
        tv_post_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener!=null){
                    likeListener.onListPostListener(taskInfo,"-1","");
                }
            }
        });

        //评论部分
        TextView tv_thumb_content=(TextView)AbViewHolder.get(convertView,R.id.tv_thumb_content);
        TextView tv_thumbdown_content=(TextView) AbViewHolder.get(convertView,R.id.tv_thumbdown_content);
        MyListView lv_posts=(MyListView) AbViewHolder.get(convertView,R.id.lv_posts);
        // Fills the like and dislike lines and binds the comment list for this row.
        updatePostList(tv_thumb_content,tv_thumbdown_content,taskInfo,lv_posts);
        //回复监听
        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping one's own comment asks to delete it; tapping anyone else's starts a
                // reply to it.
                final ProjectPostInfo postInfo = taskInfo.postInfos.get(position);
                if(postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
                    Dialog alertDialog = new AlertDialog.Builder(context).
                            setTitle(R.string.warm_tips).
                            setMessage(R.string.confirm_delete).
                            setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (likeListener != null) {
                                        likeListener.onListDeletePostListener(taskInfo, postInfo);
                                    }
                                }
                            }).
                            setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog.show();
                }else {
                    if (likeListener != null) {
                        String replyId = postInfo.getId();
                        likeListener.onListPostListener(taskInfo, replyId, postInfo.getRemarkName());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the text "[] name" and covers the "[]" with an icon span running up to the first
     * space. postType must be 1 (good icon) or 3 (bad icon), since no drawable is loaded for other
     * values.
     */
    public SpannableString getThumbImage(String remarkname, int postType){
        Drawable drawable=null;
        if(postType==1){
            drawable=context.getResources().getDrawable(R.mipmap.good);
        }else if(postType==3){
            drawable=context.getResources().getDrawable(R.mipmap.bad);
        }
        // Fixes the icon at 50 by 50 pixels from the top-left origin, because an ImageSpan draws
        // its drawable at its bounds.
        drawable.setBounds(0, 0, 50, 50);//第一个0是距左边距离，第二个0是距上边距离，50分别是长宽
        ImageSpan imageSpan = new ImageSpan(drawable);
        String simpleName="[]"+" "+remarkname;
        SpannableString spannableString=new SpannableString(simpleName);
        // With an empty remarkname the text is "[] ", the first space is at index 2, and the span
        // covers indices 0 to 2.
        spannableString.setSpan(imageSpan, 0, simpleName.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void updatePostList(TextView tv_thumb_content,TextView tv_thumbdown_content,BaseProjectModuleInfo supervisionInfo,MyListView lv_posts){
        // Both lines are cleared first, because append below would otherwise add to text left from
        // a previously bound row.
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        // Each line gets its icon and is shown only when it has at least one entry; an empty list
        // hides it with GONE.
        if(supervisionInfo.thumbInfos.size()>0){
            tv_thumb_content.append(getThumbImage("",1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else  tv_thumb_content.setVisibility(View.GONE);

        if(supervisionInfo.thumbDownInfos.size()>0){
            tv_thumbdown_content.append(getThumbImage("",3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        }else   tv_thumbdown_content.setVisibility(View.GONE);

        if(supervisionInfo.postInfos.size()>0){
            lv_posts.setVisibility(View.VISIBLE);
        }else{
            lv_posts.setVisibility(View.GONE);
        }

        for(int i=0;i<supervisionInfo.thumbInfos.size();i++){
            // Names follow the icon, joined by a full-width comma. Two likers A and B give icon,
            // "A", "，", "B".
            if(i>0) tv_thumb_content.append("，");
            // Each name is rendered bold in a fixed colour through Html.fromHtml.
            tv_thumb_content.append(Html.fromHtml("<font color='#607499'><B>"+supervisionInfo.thumbInfos.get(i).getRemarkName()+"</B></font>"));
        }

        for(int i=0;i<supervisionInfo.thumbDownInfos.size();i++){
            if(i>0) tv_thumbdown_content.append("，");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#607499'><B>"+supervisionInfo.thumbDownInfos.get(i).getRemarkName()+"</B></font>"));
        }

        // Builds a new comment adapter for this row and stores it in the postAdapter field.
        postAdapter=new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo,boolean isLink){
        // Acts only when isRead is 0: it sets it to 1, redraws the list so the marker disappears,
        // then reports the item and isLink to the listener. Items already read, or with any other
        // value, are left alone.
        if(baseProjectModuleInfo.getIsRead()==0){
            baseProjectModuleInfo.setIsRead(1);
            notifyDataSetChanged();
            if(onModuleStateListener!=null) onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo,isLink);
        }
    }
}
