/*
 * Shows three tabs in a ViewPager under a TabLayout, each tab backed by its own
 * ConversationFragment instance. Titles and fragments are handed to the pager adapter as parallel
 * arrays, so index i of one pairs with index i of the other.
 */
package com.cytenor.anterroom.main.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.main.adapter.ProjectSimpleFragmentPagerAdapter;
import com.cytenor.anterroom.main.fragment.ConversationFragment;

public class TestFirstPageActivity extends MyBaseActivity {

    private String[] tabTitles =null;
    private Fragment[] fragments =null;
    private ProjectSimpleFragmentPagerAdapter projectSimpleFragmentPagerAdapter;
    private ViewPager fragmentViewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_project_home_page);

        // The order here sets the tab order and must line up with the fragments array.
        tabTitles=new String[]{
                getString(R.string.memo),
                getString(R.string.supervision),
                getString(R.string.project_files),
        };
        fragments=new Fragment[]{
                new ConversationFragment(),
                new ConversationFragment(),
                new ConversationFragment(),
        };
        projectSimpleFragmentPagerAdapter=new ProjectSimpleFragmentPagerAdapter(getSupportFragmentManager(),this);
        //传递参数
        projectSimpleFragmentPagerAdapter.setTabTitles(tabTitles);
        projectSimpleFragmentPagerAdapter.setFragments(fragments);
        //找到控件
        fragmentViewPager=(ViewPager)findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive whichever tab is selected, since
        // each page is at most two away from the others.
        fragmentViewPager.setOffscreenPageLimit(2);
        fragmentViewPager.setAdapter(projectSimpleFragmentPagerAdapter);

        tabLayout=(TabLayout)findViewById(R.id.toolbar_tab);
        tabLayout.setupWithViewPager(fragmentViewPager);
        // Fixed mode spreads the three tabs across the bar instead of letting them scroll.
        tabLayout.setTabMode(tabLayout.MODE_FIXED);

    }
}
