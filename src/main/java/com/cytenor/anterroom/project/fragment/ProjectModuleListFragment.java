/*
 * Abstract base for a fragment that lists one project's modules in a RecyclerView, under a header
 * with three filters (creator, sub-project group and date range) and an add control. Filter
 * choices are kept in public fields (createPerson, selectSubprojectInfo, selectedStartDate and
 * selectedEndDate). Each change reloads through the abstract getModuleList, which subclasses
 * implement together with adapter refresh and read-state tracking. Setup must run in this order:
 * setupPresenter, then setupView (which builds the views and the shared selection dialog), then
 * setupClick (which wires listeners to those views), then setupData for the first load. Like,
 * dislike and comment actions from list rows record their target module and action type in shared
 * fields, and the presenter success callbacks later read those fields to update that module
 * locally.
 */
package com.cytenor.anterroom.project.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionReadAdapter;
import com.cytenor.anterroom.firstpage.presenter.CreaterPersonPresenter;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.project.adapter.FirstPageSelectionProjectGroupAdapter;
import com.cytenor.anterroom.project.listener.ListLikeListener;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for four presenters and as the listener for list rows, the footer loader and
 * the reply input dialog. Each row action overwrites the same baseProjectModuleInfo and
 * postClickType, so a success callback applies to whichever action was recorded last.
 */
public abstract class ProjectModuleListFragment extends MyBaseFragment implements View.OnClickListener, MyPullToRefreshView.OnFooterLoadListener, ListLikeListener, SendMsgListener, ProjectPostView, ProjectModuleStateView, OnModuleStateListener, MyPullToRefreshView.OnHeaderRefreshListener, CreaterPersonsView, ReadReminderView {

    public static final int LOADROW = 10;//刷新移动条数

    public RecyclerView lv_Modules; //动态列表

    public TextView mNoModuleTipText; //没有动态提示

    public MyPullToRefreshView abPullToRefreshView;

    public ProjectModuleStatePresenter projectModuleStatePresenter;

    public RelativeLayout module_head_llt;

    public ProjectHomePageFragment projectHomePageFragment;

    /**
     * Starts at 0 and is put unquoted into the SourceType condition built in setReadingReminders.
     */
    public int SoucrceType = 0;

    private String projectId;
    /**
     * Passed to createPost when the typed text is sent; onListPostListener treats "-1" as a
     * top-level comment when it chooses the input prompt.
     */
    private String replyId = "";

    private TimePickerView timePickerView;

    /**
     * Also the target of comments; set by each row listener and read by the create and delete
     * success callbacks.
     */
    private BaseProjectModuleInfo baseProjectModuleInfo;//点赞点踩使用的对象

    /**
     * The success callbacks read 1 as a like, 3 as a dislike and any other value (2 is what the
     * comment listeners set) as a comment.
     */
    private int postClickType = 1;//评论的类型

    public int startIndex = 0;//拉取位置

    public boolean needRefresh = false;//记录刷新状态

    /**
     * Removed from the module's postInfos by onDeletePostSuccess when the action type is a
     * comment.
     */
    private ProjectPostInfo deletePostInfo;

    private TextView mSelectModuleDateText;
    public TextView mEditModuleText;
    public ImageView mEditModuleImage;
    private RelativeLayout mSelectModuleDateRlt;
    public RelativeLayout module_head;

    /**
     * Text of the chosen date option; it is compared with R.string.all and R.string.custom and is
     * empty until showDateDialog defaults it to the first option.
     */
    public String selectedDateItemString="";
    /**
     * Filled from RUtils.getDateList in setupView; an option's index is the position that
     * getSearchDate maps to a date range.
     */
    private ArrayList<String> dateList = new ArrayList<>();

    /**
     * Both places that fill this list put an "all" entry with id "-1" first, followed by the
     * creators from the presenter.
     */
    public ArrayList<UserInfo> createrUserInfos;


    // 选择创建人控件
    public RelativeLayout mSelectCreaterRlt;
    public TextView mSelectCreaterText;
    public FirstPageSelectionDialog firstPageSelectionDialog;
    public ProjectInfo selectedProjectInfo;
    /**
     * Null means no creator filter; showCreaterDialog replaces null with the "-1" entry so that
     * the adapter has an item to highlight.
     */
    public UserInfo createPerson; //创建人
    public FirstPageSelectionCreaterAdapter firstPageSelectionCreaterAdapter;


