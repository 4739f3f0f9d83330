/*
 * Pager adapter backed by two arrays: the fragments, whose length sets the page count, and the tab
 * titles, read at the same position. Both start empty, so the pager shows no pages until
 * setFragments is called.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProjectSimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles = new String[0];
    private Fragment[] fragments = new Fragment[0];

    public ProjectSimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * This does not notify the pager, so set the titles before setFragments, whose refresh then
     * picks them up. There must be at least as many titles as fragments, because getPageTitle
     * indexes by page position.
     */
    public void setTabTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
    }

    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
