/*
 * Shows a month calendar whose days carry event dots, with a schedule list fragment for the
 * selected day, filtered by a chosen member. Month pages live in a ViewPager that reuses three
 * CalendarViews by page index modulo 3. Day taps, page changes, member changes and a successful
 * return from EditScheduleActivity all end in setupData(), which shows or hides the today button
 * and then asks the presenter for dots over the visible grid and the fragment for that day's
 * schedules. The presenter answers through onGetProjectDotListSuccess, which marks the returned
 * days on the current page. The selected day, shown and target DateBeans, chosen member and jump
 * flag are shared between these paths.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectionCreaterAdapter;
import com.cytenor.anterroom.firstpage.widget.FirstPageSelectionDialog;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.calendar.adapter.TopViewPagerAdapter;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;
import com.cytenor.anterroom.project.calendar.view.CalendarView;
import com.cytenor.anterroom.project.calendar.view.ContainerLayout;
import com.cytenor.anterroom.project.fragment.ProjectScheduleFragment;
import com.cytenor.anterroom.project.presenter.ProjectClalendarPresenter;
import com.cytenor.anterroom.project.view.ProjectClalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class  
    ProjectCalendarActivity extends MyBaseActivity implements View.OnClickListener, ProjectClalendarView {

    /**
     * Selected day as formatted by OtherUtils.formatDate; used as both ends of the fragment's
     * schedule range, as the date part of PlanDate and to preset the month picker.
     */
    private String txTodayString = "";
    private ContainerLayout container;
    private ViewPager vpCalender;
    private TextView txToday;
    private TopViewPagerAdapter adapter;
    /**
     * Holds exactly three views; page p uses calenderViews.get(p % 3), e.g. 6000 gives 0, 6001
     * gives 1, 5999 gives 2.
     */
    private List<View> calenderViews = new ArrayList<>();
    /**
     * A large start leaves room to swipe back to earlier months; 6000 is divisible by 3, so the
     * current month opens on view 0, the view that sets the container's row count in initCalendar.
     */
    private int INIT_PAGER_INDEX = 6000;
    private Handler handler = new Handler();

    private ImageView edit_memo_info_image;
    public ImageView iv_next_month, iv_last_month, calendar_today;
    public TextView selected_project_member_text;
    public RelativeLayout selected_project_schedule_member;

    /**
     * Choices for the member dialog: the current user first, labelled "me", then one entry per
     * friend.
     */
    public ArrayList<UserInfo> memberUserInfos;

    public FirstPageSelectionDialog firstPageSelectionDialog;
    public FirstPageSelectionCreaterAdapter firstPageSelectionMemberAdapter;
    public UserInfo memberPerson;

    private MinePopWindow add_PopWindow;
    private AdapterView.OnItemClickListener add_itemClickListener;
    private ArrayList<MinePopMenu> minePopMenus;

    private int local_app_desc[];
    private int local_app_imgRes[];

    private int local_app_desc_company[] = {R.string.today,R.string.change_project};
    private int local_app_imgRes_company[] = {R.drawable.project_calendar,R.mipmap.project_icon};

    private int local_app_desc_owner[] = {R.string.today,R.string.change_project};
    private int local_app_imgRes_owner[] = {R.drawable.project_calendar,R.mipmap.project_icon};

    ProjectClalendarPresenter projectClalendarPresenter;

    private ProjectInfo selectedProjectInfo;
    /**
     * Day last shown or clicked; setupData hides the today button when it is null or is today.
     */
    private DateBean ShowDateBean;
    /**
     * When set through setTargetDateBean before a page change, onPageSelected selects this date
     * instead of today or the month's first day, then clears it.
     */
    private DateBean TargetDateBean;
    /**
     * Set before jumps made in code (today button, month picker) so the next onPageSelected calls
     * notifyDataSetChanged once and resets it.
     */
    private boolean adapterJump = false;
    public ProjectScheduleFragment projectMemoFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_scrollview);

        Log.d("ContainerLayout","开始初始化");
        // Order matters: setupData reads calenderViews, vpCalender, the fragment, the presenter
        // and memberPerson, so every earlier step must run first; setupClick needs txToday from
        // initCalendar.
        initCalendar();
        setupView();
        setupPresenter();
        setupData();
        setupClick();
    }

    public DateBean getTargetDateBean() {
        return TargetDateBean;
    }

    public void setTargetDateBean(DateBean targetDateBean) {
        TargetDateBean = targetDateBean;
    }

    //初始化
    private void setupView()
    {
        edit_memo_info_image  = (ImageView)findViewById(R.id.edit_memo_info_image);
        selected_project_member_text = (TextView)findViewById(R.id.selected_project_member_text);
        selected_project_schedule_member = (RelativeLayout)findViewById(R.id.selected_project_schedule_member);
        iv_last_month = (ImageView)findViewById(R.id.last_month);
        iv_next_month = (ImageView)findViewById(R.id.next_month);
        calendar_today =(ImageView)findViewById(R.id.calendar_today);

        memberUserInfos = new ArrayList<>();
        firstPageSelectionDialog = new FirstPageSelectionDialog(this, R.style.FirstPagePopDilaog);
        firstPageSelectionMemberAdapter = new FirstPageSelectionCreaterAdapter(this);

        // The current user is a plain UserInfo carrying their own id, and memberPerson starts as
        // this entry, so schedules are first shown for the current user.
        UserInfo userInfo = new UserInfo();
        userInfo.setRemarkName(getString(R.string.me));
        userInfo.setId(GlobalData.getInstace().user.getId());
        memberUserInfos.add(userInfo);
        memberPerson = userInfo;
        for(FriendInfo friendInfo:GlobalData.getInstace().friendInfos){
            UserInfo userInfo1 = new UserInfo();
            userInfo1.setRemarkName(friendInfo.getRemarkName());
            // Friend entries take the contact id as their id, and that id is what setupData sends
            // as the member filter.
            userInfo1.setId(friendInfo.getContactId());
            memberUserInfos.add(userInfo1);
        }

        minePopMenus = new ArrayList<>();
        local_app_desc = local_app_desc_company;
        local_app_imgRes = local_app_imgRes_company;

        for (int i = 0; i < local_app_desc.length; i++){
            MinePopMenu minePopMenu = new MinePopMenu();
            minePopMenu.setIcon_resid(local_app_imgRes[i]);
            minePopMenu.setText_resid(local_app_desc[i]);
            minePopMenus.add(minePopMenu);
        }

        projectMemoFragment = new ProjectScheduleFragment();
        Bundle bundle = new Bundle();
        // "-1" is the same project id setupData sends when no project is selected.
        bundle.putString("ProjectId","-1");
        projectMemoFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,projectMemoFragment).commit();
    }

    /**
     * Returns the projects from GlobalData whose attention flag is 1, in GlobalData's order; empty
     * when none match.
     */
    public List<ProjectInfo> getAttentionProject(){
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
            if(projectInfo.getAttention() == 1){
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    private void setupPresenter()
    {
        projectClalendarPresenter = new ProjectClalendarPresenter(this);
    }

    private void setupData()
    {
        // The today button appears only when a day other than today is shown.
        if(ShowDateBean!=null) {
            if(ShowDateBean.isCurrentDay()) {
                calendar_today.setVisibility(View.GONE);
            }else {
                calendar_today.setVisibility(View.VISIBLE);
            }
        }else
        {
            calendar_today.setVisibility(View.GONE);
        }

        setupData(true);

    }

    private void setupData(boolean all)
    {
        // "-1" is sent when selectedProjectInfo is null.
        String projectId="-1";

        if(selectedProjectInfo!=null) {
            projectId = selectedProjectInfo.getId();
        }

        if(all) {
            // The date range runs from the first to the last cell of the current page's grid, so
            // it can include cells outside the month, such as those whose month type isn't 0.
            CalendarView calendarView = (CalendarView) calenderViews.get(vpCalender.getCurrentItem() % 3);
            DateBean[] datelist = calendarView.getCalendarAdapter().getDateBeans();
            projectClalendarPresenter.getProjectDotList(projectId, Utils.secondToDate(datelist[0].getDate().getTime()), Utils.secondToDate(datelist[datelist.length-1].getDate().getTime()), memberPerson.getId());


            // Start and end are both the selected day, so the fragment lists a single day.
            projectMemoFragment.refreshCalendarSchedule(projectId, txTodayString, txTodayString, memberPerson.getId());
        }
    }
    private void setupClick() {
        edit_memo_info_image.setOnClickListener(this);
        selected_project_schedule_member.setOnClickListener(this);
        iv_last_month.setOnClickListener(this);
        iv_next_month.setOnClickListener(this);
        calendar_today.setOnClickListener(this);
        txToday.setOnClickListener(this);

        add_itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ProjectCalendarActivity.this, ProjectScheduleActivity.class);
                startActivity(intent);
            }
        };

        // Compares members by contact id for FriendInfo entries and by plain id otherwise;
        // choosing the member already shown only closes the dialog, skipping the reload.
        onSelectMemberItemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                UserInfo newMember = firstPageSelectionMemberAdapter.getItem(position);

                String oldMemberId = "";
                if(memberPerson != null)
                {
                    if(memberPerson instanceof FriendInfo){
                        oldMemberId = ((FriendInfo)memberPerson).getContactId();
                    }else{
                        oldMemberId = memberPerson.getId();
                    }
                }

                String newMemberId = "";
                if(newMember instanceof FriendInfo){
                    newMemberId = ((FriendInfo)newMember).getContactId();
                }else{
                    newMemberId = newMember.getId();
                }
                if(newMemberId.equals(oldMemberId))
                {
                    firstPageSelectionDialog.dismiss();

                    return;
                }

                memberPerson = newMember;
                // Updates the member label before setupData reloads dots and schedules for the new
                // member.
                updateProjectScheduleForMember(memberPerson.getId());

                firstPageSelectionDialog.dismiss();

                setupData(); 
            }
        };
    }

    private void updateProjectScheduleForMember(String userId)
    {
        // An empty id or the current user's id shows "me" with the selector unselected; any other
        // id shows that member's remark name and the selected state.
        if(userId.equals("") || userId.equals(GlobalData.getInstace().user.getId()))
        {
            selected_project_member_text.setText(R.string.me);
            selected_project_schedule_member.setSelected(false);
        }
        else
        {
            selected_project_member_text.setText(memberPerson.getRemarkName());
            selected_project_schedule_member.setSelected(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initCalendar() {
        container = (ContainerLayout) findViewById(R.id.container);
        txToday = (TextView) findViewById(R.id.tx_today);
        vpCalender = (ViewPager) findViewById(R.id.vp_calender);

        Calendar calendar = Calendar.getInstance();

        txTodayString = OtherUtils.formatDate(calendar.getTime());
        txToday.setText(OtherUtils.formatMonth(calendar.getTime()));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // All three views start on the same year and month; the adapter places them. Only view 0
        // sets the row count, as the row of its first day's cell, e.g. cell 10 gives row 1.
        for (int i = 0; i < 3; i++) {
            CalendarView calendarView = new CalendarView(this, i, year, month);
            calendarView.setOnCalendarClickListener(new OnMyCalendarClickerListener());
            if (i == 0) {
                container.setRowNum(calendarView.getFirstDataPosition() / 7);
            }
            calenderViews.add(calendarView);
        }
        adapter = new TopViewPagerAdapter(this, calenderViews, INIT_PAGER_INDEX,calendar);
        vpCalender.setAdapter(adapter);
        vpCalender.setCurrentItem(INIT_PAGER_INDEX);
        // Registered after setCurrentItem, so setting the first page doesn't run onPageSelected;
        // the first load comes from setupData in onCreate.
        vpCalender.addOnPageChangeListener(new OnMyViewPageChangeListener());
    }


    private void initEventDays(CalendarView calendarView,List<String> list) {
        calendarView.setEventDays(list);
    }


    class OnMyCalendarClickerListener implements CalendarView.OnCalendarClickListener {
        @Override
        public void onCalendarClick(int position, DateBean dateBean) {
            // A tapped day becomes the selected day and month label, then setupData reloads for
            // it.
            txTodayString = OtherUtils.formatDate(dateBean.getDate());
            txToday.setText(OtherUtils.formatMonth(dateBean.getDate()));
            ShowDateBean = dateBean;
            setupData();
        }
    }

    class OnMyViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Picks the cell to select on the new page. With no target it is today's cell if it
            // lies in this month (month type 0), otherwise the first month-type-0 cell, e.g. index
            // 3 when cells 0-2 belong to the previous month. With a target it is the cell matching
            // the target's year, month and day.
            CalendarView calendarView = (CalendarView) calenderViews.get(position % 3);
            int firstDayPosition = -1;
            for (int i = 0; i < calendarView.getCalendarAdapter().getDateBeans().length; i++) {
                DateBean TodayBean = calendarView.getCalendarAdapter().getDateBeans()[i];
                if(getTargetDateBean() == null && TodayBean.isCurrentDay() && TodayBean.getMonthType() == 0){
                    firstDayPosition = i;
                    break;
                }else if(getTargetDateBean() != null){
                    Calendar calCurrent = Calendar.getInstance();
                    calCurrent.setTime(TodayBean.getDate());
                    int year = calCurrent.get(Calendar.YEAR);
                    int dayTodeay = calCurrent.get(Calendar.DATE);
                    int monthToday = calCurrent.get(Calendar.MONTH);

                    calCurrent.setTime(getTargetDateBean().getDate());
                    int datyTarget = calCurrent.get(Calendar.DATE);
                    int monthTarget = calCurrent.get(Calendar.MONTH);
                    int yearTarget = calCurrent.get(Calendar.YEAR);
                    if(year == yearTarget && dayTodeay ==datyTarget && monthToday == monthTarget){
                        firstDayPosition = i;
                        break;
                    }
                }else if(TodayBean.getMonthType() == 0 && firstDayPosition == -1){
                    firstDayPosition = i;
                }
            }
            // Cleared so a target only affects one page change.
            setTargetDateBean(null);
            // Row of the chosen cell, e.g. cell 17 gives row 2; if no cell matched, -1 / 7 is 0 in
            // Java integer division.
            container.setRowNum(firstDayPosition / 7);
            calendarView.initFirstDayPosition(firstDayPosition);

            // ShowDateBean and the labels are read back from the view after initFirstDayPosition
            // has set its selection.
            ShowDateBean = calendarView.getCalendarAdapter().getDateBeans()[calendarView.getFirstDataPosition()];
            txTodayString = calendarView.getCurrentDay();
            txToday.setText(calendarView.getCurrentMonth());
            showProgressDialog();

            if (adapterJump) {
                adapter.notifyDataSetChanged();
                adapterJump = false;
            }

            setupData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager's idle state: once a swipe settles, a scrolled header is collapsed.
            if (state == 0) {
                if (container.isHeadScrooled()) {
                    container.headCollapse();
                }
            }
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    public void add(View view)
    {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.edit_memo_info_image:
                addSchedule(v);
                break;
            case R.id.selected_project_schedule_member:
                showMemberDialog(v);
                break;
            case R.id.last_month:
                // Each page is one month, so the arrows step one page back or forward.
                vpCalender.setCurrentItem(vpCalender.getCurrentItem()-1);
                break;
            case R.id.next_month:
                vpCalender.setCurrentItem(vpCalender.getCurrentItem()+1);
                break;
            case R.id.tx_today:
                selectTimePicker();
                break;
            case R.id.calendar_today:
                // Returns to the current month's page; adapterJump makes onPageSelected refresh
                // the adapter for this jump.
                adapterJump = true;
                vpCalender.setCurrentItem(INIT_PAGER_INDEX);
                break;
            default:
                break;
        }
    }

    public  void addSchedule(View view){
        Intent intent = new Intent(this,EditScheduleActivity.class);
        intent.putExtra("projectshowtype", 1);
        // PlanDate is the selected day plus the current time as " HH:mm"; request code 10110 is
        // the one onActivityResult reloads for.
        intent.putExtra("PlanDate",txTodayString+ Utils.getCurrentTimeForSchdeule(" HH:mm"));
        startActivityForResult(intent,10110);
    }

    public void showMemberDialog(View v)
    {
        firstPageSelectionMemberAdapter.setUserInfos(memberUserInfos);
        if(memberPerson == null)
        {
            // Falls back to the list's first entry, the current user, when no member is chosen.
            memberPerson = firstPageSelectionMemberAdapter.getItem(0);
        }
        firstPageSelectionMemberAdapter.setSelectUserInfo(memberPerson);
        firstPageSelectionDialog.setDialogTitle(R.string.member).setAdapter(firstPageSelectionMemberAdapter).setOnItemClick(onSelectMemberItemClickListener).showPopupWindow(v);
    }
    AdapterView.OnItemClickListener onSelectMemberItemClickListener;

    private void selectTimePicker() {

        hideMsgIputKeyboard();
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        // Years from 1970 to 1000 years past the current year can be picked.
        pvTime.setRange(1970, Calendar.getInstance().get(Calendar.YEAR)+1000);
        Date selectDate = Utils.getDateFromStringYMD(txTodayString);
        pvTime.setTime(selectDate);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date)
                {

                    Calendar calDate1=Calendar.getInstance();
                    Calendar calDate2=Calendar.getInstance();
                    calDate1.setTime(date);

                    int currentWeek= calDate2.get(Calendar.MONTH);
                    int len= currentWeek-calDate1.get(Calendar.MONTH);
                    // months between now and the picked date; page INIT_PAGER_INDEX is the current month
                    len += (calDate2.get(Calendar.YEAR)-calDate1.get(Calendar.YEAR))*12;
                    // For example, now in month 2 of year Y and picked month 9 of year Y-1: len =
                    // 2 - 9 + 12 = 5, so the pager moves to page 5995, five months back.
                    adapterJump = true;
                    vpCalender.setCurrentItem(INIT_PAGER_INDEX-len);
                }
        });
        pvTime.show();
    }

    @Override
    public void onGetProjectDotListSuccess(String DotList)
    {
        // The dots go on whichever page is current when the reply arrives.
        CalendarView calendarView = (CalendarView) calenderViews.get(vpCalender.getCurrentItem() % 3);

        Gson gson = new Gson();
        // The reply is a JSON array of objects; each object's "Date" string goes through
        // Utils.secondToDate and the results become the marked days.
        List<Map> list = gson.fromJson(DotList, new TypeToken<List<Map>>(){}.getType());
        List<String> datelist = new ArrayList<>();
        for(Map map:list)
        {
            datelist.add(Utils.secondToDate((String) map.get("Date")));
        }
        initEventDays(calendarView,datelist);
    }

    @Override
    public void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> projectMemoInfos)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-schedule request (10110) reloads dots and
        // schedules.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 10110:
                    setupData();
                    break;
                default:
                    break;
            }
        }
    }
}
