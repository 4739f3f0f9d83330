/*
 * Sets the activity_select_project_group layout and then calls initView. The class extends
 * com.ab's BaseActivity, unlike the other contacts screens shown here, which extend
 * MyBaseActivity.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;

import com.ab.activity.BaseActivity;
import com.cytenor.anterroom.R;

public class SelectProjectGroupActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_group);
        initView();
    }

    private void initView(){

    }

}
