/*
 * Shows one project phase passed in the "phaseinfo" extra and lets the user change its planned
 * dates and its state, then sends the change through ProjectPhasePresenter. Each date row opens a
 * DatePickerDialog. Its listener writes into the shared calendar and calls updateDate, which
 * validates the date and writes it into whichever TextView Select_Date points at. The state row
 * round-trips through ProjectPhaseTypeActivity, while the finish action sets state 3 and saves at
 * once. save builds the request from the visible texts and selectState.
 * onModifyProjectPhaseSuccess then copies the same values into phaseInfo and either redraws the
 * screen or returns phaseInfo to the caller.
 */
package com.cytenor.anterroom.project.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.presenter.ProjectPhasePresenter;
import com.cytenor.anterroom.project.view.ProjectPhaseView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPhaseInfoActivity extends MyBaseActivity implements View.OnClickListener, ProjectPhaseView {

    /**
     * Request code for ProjectPhaseTypeActivity, matched in onActivityResult.
     */
    private final static int SELECT_STATE = 2005;

    /**
     * Holds the date last picked. onDateSet overwrites only year, month and day, so the time of
     * day stays whatever it was when the activity was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True while a save started by the finish action is pending. It makes
     * onModifyProjectPhaseSuccess redraw instead of finishing, and makes back return phaseInfo as
     * the result.
     */
    private boolean isModifyState = false;
    /**
     * Plan end date of the preceding phase, converted from the seconds string in the PlanEndDate
     * extra. updateDate uses it as the earliest allowed plan begin date.
     */
    private String lastEndPlandate = "";

    private ProjectPhasePresenter projectPhasePresenter;
    /**
     * State to send on save. It starts as phaseInfo's state and is changed by the state picker or
     * the finish action; phaseInfo keeps the old state until the server accepts the change.
     */
    private int selectState;
    /**
     * The date TextView the open DatePickerDialog edits. onClick sets it before showing the
     * dialog, and updateDate reads it.
     */
    private TextView Select_Date;
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth)
        {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // If updateDate rejects the date, the calendar still holds it but the TextView keeps
            // its old text.
            updateDate();
        }
    };

    private ProjectPhaseInfo phaseInfo;

    private TextView tv_phase_code;
    private TextView tv_phase_name;
    private TextView tv_phase_planbegindate;
    private TextView tv_phase_planenddate;
    private TextView tv_phase_actualbegindate;
    private TextView tv_phase_actualenddate;
    private TextView tv_phase_phasetype;
    private TextView tv_phase_state;
    private TextView tv_phase_finish_action;

    private RelativeLayout rlt_edit_phase_planbegindate;
    private RelativeLayout rlt_edit_phase_planenddate;
    private RelativeLayout rlt_edit_phase_state;
    private RelativeLayout rlt_edit_phase_actualenddate;

    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_phase_info);
        setup();
    }

    private void setup()
    {
        setupUI();
        setupData();
        setupClick();
    }

    private void setupUI(){
        Intent intent = getIntent();
        // The caller must supply this extra; setupData and setupClick dereference phaseInfo
        // without checks.
        phaseInfo = (ProjectPhaseInfo)intent.getSerializableExtra("phaseinfo");
        lastEndPlandate = intent.getStringExtra("PlanEndDate");
        if (!RUtils.isEmpty(lastEndPlandate))
        {
            // Converted to the same text form the date TextViews show, which updateDate parses as
            // yyyy-MM-dd.
            lastEndPlandate = Utils.secondToDate(lastEndPlandate);
        }

        tv_phase_code = (TextView)findViewById(R.id.tv_phase_code);
        tv_phase_name = (TextView)findViewById(R.id.tv_phase_name);
        tv_phase_planbegindate = (TextView)findViewById(R.id.tv_phase_planbegindate);
        tv_phase_planenddate = (TextView)findViewById(R.id.tv_phase_planenddate);
        tv_phase_actualbegindate = (TextView)findViewById(R.id.tv_phase_actualbegindate);
        tv_phase_actualenddate = (TextView)findViewById(R.id.tv_phase_actualenddate);
        tv_phase_phasetype = (TextView)findViewById(R.id.tv_phase_phasetype);
        tv_phase_state = (TextView)findViewById(R.id.tv_phase_state);
        tv_phase_finish_action = (TextView)findViewById(R.id.tv_phase_finish_action);

        rlt_edit_phase_planbegindate = (RelativeLayout)findViewById(R.id.rlt_edit_phase_planbegindate);
        rlt_edit_phase_planenddate = (RelativeLayout)findViewById(R.id.rlt_edit_phase_planenddate);
        rlt_edit_phase_state = (RelativeLayout)findViewById(R.id.rlt_edit_phase_state);
        rlt_edit_phase_actualenddate = (RelativeLayout)findViewById(R.id.rlt_edit_phase_actualenddate);
        btn_save = (Button)findViewById(R.id.btn_save);
    }

    /**
     * Fills every field from phaseInfo. onModifyProjectPhaseSuccess calls it again to redraw after
     * a finish-action save.
     */
    private void setupData(){

        tv_phase_code.setText(phaseInfo.getCode());
        tv_phase_name.setText(phaseInfo.getTitle());
        tv_phase_planbegindate.setText(Utils.secondToDate(phaseInfo.getPlanBeginDate()));
        tv_phase_planenddate.setText(Utils.secondToDate(phaseInfo.getPlanEndDate()));
        tv_phase_actualbegindate.setText(Utils.secondToDate(phaseInfo.getActualBeginDate()));
        tv_phase_actualenddate.setText(Utils.secondToDate(phaseInfo.getActualEndDate()));
        tv_phase_phasetype.setText(getPhaseTypeName(phaseInfo.getPhaseType()));
        tv_phase_state.setText(getStateName(phaseInfo.getState()));

        selectState = phaseInfo.getState();
        // A finished phase (state 3) shows its actual end date row and hides the finish action;
        // any other state shows the action instead.
        if (selectState == 3)
        {
            tv_phase_finish_action.setVisibility(View.GONE);
            rlt_edit_phase_actualenddate.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_phase_finish_action.setVisibility(View.VISIBLE);
            rlt_edit_phase_actualenddate.setVisibility(View.GONE);
        }
    }

    private void setupClick(){
        // An id of "-1" leaves the screen read-only: no row listeners are set and no presenter is
        // created, so none of the edit paths can start.
        if (phaseInfo.getId().equals("-1"))
        {
            tv_phase_finish_action.setVisibility(View.GONE);
        }
        else
        {
            rlt_edit_phase_planbegindate.setOnClickListener(this);
            rlt_edit_phase_planenddate.setOnClickListener(this);
            rlt_edit_phase_state.setOnClickListener(this);
            tv_phase_finish_action.setOnClickListener(this);

            projectPhasePresenter = new ProjectPhasePresenter(this);
        }
    }

    /**
     * Maps types 1 and 2 to their labels; any other type yields an empty string.
     */
    private String getPhaseTypeName(int phaseType)
    {
        String name = "";

        switch (phaseType)
        {
            case 1:
                name = getString(R.string.edit_phase_phasetype_design);
                break;
            case 2:
                name = getString(R.string.edit_phase_phasetype_build);
                break;
        }

        return name;
    }

    /**
     * Maps states 1 to 3 to labels; any other value, such as 99 from ProjectPhaseTypeActivity,
     * gives an empty string.
     */
    private String getStateName(int state)
    {
        String name = "";

        switch(state)
        {
            case 1:
                name = getString(R.string.edit_phase_state_nostart);
                break;
            case 2:
                name = getString(R.string.edit_phase_state_doing);
                break;
            case 3:
                name = getString(R.string.edit_phase_state_finish);
                break;
        }

        return name;
    }

    /**
     * Checks the picked date against the other plan date and against the previous phase's plan end
     * date. It writes the date to Select_Date only when both checks pass.
     */
    private void updateDate()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try{
            Date begindate;
            Date enddate;
            // Comparing references tells which row opened the dialog. The picked value replaces
            // that side, and the other side is parsed from its TextView.
            if (Select_Date == tv_phase_planbegindate)
            {
                begindate = calendar.getTime();
                enddate = df.parse(tv_phase_planenddate.getText().toString());
            }
            else
            {
                enddate = calendar.getTime();
                begindate = df.parse(tv_phase_planbegindate.getText().toString());
            }
            // Begin after end: reject with a toast and leave the TextView unchanged.
            if (begindate.getTime() > enddate.getTime())
            {
                showToast(getString(R.string.time_rong));
                return;
            }

            // Runs for either row and always tests the begin date. Example: the previous end is
            // the 10th, the begin text is the 5th and the user picks the 20th as end. The begin
            // date is earlier than the previous end, so the begin text is reset to the 10th and
            // the picked end date is dropped.
            if (!RUtils.isEmpty(lastEndPlandate))
            {
                Date lastenddate = df.parse(lastEndPlandate);
                if (begindate.getTime() < lastenddate.getTime())
                {
                    tv_phase_planbegindate.setText(lastEndPlandate);
                    showToast(getString(R.string.time_rong_lastend));
                    return;
                }
            }

        }catch (ParseException er)
        {
            // A parse failure skips both checks and falls through, so the picked date is written
            // without validation.
            er.printStackTrace();
        }



        Select_Date.setText(df.format(calendar.getTime()));
    }

    @Override
    public void back(View v) {
        if (isModifyState)
        {
            Intent intent = new Intent();
            intent.putExtra("phaseinfo",phaseInfo);
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rlt_edit_phase_planbegindate:
                Select_Date = tv_phase_planbegindate;
                // The dialog opens on the phase's stored plan begin date, not on the text
                // currently shown; the end-date row below does the same with the stored plan end
                // date.
                new DatePickerDialog(ProjectPhaseInfoActivity.this, listener,
                        Utils.getYearFromSecond(phaseInfo.getPlanBeginDate()), Utils.getMonthFromSecond(phaseInfo.getPlanBeginDate())
                        , Utils.getDayFromSecond(phaseInfo.getPlanBeginDate())).show();
                break;
            case R.id.rlt_edit_phase_planenddate:
                Select_Date = tv_phase_planenddate;
                new DatePickerDialog(ProjectPhaseInfoActivity.this, listener,
                        Utils.getYearFromSecond(phaseInfo.getPlanEndDate()), Utils.getMonthFromSecond(phaseInfo.getPlanEndDate())
                        , Utils.getDayFromSecond(phaseInfo.getPlanEndDate())).show();
                break;
            case R.id.rlt_edit_phase_state:
                Intent intent = new Intent(ProjectPhaseInfoActivity.this
                        , ProjectPhaseTypeActivity.class);
                // Sends the current state under the key the picker reads; the answer comes back in
                // onActivityResult under SELECT_STATE.
                intent.putExtra("selectedPhaseType", phaseInfo.getState());
                startActivityForResult(intent, SELECT_STATE);
                break;
            case R.id.tv_phase_finish_action:
                // Finish action: mark state 3, show today as the actual end, flag this as a
                // finish-action save and send it right away.
                selectState = 3;
                tv_phase_state.setText(getStateName(selectState));
                tv_phase_actualenddate.setText(Utils.getCurrentDate());
                isModifyState = true;
                save(null);
                break;
        }
    }

    /**
     * Rechecks from the visible texts that begin is not after end. Then it sends the id, both plan
     * dates as seconds strings and selectState. An actual begin or end date is added only when
     * selectState moves into 2 or 3 from another state, compared with phaseInfo's still unchanged
     * state.
     */
    public void save(View v)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try{
                Date begindate = sdf.parse(tv_phase_planbegindate.getText().toString());
                Date enddate = sdf.parse(tv_phase_planenddate.getText().toString());
                if (begindate.getTime() > enddate.getTime())
                {
                    showToast(getString(R.string.time_rong));
                    return;
                }
            }catch (ParseException er){
                er.printStackTrace();
            }

            jsonObject.put("Id",phaseInfo.getId());
            jsonObject.put("PlanBeginDate", Utils.dateStringToSecondString(tv_phase_planbegindate.getText().toString()));
            jsonObject.put("PlanEndDate",Utils.dateStringToSecondString(tv_phase_planenddate.getText().toString()));
            jsonObject.put("State",selectState);

            if (selectState == 3 && phaseInfo.getState() != 3)
            {
                jsonObject.put("ActualEndDate",Utils.getSaveCurrentDate());
            }

            if (selectState == 2 && phaseInfo.getState() != 2)
            {
                jsonObject.put("ActualBeginDate",Utils.getSaveCurrentDate());
            }


            // The presenter reports success through onModifyProjectPhaseSuccess.
            projectPhasePresenter.modifyProjectPhase(phaseInfo.getProjectId(), phaseInfo.getId(),jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_STATE:
                    // Falls back to state 1 if the picker returned no value.
                    selectState = data.getIntExtra("selectedPhaseType", 1);
                    tv_phase_state.setText(getStateName(selectState));
                    // Only hides the actual end date row; choosing 3 here leaves the row's
                    // visibility as it was.
                    if (selectState != 3)
                    {
                        rlt_edit_phase_actualenddate.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onModifyProjectPhaseSuccess() {
        // Copies the sent values into phaseInfo. The actual-date checks must run before setState,
        // because they compare against the old state exactly as save did.
        phaseInfo.setPlanBeginDate(Utils.dateStringToSecondString(tv_phase_planbegindate.getText().toString()));
        phaseInfo.setPlanEndDate(Utils.dateStringToSecondString(tv_phase_planenddate.getText().toString()));
        if (selectState == 3 && phaseInfo.getState() != 3)
            phaseInfo.setActualEndDate(Utils.getSaveCurrentDate());
        if (selectState == 2 && phaseInfo.getState() != 2)
            phaseInfo.setActualBeginDate(Utils.getSaveCurrentDate());
        phaseInfo.setState(selectState);

        // Finish-action saves stay on this screen and redraw. Other saves return the updated
        // phaseInfo and close.
        if (isModifyState)
        {
            setupData();
            isModifyState = false;
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("phaseinfo",phaseInfo);
            setResult(RESULT_OK,intent);
            finish();
        }


    }
}
