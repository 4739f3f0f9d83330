/*
 * Binds a list of project memos to rows: each row shows an unread dot, title, truncated content,
 * date, author, project and group names, attached files, the confirmation state of group members,
 * thumbs-up and thumbs-down names and a nested list of replies. The caller supplies the memo list,
 * the listeners and a Context that must be an Activity, because detail screens are opened with
 * startActivityForResult. During getView the shared projectInfo field is replaced with the current
 * memo's project, and updateSingers then reads that field. User actions such as like, reply,
 * delete, confirm and open are passed to ListLikeListener, ListSignListener and
 * OnGetUserInfoListener. Opening a file or the detail screen first marks the memo read through
 * modifyItemState.
 */
package com.cytenor.anterroom.project.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class ProjectMemoAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources, toasts and starting activities; the casts in getView require
     * it to be an Activity.
     */
    public Context context;
    /**
     * Receives like, cancel-like, reply and delete-reply actions; every call site checks for null,
     * so rows still bind without it.
     */
    public ListLikeListener likeListener;
    /**
     * Not fixed per adapter: getView overwrites it with each bound memo's project, so after a pass
     * it holds the last row's project or null.
     */
    private ProjectInfo projectInfo;
    /**
     * Replaced by updatePostList with a new adapter on every row bind, so the getter returns the
     * adapter of the most recently bound row.
     */
    private ProjectPostAdapter postAdapter;
    /**
     * Backing data for getCount and getItem; it must be set before the list first asks for its
     * count.
     */
    private List<ProjectMemoInfo> ProjectMemoInfo;
    /**
     * Called when the confirm switch is toggled with the network available; unlike likeListener it
     * is not null-checked.
     */
    public ListSignListener listSignListener;
    /**
     * Told when an unread memo becomes read; may stay null.
     */
    private OnModuleStateListener onModuleStateListener;
    private OnGetUserInfoListener onGetUserInfoListener;
    /**
     * Must be set before the author's avatar is tapped, since the click handler calls it without a
     * null check.
     */
    public void setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        this.onGetUserInfoListener = onGetUserInfoListener;
    }

    public void setOnModuleStateListener(OnModuleStateListener onModuleStateListener) {
        this.onModuleStateListener = onModuleStateListener;
    }

    public ProjectMemoAdapter(Context context) {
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

    public List<ProjectMemoInfo> getProjectMemoInfo() {
        return ProjectMemoInfo;
    }

    public void setProjectMemoInfo(List<ProjectMemoInfo> projectMemoInfo) {
        ProjectMemoInfo = projectMemoInfo;
    }

    public ListSignListener getListSignListener() {
        return listSignListener;
    }

    public void setListSignListener(ListSignListener listSignListener) {
        this.listSignListener = listSignListener;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public int getCount() {
        return ProjectMemoInfo.size();
    }

    @Override
    public ProjectMemoInfo getItem(int position) {
        // Returns the live memo object, so state changes such as setSignId or setIsRead made
        // during binding persist in the list.
        return ProjectMemoInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, so every view below is reset on each bind rather than
        // relying on the layout defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_memo_item, null);
        }
        final ProjectMemoInfo projectMemoInfo = getItem(position);
        // Looks up the memo's project in the global cache; a null result hides the project name,
        // the separator and the signer section.
        projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
        LinearLayout llt_go_detail = AbViewHolder.get(convertView, R.id.llt_go_detail);
        RelativeLayout rlt_project_signs = AbViewHolder.get(convertView, R.id.rlt_project_signs);
        TextView tv_red_round = AbViewHolder.get(convertView, R.id.tv_red_round);
        // Only an isRead value of 1 hides the dot; any other value, including 0, shows it.
        if (projectMemoInfo.getIsRead() == 1) {
            tv_red_round.setVisibility(View.INVISIBLE);
        } else {
            tv_red_round.setVisibility(View.VISIBLE);
        }
        final TextView item_memo_title = AbViewHolder.get(convertView, R.id.item_memo_title);

        TextView tv_item_date = AbViewHolder.get(convertView, R.id.tv_item_date);
        TextView tv_item_creater = AbViewHolder.get(convertView, R.id.tv_item_creater);
        TextView tv_item_project_name = AbViewHolder.get(convertView, R.id.tv_item_project_name);
        TextView tv_item_project_group_name = AbViewHolder.get(convertView, R.id.tv_item_project_group_name);
        TextView tv_item_memo_content = AbViewHolder.get(convertView, R.id.tv_item_memo_content);
        TextView tv_item_split = AbViewHolder.get(convertView, R.id.tv_item_split);
        final Switch item_project_sign = AbViewHolder.get(convertView, R.id.item_project_sign);
        TextView item_project_period = AbViewHolder.get(convertView, R.id.item_project_period);
        TextView item_memo_signers = AbViewHolder.get(convertView, R.id.item_memo_signers);

        final ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        RUtils.setSmallHead(img_head, projectMemoInfo.getFaceImage());

        // Resolves the memo creator from the global user cache at click time and hands both the
        // lookup result and the raw id to the listener, so the listener can handle a user missing
        // from the cache.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String createPersonId = projectMemoInfo.getCreatePersonId();
                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
                onGetUserInfoListener.onItemClickGetUserInfo(userInfo, createPersonId);
            }
        });
        String Title = projectMemoInfo.getTitle();
        String content = projectMemoInfo.getMem();
        // A memo without a title uses text derived from its content by RUtils.subTitle in its
        // place.
        if (RUtils.isEmpty(Title)) {
            Title = RUtils.subTitle(content);
        }
        item_memo_title.setText(EmojiUtil.getInstace().getSpannableString(context, Title, true));

        tv_item_memo_content.setVisibility(View.VISIBLE);
        tv_item_memo_content.setText(EmojiUtil.getInstace().getSpannableString(context, RUtils.subTitle(content, 600), true));
        tv_item_date.setText(Utils.secondToDateTime(projectMemoInfo.getPublishDate()));
        RUtils.setTextView(tv_item_creater, RUtils.filerEmpty(projectMemoInfo.getRemarkName()));
        String projectName = "";
        String projectGroupName = projectMemoInfo.getProjectGroupName();
        if (projectInfo != null) {
            projectName = projectInfo.getName();
        }
        RUtils.setTextView(tv_item_project_name, RUtils.filerEmpty(projectName));
        RUtils.setTextView(tv_item_project_group_name, RUtils.filerEmpty(projectGroupName));
        item_project_period.setText(projectMemoInfo.getProjectPhaseName());
        // The "-" separator appears only when both the phase name and the project name are
        // non-empty; for example, a phase "Design" with project "Tower" shows "-" between them,
        // while a missing phase leaves it blank.
        if (RUtils.isEmpty(projectMemoInfo.getProjectPhaseName()) || projectInfo == null || RUtils.isEmpty(projectInfo.getName())) {
            tv_item_split.setText("");
        } else {
            tv_item_split.setText("-");
        }

        // updateSingers reads the projectInfo field just set above, so it must run after the
        // lookup and only when the project exists.
        if (projectInfo != null) {
            updateSingers(projectMemoInfo, rlt_project_signs, item_memo_signers, item_project_sign);
        }

        // The isEnabled check lets code set the switch programmatically without firing sign
        // requests: updateSingers and the offline revert both disable it around setChecked.
        item_project_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_project_sign.isEnabled()) {
                    // Offline toggles are undone by flipping the switch back to !isChecked, so the
                    // visible state still matches the server state.
                    if (AbAppUtil.isNetworkAvailable(context)) {
                        if (isChecked) {
                            listSignListener.onListSignListener(projectMemoInfo);
                            item_project_sign.setText(R.string.confirmed);
                        } else {
                            listSignListener.onListCancelSignListener(projectMemoInfo);
                            item_project_sign.setText(R.string.not_confirmed);
                        }
                    } else {
                        Toast.makeText(context, R.string.net_tip, Toast.LENGTH_SHORT).show();
                        // Disabled while reverting so this listener ignores the programmatic change
                        item_project_sign.setEnabled(false);
                        item_project_sign.setChecked(!isChecked);
                        item_project_sign.setEnabled(true);
                    }
                }

            }
        });
        MyGridView gv__memo_files = (MyGridView) AbViewHolder.get(convertView, R.id.gv_item_memo_files);
        // A new grid adapter is built on every bind because a recycled row may be showing a
        // different memo's files.
        ImageServicePathGridAdapter imageServicePathGridAdapter = new ImageServicePathGridAdapter(context, false);
        final List<ProjectFileInfo> projectFileInfos = projectMemoInfo.fileInfos;
        imageServicePathGridAdapter.setImagePaths((ArrayList<ProjectFileInfo>) (projectFileInfos));
        gv__memo_files.setAdapter(imageServicePathGridAdapter);

        gv__memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same fileInfos list the grid adapter was given, so the
                // clicked cell maps directly to its file record.
                ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                String ext = projectFileInfo.getFileExt();
                if (RUtils.isImage(ext)) {
                    // Marking the memo read before navigating clears its unread dot and notifies
                    // onModuleStateListener.
                    modifyItemState(projectMemoInfo, false);
                    String createPersonId = projectMemoInfo.getCreatePersonId();
                    Intent intent = new Intent(context, PhotoServicePreviewActivity.class);
                    // The whole file list and the clicked index are passed so the preview can page
                    // through the memo's files starting at the tapped one.
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", position);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("ProjectId", projectMemoInfo.getProjectId());
                    intent.putExtra("CreatePersonId", createPersonId);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.not_support_unimage_preview, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A touch on grid space outside any file cell opens the memo detail, so taps between
        // thumbnails act like taps on the rest of the row.
        gv__memo_files.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int invalidPosition) {
                modifyItemState(projectMemoInfo, false);
                Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                // Same request code 10101 as the llt_go_detail handler, so the host Activity
                // handles results from both entry points the same way.
                intent.putExtra("memoinfo", projectMemoInfo);
                ((Activity) context).startActivityForResult(intent, 10101);
                // Returns false after starting the detail screen.
                return false;
            }
        });
        llt_go_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyItemState(projectMemoInfo, false);
                Intent intent = new Intent(context, ProjectMemoInfoActivity.class);
                intent.putExtra("memoinfo", projectMemoInfo);
                ((Activity) context).startActivityForResult(intent, 10101);
            }
        });

        LinearLayout layout = AbViewHolder.get(convertView, R.id.llt_edit_post);
        TextView tv_like_title = AbViewHolder.get(convertView, R.id.tv_like_title);
        ImageView btn_like = AbViewHolder.get(convertView, R.id.btn_like);

        // An empty thumbId means the current user has not liked this memo, so the button offers
        // "like"; any other value shows the pressed icon and offers "cancel like".
        if (projectMemoInfo.getThumbId().equals("")) {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good));
            tv_like_title.setText(context.getString(R.string.edit_like));
        } else {
            btn_like.setImageDrawable(context.getResources().getDrawable(R.mipmap.good_pressed));
            tv_like_title.setText(context.getString(R.string.edit_cancellike));
        }
        // The icon and its label run the same handler, so either one toggles the like; the second
        // argument 1 is the same value that getThumbImage maps to the thumbs-up icon.
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    if (projectMemoInfo.getThumbId().equals("")) {
                        likeListener.onListLikeListener(projectMemoInfo, 1);
                    } else {
                        likeListener.onListCancelLikeListener(projectMemoInfo, 1);
                    }
                }
            }
        });
        tv_like_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    if (projectMemoInfo.getThumbId().equals("")) {
                        likeListener.onListLikeListener(projectMemoInfo, 1);
                    } else {
                        likeListener.onListCancelLikeListener(projectMemoInfo, 1);

                    }
                }
            }
        });
        TextView tv_post_title = AbViewHolder.get(convertView, R.id.tv_post_title);
        ImageView btn_post = AbViewHolder.get(convertView, R.id.btn_post);
        // Passes "-1" and an empty name, whereas a tap on someone else's reply below passes that
        // reply's id and author name.
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    likeListener.onListPostListener(projectMemoInfo, "-1", "");
                }
            }
        });
        tv_post_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    likeListener.onListPostListener(projectMemoInfo, "-1", "");
                }
            }
        });
        TextView tv_thumb_content = AbViewHolder.get(convertView, R.id.tv_thumb_content);
        TextView tv_thumbdown_content = AbViewHolder.get(convertView, R.id.tv_thumbdown_content);
        MyListView lv_posts = AbViewHolder.get(convertView, R.id.lv_posts);
        updatePostList(tv_thumb_content, tv_thumbdown_content, projectMemoInfo, lv_posts);
        // Positions map one-to-one onto postInfos because updatePostList gives lv_posts an adapter
        // over that same list.
        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProjectPostInfo postInfo = projectMemoInfo.postInfos.get(position);
                // A tap on the current user's own reply asks to delete it; a tap on anyone else's
                // reply starts a reply to that post.
                if (postInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    Dialog alertDialog = new AlertDialog.Builder(context).
                            setTitle(R.string.warm_tips).
                            setMessage(R.string.confirm_delete).
                            setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (likeListener != null) {
                                        likeListener.onListDeletePostListener(projectMemoInfo, postInfo);
                                    }
                                }
                            }).
                            setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).
                            create();
                    alertDialog.show();
                } else {
                    if (likeListener != null) {
                        String replyId = postInfo.getId();
                        likeListener.onListPostListener(projectMemoInfo, replyId, postInfo.getRemarkName());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the signer summary from the memo's sign records, limited to members of the memo's
     * project group, and sets up the current user's confirm switch. For example, records A(state
     * 1), B(state 0), C(state 1) produce "A,C" in blue, a space, then "B" in light gray. Requires
     * the projectInfo field to be non-null.
     */
    public void updateSingers(ProjectMemoInfo projectMemoInfo, RelativeLayout rlt_project_signs, TextView item_memo_signers, Switch item_project_sign) {
        boolean hasMe = false;

        boolean signed = false;
        String signedString = "";
        String unSignedString = "";

        item_memo_signers.setText("");
        SubProjectInfo subProjectInfo = null;
        // Finds the project group whose id matches the memo's group id; if none matches, no names
        // are listed, but the switch and container logic below still runs.
        for (SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos) {
            if (subProjectInfo1.getId().equals(projectMemoInfo.getProjectGroupId())) {
                subProjectInfo = subProjectInfo1;
                break;
            }
        }
        if (subProjectInfo != null) {

            for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                // A sign record whose user is not a member of the group is skipped; the break
                // stops at the first matching member, so each record adds at most one name.
                for (MemberInfo m : subProjectInfo.members) {
                    if (projectSignInfo.getUserId().equals(m.getUserId())) {

                        if (projectSignInfo.getSignState() == 1) {
                            // Each name is followed by a comma; the trailing comma is removed once
                            // the loop ends.
                            signedString = signedString + m.getRemarkName() + ",";
                        } else {
                            unSignedString = unSignedString + m.getRemarkName() + ",";
                        }
                        if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                            hasMe = true;
                            // Stores the current user's sign record id on the memo so that later
                            // cancel or confirm actions can refer to it.
                            projectMemoInfo.setSignId(projectSignInfo.getId());
                            if (projectSignInfo.getSignState() == 1) {
                                signed = true;
                            }
                        }
                        break;

                    }
                }
            }
        }

        if (!signedString.equals("")) {
            // Removes the single trailing comma, e.g. "A,C," becomes "A,C".
            signedString = signedString.substring(0, signedString.length() - 1);

            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 0, signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            item_memo_signers.setText(style);
        }

        if (!unSignedString.equals("")) {
            unSignedString = unSignedString.substring(0, unSignedString.length() - 1);

            SpannableStringBuilder style = new SpannableStringBuilder(unSignedString);
            style.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A space separates the two coloured groups only when signed names were written first.
            if (signedString.length() > 0) {
                item_memo_signers.append(" ");
            }
            item_memo_signers.append(style);
        }
        // The switch appears only when the current user has a sign record among the group members
        // and the memo requires confirmation (isNeedConfirm == 1).
        if (hasMe && projectMemoInfo.getIsNeedConfirm() == 1) {
            item_project_sign.setVisibility(View.VISIBLE);
        } else {
            item_project_sign.setVisibility(View.GONE);
        }
        // Both branches disable the switch before setChecked so the change listener set in getView
        // ignores this programmatic update and sends no sign request.
        if (signed) {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(true);
            item_project_sign.setEnabled(true);
            item_project_sign.setText(R.string.confirmed);
        } else {
            item_project_sign.setEnabled(false);
            item_project_sign.setChecked(false);
            item_project_sign.setEnabled(true);
            item_project_sign.setText(R.string.not_confirmed);
        }

        // Visibility follows the raw sign record count, so the section shows even when no record
        // matched a group member and the name text is empty.
        if (projectMemoInfo.signInfos.size() > 0) {
            rlt_project_signs.setVisibility(View.VISIBLE);

        } else {
            rlt_project_signs.setVisibility(View.GONE);

        }

    }

    /**
     * Returns "[] " plus the name, with a VerticalImageSpan drawing the thumbs-up (postType 1) or
     * thumbs-down (postType 3) icon over the first two characters. The icon is given 60 by 60
     * pixel bounds before the span is created.
     */
    public SpannableString getThumbImage(String remarkname, int postType) {
        Drawable drawable = null;
        if (postType == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.good);
        } else if (postType == 3) {
            drawable = context.getResources().getDrawable(R.mipmap.bad);
        }

        drawable.setBounds(0, 0, 60, 60);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);

        SpannableString spannableString = new SpannableString("[] " + remarkname);
        // Span range 0 to 2 covers exactly the "[]" placeholder, leaving the following space as a
        // gap before the name.
        spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * Clears both thumb lines before appending, because append would otherwise add to text left
     * over from a recycled row. Each non-empty line starts with its icon, followed by names joined
     * with full-width commas. For example, likers X and Y give "[icon] X，Y".
     */
    private void updatePostList(TextView tv_thumb_content, TextView tv_thumbdown_content, BaseProjectModuleInfo supervisionInfo, MyListView lv_posts) {
        tv_thumb_content.setText("");
        tv_thumbdown_content.setText("");
        // Both thumb lines and the reply list are hidden when their lists are empty.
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
                tv_thumb_content.append("，");
            }
            // Html.fromHtml wraps each name in a blue font tag, giving a coloured span per name.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + supervisionInfo.thumbInfos.get(i).getRemarkName() + "</font>"));
        }
        for (int i = 0; i < supervisionInfo.thumbDownInfos.size(); i++) {
            if (i > 0) {
                tv_thumbdown_content.append("，");
            }
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + supervisionInfo.thumbDownInfos.get(i).getRemarkName() + "</font>"));
        }
        // The newly built adapter is stored in the postAdapter field, replacing the one from the
        // previous row bind.
        postAdapter = new ProjectPostAdapter(context);
        postAdapter.setPostInfos(supervisionInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
    }

    /**
     * Takes effect only for an unread module (isRead 0): it marks it read, refreshes the list so
     * the red dot disappears, and then notifies onModuleStateListener. A module that is already
     * read triggers no refresh and no callback. All calls in this adapter pass isLink as false.
     */
    public void modifyItemState(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        if (baseProjectModuleInfo.getIsRead() == 0) {
            baseProjectModuleInfo.setIsRead(1);
            // Refreshing the whole list rebinds every visible row, which rebuilds their grids and
            // reply adapters.
            this.notifyDataSetChanged();
            if (onModuleStateListener != null) {
                onModuleStateListener.OnModuleStateModifyListener(baseProjectModuleInfo, isLink);
            }
        }

    }
}
