/*
 * Builds the home page: a list of blackboard entries (memos, notes, schedules, supervisions) whose
 * header holds four filter chips (project, creator, read state, date), a new-reminder banner and
 * an image carousel. The presenters created in setupPresenter do the loading and call back into
 * the on…Success methods, which fill the shared list and header views. A filter choice updates the
 * selected* fields, may save them per user in SharedPreferences, and sets needRefreshShare;
 * updateSmallBlackBoardSelect then redraws the chips and, when that flag is set, reloads from page
 * zero through updateShareList. Paging lives in Limit1 and Limit2, and oldPostion restores the
 * scroll position after each load.
 */
package com.cytenor.anterroom.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.image.AbImageLoader;
import com.ab.util.AbAppUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionProjectAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.adapter.ProjectBlackBoardAdapter;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.presenter.ProjectBlackboardPresenter;
import com.cytenor.anterroom.firstpage.presenter.CreaterPersonPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionPhaseTreeActivity;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenters' view interfaces and the adapter listeners, so each presenter is built
 * with this fragment as its callback target, and list rows report clicks and user lookups straight
 * back here.
 */
public class FirstPageFragment extends MyBaseFragment implements CreaterPersonsView, FirstPageView, ProjectBlackboardView, View.OnClickListener, StageView, ProjectModuleStateView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, BlackBoardAdapterListener, OnModuleStateListener, OnProjctChangeListener, OnGetUserInfoListener, MainView, ReadReminderView {

    /**
     * Year-and-month picker used by two paths: the custom date entry and a long press on the date
     * chip. Both turn the picked month into a first-to-last-day range.
     */
    private TimePickerView timePickerView;
    private HorizontalScrollView hsv_selectons;
    private TextView tv_selected_date;
    private TextView tv_selected_creater;
    private TextView tv_selected_project_name;
    private RelativeLayout rlt_selected_date;
    private RelativeLayout rlt_selected_creater;
    private RelativeLayout rlt_selected_project;
    private RelativeLayout rlt_selected_conditionRead;
    private TextView tv_warn_tip;
    private TextView tv_conditionRead;
    private LinearLayout llt_empty_project;
    private LinearLayout llt_have_project;
    public FirstPageSelectionCreaterAdapter firstPageSelectionCreaterAdapter;
    public FirstPageSelectionReadAdapter firstPageSelectionReadAdapter;
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;
    public FirstPageSelectionProjectAdapter firstPageSelectionProjectAdapter;
    private FirstPagePresenter firstPagePresenter;
    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private ProjectBlackboardPresenter projectBlackboardPresenter;
    private ReadReminderPresenter readReminderPresenter;
    private CreaterPersonPresenter createrPersonPresenter;

    LinearLayout llt_head_firstpager;
    ProjectBlackBoardAdapter projectBlackBoardAdapter;
    public List<UserInfo> createrPersons;
    List<ProjectBlackBoardInfo> projectBlackBoardInfos;
    private TextView mBlackBorardText;
    private LinearLayout mBlackBroadNewMSGLlt;
    private ImageView mBlackBroadNewMSGImage;
    private TextView mBlackBroadNewMSGText;
    private GetUserInfoPresenter getUserInfoPresenter;

    AbPullToRefreshView pull_to_refreshview;
    ListView lv_shares;
    private TextView tv_empty_share_list_tip;
    private TextView tv_schedule;

    public ProjectInfo selectedProjectInfo;
    public UserInfo createPerson;
    /**
     * Holds the display text of the chosen read filter, not an index. It is compared with equals
     * against readStrings, and setupSmallBlackBoardSelect replaces an empty value with the "all"
     * text.
     */
    public String selectedReadString = "";
    /**
     * Display text of the chosen date entry from dateList. An empty value becomes the "all" text
     * in setupSmallBlackBoardSelect, and updateSmallBlackBoardSelect compares it with that text to
     * choose the chip label.
     */
    public String selectedDateString = "";
    /**
     * Order matters: index 0 is "all", 1 is "read" and 2 is "unread". updateShareList and
     * queryBlackBoard compare against entries 1 and 2 by position.
     */
    public ArrayList readStrings = new ArrayList();
    /**
     * Also makes onGetProjectBlackboardSuccess replace the list instead of merging a page into it,
     * and is cleared again when a load starts or a result arrives.
     */
    public boolean needRefreshShare = false;  //当筛选菜单改变时，该变量为true
    /**
     * Limit1 is the page index and Limit2 the page size. After each result Limit1 becomes the row
     * count divided by Limit2, so 23 rows give page 2. The offline query uses Limit1*Limit2 as the
     * row offset.
     */
    private int Limit1 = 0;
    private int Limit2 = 10;
    /**
     * List index to scroll back to after the next result. It is set before paging and before
     * opening a detail screen, and is clamped to the list size when a result arrives.
     */
    public int oldPostion = 0;
    /**
     * Stays true until the first call to updateShareList. OnProjectChangeListener only redraws the
     * filter chips while it is still true.
     */
    private boolean firstIn = true;
    private Class<?> toolsFordardActivity;
    /**
     * Produces the yyyy-MM-dd strings in selectedStartDate and selectedEndDate. The day-start and
     * day-end times are appended only when a request is built.
     */
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Entries from RUtils.getDateList shown in the date chip. getSearchDate assumes that entry
     * positions 0 to 10 line up with its switch cases, and position 10 is the custom-month entry.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    /**
     * An empty start or end date means no date filter. Both updateShareList and queryBlackBoard
     * treat it that way.
     */
    private String selectedStartDate="";
    private String selectedEndDate="";
    private String dateConditions = " pbb.State<>99  and pbb.SortDate between '%s 00:00:00' and '%s 23:59:59'order by pbb.SortDate desc limit %d";

