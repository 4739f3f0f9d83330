/*
 * Extends the library's pull-to-refresh view so that its listeners receive this subclass instead
 * of the base type. It also records whether pull refresh is enabled so the value can be read back.
 * Each listener setter wraps the caller's listener in the base listener type and passes the view
 * on as MyPullToRefreshView.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.pullview.AbPullToRefreshView;

/**
 * 下拉刷新/上拉加载，回调参数为 MyPullToRefreshView
 */
public class MyPullToRefreshView extends AbPullToRefreshView {

    /**
     * Mirrors the value last passed to setPullRefreshEnable; true until that is called.
     */
    private boolean enablePullRefresh = true;

    public MyPullToRefreshView(Context context) {
        super(context);
    }

    public MyPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        super.setPullRefreshEnable(enable);
    }

    public boolean isEnablePullRefresh() {
        return enablePullRefresh;
    }

    /**
     * The listener must not be null: the wrapper calls it without a check when a refresh fires.
     */
    public void setOnHeaderRefreshListener(final OnHeaderRefreshListener listener) {
        super.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                listener.onHeaderRefresh(MyPullToRefreshView.this);
            }
        });
    }

    /**
     * The same wrapping as the header listener, and the listener here must not be null either.
     */
    public void setOnFooterLoadListener(final OnFooterLoadListener listener) {
        super.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                listener.onFooterLoad(MyPullToRefreshView.this);
            }
        });
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(MyPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(MyPullToRefreshView view);
    }
}
