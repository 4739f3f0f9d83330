/*
 * Abstract base screen for project-module lists. It combines a pull-to-refresh list, a header with
 * creator, project-group and date filters, and a bottom input bar for posts and replies. onCreate
 * runs setContentView, setupPresenter, setupView, setupData and setupClick in that order.
 * Subclasses supply the layout and getModuleList, which filter changes, pull gestures and
 * successful like or post actions all call. One FirstPageSelectionDialog is shared by the three
 * filters, and fields such as the selected project, creator, group, date range and postClickType
 * carry state between a user action and its later presenter callback.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.presenter.CreaterPersonPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.project.adapter.FirstPageSelectionProjectGroupAdapter;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个项目模块listview的基类
 */
public abstract class ProjectModuleListActivity extends MyBaseActivity implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
        ListLikeListener, SendMsgListener, ProjectPostView, ProjectModuleStateView,
        OnModuleStateListener,AbPullToRefreshView.OnHeaderRefreshListener,CreaterPersonsView {

    public static final int LOADROW = 10;
    /**
     * Sends likes, dislikes, posts and deletions; its results come back through
     * onCreatePostSuccess and onDeletePostSuccess, whose toasts depend on postClickType.
     */
    ProjectPostPresenter projectPostPresenter;//回复 点赞

    public AbPullToRefreshView abPullToRefreshView;
    public RelativeLayout module_head;
    public RelativeLayout module_head_llt,rlt_selected_project;
    private TextView mSelectModuleDateText;
    public TextView mSelectCreaterText,mSelectProjectGroupText;
    public RelativeLayout mSelectCreaterRlt,mSelectProjectGroupRlt;
    private RelativeLayout mSelectModuleDateRlt;
    public ImageView mEditModuleImage,select_project_head;
    public TextView mEditModuleText,tv_selected_project;

    /**
     * Receives the state rows built in OnModuleStateModifyListener.
     */
    public ProjectModuleStatePresenter projectModuleStatePresenter;//状态

    public FirstPageSelectionCreaterAdapter firstPageSelectionCreaterAdapter;
    public FirstPageSelectionProjectGroupAdapter firstPageSelectionProjectGroupAdapter;
    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;

    /**
     * Null until a group is chosen or the group dialog first opens, when it becomes adapter item
     * 0, the "all" placeholder with id "-1".
     */
    public SubProjectInfo selectSubprojectInfo;
    /**
     * Null until a creator is chosen or the creator dialog first opens, when it becomes item 0,
     * the "all" placeholder with id "-1".
     */
    public UserInfo createPerson;

    /**
     * Set by onListPostListener and passed to createPost; the value "-1" means a new top-level
     * post instead of a reply to someone.
     */
    private String replyId = "";
    /**
     * Kept between the user action and the presenter callback so the success toast matches the
     * action; posting, replying and deleting a post all set 2.
     */
    private int postClickType = 1; //  点赞 1 发布帖子 2 点踩 3
    /**
     * One dialog is reused for all three filters; each show method swaps in its own title, adapter
     * and item listener before showing it.
     */
    public FirstPageSelectionDialog firstPageSelectionDialog;

    /**
     * Year-month picker for the custom date choice, opened from date list position 7 or from a
     * long press on the date filter.
     */
    private TimePickerView timePickerView;

    /**
     * setupView puts an "all" creator with id "-1" at index 0; the creator dialog shows this list.
     */
    public ArrayList<UserInfo> createrUserInfos;
    /**
     * Rebuilt by getSubProjectInfos each time the group dialog opens.
     */
    public ArrayList<SubProjectInfo> subProjectInfos;

    public int startIndex = 0;
    /**
     * When true, finish reports RESULT_OK to the starting activity.
     */
    public boolean needRefresh = false;

    /**
     * Text of the last chosen date item; it stays empty until the date dialog first opens, which
     * sets it to item 0. It is compared with the "all" and "custom" strings.
     */
    public String selectedDateItemString = "";
    private ArrayList<String> dateList = new ArrayList<>();

    /**
     * Both bounds use the yyyy-MM-dd form of dateFormater; empty strings, set by date position 0,
     * mean no date bound.
     */
    public String selectedStartDate = "";
    public String selectedEndDate = "";
    public ProjectInfo selectedProjectInfo;
    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    Calendar cal = Calendar.getInstance();
    public CreaterPersonPresenter createrPersonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before setupView looks up views, and
        // setupClick attaches listeners to views that setupView found. setupData triggers the
        // first load.
        super.onCreate(savedInstanceState);

        setContentView();

        setupPresenter();

        setupView();

        setupData();

        setupClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Subclasses must set the layout here. It must contain pull_to_refreshview, bar_bottom,
     * rlt_main, rlt_selected_project, select_project_head and tv_selected_project_name, because
     * setupView casts and uses them.
     */
    protected abstract void setContentView();

    @Override
    public void showProgressDialog() {
        // The blocking dialog is shown only when neither the header view nor the footer view
        // reports state 2.
        if (abPullToRefreshView.getHeaderView().getState() != 2 && abPullToRefreshView.getFooterView().getState() != 2) {
            super.showProgressDialog();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Hiding the dialog also ends both the footer load and the header refresh, so any finished
        // request stops whichever pull gesture started it.
        super.hideProgressDialog();
        abPullToRefreshView.onFooterLoadFinish();
        abPullToRefreshView.onHeaderRefreshFinish();
    }
    /**
     * Reads the stored project id, with empty treated as "allproject". It compares that id with
     * the current selection's id, where a null selection also counts as "allproject", and reloads
     * through projectChange only when they differ. It then updates the label. For example, an
     * empty stored id with no selection gives "allproject" on both sides, so there is no reload. A
     * lookup that returns null shows the all_project text.
     */
    public void updateSelectedProject() {
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        if (RUtils.isEmpty(id)) {
            id = "allproject";
        }
        String oldId;
        if (selectedProjectInfo == null) {
            oldId = "allproject";
        }else {
            oldId = selectedProjectInfo.getId();
        }

        selectedProjectInfo = GlobalData.getInstace().getProject(id);
        if (!oldId.equals(id)) {
            projectChange();
        }

        if (selectedProjectInfo != null) {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
        }else {
            tv_selected_project.setText(R.string.all_project);
        }
    }
    /**
     * Overridable hook for a project switch; by default it reloads with both flags false, as on
     * first load.
     */
    public void projectChange() {
        getModuleList(false, false);
    }

    public void setupPresenter()
    {
        projectPostPresenter = new ProjectPostPresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        createrPersonPresenter = new CreaterPersonPresenter(this);
    }

    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo projectMemoInfo, boolean isLink) {
        JSONObject jsonObject=new JSONObject();
        JSONObject entities=new JSONObject();
        JSONArray Rows=new JSONArray();

        String sourceId;
        int sourceType;
        if (isLink) {
            sourceId = projectMemoInfo.getLinkId();
            sourceType = projectMemoInfo.getLinkType();
        }else {
            sourceId = projectMemoInfo.getId();
            sourceType = projectMemoInfo.getSourceType();
        }

        try {
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SourceId", sourceId);//源id
            jsonObject.put("SourceType", sourceType); //源类型
            jsonObject.put("State", 1); //状态
            jsonObject.put("ProjectId", projectMemoInfo.getProjectId());
            Rows.put(jsonObject);
            entities.put("Rows", Rows);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectModuleStatePresenter.createDataState(sourceType, sourceId, entities);
    }

    public void setupView()
    {
        // YEAR_MONTH mode lets the user pick only a year and month; the day is derived later from
        // the picked month.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        // Pre-resolves the stored project so the header label shows before any
        // updateSelectedProject call.
        String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        if (!RUtils.isEmpty(id)) {
            selectedProjectInfo = GlobalData.getInstace().getProject(id);
        }

        rlt_selected_project = (RelativeLayout) findViewById(R.id.rlt_selected_project);
        select_project_head = (ImageView) findViewById(R.id.select_project_head);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project_name);
        if (selectedProjectInfo != null) {
            tv_selected_project.setText("【" + selectedProjectInfo.getIDNumber() + "】" + selectedProjectInfo.getName());
        }
        abPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.pull_to_refreshview);//listview的根容器
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        // The project selector row starts hidden; its click handler is still registered in
        // setupClick.
        rlt_selected_project.setVisibility(View.GONE);

        // The list header is inflated with no parent and is not attached to any view in this
        // class.
        module_head = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.project_memo_list_head,null);
        module_head_llt = (RelativeLayout) module_head.findViewById(R.id.module_head_llt);//listview的头部
        mEditModuleImage = (ImageView) module_head.findViewById(R.id.edit_module_image);
        mEditModuleText = (TextView) module_head.findViewById(R.id.edit_module_text);

        mSelectCreaterRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectGroupRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_group_rlt);
        mSelectModuleDateRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_date_rlt);
        mSelectCreaterText = (TextView) module_head.findViewById(R.id.selected_project_creater_text);
        mSelectProjectGroupText = (TextView) module_head.findViewById(R.id.select_project_group_text);
        mSelectModuleDateText = (TextView) module_head.findViewById(R.id.selected_project_date_text);

        subProjectInfos = new ArrayList<>();
        createrUserInfos = new ArrayList<>();

        firstPageSelectionDialog = new FirstPageSelectionDialog(this, R.style.FirstPagePopDilaog);
        firstPageSelectionCreaterAdapter = new FirstPageSelectionCreaterAdapter(this);
        firstPageSelectionProjectGroupAdapter = new FirstPageSelectionProjectGroupAdapter(this);

        // A placeholder creator for "all"; the item listener and updateProjectMemoForCreater treat
        // id "-1" as "no creator filter".
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));//全部
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);

        // Clearing first keeps entries from doubling if setupView runs again; the positions in
        // this list are the indices that getSearchDate switches on.
        dateList.clear();
        dateList.addAll(RUtils.getDateList(this));
        firstPageSelectionDateAdapter = new FirstPageSelectionReadAdapter(this);
        firstPageSelectionDateAdapter.setReadList(dateList);
    }

    public abstract int getRefreshSie();
    /**
     * refresh is true for reloads after a filter change, pull-down or post action; footer is true
     * for load-more; both are false for the first load and for a project change.
     */
    public abstract void getModuleList(boolean refresh, boolean footer);

    public void setupData()
    {
        getModuleList(false, false);
    }

    public void setupClick()
    {
        /*创建人dialog按钮监听*/
        onSelectCreaterItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = firstPageSelectionCreaterAdapter.getItem(position);
                // && binds tighter than ||, so the choice counts as unchanged when nothing is
                // selected yet and "all" (-1) is tapped, or when the tapped id equals the current
                // one. For example, with createPerson null, tapping "all" only dismisses the
                // dialog.
                if (createPerson == null && userInfo.getId().equals("-1") || (createPerson != null && userInfo.getId().equals(createPerson.getId()))) {
                    firstPageSelectionDialog.dismiss();
                }else {
                    // A real change stores the new creator before the update, because
                    // updateProjectMemoForCreater reads createPerson for the label.
                    createPerson = userInfo;
                    updateProjectMemoForCreater(createPerson.getId());
                    firstPageSelectionDialog.dismiss();
                }
            }
        };
        /*项目分组dialog按钮监听*/
        onSelectProjectGroupItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubProjectInfo subProjectInfo = firstPageSelectionProjectGroupAdapter.getItem(position);
                // Same rule as for creators: tapping "all" with nothing selected, or the already
                // selected group, closes the dialog without reloading.
                if (selectSubprojectInfo == null && subProjectInfo.getId().equals("-1") || (selectSubprojectInfo != null && subProjectInfo.getId().equals(selectSubprojectInfo.getId()))) {
                    firstPageSelectionDialog.dismiss();
                }else {
                    selectSubprojectInfo = subProjectInfo;
                    updateProjectMemoForGroup(selectSubprojectInfo.getId());
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        /*日期dialog按钮监听*/
        onDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date = firstPageSelectionDateAdapter.getItem(position);
                // Choosing the same item again only closes the dialog, except for position 7
                // (custom), which always reopens the picker so a different month can be chosen.
                if (date.equals(selectedDateItemString) && position != 7) {
                    selectedDateItemString = date;
                    firstPageSelectionDialog.dismiss();
                }else {
                    selectedDateItemString = date;
                    getSearchDate(position);
                    // For position 7 the reload happens in the picker's callback after a month is
                    // chosen, not here.
                    if (position != 7) {
                        updateProjectMemoForDate();
                    }
                    firstPageSelectionDialog.dismiss();
                }
            }
        };

        module_head_llt.setOnClickListener(this);

        mSelectCreaterRlt.setOnClickListener(this);
        mSelectProjectGroupRlt.setOnClickListener(this);
        mSelectModuleDateRlt.setOnClickListener(this);
        // This calendar is captured by the long-press callback and reused across picks; setTime
        // resets it each time.
        final Calendar cal = Calendar.getInstance();
        mSelectModuleDateRlt.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                // A long press does something only while the custom item is the active date
                // choice; it lets the user pick another month without reopening the list.
                if (selectedDateItemString.equals(getString(R.string.custom))) {
                    timePickerView.setTime(new Date());
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            cal.setTime(date);
                            selectedStartDate = dateFormater.format(cal.getTime());
                            // The start is the picked date as returned; the end moves to the last
                            // day of that month, for example day 30 in a 30-day month.
                            cal.set(cal.DAY_OF_MONTH, cal.getActualMaximum(cal.DAY_OF_MONTH));
                            selectedEndDate = dateFormater.format(cal.getTime());
                            updateProjectMemoForDate();
                        }
                    });
                    timePickerView.show();
                }
                return true;
            }
        });
        //点击输入框外部时隐藏输入框
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN outside the input bar closes the keyboard and the bar.
                // Returning false lets the touch continue to the views below.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (RUtils.outSideView(motionEvent, bar_bottom)) {
                        if (bar_bottom.isShown()) {
                            hideMsgIputKeyboard();
                            hideInputPostView();
                        }
                    }
                }
                return false;
            }

        });


        bar_bottom.setSendMsgListener(this);

        abPullToRefreshView.setOnFooterLoadListener(this);
        abPullToRefreshView.setOnHeaderRefreshListener(this);

        rlt_selected_project.setOnClickListener(this);
        // Opens project details only when the stored id resolves to a project; with no project or
        // "all" selected, nothing happens.
        select_project_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String projectId = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                if (projectInfo != null) {
                    Intent intent = new Intent(ProjectModuleListActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", projectInfo);
                    intent.putExtra("bd", bd);
                    startActivity(intent);
                }
            }
        });
    }

    private void updateProjectMemoForDate() {
        // The "all" choice puts back the generic "date" label and clears the selected look; any
        // other choice shows its own text. Both cases reload with refresh=true.
        if (selectedDateItemString.equals(getString(R.string.all))) {
            mSelectModuleDateText.setText(R.string.date);
            mSelectModuleDateRlt.setSelected(false);
        }else {
            mSelectModuleDateText.setText(selectedDateItemString);
            mSelectModuleDateRlt.setSelected(true);
        }

        getModuleList(true, false);
    }

    /**
     * Maps a date list position to a yyyy-MM-dd range. 0 clears the range, 1 is today, 2 is this
     * week, 3 is this month, 4 to 6 are the whole month one, two or three months back, and 7 opens
     * the month picker.
     */
    private void getSearchDate(int position)
    {
        Calendar cal = Calendar.getInstance();
        switch (position) {
            case 0:
                selectedStartDate = "";
                selectedEndDate = "";
                break;
            case 1:
                selectedStartDate = Utils.getCurrentDate();
                selectedEndDate = Utils.getCurrentDate();
                break;
            case 2:
                // DAY_OF_WEEK 1 is Calendar.SUNDAY and its actual maximum is 7 (Saturday), so the
                // range runs from Sunday to Saturday of the current week.
                cal.set( cal.DAY_OF_WEEK, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set( cal.DAY_OF_WEEK,  cal.getActualMaximum( cal.DAY_OF_WEEK));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e(TAG, "getSearchDate: --本周：" + selectedStartDate + "---" + selectedEndDate );
                break;
            case 3:
                // The range runs from day 1 to getActualMaximum of the current month, for example
                // day 1 to day 28 in a 28-day February of a non-leap year.
                cal.set( cal.DAY_OF_MONTH, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set( cal.DAY_OF_MONTH,  cal.getActualMaximum( cal.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e(TAG, "getSearchDate: --本月：" + selectedStartDate + "---" + selectedEndDate );
                break;
            case 4:
                // add clamps the day before day 1 is set. For example, on the 31st, going back to
                // a 30-day month lands on the 30th of that month, and the range is then day 1 to
                // day 30, so the month is never skipped.
                cal.add(Calendar.MONTH, -1);
                cal.set(cal.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set( cal.DAY_OF_MONTH,  cal.getActualMaximum( cal.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e(TAG, "getSearchDate: --12月：" + selectedStartDate + "---" + selectedEndDate );
                break;
            case 5:
                cal.add(Calendar.MONTH, -2);
                cal.set(cal.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set( cal.DAY_OF_MONTH,  cal.getActualMaximum( cal.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e(TAG, "getSearchDate: --11月：" + selectedStartDate + "---" + selectedEndDate );
                break;
            case 6:
                cal.add(Calendar.MONTH, -3);
                cal.set(cal.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set( cal.DAY_OF_MONTH,  cal.getActualMaximum( cal.DAY_OF_MONTH));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e(TAG, "getSearchDate: --10月：" + selectedStartDate + "---" + selectedEndDate );
                break;
            // Only the picker is opened here. Its callback sets the range and reloads by itself,
            // which is why the item listener skips updateProjectMemoForDate for this position.
            case 7:
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        cal.setTime(date);
                        selectedStartDate = dateFormater.format(cal.getTime());
                        cal.set(cal.DAY_OF_MONTH, cal.getActualMaximum(cal.DAY_OF_MONTH));
                        selectedEndDate = dateFormater.format(cal.getTime());
                        Log.e(TAG, "onTimeSelect: 开始时间：" + selectedStartDate + "---结束时间" + selectedEndDate );
                        updateProjectMemoForDate();
                    }
                });
                timePickerView.show();
                break;
        }
    }

    private void updateProjectMemoForGroup(String subprojectId) {
        // An empty id or "-1" means "all groups": the label returns to the generic text and the
        // row is not selected. Otherwise the name is read from selectSubprojectInfo, which the
        // caller sets first.
        if (subprojectId.equals("") || subprojectId.equals("-1")) {
            mSelectProjectGroupText.setText(R.string.project_group);
            mSelectProjectGroupRlt.setSelected(false);
        }else {
            mSelectProjectGroupText.setText(selectSubprojectInfo.getName());
            mSelectProjectGroupRlt.setSelected(true);
        }
        getModuleList(true, false);
    }

    private void updateProjectMemoForCreater(String createrId) {
        // An empty id or "-1" means "all creators"; otherwise the label uses createPerson's remark
        // name, which the caller sets first.
        if (createrId.equals("") || createrId.equals("-1")) {
            mSelectCreaterText.setText(R.string.creater);
            mSelectCreaterRlt.setSelected(false);
        }else {
            mSelectCreaterText.setText(createPerson.getRemarkName());
            mSelectCreaterRlt.setSelected(true);
        }
        getModuleList(true, false);
    }

    /*日期 dialog*/
    public void showDateDialog(View view) {
        // On first open the highlight defaults to item 0; the same item is then used as the
        // current choice in later comparisons.
        if (RUtils.isEmpty(selectedDateItemString)) {
            selectedDateItemString = firstPageSelectionDateAdapter.getItem(0);
        }
        firstPageSelectionDateAdapter.setSelectReadString(selectedDateItemString);
        firstPageSelectionDialog.setDialogTitle(R.string.date)
                .setAdapter(firstPageSelectionDateAdapter)
                .setOnItemClick(onDateItemClickListener)
                .showPopupWindow(view);
    }


    /*项目群 dialog*/
    public void showProjectGroupDialog(View view) {
        // The list is rebuilt before showing so it follows the currently selected project's sub
        // projects.
        getSubProjectInfos();

        firstPageSelectionProjectGroupAdapter.setSubProjectInfos(subProjectInfos);
        // With no group chosen yet, the "all" placeholder at index 0 is marked as selected.
        if (selectSubprojectInfo == null) {
            selectSubprojectInfo = firstPageSelectionProjectGroupAdapter.getItem(0);
        }
        firstPageSelectionProjectGroupAdapter.setSelectSubProjectInfo(selectSubprojectInfo);
        firstPageSelectionDialog
                .setAdapter(firstPageSelectionProjectGroupAdapter)
                .setDialogTitle(R.string.project_group)
                .setOnItemClick(onSelectProjectGroupItemClickListener)
                .showPopupWindow(view);
    }

    public void showCreaterDialog(View view) {
        firstPageSelectionCreaterAdapter.setUserInfos(createrUserInfos);
        // With no creator chosen yet, the "all" placeholder at index 0 is marked as selected.
        if (createPerson == null) {
            createPerson = firstPageSelectionCreaterAdapter.getItem(0);
        }
        firstPageSelectionCreaterAdapter.setSelectUserInfo(createPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.creater)
                .setAdapter(firstPageSelectionCreaterAdapter)
                .setOnItemClick(onSelectCreaterItemClickListener)
                .showPopupWindow(view);
    }

    /*隐藏回复输入框*/
    public void hideInputPostView()
    {
        bar_bottom.setVisibility(View.GONE);
    }

    /*显示回复输入框*/
    public void showInputPostView(String tipMsg)
    {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(tipMsg);
    }

    @Override
    public void onClick(View view) {
        // Only the project selector row has a case here; clicks on the header and filter rows
        // registered in setupClick reach no case in this method.
        switch (view.getId()){
            case R.id.rlt_selected_project:
                Intent intent = new Intent(this, ProjectPickerActivity.class);
                String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
                intent.putExtra("Id", id);
                // Both the current stored id and the "allproject" marker are passed to the picker
                // screen.
                intent.putExtra("allproject", "allproject");
                startActivity(intent);
                break;
        }
    }

    protected void refreshModuleList() {
        // Sets the shared flag so the first page reloads as well, then refreshes this list.
        GlobalData.getInstace().firstPageNeedFresh = true;
        getModuleList(true, false);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {// 上拉加载更多
        // Load-more: refresh=false and footer=true tell the subclass to append rather than reload.
        getModuleList(false, true);
    }

    @Override
    public void onListLikeListener(BaseInfo baseInfo, int postType) {
        // Stores the type (1 for like, 3 for dislike) so onCreatePostSuccess can show the matching
        // toast.
        postClickType = postType;
        BaseProjectModuleInfo supervisionInfo = (BaseProjectModuleInfo) baseInfo;
        projectPostPresenter.createLike(supervisionInfo, postClickType);
    }

    @Override
    public void onListCancelLikeListener(BaseInfo baseInfo, int postType) {
        postClickType = postType;
        BaseProjectModuleInfo supervisionInfo = (BaseProjectModuleInfo) baseInfo;
        // Type 1 removes the like record (thumb id); any other type removes the dislike record
        // (thumb-down id). Both go through deletePost.
        if (postClickType == 1) {
            projectPostPresenter.deletePost(supervisionInfo.getProjectId(), supervisionInfo.getThumbId());
        }else {
            projectPostPresenter.deletePost(supervisionInfo.getProjectId(), supervisionInfo.getThumbDownId());
        }
    }

    @Override
    public void onListPostListener(BaseInfo baseInfo, String replyId, String replyName) {
        // Type 2 makes the later toast the post message. The target item is kept for
        // sendMsgLisenter, and the input is cleared before the bar is shown.
        postClickType = 2;
        baseProjectModuleInfo = (BaseProjectModuleInfo) baseInfo;
        bar_bottom.initMsgInputContent(null);
        this.replyId = replyId;

        // "-1" prompts for a new post; any other id prompts for a reply that starts with the
        // replied person's name.
        if (this.replyId.equals("-1")) {
            showInputPostView(getString(R.string.edit_post));
        }else {
            showInputPostView(getString(R.string.edit_reply) + replyName + "：");
        }
    }

    @Override
    public void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo postInfo) {
        // Type 2 so onDeletePostSuccess shows the deleted-post message instead of a like message.
        postClickType = 2;
        projectPostPresenter.deletePost(postInfo.getProjectId(), postInfo.getId());
    }

    @Override
    public void onCreatePostSuccess(ProjectPostInfo projectPostId) {
        // For example, after a like (type 1) the like toast shows; a dislike (3) shows its own
        // toast; anything else is treated as a post. The list then reloads with refresh=true.
        if (postClickType == 1) {
            showToast(getString(R.string.likesuccess));
        }else if (postClickType == 3){
            showToast(getString(R.string.likedownsuccess));
        }else {
            showToast(getString(R.string.edit_post_success));
        }
        getModuleList(true, false);
    }

    @Override
    public void onDeletePostSuccess() {
        // Uses the type stored by the cancel-like or delete call to pick the toast, then reloads.
        if (postClickType == 1) {
            showToast(getString(R.string.cancellikesuccess));
        }else if (postClickType == 3){
            showToast(getString(R.string.cancellikedownsuccess));
        }else {
            showToast(getString(R.string.edit_deletepost_success));
        }
        getModuleList(true, false);
    }
    /**
     * The item last chosen in onListPostListener; the send callback posts under it.
     */
    private BaseProjectModuleInfo baseProjectModuleInfo;
    @Override
    public void sendMsgLisenter(String content) {
        // Sends the typed text under the stored item, using replyId to pick between a new post and
        // a reply.
        projectPostPresenter.createPost(baseProjectModuleInfo, replyId, content);
    }

    /*项目群item 点击监听*/
    AdapterView.OnItemClickListener onSelectProjectGroupItemClickListener;
    /*创建人item 点击监听*/
    AdapterView.OnItemClickListener onSelectCreaterItemClickListener;
    /*日期item 点击监听*/
    AdapterView.OnItemClickListener onDateItemClickListener;
    private BottomExpressionInputLayout bar_bottom;
    private MyRelativeLayout rlt_main;

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getModuleList(true, false);
    }

    public void getSubProjectInfos() {
        // Clears the list and puts an "all" entry with id "-1" first, then adds the selected
        // project's sub projects. With no project selected, or no sub projects, only the
        // placeholder remains.
        subProjectInfos.clear();
        SubProjectInfo subProjectInfo = new SubProjectInfo();
        subProjectInfo.setName(getString(R.string.all));
        subProjectInfo.setId("-1");
        subProjectInfos.add(subProjectInfo);
        ArrayList<SubProjectInfo>  infos = selectedProjectInfo == null ? null : selectedProjectInfo.subProjectInfos;
        if (infos != null) {
            subProjectInfos.addAll(infos);
        }
    }

    @Override
    public void finish() {
        // The result is set only when needRefresh is true, and before super.finish so the caller
        // receives it.
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