    //选择项目分组空间
    public RelativeLayout mSelectProjectGroupRlt;
    public TextView mSelectProjectGroupText;
    /**
     * Rebuilt by getSubProjectInfos each time the group dialog opens, with the "-1" entry first.
     */
    public ArrayList<SubProjectInfo> subProjectInfos;
    public SubProjectInfo selectSubprojectInfo;
    public FirstPageSelectionProjectGroupAdapter firstPageSelectionProjectGroupAdapter;


    private BottomExpressionDialog bottomExpressionDialog;

    private FirstPageSelectionReadAdapter firstPageSelectionDateAdapter;

    ProjectPostPresenter projectPostPresenter;



    public CreaterPersonPresenter createrPersonPresenter;

    private ReadReminderPresenter readReminderPresenter;



    /**
     * Switches to another project and keeps the header filters consistent with it. If the new
     * project is not in GlobalData, nothing is reset and no reload happens. Example: moving from
     * one project to another clears all three filters and reloads. Passing the same id keeps the
     * creator only if that user is a member of some sub-project, and keeps the group only if its
     * id still exists.
     */
    public void setProjectId(String projectId) {
        String oldPrjectId = this.projectId;
        this.projectId = projectId;
        selectedProjectInfo= GlobalData.getInstace().getProject(projectId);
        // This local shadows the field of the same name; the field is not changed here.
        boolean needRefresh=false;
        if(selectedProjectInfo!=null){
            // Expects a previous id to be set, which setupView normally provides from the
            // ProjectId argument.
            if(!oldPrjectId.equals(projectId)){
                this.createPerson=null;
                this.mSelectCreaterRlt.setSelected (false);
                this.mSelectCreaterText.setText (R.string.project_creater);

                this.selectSubprojectInfo=null;
                this.mSelectProjectGroupRlt.setSelected (false);
                this.mSelectProjectGroupText.setText (R.string.project_group);

                this.selectedStartDate="";
                this.selectedEndDate="";

                this.mSelectModuleDateRlt.setSelected (false);
                this.mSelectModuleDateText.setText (R.string.date);
                needRefresh=true;
            }
            // The labeled break leaves both loops on the first member whose user id matches the
            // chosen creator.
            if(this.createPerson!=null){
                boolean find=false;
                b:
                for(SubProjectInfo subProjectInfo:selectedProjectInfo.subProjectInfos){
                    for(MemberInfo memberInfo:subProjectInfo.members){
                        if(memberInfo.getUserId().equals(this.createPerson.getId())){
                            find=true;
                            break b;
                        }
                    }
                }
                if(!find){
                    this.createPerson=null;
                    this.mSelectCreaterRlt.setSelected (false);
                    this.mSelectCreaterText.setText (R.string.project_creater);
                    needRefresh=true;
                }
            }else{
                // No creator filter is set here, so only the header is reset and no reload is
                // needed.
                this.createPerson=null;
                this.mSelectCreaterRlt.setSelected (false);
                this.mSelectCreaterText.setText (R.string.project_creater);
            }
            // A chosen group survives only if its id is still one of the project's sub-projects.
            if(selectSubprojectInfo!=null){
                boolean find=false;
                for(SubProjectInfo subProjectInfo:selectedProjectInfo.subProjectInfos){
                    if(subProjectInfo.getId().equals(selectSubprojectInfo.getId())){
                        find=true;
                        break;
                    }
                }
                if(!find){
                    this.selectSubprojectInfo=null;
                    this.mSelectProjectGroupRlt.setSelected (false);
                    this.mSelectProjectGroupText.setText (R.string.project_group);
                    needRefresh=true;
                }
            }else{
                this.selectSubprojectInfo=null;
                this.mSelectProjectGroupRlt.setSelected (false);
                this.mSelectProjectGroupText.setText (R.string.project_group);
            }
        }
        // Reloads at most once, even when several filters were cleared.
        if(needRefresh){
            refreshModuleList();
        }
    }

    public void setProjectHomePageFragment(ProjectHomePageFragment projectHomePageFragment) {
        this.projectHomePageFragment = projectHomePageFragment;
    }

    /**
     * Each presenter reports back to this fragment. These must exist before any row, footer or
     * dialog callback runs; setReadingReminders checks for null, but the other callers do not.
     */
    protected void setupPresenter() {
        projectPostPresenter = new ProjectPostPresenter(this);
        projectModuleStatePresenter =new ProjectModuleStatePresenter(this);
        createrPersonPresenter=new CreaterPersonPresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
    }

