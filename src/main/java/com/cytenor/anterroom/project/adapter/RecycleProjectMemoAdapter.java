/*
 * Binds a list of project memos into a RecyclerView, with position 0 reserved for an optional
 * header view and each later position showing one memo as a card. For each card, onBindViewHolder
 * looks up the memo's project in GlobalData and fills in the text, avatar, attachments, signer
 * names, likes and posts. It also wires click handlers that either open another activity or pass
 * the memo to the like, sign, state or user-info listeners that the owner has set. The adapter
 * makes no requests itself; it changes local flags such as the read state and leaves any further
 * work to those listeners. The memo list must be set before the RecyclerView asks for a count, and
 * the context must be an Activity because detail screens are opened for a result.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecycleProjectMemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type for the optional header at position 0; TYPE_NORMAL is used for every memo card.
     */
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    /**
     * Also cast to Activity when the memo detail screen is opened, so it must be an Activity
     * instance.
     */
    public Context context;
    public ListLikeListener likeListener;
    /**
     * Called without a null check when the sign switch is toggled, so it must be set before users
     * can confirm memos.
     */
    public ListSignListener listSignListener;
    private OnModuleStateListener onModuleStateListener;
    /**
     * Replaced on every bind by updatePostList with a fresh adapter for that card's posts, so a
     * value passed to setPostAdapter does not survive the first bind.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * Overwritten on each bind with the project of the memo being bound, so setProjectInfo only
     * matters until the first card is bound.
     */
    private ProjectInfo projectInfo;
    private List<ProjectMemoInfo> projectMemoInfos;
    private View mHeaderView;
    /**
     * Called without a null check when an avatar is tapped, so it must be set before the list is
     * shown.
     */
    private OnGetUserInfoListener onGetUserInfoListener;
    public RecycleProjectMemoAdapter(Context ctx) {
        this.context = ctx;
    }
    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setmHeaderView(View view){
        this.mHeaderView=view;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set.
        if(mHeaderView!=null && position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setPostAdapter(ProjectPostAdapter projectPostAdapter) {
        postAdapter = projectPostAdapter;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setProjectMemoInfos(List<ProjectMemoInfo> projectMemoInfos) {
        this.projectMemoInfos = projectMemoInfos;
    }

    public void setLikeListener(ListLikeListener listLikeListener){
        this.likeListener=listLikeListener;
    }
    public void setListSignListener(ListSignListener signListener){
        this.listSignListener=signListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder wraps the very View instance passed to setmHeaderView.
        if(mHeaderView!=null && viewType==TYPE_HEADER){
            holder=new RecycleProjectMemoAdapter.HeaderViewHolder(mHeaderView);
        }else{
            // Each memo card is inflated from project_memo_item, and its child views are looked up
            // once in MyViewHolder.
            View itemView = View.inflate(context, R.layout.project_memo_item, null);
            holder=new RecycleProjectMemoAdapter.MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
        // Header holders are left untouched here; only memo cards are filled.
        if(viewHolder instanceof  MyViewHolder) {
            final  MyViewHolder holder=(MyViewHolder) viewHolder;
            // getItem subtracts one, so adapter position 1 maps to the first memo.
            final ProjectMemoInfo projectMemoInfo = getItem(position);
            // Looked up per memo by its project id, so cards in one list can belong to different
            // projects; the code below allows for a null result.
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            // The click listeners capture this final local copy. Later binds overwrite the field,
            // and without the copy a card's handlers would test the project of whichever memo was
            // bound last.
            final ProjectInfo projectInfo = this.projectInfo;
            final LinearLayout llt_go_detail = holder.llt_go_detail;
            final RelativeLayout rlt_project_signs = holder.rlt_project_signs;
            final TextView tv_red_round = holder.tv_red_round;
            // An isRead of 1 hides the unread dot, and INVISIBLE keeps its space so the row layout
            // does not shift; any other value shows the dot.
            if (projectMemoInfo.getIsRead() == 1) {
                tv_red_round.setVisibility(View.INVISIBLE);
            } else {
                tv_red_round.setVisibility(View.VISIBLE);
            }

            final TextView item_memo_title = holder.item_memo_title;
            TextView tv_item_date = holder.tv_item_date;
            TextView tv_item_creater = holder.tv_item_creater;
            TextView tv_item_project_name = holder.tv_item_project_name;
            TextView tv_item_project_group_name=holder.tv_item_project_group_name;
            TextView tv_item_memo_content = holder.tv_item_memo_content;
            TextView tv_item_split = holder.tv_item_split;
            final Switch item_project_sign = holder.item_project_sign;
            TextView item_project_period = holder.item_project_period;
            TextView item_memo_signers = holder.item_memo_signers;
            ImageView img_head = holder.img_head;
            RUtils.setSmallHead(img_head, projectMemoInfo.getFaceImage());
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String createId = projectMemoInfo.getCreatePersonId();
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createId);
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createId);
                }
            });
            String Title = projectMemoInfo.getTitle();
            String content = projectMemoInfo.getMem();
            // A memo without a title shows a title derived from its body through RUtils.subTitle.
            if (RUtils.isEmpty(Title)) {
                Title = RUtils.subTitle(content);
            }
            item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));
            // The body goes through RUtils.subTitle with a limit of 600 and is then turned into a
            // spannable with emoji.
            tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(content, 600), true));
            tv_item_date.setText(Utils.secondToDateTime(projectMemoInfo.getPublishDate()));

            RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(projectMemoInfo.getRemarkName()));
            String xmName="";
            String xmzName=projectMemoInfo.getProjectGroupName();
           // Without a resolved project, the project name stays empty.
           if (projectInfo!=null){
               xmName=projectInfo.getName();
           }
            RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(xmName));
            RUtils.setTextView(tv_item_project_group_name,RUtils.filerEmpty(xmzName));
            item_project_period.setText(projectMemoInfo.getProjectPhaseName());

            // The dash between project name and phase appears only when both sides have text. For
            // example, project "A" with phase "B" shows a dash, while an empty phase shows none.
            if (RUtils.isEmpty(projectMemoInfo.getProjectPhaseName())||projectInfo==null||RUtils.isEmpty(projectInfo.getName()))
                tv_item_split.setText("");
            else
                tv_item_split.setText("-");

            // updateSingers walks projectInfo.subProjectInfos, so it is skipped when the project
            // is unknown.
            if (projectInfo != null) {
                updateSingers(projectMemoInfo, rlt_project_signs, item_memo_signers, item_project_sign);
            }
            // This listener replaces the one left by the card previously bound to this recycled
            // holder. updateSingers above changed the checked state while the switch was disabled,
            // so that old listener ignored the change.
            item_project_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Programmatic setChecked calls are wrapped in setEnabled(false) and
                    // setEnabled(true), and this check makes the listener skip them, so only user
                    // taps reach the sign callbacks.
                    if (item_project_sign.isEnabled()) {
                        if (AbAppUtil.isNetworkAvailable(context)) {
                            // A memo still held only in the local cache cannot be signed yet, so
                            // the switch is flipped back silently.
                            if (projectMemoInfo.isLocalCacheUnSubmit()) {
                                item_project_sign.setEnabled(false);
                                item_project_sign.setChecked(!isChecked);
                                item_project_sign.setEnabled(true);
                            } else {
                                // Checked sends a sign request and unchecked sends a cancel. The
                                // label and colour change at once, without waiting for the
                                // listener's result.
                                if (isChecked) {
                                    listSignListener.onListSignListener(projectMemoInfo);
                                    item_project_sign.setText(R.string.confirmed);
                                    item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
                                } else {
                                    listSignListener.onListCancelSignListener(projectMemoInfo);
                                    item_project_sign.setText(R.string.need_confirm);
                                    item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
                                }
                            }

                        } else {
                            // Offline taps are undone the same way after the toast, so the switch
                            // keeps showing the last known sign state.
                            Toast.makeText(context, R.string.net_tip, Toast.LENGTH_SHORT).show();
                            item_project_sign.setEnabled(false);
                            item_project_sign.setChecked(!isChecked);
                            item_project_sign.setEnabled(true);
                        }
                    }
                }
            });
            final MyGridView gv__memo_files = holder.gv__memo_files;
            // A new grid adapter is made on each bind, and the cast below requires fileInfos to be
            // an ArrayList.
            final ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
            final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
            imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>) projectFileInfos);
            gv__memo_files.setAdapter(imageServicePathGridAdapter);
            gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                    String fileExt = projectFileInfo.getFileExt();
                    // Only images and videos can be previewed; any other extension shows a toast,
                    // and the memo stays unread.
                    if (!RUtils.isImage(fileExt) && !RUtils.isVideo(fileExt)) {
                        Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                    } else {
                        String CreatePersonId = projectMemoInfo.getCreatePersonId();
                        // Opening a preview counts as reading the memo, so the dot is hidden and
                        // the state listener may be told before the activity starts.
                        modifyItemState(projectMemoInfo, false, tv_red_round);
                        Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", position);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("ProjectId", projectMemoInfo.getProjectId());
                        intent.putExtra("CreatePersonId", CreatePersonId);
                        // The preview receives the memo text through RUtils.subTitle with a limit
                        // of 800, a larger limit than the 600 used on the card.
                        intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(), 800));
                        context.startActivity(intent);
                    }
                }
            });
            // A touch on grid space that holds no item opens the memo detail, just like a tap on
            // llt_go_detail, and also marks the memo read.
            gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    modifyItemState(projectMemoInfo, false, tv_red_round);
                    Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                    // The whole memo is passed as an extra, and the detail activity is started for
                    // a result with request code 10101, the same code used below for
                    // llt_go_detail.
                    intent.putExtra("memoinfo", projectMemoInfo);
                    ((Activity) context).startActivityForResult(intent, 10101);
                    return false;
                }
            });
            llt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyItemState(projectMemoInfo, false, tv_red_round);
                    Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                    intent.putExtra("memoinfo", projectMemoInfo);
                    ((Activity) context).startActivityForResult(intent, 10101);
                }
            });

            final TextView tv_like_title = holder.tv_like_title;
            final ImageView btn_like = holder.btn_like;
            // An empty thumb id shows the unpressed icon and the like label; any other value shows
            // the pressed icon and the cancel label. getThumbId must not return null here.
            if (projectMemoInfo.getThumbId().equals("")) {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
                tv_like_title.setText(context.getString(R.string.edit_like));
            } else {
                btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
                tv_like_title.setText(context.getString(R.string.edit_cancellike));
            }
            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a client project, the tap is ignored unless
                    // ProjectHomePageFragment.isInClientProjectGroup accepts the current user for
                    // its sub projects. The same gate guards the like label, both post controls
                    // and the post list.
                    if (projectInfo instanceof ClientProjectInfo) {
                        boolean bisInclientProject = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!bisInclientProject)
                            return;
                    }
                    // The same thumb id test picks like or cancel, with 1 as the second argument;
                    // the icon itself is not changed here.
                    if (likeListener != null) {
                        if (projectMemoInfo.getThumbId().equals("")) {
                            likeListener.onListLikeListener(projectMemoInfo, 1);
                        } else {
                            likeListener.onListCancelLikeListener(projectMemoInfo, 1);
                        }
                    }
                }
            });
            // The label repeats the icon's behaviour, so either one can be tapped.
            tv_like_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (projectInfo instanceof ClientProjectInfo) {
                        boolean bisInclientProject = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!bisInclientProject)
                            return;
                    }
                    if (likeListener != null) {
                        if (projectMemoInfo.getThumbId().equals("")) {
                            likeListener.onListLikeListener(projectMemoInfo, 1);
                        } else {
                            likeListener.onListCancelLikeListener(projectMemoInfo, 1);
                        }
                    }
                }
            });

            final TextView tv_post_title = holder.tv_post_title;
            final ImageView btn_post = holder.btn_post;
            // Passes a post id of "-1" and an empty name, whereas a tap in the post list below
            // passes an existing post's id and its author's remark name.
            btn_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (projectInfo instanceof ClientProjectInfo) {
                        boolean bisInclientProject = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!bisInclientProject)
                            return;
                    }
                    if (likeListener != null) {
                        likeListener.onListPostListener(projectMemoInfo, "-1", "");
                    }
                }
            });
            tv_post_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (projectInfo instanceof ClientProjectInfo) {
                        boolean bisInclientProject = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!bisInclientProject)
                            return;
                    }
                    if (likeListener != null) {
                        likeListener.onListPostListener(projectMemoInfo, "-1", "");
                    }
                }
            });

            final TextView tv_thumb_content = holder.tv_thumb_content;
            final TextView tv_thumbdown_content = holder.tv_thumbdown_content;
            final MyListView lv_posts = holder.lv_posts;
            // Rebuilds the thumb lines and the post list before showOrHidePostBg, which reads the
            // child visibility left behind after this call.
            updatePostList(tv_thumb_content, tv_thumbdown_content, projectMemoInfo, lv_posts);
            final LinearLayout llt_post_bg = holder.llt_post_bg;
            showOrHidePostBg(llt_post_bg);
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (projectInfo instanceof ClientProjectInfo) {
                        boolean bisInclientProject = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                        if (!bisInclientProject)
                            return;
                    }
                    // The position indexes postInfos directly because updatePostList gave that
                    // same list to the list view's adapter.
                    final ProjectPostInfo postInfo = projectMemoInfo.postInfos.get(position);
                    // Tapping one's own post asks whether to delete it; tapping anyone else's post
                    // goes to the post listener with that post's id.
                    if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                        // In this dialog, the negative button carries the confirm label and runs
                        // the delete, while the positive button carries the cancel label and only
                        // closes the dialog.
                        Dialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.warm_tips)
                                .setMessage(R.string.confirm_delete)
                                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (likeListener != null) {
                                            likeListener.onListDeletePostListener(projectMemoInfo, postInfo);
                                        }
                                    }
                                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        dialog.show();
                    } else {
                        if (likeListener != null) {
                            String postId = postInfo.getId();
                            likeListener.onListPostListener(projectMemoInfo, postId, postInfo.getRemarkName());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count adds one slot for position 0, so n memos give n + 1 positions;
        // projectMemoInfos must already be set.
        return projectMemoInfos.size()+1;
    }
    public ProjectMemoInfo getItem(int pos) {
        // Position p maps to memo p - 1, so positions 1 to size hold memos and position 0 holds
        // none.
        return projectMemoInfos.get(pos-1);
    }


    /**
     * Builds the signer line and the sign switch state for one card. It finds the sub project
     * whose id equals the memo's group id, then matches each sign record to that group's members
     * by user id, leaving out records with no matching member. As a side effect, the memo's sign
     * id is set to the current user's sign record id.
     */
    public void  updateSingers(ProjectMemoInfo projectMemoInfo,RelativeLayout rlt_project_signs,TextView  item_memo_signers, Switch item_project_sign) {
        String signers = "";
        String needSigners="";
        item_memo_signers.setText("");
        SubProjectInfo subProjectInfo = null;
        boolean hasMyId=false; //跟我没关系
        boolean hasSigned=false;
        // The first sub project with a matching id wins.
        for (SubProjectInfo info : projectInfo.subProjectInfos) {
            if (info.getId().equals(projectMemoInfo.getProjectGroupId())) {
                subProjectInfo = info;
                break;
            }
        }
        if (subProjectInfo != null) {
            for (ProjectSignInfo si : projectMemoInfo.signInfos) {
                // Only the first member with the same user id is used, because of the break below.
                for (MemberInfo memberInfo : subProjectInfo.members) {
                    if (si.getUserId().equals(memberInfo.getUserId())) {
                        // A sign state of 1 counts as signed; any other state lists the member as
                        // still needing to sign.
                        if (si.getSignState()==1) {
                            signers += (memberInfo.getRemarkName() + ",");
                        } else {
                            needSigners += (memberInfo.getRemarkName() + ",");

                        }
                        // The current user's own record decides whether the switch appears and
                        // whether it is checked, and its id is stored on the memo.
                        if (si.getUserId().equals(GlobalData.getInstace().user.getId())){
                            hasMyId=true;
                            projectMemoInfo.setSignId(si.getId());
                            if (si.getSignState()==1){
                                hasSigned=true;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Trims the trailing comma, so "A,C," becomes "A,C", shown in blue.
        if (!signers.equals("")) {
            signers = signers.substring(0, signers.length() - 1);
            SpannableStringBuilder tempsb = new SpannableStringBuilder(signers);
            tempsb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, signers.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.setText(tempsb);
        }
        if(!needSigners.equals("")){
            needSigners = needSigners.substring(0, needSigners.length() - 1);
            SpannableStringBuilder tempsb = new SpannableStringBuilder(needSigners);
            tempsb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.normal_text_value)), 0, needSigners.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // A space separates the two groups. For example, A and C signed with B pending gives
            // "A,C B", with the pending name in the normal_text_value colour.
            if (signers.length()>0)
                item_memo_signers.append(" ");
            item_memo_signers.append(tempsb);
        }
        // The switch appears only when the current user is among the matched signers and the
        // memo's isNeedConfirm is 1.
        if(hasMyId&&projectMemoInfo.getIsNeedConfirm()==1)
            item_project_sign.setVisibility(View.VISIBLE);
        else
            item_project_sign.setVisibility(View.GONE);
        // setChecked is wrapped in setEnabled(false) and setEnabled(true) so that the switch
        // listener, which checks isEnabled, does not treat this as a user tap.
        if (hasSigned) {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(true);
            item_project_sign.setEnabled(true);
            item_project_sign.setText(R.string.confirmed);
            item_project_sign.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(false);
            item_project_sign.setEnabled(true);
            item_project_sign.setText(R.string.need_confirm);
            item_project_sign.setTextColor(context.getResources().getColor(R.color.font_black));
        }
        // The block shows whenever the memo has any sign records, even if none matched a group
        // member and the name line stays empty.
        if (projectMemoInfo.signInfos.size()>0){
            rlt_project_signs.setVisibility(View.VISIBLE);
        }
        else
            rlt_project_signs.setVisibility(View.GONE);
    }

    /**
     * Returns "[] " followed by remarkName, with an image drawn over the two-character placeholder
     * "[]". Flag 1 uses the good_thumb image and flag 3 the bad image; no other flag sets a
     * drawable, so callers must pass 1 or 3.
     */
    public SpannableString getThumbImage(String remarkName, int flag) {
        Drawable drawable = null;
        if (flag == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.good_thumb);
        } else if (flag == 3) {
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }
        // The icon is sized to 50 by 50 pixels before VerticalImageSpan takes it.
        drawable.setBounds(0, 0, 50, 50);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[] " + remarkName);
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Removes every thumb entry whose remark name is empty, changing the model in place;
     * thumbDownInfos are not filtered.
     */
    public void clearThumbInfos(BaseProjectModuleInfo projectSupervisionInfo) {
        // Entries are collected first and removed afterwards, because removing from a list while a
        // for-each loop walks it throws ConcurrentModificationException.
        List<ProjectPostInfo> deleteList = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo : projectSupervisionInfo.thumbInfos) {
            if (RUtils.isEmpty(projectPostInfo.getRemarkName())) {
                deleteList.add(projectPostInfo);
            }
        }
        projectSupervisionInfo.thumbInfos.removeAll(deleteList);
    }



    /**
     * Fills the like and dislike lines and binds the post list for one module item. Each line
     * starts with its icon and a space, followed by names joined by commas in colour #037BFF. For
     * example, thumb names A and B give the icon, then "A,B". Empty lines and an empty post list
     * are hidden.
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        // Filtering first means blank names never reach the line and do not count toward showing
        // it.
        clearThumbInfos(supervisionInfo);
        // The text is cleared before appending because the views are reused across bound cards.
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        if (supervisionInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage("", 1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }
        if (supervisionInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage("", 3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }
        if (supervisionInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }
        for (int i = 0; i < supervisionInfo.thumbInfos.size(); i++) {
            if (i > 0) {
                tv_thumb_content.append(",");
            }
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + supervisionInfo.thumbInfos.get(i).getRemarkName() + "</font>"));
        }
        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if (i > 0) {
                tv_thumbdown_content.append(",");
            }
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + supervisionInfo.thumbDownInfos.get(i).getRemarkName() + "</font>"));
        }
        // A new ProjectPostAdapter is built for each card and also stored in the postAdapter
        // field, replacing any earlier one.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }
    /**
     * Marks an unread item (isRead 0) as read and tells the state listener once. Items already
     * read, or with any other value, are not reported. The card's unread dot is hidden either way.
     */
    public void modifyItemState(BaseProjectModuleInfo projectModuleInfo, boolean isLink, TextView tv_red_round) {
        if (projectModuleInfo.getIsRead() == 0) {
            projectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(projectModuleInfo, isLink);
            }
        }
        tv_red_round.setVisibility(View.INVISIBLE);
    }
    /**
     * Makes the same read-state change and listener call as modifyItemState, without touching any
     * view.
     */
    public void modifyItemStateUnnotifyData(BaseProjectModuleInfo projectModuleInfo, boolean isLink) {
        if (projectModuleInfo.getIsRead() == 0) {
            projectModuleInfo.setIsRead(1);
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(projectModuleInfo, isLink);
            }
        }
    }


    /**
     * Shows the container only if at least one direct child is visible; if every child is GONE or
     * INVISIBLE, the container stays GONE.
     */
    public void showOrHidePostBg(LinearLayout llt_post_bg) {
        llt_post_bg.setVisibility(View.GONE);
        for (int j = 0; j < llt_post_bg.getChildCount(); j++) {
            if (llt_post_bg.getChildAt(j).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    /**
     * Wraps the header view given to setmHeaderView; nothing is bound into it.
     */
    public static class  HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
    /**
     * Holds one memo card's child views, looked up once here when the card is inflated so that
     * binding does not search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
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
       Switch item_project_sign;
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
     LinearLayout llt_post_bg;
        public MyViewHolder(View itemView) {
            super(itemView);
            llt_go_detail=  AbViewHolder.get(itemView, R.id.llt_go_detail);
            rlt_project_signs=  AbViewHolder.get(itemView, R.id.rlt_project_signs);
            tv_red_round= AbViewHolder.get(itemView, R.id.tv_red_round);

            item_memo_title= AbViewHolder.get(itemView, R.id.item_memo_title);
            tv_item_date= AbViewHolder.get(itemView, R.id.tv_item_date);
            tv_item_creater= AbViewHolder.get(itemView,R.id.tv_item_creater);
            tv_item_project_name= AbViewHolder.get(itemView,R.id.tv_item_project_name);
            tv_item_project_group_name= AbViewHolder.get(itemView,R.id.tv_item_project_group_name);
            tv_item_memo_content= AbViewHolder.get(itemView, R.id.tv_item_memo_content);
            tv_item_split=  AbViewHolder.get(itemView, R.id.tv_item_split);
            item_project_sign=  AbViewHolder.get(itemView, R.id.item_project_sign);
            item_project_period= AbViewHolder.get(itemView, R.id.item_project_period);
            item_memo_signers= AbViewHolder.get(itemView, R.id.item_memo_signers);
            // The avatar is found under the id head.
            img_head= AbViewHolder.get(itemView,R.id.head);
            gv__memo_files= AbViewHolder.get(itemView, R.id.gv_item_memo_files);
            llt_edit_post= AbViewHolder.get(itemView, R.id.llt_edit_post);
            tv_like_title= AbViewHolder.get(itemView, R.id.tv_like_title);
            btn_like=  AbViewHolder.get(itemView, R.id.btn_like);
            tv_post_title= AbViewHolder.get(itemView,R.id.tv_post_title);
            btn_post= AbViewHolder.get(itemView, R.id.btn_post);
            tv_thumb_content= AbViewHolder.get(itemView,R.id.tv_thumb_content);
            tv_thumbdown_content= AbViewHolder.get(itemView, R.id.tv_thumbdown_content);
            lv_posts=  AbViewHolder.get(itemView, R.id.lv_posts);
            llt_post_bg= AbViewHolder.get(itemView, R.id.llt_post_bg);
        }
    }
}
