/*
 * Creates a new sub-project group under a project or renames an existing one. The mode is set by
 * the "modify" extra in the launching bundle. onCreate reads the bundle first, because setupView
 * and onClick both branch on modifyGroupName. On save, the trimmed name is checked for being empty
 * and for clashing with any existing group name in the project. It is then sent to
 * ModifyProjectGroupPresenter in rename mode, or to AddProjectGroupPresenter otherwise. The
 * presenters' callbacks close the screen, and a successful rename also updates the cached group
 * and returns the new name as the activity result.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.AddProjectGroupView;
import com.cytenor.anterroom.contacts.View.ModifyProjectGroupView;
import com.cytenor.anterroom.contacts.presenter.AddProjectGroupPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectGroupPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:创建项目小组
 */
public class CreateProjectGroupActivity extends MyBaseActivity implements View.OnClickListener, AddProjectGroupView,MyEditText.TextNumberListener,ModifyProjectGroupView {


    private Button mBtnSave;

    private MyEditText mEdtGroupName;
    private TextView mTextNumber;    //当前文字个数
    private String mCreateGroupName;
    private TextView mCreateProjectGroupTitle;

    private AddProjectGroupPresenter addProjectGroupPresenter;
    private ModifyProjectGroupPresenter modifyProjectGroupPresenter;

    /**
     * Holds the bundle's "modify" string; the value "modify" selects rename mode, and anything
     * else means create.
     */
    private String modifyGroupName = "";

    private ProjectInfo projectInfo;
    private SubProjectInfo subProjectInfo;
    private String subProjectId;
    private String subProjectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project_group);
        setupIntent();
        addProjectGroupPresenter = new AddProjectGroupPresenter(this);
        modifyProjectGroupPresenter = new ModifyProjectGroupPresenter(this);
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent() {
        // The launcher must supply a "bundle" extra holding the parent ProjectInfo under "group".
        // In rename mode it must also hold the SubProjectInfo being renamed, whose id and name are
        // copied here.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        projectInfo = (ProjectInfo) bundle.get("group");
        subProjectInfo = (SubProjectInfo) bundle.get("subProjectInfo");
        modifyGroupName = bundle.getString("modify");

        if(modifyGroupName.equals("modify")){
            subProjectId = subProjectInfo.getId();
            subProjectName = subProjectInfo.getName();
        }
    }

    private void setupView() {
        mBtnSave = (Button) findViewById(R.id.create_project_group_save);
        mEdtGroupName = (MyEditText) findViewById(R.id.create_project_group_edt);
        mTextNumber = (TextView) findViewById(R.id.create_project_group_text_number);
        mCreateProjectGroupTitle = (TextView) findViewById(R.id.create_project_group_title);
        // The name is limited to 20 characters. This activity is registered as the
        // TextNumberListener, so setTextNumber receives count updates for mTextNumber.
        mEdtGroupName.setTotalLength(20);
        mEdtGroupName.setTextNumberListener(this);
        mEdtGroupName.setText("");
        mEdtGroupName.setTextWatcher();
        mEdtGroupName.setText("");
        mEdtGroupName.requestFocus();
        if(modifyGroupName.equals("modify")){
            mCreateProjectGroupTitle.setText(R.string.modify_group_name_);
            mEdtGroupName.setText(subProjectName);
            // In rename mode the current name is filled in and the cursor is placed after its last
            // character.
            mEdtGroupName.setSelection(mEdtGroupName.getText().toString().length());
        }
    }

    private void setupData() {

    }

    private void setupClick() {
        mBtnSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_project_group_save:
                mCreateGroupName = mEdtGroupName.getText().toString().trim();
                if(mCreateGroupName.length() == 0){
                    showToast(getString(R.string.please_enter_project_group));
                    break;
                }
                // Compares the name against every group already in the project and stops at the
                // first exact match. In rename mode this includes the group's own current name.
                Iterator<SubProjectInfo> iterator = this.projectInfo.subProjectInfos.iterator();
                while (iterator.hasNext()){
                    SubProjectInfo subProjectInfo = iterator.next();
                    if(mCreateGroupName.equals(subProjectInfo.getName())){
                        showToast(getString(R.string.project_group_name_repeat));
                        return;
                    }
                }
                JSONObject row = new JSONObject();
                try {
                    if(modifyGroupName.equals("modify")){
                        // The Id is included only when renaming, so the presenter can find the
                        // group; a new group is sent with only its Name.
                        row.put("Id",subProjectId);
                    }
                    row.put("Name",mCreateGroupName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(modifyGroupName.equals("modify")) {
                    modifyProjectGroupPresenter.mofifyProjectGroup(projectInfo.getId(), row);
                }else {
                    addProjectGroupPresenter.AddProjectGroup(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectInfo.getId(), row);
                }
                break;
        }
    }

    @Override
    public void AddProjectGroupSuccess() {
        finish();
    }


    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        Log.e(TAG, "onError: " + errorInfo );
    }

    @Override
    public void onFail() {

    }

    @Override
    public void setTextNumber(String s) {
        mTextNumber.setText(s);
    }

    @Override
    public void modifyProjectGroupSuccess() {
        // Updates the shared cached SubProjectInfo in GlobalData so other screens see the new
        // name. The name is also returned under "subProjectInfoName" with RESULT_OK before
        // closing.
        SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(subProjectId);
        String name = mEdtGroupName.getText().toString().trim();
        subProjectInfo.setName(name);
        Toast.makeText(abApplication, R.string.modify_success, Toast.LENGTH_SHORT).show();

        Intent intent=new Intent();
        intent.putExtra("subProjectInfoName",name);
        this.setResult(RESULT_OK,intent);
        finish();
    }
}
