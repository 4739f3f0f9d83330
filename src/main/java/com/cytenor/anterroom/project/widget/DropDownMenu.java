/*
 * A vertical layout with a row of equal-width text tabs above a content area. Tapping a tab shows
 * its matching popup above the content with a translucent mask. Tapping the same tab or the mask
 * hides it. setDropDownMenu must be called once after construction to build the tabs and the
 * three-layer container (content, mask, popups) before any tab works. current_tab_position holds
 * the open tab's child index in tabMenuView. Tabs sit at even indexes because dividers fill the
 * odd ones, so popup i belongs to tab child 2*i.
 */
package com.cytenor.anterroom.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;

    private FrameLayout containerView;

    private FrameLayout popupMenuViews;

    private View maskView;

    /**
     * -1 means closed. Otherwise it holds the open tab's child index in tabMenuView, which is the
     * tab number times two.
     */
    private int current_tab_position = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // The tab bar is 44dp tall. Below it come a 1px grey line and the container, which takes
        // the remaining height.
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44)));

        View underLine = new View(context);
        underLine.setBackgroundColor(0xffcccccc);
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Each tab needs exactly one popup, because tab k opens popup k.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }
        // Children go in at fixed indexes 0, 1 and 2. The frame draws them in that order: content,
        // then the mask over it, then the popups on top.
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        maskView.setVisibility(GONE);
        // The mask covers the whole content area and closes the open menu when tapped.
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // The popup frame wraps its content height and sits at the top of the container, so it
        // drops down just under the tab bar.
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // All popups start hidden. switchMenu shows at most one at a time.
        for (int i = 0; i < popupViews.size(); i++) {
            View popupView = popupViews.get(i);
            popupView.setBackgroundColor(Color.WHITE);
            popupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, i);
        }
    }

    private void addTab(List<String> tabTexts, int i) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(Color.BLACK);
        tab.setText(tabTexts.get(i));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // A divider follows every tab except the last, so n tabs give tabMenuView 2n-1 children.
        if (i < tabTexts.size() - 1) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xffcccccc);
            // The divider is 1px wide and inset 12dp top and bottom, so it is shorter than the
            // 44dp bar.
            LayoutParams params = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = dpToPx(12);
            params.bottomMargin = dpToPx(12);
            tabMenuView.addView(divider, params);
        }
    }

    private void switchMenu(View target) {
        // Steps by 2 so only tab children are checked and dividers are skipped.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            if (target == tabMenuView.getChildAt(i)) {
                // Tapping the open tab closes it. Tapping a different tab swaps popups directly
                // without closing first.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    popupMenuViews.setVisibility(VISIBLE);
                    maskView.setVisibility(VISIBLE);
                    for (int j = 0; j < popupMenuViews.getChildCount(); j++) {
                        // Child index i maps to popup i/2. For example, the third tab is child 4
                        // and shows popup 2.
                        popupMenuViews.getChildAt(j).setVisibility(j == i / 2 ? VISIBLE : GONE);
                    }
                    current_tab_position = i;
                }
                return;
            }
        }
    }

    public void closeMenu() {
        // Does nothing when no menu is open, so repeated calls have no effect.
        if (current_tab_position != -1) {
            // Halves the tab's child index to get its popup index.
            popupMenuViews.getChildAt(current_tab_position / 2).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    /**
     * Pass a tabMenuView child index (even, or -1 for closed), the same scale switchMenu uses.
     * closeMenu and setTabColor rely on it to reach the right views.
     */
    public void setCurrent_tab_position(int current_tab_position) {
        this.current_tab_position = current_tab_position;
    }

    /**
     * colorRes is a color resource id, resolved here. Only the open tab is recolored, and nothing
     * happens when none is open.
     */
    public void setTabColor(int colorRes) {
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(getResources().getColor(colorRes));
        }
    }

    private int dpToPx(float dp) {
        // Converts dp to pixels for the current screen density and truncates the result. For
        // example, 44dp at density 3 gives 132.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
