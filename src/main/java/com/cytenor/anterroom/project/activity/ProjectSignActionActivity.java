/*
 * Lets the user write a sign note for a project memo or a supervision entry and submit it through
 * ProjectSignPresenter. The save button is enabled only while the text holds non-whitespace
 * characters. On success the activity returns RESULT_OK with the created ProjectSignInfo under
 * "signinfo".
 */
package com.cytenor.anterroom.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectSignView;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSignActionActivity extends MyBaseActivity implements ProjectSignView{

    private Button btn_save;
    private EditText et_sign_content;

    ProjectSignPresenter projectSignPresenter;
    BaseInfo baseInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sign_action);
        setupView();
        setupData();
        setupClick();
        // The presenter is created last; save cannot run before onCreate finishes, so it is always
        // set by then.
        projectSignPresenter = new ProjectSignPresenter(this);
    }

    private void setupView() {
        btn_save = (Button)findViewById(R.id.btn_save);
        et_sign_content = (EditText)findViewById(R.id.et_sign_content);
        // Sets the same colour afterTextChanged uses for empty text, so the button starts out
        // looking inactive.
        btn_save.setTextColor(getResources().getColor(R.color.main_top_bg));
    }

    private void setupData() {
        // Expected to be a ProjectMemoInfo or a ProjectSupervisionInfo; save sends nothing for any
        // other type or for null.
        baseInfo = (BaseInfo)getIntent().getSerializableExtra("baseinfo");
    }

    private void setupClick() {
        et_sign_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trim in save.
                if(s.toString().trim().length() == 0){
                    btn_save.setEnabled(false);
                    btn_save.setTextColor(getResources().getColor(R.color.main_top_bg));
                }else{
                    btn_save.setEnabled(true);
                    btn_save.setTextColor(Color.WHITE);
                }
            }
        });
    }
    @Override
    public void back(View view) {
        finish();
    }

    public void save(View view){
        // Trimmed content is what gets sent as SignContent.
        String content = et_sign_content.getText().toString().trim();
        JSONObject obj = new JSONObject();
        if(baseInfo instanceof ProjectMemoInfo){
            ProjectMemoInfo projectMemoInfo = (ProjectMemoInfo)baseInfo;
            try {
                obj.put("ProjectId",projectMemoInfo.getProjectId());
                // SourceType tells the server which kind of item SourceId refers to: 1 here for a
                // memo, 2 below for a supervision entry.
                obj.put("SourceType",1);
                obj.put("SourceId",projectMemoInfo.getId());
                obj.put("UserId",GlobalData.getInstace().user.getId());
                obj.put("SignContent",content);

                projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectMemoInfo.getProjectId(),obj
                );
            } catch (JSONException e) {
                // On a JSONException the request is not sent and the screen stays open.
                e.printStackTrace();
            }
        }else if(baseInfo instanceof ProjectSupervisionInfo){
            ProjectSupervisionInfo projectSupervisionInfo = (ProjectSupervisionInfo)baseInfo;
            try {
                obj.put("ProjectId",projectSupervisionInfo.getProjectId());
                obj.put("SourceType",2);
                obj.put("SourceId",projectSupervisionInfo.getId());
                obj.put("UserId",GlobalData.getInstace().user.getId());
                obj.put("SignContent",content);

                projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectSupervisionInfo.getProjectId(),obj
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {
        Intent intent = new Intent();
        showToast(getString(R.string.signSuccess));
        if(projectSignInfo != null){
            intent.putExtra("signinfo",projectSignInfo);
        }
        // RESULT_OK is returned even when projectSignInfo is null; the caller then finds no
        // "signinfo" extra.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {

    }

    @Override
    public void onSetProjectSignRemindSuccess() {

    }
}
