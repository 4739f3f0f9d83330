/*
 * Binds a list of project notes to rows of project_note_item, each showing an unread dot, title,
 * content, creator, date, project and phase, attached files in a grid, like and dislike names, and
 * a nested list of posts. Row taps open the note editor and first mark the note read through
 * modifyItemState, which refreshes the list and informs the module state listener. Like, post,
 * reply and delete actions are not carried out here but forwarded to the ListLikeListener, and are
 * skipped when none is set. getView overwrites the shared projectInfo and postAdapter fields for
 * each row it binds, so afterwards they hold the values of the row bound last. The note list must
 * be set before the list view asks for its count.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectNoteAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load strings and drawables, and start activities; row clicks cast it
     * to Activity, so it must be one.
     */
    public Context context;
    /**
     * Backing list; getCount and getItem read it without a null check, so it must be set before
     * the adapter is attached.
     */
    private List<ProjectNoteInfo> noteInfos;
    /**
     * Replaced in getView by the global lookup for each bound row's project id, so a value passed
     * to setProjectInfo does not survive the next bind.
     */
    private ProjectInfo projectInfo;
    /**
     * Receives every like, cancel-like, post, reply and delete request from the rows; while it is
     * null those taps do nothing.
     */
    public ListLikeListener likeListener;
    /**
     * Reassigned in updatePostList to a fresh adapter for each bound row, so it refers to the
     * posts of the row bound last.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * Told about a note only when modifyItemState flips it from unread to read.
     */
    private OnModuleStateListener onModuleStateListener;

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public ProjectNoteAdapter(Context context) {
        this.context = context;
    }

    public ListLikeListener getLikeListener() {
        return likeListener;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public ProjectPostAdapter getPostAdapter() {
        return postAdapter;
    }

    public void setPostAdapter(ProjectPostAdapter postAdapter) {
        this.postAdapter = postAdapter;
    }

    public List<ProjectNoteInfo> getNoteInfos() {
        return noteInfos;
    }

    public void setNoteInfos(List<ProjectNoteInfo> noteInfos) {
        this.noteInfos = noteInfos;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public int getCount() {
        return noteInfos.size();
    }

    @Override
    public ProjectNoteInfo getItem(int position) {
        return noteInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set or reset on each call rather than only
        // when it is inflated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.project_note_item,null);
        }
        final ProjectNoteInfo noteInfo = getItem(position);
        // Looked up per row from the note's own project id; a null result leaves the project name
        // empty and suppresses the separator.
        projectInfo = GlobalData.getInstace().getProject(noteInfo.getProjectId());

        TextView tv_red_round = AbViewHolder.get(convertView,R.id.tv_red_round);
        // An isRead of 1 hides the unread dot; any other value shows it.
        if(noteInfo.getIsRead() == 1) {
            tv_red_round.setVisibility(View.INVISIBLE);
        }else {
            tv_red_round.setVisibility(View.VISIBLE);
        }
        LinearLayout llt_go_detail = AbViewHolder.get(convertView,R.id.llt_go_detail);

        TextView tv_item_split = AbViewHolder.get(convertView,R.id.tv_item_split);
        TextView item_note_title = AbViewHolder.get(convertView,R.id.item_note_title);
        TextView tv_item_date = AbViewHolder.get(convertView,R.id.tv_item_date);
        TextView tv_item_project_name = AbViewHolder.get(convertView,R.id.tv_item_project_name);
        TextView tv_item_project_period = AbViewHolder.get(convertView,R.id.item_project_period);
        TextView tv_item_note_content = AbViewHolder.get(convertView,R.id.tv_item_note_content);
        ImageView img_head = AbViewHolder.get(convertView,R.id.head);

        MyGridView gv__memo_files = AbViewHolder.get(convertView,R.id.gv_item_note_files);
        // A new grid adapter is built on every bind, so a recycled row never shows another note's
        // files.
        ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context,false);

        final List<ProjectFileInfo> projectFileInfos = noteInfo.fileInfos;
        // The cast requires fileInfos to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>) projectFileInfos);
        gv__memo_files.setAdapter(imageServicePathGridAdapter);
        RUtils.setSmallHead(img_head,noteInfo.getFaceImage());

        String Title = noteInfo.getTitle();
        String content = noteInfo.getContent();

        // An empty title falls back to text cut from the content with a limit of 30, so the title
        // line is filled whenever there is content.
        if (RUtils.isEmpty(Title)){
            Title = RUtils.getSubString(content,30);
        }
        item_note_title.setText(EmojiUtil.getInstace().getSpannableString(context,Title,true));

        tv_item_note_content.setText(EmojiUtil.getInstace().getSpannableString(context,content,true));

        String time = noteInfo.getCreateDate();
        tv_item_date.setText(Utils.secondToDateTime(time));

        TextView tv_item_creater = AbViewHolder.get(convertView,R.id.tv_item_creater);

        RUtils.setTextView(tv_item_creater,RUtils.filerEmpty(noteInfo.getRemarkName()));

        String projectName = "";
        if (projectInfo != null){
            projectName = projectInfo.getName();
        }

        RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectName));

        tv_item_project_period.setText(noteInfo.getProjectPhaseName());

        // The "-" separator appears only when the phase name and the project's name are both
        // non-empty; for example, a named project with an empty phase gets no separator.
        if (RUtils.isEmpty(noteInfo.getProjectPhaseName()) || projectInfo == null || RUtils.isEmpty(projectInfo.getName())){
            tv_item_split.setText("");
        }else {
            tv_item_split.setText("-");
        }

        // Marks the note read before leaving, so the dot is already gone on return; the editor is
        // started for a result, so the host activity's onActivityResult receives request code
        // 10105.
        llt_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyItemState(noteInfo,false);
                Intent intent = new Intent(context, EditNoteActivity.class);
                intent.putExtra("projectshowtype", 5);
                intent.putExtra("noteinfo",noteInfo);
                ((Activity)context).startActivityForResult(intent,10105);
            }
        });

        gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the grid's own index, shadowing the row position, and it
                // indexes the same list handed to the grid adapter.
                ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                String ext = projectFileInfo.getFileExt();
                // Only image extensions open the previewer, which gets the whole file list, the
                // tapped index and no_edit set; any other file just shows a toast.
                if (RUtils.isImage(ext)){
                    Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list",(Serializable) projectFileInfos);
                    intent.putExtra("current_position",position);
                    intent.putExtra("no_edit",true);
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context, R.string.not_support_unimage_preview,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Touches on the grid that land on no cell behave like a tap on the row and open the same
        // editor with the same extras.
        gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                modifyItemState(noteInfo,false);
                Intent intent = new Intent(context, EditNoteActivity.class);
                intent.putExtra("projectshowtype", 5);
                intent.putExtra("noteinfo",noteInfo);
                ((Activity)context).startActivityForResult(intent,10105);
                return false;
            }
        });

        LinearLayout layout = AbViewHolder.get(convertView,R.id.llt_edit_post);

        final TextView tv_like_title = AbViewHolder.get(convertView,R.id.tv_like_title);
        final ImageButton btn_like = AbViewHolder.get(convertView,R.id.btn_like);

        // An empty thumb id selects the like label and anything else the cancel label; the click
        // handlers below use the same test, so label and action agree.
        if(noteInfo.getThumbId().equals("")){
            tv_like_title.setText(context.getString(R.string.edit_like));
        }else{
            tv_like_title.setText(context.getString(R.string.edit_cancellike));
        }

        // Button and label share one action; the 1 is forwarded to the listener unchanged.
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener != null){
                    if(noteInfo.getThumbId().equals("")){
                        likeListener.onListLikeListener(noteInfo,1);
                    }else{
                        likeListener.onListCancelLikeListener(noteInfo,1);
                    }
                }
            }
        });

        tv_like_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener != null){
                    if(noteInfo.getThumbId().equals("")){
                        likeListener.onListLikeListener(noteInfo,1);
                    }else{
                        likeListener.onListCancelLikeListener(noteInfo,1);
                    }
                }
            }
        });

        TextView tv_post_title = AbViewHolder.get(convertView,R.id.tv_post_title);
        ImageButton btn_post = AbViewHolder.get(convertView,R.id.btn_post);

        // A reply id of "-1" with an empty name requests a top-level post, matching
        // ProjectPostAdapter, which draws posts with reply id "-1" without a reply target.
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener != null){
                    likeListener.onListPostListener(noteInfo,"-1","");
                }
            }
        });

        tv_post_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(likeListener != null){
                    likeListener.onListPostListener(noteInfo,"-1","");
                }
            }
        });

        TextView tv_thumb_content = AbViewHolder.get(convertView,R.id.tv_thumb_content);
        TextView tv_thumbdown_content = AbViewHolder.get(convertView,R.id.tv_thumbdown_content);
        MyListView lv_posts = AbViewHolder.get(convertView,R.id.lv_posts);
        // Fills the like and dislike lines and gives lv_posts its own adapter over this note's
        // posts.
        updatePostList(tv_thumb_content,tv_thumbdown_content,noteInfo,lv_posts);

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position indexes noteInfo.postInfos, the same list the nested
                // ProjectPostAdapter shows, so tapped row and post stay aligned.
                final ProjectPostInfo postInfo = noteInfo.postInfos.get(position);

                // Tapping one's own post asks to delete it; tapping anyone else's starts a reply
                // to it.
                if(postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){

                    // The confirm label sits on the negative button and the cancel label on the
                    // positive one; only the confirm button reaches the listener, while the other
                    // just closes the dialog.
                    Dialog alertDialog = new AlertDialog.Builder(context).
                            setTitle(R.string.warm_tips).
                            setMessage(R.string.confirm_delete).
                            setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if(likeListener != null){
                                        likeListener.onListDeletePostListener(noteInfo,postInfo);
                                    }
                                }
                            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create();
                    alertDialog.show();

                }else{
                    if(likeListener != null){
                        // The tapped post's id and its author's remark name are passed as the
                        // reply target.
                        String replyId = postInfo.getId();
                        likeListener.onListPostListener(noteInfo,replyId,postInfo.getRemarkName());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     *
     * @param remarkName
     * @param appraiseType 1为 good
     *                     3为 bad
     * @return
     */
    public SpannableString getThumbImage(String remarkName, int appraiseType){
        // Builds "[] " plus the name and covers the two bracket characters with a 50 by 50 pixel
        // icon; with an empty name the text is "[] ", the icon spans indices 0 to 2 and the
        // trailing space separates it from names appended after it.
        Drawable drawable = null;
        if(appraiseType == 1){
            drawable = context.getResources().getDrawable(R.mipmap.good);
        }else if(appraiseType == 3){
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        // Without bounds the drawable has zero size and the ImageSpan would draw nothing.
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new ImageSpan(drawable);
        SpannableString spanString = new SpannableString("[] " + remarkName);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the brackets outside the
        // image span.
        spanString.setSpan(imageSpan,0 , 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Everything below appends, so both reaction lines are cleared first; without the reset, a
     * recycled row would keep adding the names of earlier notes.
     */
    private void updatePostList(TextView tv_thumb_content,TextView tv_thumbdown_content,BaseProjectModuleInfo supervisionInfo, MyListView lv_posts){

        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        // Each reaction line shows only when it has entries, and it starts with its icon.
        if(supervisionInfo.thumbInfos.size() > 0){
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        }else{
            tv_thumb_content.setVisibility(View.GONE);
        }

        if(supervisionInfo.thumbDownInfos.size() > 0){
            tv_thumbdown_content.append(getThumbImage("",3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        }else{
            tv_thumbdown_content.setVisibility(View.GONE);
        }
        // The post list is hidden when the note has no posts.
        if(supervisionInfo.postInfos.size() >0){
            lv_posts.setVisibility(View.VISIBLE);
        }else{
            lv_posts.setVisibility(View.GONE);
        }

        // Names follow the icon separated by a full-width comma, each bold and colored; for
        // example, names A and B give the icon, then "A", "，", "B".
        for (int i = 0; i < supervisionInfo.thumbInfos.size(); i++) {
            if (i > 0)
                tv_thumb_content.append("，");
            tv_thumb_content.append(Html.fromHtml("<font color='#607499'><B>" + supervisionInfo.thumbInfos.get(i).getRemarkName()
                    + "</B></font>"));
        }

        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if (i > 0)
                tv_thumbdown_content.append("，");
            tv_thumbdown_content.append(Html.fromHtml("<font color='#607499'><B>" + supervisionInfo.thumbDownInfos.get(i).getRemarkName()
                    + "</B></font>"));
        }

        // A new adapter per bind ties the nested list to this note's posts; the shared field is
        // overwritten each time.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);

        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Acts only on an unread item (isRead 0): it sets isRead to 1, refreshes the list so the dot
     * disappears, then tells the listener, passing isLink through. An item with any other isRead
     * value is left alone, so repeated taps notify the listener only once. Both callers in getView
     * pass false.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo,boolean isLink){
        if (baseProjectModuleInfo.getIsRead() == 0){
            baseProjectModuleInfo.setIsRead(1);

            notifyDataSetChanged();

            if (onModuleStateListener != null){
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo,isLink);
            }
        }
    }
}
