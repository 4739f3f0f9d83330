/*
 * Lets the current user fill in or edit their ratings for one project phase. onCreate creates the
 * presenter and then asks it for the rate items: a phase with no ratings yet uses the no-result
 * query, any other phase a filtered list of this user's results. When the presenter reports
 * success, one row per item is inflated (star bar, switch or text box) and tagged with its
 * ProjectRateInfo. save reads those rows back into a Rows JSON array and calls create or modify on
 * the presenter, and either success closes the screen with RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.presenter.ProjectRatePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditEvaluationActivity extends MyBaseActivity implements ProjectRateView{
    /**
     * Rows in display order; save reads back only the views in this list, each tagged with its
     * ProjectRateInfo.
     */
    ArrayList<LinearLayout> linearLayout_elements = new ArrayList<LinearLayout>();
    LinearLayout linearLayout_Container;
    private ProjectRatePresenter projectRatePresenter;
    /**
     * Phase taken from the "phaseinfo" extra. Its rate count picks both the load query and whether
     * save creates or modifies, and its projectRateInfos list supplies the rows.
     */
    ProjectPhaseInfo projectPhaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_evaluation);
        // setupView has to run first because it creates the presenter that setupIntent calls.
        setupView();
        setupIntent();
        setupClick();

    }

    private void setupIntent() {
        Intent intent=getIntent();
        projectPhaseInfo=(ProjectPhaseInfo) intent.getSerializableExtra("phaseinfo");
        // With no ratings yet, the phase's items are loaded without results, and save will later
        // create rather than modify.
        if (projectPhaseInfo.getRateCount()==0){
            projectRatePresenter.getProjectRateListOfNoResult(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectPhaseInfo.getProjectId(),projectPhaseInfo);

        }else {
            // A phase id of "-1" is replaced by the fixed id shown before it goes into the filter.
            String id = projectPhaseInfo.getId().equals("-1")?
                    "00000000-0000-0000-0000-000000000000" :projectPhaseInfo.getId();
            // Filter text passed to the presenter: this phase, this user's results, sorted by item
            // index.
            String  conditions = "pr.ProjectPhaseId='" + id
                    + "' and prr.UserId='" + GlobalData.getInstace().user.getId()
                    + "' order by pr.ItemIndex ";

            projectRatePresenter.getList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectPhaseInfo.getProjectId(),conditions,projectPhaseInfo);
        }
    }

    private void setupView() {
        linearLayout_Container=(LinearLayout)findViewById(R.id.linear_container);
        projectRatePresenter=new ProjectRatePresenter(this);
    }
    /**
     * Runs when the list has loaded and builds one row per entry in
     * projectPhaseInfo.projectRateInfos; items whose type is not 1, 2 or 3 get no row. Rows are
     * appended without clearing, so a second call adds a second set.
     */
    private void setupData() {

        for (ProjectRateInfo projectRateInfo:projectPhaseInfo.projectRateInfos){
            if (projectRateInfo.getRateType()==1){
                LinearLayout v= (LinearLayout)LayoutInflater.from(this).inflate(R.layout.evaluation_element_ratingbar,null);
                TextView evaluation_star_desc=(TextView)v.findViewById(R.id.evaluation_star_desc);
                RatingBar rating_star=(RatingBar)v.findViewById(R.id.rating_star);
                v.setTag(projectRateInfo);
                evaluation_star_desc.setText(projectRateInfo.getTitle());
                // Stored answers are shown only for items that have a result id. The rate is
                // parsed as an int, so a non-numeric rate throws NumberFormatException.
                if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                    rating_star.setRating(Integer.parseInt(projectRateInfo.getRate()));
                }
                linearLayout_elements.add(v);
                linearLayout_Container.addView(v);
            }
            if (projectRateInfo.getRateType()==2){
                LinearLayout  v=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.evaluation_element_switch,null);
                TextView evaluation_understand_desc=(TextView)v.findViewById(R.id.evaluation_understand_desc);
                Switch switch_understand=(Switch)v.findViewById(R.id.switch_understand);
                v.setTag(projectRateInfo);
                evaluation_understand_desc.setText(projectRateInfo.getTitle());
                if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                    // A rate of 0 leaves the switch off; any other number turns it on.
                    if (Integer.parseInt(projectRateInfo.getRate()) ==0){
                        switch_understand.setChecked(false);
                    }else {
                        switch_understand.setChecked(true);
                    }
                }
                linearLayout_elements.add(v);
                linearLayout_Container.addView(v);
            }
            if (projectRateInfo.getRateType()==3){
                LinearLayout v=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.evaluation_element_edit,null);
                v.setTag(projectRateInfo);
                MyEditText et_evaluation_content=(MyEditText)v.findViewById(R.id.et_evaluation_content);
                et_evaluation_content.setHint(projectRateInfo.getTitle());
                // Caps the text at 1000 GBK bytes, enforced by the watcher attached below.
                et_evaluation_content.setTotalLength(1000);
                if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                    // The prefill happens before setTextWatcher, so it bypasses the filters; no
                    // counter listener is set on this field.
                    et_evaluation_content.setText(projectRateInfo.getRateContent());
                    et_evaluation_content.requestFocus();
                }
                et_evaluation_content.setTextWatcher();
                linearLayout_elements.add(v);
                linearLayout_Container.addView(v);
            }
        }
    }

    private void setupClick() {

    }
    @Override
    public void back(View view){
        finish();
    }

    /**
     * Builds {"Rows": [...]} from every row and sends it under the project id stored in shared
     * preferences, or "" when none is stored.
     */
    public void save(View view){
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();

        try {
            for (LinearLayout linearLayout:linearLayout_elements){
                ProjectRateInfo projectRateInfo=(ProjectRateInfo)linearLayout.getTag();
                if (projectRateInfo.getRateType()==1){
                    // Any type-1 row with zero stars stops the whole save with a toast, and
                    // nothing is sent.
                    if (((RatingBar)linearLayout.findViewById(R.id.rating_star)).getRating()==0){
                        showToast(getString(R.string.please_select_rating_star));
                        return;
                    }
                    jsonObject = new JSONObject();
                    jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                    // getRating returns a float, so 4 stars is sent as 4.0.
                    jsonObject.put("Rate",((RatingBar)linearLayout.findViewById(R.id.rating_star)).getRating());
                    jsonObject.put("RateContent","");
                    jsonObject.put("ProjectRateId",projectRateInfo.getId());
                    // Rows that already have a result carry its Id and RecordState 2, and new rows
                    // carry neither. For example, 4 stars on result R1 gives {UserId, Rate:4.0,
                    // RateContent:"", ProjectRateId, Id:R1, RecordState:2}.
                    if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }
                if (projectRateInfo.getRateType()==2){
                    jsonObject = new JSONObject();
                    jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                    Switch switch_understand=(Switch)linearLayout.findViewById(R.id.switch_understand);
                    // The switch maps to Rate 1 when on and Rate 0 when off.
                    if (switch_understand.isChecked()){
                        jsonObject.put("Rate",1);
                    }else {
                        jsonObject.put("Rate",0);
                    }
                    jsonObject.put("RateContent", "");
                    jsonObject.put("ProjectRateId",projectRateInfo.getId());
                    if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }
                if (projectRateInfo.getRateType()==3){
                    EditText et_evaluation_content=(EditText)linearLayout.findViewById(R.id.et_evaluation_content);
                    jsonObject = new JSONObject();
                    jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                    // Text items send Rate 0, with the trimmed text as RateContent.
                    jsonObject.put("Rate",0);
                    jsonObject.put("RateContent", et_evaluation_content.getText().toString().trim());
                    jsonObject.put("ProjectRateId",projectRateInfo.getId());
                    if (!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }

            }
            // jsonObject is reused as the envelope that holds the array.
            jsonObject = new JSONObject();
            jsonObject.put("Rows",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same rate-count test as setupIntent: a phase with no ratings is created, any
        // other is modified.
        if (projectPhaseInfo.getRateCount()==0){
            projectRatePresenter.create(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),id,jsonObject);
        }else {
            projectRatePresenter.modify(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),id,jsonObject);
        }
    }
    @Override
    public void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos) {
        setupData();
    }

    @Override
    public void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo) {
        // Returns RESULT_OK with no data and closes; the create callback below does the same.
        setResult(RESULT_OK,null);
        finish();
    }

    @Override
    public void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo) {
        setResult(RESULT_OK,null);
        finish();
    }
}
