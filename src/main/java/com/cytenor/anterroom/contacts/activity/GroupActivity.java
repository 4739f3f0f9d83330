/*
 * Group list screen built on BaseGroupActivity. It sets the title, supplies a GroupFragment, and
 * sends the add-contact action to SelectMemberActivity.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.contacts.fragment.GroupFragment;

public class GroupActivity extends BaseGroupActivity {

    @Override
    protected void setTtile() {
        tv_group_title.setText(R.string.group_list);
    }

    @Override
    public void setupGroupFragment() {
        setGroupFragment(new GroupFragment());
    }

    @Override
    protected void intentAddNewContact() {
        Intent intent = new Intent(this, SelectMemberActivity.class);
        startActivity(intent);
    }
}
