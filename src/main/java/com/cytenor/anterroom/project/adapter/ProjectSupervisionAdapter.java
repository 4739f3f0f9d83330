/*
 * Turns a list of supervision records into feed rows for a ListView, each showing the author's
 * head image and name, the date, project, group and phase labels, the text, a grid of attached
 * files, the names under like and dislike icons, and a nested reply list. getView binds one record
 * and wires click handlers that hand likes, replies and reply deletions to the ListLikeListener.
 * The adapter itself changes only the record's read flag and the thumb list it filters. Opening
 * the file preview or the detail screen first marks the record read, redraws the list and reports
 * the change to the OnModuleStateListener. setSupervisionInfos has to supply a list before the
 * adapter is attached, as getCount reads its size directly.
 */
package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

public class ProjectSupervisionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Receives like, cancel-like, reply and delete-reply requests; while it is null those clicks
     * do nothing.
     */
    private ListLikeListener likeListener;
    private ProjectInfo projectInfo;
    /**
     * Backing list, stored as given; getCount and getItem read it directly, so changes made to it
     * show after notifyDataSetChanged.
     */
    private List<ProjectSupervisionInfo> supervisionInfos;
    /**
     * Told when a record turns from unread to read, always with false as the second argument.
     */
    private OnModuleStateListener onModuleStateListener;
    private OnGetUserInfoListener onGetUserInfoListener;

    public ProjectSupervisionAdapter(Context context) {
        this.context = context;
    }

    public void setLikeListener(ListLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setSupervisionInfos(List<ProjectSupervisionInfo> supervisionInfos) {
        this.supervisionInfos = supervisionInfos;
    }

    @Override
    public int getCount() {
        return supervisionInfos.size();
    }

    @Override
    public ProjectSupervisionInfo getItem(int position) {
        return supervisionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever the previous record left in it, so every view below is set
        // in both branches for the new record.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_supervision_item, null);
        }
        final ProjectSupervisionInfo supervisionInfo = getItem(position);
        // The project is looked up by the record's own project id rather than taken from the
        // projectInfo field; a null result gives an empty name and, in canReply, counts as a
        // non-client project, so replies stay enabled.
        final ProjectInfo projectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());

        TextView tv_red_round = AbViewHolder.get(convertView, R.id.tv_red_round);
        // The red dot shows for any isRead other than 1; INVISIBLE keeps its space in the row.
        tv_red_round.setVisibility(supervisionInfo.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);

        TextView tv_item_date = AbViewHolder.get(convertView, R.id.tv_item_date);
        TextView tv_item_split = AbViewHolder.get(convertView, R.id.tv_item_split);
        TextView tv_item_project_name = AbViewHolder.get(convertView, R.id.tv_item_project_name);
        TextView tv_item_project_group_name = AbViewHolder.get(convertView, R.id.tv_item_project_group_name);
        TextView item_project_period = AbViewHolder.get(convertView, R.id.item_project_period);
        TextView tv_item_supervision_content = AbViewHolder.get(convertView, R.id.tv_item_supervision_content);
        TextView tv_item_nickname = AbViewHolder.get(convertView, R.id.tv_item_nickname);
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        MyGridView gv_files = AbViewHolder.get(convertView, R.id.gv_item_supervision_files);

        RUtils.setSmallHead(img_head, supervisionInfo.getFaceImage());
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is looked up among all users at click time, and the raw id is passed
                // along with the looked-up user.
                String createPersonId = supervisionInfo.getCreatePersonId();
                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                if (onGetUserInfoListener != null) {
                    onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
                }
            }
        });
        RUtils.setTextView(tv_item_nickname, RUtils.filerEmpty(supervisionInfo.getRemarkName()));
        tv_item_date.setText(Utils.secondToDateTime(supervisionInfo.getCreateDate()));
        String projectName = projectInfo != null ? projectInfo.getName() : "";
        RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName));
        RUtils.setTextView(tv_item_project_group_name, RUtils.filerEmpty(supervisionInfo.getProjectGroupName()));
        item_project_period.setText(supervisionInfo.getProjectPhaseName());
        // The separator gets a dash only when both the phase name and the project name are
        // non-empty; e.g. name "A" with an empty phase leaves it blank.
        if (RUtils.isEmpty(supervisionInfo.getProjectPhaseName()) || RUtils.isEmpty(projectName)) {
            tv_item_split.setText("");
        } else {
            tv_item_split.setText("-");
        }
        // Empty text hides the view with GONE so it takes no space; otherwise the text is cut with
        // subTitle at 600 and turned into a spannable by EmojiUtil.
        if (RUtils.isEmpty(supervisionInfo.getMem())) {
            tv_item_supervision_content.setVisibility(View.GONE);
        } else {
            tv_item_supervision_content.setVisibility(View.VISIBLE);
            tv_item_supervision_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(supervisionInfo.getMem(), 600), true));
        }

        // The casts below need fileInfos to be an ArrayList for setImagePaths and to be
        // Serializable for the intent extra.
        final List<ProjectFileInfo> projectFileInfos = supervisionInfo.fileInfos;
        // A fresh grid adapter is built on every bind, so a recycled row never shows the previous
        // record's files.
        ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
        imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>) projectFileInfos);
        gv_files.setAdapter(imageServicePathGridAdapter);
        gv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the grid's own index, shadowing getView's; it indexes the file
                // list and is sent as current_position.
                String ext = projectFileInfos.get(position).getFileExt();
                // Only image and video extensions open the preview and mark the record read; any
                // other file shows a toast and leaves the read flag alone.
                if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                    modifyItemState(supervisionInfo);
                    Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", position);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("ProjectId", supervisionInfo.getProjectId());
                    // The text is cut with subTitle at 800 here, not the 600 used in the row.
                    intent.putExtra("Mem", RUtils.subTitle(supervisionInfo.getMem(), 800));
                    intent.putExtra("CreatePersonId", supervisionInfo.getCreatePersonId());
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touching the grid outside any cell opens the detail screen, just as tapping the row's
        // body does.
        gv_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int invalidPosition) {
                openDetail(supervisionInfo);
                return false;
            }
        });
        LinearLayout llt_go_detail = AbViewHolder.get(convertView, R.id.llt_go_detail);
        llt_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(supervisionInfo);
            }
        });

        TextView tv_like_title = AbViewHolder.get(convertView, R.id.tv_like_title);
        ImageView btn_like = AbViewHolder.get(convertView, R.id.btn_like);
        // An empty thumbId selects the plain icon and like text, any other value the pressed icon
        // and cancel text; getThumbId must not return null, since equals is called on it.
        if (supervisionInfo.getThumbId().equals("")) {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
            tv_like_title.setText(context.getString(R.string.edit_like));
        } else {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
            tv_like_title.setText(context.getString(R.string.edit_cancellike));
        }
        // The icon and its label share this handler. Clicks are dropped when canReply is false or
        // no listener is set, and the 1 passed on is the same for like and cancel.
        View.OnClickListener likeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canReply(projectInfo) || likeListener == null) {
                    return;
                }
                // The choice is read at click time, not bind time, so a record updated after
                // binding still gets the matching call.
                if (supervisionInfo.getThumbId().equals("")) {
                    likeListener.onListLikeListener(supervisionInfo, 1);
                } else {
                    likeListener.onListCancelLikeListener(supervisionInfo, 1);
                }
            }
        };
        btn_like.setOnClickListener(likeClick);
        tv_like_title.setOnClickListener(likeClick);

        TextView tv_post_title = AbViewHolder.get(convertView, R.id.tv_post_title);
        ImageView btn_post = AbViewHolder.get(convertView, R.id.btn_post);
        View.OnClickListener postClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canReply(projectInfo) && likeListener != null) {
                    // A reply to the record itself passes "-1" where a reply id would go and an
                    // empty name.
                    likeListener.onListPostListener(supervisionInfo, "-1", "");
                }
            }
        };
        btn_post.setOnClickListener(postClick);
        tv_post_title.setOnClickListener(postClick);

        TextView tv_thumb_content = AbViewHolder.get(convertView, R.id.tv_thumb_content);
        TextView tv_thumbdown_content = AbViewHolder.get(convertView, R.id.tv_thumbdown_content);
        MyListView lv_posts = AbViewHolder.get(convertView, R.id.lv_posts);
        updatePostList(tv_thumb_content, tv_thumbdown_content, supervisionInfo, lv_posts);
        LinearLayout llt_post_bg = AbViewHolder.get(convertView, R.id.llt_post_bg);
        // This runs after updatePostList so the child visibilities it reads belong to this record
        // and not to whatever a recycled row held.
        showOrHidePostBg(llt_post_bg);

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!canReply(projectInfo)) {
                    return;
                }
                // The position indexes postInfos, the same list given to the reply adapter in
                // updatePostList.
                final ProjectPostInfo postInfo = supervisionInfo.postInfos.get(position);
                // The user's own replies ask for confirmation before deletion, while other
                // people's replies start a reply to that reply with its id and name. Confirm sits
                // on the negative button and cancel on the positive one; only the negative button
                // deletes.
                if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    new AlertDialog.Builder(context)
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
                            .setPositiveButton(R.string.cancel, null)
                            .create()
                            .show();
                } else if (likeListener != null) {
                    likeListener.onListPostListener(supervisionInfo, postInfo.getId(), postInfo.getRemarkName());
                }
            }
        });
        return convertView;
    }

    /**
     * True for any project that is not a ClientProjectInfo, null included; for a client project,
     * only when isInClientProjectGroup returns true for the current user id and its sub-projects.
     */
    private boolean canReply(ProjectInfo projectInfo) {
        return !(projectInfo instanceof ClientProjectInfo)
                || ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
    }

    /**
     * Marks the record read, then starts EditSupervisionActivity for a result with request code
     * 10102 and show type 5; the context must be an Activity or the cast fails.
     */
    private void openDetail(ProjectSupervisionInfo supervisionInfo) {
        modifyItemState(supervisionInfo);
        Intent intent = new Intent(context, EditSupervisionActivity.class);
        intent.putExtra("projectshowtype", 5);
        intent.putExtra("supervisioninfo", supervisionInfo);
        ((Activity) context).startActivityForResult(intent, 10102);
    }

    /**
     * Acts only when isRead is 0: it sets 1, redraws so the red dot hides, and notifies the
     * listener. Any other value is left as is, even though the row shows it as unread.
     */
    private void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            notifyDataSetChanged();
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, false);
            }
        }
    }

    /**
     * Builds "[] " with its first two characters drawn as a 50 by 50 icon, good_thumb for type 1
     * and bad for any other type, followed by a plain space.
     */
    private SpannableString getThumbImage(int replyType) {
        Drawable drawable = context.getResources().getDrawable(replyType == 1 ? R.mipmap.good_thumb : R.mipmap.bad);
        drawable.setBounds(0, 0, 50, 50);
        SpannableString spannableString = new SpannableString("[] ");
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo moduleInfo, MyListView lv_posts) {
        // Thumb entries with an empty remark name are removed from the record's own list, not from
        // a copy, so later binds no longer see them; dislikes are not filtered.
        List<ProjectPostInfo> emptyThumbs = new ArrayList<>();
        for (ProjectPostInfo thumbInfo : moduleInfo.thumbInfos) {
            if (RUtils.isEmpty(thumbInfo.getRemarkName())) {
                emptyThumbs.add(thumbInfo);
            }
        }
        moduleInfo.thumbInfos.removeAll(emptyThumbs);

        // Both texts are cleared first because append would otherwise add to text left over from a
        // recycled row.
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        if (moduleInfo.thumbInfos.size() > 0) {
            tv_thumb_content.append(getThumbImage(1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumb_content.setVisibility(View.GONE);
        }
        if (moduleInfo.thumbDownInfos.size() > 0) {
            tv_thumbdown_content.append(getThumbImage(3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            tv_thumbdown_content.setVisibility(View.GONE);
        }
        // With no replies the list is hidden, but it still gets an adapter below.
        lv_posts.setVisibility(moduleInfo.postInfos.size() > 0 ? View.VISIBLE : View.GONE);

        // Names follow the icon, separated by commas, each HTML-escaped and wrapped in a blue font
        // tag; e.g. thumbs A and B give the icon, then "A,B".
        for (int i = 0; i < moduleInfo.thumbInfos.size(); i++) {
            if (i > 0) {
                tv_thumb_content.append(",");
            }
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(String.valueOf(moduleInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));
        }
        for (int i = 0; i < moduleInfo.thumbDownInfos.size(); i++) {
            if (i > 0) {
                tv_thumbdown_content.append(",");
            }
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + TextUtils.htmlEncode(String.valueOf(moduleInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }
        ProjectPostAdapter postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(moduleInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Hides the background, then shows it again as soon as any direct child is VISIBLE; children
     * that are INVISIBLE count as hidden.
     */
    private void showOrHidePostBg(LinearLayout llt_post_bg) {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if (llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