    /***********************************轮播图************************************************/
    private AbSlidingPlayView abSlidingPlayView;
    private int blackBoardPositon;
    List<AppIndexImage> appIndexImages;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates the layout. All view lookups happen later in setupView through getView(),
        // which returns null until this method has returned.
        View view = inflater.inflate(R.layout.fragment_firstpage, container, false);
        return view;
    }

    @Override
    protected void setupPresenter()
    {
        // Each presenter is given this fragment as its view. setupView calls firstPagePresenter
        // and readReminderPresenter, and setupSmallBlackBoardSelect may call the list presenters,
        // so these must exist before setupView runs.
        firstPagePresenter = new FirstPagePresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        projectBlackboardPresenter = new ProjectBlackboardPresenter(this);
        getUserInfoPresenter=new GetUserInfoPresenter(this);
        readReminderPresenter=new ReadReminderPresenter(this);
        createrPersonPresenter=new CreaterPersonPresenter(this);
    }

    List<AppLogoImage> appLogoImages;
    @Override
    protected void setupView() {

        // YEAR_MONTH mode lets the user pick a month. Every picker callback widens that choice to
        // the whole month.
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        // The list is cleared before refilling so that a repeated setupView does not duplicate the
        // date entries. readStrings is handled the same way just below.
        dateList.clear();
        dateList.addAll(RUtils.getDateList(getActivity()));

        readStrings.clear();
        readStrings.add(getString(R.string.all));
        readStrings.add(getString(R.string.readed));
        readStrings.add(getString(R.string.unread));
        firstPageSelectionCreaterAdapter = new FirstPageSelectionCreaterAdapter(getActivity());
        createrPersons = new ArrayList<>();
        // Placeholder "all" creator. The id "-1" is the sentinel that the click listeners,
        // updateShareList and queryBlackBoard treat as no creator filter.
        // onGetCreaterPersonsSuccess rebuilds the same placeholder at index 0.
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrPersons.add(userInfo);
        firstPageSelectionReadAdapter = new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionReadAdapter.setReadList(readStrings);
        firstPageSelectionDateAdapter=new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionDateAdapter.setReadList(dateList);
        firstPageSelectionProjectAdapter = new FirstPageSelectionProjectAdapter(getActivity());
        // The header is inflated without a parent and added to the list as a header view, so the
        // filters scroll with the entries. This is why list click positions are one higher than
        // data indexes.
        llt_head_firstpager = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.firstpager_head, null);
        hsv_selectons = (HorizontalScrollView) llt_head_firstpager.findViewById(R.id.hsv_selectons);
        mBlackBorardText = ((TextView) llt_head_firstpager.findViewById(R.id.tv_small_blackboard));
        tv_schedule=  ((TextView) llt_head_firstpager.findViewById(R.id.tv_schedule));
        // The calendar shortcut is shown only when the user's ContainsAll_KHDJ check passes.
        // updateProjectView repeats the same test whenever it leaves the empty-project state.
        if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
            tv_schedule.setVisibility(View.VISIBLE);

        }
        else {
            tv_schedule.setVisibility(View.GONE);
        }
        pull_to_refreshview = (AbPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        lv_shares = (ListView) getView().findViewById(R.id.lv_shares);
        // The header is added before setAdapter. Older Android versions reject addHeaderView once
        // an adapter is set.
        lv_shares.addHeaderView(llt_head_firstpager);

        projectBlackBoardAdapter = new ProjectBlackBoardAdapter(getActivity());
        projectBlackBoardAdapter.setBlackBoardAdapterListener(this);
        projectBlackBoardAdapter.setOnGetUserInfoListener(this);
        // The adapter keeps this same list instance. The rest of the fragment only clears and
        // refills it in place and never reassigns it, so notifyDataSetChanged is enough to show
        // changes.
        projectBlackBoardInfos=new ArrayList<>();
        projectBlackBoardAdapter.setProjectBlackBoardInfos(projectBlackBoardInfos);
        projectBlackBoardAdapter.setOnModuleStateListener(this);

        lv_shares.setAdapter(projectBlackBoardAdapter);

        rlt_selected_date = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_date);
        rlt_selected_creater = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_creater);
        rlt_selected_project = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_project);
        rlt_selected_conditionRead = (RelativeLayout) llt_head_firstpager.findViewById(R.id.rlt_selected_condition_read);
        tv_selected_date = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_date);
        tv_selected_creater = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_creater);
        tv_selected_project_name = (TextView) llt_head_firstpager.findViewById(R.id.tv_selected_project_name);
        tv_conditionRead = (TextView) llt_head_firstpager.findViewById(R.id.tv_condition_read);
        tv_empty_share_list_tip = (TextView) llt_head_firstpager.findViewById(R.id.tv_empty_share_list_tip);
        // One popup dialog serves all four chips. onClick swaps in the matching adapter, title and
        // item listener before each show.
        firstPageSelectionDialog = new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);
        llt_empty_project = (LinearLayout) llt_head_firstpager.findViewById(R.id.llt_empty_project);
        llt_have_project = (LinearLayout) llt_head_firstpager.findViewById(R.id.llt_have_project);
        tv_warn_tip= (TextView) llt_head_firstpager.findViewById(R.id.tv_warn_tip);

        mBlackBroadNewMSGLlt = (LinearLayout) llt_head_firstpager.findViewById(R.id.black_board_new_message_llt);
        mBlackBroadNewMSGImage = (ImageView) llt_head_firstpager.findViewById(R.id.black_board_new_message_image);
        mBlackBroadNewMSGText = (TextView) llt_head_firstpager.findViewById(R.id.black_board_new_message_text);
        
        // Runs after every view and adapter above is assigned, because setupSmallBlackBoardSelect
        // redraws the chips and may start the first list load at once.
        updateNewMSGView();
        updateProjectView();
        setupSmallBlackBoardSelect();
        abSlidingPlayView = (AbSlidingPlayView) (getView().findViewById(R.id.mAbSlidingPlayView));
        abSlidingPlayView.initView(getActivity());
        abSlidingPlayView.setNavPageResources(R.drawable.ease_dot_play_selected,
                R.drawable.ease_dot_emojicon_unselected);
        abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        // The field may already hold images, because onGetAppLogoImagesSuccess appends to it, so
        // it is only created when still null.
        if (appLogoImages == null) {
            appLogoImages = new ArrayList<>();
        }

        // Each request takes a query condition as a string. The results arrive in
        // onGetAppIndexImagesSuccess for the carousel and onGetAppLogoImagesSuccess for the
        // toolbar images.
        firstPagePresenter.getAppIndexImages(" AnteroomKey='AnteroomAppIndexImages'");
        firstPagePresenter.getAppLogoImages(" AnteroomKey='AnteroomToolbarImages'");

    }

    /**
     * Asks for the count of reminders across all projects (ProjectId "-1") filtered by Attention 1
     * and State 0. The count comes back in getReadingReminderCountSuccess, which drives the
     * banner. A JSONException is only printed, and the request is still sent with whatever keys
     * were added before it.
     */
    public void updateNewMSGView() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ProjectId", "-1");
            jo.put("Attention",1);
            jo.put("State",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jo);
    }


    /**
     * Switches the header between the no-project state and the normal filter state, based only on
     * GlobalData.projectInfos. It is called on setup, on resume, when the fragment is shown again
     * and on project-change events.
     */
    public void updateProjectView(){
        if(GlobalData.getInstace().projectInfos==null|| GlobalData.getInstace().projectInfos.size()==0){
            llt_empty_project.setVisibility(View.VISIBLE);
            hsv_selectons.setVisibility(View.GONE);
            tv_schedule.setVisibility(View.GONE);
            tv_empty_share_list_tip.setVisibility(View.GONE);
            // With no projects there is nothing to page through, so both pull-to-refresh and
            // load-more are turned off. The else branch turns them back on.
            pull_to_refreshview.setPullRefreshEnable(false);
            pull_to_refreshview.setLoadMoreEnable(false);
            String warn=getString(R.string.homepage_company_click_tip);

            // The tip resource holds HTML markup, so it is rendered through Html.fromHtml. Tapping
            // it opens CreateProjectRePairActivity.
            tv_warn_tip.setText(Html.fromHtml(warn));
            tv_warn_tip.setClickable(true);
            tv_warn_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), CreateProjectRePairActivity.class);
                    startActivity(intent);
                }
            });

            // Entries left from an earlier project set are cleared so that the empty state does
            // not show stale rows under the tip.
            if(projectBlackBoardInfos!=null && projectBlackBoardInfos.size()>0 && projectBlackBoardAdapter!=null){
                projectBlackBoardInfos.clear();
                projectBlackBoardAdapter.notifyDataSetChanged();
            }
        } else {
            llt_empty_project.setVisibility(View.GONE);
            if(GlobalData.getInstace().user.ContainsAll_KHDJ()){
                tv_schedule.setVisibility(View.VISIBLE);

            }
            else {
                tv_schedule.setVisibility(View.GONE);
            }
            hsv_selectons.setVisibility(View.VISIBLE);
            pull_to_refreshview.setPullRefreshEnable(true);
            pull_to_refreshview.setLoadMoreEnable(true);
        }
    }

    AdapterView.OnItemClickListener onReadItemClickListener, onCreaterItemClickListener, onProjectItemClickListener,onDateItemClickListener;
    @Override
    public void setupClick() {
        onReadItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String readString = firstPageSelectionReadAdapter.getItem(position);

                // Picking the entry that is already selected only closes the dialog, so the list
                // does not reload.
                if(readString.equals(selectedReadString)){
                    selectedReadString=readString;

                    firstPageSelectionDialog.dismiss();
                }
                else{
                    needRefreshShare=true;

                    selectedReadString=readString;
                    final String userId = GlobalData.getInstace().user.getId();

                    // Saved under the key userId + "_read". setupSmallBlackBoardSelect reads it
                    // back on the next setup, so each account keeps its own read filter.
                    SharedPreferencesHelper.getInstance().saveData(userId + "_read", selectedReadString);

                    // needRefreshShare was just set, so this call redraws the chips, resets paging
                    // and reloads the list from page zero.
                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }

            }
        };

        onProjectItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectInfo projectInfo= firstPageSelectionProjectAdapter.getItem(position);
                // The choice counts as unchanged when "all" (id "-1") is tapped while nothing is
                // selected, or when the tapped id equals the current project's id.
                if (( (selectedProjectInfo == null&&projectInfo.getId().equals("-1")) ||(selectedProjectInfo!=null && projectInfo.getId().equals(selectedProjectInfo.getId())))) {
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare=true;

                    selectedProjectInfo=projectInfo;

                    // The creator filter is cleared because updateShareList fetches a fresh
                    // creator list for the new project, and an old creator may not belong to it.
                    createPerson=null;
                    final String userId = GlobalData.getInstace().user.getId();
                    // Choosing "all" stores "-1" here. setupSmallBlackBoardSelect passes the saved
                    // id to GlobalData.getProject on the next setup.
                    SharedPreferencesHelper.getInstance().saveData(userId + "_ProjectId", selectedProjectInfo == null ? "" : selectedProjectInfo.getId());

                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };
        onCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo= firstPageSelectionCreaterAdapter.getItem(position);
                // Works like the project check. The creator choice is not written to preferences,
                // so it exists only in memory and is gone after a new setup.
                if (( (createPerson == null&&userInfo.getId().equals("-1")) ||(createPerson!=null && userInfo.getId().equals(createPerson.getId())))) {
                    firstPageSelectionDialog.dismiss();
                } else {
                    needRefreshShare=true;
                    createPerson=userInfo;

                    updateSmallBlackBoardSelect();
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        onDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               String date= firstPageSelectionDateAdapter.getItem(position);
                // Position 10, the custom-month entry, never counts as unchanged, so tapping it
                // always reopens the month picker.
                if(date.equals(selectedDateString)&&position!=10){
                    selectedDateString=date;
                    firstPageSelectionDialog.dismiss();
                }
                else {
                    needRefreshShare=true;
                    final String userId = GlobalData.getInstace().user.getId();

                    SharedPreferencesHelper.getInstance().saveData(userId + "_date", selectedDateString);
                    // Fills selectedStartDate and selectedEndDate from the entry's position. For
                    // the custom entry it only opens the picker, and the range is filled later in
                    // the picker callback.
                    getSearchDate(position);
                    // For the custom entry the label and the reload wait for the picker callback.
                    // needRefreshShare is already true, so the callback's
                    // updateSmallBlackBoardSelect reloads the list.
                    if (position!=10){
                        selectedDateString=date;
                        updateSmallBlackBoardSelect();

                    }

                    firstPageSelectionDialog.dismiss();
                }
            }
        };
        tv_schedule.setOnClickListener(this);
        mBlackBorardText.setOnClickListener(this);
        pull_to_refreshview.setOnHeaderRefreshListener(this);
        pull_to_refreshview.setOnFooterLoadListener(this);
        rlt_selected_project.setOnClickListener(this);
        rlt_selected_conditionRead.setOnClickListener(this);
        rlt_selected_creater.setOnClickListener(this);
        rlt_selected_date.setOnClickListener(this);
        mBlackBroadNewMSGLlt.setOnClickListener(this);
        // One Calendar shared by the long-press picker callbacks. It is declared final so the
        // anonymous inner classes can use it.
        final Calendar cal = Calendar.getInstance();
        // A long press reopens the month picker only while the custom entry is the current date
        // choice, so the month can change without going back through the list.
        rlt_selected_date.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(selectedDateString.equals(getString(R.string.custom))){
                    timePickerView.setTime(new Date());
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);

                    //时间选择后回调
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(Date date) {
                            cal.setTime(date);
                            selectedStartDate = dateFormater.format(cal.getTime());
                            // The end date is moved to the last day of the picked month. For a
                            // 30-day month that is day 30, so the range covers the whole month.
                            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                            selectedEndDate=dateFormater.format(cal.getTime());
                            needRefreshShare=true;
                            updateSmallBlackBoardSelect();

                        }
                    });
                    timePickerView.show();
                }
                // Returning true consumes the long press, so the ordinary click that opens the
                // date list does not also fire.
                return true;
            }
        });
        lv_shares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position > 0) {
                    // Subtracts one to skip the header row. A list position of 3 maps to
                    // projectBlackBoardInfos index 2.
                    onClickBlackBoardItemListener(projectBlackBoardInfos.get(position-1));
                }
            }
        });

    }
    /**
     * Turns a date-list position into an inclusive yyyy-MM-dd range. 0 clears the range, 1 is
     * today, 2 is this Monday-to-Sunday week and 3 is this month. 4 to 9 are the whole calendar
     * month one to six months back, and 10 opens the custom month picker. The mapping depends on
     * the order of dateList.
     */
    private void getSearchDate(int position) {
        Calendar cal = Calendar.getInstance();
        switch (position){
            case 0:
                selectedStartDate="";
                selectedEndDate="";
                break;
            case 1:
                selectedStartDate=Utils.getCurrentDate();
                selectedEndDate=Utils.getCurrentDate();
                break;
            case 2:
                //本周
                int w = cal.get(Calendar.DAY_OF_WEEK);
                if (1==w) {//如果是周日，先退一天，使本周按周一到周日计算
                    cal.add(Calendar.DATE, -1);
                }
                // Traced on a Wednesday: DAY_OF_WEEK is 4 and MONDAY is 2, so adding 2 - 4 = -2
                // days gives Monday, and 6 more gives Sunday. On a Sunday the earlier step back to
                // Saturday (7) makes the offset -5, which still lands on the same week's Monday.
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
                selectedStartDate=dateFormater.format(cal.getTime());
                cal.add(Calendar.DATE, 6);
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --本周："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 3:
                //本月
                cal.set(Calendar.DATE, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --本月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 4:
                // The month is moved back before the day is set to 1. getActualMaximum then gives
                // that earlier month's length, for example 28, 30 or 31. Cases 5 to 9 repeat this
                // with larger offsets.
                cal.add( Calendar.MONTH, -1 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --12月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 5:
                cal.add( Calendar.MONTH, -2 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --11月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 6:
                cal.add( Calendar.MONTH, -3 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --10月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 7:
                cal.add( Calendar.MONTH, -4 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --9月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 8:
                cal.add( Calendar.MONTH, -5 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --8月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 9:
                cal.add( Calendar.MONTH, -6 );
                cal.set(Calendar.DATE, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DATE,cal.getActualMaximum(Calendar.DATE));
                selectedEndDate=dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --7月："+selectedStartDate+"---"+selectedEndDate );
                break;
            case 10:
                // This case only arms the picker. The range, the label and the reload all happen
                // in onTimeSelect, which may never fire if the picker is cancelled.
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                //时间选择后回调
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {

                        cal.setTime(date);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                        selectedEndDate=dateFormater.format(cal.getTime());
                        // The chip shows the custom entry's own text, because the picked month
                        // itself is only kept in selectedStartDate and selectedEndDate.
                        String str = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateString=str;
                        updateSmallBlackBoardSelect();

                    }
                });
                timePickerView.show();
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // The base progress dialog is shown only when neither the pull header nor the footer view
        // reports state 2. Otherwise the request goes ahead without the dialog.
        if(pull_to_refreshview.getHeaderView().getState()!=2&&pull_to_refreshview.getFooterView().getState()!=2)
            super.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        // Both pull animations are finished on every hide, so whichever gesture started the
        // request is released even when no list result arrives.
        super.hideProgressDialog();
        if(pull_to_refreshview!=null){
            pull_to_refreshview.onFooterLoadFinish();
            pull_to_refreshview.onHeaderRefreshFinish();
        }
    }

    @Override
    public void onResume()
    {
        // A fragment switched with hide and show can be resumed while hidden. The refresh work is
        // skipped then, and onHiddenChanged does it when the fragment becomes visible.
        if(!isHidden())
        {
            abSlidingPlayView.startPlay();
            updateProjectView();
            updateNewMSGView();
            // videoNeedFresh is a global flag that is read once here and then reset, so the list
            // is redrawn only once per change.
            if(GlobalData.getInstace().videoNeedFresh){
                if(projectBlackBoardAdapter!=null){
                    projectBlackBoardAdapter.notifyDataSetChanged();
                }
                GlobalData.getInstace().videoNeedFresh=false;
            }
            if(GlobalData.getInstace().firstPageNeedFresh){
                String projectid=selectedProjectInfo==null?"":selectedProjectInfo.getId();
                // Reloads from the top with a page size at least as large as the current row
                // count, so the already loaded rows come back in one request.
                updateShareList(projectBlackBoardInfos.size());
                GlobalData.getInstace().firstPageNeedFresh=false;
            }
        }
        projectBlackBoardAdapter.notifyDataSetChanged();
        // The listener is registered on each resume and removed only in onDestroy, so project
        // changes reach this fragment while it is hidden or stopped.
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Reads isHidden() rather than the hidden argument, which gives the same result here.
        // Unlike onResume, it does not refresh the reminder banner.
        if(!isHidden())
        {
            abSlidingPlayView.startPlay();
            updateProjectView();
            if(GlobalData.getInstace().firstPageNeedFresh){
                String projectid=selectedProjectInfo==null?"":selectedProjectInfo.getId();
                updateShareList(projectBlackBoardInfos.size());
                GlobalData.getInstace().firstPageNeedFresh=false;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        // Stops the carousel timer while the fragment is not visible. onResume and onHiddenChanged
        // restart it.
        abSlidingPlayView.stopPlay();
        super.onStop();
    }

    /**
     * Opens BlackBoardSearchActivity with the current filters as extras. The read filter becomes
     * an index, so "unread" gives 2 and an unknown string falls back to 0. A missing creator or
     * project is sent as "-1", and the dates are sent as raw yyyy-MM-dd strings, possibly empty.
     */
    public void queryBlackBoard(){
        int readIndex=readStrings.indexOf(selectedReadString);
        //0 全部// 1 已读 // 2 未读
        if(readIndex==-1){
            readIndex=0;
        }
        String CreatePersonId="-1";
        if(createPerson!=null&&!createPerson.getId().equals("-1")){
            CreatePersonId=createPerson.getId();
        }
        String projectId=selectedProjectInfo==null?"-1":selectedProjectInfo.getId();

        Intent intent=new Intent(getActivity(), BlackBoardSearchActivity.class);
        intent.putExtra("readIndex",readIndex);
        intent.putExtra("CreatePersonId",CreatePersonId);
        intent.putExtra("projectId",projectId);
        intent.putExtra("selectedStartDate",selectedStartDate);
        intent.putExtra("selectedEndDate",selectedEndDate);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onResume, so GlobalHelper stops calling a destroyed
        // fragment.
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
        super.onDestroy();
    }

    /**
     * Appends to the local field and also publishes to GlobalData. GlobalData gets the list passed
     * in, not the combined local field.
     */
    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages) {
           if(this.appLogoImages==null){
               this.appLogoImages=new ArrayList<>();
        }
        this.appLogoImages.addAll(appLogoImages);
        GlobalData.getInstace().appLogoImages = appLogoImages;
    }


    /**
     * Inflates one carousel page per image and loads it from ANTEROOM_IMAGE_URL plus the image
     * path. A tap opens WebActivity with the image's URL as intent data, and only when that URL is
     * not empty.
     */
    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages) {
        this.appIndexImages = appIndexImages;
        for (final AppIndexImage appIndexImage : appIndexImages) {
            View mPlayView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.firstpage_app_index, null);
            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
            AbImageLoader.getInstance(MyApplication.getInstance()).display(mPlayImage, Constant.ANTEROOM_IMAGE_URL+appIndexImage.getImage());
            abSlidingPlayView.addView(mPlayView);
            mPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!RUtils.isEmpty(appIndexImage.getUrl())){
                        Intent intent=new Intent(getActivity(),WebActivity.class);
                        Uri uri=Uri.parse(appIndexImage.getUrl());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> appIndexImages) {

    }

    @Override
    public void onFile() {

    }

    /**
     * Routes clicks from the four filter chips, the tips text, the calendar shortcut and the
     * reminder banner. Each chip click loads its adapter, marks the current choice and shows the
     * shared dialog under the tapped view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_selected_project://项目
                // The project list is rebuilt on every open from the followed projects, with "all"
                // at row 0. With no selection yet, that "all" row becomes selectedProjectInfo; its
                // id "-1" means no project filter everywhere else.
                firstPageSelectionProjectAdapter.setProjectInfoArrayList(getAttentionProject());
                if(selectedProjectInfo==null){
                    selectedProjectInfo=firstPageSelectionProjectAdapter.getItem(0);
                }

                firstPageSelectionProjectAdapter.setSelectProjectInfo(selectedProjectInfo);
                firstPageSelectionDialog.setDialogTitle(R.string.project)
                        .setAdapter(firstPageSelectionProjectAdapter)
                        .setOnItemClick(onProjectItemClickListener)
                        .showPopupWindow(v);
                break;
            case R.id.tv_small_blackboard://说明
                OnBlackTips();
                break;
            case R.id.tv_schedule:
                onSchedule();
                break;
            case R.id.rlt_selected_creater://创建者
                // The list comes from onGetCreaterPersonsSuccess, which always keeps the "all"
                // placeholder at row 0, so getItem(0) below is the "all" choice.
                firstPageSelectionCreaterAdapter.setUserInfos(createrPersons);
                if(createPerson==null){
                    createPerson=firstPageSelectionCreaterAdapter.getItem(0);
                }
                firstPageSelectionCreaterAdapter.setSelectUserInfo(createPerson);
                firstPageSelectionDialog.setDialogTitle(R.string.creater)
                        .setAdapter(firstPageSelectionCreaterAdapter)
                        .setOnItemClick(onCreaterItemClickListener)
                        .showPopupWindow(v);
                break;
            case R.id.rlt_selected_date://时间
               if(selectedDateString==null){
                   selectedDateString=firstPageSelectionDateAdapter.getItem(0);
                }
                firstPageSelectionDateAdapter.setSelectReadString(selectedDateString);

                firstPageSelectionDialog.setDialogTitle(R.string.date)
                       .setAdapter(firstPageSelectionDateAdapter)
                        .setOnItemClick(onDateItemClickListener)
                       .showPopupWindow(v);
                break;
            case R.id.rlt_selected_condition_read://已读未读
                // The read adapter highlights the entry equal to selectedReadString, so that
                // string must match one of readStrings exactly.
                firstPageSelectionReadAdapter.setSelectReadString(selectedReadString);
                firstPageSelectionDialog.setDialogTitle(R.string.read)
                        .setAdapter(firstPageSelectionReadAdapter)
                        .setOnItemClick(onReadItemClickListener)
                        .showPopupWindow(v);
                break;
            case R.id.black_board_new_message_llt://显示提醒列表
                showNewMsgList();
                break;
            default:
                break;
        }
    }

    private void onSchedule() {
        Intent intent=new Intent(getActivity(), ProjectCalendarActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the reminder list with an empty projectId and a homePage marker. It is used by the
     * banner click and after setReadingRemindersSuccess.
     */
    private void showNewMsgList() {
        Intent intent = new Intent(getActivity(), NewMsgListActivity.class);
        intent.putExtra("projectId", "");
        intent.putExtra("homePage", "blackBroadActivity");
        startActivity(intent);
    }

    /**
     * Shows the blackboard tip text in a light dialog. The neutral button has no listener and only
     * dismisses it, as does a tap outside or the back key.
     */
    private void OnBlackTips(){
        String messageTip = getString(R.string.black_board_tip);

        AlertDialog alertdialog=new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(messageTip)
                .setNeutralButton(R.string.alarm_know,null).create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }
    private FirstPageSelectionDialog firstPageSelectionDialog;
    /**
     * Request code that onActivityResult handles. It is the only request code this fragment reacts
     * to.
     */
    static final int PROJECT_PICKER = 1;
    /**
     * Builds the list request from the current filters, and the parameters shadow the paging
     * fields. The Unread key is added only for "read" (false) or "unread" (true). Dates become
     * full-day bounds, and the creator id is added only when it is not "-1". The creator list for
     * the project is always refreshed first.
     */
    private void updateShareList( int Limit1, int Limit2) {
        // From now on OnProjectChangeListener no longer redraws the filter chips.
        firstIn=false;
        JSONObject jsonObject = new JSONObject();
        try {
            if(readStrings.get(1).equals(selectedReadString)){
                jsonObject.put("Unread", false);
            }
            else if(readStrings.get(2).equals(selectedReadString)){
                jsonObject.put("Unread", true);
            }
            jsonObject.put("Limit1", Limit1);
            jsonObject.put("Limit2", Limit2);
            if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate)){
                jsonObject.put("BeginDate",selectedStartDate+" 00:00:00");
                jsonObject.put("EndDate",selectedEndDate+" 23:59:59");
            }
            if(createPerson!=null&&!createPerson.getId().equals("-1")){
                jsonObject.put("CreatePersonId", createPerson.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String projectId=selectedProjectInfo==null?"-1":selectedProjectInfo.getId();
        createrPersonPresenter.getCreatePersonOfProjectBlackborad(projectId, 1);
        // Without local cache support every load goes to the server. With it, the server is used
        // when a network is available and the stored copy when offline.
        if(!GlobalData.getInstace().isSupportLocalCache){
            projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, 101, jsonObject);
        }
        else {
            if(AbAppUtil.isNetworkAvailable(getActivity())){
                projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, 101, jsonObject);
            }else {
                // The offline query repeats the server filters on stored columns: IsRead is 1 for
                // read and 0 for unread, and CreateDate bounds are converted with
                // Utils.dateTimeStringToSecondStringSS.
                AbStorageQuery abStorageQuery=new AbStorageQuery();
                if(!projectId.equals("-1")){
                    abStorageQuery.equals("ProjectId",projectId);
                }
                if(createPerson!=null&&!createPerson.getId().equals("-1")){
                    abStorageQuery.equals( "CreatePersonId", createPerson.getId());
                }
                if(readStrings.get(1).equals(selectedReadString)){
                    abStorageQuery.equals( "IsRead", 1);
                }
                else if(readStrings.get(2).equals(selectedReadString)){
                    abStorageQuery.equals( "IsRead", 0);
                }
                if(!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate)){
                    String beginTime=selectedStartDate+" 00:00:00";
                    String endTime=selectedEndDate+" 23:59:59";
                    abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(beginTime));
                    abStorageQuery.lessThanEqualTo("CreateDate",Utils.dateTimeStringToSecondStringSS(endTime));
                }
                abStorageQuery.setLimit(Limit2);
                // The offset counts rows, so page 2 with size 10 skips 20 rows and returns up to
                // 10. A full reload through updateShareList(int size) uses page 0 with size 23,
                // which returns the first 23 rows.
                abStorageQuery.setOffset(Limit1*Limit2);
                projectBlackboardPresenter.getlocalProjectBliackboardList(abStorageQuery);

            }
        }
    }

    //设置小白板筛选条件
    private void setupSmallBlackBoardSelect() {
        // Restores the project and read filters saved for this user. The date filter is not read
        // from preferences and only falls back to "all" when empty.
        String userId=GlobalData.getInstace().user.getId();
        String projectId= (String) SharedPreferencesHelper.getInstance().getData(userId+"_ProjectId","");
        selectedProjectInfo=GlobalData.getInstace().getProject(projectId);
        selectedReadString=(String) SharedPreferencesHelper.getInstance().getData(userId+"_read","");

        if(RUtils.isEmpty(selectedReadString)){
            selectedReadString=getString(R.string.all);
        }
        if(RUtils.isEmpty(selectedDateString)){
            selectedDateString=getString(R.string.all);
        }
        // Forces the following update to reset paging and start the first load, if the user has
        // projects.
        needRefreshShare=true;
        if(selectedProjectInfo==null){
        }
        updateSmallBlackBoardSelect();

    }

    //更新小白板筛选条件
    private void updateSmallBlackBoardSelect() {
        // No project, or the "all" placeholder with id "-1", shows the generic chip label and
        // clears the selected state. Otherwise the project name is shortened by
        // RUtils.getSubString with a limit of 12.
        if (selectedProjectInfo == null||selectedProjectInfo.getId().equals("-1")) {
            tv_selected_project_name.setText(R.string.project);
            rlt_selected_project.setSelected(false);

        }
        else {
            tv_selected_project_name.setText(RUtils.getSubString(selectedProjectInfo.getName(),12));
            rlt_selected_project.setSelected(true);

        }
        if(selectedReadString.equals(getString(R.string.all))){
            tv_conditionRead.setText(R.string.read);
            rlt_selected_conditionRead.setSelected(false);
        }
        else {
            tv_conditionRead.setText(selectedReadString);
            rlt_selected_conditionRead.setSelected(true);
        }
        if (createPerson == null||createPerson.getId().equals("-1")) {
            tv_selected_creater.setText(R.string.creater);
            rlt_selected_creater.setSelected(false);
        }
        else {
            tv_selected_creater.setText(createPerson.getRemarkName());

            rlt_selected_creater.setSelected(true);
        }
        if(selectedDateString.equals(getString(R.string.all))){
            tv_selected_date.setText(R.string.date);
            rlt_selected_date.setSelected(false);
        }
        else {
            tv_selected_date.setText(selectedDateString);
            rlt_selected_date.setSelected(true);
        }




        // The flag is cleared before the project check, so a refresh asked for while there are no
        // projects, or while BaseLoginActivity.isConflict is true, is dropped rather than kept for
        // later.
        if (needRefreshShare) {
            needRefreshShare = false;
            Limit1 = 0;
            oldPostion = 0;

            if (GlobalData.getInstace().projectInfos != null && GlobalData.getInstace().projectInfos.size() > 0&&!BaseLoginActivity.isConflict) {
                updateShareList( Limit1, Limit2);
            }
        }

    }

    /**
     * For PROJECT_PICKER it switches and saves the project filter only when the returned id
     * differs. It then opens toolsFordardActivity with that id either way. Other request codes and
     * non-OK results only reach the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case PROJECT_PICKER:
                    String projectId = data.getStringExtra("ProjectId");
                    if(selectedProjectInfo==null||!selectedProjectInfo.getId().equals(projectId)){
                        selectedProjectInfo=GlobalData.getInstace().getProject(projectId);
                        final String userId=GlobalData.getInstace().user.getId();
                        SharedPreferencesHelper.getInstance().saveData(userId+"_ProjectId",selectedProjectInfo==null?"":selectedProjectInfo.getId());

                        needRefreshShare=true;
                        updateSmallBlackBoardSelect();
                    }

                    Intent myintent=new Intent(getActivity(),toolsFordardActivity);
                    myintent.putExtra("ProjectId",projectId);
                    startActivity(myintent);
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads from the start with a page size of at least Limit2. A size of 7 asks for 10 rows and
     * a size of 23 asks for 23. Setting needRefreshShare makes the result replace the list.
     */
    public void updateShareList(int size) {
        needRefreshShare=true;
        updateShareList( 0, size <= Limit2 ? Limit2 : size);
    }

    /**
     * Opens the phase tree screen when the project has phases, and the plain supervision screen
     * when the list is null or empty.
     */
    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {
        if(projectPhaseInfos!=null&&projectPhaseInfos.size()>0){
            Intent intent=new Intent(getActivity(), ProjectSupervisionPhaseTreeActivity.class);
            startActivity(intent);
        }
        else {
            Intent intent=new Intent(getActivity(), ProjectSupervisionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> infos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

//设置背景透明度

    public void backgroundAlpha(float bgAlpha)
    {
        // Sets the host window's alpha attribute, where 1 is opaque and lower values fade the
        // window. It needs the fragment to be attached, because it uses getActivity().
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        Limit1 = 0;
        oldPostion = 0;
        updateShareList(Limit1, Limit2);
        updateNewMSGView();
        String projectid=selectedProjectInfo==null?"-1":selectedProjectInfo.getId();
    }

    /**
     * Remembers the last row so the list stays in place, then asks for page Limit1, which the last
     * result set to the count of full pages already loaded.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        oldPostion = projectBlackBoardInfos.size()-1;
        updateShareList(Limit1, Limit2);
    }

    /**
     * Merges a page into the list. On a first page or a forced refresh the list is replaced.
     * Otherwise the partial last page is removed and replaced by the response. With 23 rows and
     * Limit1 2, count is 3, so rows 20 to 22 are removed and the fetched page 2 is appended. That
     * removal is skipped while the list has 10 rows or fewer.
     */
    @Override
    public void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos) {
        if(Limit1==0||needRefreshShare){
            this.projectBlackBoardInfos.clear();
        }
        else {
            oldPostion =this.projectBlackBoardInfos.size() - 1;
            //已经加载页数 加载数目
            int count=this.projectBlackBoardInfos.size()%Limit2;
            List<ProjectBlackBoardInfo> clearProjectBlackBoardInfos=new ArrayList<>();
            clearProjectBlackBoardInfos.addAll(this.projectBlackBoardInfos.subList(Limit1*Limit2,Limit1*Limit2+count));

            if(this.projectBlackBoardInfos.size()>10){
                this.projectBlackBoardInfos.removeAll(clearProjectBlackBoardInfos);
            }
        }
        needRefreshShare=false;
        this.projectBlackBoardInfos.addAll(projectBlackBoardInfos);
        if (this.projectBlackBoardInfos.size() == 0 ) {
            tv_empty_share_list_tip.setVisibility(View.VISIBLE);
        } else {
            tv_empty_share_list_tip.setVisibility(View.GONE);
        }
        // The next footer load asks again for the page that is now only partly filled. For example
        // 27 rows give Limit1 2, so rows 20 to 26 are fetched again and replaced.
        Limit1 = this.projectBlackBoardInfos.size() / Limit2;
        projectBlackBoardAdapter.notifyDataSetChanged();
        // The saved position is clamped to the last row. On an empty list it becomes -1.
        if (oldPostion >= this.projectBlackBoardInfos.size()) {
            oldPostion = this.projectBlackBoardInfos.size() - 1;
        }
        lv_shares.setSelection(oldPostion);
        pull_to_refreshview.onHeaderRefreshFinish();
        pull_to_refreshview.onFooterLoadFinish();
    }

    /**
     * Marks an unread entry as read locally and adds one to its read count, so the row updates at
     * once, and then reports the state to the server. A link-based call leaves the local flags
     * alone, and the server update then uses the link id and type.
     */
    public void modifyItemState(BaseProjectModuleInfo info, boolean parseFromLink) {
        if(!parseFromLink && info.getIsRead()==0){
            info.setIsRead(1);
            info.setReadCount(info.getReadCount() + 1);
            projectBlackBoardAdapter.notifyDataSetChanged();
        }

        OnModuleStateModifyListener(info,parseFromLink);
    }

    /**
     * Online, the entry is marked read and opened. Offline, an unread entry shows a network toast
     * instead, because marking it read needs the server, while a read entry still opens.
     */
    @Override
    public void onClickBlackBoardItemListener(ProjectBlackBoardInfo info) {
        if(AbAppUtil.isNetworkAvailable(getActivity())){
            modifyItemState(info,false);
            toModuleInfo(info);
        }
        else{
            if(info.getIsRead()==0){
                showToast(getString(R.string.net_tip));
            }
            else {
                toModuleInfo(info);
            }
        }
    }

    /**
     * Remembers the entry's index for scrolling, then opens a detail screen by SourceType: 1 memo,
     * 6 note, 10 schedule, 2 supervision. Each gets a stub with the source, project and group ids
     * and its own request code. Any other type opens nothing.
     */
    public void toModuleInfo(ProjectBlackBoardInfo info){
        oldPostion = projectBlackBoardInfos.indexOf(info);
        Intent intent=new Intent();
        intent.putExtra("projectshowtype",5);
        Class<?> toolsInfoActivity;
        if(info.getSourceType()==1){
            toolsInfoActivity= ProjectMemoInfoActivity.class;
            intent.setClass(getActivity(), toolsInfoActivity);
            ProjectMemoInfo memoInfo=new ProjectMemoInfo();
            memoInfo.setId(info.getSourceId());
            memoInfo.setProjectId(info.getProjectId());
            memoInfo.setProjectGroupId(info.getProjectGroupId());
            memoInfo.setLinkType(info.getLinkType());
            intent.putExtra("memoinfo",memoInfo);
            startActivityForResult(intent,10101);
        }
        else if(info.getSourceType()==6)
        {
            toolsInfoActivity = EditNoteActivity.class;
            intent.setClass(getActivity(),toolsInfoActivity);
            ProjectNoteInfo memoInfo=new ProjectNoteInfo();
            memoInfo.setId(info.getSourceId());
            memoInfo.setProjectId(info.getProjectId());
            memoInfo.setProjectGroupId(info.getProjectGroupId());
            intent.putExtra("noteinfo",memoInfo);
            startActivityForResult(intent,10105);
        }
        else if(info.getSourceType()==10)
        {
            toolsInfoActivity = EditScheduleActivity.class;
            intent.setClass(getActivity(),toolsInfoActivity);
            ProjectScheduleInfo memoInfo=new ProjectScheduleInfo();
            memoInfo.setId(info.getSourceId());
            memoInfo.setProjectId(info.getProjectId());
            memoInfo.setProjectGroupId(info.getProjectGroupId());
            intent.putExtra("scheduleinfo",memoInfo);
            startActivityForResult(intent,10110);
        }
        else if(info.getSourceType()==2){
            toolsInfoActivity= EditSupervisionActivity.class;
            intent.setClass(getActivity(), toolsInfoActivity);
            ProjectSupervisionInfo memoInfo=new ProjectSupervisionInfo();
            memoInfo.setId(info.getSourceId());
            memoInfo.setProjectId(info.getProjectId());
            memoInfo.setProjectGroupId(info.getProjectGroupId());
            intent.putExtra("supervisioninfo",memoInfo);
            startActivityForResult(intent, 10102);
        }
    }

    /**
     * Sends one state row with State 1 inside a "Rows" array through createDataState. The source
     * id and type come from the link fields when parseFromLink is true, and from the entry itself
     * otherwise.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo info, boolean parseFromLink) {
        JSONObject jsonObject=new JSONObject();
        JSONObject listjson=new JSONObject();
        JSONArray jsonArray=new JSONArray();

        String sourceId;
        int sourceType;
        if(parseFromLink){
            sourceId=info.getLinkId();
            sourceType=info.getLinkType();
        }
        else{
            sourceId=info.getSourceId();
            sourceType=info.getSourceType();
        }
        try {
            jsonObject.put("UserId",GlobalData.getInstace().user.getId());
            jsonObject.put("SourceId",sourceId);
            jsonObject.put("SourceType",sourceType);
            jsonObject.put("State",1);
            jsonObject.put("ProjectId",info.getProjectId());

            jsonArray.put(jsonObject);
            listjson.put("Rows",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectModuleStatePresenter.createDataState(sourceType, sourceId, listjson);
    }

    /**
     * Linear search by equals. A null userid never matches, while a null entry in the list throws
     * NullPointerException when it is reached.
     */
    public boolean containString(ArrayList<String> list, String userid){
        boolean result=false;
        for(String id:list){
            if(id.equals(userid)) {
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * Called by GlobalHelper when the project set changes. It switches the empty and normal header
     * states, and before the first load it also redraws the filter chips. That redraw reloads only
     * if needRefreshShare is set.
     */
    @Override
    public void OnProjectChangeListener() {
        String id=selectedProjectInfo==null?"":selectedProjectInfo.getId();
        updateProjectView();
        if(firstIn){
            updateSmallBlackBoardSelect();
        }
    }

    /**
     * Returns a new list with the "all" placeholder (id "-1") first, followed by the projects
     * whose getAttention() is 1, in GlobalData order.
     */
    public List<ProjectInfo> getAttentionProject(){
        List<ProjectInfo> projectInfos=new ArrayList<>();
        ProjectInfo pInfo=new ProjectInfo();
        pInfo.setId("-1");
        pInfo.setName(getString(R.string.all));
        projectInfos.add(pInfo);
        for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
            if(projectInfo.getAttention()==1) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    /**
     * Rebuilds the creator list in place with the "all" placeholder at index 0. A null response
     * leaves only that placeholder. The current createPerson is not checked against the new list.
     */
    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> createpersonlist) {
        createrPersons.clear();
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrPersons.add(userInfo);
        if(createpersonlist!=null){
            createrPersons.addAll(createpersonlist);
        }
    }

    /**
     * A row with no cached user info triggers a lookup by id, and onGetUserInfoSuccess then opens
     * the same profile screen. The user is passed as "friendInfo" inside a Bundle under "bd".
     */
    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String id) {
        if (userInfo == null) {
              getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),id);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);

        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> list) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    /**
     * Shows the banner with the sender's face image and the count, capped at "99+" above 99, and
     * hides it when the count is 0. The count is then forwarded to MainActivity, chosen by the
     * project fragment's select_type of 0 or 1, so the host must be MainActivity.
     */
    @Override
    public void getReadingReminderCountSuccess(int count, String face_image) {
        if(count>0){
            mBlackBroadNewMSGLlt.setVisibility(View.VISIBLE);
            mBlackBroadNewMSGText.setVisibility(View.VISIBLE);
            mBlackBroadNewMSGImage.setVisibility(View.VISIBLE);
            RUtils.setSmallHead(mBlackBroadNewMSGImage, Constant.ANTEROOM_CLOUD_URL + face_image);
            if(count<=99){
                mBlackBroadNewMSGText.setText(count+getString(R.string.more_new_msg));
            }
            else {
                mBlackBroadNewMSGText.setText("99+"+getString(R.string.more_new_msg));
            }
        }
        else {
            mBlackBroadNewMSGLlt.setVisibility(View.GONE);
        }

        if(((MainActivity)getActivity()).projectFragment.select_type==0){
            ((MainActivity)getActivity()).updateNoticenum(count,face_image);
        }
        else if(((MainActivity)getActivity()).projectFragment.select_type==1){
            ((MainActivity)getActivity()).updateNoticenumForProject(count,face_image);
        }

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    /**
     * After the reminders are marked read on the server, the reminder list opens and the banner is
     * hidden until the next count check.
     */
    @Override
    public void setReadingRemindersSuccess() {
        showNewMsgList();
        mBlackBroadNewMSGLlt.setVisibility(View.GONE);
    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts) {

    }

}
