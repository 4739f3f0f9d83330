package com.cytenor.anterroom.mine.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytenor.anterroom.R;

public class MinePopWindow extends PopupWindow {

    private ListView lv_menu;

    public MinePopWindow(Activity context) {
        this(context, R.layout.popupwindow_mine);
    }

    @SuppressLint("InflateParams")
    protected MinePopWindow(Activity context, int layout) {
        View conentView = LayoutInflater.from(context).inflate(layout, null);
        lv_menu = (ListView) conentView.findViewById(R.id.lv_menu);
        this.setContentView(conentView);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setAdapter(ListAdapter adapter) {
        lv_menu.setAdapter(adapter);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_menu.setOnItemClickListener(listener);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
