/*
 * Builds a dialog anchored to the bottom of the screen that shows a grid of actions above a cancel
 * button. The constructor inflates the layout, stretches it to the display width, pins the window
 * to the bottom edge, then looks up the grid and button and wires the button to dismiss. Callers
 * fill the grid afterwards through setAdapter and setItemClick, and showPopupWindow toggles the
 * dialog between shown and dismissed.
 */
package com.cytenor.anterroom.main.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cytenor.anterroom.R;

public class BottomGirdActionDialog extends Dialog implements View.OnClickListener
{
    private Context act = null;

    private final LinearLayout conentView;

    private GridView gridView;
    private Button btn_cancel;

    private Display display;

    @SuppressLint("InflateParams")
    public BottomGirdActionDialog(Context context, int ThemeRes )
    {
        super(context, ThemeRes);

        act = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = (LinearLayout) inflater.inflate(R.layout.bottom_action_dialog, null);

        // Using the display width as the minimum width makes the content span the full screen
        // width rather than wrapping its children.
        conentView.setMinimumWidth(display.getWidth());
        setContentView(conentView);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // With bottom gravity these offsets are measured from the bottom edge, so zero places the
        // dialog flush against it.
        dialogWindow.setAttributes(lp);

        // setupView must run before setupClick, because btn_cancel stays null until it is looked
        // up there.
        setupView();
        setupClick();

    }

    private void setupView()
    {
        gridView     = conentView.findViewById(R.id.gv_members);
        btn_cancel   = conentView.findViewById(R.id.cancel);
    }

    private void setupClick()
    {
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the cancel button registers this listener, so any click that reaches here closes
        // the dialog.
        dismiss();
    }

    public void setAdapter(BaseAdapter adapter)
    {
        // gridView is found in the constructor, so this can be called any time after construction,
        // whether or not the dialog is showing.
        gridView.setAdapter(adapter);
    }

    public void setItemClick(AdapterView.OnItemClickListener itemClick)
    {
        gridView.setOnItemClickListener(itemClick);
    }

    public void showPopupWindow(View parent)
    {
        if (!this.isShowing())
            show();
        else
            dismiss();
    }

}
