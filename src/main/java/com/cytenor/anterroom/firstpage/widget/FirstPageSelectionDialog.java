/*
 * Builds a dialog from a layout holding a title, a list and a cancel button. It sizes its window
 * to two thirds of the screen width and nine tenths of its height, pinned to the lower right
 * corner. The constructor inflates the layout and sizes the window, then looks up the child views
 * and wires the cancel button, so the view fields are ready before any caller uses them. Callers
 * fill in the title, adapter and item listener through setters that return the dialog for
 * chaining, and show or hide it through a toggle.
 */
package com.cytenor.anterroom.firstpage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.Utils;

@SuppressLint("InflateParams")
public class FirstPageSelectionDialog extends Dialog implements View.OnClickListener {

    /**
     * Root of the inflated layout; every child view is looked up inside it.
     */
    private final LinearLayout conentView;
    private final Activity act;
    private Button cancel;
    private ListView pop_lv_listView;
    private TextView tv_title;

    public FirstPageSelectionDialog(Activity context, int ThemeRes) {
        super(context, ThemeRes);
        act = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = (LinearLayout) inflater.inflate(
                R.layout.pop_firstpage_selection, null);

        setContentView(conentView);
        int h = Utils.getScreenHeight(context);
        int w = Utils.getScreenWidth(context);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 2 / 3 = 720.
        lp.width = (int) (w * 2 / 3); // 宽度
        // Likewise a 1920-pixel-tall screen gives 1920 * 9 / 10 = 1728 pixels.
        lp.height = (int) (h * 9 / 10); // 高度
        dialogWindow.setAttributes(lp);
        // Must run before setupClick, which reads the cancel field that this fills.
        setupView();
        setupClick();
    }

    private void setupView() {
        cancel = (Button) conentView.findViewById(R.id.cancel);
        pop_lv_listView = (ListView) conentView.findViewById(R.id.pop_lv_list);
        tv_title = (TextView) conentView.findViewById(R.id.pop_tv_title);

    }

    private void setupClick() {
        cancel.setOnClickListener(this);
    }

    /**
     * Takes a string resource id rather than text.
     */
    public FirstPageSelectionDialog setDialogTitle(int message){
        tv_title.setText(message);
        return this;
    }

    public FirstPageSelectionDialog setAdapter(BaseAdapter adapter){
        pop_lv_listView.setAdapter(adapter);
        return this;
    }

    public FirstPageSelectionDialog setOnItemClick(AdapterView.OnItemClickListener onItemClickListener){
        pop_lv_listView.setOnItemClickListener(onItemClickListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:

                this.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 显示或关闭对话框
     */
    public void showPopupWindow(View parent) {

        // Acts as a toggle: calling it while the dialog is visible closes it instead.
        if (!this.isShowing()) {
            this.show();
        } else {
            this.dismiss();
        }
    }
}
