/*
 * Lets the user pick one of four visibility levels for a project group: public (1), private (2),
 * whitelist (3) or blacklist (4). For the two list levels, the user also picks the members they
 * apply to. setupData reads the current level and selected members from the intent and preselects
 * them before setupClick attaches the listener, so that preset never passes through
 * onCheckedChanged. After that, onCheckedChanged keeps a single button checked, shows the matching
 * member list and updates Authority. save returns Authority and selectedMembers to the caller as
 * the activity result.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.adapter.PermissionBlackAdapter;
import com.cytenor.anterroom.project.adapter.PermissionWhiteAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends MyBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RadioButton cb_public;
    private RadioButton cb_private;
    private RadioButton cb_whitelist;
    private RadioButton cb_blacklist;

    private ProjectInfo projectInfo;
    private SubProjectInfo subProjectInfo;
    /**
     * Members preselected from the intent; save later rebuilds this list from the checked rows.
     */
    private ArrayList<MemberInfo> selectedMembers;

    private ListView lv_permission_whitelist;
    private PermissionWhiteAdapter permissionWhiteAdapter;
    private ListView lv_permission_blacklist;
    private PermissionBlackAdapter permissionBlackAdapter;
    /**
     * Current level; stays -1 when the intent has no "Authority" and no button is picked.
     */
    private int Authority = -1;
    /**
     * Creator id handed to both adapters; it falls back to the current user when the extra is
     * empty.
     */
    private String createUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_permission);

        setupView();
        // setupData must come before setupClick. Its setChecked calls run before the listener
        // exists, which is why it sets the list visibility for levels 3 and 4 by hand.
        setupData();
        setupClick();
    }

    private void setupClick(){
        cb_public.setOnCheckedChangeListener(this);
        cb_private.setOnCheckedChangeListener(this);
        cb_whitelist.setOnCheckedChangeListener(this);
        cb_blacklist.setOnCheckedChangeListener(this);
    }

    private void setupView(){
        cb_public=(RadioButton)findViewById(R.id.cb_public);
        cb_private=(RadioButton)findViewById(R.id.cb_private);
        cb_whitelist=(RadioButton)findViewById(R.id.cb_whitelist);
        cb_blacklist=(RadioButton)findViewById(R.id.cb_blacklist);

        lv_permission_whitelist=(ListView)findViewById(R.id.lv_permission_whitelist);
        ViewStub vs = new ViewStub(this);
        lv_permission_whitelist.addFooterView(vs);
        permissionWhiteAdapter=new PermissionWhiteAdapter(this);

        lv_permission_blacklist=(ListView)findViewById(R.id.lv_permission_blacklist);
        permissionBlackAdapter=new PermissionBlackAdapter(this);
    }

    private void setupData(){
        Intent intent = this.getIntent();
        String projectId = intent.getStringExtra("Id");
        String projectGroupid = intent.getStringExtra("project_group_id");
        createUserId = intent.getStringExtra("creater");
        if(RUtils.isEmpty(createUserId)){
            createUserId = GlobalData.getInstace().user.getId();
        }
        // The project must be in GlobalData, and the group id must match one of its sub-projects,
        // for subProjectInfo to be set before the calls below.
        projectInfo= GlobalData.getInstace().getProject(projectId);
        for(SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos){
            if(subProjectInfo1.getId().equals(projectGroupid)){
                this.subProjectInfo = subProjectInfo1;
                break;
            }
        }

        // Both adapters show the group's same member list; only the checked rows differ.
        permissionBlackAdapter.setMemberInfos((List) subProjectInfo.members);
        permissionWhiteAdapter.setMemberInfos((List) subProjectInfo.members);
        permissionBlackAdapter.setCreateUserId(createUserId);
        permissionWhiteAdapter.setCreateUserId(createUserId);
        lv_permission_whitelist.setAdapter(permissionWhiteAdapter);
        lv_permission_blacklist.setAdapter(permissionBlackAdapter);
        Authority = intent.getIntExtra("Authority",-1);
        if(Authority==1){//PublicRead = 1,        //公开
            cb_public.setChecked(true);
        }else if(Authority == 2){//NoPublic = 2,          //不公开
            cb_private.setChecked(true);
        }else if(Authority == 3){//WhiteList = 3,          //为白名单
            cb_whitelist.setChecked(true);
            lv_permission_whitelist.setVisibility(View.VISIBLE);
            selectedMembers = (ArrayList<MemberInfo>) intent.getSerializableExtra("whiteMemberlist");
            // Each preselected member is matched by user id to the first adapter row with that id,
            // and that row is checked. Members not found in the group are skipped.
            if(selectedMembers!=null&&subProjectInfo.members!=null){
                for(MemberInfo memberInfo:selectedMembers){
                    for(int i = 0;i<permissionWhiteAdapter.getCount();i++){
                        if(memberInfo.getUserId().equals(((MemberInfo)permissionWhiteAdapter.getItem(i)).getUserId())){
                            lv_permission_whitelist.setItemChecked(i,true);
                            break;
                        }
                    }
                }
            }
        }else if(Authority == 4){//BlackList = 4,          //为黑名单
            cb_blacklist.setChecked(true);
            lv_permission_blacklist.setVisibility(View.VISIBLE);
            selectedMembers = (ArrayList<MemberInfo>) intent.getSerializableExtra("blackMemberlist");
            if(selectedMembers!=null&&subProjectInfo.members!=null){
                for(MemberInfo memberInfo:selectedMembers){
                    for(int i = 0;i<permissionBlackAdapter.getCount();i++){
                        if(memberInfo.getUserId().equals(((MemberInfo)permissionBlackAdapter.getItem(i)).getUserId())){
                            lv_permission_blacklist.setItemChecked(i,true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void back(View view){
        finish();
    }

    /**
     * Keeps the four buttons mutually exclusive: clearing all of them and re-checking buttonView
     * leaves only buttonView checked. The clearing calls notify this listener with isChecked
     * false, which the outer if ignores.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            cb_public.setChecked(false);
            cb_private.setChecked(false);
            cb_whitelist.setChecked(false);
            cb_blacklist.setChecked(false);
            buttonView.setChecked(true);
            // Whitelist and blacklist each show their own list and hide the other one; public and
            // private hide both lists.
            if(cb_whitelist==buttonView){
                lv_permission_whitelist.setVisibility(View.VISIBLE);
                lv_permission_blacklist.setVisibility(View.GONE);

                Authority = 3;//WhiteList = 3,          //为白名单
            }else if(cb_blacklist==buttonView){
                lv_permission_blacklist.setVisibility(View.VISIBLE);
                lv_permission_whitelist.setVisibility(View.GONE);

                Authority = 4;// BlackList = 4,          //为黑名单
            }else{
                if(cb_public==buttonView){
                    Authority = 1;//PublicRead = 1,        //公开
                }else if(cb_private==buttonView){
                    Authority = 2;//NoPublic = 2,          //不公开
                }
                lv_permission_whitelist.setVisibility(View.GONE);
                lv_permission_blacklist.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Levels 3 and 4 need at least one checked member; otherwise a toast shows and the screen
     * stays open. selectedMembers is rebuilt in adapter order from the checked rows, so rows 0 and
     * 2 checked give [member0, member2]. For levels 1, 2 and -1 it is sent unchanged, and may be
     * null.
     */
    public void save(View view){
        Intent intent = new Intent();
        intent.putExtra("Authority",Authority);
        if(Authority==3){
            if(lv_permission_whitelist.getCheckedItemCount()<=0){
                showToast(getString(R.string.permission_select_tip));
                return;
            }else{
                if(selectedMembers == null){
                    selectedMembers = new ArrayList<MemberInfo>();
                }
                // Clearing drops the preselection from the intent, so only the current checks are
                // returned.
                selectedMembers.clear();
                for(int i = 0; i<permissionWhiteAdapter.getCount();i++){
                    if(lv_permission_whitelist.isItemChecked(i)){
                        Object object = permissionWhiteAdapter.getItem(i);
                        selectedMembers.add((MemberInfo)object);
                    }
                }
            }
        }else if(Authority == 4){
            if(lv_permission_blacklist.getCheckedItemCount()<=0){
                showToast(getString(R.string.permission_select_tip));
                return;
            }else{
                if(selectedMembers == null){
                    selectedMembers = new ArrayList<MemberInfo>();
                }
                selectedMembers.clear();
                for(int i = 0; i<permissionBlackAdapter.getCount();i++){
                    if(lv_permission_blacklist.isItemChecked(i)){
                        Object object = permissionBlackAdapter.getItem(i);
                        selectedMembers.add((MemberInfo)object);
                    }
                }
            }
        }
        intent.putExtra("selectedMembers",selectedMembers);
        this.setResult(RESULT_OK,intent);
        finish();
    }

    public void publicClick(View view){
        // performClick on an unchecked radio button checks it, so the change goes through
        // onCheckedChanged.
        cb_public.performClick();
    }

    public void privateClick(View view){
        cb_private.performClick();
    }

    /**
     * A first tap selects the whitelist level; further taps while it is selected only show or hide
     * the member list.
     */
    public void whiteClick(View view){
        if(!cb_whitelist.isChecked()){
            cb_whitelist.performClick();
        }else{
            if(lv_permission_whitelist.getVisibility()==View.GONE)
                lv_permission_whitelist.setVisibility(View.VISIBLE);
            else
                lv_permission_whitelist.setVisibility(View.GONE);
        }
    }

    /**
     * Works like whiteClick, but for the blacklist button and list.
     */
    public void blackClick(View view){
        if(!cb_blacklist.isChecked()){
            cb_blacklist.performClick();
        }else{
            if(lv_permission_blacklist.getVisibility()==View.GONE)
                lv_permission_blacklist.setVisibility(View.VISIBLE);
            else
                lv_permission_blacklist.setVisibility(View.GONE);
        }
    }
}
