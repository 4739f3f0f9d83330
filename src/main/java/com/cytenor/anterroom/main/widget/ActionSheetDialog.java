/*
 * Builds a choice menu anchored to the bottom of the screen. builder() inflates the layout, wires
 * the cancel row and creates the Dialog, so it must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside or show, which all use what it creates. Items added with addSheetItem
 * are only stored until show(). show() hides the title if none was set, turns each item into a
 * 45dp row with a 1-based index, and displays the dialog. Tapping an item or cancel runs its
 * listener, if any, and then dismisses the dialog.
 */
package com.cytenor.anterroom.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    /**
     * Set by setTitle; while it stays false, show() hides the title view.
     */
    private boolean showTitle = false;
    /**
     * Created on the first addSheetItem, so it stays null while no item has been added.
     */
    private List<SheetItem> sheetItemList;
    /**
     * Optional; it runs before the dialog dismisses when cancel is tapped.
     */
    private View.OnClickListener cancel_listener;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // The minimum width on the next line makes the content at least as wide as the display.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);

        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancel_listener != null) {
                    cancel_listener.onClick(v);
                }
                // Dismisses even when no cancel listener is set.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // getWindow can return null; then the dialog keeps its default placement.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With x and y at 0 the window sits flush against the bottom-left corner.
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    /**
     * Can be called before or after builder(), since the cancel click reads this field only when
     * it happens.
     */
    public ActionSheetDialog setCancel_listener(View.OnClickListener cancel_listener) {
        this.cancel_listener = cancel_listener;
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        // Needs builder() first, since txt_title is null until then.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        // Duplicates are kept, and each item gets its own row in insertion order.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // With no items the content layout is left as it is, and only the cancel row and any title
        // show.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // Cleared first so that a second show() does not add a second set of rows.
        lLayout_content.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 45dp, rounded to pixels: at density 2.0 that is (int)(90 + 0.5) = 90 px, and at
        // 1.5 it is (int)(67.5 + 0.5) = 68 px.
        int height = (int) (45 * density + 0.5f);
        // The index starts at 1, so the first item reports which = 1 to its listener, not 0.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.actionsheet_item_selector);
            // A null color falls back to Blue.
            SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
            textView.setTextColor(context.getResources().getColor(color.getColorRes()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                    // Dismisses after the listener runs, even when the item has no listener.
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        if (!showTitle) {
            txt_title.setVisibility(View.GONE);
        }
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Blue is the only constant; it maps to a color resource that is read through getColorRes.
     */
    public enum SheetItemColor {
        Blue(R.color.actionsheet_blue);

        private int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
