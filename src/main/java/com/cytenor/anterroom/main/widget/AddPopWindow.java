/*
 * Builds the drop-down add menu of the main screen. The constructor inflates popupwindow_add and
 * picks which entries are visible from MyBaseActivity.currentMainTitle and MainActivity's
 * attention projects. It wires each entry to start an activity or call MainActivity's project home
 * page fragment, and most entries dismiss the popup afterwards. showPopupWindow toggles the menu
 * under an anchor view. setupProjectId rewrites the saved ProjectId preference to a project with
 * attention set before the memo and supervision editors start. The activity passed in must be a
 * MainActivity, since the constructor casts it.
 */
package com.cytenor.anterroom.main.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.AddNewFriendActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.zbar.lib.CaptureActivity;

import java.util.Iterator;

/**
 * Holds the inflated content view and the owning activity. The click handlers use the final
 * constructor parameter context, which is the same object.
 */
public class AddPopWindow extends PopupWindow {

    private View conentView;
    private Activity activity;

    /**
     * All visibility is decided once here from the state at construction time, so a changed tab or
     * project list shows only in a newly built instance.
     */
    @SuppressLint("InflateParams")
    public AddPopWindow(final Activity context) {
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_add, null);
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Together with the non-null background set below, focusable and outside-touchable let
        // touches outside the popup close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout rlt_more_project = (RelativeLayout) conentView.findViewById(R.id.rlt_more_project);
        RelativeLayout rlt_invite_member = (RelativeLayout) conentView.findViewById(R.id.rlt_invite_member);
        RelativeLayout rlt_edit_note = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_note);
        RelativeLayout rlt_edit_memo = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_memo);
        RelativeLayout rlt_edit_task = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_task);
        RelativeLayout rlt_edit_supervision = (RelativeLayout) conentView.findViewById(R.id.rlt_edit_supervision);
        RelativeLayout rlt_join_company = (RelativeLayout) conentView.findViewById(R.id.rlt_join_company);
        RelativeLayout rlt_create_project = (RelativeLayout) conentView.findViewById(R.id.rlt_create_project);
        RelativeLayout rlt_quit_project = (RelativeLayout) conentView.findViewById(R.id.rlt_quit_project);
        RelativeLayout rlt_transfer_project = (RelativeLayout) conentView.findViewById(R.id.rlt_transfer_project);
        RelativeLayout rlt_project_more = (RelativeLayout) conentView.findViewById(R.id.rlt_project_more);

        // Invite member, task and note start hidden, and no later step in this constructor makes
        // them visible again.
        rlt_invite_member.setVisibility(View.GONE);
        rlt_edit_task.setVisibility(View.GONE);
        rlt_edit_note.setVisibility(View.GONE);
        // More projects appears only while the current main title is the project tab.
        if(MyBaseActivity.currentMainTitle == R.string.project){
            rlt_more_project.setVisibility(View.VISIBLE);
        }else{
            rlt_more_project.setVisibility(View.GONE);
        }
        // Memo and supervision visibility is set three times, and only the last block, at the
        // attention-project check, decides the result.
        if (MyBaseActivity.currentMainTitle == R.string.firstpage) {
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);

        } else {
            rlt_invite_member.setVisibility(View.GONE);
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }

        if (GlobalData.getInstace().projectInfos.size() > 0 && MyBaseActivity.currentMainTitle == R.string.firstpage) {
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);

        } else {
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }
        rlt_create_project.setVisibility(View.VISIBLE);
        // This cast throws ClassCastException during construction if the activity is not a
        // MainActivity.
        MainActivity mainActivity = (MainActivity) activity;
        // Memo and supervision are shown only when the title is firstpage and
        // getAttentionProject() is non-empty. Example: on firstpage with three global projects but
        // no attention projects, both end up hidden whatever the earlier blocks set.
        if (mainActivity.getAttentionProject().size() > 0 && MyBaseActivity.currentMainTitle == R.string.firstpage) {
            rlt_edit_memo.setVisibility(View.VISIBLE);
            rlt_edit_supervision.setVisibility(View.VISIBLE);

        } else {
            rlt_edit_memo.setVisibility(View.GONE);
            rlt_edit_supervision.setVisibility(View.GONE);
        }
        // Join company is always hidden. Its handler launches CaptureActivity with request code 1,
        // the same as the scan entry below.
        rlt_join_company.setVisibility(View.GONE);

        rlt_join_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivityForResult(intent, 1);
                dismiss();

            }
        });

        // Quit, transfer and more call into MainActivity's projectHomePageFragment, which is read
        // at click time. This constructor leaves their visibility as the layout sets it.
        rlt_quit_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.projectHomePageFragment.quitGroup();
                dismiss();

            }
        });

        rlt_transfer_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.projectHomePageFragment.ToTransferProject();
                dismiss();

            }
        });

        rlt_project_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.projectHomePageFragment.moreInfo();
                dismiss();

            }
        });

        RelativeLayout rlt_add_friend = (RelativeLayout) conentView.findViewById(R.id.rlt_add_friend);
        RelativeLayout rlt_add_group = (RelativeLayout) conentView.findViewById(R.id.rlt_add_group);

        RelativeLayout rlt_scan = (RelativeLayout) conentView.findViewById(R.id.rlt_scan);
        // Start is called on context, which is the same Activity stored in the activity field.
        rlt_invite_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, InviteUsersActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        rlt_more_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ProjectActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        // 显示笔记
        rlt_edit_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, EditNoteActivity.class);
                // The request codes 10105, 10101, 10110 and 10102 let the host activity's
                // onActivityResult tell which editor returned.
                context.startActivityForResult(intent, 10105);
                dismiss();
            }
        });

        // 显示纪要
        rlt_edit_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalising the saved ProjectId here means the memo editor starts after the
                // preference holds a project with attention set, or is empty.
                setupProjectId();
                Intent intent = new Intent(context, EditMemoActivity.class);
                context.startActivityForResult(intent, 10101);
                dismiss();
            }
        });

        // 显示任务
        rlt_edit_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, EditScheduleActivity.class);
                context.startActivityForResult(intent, 10110);
                dismiss();
            }
        });

        // 显示督办
        rlt_edit_supervision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens an action sheet with three sources. The chosen item goes to
                // EditSupervisionActivity as resource_method 0, 1 or 2, in the order the items are
                // added, and each item first normalises the ProjectId.
                new ActionSheetDialog(context).builder().addSheetItem(context.getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        setupProjectId();
                        Intent intent = new Intent(context, EditSupervisionActivity.class);
                        intent.putExtra("resource_method", 0);
                        context.startActivityForResult(intent, 10102);

                    }
                }).addSheetItem(context.getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        setupProjectId();
                        Intent intent = new Intent(context, EditSupervisionActivity.class);
                        intent.putExtra("resource_method", 1);
                        context.startActivityForResult(intent, 10102);
                    }
                }).addSheetItem(context.getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        setupProjectId();
                        Intent intent = new Intent(context, EditSupervisionActivity.class);
                        intent.putExtra("resource_method", 2);
                        context.startActivityForResult(intent, 10102);
                    }
                }).setCanceledOnTouchOutside(true).setCancelable(true).show();

                // The popup is dismissed as soon as the sheet is shown, not when an item is
                // picked. The sheet is built on context, so it outlives this popup.
                dismiss();
            }
        });

        rlt_create_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create project, add friend and add group check the network first. When offline,
                // they show a toast and leave the popup open, since dismiss is only reached in the
                // connected branch.
                boolean isConnected = CommonHelper.GetNetWorkStatus(context);
                if(!isConnected){
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(context, CreateProjectRePairActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });

        rlt_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isConnected = CommonHelper.GetNetWorkStatus(context);
                if(!isConnected){
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(context, AddNewFriendActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
        rlt_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isConnected = CommonHelper.GetNetWorkStatus(context);
                if(!isConnected){
                    Toast.makeText(context, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(context, SelectMemberActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });

        rlt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivityForResult(intent, 1);
                dismiss();

            }
        });

    }

    /**
     * 显示或关闭popupWindow
     *
     * @param parent 锚点视图
     */
    public void showPopupWindow(View parent) {

        // A second call while the popup is showing closes it. Otherwise showAsDropDown places it
        // under parent, shifted down by 30 pixels.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 30);
        } else {
            this.dismiss();
        }
    }

    /**
     * Reads the saved ProjectId, defaulting to empty, and keeps it if GlobalData has that project
     * with attention not 0. Otherwise it falls back to the first project in GlobalData's list with
     * attention 1. Example: saved p2 has attention 0 and the list is p1 (0), p3 (1), so p3 is
     * saved.
     */
    public void setupProjectId() {
        String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo == null || projectInfo.getAttention() == 0) {
            // 回退到第一个已关注的项目
            for (ProjectInfo temp : GlobalData.getInstace().projectInfos) {
                if (temp.getAttention() == 1) {
                    projectInfo = temp;
                    projectId = projectInfo.getId();
                    break;
                }
            }
        }
        // Reached with no qualifying project, either because the list has no attention-1 entry or
        // because the saved id was unknown and nothing matched. The preference is then cleared to
        // an empty string.
        if (projectInfo == null || projectInfo.getAttention() == 0) {
            projectId = "";
        }
        // The preference is written back on every call, even when the id is unchanged.
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
    }
}
