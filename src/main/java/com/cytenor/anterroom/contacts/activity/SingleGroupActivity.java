/*
 * Shows the members of one group by placing a MemberFragment, given the groupId from the intent,
 * in the container, and sets the title to that group's name looked up in GlobalData.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.fragment.MemberFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class SingleGroupActivity extends MyBaseActivity{
    public TextView tv_group_title;
    private MemberFragment memberFragment;
    private GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlegroup);
        setupView();
    }
    private void setupView(){
        tv_group_title=(TextView)findViewById(R.id.tv_group_title);
        memberFragment=new MemberFragment();
        String groupId=getIntent().getStringExtra("groupId");
        // The id is set before the transaction is committed, so the fragment already has it when
        // it is added.
        memberFragment.groupId = groupId;
        getSupportFragmentManager().beginTransaction().replace(R.id.group_container, memberFragment).commit();
        groupInfo= GlobalData.getInstace().getAllTypeGroupById(groupId);
        // When no group matches the id, the title keeps its layout text.
        if(groupInfo !=null){
            RUtils.setTextView(tv_group_title,groupInfo.getName());
        }
    }
}
