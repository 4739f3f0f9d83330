/*
 * Shows the global role names as a list, checks the member's current role, and changes the
 * member's role in the sub project as soon as a row is tapped. When the presenter reports success,
 * the member in the globally cached sub project gets the new role and group info listeners for the
 * project are told before the activity closes. roleList and userRoles are the same list, so row
 * positions, checks and saved values all line up.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;

import java.util.ArrayList;

public class SetMemberRoleActivity extends MyBaseActivity implements View.OnClickListener,BaseProjectGroupInfoView {

    private ListView mSetMemberList;
    private Button mSetMembetBtn;
    private ArrayList<String> roleNameList;
    private ArrayList<Dictionary>roleList;
    private ArrayAdapter<String> roleAdapter;
    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private SubProjectInfo subProjectInfo;
    private MemberInfo memberInfo;
    private int roleId;
    private int role=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_member_role);
        setIntent();
        setupView();
        setupData();
        setupOnClick();
    }

    /**
     * Reads everything from the "bundle" extra; a roleId of 0 means there is no current role to
     * check.
     */
    private void setIntent(){
        Bundle bundle = getIntent().getBundleExtra("bundle");
        subProjectInfo= (SubProjectInfo) bundle.get("subProjectInfo");
        memberInfo =(MemberInfo) bundle.get("memberInfo");
        roleId = bundle.getInt("roleId");
    }

    private void setupView(){
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        mSetMemberList = (ListView) findViewById(R.id.set_member_list);
        mSetMembetBtn = (Button) findViewById(R.id.set_member_btn_save);
    }

    private void setupData(){
        roleList=new ArrayList<>();
        // Points roleList at the global list itself, so positions match the userRoles indices used
        // below and in onSaveSet.
        roleList = GlobalData.getInstace().userRoles;
        roleNameList = new ArrayList<>();
        for (int i=0;i<roleList.size();i++){
            roleNameList.add(roleList.get(i).getName());
        }
        roleAdapter = new ArrayAdapter<String>(this, R.layout.role_item,roleNameList);
        mSetMemberList.setAdapter(roleAdapter);
        //选中当前角色

        if(roleId!=0){
            // Every role whose value equals roleId is checked, not just the first.
            for(int i=0;i< GlobalData.getInstace().userRoles.size();i++){
                if(GlobalData.getInstace().userRoles.get(i).getValue()==roleId){
                    mSetMemberList.setItemChecked(i,true);
                }
            }

        }
    }

    private void setupOnClick(){
        mSetMembetBtn.setOnClickListener(this);
        mSetMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onSaveSet(i);

            }
        });
    }
    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void onSaveSet(int index){
        // Kept in a field so onModifyMemberSuccess can write the same value into the cache; e.g.
        // tapping row 2 whose value is 3 sends and later stores role 3.
        role=roleList.get(index).getValue();
        if(removeProjectGroupMembersListenerPresenter!=null){
            removeProjectGroupMembersListenerPresenter.ModifyMemberRole(memberInfo.getId(),subProjectInfo.getId(),role);
        }
    }
    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfos) {

    }

    @Override
    public void onModifyMemberSuccess() {
        // Reads the sub project from GlobalData by id, not the intent copy, so the new role lands
        // in the shared cache that other screens read.
        SubProjectInfo subProjectInfo =GlobalData.getInstace().getProjectGroup(this.subProjectInfo.getId());
        int memCount = subProjectInfo.members.size();
        for (int p = 0; p < memCount; p++) {
            MemberInfo memberInfo = (MemberInfo) subProjectInfo.members.get(p);
            // Matches by user id, so every cached entry for that user in the group gets the new
            // role.
            if (memberInfo.getUserId().equals(this.memberInfo.getUserId())) {
                memberInfo.setRole(role);
            }
        }
        // Listeners are notified by project id after the cache update, so they see the new role.
        GlobalHelper.getInstance().executeGroupInfoChangeListener(subProjectInfo.getProjectId());
        finish();
    }
}
