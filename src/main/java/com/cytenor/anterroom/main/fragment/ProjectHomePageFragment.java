/*
 * Shows one selected project as a header and a tab pager of child fragments for memo, supervision,
 * an optional schedule tab and data management. The project is found by id in GlobalData, and
 * setupFragment, setupData, setupBg and setupMemberData redraw the screen from it. Five role slots
 * are stored as JSON in the project's Params string behind an "@@" prefix. Picking a member
 * returns through onActivityResult, goes to ModifyProjectPresenter, and is applied in
 * onModifyProjectSuccess according to modifyRequestCode. Listeners on GlobalHelper, registered in
 * onResume and removed in onDestroy, react to project deletion or change: they switch project
 * inside MainActivity and finish any other host activity.
 */
package com.cytenor.anterroom.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectRepairParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.Listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.ClientProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.contacts.activity.NoRegisterMemberActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SelectProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectMemberPresenter;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.adapter.ProjectImageBgViewPagerAdapter;
import com.cytenor.anterroom.main.adapter.ProjectSimpleFragmentPagerAdapter;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.fragment.ProjectFileFragment;
import com.cytenor.anterroom.project.fragment.ProjectMemoFragment;
import com.cytenor.anterroom.project.fragment.ProjectScheduleFragment;
import com.cytenor.anterroom.project.fragment.ProjectSupervisionFragment;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectHomePageFragment extends MyBaseFragment implements BaseGroupInfoView,
        MyPullToRefreshView.OnHeaderRefreshListener, MyPullToRefreshView.OnFooterLoadListener,
        View.OnClickListener, ModifyProjectView, ProjectImageBgViewPagerAdapter.ImageBgClickListener,
        OnGroupInfoChangeListener, OnDeleteGlobalGroupListener, OnDeleteProjectListener, OnProjctChangeListener, View.OnLongClickListener, MainView, ReadReminderView, ViewPager.OnPageChangeListener, FirstPageView {
    /**
     * Request code for the map screen opened by showMap. onActivityResult has no case for it, so
     * an OK result only overwrites modifyRequestCode.
     */
    private static final int LOCATION_ADDRESS = 100;
    /**
     * Request code handed to GalleryFinal when picking a background image. The result callback
     * below does not look at it.
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Role codes 1 to 5 also serve as request codes for SelectProjectMemberActivity and as values
     * of modifyRequestCode. Each one selects a ProjectRepairParams field: OWNER is ProjectManager,
     * DESIGNER is Designer, PROEJCT_MANAGER is Constructor, SUPERVISION is Supervisor and CAPTION
     * is InvestmentSupervision. They must stay distinct from IMAGEBG, PROJECT_PICKER and the
     * literal 11 used for project transfer.
     */
    public static final int OWNER = 1;
    public static final int DESIGNER = 2;
    public static final int PROEJCT_MANAGER = 3;
    public static final int SUPERVISION = 4;
    public static final int CAPTION = 5;

    /**
     * Set as modifyRequestCode before a background upload, so onModifyProjectSuccess rebuilds the
     * image pager rather than the role slots.
     */
    public static final int IMAGEBG = 6;
    /**
     * Request code whose OK result carries a "ProjectId" extra; onActivityResult switches this
     * screen to that project.
     */
    public static final int PROJECT_PICKER = 10;
    /**
     * Matches the literal extra key "select_admin" that onActivityResult reads for request code
     * 11.
     */
    public static final String selectAdmin = "select_admin";


    /**
     * Starting tab position taken from the arguments. It is applied only when the pager adapter is
     * first attached in setupFragment.
     */
    private int index;
    /**
     * Latest app-bar state written by the offset listener. It starts at 0, which equals
     * APPBAR_STATE_EXPENDED, so before the first offset callback the bar counts as expanded.
     * onPageSelected enables pull-to-refresh only in that state.
     */
    public int APPBAR_STATE = 0;
    public int APPBAR_STATE_EXPENDED = 0;
    public int APPBAR_STATE_CLOSE = 3;
    public int APPBAR_STATE_EXPENDING = 2;
    /**
     * Holds the "@@"-prefixed Params JSON sent by the last role change. On success it is written
     * into selectedProjectInfo, so the local copy matches what was sent without reloading the
     * project.
     */
    private String modifyValue;
    /**
     * Null means the empty-project layout is shown. setupFragment uses this field to choose
     * between the two layouts, and most header handlers read it directly.
     */
    public ProjectInfo selectedProjectInfo;
    /**
     * Kept alongside selectedProjectInfo. It feeds child fragment arguments, reminder queries and
     * intent extras, and is set to "" when no followed project remains.
     */
    private String projectId;

    /**
     * Created in setupView. setupFragment attaches it only while a project is shown and detaches
     * it for the empty layout, because its body calls into the child fragments.
     */
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    private RemoveProjectMemberPresenter removeProjectMemberPresenter;

    private ModifyProjectPresenter modifyProjectPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    private FirstPagePresenter firstPagePresenter;
    private ReadReminderPresenter readReminderPresenter;

    private ProjectImageBgViewPagerAdapter projectImageBgViewPagerAdapter;
    private ImageView designer_head;
    private ImageView supervision_head;
    private ImageView caption_head;
    private ImageView project_manager_head;
    private ImageView owner_head;
    /**
     * Role name texts also act as state. onClick and onLongClick compare them with the unSetting
     * string to decide whether a role is assigned, so setupMemberData must run before those
     * handlers mean anything.
     */
    private TextView owner_name;
    private TextView designer_name;
    private TextView project_manager_name;
    private TextView caption_name;
    private TextView supervision_name;
    private TextView supervision_type;

    public ViewPager fragmentViewPager;
    private TabLayout tabLayout;
    public AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    public MyPullToRefreshView mSwipeRefreshLayout;
    /**
     * Tells onModifyProjectSuccess which operation the response belongs to. Every OK activity
     * result overwrites it with its request code, and the gallery callback sets it to IMAGEBG.
     */
    private int modifyRequestCode;
    /**
     * Child fragments are created once in setupFragment and reused across project switches through
     * setProjectId. They stay null until a project has been shown.
     */
    public ProjectMemoFragment projectMemoFragment;
    private LinearLayout top_area;
    public ProjectSupervisionFragment projectSupervisionFragment;
    private ProjectSimpleFragmentPagerAdapter projectSimpleFragmentPagerAdapter;
    public ProjectScheduleFragment projectScheduleFragment;
    private ProjectFileFragment projectFileFragment;
    private ImageView mMoreCompanyImage;
    private ViewPager imageBgViewPager;
    private RelativeLayout rlt_project_more;
    private View rlt_project_location;
    private RelativeLayout rlt_project_library;
    private TextView tv_project_library;
    private RelativeLayout rlt_project_owner;
    private RelativeLayout rlt_project_designer;
    private RelativeLayout rlt_project_manager;
    private RelativeLayout rlt_project_caption;
    private RelativeLayout rlt_project_supervision;
    private TextView tv_project_location;
    private LinearLayout llt_empty_project;

    private TextView tv_warn_tip;
    /**
     * Reminder source type chosen by setRead from the current tab: tab 0 gives 1, tab 1 gives 2
     * and tab 2 gives 10. Any other tab keeps the previous value.
     */
    private int soucre_type;

    private TextView owner_member_type;
    private TextView designer_member_type;
    private TextView project_manager_member_type;
    private TextView caption_member_type;

    /**
     * The builder is reused for every gallery open; createFunctionConfig applies the same options
     * each time before building.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    PauseOnScrollListener pauseOnScrollListener = null;

    /**
     * For each picked photo, the upload normally uses a JPG copy in the app photo folder. The
     * original path is uploaded instead when RUtils.CreateFileToSDCard does not return 1.
     * modifyRequestCode is set to IMAGEBG before every upload, so the success callback redraws the
     * background. The picker allows one photo, so the list normally holds a single item.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    String path = photoInfo.getPhotoPath();
                    // copy the picked photo into the app's photo folder as JPG before uploading
                    if (RUtils.CreateFileToSDCard("anterroom/photo/") == 1) {
                        // The target is PHOTO_ROOT followed by the name and the extension that
                        // RUtils extracts from the source path. path is then reassigned, so the
                        // upload below sends the copy.
                        String newPath = MyBaseActivity.PHOTO_ROOT + RUtils.getFileName(path) + "." + RUtils.getFileExt(path);
                        RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(newPath), false);
                        path = newPath;
                    }
                    modifyRequestCode = IMAGEBG;
                    modifyProjectPresenter.uploadProjectBackgroundImage(selectedProjectInfo, path);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Failure from the picker only shows the library's error text as a short toast.
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout. setupView looks views up through getView(), so it has to run
        // after this method has returned the view.
        View v = inflater.inflate(R.layout.fragment_project_home_page, container, false);


        return v;
    }

    @Override
    public void onResume() {
        // Saves the current project id under "ProjectId". OnProjectChangeListener reads this key
        // back when it restores a project after the empty layout.
        if (selectedProjectInfo != null) {
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
        }
        // Registers for the four global project events on every resume. onDestroy removes the same
        // four.
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        GlobalHelper.getInstance().registerDeleteGlobalGroupListener(this);
        GlobalHelper.getInstance().registerProjctChangeListener(this);

        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).mCurrentIndex == 0) {

            }
        }
        super.onResume();
    }

    /**
     * Maps the visible tab to a reminder source type and marks those reminders read. It does
     * nothing while no project is selected.
     */
    private void setRead() {
        if (selectedProjectInfo != null) {
            int currentItem = fragmentViewPager.getCurrentItem();
            if (currentItem == 0) {
                soucre_type = 1;
            } else if (currentItem == 1) {
                soucre_type = 2;
            } else if (currentItem == 2) {
                soucre_type = 10;
            }
            setReminder(soucre_type);
        }

    }

    private void setReminder(int soucre_type) {
        // Builds a condition string for the presenter. For example, projectId "p1" and type 2 give
        // "ProjectId= 'p1' and SourceType = 2". The trailing 1 is passed through unchanged.
        readReminderPresenter.setReadingRemindersByConditions("ProjectId= '" + projectId + "' and SourceType = " + soucre_type, 1);
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations made in onResume, so a destroyed fragment no longer receives
        // project events.
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        GlobalHelper.getInstance().unregisterDeleteGlobalGroupListener(this);
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);

        super.onDestroy();
    }

    @Override
    protected void setupPresenter() {
        // Each presenter reports back to this fragment through the view interfaces it implements.
        // These presenters must exist before setupView runs, because setupView calls
        // firstPagePresenter.
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        removeProjectMemberPresenter = new RemoveProjectMemberPresenter(this);
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
        firstPagePresenter = new FirstPagePresenter(this);
        readReminderPresenter = new ReadReminderPresenter(this);
    }

    /**
     * tabTitles and fragments are parallel arrays of equal length: position i of the pager gets
     * title i and fragment i.
     */
    private String[] tabTitles = null;
    private Fragment[] fragments = null;

    @Override
    protected void setupView() {

        // Reads the starting tab and the project id from the arguments. Without arguments,
        // projectId stays null and selectedProjectInfo keeps whatever setupProjectInfo stored.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            projectId = getArguments().getString("ProjectId");
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        }

        // When ContainsAll_KHDJ is true there are four tabs, with schedule at 2 and files at 3;
        // otherwise there are three, with files at 2. onHeaderRefresh, onPageSelected and setRead
        // all switch on these index layouts.
        if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
            tabTitles = new String[]{getString(R.string.memo), getString(R.string.supervision), getString(R.string.schedule_title), getString(R.string.data_manage)};
        } else {
            tabTitles = new String[]{getString(R.string.memo), getString(R.string.supervision), getString(R.string.data_manage)};
        }
        mSwipeRefreshLayout = (MyPullToRefreshView) getView().findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setOnHeaderRefreshListener(this);
        mSwipeRefreshLayout.setOnFooterLoadListener(this);
        mSwipeRefreshLayout.setLoadMoreEnable(false);
        fragmentViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // A limit of 3 keeps up to three pages on each side alive. With at most four tabs, every
        // child fragment stays created whichever tab is visible.
        fragmentViewPager.setOffscreenPageLimit(3);
        projectSimpleFragmentPagerAdapter = new ProjectSimpleFragmentPagerAdapter(getChildFragmentManager(), getActivity());

        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinatorLayout);
        top_area = (LinearLayout) getView().findViewById(R.id.top_area);
        tabLayout = (TabLayout) getView().findViewById(R.id.toolbar_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        appBarLayout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);
        mMoreCompanyImage = (ImageView) getView().findViewById(R.id.icon_more_library);
        imageBgViewPager = (ViewPager) getView().findViewById(R.id.image_bg_view_pager);
        projectImageBgViewPagerAdapter = new ProjectImageBgViewPagerAdapter(getContext());
        projectImageBgViewPagerAdapter.setImageBgClickListener(this);
        tv_project_location = (TextView) getView().findViewById(R.id.project_location);
        llt_empty_project = (LinearLayout) getView().findViewById(R.id.llt_empty_project);
        tv_warn_tip = (TextView) getView().findViewById(R.id.tv_warn_tip);
        fragmentViewPager.setOnPageChangeListener(this);


        // Offset 0 means the bar is fully expanded: header pull-to-refresh turns on and the
        // children's load-more turns off. An offset of at least the total scroll range means
        // collapsed, which reverses both. Anything between turns both off. For example, with a
        // range of 600, an offset of -300 gives APPBAR_STATE_EXPENDING. The schedule fragment is
        // touched only under the same flag that creates it.
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (verticalOffset == 0) {
                    APPBAR_STATE = APPBAR_STATE_EXPENDED;
                    mSwipeRefreshLayout.setPullRefreshEnable(true);
                    projectMemoFragment.setLoadMoreEnable(false);
                    projectSupervisionFragment.setLoadMoreEnable(false);
                    if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                        projectScheduleFragment.setLoadMoreEnable(false);
                    }


                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //滑动了

                    APPBAR_STATE = APPBAR_STATE_CLOSE;
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                    projectMemoFragment.setLoadMoreEnable(true);
                    projectSupervisionFragment.setLoadMoreEnable(true);
                    if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                        projectScheduleFragment.setLoadMoreEnable(true);
                    }


                } else {
                    //没有滑动完全
                    APPBAR_STATE = APPBAR_STATE_EXPENDING;
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                    projectMemoFragment.setLoadMoreEnable(false);
                    projectSupervisionFragment.setLoadMoreEnable(false);
                    if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                        projectScheduleFragment.setLoadMoreEnable(false);
                    }

                }
            }
        };
        // Member views must be looked up before setupFragment, because setupFragment reaches
        // setupData, which writes into them.
        setupMemberView();
        setupFragment();
        // Logo images are requested only when hosted by MainActivity. The condition string is
        // passed as is, and the result is stored in onGetAppLogoImagesSuccess.
        if (getActivity() instanceof MainActivity) {
            firstPagePresenter.getAppLogoImages(" AnteroomKey='AnteroomToolbarImages'");

        }
    }

    /**
     * Switches between the project layout and the empty layout. With a project, it creates or
     * updates the child fragments, builds the pager once, attaches the offset listener and fills
     * the header. Without one, it detaches the listener, disables refresh and shows the empty
     * view.
     */
    private void setupFragment() {

        if (selectedProjectInfo != null) {
            mSwipeRefreshLayout.setPullRefreshEnable(true);
            llt_empty_project.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            fragmentViewPager.setVisibility(View.VISIBLE);

            // One shared bundle gives every new child fragment the same "ProjectId". Fragments
            // that already exist get the id through setProjectId instead.
            Bundle bundle = new Bundle();
            bundle.putString("ProjectId", projectId);

            // Existing instances are updated rather than replaced, so the pager adapter keeps
            // pointing at the same fragment objects after a project switch.
            if (projectMemoFragment == null) {
                projectMemoFragment = new ProjectMemoFragment();
                projectMemoFragment.setArguments(bundle);
                projectMemoFragment.setProjectHomePageFragment(ProjectHomePageFragment.this);
            } else {
                projectMemoFragment.setProjectId(projectId);
            }

            if (projectSupervisionFragment == null) {
                projectSupervisionFragment = new ProjectSupervisionFragment();
                projectSupervisionFragment.setArguments(bundle);
                projectSupervisionFragment.setProjectHomePageFragment(ProjectHomePageFragment.this);
            } else {
                projectSupervisionFragment.setProjectId(projectId);
            }

            // The schedule fragment exists only when ContainsAll_KHDJ is true. Otherwise it stays
            // null, which is why every access to it is guarded by the same check.
            if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                if (projectScheduleFragment == null) {
                    projectScheduleFragment = new ProjectScheduleFragment();
                    projectScheduleFragment.setArguments(bundle);
                    projectScheduleFragment.setProjectHomePageFragment(ProjectHomePageFragment.this);
                } else {
                    projectScheduleFragment.setProjectId(projectId);
                }
            }

            if (projectFileFragment == null) {
                projectFileFragment = new ProjectFileFragment();
                projectFileFragment.setArguments(bundle);
                projectFileFragment.setProjectHomePageFragment(ProjectHomePageFragment.this);
            } else {
                projectFileFragment.setProjectId(projectId);
            }

            // The adapter and the tabs are wired only on the first call with a project. Later
            // calls reuse the pager and only push the new project id into the existing fragments.
            if (fragments == null) {

                if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
                    fragments = new Fragment[]{projectMemoFragment, projectSupervisionFragment, projectScheduleFragment, projectFileFragment};

                } else {
                    fragments = new Fragment[]{projectMemoFragment, projectSupervisionFragment, projectFileFragment};
                }

                projectSimpleFragmentPagerAdapter.setTabTitles(tabTitles);
                projectSimpleFragmentPagerAdapter.setFragments(fragments);
                fragmentViewPager.setAdapter(projectSimpleFragmentPagerAdapter);
                tabLayout.setupWithViewPager(fragmentViewPager);
                // The starting tab from the arguments is applied here, and only on that first
                // build.
                fragmentViewPager.setCurrentItem(index);

            }
            appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);
            setupData();

        } else {
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
            mSwipeRefreshLayout.setPullRefreshEnable(false);
            llt_empty_project.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.GONE);
            fragmentViewPager.setVisibility(View.GONE);

        }
    }


    /**
     * Fills the header from selectedProjectInfo, which must be non-null because it is dereferenced
     * directly. It is reached from setupFragment, refresh, header refresh and group-change events.
     */
    private void setupData() {
        /*banner*/
        setupBg();
        setupMemberData();


        // Location text is the city name with every ";" removed, followed by the address. For
        // example, city "A;B;" and address "R1" give "ABR1". showMap builds the same string.
        tv_project_location.setText(selectedProjectInfo.getCityName().replace(";", "") + selectedProjectInfo.getAddress());
        // setupData hides the company row on every call, and no shown code makes it visible again.
        // The row's click handler remains registered.
        rlt_project_library.setVisibility(View.GONE);
        // A project with IsCorporationProject 0 shows the fixed not-committed text; any other
        // value shows the company name.
        if (selectedProjectInfo.getIsCorporationProject() == 0) {
            tv_project_library.setText(Constant.PROJECT_NO_COMMIT_STATE);
        } else {
            tv_project_library.setText(selectedProjectInfo.getCompanyName());
        }

        // The more-company icon is visible only when the current user is the project's manager
        // user and the project is still in the not-committed state. In every other case it is
        // invisible.
        if (selectedProjectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
            if (selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER)
                mMoreCompanyImage.setVisibility(View.VISIBLE);
            else
                mMoreCompanyImage.setVisibility(View.INVISIBLE);
        } else {
            mMoreCompanyImage.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * 更新头部报修消息角标逻辑
     */
    public void updateNewMSG() {


        // Client projects send CustomerRegistration 20 and other projects send 10. Both this count
        // and the following one arrive in getReadingReminderCountSuccess.
        if (selectedProjectInfo instanceof ClientProjectInfo) {
            updateNewMsgForType(20);
        } else {
            updateNewMsgForType(10);
        }

        // The second query carries State 0 and, when projectId is not empty, the project id. It
        // has no CustomerRegistration or Attention filter.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(projectId)) {
                jsonObject.put("ProjectId", projectId);
            }
            jsonObject.put("State", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(jsonObject);

    }

    /**
     * Builds a count query with ProjectId (when set), CustomerRegistration, the project's
     * Attention value and State 0. It sends nothing when no project is selected.
     */
    private void updateNewMsgForType(int type) {
        JSONObject jsonObject = new JSONObject();
        if (selectedProjectInfo != null) {
            try {
                if (!RUtils.isEmpty(projectId)) {
                    jsonObject.put("ProjectId", projectId);
                }
                jsonObject.put("CustomerRegistration", type);
                jsonObject.put("Attention", selectedProjectInfo.getAttention());
                jsonObject.put("State", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            readReminderPresenter.getReadingReminderCount(jsonObject);
        }
    }

    /**
     * Rebuilds the background pager each time it is called, including after a successful upload.
     * It always inflates three page views, but the project list from getViewPagerProject has one
     * entry, so only the first view gets filled.
     */
    private void setupBg() {
        projectImageBgViewPagerAdapter.setProjectInfos(getViewPagerProject());

        List<View> imageBgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.project_home_page_image_bg_item, null);
            imageBgs.add(frameLayout);
            // The size check stops the loop from indexing past the project list when there are
            // fewer projects than pages.
            if (projectImageBgViewPagerAdapter.getProjectInfos().size() > i) {
                final ProjectInfo projectInfo = projectImageBgViewPagerAdapter.getProjectInfos().get(i);
                if (projectInfo != null) {
                    projectImageBgViewPagerAdapter.refreshView(frameLayout, projectInfo);
                }
            }
        }
        projectImageBgViewPagerAdapter.setPageViews(imageBgs);

        imageBgViewPager.setAdapter(projectImageBgViewPagerAdapter);
    }


    private void setupMemberData() {
        setupMemberData_repair();
    }

    /**
     * Draws the five role slots from the parsed Params. It returns without touching the views when
     * there is no project or no sub project, so the previous texts remain.
     */
    private void setupMemberData_repair() {

        if (selectedProjectInfo != null && selectedProjectInfo.subProjectInfos.size() != 0) {

            // Strips the "@@" marker that onActivityResult prepends, turning "@@{...}" into
            // "{...}" before Gson parses it. An empty or null Params string skips parsing, and
            // every slot then shows as unset.
            String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
            ProjectRepairParams projectParams = null;
            if (!params.isEmpty()) {
                projectParams = new Gson().fromJson(params, ProjectRepairParams.class);
            }
            if (projectParams != null) {
                if (!RUtils.isEmpty(projectParams.getProjectManager())) {
                    // The owner slot shows the ProjectManager id, matching the label set in
                    // setupMemberView. The id is looked up as a member of the selected project. An
                    // id that is not found there is drawn as unset, the same as an empty id.
                    MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                    if (owner != null) {
                        RUtils.setSmallHead(owner_head, owner.getFaceImage());
                        RUtils.setTextView(owner_name, owner.getRemarkName(), 4);
                    } else {
                        owner_name.setText(R.string.unSetting);
                        owner_head.setImageResource(R.mipmap.gray_head);
                    }
                } else {
                    owner_name.setText(R.string.unSetting);
                    owner_head.setImageResource(R.mipmap.gray_head);
                }

                if (!RUtils.isEmpty(projectParams.getDesigner())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                    if (designer != null) {
                        RUtils.setSmallHead(designer_head, designer.getFaceImage());
                        RUtils.setTextView(designer_name, designer.getRemarkName(), 4);
                    } else {
                        designer_name.setText(R.string.unSetting);
                        designer_head.setImageResource(R.mipmap.gray_head);
                    }
                } else {
                    designer_name.setText(R.string.unSetting);
                    designer_head.setImageResource(R.mipmap.gray_head);
                }
                if (!RUtils.isEmpty(projectParams.getConstructor())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                    if (designer != null) {
                        RUtils.setSmallHead(project_manager_head, designer.getFaceImage());
                        RUtils.setTextView(project_manager_name, designer.getRemarkName(), 4);
                    } else {
                        project_manager_name.setText(R.string.unSetting);
                        project_manager_head.setImageResource(R.mipmap.gray_head);
                    }
                } else {
                    project_manager_name.setText(R.string.unSetting);
                    project_manager_head.setImageResource(R.mipmap.gray_head);
                }
                if (!RUtils.isEmpty(projectParams.getSupervisor())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                    if (designer != null) {
                        RUtils.setSmallHead(supervision_head, designer.getFaceImage());
                        RUtils.setTextView(supervision_name, designer.getRemarkName(), 4);
                    } else {
                        supervision_name.setText(R.string.unSetting);
                        supervision_head.setImageResource(R.mipmap.gray_head);
                    }
                } else {
                    supervision_name.setText(R.string.unSetting);
                    supervision_head.setImageResource(R.mipmap.gray_head);
                }
                if (!RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                    MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                    if (designer != null) {
                        RUtils.setSmallHead(caption_head, designer.getFaceImage());
                        RUtils.setTextView(caption_name, designer.getRemarkName(), 4);

                    } else {
                        caption_name.setText(R.string.unSetting);
                        caption_head.setImageResource(R.mipmap.gray_head);

                    }
                } else {
                    caption_name.setText(R.string.unSetting);
                    caption_head.setImageResource(R.mipmap.gray_head);
                }

            } else {
                owner_name.setText(R.string.unSetting);
                owner_head.setImageResource(R.mipmap.gray_head);
                designer_name.setText(R.string.unSetting);
                designer_head.setImageResource(R.mipmap.gray_head);
                project_manager_name.setText(R.string.unSetting);
                project_manager_head.setImageResource(R.mipmap.gray_head);
                caption_name.setText(R.string.unSetting);
                caption_head.setImageResource(R.mipmap.gray_head);
                supervision_name.setText(R.string.unSetting);
                supervision_head.setImageResource(R.mipmap.gray_head);
            }

        }
    }

    /**
     * Looks up the header views and sets the fixed role labels. Slot names differ from labels:
     * owner is labelled project manager, project_manager constructor, supervision supervisor, and
     * caption investment supervision.
     */
    private void setupMemberView() {
        rlt_project_more = (RelativeLayout) getView().findViewById(R.id.rlt_project_more);
        rlt_project_location = getView().findViewById(R.id.rlt_project_location);
        rlt_project_library = (RelativeLayout) getView().findViewById(R.id.rlt_project_library);
        tv_project_library = (TextView) getView().findViewById(R.id.project_library);
        rlt_project_owner = (RelativeLayout) getView().findViewById(R.id.rlt_project_owner);
        owner_head = (ImageView) getView().findViewById(R.id.owner_head);
        owner_name = (TextView) getView().findViewById(R.id.owner_name);
        rlt_project_designer = (RelativeLayout) getView().findViewById(R.id.rlt_project_designer);
        designer_head = (ImageView) getView().findViewById(R.id.designer_head);
        designer_name = (TextView) getView().findViewById(R.id.designer_name);
        rlt_project_manager = (RelativeLayout) getView().findViewById(R.id.rlt_project_manager);
        project_manager_head = (ImageView) getView().findViewById(R.id.project_manager_head);
        project_manager_name = (TextView) getView().findViewById(R.id.project_manager_name);
        rlt_project_caption = (RelativeLayout) getView().findViewById(R.id.rlt_project_caption);
        caption_head = (ImageView) getView().findViewById(R.id.caption_head);
        caption_name = (TextView) getView().findViewById(R.id.caption_name);
        rlt_project_supervision = (RelativeLayout) getView().findViewById(R.id.rlt_project_supervision);
        supervision_head = (ImageView) getView().findViewById(R.id.supervision_head);
        supervision_name = (TextView) getView().findViewById(R.id.supervision_name);

        owner_member_type = (TextView) getView().findViewById(R.id.owner_member_type);
        designer_member_type = (TextView) getView().findViewById(R.id.designer_member_type);
        project_manager_member_type = (TextView) getView().findViewById(R.id.project_manager_member_type);
        supervision_type = (TextView) getView().findViewById(R.id.supervision_type);
        caption_member_type = (TextView) getView().findViewById(R.id.caption_member_type);

        owner_member_type.setText(R.string.repair_project_manager);
        designer_member_type.setText(R.string.repair_designer);
        project_manager_member_type.setText(R.string.repair_constructor);
        supervision_type.setText(R.string.repair_supervisor);
        caption_member_type.setText(R.string.repair_investment_supervision);

    }

    /**
     * Only replaces the field. It does not change projectId or redraw anything, so a later setup
     * call has to do that.
     */
    public void setupProjectInfo(ProjectInfo event) {

        selectedProjectInfo = event;
    }

    /**
     * Thin pass-throughs to the pull-to-refresh view and the app bar. They rely on setupView
     * having already assigned those fields.
     */
    public void setPullRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setPullRefreshEnable(enable);
    }


    public void onHeaderRefreshFinish() {

        mSwipeRefreshLayout.onHeaderRefreshFinish();
    }

    public boolean getPullRefreshEnable() {
        return mSwipeRefreshLayout.isEnablePullRefresh();
    }

    public void setAppBarEnable(boolean b) {
        appBarLayout.setEnabled(b);
    }

    /**
     * Short clicks on the rows go to onClick. The location row also has its own long-click handler
     * that copies the address, and the five role rows send long clicks to onLongClick.
     */
    @Override
    public void setupClick() {

        rlt_project_more.setOnClickListener(this);

        rlt_project_owner.setOnClickListener(this);
        rlt_project_designer.setOnClickListener(this);
        rlt_project_manager.setOnClickListener(this);
        rlt_project_caption.setOnClickListener(this);
        rlt_project_supervision.setOnClickListener(this);
        rlt_project_location.setOnClickListener(this);
        rlt_project_location.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String copiedText = tv_project_location.getText().toString().trim();
                if (!RUtils.isEmpty(copiedText)) {
                    copyText(copiedText);
                }
                // Returns true even when the text is empty, so the long press is always consumed
                // by this row.
                return true;
            }
        });
        rlt_project_library.setOnClickListener(this);


        rlt_project_owner.setOnLongClickListener(this);
        rlt_project_designer.setOnLongClickListener(this);
        rlt_project_manager.setOnLongClickListener(this);
        rlt_project_caption.setOnLongClickListener(this);
        rlt_project_supervision.setOnLongClickListener(this);


    }

    /**
     * Puts the text on the clipboard as plain text with a null label, then confirms with a toast.
     */
    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, copiedText);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), R.string.address_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFile() {

    }


    /**
     * Inside ProjectHomePageActivity, the activity's badge is refreshed first. The header is then
     * redrawn, and only the visible tab reloads. For example, without ContainsAll_KHDJ, tab 2
     * means the file fragment's refreshList.
     */
    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).mCurrentIndex == 0) {


            }

        } else if (getActivity() instanceof ProjectHomePageActivity) {

            ((ProjectHomePageActivity) getActivity()).updateNewMSG();
        }
        setupData();
        // This local index shadows the field of the same name, which holds the starting tab.
        int index = fragmentViewPager.getCurrentItem();
        if (index == 0)
            projectMemoFragment.getModuleList(true, false);
        if (index == 1)
            projectSupervisionFragment.getModuleList(true, false);
        if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
            if (index == 2)
                projectScheduleFragment.getModuleList(true, false);
            if (index == 3)
                projectFileFragment.refreshList();

        } else {
            if (index == 2)
                projectFileFragment.refreshList();
        }

    }

    /**
     * Load-more is disabled in setupView. If the footer still fires, it is finished at once
     * without loading.
     */
    @Override
    public void onFooterLoad(MyPullToRefreshView view) {
        view.onFooterLoadFinish();
    }

    /**
     * Returns a new list of the global projects whose Attention is 1, in GlobalData order. get(0)
     * of this list is the fallback project elsewhere.
     */
    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getAttention() == 1) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    /**
     * Wraps the selected project in a one-element list for the background adapter; the element is
     * null when no project is selected.
     */
    public List<ProjectInfo> getViewPagerProject() {
        List<ProjectInfo> projectInfos = new ArrayList<>();
        projectInfos.add(selectedProjectInfo);
        return projectInfos;
    }

    /**
     * Computes the permission, then routes a role tap. Unset with permission opens member
     * selection, unset without permission shows a tip, and set opens the member card. It reads
     * selectedProjectInfo at once, which is safe here only because the header rows are hidden
     * while no project is shown.
     */
    @Override
    public void onClick(View v) {
        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        // The sub project whose InnerCode is "1" is used for the member-type check. If none
        // matches, the lookup below receives null.
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        // The manager user is treated as creator. So is anyone whose member type in that sub
        // project is at least MEMBERTYPE_MANAGER, even when they are not the manager user.
        if (memberInfo != null && memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
            isCreater = true;
        }
        switch (v.getId()) {


            case R.id.rlt_project_owner:
                if (owner_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(OWNER);
                } else if (owner_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(OWNER);
                } else {
                    showMemberInfo(OWNER);
                }
                break;
            case R.id.rlt_project_designer:
                if (designer_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(DESIGNER);
                } else if (designer_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(DESIGNER);
                } else {
                    showMemberInfo(DESIGNER);
                }
                break;
            case R.id.rlt_project_manager:
                if (project_manager_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(PROEJCT_MANAGER);
                } else if (project_manager_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(PROEJCT_MANAGER);
                } else {
                    showMemberInfo(PROEJCT_MANAGER);
                }
                break;
            case R.id.rlt_project_caption:
                if (caption_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(CAPTION);
                } else if (caption_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(CAPTION);
                } else {
                    showMemberInfo(CAPTION);
                }
                break;
            case R.id.rlt_project_supervision:

                if (supervision_name.getText().equals(getString(R.string.unSetting)) && isCreater) {
                    setProjectMemeber(SUPERVISION);
                } else if (supervision_name.getText().equals(getString(R.string.unSetting)) && !isCreater) {
                    OnProjectMemeberTips(SUPERVISION);
                } else {
                    showMemberInfo(SUPERVISION);
                }

                break;
            case R.id.rlt_project_more:
                Intent intent8 = new Intent(getActivity(), ProjectMemberActivity.class);
                intent8.putExtra("ProjectId", selectedProjectInfo.getId());
                startActivity(intent8);
                break;
            case R.id.rlt_project_location:
                showMap();
                break;
            // An uncommitted project starts the company-commit flow; any other project opens the
            // info screen of its company.
            case R.id.rlt_project_library:
                if (selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER) {
                    commitProjectLibrary(selectedProjectInfo.getId());
                } else {
                    showCompanyInfo(selectedProjectInfo.getCompanyId());
                }
                break;

        }

    }

    /**
     * Uses the cached company when GlobalData has it. Otherwise it queries with the condition
     * "id='<companyId>'", and onGetCompanyInfoSuccess opens the same screen.
     */
    private void showCompanyInfo(String companyId) {
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if (companyInfo != null) {
            getCompanyInfo(companyInfo);
        } else {
            getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "id='" + companyId + "'");
        }
    }

    /**
     * Opens the company picker in commit mode only when the project is uncommitted and the current
     * user is its manager user. Otherwise it does nothing.
     */
    public void commitProjectLibrary(String projectId) {
        if (selectedProjectInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER) {
            if (GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId())) {
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("commit", "commit");
                intent.putExtra("projectId", projectId);
                intent.putExtra("activity", "projectHomePageActivity");
                startActivity(intent);
            }
        }
    }

    private void showMemberInfo(int memType) {

        showMemberInfo_Repair(memType);
    }

    /**
     * Opens the member card for the one role matching memType, returning after the first match. It
     * does nothing when Params are empty or the member is no longer in the project.
     */
    private void showMemberInfo_Repair(int memType) {
        ProjectRepairParams projectParams = null;
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        if (!params.isEmpty()) {
            projectParams = new Gson().fromJson(params, ProjectRepairParams.class);
        }
        if (projectParams != null) {
            if (memType == OWNER && !RUtils.isEmpty(projectParams.getProjectManager())) {
                MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                if (owner != null) {
                    toMemberCard(owner);
                    return;
                }
            }
            if (memType == DESIGNER && !RUtils.isEmpty(projectParams.getDesigner())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }

            if (memType == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getConstructor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }

            if (memType == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervisor())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }

            if (memType == CAPTION && !RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                if (designer != null) {
                    toMemberCard(designer);
                }
            }

        }
    }


    /**
     * Sends the same city-plus-address text that the header shows. The result comes back under
     * LOCATION_ADDRESS.
     */
    private void showMap() {

        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("address", selectedProjectInfo.getCityName().replace(";", "") + selectedProjectInfo.getAddress());
        startActivityForResult(intent, LOCATION_ADDRESS);
    }

    /**
     * Picks the label for memType and inserts it where the tip string contains "@@". An unknown
     * memType leaves the label empty.
     */
    private void OnProjectMemeberTips(int memType) {
        String memberType = "";
        if (memType == OWNER) {
            memberType = getString(R.string.repair_project_manager);

        }
        if (memType == DESIGNER) {
            memberType = getString(R.string.repair_designer);

        }
        if (memType == PROEJCT_MANAGER) {
            memberType = getString(R.string.repair_constructor);

        }
        if (memType == SUPERVISION) {
            memberType = getString(R.string.repair_supervisor);

        }
        if (memType == CAPTION) {
            memberType = getString(R.string.repair_investment_supervision);

        }

        String messageTip = getString(R.string.contact_manager_repair).replace("@@", memberType);
        AlertDialog alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(messageTip)
                .setNeutralButton(R.string.alarm_know, null)
                .create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    public void setProjectMemeber(int memType) {

        setProjectMemeber_Repair(memType);
    }

    /**
     * Requires at least one friend and at least one sub project; each missing case shows its own
     * tip. It recomputes the permission the same way onClick does. For an assigned role, a user
     * without permission sees the member card, while a permitted user gets that member
     * preselected. It then opens the picker with requestCode memType.
     */
    public void setProjectMemeber_Repair(int memType) {

        if (GlobalData.getInstace().friendInfos.size() == 0) {
            OnProjectMemeberSelectTips(R.string.set_pm_no_friends);
        } else {
            if (selectedProjectInfo != null) {
                if (selectedProjectInfo.subProjectInfos.size() != 0) {
                    boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
                    SubProjectInfo ownerProjectInfo = null;
                    for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                        if (subProjectInfo.getInnerCode().equals("1")) {
                            ownerProjectInfo = subProjectInfo;
                            break;
                        }
                    }
                    MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
                    if (memberInfo != null && memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
                        isCreater = true;
                    }
                    List<MemberInfo> selectMemberInfos = new ArrayList<>();
                    String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
                    ProjectRepairParams projectParams = null;
                    if (!params.isEmpty()) {
                        projectParams = new Gson().fromJson(params, ProjectRepairParams.class);
                    }
                    if (projectParams != null) {
                        if (memType == OWNER && !RUtils.isEmpty(projectParams.getProjectManager())) {


                            MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getProjectManager(), selectedProjectInfo);
                            if (owner != null) {
                                if (!isCreater) {
                                    toMemberCard(owner);
                                    return;
                                } else {
                                    // Clearing before adding keeps at most one preselected member
                                    // in the list.
                                    selectMemberInfos.clear();
                                    selectMemberInfos.add(owner);
                                }
                            }
                        }
                        if (memType == DESIGNER && !RUtils.isEmpty(projectParams.getDesigner())) {
                            MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getDesigner(), selectedProjectInfo);
                            if (designer != null) {
                                if (!isCreater) {
                                    toMemberCard(designer);
                                    return;
                                } else {
                                    selectMemberInfos.clear();
                                    selectMemberInfos.add(designer);
                                }
                            }
                        }

                        if (memType == PROEJCT_MANAGER && !RUtils.isEmpty(projectParams.getConstructor())) {
                            MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getConstructor(), selectedProjectInfo);
                            if (designer != null) {
                                if (!isCreater) {
                                    toMemberCard(designer);
                                    return;
                                } else {
                                    selectMemberInfos.clear();
                                    selectMemberInfos.add(designer);
                                }
                            }
                        }

                        if (memType == SUPERVISION && !RUtils.isEmpty(projectParams.getSupervisor())) {
                            MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getSupervisor(), selectedProjectInfo);
                            if (designer != null) {
                                if (!isCreater) {
                                    toMemberCard(designer);
                                    return;
                                } else {
                                    selectMemberInfos.clear();
                                    selectMemberInfos.add(designer);
                                }
                            }
                        }

                        if (memType == CAPTION && !RUtils.isEmpty(projectParams.getInvestmentSupervision())) {
                            MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(projectParams.getInvestmentSupervision(), selectedProjectInfo);
                            if (designer != null) {
                                if (!isCreater) {
                                    toMemberCard(designer);
                                    return;
                                } else {
                                    selectMemberInfos.clear();
                                    selectMemberInfos.add(designer);
                                }
                            }
                        }
                    } else if (!isCreater) {
                        return;
                    }


                    Intent intent = new Intent(getActivity(), SelectProjectMemberActivity.class);
                    // getMembersByRole returns an ArrayList, so both casts to Serializable hold at
                    // run time.
                    intent.putExtra("selectedMembers", (Serializable) selectMemberInfos);
                    intent.putExtra("all_permission_Members", (Serializable) getMembersByRole(memType));
                    intent.putExtra("projectInfo", selectedProjectInfo);
                    startActivityForResult(intent, memType);

                } else {
                    OnProjectMemeberSelectTips(R.string.set_pm_no_subprojectinfos);
                }
            }
        }
    }

    /**
     * Same dialog style as the role tip, but the message comes directly from the resource id
     * passed in.
     */
    private void OnProjectMemeberSelectTips(int res) {
        AlertDialog alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(res)
                .setNeutralButton(R.string.alarm_know, null)
                .create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }


    /**
     * Does nothing without a project. Otherwise it opens the project info screen with the project
     * under "group" and "more" set to true inside a "bd" bundle.
     */
    public void moreInfo() {
        if (selectedProjectInfo == null) return;
        Intent intent = new Intent(getActivity(), ProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", selectedProjectInfo);
        bd.putBoolean("more", true);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * Unregistered members open NoRegisterMemberActivity with a "bundle" extra carrying name and
     * phone. Everyone else opens FriendInfoActivity with a "bd" extra.
     */
    public void toMemberCard(MemberInfo contactsInfo) {
        if (contactsInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER) {
            Intent intent = new Intent(getActivity(), NoRegisterMemberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfo", contactsInfo);
            bundle.putString("remarkName", contactsInfo.getRemarkName());
            bundle.putString("mobilePhone", contactsInfo.getMobilePhone());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", contactsInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }

    }

    /**
     * memType is not used. The list holds every member of every sub project, deduplicated by user
     * id, and the first occurrence wins. For example, u1 in sub projects A and B appears once, as
     * A's entry.
     */
    public List<MemberInfo> getMembersByRole(int memType) {
        List<MemberInfo> members = new ArrayList<>();

        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            for (MemberInfo memberinfo : (ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members) {
                if (!IsContainMember(memberinfo.getUserId(), members)) {
                    members.add(memberinfo);
                }
            }
        }

        return members;
    }

    /**
     * Linear search that compares each member's user id with userId and stops at the first match.
     */
    public boolean IsContainMember(String userId, List<MemberInfo> members) {
        boolean contained = false;
        for (MemberInfo memberInfo : members) {
            if (memberInfo.getUserId().equals(userId)) {
                contained = true;
                break;
            }
        }

        return contained;
    }

    /**
     * Only RESULT_OK is handled, and it first overwrites modifyRequestCode. A role code rebuilds
     * Params and sends {Id, Params} to modifyProject. PROJECT_PICKER switches project, and 11 asks
     * to confirm a transfer. super runs for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            modifyRequestCode = requestCode;
            switch (requestCode) {
                case PROJECT_PICKER:
                    // Switches to the picked project, saves its id for later restores and redraws
                    // the header and child fragments.
                    projectId = data.getStringExtra("ProjectId");
                    selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                    SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
                    refresh();
                    break;
                case OWNER:
                case DESIGNER:
                case PROEJCT_MANAGER:
                case SUPERVISION:
                case CAPTION:

                    List<FriendInfo> selectMembers = (List<FriendInfo>) data.getSerializableExtra("selectedMembers");

                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", selectedProjectInfo.getId());
                        // The new params object is serialized and prefixed, e.g. "{...}" becomes
                        // "@@{...}". The value is kept in modifyValue until onModifyProjectSuccess
                        // applies it locally.
                        modifyValue = "@@" + gson.toJson(makeProjectParams(requestCode, selectMembers));
                        jsonObject.put("Params", modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo, jsonObject);

                    break;

                case 11:
                    FriendInfo memberInfo = (FriendInfo) data.getSerializableExtra("select_admin");

                    transferProject(memberInfo);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Object makeProjectParams(int requestCode, List<FriendInfo> selectMembers) {
        return makeProjectRepairParams(requestCode, selectMembers);
    }

    /**
     * Starts from the existing Params, or an empty object, and overwrites only the field for
     * requestCode with the first selected member's ContactId. For example, with Designer "u1" and
     * requestCode OWNER picking f2, ProjectManager becomes f2's ContactId and Designer stays "u1".
     */
    public Object makeProjectRepairParams(int requestCode, List<FriendInfo> selectMembers) {
        String params = RUtils.filerEmpty(selectedProjectInfo.getParams()).replace("@@", "");
        Gson gson = new Gson();
        ProjectRepairParams projectParams;
        if (!params.isEmpty()) {
            projectParams = gson.fromJson(params, ProjectRepairParams.class);
        } else {
            projectParams = new ProjectRepairParams();
        }


        if (requestCode == OWNER) {
            projectParams.setProjectManager(selectMembers.get(0).getContactId());
        }
        if (requestCode == DESIGNER) {
            projectParams.setDesigner(selectMembers.get(0).getContactId());
        }
        if (requestCode == PROEJCT_MANAGER) {
            projectParams.setConstructor(selectMembers.get(0).getContactId());
        }
        if (requestCode == SUPERVISION) {
            projectParams.setSupervisor(selectMembers.get(0).getContactId());
        }
        if (requestCode == CAPTION) {
            projectParams.setInvestmentSupervision(selectMembers.get(0).getContactId());
        }

        return projectParams;
    }


    /**
     * Formats the nickname into the confirmation text. Confirming asks the presenter to make that
     * contact super admin; the result arrives in onModifyProjectSuperAdminSuccess.
     */
    public void transferProject(final FriendInfo memberInfo) {
        String message = getString(R.string.whether_transfer_project);
        message = String.format(message, memberInfo.getNickName());
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyProjectPresenter.modifyProjectSuperAdmin(selectedProjectInfo.getId(), memberInfo.getContactId());
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the transfer picker with request code 11. The literal must match the case 11 in
     * onActivityResult.
     */
    public void ToTransferProject() {
        if (selectedProjectInfo == null) return;
        Intent intent = new Intent(getActivity(), TransferProjectActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", selectedProjectInfo);
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 11);
    }

    /**
     * After confirmation, it sends the user's own MemberInfo from the project. If that is not
     * found, it sends a minimal MemberInfo holding only the user id. Success arrives in
     * onQuitSuccess.
     */
    public void quitGroup() {
        if (selectedProjectInfo == null) return;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_left_project)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                        if (getMe() != null) {
                            memberInfos.add(getMe());
                            removeProjectMemberPresenter.quitGroup(selectedProjectInfo, memberInfos);
                        } else {

                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(GlobalData.getInstace().user.getId());
                            memberInfos.add(memberInfo);
                            removeProjectMemberPresenter.quitGroup(selectedProjectInfo, memberInfos);

                        }
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Current user's MemberInfo inside the selected project, or null when the lookup finds
     * nothing.
     */
    public MemberInfo getMe() {

        return GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), selectedProjectInfo);
    }

    /**
     * Checks only the manager user id. Unlike onClick, it does not count a manager member type in
     * the sub project.
     */
    public boolean IsCreater() {

        return GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
    }

    /**
     * Switches the project by id and redraws. It needs setupFragment to have built the child
     * fragments and a project that GlobalData can find.
     */
    public void setProjectIdRefresh(String projectId) {
        this.projectId = projectId;
        selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        refresh();
    }

    /**
     * Redraws the header, pushes the id into the existing child fragments and tells a
     * ProjectHomePageActivity host about the project. It does not toggle between the empty and
     * project layouts.
     */
    public void refresh() {
        setupData();
        projectMemoFragment.setProjectId(projectId);
        projectSupervisionFragment.setProjectId(projectId);
        if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
            projectScheduleFragment.setProjectId(projectId);
        }
        projectFileFragment.setProjectId(projectId);
        if (getActivity() instanceof ProjectHomePageActivity) {
            ((ProjectHomePageActivity) getActivity()).updateProject(selectedProjectInfo);
        }
    }

    @Override
    public void onModifyProjectSuccess() {
        // Role codes write modifyValue into the local project, redraw the slots and ask
        // RMessageService to refresh that project. IMAGEBG rebuilds the background pager. Other
        // codes do nothing.
        switch (modifyRequestCode) {

            case OWNER:
            case DESIGNER:
            case PROEJCT_MANAGER:
            case SUPERVISION:
            case CAPTION:
                selectedProjectInfo.setParams(modifyValue);
                setupMemberData();

                RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());

                break;
            case IMAGEBG:
                setupBg();
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreateProjectSuccess() {

    }

    /**
     * Re-reads the project from GlobalData after a transfer, so the field can become null if the
     * project is not found there.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {
        showToast(getString(R.string.transfer_project_success));
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(selectedProjectInfo.getId());
        selectedProjectInfo = projectInfo;
    }


    /**
     * Long-pressing the background opens the gallery with at most one photo, camera enabled and
     * preview enabled.
     */
    @Override
    public void onImageBgLongClicklistener() {
        createFunctionConfig();
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    /**
     * Client projects open their own info screen with "projectId" when it is set. Other projects
     * open ProjectInfoActivity with selectedProjectInfo, which is the only project the background
     * pager holds.
     */
    @Override
    public void onImageBgClickListener(ProjectInfo projectInfo) {

        if (projectInfo instanceof ClientProjectInfo) {
            Intent intent = new Intent(getActivity(), ClientProjectInfoActivity.class);
            if (!RUtils.isEmpty(projectId))
                intent.putExtra("projectId", projectId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ProjectInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("group", selectedProjectInfo);
            bd.putBoolean("more", true);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
    }

    @Override
    public void onProjectNameClickListener() {
        Intent intent = new Intent(getContext(), ProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", selectedProjectInfo);
        bd.putBoolean("more", true);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * Company name taps take the same cache-or-query path as the company row.
     */
    @Override
    public void onProjectCompanyNameListener(String companyId) {
        showCompanyInfo(companyId);
    }

    @Override
    public void onClientPhoneImageListener(String mobilePhone) {
        DeviceUtils.callDial(getActivity(), mobilePhone);
    }

    /**
     * Limits selection to one photo and enables camera and preview.
     */
    private void createFunctionConfig() {

        functionConfigBuilder.setMutiSelectMaxSize(1).setEnableCamera(true).setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Reacts only when the deleted group is the selected project. MainActivity picks a replacement
     * project, and any other host activity finishes.
     */
    @Override
    public void onDeleteGlobalGroupListener(String groupId) {
        if (selectedProjectInfo != null && selectedProjectInfo.getId().equals(groupId)) {
            if (getActivity() instanceof MainActivity) {
                OnProjectChangeListener();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * For the selected project, re-reads it from GlobalData. If it has gone, MainActivity picks
     * another project and any other host finishes; otherwise the screen is redrawn.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if (selectedProjectInfo != null) {
            if (selectedProjectInfo == null || groupId.equals(selectedProjectInfo.getId())) {
                ProjectInfo groupInfo = GlobalData.getInstace().getProject(groupId);
                selectedProjectInfo = groupInfo;
                if (groupInfo == null) {
                    if (getActivity() instanceof MainActivity) {
                        updateProject();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    refresh();
                    setupData();
                }


            }
        }
    }

    /**
     * When the selected project is deleted, MainActivity falls back to the first followed project,
     * and any other host finishes.
     */
    @Override
    public void onDeleteProjectListener(String projectID) {
        if (selectedProjectInfo != null && selectedProjectInfo.getId().equals(projectID)) {
            if (getActivity() instanceof MainActivity) {
                updateProject();

            } else {
                getActivity().finish();
            }

        }
    }

    /**
     * Runs only inside MainActivity. With no followed projects, it clears the selection and shows
     * the empty layout. When the empty layout is showing and followed projects exist, it restores
     * a project. When a project is already shown, nothing changes.
     */
    @Override
    public void OnProjectChangeListener() {
        if (!(getActivity() instanceof MainActivity)) return;
        if (getAttentionProject().size() == 0) {
            selectedProjectInfo = null;
            projectId = "";
            if (llt_empty_project.getVisibility() != View.VISIBLE) {
                setupFragment();
            }

        } else if (llt_empty_project.getVisibility() == View.VISIBLE) {
            // When the saved id is empty, selectedProjectInfo keeps its current value. The
            // fallback below applies only if that value or the looked-up project is null.
            String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
            if (!RUtils.isEmpty(id)) {
                selectedProjectInfo = GlobalData.getInstace().getProject(id);

            }
            if (selectedProjectInfo == null && getAttentionProject().size() > 0) {
                selectedProjectInfo = getAttentionProject().get(0);
            }
            projectId = selectedProjectInfo.getId();
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
            setupFragment();
        }
    }

    /**
     * Unlike OnProjectChangeListener, this ignores the saved id and always takes the first
     * followed project, then saves and rebuilds. With none, it shows the empty layout.
     */
    public void updateProject() {
        if (getAttentionProject().size() == 0) {
            selectedProjectInfo = null;
            projectId = "";
            if (llt_empty_project.getVisibility() != View.VISIBLE) {
                setupFragment();
            }
        } else {
            selectedProjectInfo = getAttentionProject().get(0);
            projectId = selectedProjectInfo.getId();
            SharedPreferencesHelper.getInstance().saveData("ProjectId", selectedProjectInfo.getId());
            setupFragment();

        }

    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {

    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onRemoveMemberSuccess() {

    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
//要区分 是主页 还是 群消息
        GroupInfo groupInfo1 = GlobalData.getInstace().getProject(groupInfo.getId());
        // The quit project is removed from the global list before the listeners fire, so
        // getAttentionProject no longer returns it.
        if (groupInfo1 != null) {
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        }

        // Announces the removal through GlobalHelper, then picks another project in MainActivity
        // or finishes any other host.
        if (groupInfo != null) {
            GlobalHelper.getInstance().executeDeleteProjectListener(groupInfo.getId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(groupInfo.getId());
        }
        GlobalHelper.getInstance().executeProjectChangeListener();
        if (getActivity() instanceof MainActivity) {
            updateProject();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Long press lets a permitted user change an assigned role by reopening member selection. Long
     * press on an unset role is consumed with no action. Without permission, false is returned and
     * the event stays unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {

        boolean isCreater = GlobalData.getInstace().user.getId().equals(selectedProjectInfo.getManagerUserId());
        SubProjectInfo ownerProjectInfo = null;
        for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
            if (subProjectInfo.getInnerCode().equals("1")) {
                ownerProjectInfo = subProjectInfo;
                break;
            }
        }
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), ownerProjectInfo);
        if (memberInfo != null && memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER) {
            isCreater = true;
        }

        if (isCreater) {
            switch (v.getId()) {
                case R.id.rlt_project_owner:
                    if (owner_name.getText().equals(getString(R.string.unSetting))) {
                        return true;
                    } else {
                        setProjectMemeber(OWNER);
                    }
                    break;
                case R.id.rlt_project_designer:
                    if (designer_name.getText().equals(getString(R.string.unSetting))) {
                        return true;
                    } else {
                        setProjectMemeber(DESIGNER);
                    }
                    break;
                case R.id.rlt_project_manager:
                    if (project_manager_name.getText().equals(getString(R.string.unSetting))) {
                        return true;
                    } else {
                        setProjectMemeber(PROEJCT_MANAGER);
                    }
                    break;
                case R.id.rlt_project_caption:
                    if (caption_name.getText().equals(getString(R.string.unSetting))) {
                        return true;
                    } else {
                        setProjectMemeber(CAPTION);
                    }
                    break;
                case R.id.rlt_project_supervision:

                    if (supervision_name.getText().equals(getString(R.string.unSetting))) {
                        return true;
                    } else {
                        setProjectMemeber(SUPERVISION);
                    }
                    break;
            }

            return true;
        } else {

            return false;
        }
    }

    /**
     * Opens the new-message list for the current project, marking the caller as "mainActivity".
     */
    public void showNewMSGList() {
        Intent intent = new Intent(getActivity(), NewMsgListActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("homePage", "mainActivity");
        startActivity(intent);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        getCompanyInfo(companyInfo);

    }

    private void getCompanyInfo(CompanyInfo companyInfo) {
        Intent intent = new Intent(getContext(), CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit", "message");
        bundle.putString("projectId", projectId);
        bundle.putString("activity", "projectHomePageActivity");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String groupId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    /**
     * The count and its ID are forwarded to the badge only when hosted by MainActivity; other
     * hosts ignore them.
     */
    @Override
    public void getReadingReminderCountSuccess(int count, String ID) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateNoticenum(count, ID);
        }

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {
        Log.e("TAG", "setReadingRemindersByConditionsSuccess: 分批设置成功");

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the first item read on the memo, supervision and schedule tabs. It then enables
     * pull-to-refresh only when the tab's list is at the top and the bar is fully expanded. Tab
     * indexes follow the ContainsAll_KHDJ layout.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            if (projectMemoFragment != null) {
                projectMemoFragment.setFirstPositionRead();
            }
            if (projectMemoFragment != null && projectMemoFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED)
                mSwipeRefreshLayout.setPullRefreshEnable(true);
            else {
                mSwipeRefreshLayout.setPullRefreshEnable(false);
            }
        }
        if (position == 1) {
            if (projectSupervisionFragment != null) {
                projectSupervisionFragment.setFirstPositionRead();
            }

            if (projectSupervisionFragment != null && projectSupervisionFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED)
                mSwipeRefreshLayout.setPullRefreshEnable(true);
            else {
                mSwipeRefreshLayout.setPullRefreshEnable(false);
            }
        }

        if (GlobalData.getInstace().user.ContainsAll_KHDJ()) {
            if (position == 2) {
                if (projectScheduleFragment != null) {
                    projectScheduleFragment.setFirstPositionRead();
                }
                if (projectScheduleFragment != null && projectScheduleFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED)
                    mSwipeRefreshLayout.setPullRefreshEnable(true);
                else {
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                }
            }
            if (position == 3) {
                if (projectFileFragment != null && projectFileFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED)
                    mSwipeRefreshLayout.setPullRefreshEnable(true);
                else {
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                }
            }

        } else {

            if (position == 2) {
                if (projectFileFragment != null && projectFileFragment.isListTop() && APPBAR_STATE == APPBAR_STATE_EXPENDED)
                    mSwipeRefreshLayout.setPullRefreshEnable(true);
                else {
                    mSwipeRefreshLayout.setPullRefreshEnable(false);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the fetched logo images in GlobalData for other screens to use.
     */
    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages) {
        GlobalData.getInstace().appLogoImages = appLogoImages;

    }

    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages) {

    }

    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> appIndexImages) {

    }

    /**
     * Returns true unless GlobalData finds no user with that id in any of the given groups.
     */
    public static boolean isInClientProjectGroup(String userId, ArrayList<? extends GroupInfo> contactsInfos) {
        boolean contained = true;
        UserInfo userInfo = GlobalData.getInstace().getUserFromGroupsByUserId(userId, contactsInfos);
        if (userInfo == null) {
            contained = false;
        }
        return contained;
    }

    /**
     * Indexes the fragment array by the current pager position. fragments is null until
     * setupFragment has run with a project.
     */
    public Fragment getCurrentFragment() {
        return fragments[fragmentViewPager.getCurrentItem()];
    }

}