    /**
     * Uses getView(), so it must run after the fragment's view exists. The project comes from the
     * "ProjectId" argument, and the header is inflated without a parent so that its controls can
     * be looked up here.
     */
    protected void setupView() {

        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);

        projectId = getArguments().getString("ProjectId");
        selectedProjectInfo= GlobalData.getInstace().getProject(projectId);
        abPullToRefreshView = (MyPullToRefreshView) getView().findViewById(R.id.pull_to_refreshview);
        // Pull-down refresh is turned off on this view; header refresh belongs to the host
        // fragment, which the scroll listener re-enables and hideProgressDialog finishes.
        abPullToRefreshView.setPullRefreshEnable(false);
        lv_Modules =  (RecyclerView)getView().findViewById(R.id.lv_modules);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lv_Modules.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.linearlayout_diver)));
        lv_Modules.setLayoutManager(layoutManager);

        module_head = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.project_memo_list_head,null);
        mNoModuleTipText = (TextView) getView().findViewById(R.id.no_project_memo_text);

        module_head_llt = (RelativeLayout) module_head.findViewById(R.id.module_head_llt);
        mEditModuleImage = (ImageView) module_head.findViewById(R.id.edit_module_image);
        mEditModuleText = (TextView) module_head.findViewById(R.id.edit_module_text);

        mSelectCreaterRlt= (RelativeLayout)module_head.findViewById(R.id.selected_project_creater_rlt);
        mSelectProjectGroupRlt=(RelativeLayout)module_head.findViewById(R.id.selected_project_group_rlt);
        mSelectModuleDateRlt = (RelativeLayout) module_head.findViewById(R.id.selected_project_date_rlt);

        mSelectCreaterText=(TextView)module_head.findViewById(R.id.selected_project_creater_text);
        mSelectProjectGroupText=(TextView)module_head.findViewById(R.id.select_project_group_text);
        mSelectModuleDateText=(TextView)module_head.findViewById(R.id.selected_project_date_text);

        subProjectInfos=new ArrayList<>();
        createrUserInfos=new ArrayList<>();

        firstPageSelectionDialog=new FirstPageSelectionDialog(getActivity(), R.style.FirstPagePopDilaog);
        firstPageSelectionCreaterAdapter=new FirstPageSelectionCreaterAdapter(getActivity());
        firstPageSelectionProjectGroupAdapter=new FirstPageSelectionProjectGroupAdapter(getActivity());

        // The click listener and updateProjectMemoForCreater treat the id "-1" as no creator
        // filter.
        UserInfo userInfo=new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);

        dateList.clear();
        dateList.addAll(RUtils.getDateList(getActivity()));
        firstPageSelectionDateAdapter=new FirstPageSelectionReadAdapter(getActivity());
        firstPageSelectionDateAdapter.setReadList(dateList);

        // For client projects, the add control is shown only when the current user belongs to one
        // of the project's client groups. For other project types its visibility stays as the
        // layout sets it.
        if(selectedProjectInfo instanceof ClientProjectInfo){
            boolean res=ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),selectedProjectInfo.subProjectInfos);
            if(res)
                module_head_llt.setVisibility(View.VISIBLE);
            else
                module_head_llt.setVisibility(View.GONE);
        }
    }

    /**
     * Also ends the host's header refresh and the footer load. Both happen only when a host
     * fragment has been set.
     */
    public void hideProgressDialog(){
        super.hideProgressDialog();
        if(this.projectHomePageFragment!=null)
            projectHomePageFragment.onHeaderRefreshFinish();
        if(projectHomePageFragment!=null)
            abPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Reads the saved ProjectId from SharedPreferences and treats an empty value as "allproject".
     * It reloads only when that id differs from the current one; for example, an empty saved id
     * with no current project gives "allproject" on both sides, so nothing reloads.
     */
    public void updateSelectedProject(){
        String id=(String)SharedPreferencesHelper.getInstance().getData("ProjectId","");
        if(RUtils.isEmpty(id))
            id="allproject";
        String oldId;
        if(this.selectedProjectInfo==null)oldId="allproject";
        else oldId=this.selectedProjectInfo.getId();

        selectedProjectInfo=GlobalData.getInstace().getProject(id);

        if(!oldId.equals(id))projectChange();
    }

    public void projectChange(){
        // Reloads without the refresh flag, the same way setupData does the first load.
        getModuleList(false,false);
    }

    public void setupData() {
        getModuleList(false, false);
    }

    /**
     * 刷新列表
     */
    protected void refreshModuleList() {
        // Raises the shared GlobalData flag before reloading with refresh set to true.
        GlobalData.getInstace().firstPageNeedFresh=true;
        getModuleList(true,false);
    }

    protected abstract void add(View view);

    protected abstract void refreshAdapter();

    /**
     * Called with the first and last visible adapter positions on every scroll-state change.
     */
    public abstract void updateReadState(int startPosition, int lastPosition);
    /**
     * Callers pass (true, false) after a filter change or refresh, (false, false) for the first
     * load or a project change, and (false, true) when the footer asks for more.
     */
    public abstract void getModuleList(boolean refresh, boolean needDelay);

    public abstract int getRefreshSie();
    /**
     * Called before the read state is sent to the server, so the local row changes first.
     */
    public abstract void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo);
    /**
     * Must run after setupView, because it attaches listeners to the header controls and the list.
     * The three item listeners built here share one selection dialog, which is rebuilt with a
     * different adapter each time it opens.
     */
    public void setupClick() {
        onSelectCreaterItemClickListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo=firstPageSelectionCreaterAdapter.getItem(position);
                // Picking the current creator, or "all" when no creator is chosen, only closes the
                // dialog. Picking "all" while a creator is chosen stores the "-1" entry, and
                // updateProjectMemoForCreater then shows the default label.
                if((createPerson==null && userInfo.getId().equals("-1"))||(createPerson!=null&&userInfo.getId().equals(createPerson.getId()))){
                    firstPageSelectionDialog.dismiss();
                    return;
                }else{
                    createPerson=userInfo;
                    updateProjectMemoForCreater(createPerson.getId());
                    firstPageSelectionDialog.dismiss();

                }
            }
        };
        onSelectProjectGroupItemClickListener=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubProjectInfo subProjectInfo=firstPageSelectionProjectGroupAdapter.getItem(position);
                if((selectSubprojectInfo==null&&subProjectInfo.getId().equals("-1"))||(selectSubprojectInfo!=null && subProjectInfo.getId().equals(selectSubprojectInfo.getId()))){
                    firstPageSelectionDialog.dismiss();
                    return;

                }else{
                    selectSubprojectInfo=subProjectInfo;
                    updateProjectMemoForGroup(selectSubprojectInfo.getId());
                    firstPageSelectionDialog.dismiss();

                }
            }
        };
        onDateItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date = firstPageSelectionDateAdapter.getItem(position);
                // Position 10 always goes on to getSearchDate, even when its label is already
                // chosen, so that the month picker can open again. For position 10, the label and
                // reload are set later in the picker callback.
                if (date.equals(selectedDateItemString) && position != 10) {
                    selectedDateItemString=date;
                    firstPageSelectionDialog.dismiss();
                    return;
                } else {
                    getSearchDate(position);
                    if (position != 10) {
                        selectedDateItemString=date;
                        updateProjectMemoForDate();
                    }
                    firstPageSelectionDialog.dismiss();

                }
            }
        };
        module_head_llt.setOnClickListener(this);
        mSelectCreaterRlt.setOnClickListener (this);
        mSelectProjectGroupRlt.setOnClickListener (this);
        mSelectModuleDateRlt.setOnClickListener(this);
        // One Calendar is captured by the long-press picker callback and reused each time a month
        // is picked.
        final Calendar cal = Calendar.getInstance();
        // A long press reopens the month picker only while the custom option is the chosen date.
        // The start date is the picked date and the end date is the last day of that month.
        mSelectModuleDateRlt.setOnLongClickListener (new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectedDateItemString.equals(getString(R.string.custom))){
                    timePickerView.setTime(new Date());
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            cal.setTime(date);

                            selectedStartDate = dateFormater.format(cal.getTime());

                            // getActualMaximum gives 28 to 31 depending on the month and leap
                            // year; for example, a 30-day month sets day 30.
                            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));

                            selectedEndDate = dateFormater.format(cal.getTime());
                            updateProjectMemoForDate();

                        }
                    });
                    timePickerView.show();
                }
                // Returning true consumes the long press, so the normal click that opens the date
                // dialog does not also fire.
                return true;
            }
        });

        abPullToRefreshView.setOnFooterLoadListener(this);

        // On each scroll-state change, reports the visible range for read tracking. When the
        // host's APPBAR_STATE is 0 and the list is at its top, it re-enables the host's pull
        // refresh.
        lv_Modules.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager){
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    updateReadState( firstItemPosition, lastItemPosition);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition + 1 == lv_Modules.getAdapter().getItemCount())) {
                    }
                    if(projectHomePageFragment!=null && projectHomePageFragment.APPBAR_STATE==0 && isListTop()){
                        projectHomePageFragment.setPullRefreshEnable(true);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Marks reminders read only when this fragment is the host's current page;
     * projectHomePageFragment must be set.
     */
    public void setFirstPositionRead(){
        if(this.projectHomePageFragment.getCurrentFragment()==this){
            setReadingReminders();
        }
    }


    public void setReadingReminders() {
        if (readReminderPresenter != null) {
            // Builds a condition string; for example, project id p1 with source type 0 gives
            // "ProjectId= 'p1' and SourceType = 0".
            readReminderPresenter.setReadingRemindersByConditions("ProjectId= '" + projectId + "' and SourceType = " + SoucrceType, 1);
        }
    }

    /**
     * A list that is not built yet counts as at the top. Otherwise the result is true only when
     * adapter position 0 is the first visible item and its top edge sits at y 0. A layout manager
     * that is not linear gives false.
     */
    public boolean isListTop() {
        boolean back = false;
        if(lv_Modules==null)return true;
        RecyclerView.LayoutManager layoutManager = lv_Modules.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int firstItemPosition = linearManager.findFirstVisibleItemPosition();
            if(firstItemPosition == 0 && lv_Modules.getChildAt(0).getY() == 0){
                back = true;
            }
        }
        return back;
    }
    /**
     * These three listeners are null until setupClick assigns them, so the dialogs must not open
     * before it runs.
     */
    AdapterView.OnItemClickListener onSelectCreaterItemClickListener;
    AdapterView.OnItemClickListener onSelectProjectGroupItemClickListener;
    AdapterView.OnItemClickListener onDateItemClickListener;

    /**
     * Both dates use the yyyy-MM-dd format; empty strings mean no date bound, as position 0 sets
     * them.
     */
    public String selectedStartDate = "";
    public String selectedEndDate = "";

    SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    Calendar cal = Calendar.getInstance();

    /**
     * Maps a date option's position to a start and end date. Position 0 means no bounds, 1 is
     * today, 2 is this Monday to Sunday, 3 is this month, and 4 to 9 are the whole month one to
     * six months back. Position 10 opens the month picker, and any other position leaves the dates
     * unchanged.
     */
    private void getSearchDate(int position){
        final Calendar cal = Calendar.getInstance();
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
                // Calendar numbers Sunday as 1. Stepping back one day keeps a Sunday in the week
                // that ends that day. Example: on a Sunday, cal moves to Saturday (7) and adds 2
                // minus 7, which is -5, to reach Monday; adding 6 then gives today. On a Wednesday
                // (4), it adds -2 to reach Monday.
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
                // 判断当前日期是星期几
                // 设置一个星期的第一天
                if (1 == dayWeek)
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                // Changing the first day of the week does not renumber DAY_OF_WEEK, so the offset
                // below is MONDAY (2) minus the current day number.
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                int day = cal.get(Calendar.DAY_OF_WEEK);
                // 获取当前日期是一个星期的第几天
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
                // 回到本周第一天
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.add(Calendar.DATE, 6);
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --本周：" + selectedStartDate + "---" + selectedEndDate);
                break;
            case 3:
                // Start is day 1 and end is the last day of the current month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.getTime();
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;

            case 4:
                // The month is shifted before day 1 is set. A shift from day 31 into a shorter
                // month clamps to that month's last day, and day 1 then overrides the clamp.
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 5:
                // Cases 5 to 9 repeat case 4 with shifts of two to six months back.
                cal.add(Calendar.MONTH, -2);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 6:
                cal.add(Calendar.MONTH, -3);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                break;
            case 7:
                cal.add(Calendar.MONTH, -4);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --9月：" + selectedStartDate + "---" + selectedEndDate);
                break;
            case 8:
                cal.add(Calendar.MONTH, -5);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --8月：" + selectedStartDate + "---" + selectedEndDate);
                break;
            case 9:
                cal.add(Calendar.MONTH, -6);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                selectedStartDate = dateFormater.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
                selectedEndDate = dateFormater.format(cal.getTime());
                Log.e("TAG", "getSearchDate: --7月：" + selectedStartDate + "---" + selectedEndDate);
                break;

            // Dates and label change only when a month is picked, so cancelling the picker leaves
            // the current filter as it was.
            case 10:
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // This cal is the local Calendar declared at the top of getSearchDate,
                        // captured by the callback.
                        cal.setTime(date);

                        selectedStartDate = dateFormater.format(cal.getTime());

                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));

                        selectedEndDate = dateFormater.format(cal.getTime());
                        // The header shows the custom option's own text rather than the picked
                        // month. When that text equals R.string.custom, a long press on the date
                        // control reopens this picker.
                        String item = firstPageSelectionDateAdapter.getItem(10);
                        selectedDateItemString = item;
                        updateProjectMemoForDate();

                    }
                });
                timePickerView.show();
                break;
            default:
                break;
        }


    }

    /**
     * Shows the chosen label, or the default date label when "all" is chosen, then reloads with
     * refresh.
     */
    private void updateProjectMemoForDate(){
        if (selectedDateItemString.equals(getString(R.string.all))) {
            mSelectModuleDateText.setText(R.string.date);
            mSelectModuleDateRlt.setSelected(false);
        } else {
            mSelectModuleDateText.setText(selectedDateItemString);
            mSelectModuleDateRlt.setSelected(true);

        }
        getModuleList(true, false);

    }

    /**
     * For a real id, the label comes from selectSubprojectInfo, so the caller must set that field
     * first, as the group click listener does.
     */
    private void updateProjectMemoForGroup(String subProjectId){
        if(subProjectId.equals("")||subProjectId.equals("-1")){
            this.mSelectProjectGroupText.setText(R.string.project_group);
            this.mSelectProjectGroupRlt.setSelected (false);
        }else{
            this.mSelectProjectGroupText.setText(selectSubprojectInfo.getName());
            this.mSelectProjectGroupRlt.setSelected (true);
        }
        getModuleList(true,false);
    }

    /**
     * For a real id, the label is taken from createPerson, which the creator click listener sets
     * before calling this.
     */
    private void updateProjectMemoForCreater(String createrId ){
        if(createrId.equals("")||createrId.equals("-1")){
            this.mSelectCreaterText.setText(R.string.creater);
            this.mSelectCreaterRlt.setSelected (false);
        }else{
            this.mSelectCreaterText.setText(createPerson.getRemarkName());
            this.mSelectCreaterRlt.setSelected (true);
        }
        getModuleList(true,false);
    }

    public void showDateDialog(View v) {
        // An empty choice is given the first option so that the adapter has a row to highlight.
        if(RUtils.isEmpty(selectedDateItemString))selectedDateItemString=firstPageSelectionDateAdapter.getItem(0);
        firstPageSelectionDateAdapter.setSelectReadString(selectedDateItemString);
        firstPageSelectionDialog.setDialogTitle(R.string.date)
                .setAdapter(firstPageSelectionDateAdapter)
                .setOnItemClick(onDateItemClickListener)
                .showPopupWindow(v);
    }

    /**
     * Rebuilds the group list from the current project. If no group is chosen, the "-1" entry
     * becomes the choice. Once that has happened, setProjectId cannot find that id among the
     * sub-projects, so it clears the choice and reloads.
     */
    public void showProjectGroupDialog(View v){
        getSubProjectInfos();
        firstPageSelectionProjectGroupAdapter.setSubProjectInfos(subProjectInfos);
        if(selectSubprojectInfo==null){
            selectSubprojectInfo=firstPageSelectionProjectGroupAdapter.getItem(0);
        }
        firstPageSelectionProjectGroupAdapter.setSelectSubProjectInfo(selectSubprojectInfo);
        firstPageSelectionDialog.setAdapter(firstPageSelectionProjectGroupAdapter)
                .setDialogTitle(R.string.project_group)
                .setOnItemClick(onSelectProjectGroupItemClickListener)
                .showPopupWindow(v);
    }

    /**
     * Shows whatever createrUserInfos holds at the moment: the "-1" entry plus the last presenter
     * result. This method does not request the list itself.
     */
    public void showCreaterDialog(View v){
        firstPageSelectionCreaterAdapter.setUserInfos(createrUserInfos);
        if (createPerson==null){
            createPerson=firstPageSelectionCreaterAdapter.getItem(0);
        }

        firstPageSelectionCreaterAdapter.setSelectUserInfo(createPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.creater)
                .setAdapter(firstPageSelectionCreaterAdapter)
                .setOnItemClick(onSelectCreaterItemClickListener)
                .showPopupWindow(v);
    }

    /**
     * With no selected project, the list holds only the "all" entry.
     */
    public void getSubProjectInfos(){
        subProjectInfos.clear();
        SubProjectInfo subProjectInfo=new SubProjectInfo();
        subProjectInfo.setName(getString(R.string.all));
        subProjectInfo.setId("-1");
        subProjectInfos.add(subProjectInfo);
        ArrayList<SubProjectInfo> infos=this.selectedProjectInfo==null?null:this.selectedProjectInfo.subProjectInfos;
        if(infos!=null)
            subProjectInfos.addAll(infos);
    }

    /**
     * Also skips the dialog when the footer's state is 2. That check runs even when no host
     * fragment is set.
     */
    public void showProgressDialog(){
        // 下拉刷新或上拉加载中时不显示进度框
        if(projectHomePageFragment!=null&&this.projectHomePageFragment.mSwipeRefreshLayout.getHeaderView().getState ()==2){

        }else if(abPullToRefreshView.getFooterView().getState()==2){

        }else{
            super.showProgressDialog();
        }
    }

    public void onFile() {
    }

    @Override
    public void onClick(View v) {
        // Routes header clicks by view id; the add control calls add with no view.
        switch (v.getId()){
            case R.id.module_head_llt:
                add(null);
                break;
            case R.id.selected_project_creater_rlt:
                showCreaterDialog(v);
                break;
            case R.id.selected_project_group_rlt:
                showProjectGroupDialog(v);
                break;
            case R.id.selected_project_date_rlt:
                showDateDialog(v);
                break;
        }
    }
    @Override
    public void onFooterLoad(MyPullToRefreshView abPullToRefreshView) {
        // Loads the next page with the delay flag set and without the refresh flag.
        getModuleList(false,true);
    }
    @Override
    public void onHeaderRefresh(MyPullToRefreshView abPullToRefreshView) {

    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> getProjectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }


    /**
     * Records the module and action type (1 or 3) even for modules that exist only in the local
     * cache, but sends the request only for submitted ones. onCreatePostSuccess later files the
     * result by that type.
     */
    @Override
    public void onListLikeListener(BaseInfo baseInfo, int type) {
        postClickType = type;
        baseProjectModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit())
            projectPostPresenter.createLike(baseProjectModuleInfo,postClickType);

    }

    /**
     * Type 1 deletes the post stored as thumbId, and any other type deletes the one stored as
     * thumbDownId. onDeletePostSuccess then removes the matching entry locally.
     */
    @Override
    public void onListCancelLikeListener(BaseInfo baseInfo, int type) {
        postClickType = type;
        baseProjectModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit()){
            if(postClickType == 1){
                projectPostPresenter.deletePost(baseProjectModuleInfo.getProjectId(),baseProjectModuleInfo.getThumbId());
            }else{
                projectPostPresenter.deletePost(baseProjectModuleInfo.getProjectId(),baseProjectModuleInfo.getThumbDownId());
            }
        }

    }

    /**
     * For submitted modules, stores replyId and opens the input dialog with a comment prompt, or a
     * reply prompt naming the target. The text comes back through sendMsgLisenter.
     */
    @Override
    public void onListPostListener(BaseInfo baseInfo, String replyId, String name) {
        postClickType = 2;
        baseProjectModuleInfo = (BaseProjectModuleInfo) baseInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit()){
            this.replyId = replyId;
            if(this.replyId.equals("-1")){
                showInputPostView(getString(R.string.edit_post));
            }else{
                showInputPostView(getString(R.string.edit_reply)+name+"：");
            }
        }

    }

    /**
     * Keeps the post so that onDeletePostSuccess can remove that same object from postInfos.
     */
    @Override
    public void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo projectPostInfo) {
        postClickType = 2;
        baseProjectModuleInfo = (BaseProjectModuleInfo) baseInfo;
        deletePostInfo = projectPostInfo;
        if(!baseProjectModuleInfo.isLocalCacheUnSubmit()){
            projectPostPresenter.deletePost(projectPostInfo.getProjectId(),projectPostInfo.getId());
        }
    }

    /**
     * Marks a module as read for the current user, or its linked source when isLink is true. The
     * local row is updated first, then a body of the form {"Rows":[{UserId, SourceId, SourceType,
     * State 1, ProjectId}]} is sent. If building the JSON throws, the stack trace is printed and
     * the body is still sent as far as it was built.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo baseProjectModuleInfo, boolean isLink) {
        changeLocalReadState(baseProjectModuleInfo);
        JSONObject jsonObject = new JSONObject();
        JSONObject entities = new JSONObject();
        JSONArray Rows = new JSONArray();
        String sourceId;
        int sourceType;
        if(isLink){
            sourceId = baseProjectModuleInfo.getLinkId();
            sourceType = baseProjectModuleInfo.getLinkType();
        }else{
            sourceId = baseProjectModuleInfo.getId();
            sourceType = baseProjectModuleInfo.getSourceType();
        }

        try {
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SourceId", sourceId);
            jsonObject.put("SourceType", sourceType);
            jsonObject.put("State", 1);
            jsonObject.put("ProjectId", baseProjectModuleInfo.getProjectId());
            Rows.put(jsonObject);
            entities.put("Rows", Rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectModuleStatePresenter.createDataState(sourceType,sourceId,entities);
    }

    @Override
    public void sendMsgLisenter(String content) {
        // Posts to the module and replyId recorded by the last onListPostListener call.
        projectPostPresenter.createPost(baseProjectModuleInfo,replyId,content);
    }

    /**
     * A like stores the new post's id as thumbId and a dislike stores it as thumbDownId, so a
     * later cancel can find it; any other type adds it as a comment. The input dialog is closed if
     * it is open before the list refreshes.
     */
    @Override
    public void onCreatePostSuccess(ProjectPostInfo projectPostInfo) {
        if(postClickType == 1){
            baseProjectModuleInfo.setThumbId(projectPostInfo.getId());
            baseProjectModuleInfo.thumbInfos.add(projectPostInfo);
        }else if(postClickType == 3){
            baseProjectModuleInfo.setThumbDownId(projectPostInfo.getId());
            baseProjectModuleInfo.thumbDownInfos.add(projectPostInfo);
        }else{
            baseProjectModuleInfo.postInfos.add(projectPostInfo);
        }
        if(bottomExpressionDialog!=null && bottomExpressionDialog.isShowing()){
            bottomExpressionDialog.dismiss();
        }
        refreshAdapter();
    }

    /**
     * Each loop stops right after its removal, because continuing a for-each over the list after
     * removing from it would throw ConcurrentModificationException. The stored id is cleared
     * afterwards.
     */
    @Override
    public void onDeletePostSuccess() {
        if(postClickType == 1){
            for (ProjectPostInfo projectPostInfo:baseProjectModuleInfo.thumbInfos) {
                if(projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbId())){
                    baseProjectModuleInfo.thumbInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbId("");
        }else if(postClickType == 3){
            for (ProjectPostInfo projectPostInfo:baseProjectModuleInfo.thumbDownInfos) {
                if(projectPostInfo.getId().equals(baseProjectModuleInfo.getThumbDownId())){
                    baseProjectModuleInfo.thumbDownInfos.remove(projectPostInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbDownId("");
        }else{
            // Removes the post recorded by onListDeletePostListener, matched by its equals method.
            baseProjectModuleInfo.postInfos.remove(deletePostInfo);
        }
        refreshAdapter();
    }

    public void hideInputPostView(){

    }
    /**
     * Builds a new dialog on every call and shows it first. The input field opens 201 ms later on
     * the application's global handler, and the Runnable reads the field, so it uses the newest
     * dialog.
     */
    public void showInputPostView(final String content){
        bottomExpressionDialog = new BottomExpressionDialog(getActivity(), R.style.BottomExpressionDilaog)
                .setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);

        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExpressionDialog.showInputPostView(content);
            }
        },201);
    }

    public void setLoadMoreEnable(boolean res){
        abPullToRefreshView.setLoadMoreEnable(res);
    }

    /**
     * Rebuilds the creator list with the "-1" entry first; a null result leaves only that entry.
     */
    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {
        createrUserInfos.clear();
        UserInfo userInfo=new UserInfo();
        userInfo.setRemarkName(getString(R.string.all));
        userInfo.setId("-1");
        createrUserInfos.add(userInfo);
        if(userInfos!=null)
            createrUserInfos.addAll(userInfos);
    }

}
