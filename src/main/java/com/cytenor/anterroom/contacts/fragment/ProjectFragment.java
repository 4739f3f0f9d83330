package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;
import com.cytenor.anterroom.contacts.adapter.ProjectExpandableAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectCreaterAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectProjectStateAdapter;
import com.cytenor.anterroom.contacts.adapter.SelectRegisterTypeAdapter;
import com.cytenor.anterroom.contacts.presenter.GetManagerUserOfProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyAttentionPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectTopPresenter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFragment extends MyBaseFragment implements GetProjectsView , ProjectExpandListener , ProjectView ,OnProjctChangeListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener ,ReadReminderView,ProjectExpandableAdapter.OnSetTextManagerListener , MainView{

  private ListView myExpandableListView;
    public ArrayList<ProjectInfo> projectInfos;
    public ArrayList<ProjectInfo> selectedProjectInfos;
    private GetProjectsPresenter getProjectsPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private ModifyAttentionPresenter modifyAttentionPresenter;
    private ModifyProjectTopPresenter modifyProjectTopPresenter;
    private ReadReminderPresenter readReminderPresenter;
    private GetManagerUserOfProjectPresenter getManagerUserOfProjectPresenter;
    private ProjectExpandableAdapter projectExpandableAdapter;
    public  String  location = "project";


    private boolean isProjctChange = false;
    private LinearLayout project_head_llt;
    private AbPullToRefreshView pull_to_refreshview;
    private FrameLayout project_fl_search;
    private ProjectInfo projectInfo;
    private TextView tv_attention,managerText;
    private static final int PROJECT_SEARCH = 10;
    private RelativeLayout mSelectProjectCreaterRlt;
    private RelativeLayout mSelectProjectStateRlt;
    private RelativeLayout mSelectProjectTypeRlt;
    private RelativeLayout mSelectedProjectStartDateRlt;
    private RelativeLayout mCreateProjectLlt;
    private TextView mSelectProjectCreaterText;//选择负责人
    private TextView mSelectProjectStateText;//选择项目状态
    private TextView mSelectProjectStartDateText;//选择项目开始日期
    private TextView mSelectProjectTypeText;

    private int  selectState =  -1;
    private String seletCreater = null;
    private int value = -1;
    private String  managerId = "-1";
    private  ArrayList<ProjectManagerUserInfo> projectManagerUserInfos = new ArrayList<>();

    private TimePickerView timePickerView;
    private ArrayList<String> dateList = new ArrayList<>();
    public String selectedDateString = "";
    private String selectedStartDate = "";
    private String selectedEndDate = "";
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;

    private SelectProjectStateAdapter selectProjectStateAdapter;
    private SelectCreaterAdapter selectCreaterAdapter;
    private SelectRegisterTypeAdapter selectRegisterTypeAdapter;
    private int selectedType = 10;
    public int select_type = 0;
    public boolean  isAddHeader = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_project, container, false);
    }

    @Override
    public void onDestroy() {
        unregisterProjectChangeListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        registerProjectChangeListener();
        if(getActivity() instanceof MainActivity)
        {
            updateNewMSGView();
        }
        super.onResume();
    }


    @Override
    protected void setupPresenter() {
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        modifyAttentionPresenter = new ModifyAttentionPresenter(this);
        getProjectsPresenter = new GetProjectsPresenter(this);
        modifyProjectTopPresenter = new ModifyProjectTopPresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
        getManagerUserOfProjectPresenter = new GetManagerUserOfProjectPresenter(this);
    }

    public void  getManagerUserOfProject()
    {
        String   conditions  = "";
        if(!location.equals("project"))
            conditions = "pms.Attention = 1";

        getManagerUserOfProjectPresenter.getManagerUserOfProject(conditions);
    }


    @Override
    protected void setupView() {
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        dateList.clear();
        dateList.addAll(RUtils.getDateList(getContext()));
        if(selectedProjectInfos == null)
            selectedProjectInfos = new ArrayList<>();
        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);
        pull_to_refreshview = (AbPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);

        project_fl_search = (FrameLayout) getView().findViewById(R.id.project_fl_search);
        project_head_llt = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.project_head, null);
        mSelectProjectCreaterRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectCreaterText = (TextView) project_head_llt.findViewById(R.id.selected_project_creater_text);

        mSelectProjectStateRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_state_rlt);
        mSelectProjectStateText = (TextView) project_head_llt.findViewById(R.id.select_project_state_text);

        mSelectedProjectStartDateRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_start_date_rlt);
        mSelectProjectStartDateText = (TextView) project_head_llt.findViewById(R.id.select_project_start_date_text);

        mSelectProjectTypeRlt = (RelativeLayout) project_head_llt.findViewById(R.id.selected_project_type_rlt);
        mSelectProjectTypeText = (TextView) project_head_llt.findViewById(R.id.select_project_type_text);
        mSelectProjectTypeRlt.setSelected(true);



        mCreateProjectLlt = (RelativeLayout) project_head_llt.findViewById(R.id.create_project_rlt);
        myExpandableListView = (ListView) getView().findViewById(R.id.attention_projects);
        if(isAddHeader)
            myExpandableListView.addHeaderView(project_head_llt);
        projectExpandableAdapter = new ProjectExpandableAdapter(getActivity());
        projectExpandableAdapter.location = location;
        if (location.equals("project")) {
            getAllProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        } else {
            getAttentionProject();
            projectExpandableAdapter.setProjectInfos(projectInfos);
        }

        myExpandableListView.setHorizontalScrollBarEnabled(false);
        projectExpandableAdapter.setProjectExpandListener(this);
        projectExpandableAdapter.setOnSetTextManagerListener(this);
        myExpandableListView.setAdapter(projectExpandableAdapter);
        if(!isAddHeader) {
            searchProjects("null");
            pull_to_refreshview.setPullRefreshEnable(false);
        }
        pull_to_refreshview.setLoadMoreEnable(false);
        seletCreater = getString(R.string.all);


        mCreateProjectLlt.setVisibility(View.VISIBLE);
        getManagerUserOfProject();
        updateNewMSGView();
        if(GlobalData.getInstace().companyInfos.size()>0){
            mSelectProjectTypeRlt.setVisibility(View.VISIBLE);
        }else{
            mSelectProjectTypeRlt.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        if(pull_to_refreshview!=null) {
            pull_to_refreshview.onFooterLoadFinish();
            pull_to_refreshview.onHeaderRefreshFinish();
        }
    }

    @Override
    public void setupClick() {
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);
        project_fl_search.setOnClickListener(this);
        mSelectProjectCreaterRlt.setOnClickListener(this);
        mSelectProjectStateRlt.setOnClickListener(this);
        mSelectedProjectStartDateRlt.setOnClickListener(this);
        mSelectProjectTypeRlt.setOnClickListener(this);
        mCreateProjectLlt.setOnClickListener(this);

        onCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seletCreater = selectCreaterAdapter.getItem(position).getNickName();
                if(position!=0) {
                    mSelectProjectCreaterText.setText(seletCreater);
                    mSelectProjectCreaterRlt.setSelected(true);
                }else{
                    mSelectProjectCreaterText.setText(R.string.manager);
                    mSelectProjectCreaterRlt.setSelected(false);
                }
                SharedPreferencesHelper.getInstance().saveData("Creater",seletCreater);
                managerId = selectCreaterAdapter.getItem(position).getManagerUserId();
                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                firstPageSelectionDialog.dismiss();
            }
        };

        onProjectStateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                value = -1;
                Dictionary stateDictionary = selectProjectStateAdapter.getItem(position);
                selectState = stateDictionary.getValue();
                if(position!=0) {
                    value = GlobalData.getInstace().projectStates.get(position-1).getValue();
                    mSelectProjectStateText.setText(stateDictionary.getName());
                    mSelectProjectStateRlt.setSelected(true);
                }else{
                    mSelectProjectStateText.setText(getString(R.string.project_state));
                    mSelectProjectStateRlt.setSelected(false);
                }
                SharedPreferencesHelper.getInstance().saveData("State",selectState);
                searchProjectsToCreater(managerId);
                searchProjects(value);
                searchProjectsToStartDate(selectedStartDate, selectedEndDate);
                firstPageSelectionDialog.dismiss();
            }
        };

        onStartDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String date = firstPageSelectionDateAdapter.getItem(position);
                if (date.equals(selectedDateString) && position != 10) {
                    selectedDateString = date;
                    firstPageSelectionDialog.dismiss();
                    return;
                }
                String userId = GlobalData.getInstace().user.getId();
                SharedPreferencesHelper.getInstance().saveData(userId + "_date", selectedDateString);
                getSearchDate(position);
                if (position != 10) {
                    selectedDateString = date;
                    if(selectedDateString.equals(getString(R.string.all))){
                        mSelectProjectStartDateText.setText(R.string.project_start_date);
                        mSelectedProjectStartDateRlt.setSelected(false);
                    }else{
                        mSelectProjectStartDateText.setText(selectedDateString);
                        mSelectedProjectStartDateRlt.setSelected(true);
                    }
                    searchProjectsToCreater(managerId);
                    searchProjects(value);
                    searchProjectsToStartDate(selectedStartDate, selectedEndDate);

                }

                firstPageSelectionDialog.dismiss();

            }
        };

        onProjectTypeItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dictionary stateDictionary = selectRegisterTypeAdapter.getItem(position);
                selectedType = stateDictionary.getValue();
                getSearchProjectFromType(position);
                searchProjects(value);
                mSelectProjectTypeText.setText(stateDictionary.getName());
                mSelectProjectTypeRlt.setSelected(true);
                firstPageSelectionDialog.dismiss();

            }
        };
    }

    private void getSearchProjectFromType(int position) {
        select_type = position;
        switch (position){
            case 0:
                if(location.equals("project")){
                      getAllProject();
                      projectExpandableAdapter.setProjectInfos(projectInfos);
              }else{
                    getAttentionProject();
                    projectExpandableAdapter.setProjectInfos(projectInfos);
              }
                projectExpandableAdapter.notifyDataSetChanged();
                break;
            case 1:
                if(location.equals("project")){
                    getAllProject();
                    projectExpandableAdapter.setProjectInfos(projectInfos);
                }else{
                    getAttentionProject();
                    projectExpandableAdapter.setProjectInfos(projectInfos);
                }

                projectExpandableAdapter.notifyDataSetChanged();
                break;
        }
        updateNewMSGView();
    }

    public void updateNewMSGView(){
        if(select_type == 0){
            updateNewMsgForType(10);
        }else if(select_type==1){
            updateNewMsgForType(20);
        }
    }

    private void updateNewMsgForType(int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId","-1");
            jsonObject.put("Attention",1);
            jsonObject.put("CustomerRegistration",type);
            jsonObject.put("State",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Attention",1);
            json.put("CustomerRegistration",type);
            json.put("State",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jsonObject);
        readReminderPresenter.getReadReminderCountGroupByProject(json);
    }


    //注册项目变化监听
    public void registerProjectChangeListener() {
        GlobalHelper.getInstance().registerProjctChangeListener(this);
    }

    //反注册项目变化监听
    public void unregisterProjectChangeListener() {
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
    }

    //执行项目变化监听（仅在项目有变化的时候，比如：隐藏、显示等）
    public void executeProjectChangeListener() {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    private void searchProjectsToStartDate(String selectedStartDate, String selectedEndDate) {
        ArrayList<ProjectInfo > projectTempInfos = new ArrayList<> ();
        if(projectInfos == null)
            projectInfos = new ArrayList<>();

        projectTempInfos.addAll(projectInfos);
        //         按项目开始日期
        SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate) &&!selectedStartDate.equals(R.string.all)) {
            String beginTime = selectedStartDate + " 00:00:00";
            String endTime =  selectedEndDate + " 23:59:59";
            try {
                long begin = CurrentTime.parse(beginTime).getTime();
                long end = CurrentTime.parse(endTime).getTime();
                int length = projectTempInfos.size();
                projectInfos.clear();
                for (int i = 0; i < length; i++) {
                    String startStr = (projectTempInfos.get(i).getStartDate()).replace("@Date@","");
                    long start = Long.parseLong(startStr);
                    if(begin<=start&&start<=end) {
                        projectInfos.add(projectTempInfos.get(i));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        projectExpandableAdapter.notifyDataSetChanged();

    }

    private void getSearchDate(int position) {
        Calendar cal = Calendar.getInstance();
        switch (position) {
            case 0://不限
                selectedStartDate = "";
                selectedEndDate = "";
                break;
            case 1://当天
                selectedStartDate = Utils.getCurrentDate();
                selectedEndDate = Utils.getCurrentDate();
                break;
            case 2://本周
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天
                if (1 == dayWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
                cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
                int day = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.add(Calendar.DATE, 6);
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 3://本月
                cal.set(Calendar.DATE, 1);// 把日期设置为当月第一天
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 4://上个月
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 5:
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 6:
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 7:
                cal.add(Calendar.MONTH, -4);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 8:
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 9:
                cal.add(Calendar.MONTH, -6);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 10://选择
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                //时间选择后回调
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        cal.setTime(date);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        selectedEndDate = dateFormater.format(cal.getTime());
                        String date1 = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateString=date1;
                        if(selectedDateString.equals(getString(R.string.all))){
                            mSelectProjectStartDateText.setText(R.string.date);
                            mSelectedProjectStartDateRlt.setSelected(false);
                        }else{
                            mSelectProjectStartDateText.setText(selectedDateString);
                            mSelectedProjectStartDateRlt.setSelected(true);
                        }
                        searchProjectsToCreater(managerId);
                        searchProjects(value);
                        searchProjectsToStartDate(selectedStartDate, selectedEndDate);

                    }
                });
                timePickerView.show();
                break;
        }
    }




    private void searchProjectsToCreater(String crasterId) {

        ArrayList<ProjectInfo > projectTempInfos = new ArrayList<> ();
        if(location.equals("project"))
           getAllProject();
        else
            getAttentionProject();

        if(!crasterId.equals("-1")) {

            projectTempInfos.addAll(projectInfos);
            projectInfos.clear();
            for (ProjectInfo projectTempInfo : projectTempInfos) {
                if(projectTempInfo.getManagerUserId().equals(crasterId))
                projectInfos.add(projectTempInfo);
            }
        }
    }



    private void getCreateProject(boolean isMeCreater) {
        ArrayList<ProjectInfo> tempProjectInfos = new ArrayList<>();

        if (isMeCreater) {
            for (ProjectInfo projectInfo : projectInfos) {
                if (!projectInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    tempProjectInfos.add(projectInfo);
                }
            }
            projectInfos.removeAll(tempProjectInfos);
        } else {
            for (ProjectInfo projectInfo : projectInfos) {
                if (projectInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    tempProjectInfos.add(projectInfo);
                }
            }
            projectInfos.removeAll(tempProjectInfos);
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOperatorListener(final View v, final ProjectInfo projectInfo) {
        onSelectProjectFunction(v, projectInfo);
        return true;
    }

    private void onSelectProjectFunction(final View v, final ProjectInfo projectInfo) {
        String message;
        if (projectInfo.getAttention() == 0)
            message = getString(R.string.show);
        else
            message = getString(R.string.hide);
        String s = projectInfo.getIsTop() == 0? getString(R.string.project_top):getString(R.string.project_no_top);
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity())
                .builder()
                .addSheetItem(s, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setProjectTop(v, projectInfo);
                    }
                })
                .addSheetItem(message, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setProjectState(v, projectInfo);
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);

        actionSheetDialog.show();
    }




    private void setProjectState(final View v, final ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        String Token = (String) UserProfileManager.getInstance().getData("Token", "");
        String Id = (String) UserProfileManager.getInstance().getData("Id", "");
        int attention = projectInfo.getAttention() == 0 ? 1 : 0;
        tv_attention = (TextView) v;
        modifyAttentionPresenter.setProjectAttention(Token, Id, projectInfo.getId(), attention);
    }

    private  void setProjectTop(View v, ProjectInfo projectInfo)
    {
        int top = 0;
        if(projectInfo.getIsTop() == 0)
            top = (GlobalData.getInstace().projectInfos.isEmpty() ? 0 : GlobalData.getInstace().projectInfos.get(0).getIsTop())+1;
        modifyProjectTopPresenter.onModifyProejectTop(projectInfo.getId(),projectInfo.getAttention(),top);
    }

    @Override
    public boolean onChildClickListener(SubProjectInfo subProjectInfo) {
        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", subProjectInfo.getTXGroupId());
        intent.putExtra("groupName", subProjectInfo.getName());
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onGroupClickListener(final GroupInfo projectInfo) {
        Intent intent = new Intent(getActivity(), ProjectHomePageActivity.class);
        intent.putExtra("ProjectId", projectInfo.getId());
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onChildClickListener(UserInfo memberInfo) {

        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", memberInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
        return false;
    }

    public void  getAllProject()
    {

        if(projectInfos == null)
            projectInfos = new ArrayList<>();

        projectInfos.clear();

        switch (select_type){
            case 0:
                for (ProjectInfo groupInfo : GlobalData.getInstace().projectInfos) {
                    projectInfos.add(groupInfo);
                }
                break;
            case 1:
                for (ClientProjectInfo clientProjectInfo : GlobalData.getInstace().clientProjectInfos) {
                    projectInfos.add(clientProjectInfo);
                }
                break;
        }

        Collections.sort(projectInfos);
    }

    public void  getAttentionProject()
    {
        if(projectInfos == null)
            projectInfos = new ArrayList<>();
        projectInfos.clear();
        switch (select_type){
            case 0:
                ArrayList<ProjectInfo> projectInfos = GlobalData.getInstace().projectInfos;
                checkAttentionProjects(projectInfos);
                break;
            case 1:
                ArrayList<ClientProjectInfo> clientsProjectInfos = GlobalData.getInstace().clientProjectInfos;
                checkAttentionProjects(clientsProjectInfos);
                break;
        }
        Collections.sort(projectInfos);
    }

    private void checkAttentionProjects(ArrayList<? extends  ProjectInfo> projectInfos) {
        for (ProjectInfo groupInfo : projectInfos) {
                if(groupInfo.getAttention() == 1)
                this.projectInfos.add(groupInfo);
        }
    }

    public void searchProjects(String key) {
        if(projectInfos == null)
            projectInfos = new ArrayList<>();
        projectInfos.clear();
        if(!RUtils.isEmpty(key)) {
            for (ProjectInfo groupInfo : selectedProjectInfos) {
                if (groupInfo.getName().contains(key) || groupInfo.getAddress().contains(key) || groupInfo.getOwner().contains(key) || groupInfo.getCityName().contains(key))
                    projectInfos.add(groupInfo);
            }
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    public ArrayList<ProjectInfo >  searchProjectsByState(int state)
    {
        ArrayList<ProjectInfo> infoArrayList = new ArrayList<>();
        for (ProjectInfo groupInfo : GlobalData.getInstace().projectInfos) {
                if(state==-1||groupInfo.getState() == state)
                    if(location.equals("project")) {

                             infoArrayList.add(groupInfo);
                     }

                else {
                        if(groupInfo.getAttention() == 1)
                            infoArrayList.add(groupInfo);
                     }
        }
        return infoArrayList;
    }

    public ArrayList<ProjectInfo > searProjectsByStartDate(ArrayList<ProjectInfo> projectTempInfos)
    {
        ArrayList<ProjectInfo> projectInfos = new ArrayList<>();
        //         按项目开始日期
        SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate) &&!selectedStartDate.equals(R.string.all)) {
            selectedStartDate = selectedStartDate + " 00:00:00";
            selectedEndDate = selectedEndDate + " 23:59:59";
            try {
                long begin = CurrentTime.parse(selectedStartDate).getTime();
                long end = CurrentTime.parse(selectedEndDate).getTime();
                int length = projectTempInfos.size();
                for (int i = 0; i < length; i++) {
                    String startStr = (projectTempInfos.get(i).getStartDate()).replace("@Date@","");
                    long start = Long.parseLong(startStr); //   将时间转换成long类型
                    if(begin<=start&&start<=end) {
                       projectInfos.add(projectTempInfos.get(i));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else
            projectInfos.addAll(projectTempInfos);
    return projectInfos;

    }




    public void searchProjects(int state)
    {
        ArrayList<ProjectInfo> tempInfos = new ArrayList<>();
        if(projectInfos == null)
            projectInfos = new ArrayList<>();
        tempInfos.addAll(projectInfos);
        if(state!=-1) {
            projectInfos.clear();
            for (ProjectInfo groupInfo : tempInfos) {
                if(groupInfo.getState() == state)
                    projectInfos.add(groupInfo);
            }
        }
        projectExpandableAdapter.notifyDataSetChanged();
    }

    public  void resetProjects()
    {
        if(location.equals("project"))
            getAllProject();
        else
            getAttentionProject();
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttentionProjectSuccess() {
        isProjctChange = true;
        projectInfo.setAttention(1);
        projectExpandableAdapter.notifyDataSetChanged();
        executeProjectChangeListener();
        isProjctChange = false;

    }

    @Override
    public void onHideProjectSuccess() {
        isProjctChange = true;
        projectInfo.setAttention(0);
        if (location.equals("project")) {
            projectExpandableAdapter.notifyDataSetChanged();
        }else {
            getAttentionProject();
            projectExpandableAdapter.notifyDataSetChanged();
        }
        executeProjectChangeListener();
        isProjctChange = false;
    }

    @Override
    public void onModifyProjectTopSuccess(ProjectInfo projectInfo) {
       if(projectInfo.getIsTop() == 0)
           Toast.makeText(getActivity(),getString(R.string.cancel_top),Toast.LENGTH_SHORT).show();
        else
           Toast.makeText(getActivity(),getString(R.string.top_success),Toast.LENGTH_SHORT).show();


        Collections.sort(projectExpandableAdapter.projectInfos);
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {
        this.projectManagerUserInfos.clear();
    this.projectManagerUserInfos.addAll(projectManagerUserInfos);
        resetSelectManager();
    }

    public  void  resetSelectManager()
    {
        if(managerId.equals("-1"))
            return;
        boolean find = false;
        for (ProjectInfo projectInfo : this.projectInfos) {
         if(projectInfo.getManagerUserId().equals(managerId))
         {
             find = true;
             break;
         }
        }
          if(!find) {
              managerId = "-1";
              seletCreater = getString(R.string.all);
              mSelectProjectCreaterText.setText(R.string.manager);
              mSelectProjectCreaterRlt.setSelected(false);
          }
    }

    @Override
    public void showToast(String result) {
        Toast.makeText(getActivity(),result,Toast.LENGTH_SHORT).show();
        pull_to_refreshview.onHeaderRefreshFinish();
    }

    @Override
    public void getProjectsOnSuccess() {
       OnProjectChangeListener();

        for ( ProjectInfo projectInfos : GlobalData.getInstace().projectInfos) {
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
            }

        pull_to_refreshview.onHeaderRefreshFinish();
            pull_to_refreshview.onFooterLoadFinish();
    }

    @Override
    public void getProjectsForClientOnSuccess() {
        for ( ClientProjectInfo projectInfos : GlobalData.getInstace().clientProjectInfos) {
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfos.getId());
        }

        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    @Override
    public void onFile() {
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }


    @Override
    public void OnProjectChangeListener() {
        if (location.equals("project")) {
            getAllProject();
            resetSelectManager();
            searchProjectsToCreater(managerId);
            searchProjects(value);
            searchProjectsToStartDate(selectedStartDate, selectedEndDate);
            Collections.sort(projectInfos);
            projectExpandableAdapter.notifyDataSetChanged();
        } else {

            getAttentionProject();
            resetSelectManager();
            searchProjectsToCreater(managerId);
            searchProjects(value);
            searchProjectsToStartDate(selectedStartDate, selectedEndDate);
            Collections.sort(projectInfos);
            projectExpandableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        if(select_type==0) {
            getProjectsPresenter.getProjects();
        }else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrderBy","pl.CreateDate DESC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getProjectsPresenter.getProjectsForClient(jsonObject);
        }
        updateNewMSGView();
        if(GlobalData.getInstace().companyInfos.size()>0){
            mSelectProjectTypeRlt.setVisibility(View.VISIBLE);
        }else{
            mSelectProjectTypeRlt.setVisibility(View.GONE);
        }
    }

    public void setPull_to_refreshEnable(Boolean enable)
    {
        pull_to_refreshview.setPullRefreshEnable(enable);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        abPullToRefreshView.onFooterLoadFinish();
    }





    private FirstPageSelectionDialog firstPageSelectionDialog;
    AdapterView.OnItemClickListener onCreaterItemClickListener;
    AdapterView.OnItemClickListener onProjectStateItemClickListener;
    AdapterView.OnItemClickListener onStartDateItemClickListener;
    AdapterView.OnItemClickListener onProjectTypeItemClickListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_fl_search:        //项目搜索
                Intent intent = new Intent(getActivity(), ProjectSearchActivity.class);
                startActivityForResult(intent, PROJECT_SEARCH);
                break;
            case R.id.selected_project_creater_rlt:
                showCreaterDialog();
                break;
            case R.id.selected_project_type_rlt:
                showProjectTypeDialog();
                break;
            case R.id.selected_project_state_rlt:
                showProjectState();
                break;
            case R.id.selected_project_start_date_rlt:
                showProjectStartDateDialog();
                break;
            case R.id.create_project_rlt:
                createProject();
                break;
        }
    }

    private void showProjectTypeDialog() {
        selectRegisterTypeAdapter = new SelectRegisterTypeAdapter(getActivity(), GlobalData.getInstace().registerClientTypes);
        selectRegisterTypeAdapter.setSelectState(selectedType);
        firstPageSelectionDialog.setDialogTitle(R.string.type)
                .setAdapter(selectRegisterTypeAdapter)
                .setOnItemClick(onProjectTypeItemClickListener)
                .show();

    }

    private void createProject() {
        if(!CommonHelper.GetNetWorkStatus(getContext())){
            Toast.makeText(getContext(),R.string.no_network_no_operation,Toast.LENGTH_SHORT).show();
        }else{
            Intent createProject = new Intent(getContext(),CreateProjectRePairActivity.class);
            getContext().startActivity(createProject);
        }
    }


    private void showProjectStartDateDialog() {
        firstPageSelectionDateAdapter = new FirstPageSelectionReadAdapter( getContext());
        firstPageSelectionDateAdapter.setReadList(dateList);
            if (null == selectedDateString) {
                selectedDateString = firstPageSelectionDateAdapter.getItem(0);
            }
            firstPageSelectionDateAdapter.setSelectReadString(selectedDateString);
        firstPageSelectionDialog.setDialogTitle(R.string.project_start_date)
                .setAdapter(firstPageSelectionDateAdapter)
                .setOnItemClick(onStartDateItemClickListener)
                .show();
    }

    private void showProjectState() {
        selectProjectStateAdapter = new SelectProjectStateAdapter(getActivity(), GlobalData.getInstace().projectStates);
        selectProjectStateAdapter.setSelectState(selectState);
        firstPageSelectionDialog.setDialogTitle(R.string.project_state)
                .setAdapter(selectProjectStateAdapter)
                .setOnItemClick(onProjectStateItemClickListener)
                .show();
    }

    private void showCreaterDialog() {
        selectCreaterAdapter = new SelectCreaterAdapter(getActivity(),getSelectedProjectManagerUser());
        selectCreaterAdapter.setSelectCreater(seletCreater);
        firstPageSelectionDialog.setDialogTitle(R.string.manager)
                .setAdapter(selectCreaterAdapter)
                .setOnItemClick(onCreaterItemClickListener)
                .show();

    }

    private ArrayList<ProjectManagerUserInfo> getSelectedProjectManagerUser() {
        ArrayList<ProjectInfo> stateProjectInfos  = searchProjectsByState(value);
        ArrayList<ProjectInfo> projectInfos = searProjectsByStartDate(stateProjectInfos);
        ArrayList<ProjectManagerUserInfo> stringArrayList = new ArrayList<>();
        ProjectManagerUserInfo projectInfo =  new ProjectManagerUserInfo();
        projectInfo.setManagerUserId("-1");
        projectInfo.setNickName(getString(R.string.all));
        stringArrayList.add(projectInfo);

        for (ProjectManagerUserInfo projectManagerUserInfo : this.projectManagerUserInfos) {

            for (ProjectInfo info : projectInfos) {

                if(info.getManagerUserId().equals(projectManagerUserInfo.getManagerUserId())){
                    stringArrayList.add(projectManagerUserInfo);
                    break;
                }

            }
        }
        return stringArrayList;
    }






    @Override
    public void getReadingReminderCountSuccess(int count,String faceUrl) {
        if(getActivity() instanceof MainActivity){
                  if(select_type==0){
                      ((MainActivity)getActivity()).updateNoticenum(count,faceUrl);
                  }else if(select_type==1){
                      ((MainActivity)getActivity()).updateNoticenumForClient(count,faceUrl);
                  }
        }
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> readReminderInfoArrayList) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {
        projectExpandableAdapter.setReminderCounts(projectReminderCounts);
        projectExpandableAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTextManager(TextView textView, String id) {
        managerText = textView;
        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),id);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        managerText.setText(userInfo.getRemarkName());
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String Id) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

}
