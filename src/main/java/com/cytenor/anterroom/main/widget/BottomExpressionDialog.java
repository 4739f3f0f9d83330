/*
 * Wraps a BottomExpressionInputLayout in a Dialog pinned to the bottom-left of its window at
 * offset 0,0. The layout's send listener and input view are exposed through setters that return
 * the dialog so calls chain. showPopupWindow toggles between show and dismiss and ignores its
 * argument.
 */
package com.cytenor.anterroom.main.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;

public class BottomExpressionDialog extends Dialog implements View.OnClickListener {

    private final BottomExpressionInputLayout conentView;
    private final Context act;

    @SuppressLint("InflateParams")
    public BottomExpressionDialog(Context context, int ThemeRes) {
        super(context, ThemeRes);
        act = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root of bottom_expression_input_layout must be a BottomExpressionInputLayout, or
        // this cast throws ClassCastException.
        conentView = (BottomExpressionInputLayout) inflater.inflate(R.layout.bottom_expression_input_layout, null);
        conentView.initMsgInputContent(null);

        //设置contentView
        setContentView(conentView);
        // With gravity BOTTOM | LEFT, lp.x and lp.y are offsets from that corner, so 0,0 puts the
        // dialog flush against the bottom-left.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // 设置控件
        setupView();
        // 设置点击事件
        setupClick();
    }

    /**
     * 设置控件
     */
    private void setupView(){
    }

    /**
     * 设置点击事件
     */
    private void setupClick(){
    }

    /**
     * Returns this for chaining, for example new BottomExpressionDialog(ctx,
     * theme).setSendMsgListener(l).showInputPostView(tag).showPopupWindow(v).
     */
    public BottomExpressionDialog setSendMsgListener(SendMsgListener sendMsgListener){
        conentView.setSendMsgListener(sendMsgListener);
        return this;
    }

    /**
     * Only forwards sendToTag to the layout; this call does not show the dialog.
     */
    public BottomExpressionDialog showInputPostView(String sendToTag){
        conentView.showInputPostView(sendToTag);
        return this;
    }

    /**
     * 显示或关闭对话框
     * @param parent 未使用
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            this.show();

        } else {
            this.dismiss();
        }

    }

    @Override
    public void onClick(View v) {

    }

}
