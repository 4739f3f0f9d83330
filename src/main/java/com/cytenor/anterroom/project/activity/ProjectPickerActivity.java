/*
 * Lets the user pick one project from an indexed list and returns its id to the caller. Projects
 * come from GlobalData. select_type chooses the regular list (0) or the client list (1).
 * getAttentionProject keeps only entries whose attention flag is 1, tags each with an index letter
 * and sorts them into projectInfos. allProjectInfos holds the whole chosen list for text search. A
 * header view holds the search box and a type selector that opens a dialog, so every list position
 * is one past its adapter index. During setupView, resetSelect_type must run before
 * getAttentionProject so that the list holding the incoming Id is shown.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.adapter.SelectRegisterTypeAdapter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.project.adapter.SelectProjectIndexableAdapter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProjectPickerActivity extends MyBaseActivity implements View.OnClickListener{
    private IndexableListView lv_projects;
    private RelativeLayout mSelectProjectTypeRlt;
    private TextView mSelectProjectTypeText;
    private FirstPageSelectionDialog firstPageSelectionDialog;
    /**
     * Rows currently shown. getAttentionProject and search rebuild this list in place, and the
     * adapter is notified afterwards.
     */
    private ArrayList<ProjectInfo> projectInfos;
    private ArrayList<ProjectInfo> allProjectInfos;//用于查询数据
    private SelectProjectIndexableAdapter selectProjectIndexableAdapter;
    private SelectRegisterTypeAdapter selectRegisterTypeAdapter;
    private EditText mSearchEdit;
    /**
     * Adapter index of the project whose id came in as the "Id" extra, or -1 when that extra is
     * absent or the project is not in the shown list.
     */
    private int pos;
    /**
     * Value of the Dictionary entry last picked in the type dialog, handed to the dialog adapter
     * as its selected state. resetSelect_type replaces the initial 10.
     */
    private int selectedType = 10;
    /**
     * Chooses which global list getAttentionProject reads: 0 for regular projects, 1 for client
     * projects. It is -1 only until resetSelect_type runs, and it equals the dialog position,
     * because resetSelect_type indexes registerClientTypes with it.
     */
    public int select_type = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_picker);
        setupView();
        setupData();
        setupClick();
    }

    private void setupView(){
        getIntent().getStringExtra("allproject");
        View headView = LayoutInflater.from(this).inflate(R.layout.select_project_header_view, null);
        mSelectProjectTypeRlt = (RelativeLayout) headView.findViewById(R.id.selected_project_type_rlt);
        mSelectProjectTypeText = (TextView) headView.findViewById(R.id.select_project_type_text);
        lv_projects = (IndexableListView) findViewById(R.id.lv_projects);
        lv_projects.setFastScrollEnabled(true);
        firstPageSelectionDialog = new FirstPageSelectionDialog(this, R.style.FirstPagePopDilaog);
        selectProjectIndexableAdapter = new SelectProjectIndexableAdapter(this);
        projectInfos = new ArrayList<>();
        allProjectInfos = new ArrayList<>();
        allProjectInfos.addAll(projectInfos);
        // Must come after mSelectProjectTypeText is found, because it writes that label. Must come
        // before getAttentionProject, which reads select_type.
        resetSelect_type();
        getAttentionProject();
        selectProjectIndexableAdapter.setProjectInfos(projectInfos);
        lv_projects.setAdapter(selectProjectIndexableAdapter);
        mSelectProjectTypeRlt.setSelected(true);
        mSearchEdit= (EditText) headView.findViewById(R.id.select_project_search);
        lv_projects.addHeaderView(headView);
        // The type selector is hidden when the global company list is empty.
        if(GlobalData.getInstace().companyInfos.size()>0){
            mSelectProjectTypeRlt.setVisibility(View.VISIBLE);
        }else{
            mSelectProjectTypeRlt.setVisibility(View.GONE);
        }

    }
    /**
     * Pre-checks the row of the incoming project; for example, if "Id" matches adapter item 3,
     * list position 4 is checked.
     */
    private void setupData(){
        String Id = getIntent().getStringExtra("Id");
        pos = -1;
        if(!RUtils.isEmpty(Id)) {
            for (int i = 0; i < selectProjectIndexableAdapter.getCount(); i++) {
                if (Id.equals(selectProjectIndexableAdapter.getItem(i).getId())) {
                    pos = i;
                    break;
                }
            }
        }

        // list position is offset by one because of the header view
        if(pos != -1) {
            lv_projects.setItemChecked(pos+1, true);
        }
    }

    private void setupClick(){
        mSelectProjectTypeRlt.setOnClickListener(this);
        lv_projects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row confirms the choice at once. save reads the list's checked
                // position, not this position argument.
                save(null);
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box rebuilds the attention list, which also refills allProjectInfos
                // with the full chosen list.
                if (!RUtils.isEmpty(s.toString())){
                    searchProject(s.toString());
                } else {
                    getAttentionProject();
                    selectProjectIndexableAdapter.notifyDataSetChanged();
                }


            }
        });

        // Handles a pick in the type dialog: reloads the list for that position and updates the
        // header label. It then unchecks the old pos, which may not exist in the new list, and
        // rechecks the incoming project only if it is found in the list just loaded.
        onProjectTypeItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dictionary stateDictionary = selectRegisterTypeAdapter.getItem(position);
                selectedType = stateDictionary.getValue();
                getSearchProjectFromType(position);
                mSelectProjectTypeText.setText(stateDictionary.getName());
                mSelectProjectTypeRlt.setSelected(true);
                firstPageSelectionDialog.dismiss();
                if(pos != -1) {
                    lv_projects.setItemChecked(pos+1, false);
                }
                String Id = getIntent().getStringExtra("Id");
                pos = -1;
                if(!RUtils.isEmpty(Id)) {
                    for (int i = 0; i < selectProjectIndexableAdapter.getCount(); i++) {
                        if (Id.equals(selectProjectIndexableAdapter.getItem(i).getId())) {
                            pos = i;
                            break;
                        }
                    }
                }
                if (pos != -1) {
                    lv_projects.setItemChecked(pos+1, true);
                }


            }
        };
    }

    AdapterView.OnItemClickListener onProjectTypeItemClickListener;

    /**
     * Sets select_type to the dialog position. Positions 0 and 1 reload the list and notify the
     * adapter; any other position changes select_type without reloading.
     */
    private void getSearchProjectFromType(int postion){
       select_type = postion;
        switch (postion) {
            case 0:
                getAttentionProject();
                selectProjectIndexableAdapter.setProjectInfos(projectInfos);
                selectProjectIndexableAdapter.notifyDataSetChanged();
                break;
            case 1:
                getAttentionProject();
                selectProjectIndexableAdapter.setProjectInfos(projectInfos);
                selectProjectIndexableAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Rebuilds projectInfos from the list chosen by select_type. For any value other than 0 or 1
     * it stays empty and allProjectInfos keeps its previous contents.
     */
    public void getAttentionProject(){
        if (projectInfos==null){
            projectInfos = new ArrayList<>();
        }
        projectInfos.clear();
        switch (select_type){
            case 0:
                // This local shadows the field and holds the whole global list, so allProjectInfos
                // receives every project. checkAttentionProjects adds only the attention entries
                // to this.projectInfos.
                ArrayList<ProjectInfo> projectInfos = GlobalData.getInstace().projectInfos;
                checkAttentionProjects(projectInfos);
                allProjectInfos.clear();
                allProjectInfos.addAll(projectInfos);
                break;
            case 1:
                ArrayList<ClientProjectInfo> clientsProjectInfos = GlobalData.getInstace().clientProjectInfos;
                checkAttentionProjects(clientsProjectInfos);
                allProjectInfos.clear();
                allProjectInfos.addAll(clientsProjectInfos);
                break;
        }



        // Orders by index letter, with "@" before everything and "#" after; equal letters fall
        // back to the name's first character. Example: letters "#", "B", "@", "A" sort to "@",
        // "A", "B", "#".
        Collections.sort(projectInfos, new Comparator<ProjectInfo>() {
            @Override
            public int compare(ProjectInfo lhs, ProjectInfo rhs) {
                boolean sameLetter = lhs.getFirstLetter().equals(rhs.getFirstLetter());
                if (!sameLetter && (lhs.getFirstLetter().equals("@")||rhs.getFirstLetter().equals("#"))) {
                    return -1;
                } else if (!sameLetter && (lhs.getFirstLetter().equals("#")||rhs.getFirstLetter().equals("@"))) {
                    return 1;
                } else {
                    if (lhs.getFirstLetter().compareTo(rhs.getFirstLetter()) != 0){
                        return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                    }else{
                        // When both names start with a Latin letter, their first characters are
                        // compared in reverse, so "b..." comes before "B...". Otherwise they are
                        // compared ascending by char value.
                        if(HanZiToPinYin.isEnglish(lhs.getName().substring(0,1))&&HanZiToPinYin.isEnglish(rhs.getName().substring(0,1))){
                            return rhs.getName().substring(0,1).compareTo(lhs.getName().substring(0,1));
                        }else{
                            return lhs.getName().substring(0,1).compareTo(rhs.getName().substring(0,1));
                        }
                    }

                }
            }
        });

    }
    /**
     * True for strings made only of ASCII letters, including the empty string.
     */
    public static boolean isEnglish(String charaString){
        return charaString.matches("^[a-zA-Z]*");
    }
    /**
     * Appends each entry with attention 1 to the field projectInfos and sets its first letter. An
     * ASCII first letter is upper-cased. Any other first character goes through HanZiToPinYin, and
     * the upper-cased first pinyin letter is used, or "#" when that is not a letter; for example,
     * a pinyin result starting with "b" gives "B".
     */
    private void checkAttentionProjects(ArrayList<? extends ProjectInfo> projectInfos2){
        for (ProjectInfo projectInfo : projectInfos2) {
            if (projectInfo.getAttention() == 1) {
                char first = projectInfo.getName().charAt(0);
                Log.e("TAG", "getAllFriendInfos: 第一个字符：" + first);
                if (isEnglish(first+"")) {
                    projectInfo.setFirstLetter(String.valueOf (first).toUpperCase());
                    Log.e("TAG", "getAllFriendInfos:是 " + first);

                } else {
                    String pinyin = HanZiToPinYin.toPinYin(first);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    Log.e("TAG", "getAllFriendInfos: 汉子" + pinyin + "----首字母" + sortString);
                    if (sortString.matches("[a-zA-Z]")) {
                        projectInfo.setFirstLetter(sortString.toUpperCase());
                    }else {
                        projectInfo.setFirstLetter("#");
                    }

                }
                this.projectInfos.add(projectInfo);
            }
        }
    }

    /**
     * Filters the rows and refreshes the list. An empty query leaves no rows, but the text watcher
     * only calls this with non-empty text.
     */
    private void searchProject(String content){
        search(content);
        selectProjectIndexableAdapter.notifyDataSetChanged();
    }

    private void search(String content)
    {
        if (projectInfos==null){
            projectInfos = new ArrayList<>();
        }
        projectInfos.clear();
        if(!RUtils.isEmpty(content)){

            for(ProjectInfo projectInfo:allProjectInfos){

                // Case-sensitive substring match on name, address or city name over
                // allProjectInfos, which also includes projects without the attention flag.
                if(projectInfo.getName().contains(content)||projectInfo.getAddress().contains(content)||projectInfo.getCityName().contains(content)){
                    projectInfos.add(projectInfo);
                }
            }


        }
    }


    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Returns the checked project's id. Position 0 is the header, so only positions above 0 map to
     * adapter item pos-1; otherwise the id sent is empty. When nothing is checked, the activity
     * finishes without setting a result.
     */
    public void save(View view){
        if(lv_projects.getCheckedItemCount() > 0 ){
            int pos = lv_projects.getCheckedItemPosition();
            String projectId = "";
            Log.e(TAG, "save: 选中的item：---" + pos );
            if(pos > 0) {
                projectId = selectProjectIndexableAdapter.getItem(pos-1).getId();
            }
            // The choice is also stored under "ProjectId" in shared preferences before it is
            // returned in the result intent.
            SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
            Intent intent = new Intent();
            intent.putExtra("ProjectId", projectId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.selected_project_type_rlt:
                showProjectTypeDialog();
                break;
        }
    }

    /**
     * Builds a new adapter on each opening so the dialog shows the current selectedType.
     * setupClick must already have set onProjectTypeItemClickListener.
     */
    private void showProjectTypeDialog(){
        selectRegisterTypeAdapter = new SelectRegisterTypeAdapter(this, GlobalData.getInstace().registerClientTypes);
        selectRegisterTypeAdapter.setSelectState(selectedType);
        firstPageSelectionDialog
                .setDialogTitle(R.string.type)
                .setAdapter(selectRegisterTypeAdapter)
                .setOnItemClick(onProjectTypeItemClickListener)
                .show();
    }

    /**
     * 重置选中的选中的项目在那里
     */
    public void resetSelect_type(){
        // Decides which list holds the incoming Id. Regular projects are searched first and win
        // over client projects; when neither matches, or no Id is given, type 0 is used.
        String Id = getIntent().getStringExtra("Id");
        //寻找是否在普通项目中
        if(!RUtils.isEmpty(Id)) {
                for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
                    if(projectInfo.getId().equals(Id)){
                        select_type = 0;
                    }
                }
            if(select_type==-1){
                for(ProjectInfo projectInfo:GlobalData.getInstace().clientProjectInfos){
                    if(projectInfo.getId().equals(Id)){
                        select_type = 1;
                    }
                }
            }
        }
        if(select_type==-1){
            select_type = 0;
        }
         // select_type also serves as an index into registerClientTypes, so that list needs at
         // least select_type+1 entries.
         Dictionary stateDictionary = GlobalData.getInstace().registerClientTypes.get(select_type);
        selectedType = stateDictionary.getValue();
        mSelectProjectTypeText.setText(stateDictionary.getName());

    }
}
