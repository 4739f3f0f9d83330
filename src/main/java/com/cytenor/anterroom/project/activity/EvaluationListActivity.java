/*
 * Loads the rating items of a project phase, or of every phase when the phase id is "-1", and
 * shows them grouped by user and then by phase. It then sends the user's answers back as one
 * batch. onCreate must build the presenter in setupView before setupIntent asks it for the list,
 * and the presenter answers through onGetProjectRateListSuccess, which hands the groups to the
 * adapter. save reads the answer rows from linearLayout_elements, builds a {"Rows": [...]} JSON
 * body and calls create or modify depending on the phase's RateCount. Either success callback
 * returns RESULT_OK and closes the screen.
 */
package com.cytenor.anterroom.project.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.project.adapter.EvaluationListAdapter;
import com.cytenor.anterroom.project.presenter.ProjectRatePresenter;
import com.cytenor.anterroom.project.view.ProjectRateView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListActivity extends MyBaseActivity implements ProjectRateView {
    private ListView lv_evaluations;
    private EvaluationListAdapter evaluationListAdapter;
    private ProjectRatePresenter projectRatePresenter;
    LinearLayout linearLayout_Container;
    /**
     * Answer rows read by save. Each row's tag must be a ProjectRateInfo, and by its rate type the
     * row must hold a rating_star RatingBar, a switch_understand Switch or an
     * et_evaluation_content EditText.
     */
    ArrayList<LinearLayout> linearLayout_elements = new ArrayList<LinearLayout>();
    /**
     * Phase passed in as the "phaseinfo" extra; its id picks the query filter, and its RateCount
     * picks create or modify in save.
     */
    ProjectPhaseInfo projectPhaseInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_list);
        // setupView must run first: it creates projectRatePresenter, which setupIntent uses right
        // away.
        setupView();
        setupIntent();
        setupClick();
    }

    private void setupIntent(){
        // The "phaseinfo" extra is required here, since its id is read at once.
        projectPhaseInfo=(ProjectPhaseInfo)this.getIntent().getSerializableExtra("phaseinfo");
        String condition="";
        // An id of "-1" keeps only the prr.id check with no phase filter; both branches sort by
        // pr.ItemIndex.
        if(projectPhaseInfo.getId().equals("-1")){
            condition="prr.id is not null";
            condition+=" order by pr.ItemIndex ";
        }else {
            // quotes in the id are doubled so it stays inside the SQL literal
            condition="prr.id is not null and pr.ProjectPhaseId='"+projectPhaseInfo.getId().replace("'", "''")+"'";
            condition+=" order by pr.ItemIndex ";
        }
        // The condition string goes to the presenter as a SQL condition, together with the current
        // user's token and id.
        projectRatePresenter.getList(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),projectPhaseInfo.getProjectId(),condition,projectPhaseInfo);
    }

    private void setupView(){
        lv_evaluations=(ListView)findViewById(R.id.lv_evaluations);
        evaluationListAdapter=new EvaluationListAdapter(this);

        projectRatePresenter=new ProjectRatePresenter(this);
    }

    private void setupClick(){

    }

    @Override
    public void back(View view){
        finish();
    }


    public void save(View view){
        // The project id comes from shared preferences, not from projectPhaseInfo, and is "" if
        // nothing was stored.
        String ProjectId=(String)SharedPreferencesHelper.getInstance().getData("ProjectId","");
        JSONObject jsonObject=null;
        JSONArray jsonArray=new JSONArray();
        try {
            for(LinearLayout linearLayout:linearLayout_elements){
                ProjectRateInfo projectRateInfo=(ProjectRateInfo)linearLayout.getTag();
                // Type 1 is a star rating: Rate is the RatingBar value as a float, so 3.5 stars
                // sends Rate 3.5, and RateContent stays empty.
                if(projectRateInfo.getRateType()==1){
                    jsonObject =new JSONObject();
                    jsonObject.put("UserId",GlobalData.getInstace().user.getId());
                    RatingBar ratingBar=(RatingBar)(linearLayout.findViewById(R.id.rating_star));
                    jsonObject.put("Rate",ratingBar.getRating());
                    jsonObject.put("RateContent","");
                    jsonObject.put("ProjectRateId",projectRateInfo.getProjectRateId());
                    // Rows that already have a result id also carry that Id and RecordState 2;
                    // rows without one carry neither.
                    if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }

                // Type 2 is a yes/no switch: Rate is 1 when checked and 0 when not.
                if(projectRateInfo.getRateType()==2){
                    jsonObject =new JSONObject();
                    jsonObject.put("UserId",GlobalData.getInstace().user.getId());
                    Switch switch_understand=(Switch)linearLayout.findViewById(R.id.switch_understand);
                    if(switch_understand.isChecked()){
                        jsonObject.put("Rate",1);
                    }else {
                        jsonObject.put("Rate",0);
                    }
                    jsonObject.put("RateContent","");
                    jsonObject.put("ProjectRateId",projectRateInfo.getProjectRateId());
                    if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }

                // Type 3 is free text. Blank or whitespace-only input shows a toast and returns
                // before anything is sent, even if earlier rows were already built. Otherwise the
                // trimmed text goes in RateContent with Rate 0.
                if(projectRateInfo.getRateType()==3){
                    EditText et_evaluation_content=(EditText)linearLayout.findViewById(R.id.et_evaluation_content);
                    if(et_evaluation_content.getText().toString().trim().length()==0){
                        showToast(getString(R.string.please_edit_content));
                        return;
                    }
                    jsonObject =new JSONObject();
                    jsonObject.put("UserId",GlobalData.getInstace().user.getId());
                    jsonObject.put("Rate",0);
                    jsonObject.put("RateContent",et_evaluation_content.getText().toString().trim());
                    jsonObject.put("ProjectRateId",projectRateInfo.getProjectRateId());
                    if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())){
                        jsonObject.put("Id",projectRateInfo.getProjectRateResultId());
                        jsonObject.put("RecordState",2);
                    }
                    jsonArray.put(jsonObject);
                }
            }
            // All rows are wrapped as {"Rows": [...]}. This replaces jsonObject, which until now
            // held the last row built.
            jsonObject=new JSONObject();
            jsonObject.put("Rows",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With RateCount 0 the batch goes to create; any other count sends it to modify.
        if(projectPhaseInfo.getRateCount()==0){
            projectRatePresenter.create(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),ProjectId,jsonObject);
        }else {
            projectRatePresenter.modify(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),ProjectId,jsonObject);
        }


    }

    /**
     * Regroups the flat list so that each group holds one user's items for one phase, with users
     * kept in first-seen order and, within a user, phases too. Example: rows r1(u1,p1), r2(u2,p1),
     * r3(u1,p2), r4(u1,p1) first give u1:[r1,r3,r4] and u2:[r2]. The final list is then
     * [[r1,r4],[r3],[r2]].
     */
    @Override
    public void onGetProjectRateListSuccess(List<ProjectRateInfo> projectRateInfos) {
        List<ArrayList<ProjectRateInfo>> AllprojectRateInfos=new ArrayList<ArrayList<ProjectRateInfo>>();
        List<ArrayList<ProjectRateInfo>> subprojectRateInfos=new ArrayList<ArrayList<ProjectRateInfo>>();
        List< String> userIds=new ArrayList<String>();
        for(ProjectRateInfo projectRateInfo:projectRateInfos){
            // userIds and subprojectRateInfos are parallel lists: the index of a user id in one is
            // the index of that user's bucket in the other.
            if(!userIds.contains(projectRateInfo.getUserId())){
                userIds.add(projectRateInfo.getUserId());
                ArrayList<ProjectRateInfo>  RateInfos=new ArrayList<ProjectRateInfo>();
                RateInfos.add(projectRateInfo);
                subprojectRateInfos.add(RateInfos);
            }else
            {
                int index= userIds.indexOf(projectRateInfo.getUserId());
                subprojectRateInfos.get(index).add(projectRateInfo);
            }
        }

        for(ArrayList<ProjectRateInfo> subprojectRateInfos1:subprojectRateInfos){
                List< String> ProjectPhaseIds=new ArrayList<String>();
                List<ArrayList<ProjectRateInfo>> ProjectPhaseIdProjectRateInfos=new ArrayList<ArrayList<ProjectRateInfo>>();
                for(ProjectRateInfo projectRateInfo:subprojectRateInfos1){
                    if(!ProjectPhaseIds.contains(projectRateInfo.getProjectPhaseId())){
                        ProjectPhaseIds.add(projectRateInfo.getProjectPhaseId());
                        ArrayList<ProjectRateInfo>  RateInfos=new ArrayList<ProjectRateInfo>();
                        RateInfos.add(projectRateInfo);
                        ProjectPhaseIdProjectRateInfos.add(RateInfos);
                    }else
                    {
                        int index= ProjectPhaseIds.indexOf(projectRateInfo.getProjectPhaseId());
                            ProjectPhaseIdProjectRateInfos.get(index).add(projectRateInfo);
                    }
                }
                // This user's phase groups are appended in order, so all groups of one user stay
                // next to each other.
                AllprojectRateInfos.addAll(ProjectPhaseIdProjectRateInfos);
        }

        evaluationListAdapter.setProjectRateInfos(AllprojectRateInfos);
        lv_evaluations.setAdapter(evaluationListAdapter);
    }

    @Override
    public void onModifyProjectRateSuccess(ProjectRateInfo projectRateInfo) {
        // Both success paths just report RESULT_OK to the caller and close the screen.
        this.setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onCreateProjectRateSuccess(ProjectRateInfo projectRateInfo) {
        this.setResult(RESULT_OK, null);
        finish();
    }
}
