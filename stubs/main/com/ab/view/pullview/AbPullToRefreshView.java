// Replaces AndBase's com.ab.view.pullview.AbPullToRefreshView for this app: wraps one scrollable child; pull down refreshes, pull up loads more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int barHeight;
    private final int touchSlop;
    private View contentView;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private int pullMode = PULL_NONE;
    private float startY;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterLoadListener onFooterLoadListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AbListViewHeader(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        lp.topMargin = -barHeight;
        addView(headerView, 0, lp);
        footerView = new AbListViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildCount() > 1 ? getChildAt(1) : null;
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void onHeaderRefreshFinish() {
        headerView.setState(AbStateBar.STATE_NORMAL);
        resetIfIdle();
    }

    public void onFooterLoadFinish() {
        footerView.setState(AbStateBar.STATE_NORMAL);
        resetIfIdle();
    }

    private void resetIfIdle() {
        if (isIdle() && pullMode == PULL_NONE) {
            setHeaderTopMargin(-barHeight);
        }
    }

    private boolean isIdle() {
        return headerView.getState() != AbStateBar.STATE_BUSY && footerView.getState() != AbStateBar.STATE_BUSY;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (lp.topMargin != margin) {
            lp.topMargin = margin;
            headerView.setLayoutParams(lp);
        }
    }

    private boolean startPull(float y) {
        float dy = y - startY;
        if (Math.abs(dy) <= touchSlop || !isIdle()) {
            return false;
        }
        if (dy > 0 && pullRefreshEnable && onHeaderRefreshListener != null
                && (contentView == null || !contentView.canScrollVertically(-1))) {
            pullMode = PULL_DOWN;
        } else if (dy < 0 && loadMoreEnable && onFooterLoadListener != null
                && (contentView == null || !contentView.canScrollVertically(1))) {
            pullMode = PULL_UP;
        } else {
            return false;
        }
        startY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                pullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return pullMode != PULL_NONE || startPull(event.getRawY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                pullMode = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE && !startPull(y)) {
                    return true;
                }
                int distance = (int) ((y - startY) / 2);
                if (pullMode == PULL_DOWN) {
                    distance = Math.max(0, distance);
                    setHeaderTopMargin(distance - barHeight);
                    headerView.setState(distance >= barHeight ? AbStateBar.STATE_READY : AbStateBar.STATE_NORMAL);
                } else {
                    distance = Math.max(0, -distance);
                    setHeaderTopMargin(-barHeight - distance);
                    footerView.setState(distance >= barHeight ? AbStateBar.STATE_READY : AbStateBar.STATE_NORMAL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = pullMode;
                pullMode = PULL_NONE;
                if (mode == PULL_DOWN && headerView.getState() == AbStateBar.STATE_READY) {
                    headerView.setState(AbStateBar.STATE_BUSY);
                    setHeaderTopMargin(0);
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (mode == PULL_UP && footerView.getState() == AbStateBar.STATE_READY) {
                    footerView.setState(AbStateBar.STATE_BUSY);
                    setHeaderTopMargin(-2 * barHeight);
                    onFooterLoadListener.onFooterLoad(this);
                } else if (mode != PULL_NONE) {
                    (mode == PULL_DOWN ? headerView : footerView).setState(AbStateBar.STATE_NORMAL);
                    resetIfIdle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
