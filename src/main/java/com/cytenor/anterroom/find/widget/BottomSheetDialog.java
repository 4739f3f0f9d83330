/*
 * Builder-style wrapper around a Dialog that shows a full-width share sheet pinned to the bottom
 * of the screen. builder must run first, because it creates the dialog that setCancelable,
 * setCanceledOnTouchOutside and show use. Each setter returns this, so the calls can be chained. A
 * tap on any of the four targets or on cancel closes the sheet, but only the four targets report a
 * Constant.GROUP_TYPE to the listener.
 */
package com.cytenor.anterroom.find.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.find.listener.OnShareBottomListener;

/**
 * 分享底部菜单：选择好友、群组、项目或公司
 */
public class BottomSheetDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private OnShareBottomListener onShareBottomListener;

    public BottomSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again inflates a new view and replaces the dialog.
     */
    public BottomSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_bottom_sheet, null);
        // Setting the minimum width to the screen width makes the sheet span the whole screen
        // inside the dialog window.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        view.findViewById(R.id.share_friend).setOnClickListener(this);
        view.findViewById(R.id.share_group).setOnClickListener(this);
        view.findViewById(R.id.share_project).setOnClickListener(this);
        view.findViewById(R.id.share_company).setOnClickListener(this);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // LEFT together with BOTTOM anchors the window at the bottom-left corner, which with
            // the full-width view covers the bottom edge.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancel) {
        // Needs builder to have run first; before that, dialog is still null.
        dialog.setCancelable(cancel);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Can be set before or after builder, because onClick reads it at click time.
     */
    public BottomSheetDialog setOnShareBottomListener(OnShareBottomListener onShareBottomListener) {
        this.onShareBottomListener = onShareBottomListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Stays null for cancel and for any other id, so the listener is not called.
        Constant.GROUP_TYPE type = null;
        switch (v.getId()) {
            case R.id.share_friend:
                type = Constant.GROUP_TYPE.GROUP_TYPE_FRIEND;
                break;
            case R.id.share_group:
                type = Constant.GROUP_TYPE.GROUP_TYPE_GROUP;
                break;
            case R.id.share_project:
                type = Constant.GROUP_TYPE.GROUP_TYPE_PROJECT;
                break;
            case R.id.share_company:
                type = Constant.GROUP_TYPE.GROUP_TYPE_COMPANY;
                break;
            default:
                break;
        }
        // Dismissing comes before the callback, so the sheet closes whatever was tapped, even when
        // no listener is set.
        dialog.dismiss();
        if (type != null && onShareBottomListener != null) {
            onShareBottomListener.OnShareBottomListener(type);
        }
    }
}
