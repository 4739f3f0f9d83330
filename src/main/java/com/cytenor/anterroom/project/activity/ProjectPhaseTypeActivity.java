/*
 * Lets the user pick a phase state from a list of labels and returns its code to the caller. The
 * current code arrives as "selectedPhaseType" and preselects its row. A tap on any row calls save,
 * which turns the checked row's label back into a code: 1 not started, 2 doing, 3 finished, 99
 * deleted. It then finishes with RESULT_OK under the same key.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.project.adapter.ProjectPhaseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectPhaseTypeActivity extends MyBaseActivity {

    private List<String> phaseInfos;
    private ListView lv_phases;

    private ProjectPhaseTypeAdapter phaseTypeAdapter;
    /**
     * State code both received and returned; it stays unchanged if no checked row's label matches
     * in save.
     */
    private int selectedPhaseType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_phase_type);

        // Must run before setupView, which needs the label list and the incoming code to build the
        // adapter and preselect a row.
        setupData();
        setupView();
        setupClick();
    }

    private void setupView(){
        lv_phases = (ListView)findViewById(R.id.lv_phasetypes);

        phaseTypeAdapter = new ProjectPhaseTypeAdapter(this);
        phaseTypeAdapter.setPhaseTypes(phaseInfos);
        lv_phases.setAdapter(phaseTypeAdapter);

        // 99 is the deleted state, which sits at the end of the list
        if(selectedPhaseType == 99)
            lv_phases.setItemChecked(phaseInfos.size() - 1, true);
        else if(selectedPhaseType > 0)
                lv_phases.setItemChecked(selectedPhaseType - 1, true);
    }

    private void setupData(){

        phaseInfos = new ArrayList<>();
        // The caller must send this extra as an int; it is read back as a boxed Integer.
        selectedPhaseType = (Integer)getIntent().getSerializableExtra("selectedPhaseType");
        phaseInfos.add(getString(R.string.edit_phase_state_nostart));
        phaseInfos.add(getString(R.string.edit_phase_state_doing));
        phaseInfos.add(getString(R.string.edit_phase_state_finish));
    }

    private void setupClick(){
        lv_phases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(null);
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Maps rows by comparing label text, so the labels added in setupData must match the strings
     * compared here. With no checked row it finishes without a result, which
     * ProjectPhaseInfoActivity ignores.
     */
    public void save(View view)
    {
        if(lv_phases.getCheckedItemCount() > 0)
        {
            for (int i=0;i<phaseInfos.size();i++)
            {
                if (lv_phases.isItemChecked(i))
                {
                    if (phaseInfos.get(i).equals(getString(R.string.edit_phase_state_nostart)))
                        selectedPhaseType = 1;
                    else if (phaseInfos.get(i).equals(getString(R.string.edit_phase_state_doing)))
                        selectedPhaseType = 2;
                    else if (phaseInfos.get(i).equals(getString(R.string.edit_phase_state_finish)))
                        selectedPhaseType = 3;
                    else if (phaseInfos.get(i).equals(getString(R.string.edit_phase_state_delete)))
                        selectedPhaseType = 99;
                }
            }

            Intent data = new Intent();
            data.putExtra("selectedPhaseType", selectedPhaseType);
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
