/*
 * Pages months for a ViewPager, rotating through a small set of CalendarViews. Page p takes view p
 * mod the view count and shows the month p minus initPagerIndex from the starting year and month.
 * There are twice initPagerIndex pages, so offset 0 sits in the middle and the pager can move the
 * same number of months either way.
 */
package com.cytenor.anterroom.project.calendar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.project.calendar.view.CalendarView;

import java.util.Calendar;
import java.util.List;

public class TopViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    private int initPagerIndex;

    private int year;

    private int month;

    public TopViewPagerAdapter(Context context, List<View> views, int initPagerIndex, Calendar calendar) {
        this.views = views;
        this.initPagerIndex = initPagerIndex;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
    }

    @Override
    public int getCount() {
        return initPagerIndex * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        ((CalendarView) view).setMonth(position - initPagerIndex, year, month);
        // A view reused for a new page may still be attached from an earlier one, so it is
        // detached before being added here.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged re-create every page.
        return POSITION_NONE;
    }
}
