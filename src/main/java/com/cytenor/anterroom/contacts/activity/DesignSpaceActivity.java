/*
 * A group screen for spaces: it sets the title, shows the add button, hosts a
 * DesignerSpaceFragment for the group id given in the launching intent, and sends add taps to
 * project search with the "search" extra set to "space".
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.view.View;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.fragment.BaseGroupFragment;
import com.cytenor.anterroom.contacts.fragment.DesignerSpaceFragment;

public class DesignSpaceActivity extends BaseGroupActivity
{

    @Override
    protected void setTtile() {
        tv_group_title.setText(R.string.space_list);
    }

    @Override
    protected void setupView() {

        super.setupView();
        // The add button is made visible here and wired to this activity's click handling.
        img_add.setVisibility(View.VISIBLE);
        img_add.setOnClickListener(this);
    }

    @Override
    public void setupGroupFragment(){
        BaseGroupFragment groupFragment = new DesignerSpaceFragment();
        // getStringExtra returns null when the caller sent no "groupId".
        String groupId = getIntent().getStringExtra("groupId");
        groupFragment.groupId = groupId;
        // isAddHead is set to false before the fragment is handed to setGroupFragment.
        groupFragment.isAddHead = false;
        setGroupFragment(groupFragment);
    }

    @Override
    protected void intentAddNewContact() {
        Intent intent = new Intent(this, ProjectSearchActivity.class);
        intent.putExtra("search", "space");
        startActivity(intent);
    }
}
