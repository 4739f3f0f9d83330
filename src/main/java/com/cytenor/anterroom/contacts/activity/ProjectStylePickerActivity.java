/*
 * Shows one dictionary list from GlobalData, chosen by the "keyname" in the "bd" bundle, and
 * returns the picked entry under that same key. setupData picks the list, switches to single
 * choice, hides the save button and pre-ticks entries from the semicolon list the caller passed
 * under the same key. Tapping a row calls save at once, which joins the ticked entries, sets
 * RESULT_OK with them and closes. ProjectMode, State and SignMode entries are matched and returned
 * by value; the other keys use names.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.adapter.ProjectStyleAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectStylePickerActivity extends MyBaseActivity {

    private ListView lv_styles;
    private ProjectStyleAdapter projectStyleAdapter;
    private ArrayList<Dictionary> projectStyles;
    private Button btn_save;
    private TextView tv_style_title;

    private String keyname;
    /**
     * Semicolon list from the caller that sets the starting ticks; save builds a local of the same
     * name and leaves this field alone.
     */
    String styles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_style);

        setupView();
        setupData();
        setupClick();
    }

    private void setupView()
    {
        tv_style_title = (TextView) findViewById(R.id.tv_style_title);
        lv_styles = (ListView) findViewById(R.id.lv_styles);
        btn_save = (Button) findViewById(R.id.btn_save);
        projectStyleAdapter = new ProjectStyleAdapter(this);
    }

    private void setupData()
    {
        // setupData must run before setupClick, because setupClick also reads keyname.
        Bundle bd = getIntent().getBundleExtra("bd");
        keyname = bd.getString("keyname");
        String keydesc = bd.getString("keydesc");
        tv_style_title.setText(keydesc);
        // Each recognised key picks its own GlobalData list and reads the preselection from the
        // bundle entry named like the key.
        if(keyname.equals("ProjectStyle")){
            styles = bd.getString("ProjectStyle");
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            projectStyles = GlobalData.getInstace().projectStyles;
            btn_save.setVisibility(View.GONE);
        }
        if(keyname.equals("ProjectType")){
            styles = bd.getString("ProjectType");
            projectStyles = GlobalData.getInstace().projectTypes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }
        if(keyname.equals("ProjectMode")){
            styles = bd.getString("ProjectMode");
            projectStyles = GlobalData.getInstace().projectModels;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }
        if(keyname.equals("State")){
            styles = bd.getString("State");
            projectStyles = GlobalData.getInstace().projectStates;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }
        if(keyname.equals("ProjectSource")){
            styles = bd.getString("ProjectSource");
            projectStyles = GlobalData.getInstace().projectSources;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }

        if(keyname.equals("SignMode")){
            styles = bd.getString("SignMode");
            projectStyles = GlobalData.getInstace().signModes;
            lv_styles.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            btn_save.setVisibility(View.GONE);
        }

        projectStyleAdapter.setProjectStyles(projectStyles);
        lv_styles.setAdapter(projectStyleAdapter);

        if(!RUtils.isEmpty(styles)){
            // Each token is checked against every entry, and a token that matches nothing is
            // ignored. For example, the State token "2" ticks the entry whose value prints as "2".
            // In single choice mode each setItemChecked replaces the previous tick, so the last
            // match wins.
            String[] str = styles.split(";");
            for(String tempstr : str){
                for(int i=0;i<projectStyles.size();i++){
                    if(keyname.equals("ProjectMode") || keyname.equals("State") || keyname.equals("SignMode")){//id
                        if ((projectStyles.get(i).getValue()+"").equals(tempstr))
                        {
                            lv_styles.setItemChecked(i,true);
                        }
                    }else{//name
                        if (projectStyles.get(i).getName().equals(tempstr))
                        {
                            lv_styles.setItemChecked(i,true);
                        }
                    }
                }
            }
        }
    }

    private void setupClick()
    {
        // The item listener is installed for the empty key and the six handled keys, so a tap both
        // selects and returns.
        if(keyname.equals("") || keyname.equals("ProjectStyle") || keyname.equals("ProjectType")||keyname.equals("ProjectMode")||
                keyname.equals("State")||keyname.equals("ProjectSource")||keyname.equals("SignMode"))
        {
            lv_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView updates the checked state before calling this listener, so save
                    // sees the row just tapped.
                    save(null);
                }
            });
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    public void save(View view)
    {
        // Local result that shadows the field; in name mode, ticked entries "Cash" and "Loan" give
        // "Cash;Loan;", which is cut to "Cash;Loan".
        String styles = "";
        if(lv_styles.getCheckedItemCount() > 0)
        {
            for(int i=0;i<projectStyles.size();i++){
                if(lv_styles.isItemChecked(i)){
                    if(keyname.equals("ProjectMode") || keyname.equals("State") || keyname.equals("SignMode")){//id
                        styles += projectStyles.get(i).getValue()+";";
                    }else{// name
                        styles += projectStyles.get(i).getName()+";";
                    }
                }
            }

            if(styles.length() > 0)
            {
                styles = styles.substring(0,styles.length()-1);
            }

            Intent intent = new Intent();
            intent.putExtra(keyname,styles);

            setResult(RESULT_OK,intent);
            finish();
        }
        else
        {
            // With nothing ticked, the screen stays open and asks for a selection instead of
            // returning.
            showToast(getString(R.string.select_atleast_onestyle));
        }
    }
}
