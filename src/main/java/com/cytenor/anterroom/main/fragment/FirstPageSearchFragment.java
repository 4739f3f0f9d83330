/*
 * Shows a paged, filterable list of project blackboard entries inside BlackBoardSearchActivity.
 * Pages come from the server through ProjectBlackboardPresenter, or from a local storage query
 * when local cache is enabled and no network is available. Pull-down refresh, pull-up load and
 * keyword search all go through updateShareList, and results come back in
 * onGetProjectBlackboardSuccess, which merges them into the list it shares with the adapter.
 * Limit1 holds the page index and Limit2 the page size. Tapping an entry marks it read, posts its
 * state through ProjectModuleStatePresenter, and opens a detail screen chosen by its source type.
 */
package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.firstpage.adapter.ProjectBlackBoardAdapter;
import com.cytenor.anterroom.firstpage.listener.BlackBoardAdapterListener;
import com.cytenor.anterroom.firstpage.presenter.ProjectBlackboardPresenter;
import com.cytenor.anterroom.firstpage.view.ProjectBlackboardView;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageSearchFragment extends MyBaseFragment implements
        ProjectModuleStateView, ProjectBlackboardView,
        View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener
        , BlackBoardAdapterListener, OnModuleStateListener , OnGetUserInfoListener, MainView
{
    /**
     * Page index sent as Limit1. It is reset to 0 on refresh and search, and after each load it is
     * set to list size divided by Limit2; for example, 23 items with a page size of 10 gives 2.
     */
    private int  Limit1 = 0;
    /**
     * Page size, also used to find the partly filled last page and, offline, to turn the page
     * index into a row offset.
     */
    private int  Limit2 = 10;
    /**
     * List position restored with setSelection after each load. It is set to the last item before
     * a load-more and to the clicked entry's index on a tap.
     */
    public int oldPostion = 0;
    /**
     * Read filter taken from the arguments: 1 asks for read entries, 2 for unread ones, and any
     * other value adds no read filter.
     */
    public int readIndex = 0;
    /**
     * Empty or "-1" means no creator filter is applied, online or offline.
     */
    public String CreatePersonId = "-1";
    /**
     * Offline, "-1" drops the project condition; online, the value is passed to the presenter
     * unchanged.
     */
    public String projectId = "-1";
    /**
     * Set only by search; an empty keyword adds no keyword filter.
     */
    public String keyword = "";
    /**
     * A date range is applied only when both the start and the end date are non-empty.
     */
    private String selectedStartDate = "";
    private String selectedEndDate = "";
    AbPullToRefreshView pull_to_refreshview;
    ListView lv_shares;
    ProjectBlackBoardAdapter projectBlackBoardAdapter;
    
    /**
     * This same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the view. Item clicks index into it by position.
     */
    List<ProjectBlackBoardInfo> projectBlackBoardInfos;

    private ProjectModuleStatePresenter projectModuleStatePresenter;
    private ProjectBlackboardPresenter projectBlackboardPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firstpage, container, false);
    }

    @Override
    protected void setupPresenter() {
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        projectBlackboardPresenter= new ProjectBlackboardPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }
    
    @Override
    protected void setupView() {
    	// Arguments are read without a null check, so the fragment must be created with a Bundle
    	// or this throws.
    	Bundle bundle = getArguments();
    	readIndex = bundle.getInt("readIndex");
    	CreatePersonId =  bundle.getString("CreatePersonId");
    	projectId = bundle.getString("projectId");
    	selectedStartDate = bundle.getString("selectedStartDate");
    	selectedEndDate = bundle.getString("selectedEndDate");

        // getView() is used, so this must run after onCreateView has returned the inflated layout.
        pull_to_refreshview = (AbPullToRefreshView)getView().findViewById(R.id.pull_to_refreshview);
    	pull_to_refreshview.setOnFooterLoadListener(this);
    	pull_to_refreshview.setOnHeaderRefreshListener(this);
    	lv_shares = (ListView)getView().findViewById(R.id.lv_shares);
    	projectBlackBoardAdapter = new ProjectBlackBoardAdapter(getActivity());
    	projectBlackBoardAdapter.setBlackBoardAdapterListener(this);
    	projectBlackBoardInfos = new ArrayList<ProjectBlackBoardInfo>();
    	projectBlackBoardAdapter.setProjectBlackBoardInfos(projectBlackBoardInfos);
    	projectBlackBoardAdapter.setOnModuleStateListener(this);

        projectBlackBoardAdapter.setOnGetUserInfoListener(this);

    	lv_shares.setAdapter(projectBlackBoardAdapter);

    }

    @Override
    public void setupClick() {
    	lv_shares.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// The list position is used directly as an index into the shared list.
				onClickBlackBoardItemListener(projectBlackBoardInfos.get(position));
			}
		});
    }
    
    
    @Override
	public void showProgressDialog()
	{
		// Shows the base progress dialog only when neither the header view nor the footer view
		// reports state 2.
		if(pull_to_refreshview.getHeaderView().getState() != 2 && pull_to_refreshview.getFooterView().getState() != 2)
			super.showProgressDialog();
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onStop()
    {
    	super.onStop();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    public void onFile() {
    }
    
	@Override
	public void onClick(View v)
	{
	}

    /**
     * The parameters shadow the fields of the same name. This builds the filter once, then either
     * sends it to the server or translates the same filters into an AbStorageQuery.
     */
    private void updateShareList(int Limit1, int Limit2){
    	JSONObject jsonObject = new JSONObject();
    	try
    	{
            // readIndex 1 sends Unread false, 2 sends Unread true, and any other value omits the
            // key.
            if (readIndex == 1){
                jsonObject.put("Unread",false);
            }else if (readIndex == 2){
                jsonObject.put("Unread",true);
            }
			jsonObject.put("Limit1", Limit1);
	    	jsonObject.put("Limit2", Limit2);
            if(!RUtils.isEmpty(CreatePersonId) &&!CreatePersonId.equals("-1")) {
                jsonObject.put("CreatePersonId", CreatePersonId);
            }
            if(!RUtils.isEmpty(keyword)) {
                jsonObject.put("KeyWord", keyword);
            }
            if(!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)) {
                // The dates are widened to whole days, so picking the same day for start and end
                // covers that day from its first second to its last.
                jsonObject.put("BeginDate", selectedStartDate + " 00:00:00");
                jsonObject.put("EndDate", selectedEndDate + " 23:59:59");
            }
		}
    	catch (JSONException e)
    	{
			// A JSON failure is only logged, and the request still goes out with whatever keys
			// were already put.
			e.printStackTrace();
		}
    	// Without cache support the server is always asked, whatever the network state; with cache
    	// support, network availability decides between server and local storage.
    	if(!GlobalData.getInstace().isSupportLocalCache){
            projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, 101, jsonObject);
    	}else{
	    	if(AbAppUtil.isNetworkAvailable(getActivity())){
	    		projectBlackboardPresenter.getProjectBlackboardList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, 101, jsonObject);
	    	}
	    	else{
                // The offline query mirrors the server filters on the stored columns.
                AbStorageQuery abStorageQuery = new AbStorageQuery();
                if(!projectId.equals("-1")) {
                    abStorageQuery.equals("ProjectId",projectId);
                }
                if(!RUtils.isEmpty(CreatePersonId) &&!CreatePersonId.equals("-1")) {
                    abStorageQuery.equals("CreatePersonId",CreatePersonId);
                }
                if(readIndex == 1) {
                    // IsRead 1 means read and 0 unread, the same values modifyItemState writes.
                    abStorageQuery.equals("IsRead",1);
                } else if(readIndex == 2) {
                    abStorageQuery.equals("IsRead",0);
                }
                if(!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate)) {
                    String beginDate = selectedStartDate + " 00:00:00";
                    String endDate = selectedEndDate + " 23:59:59";
                    // Both bounds go through Utils.dateTimeStringToSecondStringSS so they compare
                    // in the same form as the stored CreateDate.
                    abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(beginDate));
                    abStorageQuery.lessThanEqualTo("CreateDate",Utils.dateTimeStringToSecondStringSS(endDate));
                }
                // A keyword matches entries whose Title or Mem contains it.
                if(!RUtils.isEmpty(keyword)) {
                    abStorageQuery.like("Title", keyword);
                    AbStorageQuery memQuery = new AbStorageQuery();
                    memQuery.like("Mem", keyword);
                    abStorageQuery.or(memQuery);
                }
                abStorageQuery.setLimit(Limit2);
                // The offset in rows is page index times page size; page 2 with size 10 skips 20
                // rows.
                abStorageQuery.setOffset(Limit1 * Limit2);
                projectBlackboardPresenter.getlocalProjectBliackboardList(abStorageQuery);
	    	}
    	}
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	getActivity();
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
 
    /**
	  * 下拉刷新
	  */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
        // Resetting Limit1 to 0 makes the success handler replace the list instead of appending to
        // it.
        Limit1 = 0;
        oldPostion = 0;
        updateShareList(Limit1,Limit2);
		
	}
	
	 /**
	  * 上拉加载更多
	  */
	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// Limit1 is left unchanged because it already counts the full pages loaded. The next
		// request therefore starts at the partly filled last page, which is fetched again and
		// replaced. With 25 items, Limit1 is 2, so rows from 20 onward are requested.
		oldPostion =  projectBlackBoardInfos.size() - 1;
        updateShareList(Limit1,Limit2);
	}

    /**
     * Paging is reset so the search results replace the current list.
     */
    public void search(String keyword){
        this.keyword = keyword;
        Limit1 = 0;
        oldPostion = 0;
        updateShareList(Limit1,Limit2);
    }

	@Override
	public void onGetProjectBlackboardSuccess(ArrayList<ProjectBlackBoardInfo> projectBlackBoardInfos)
	{
        // Page index 0 means a fresh load, so the old entries are dropped.
        if(Limit1 == 0) {
            this.projectBlackBoardInfos.clear();
        } else {
            oldPostion =  this.projectBlackBoardInfos.size() - 1;
            // 删除末尾未满一页的数据，该页会被重新加载
            int needRemoveCount = this.projectBlackBoardInfos.size() % Limit2;
            List<ProjectBlackBoardInfo> needRemoveProjectBlackBoardInfos = new ArrayList<ProjectBlackBoardInfo>();
            needRemoveProjectBlackBoardInfos.addAll(this.projectBlackBoardInfos.subList(Limit1 * Limit2,Limit1 * Limit2 + needRemoveCount));
            // With 10 or fewer entries nothing is removed here.
            if(this.projectBlackBoardInfos.size() > 10) {
                this.projectBlackBoardInfos.removeAll(needRemoveProjectBlackBoardInfos);
            }
        }
		this.projectBlackBoardInfos.addAll(projectBlackBoardInfos);
        // The page index is recomputed from the merged total; 25 entries with size 10 gives page 2
        // for the next load.
        Limit1 = (this.projectBlackBoardInfos.size()/Limit2);
		projectBlackBoardAdapter.notifyDataSetChanged();
        // Keeps the selection inside the list; an empty list leaves -1.
        if(oldPostion >= this.projectBlackBoardInfos.size()) {
            oldPostion =this.projectBlackBoardInfos.size() - 1;
        }
		lv_shares.setSelection(oldPostion);
		// Both pull indicators are finished, whichever gesture started the load.
		pull_to_refreshview.onHeaderRefreshFinish();
		pull_to_refreshview.onFooterLoadFinish();
		// Casting getActivity() means this fragment must be hosted by BlackBoardSearchActivity, or
		// a ClassCastException is thrown.
		if(this.projectBlackBoardInfos.size() == 0) {
            ((BlackBoardSearchActivity)getActivity()).setConterVisible(false);
        } else {
            ((BlackBoardSearchActivity)getActivity()).setConterVisible(true);
        }
	}
	
	/**
	 * 标记为已读并提交状态
	 * @param projectBlackBoardInfo
	 */
	public void modifyItemState(BaseProjectModuleInfo projectBlackBoardInfo , boolean isLink)
	{
		// For a link, the local item is left as it is and only the state of the linked entry is
		// posted.
		if(!isLink)
		{
			if(projectBlackBoardInfo.getIsRead() == 0)
			{
				projectBlackBoardInfo.setIsRead(1);
				projectBlackBoardAdapter.notifyDataSetChanged();
			}
		}

		// The state is posted even when the item was already read.
		OnModuleStateModifyListener(projectBlackBoardInfo, isLink);
	}

    @Override
	public void hideProgressDialog()
	{
		// Hiding the dialog also finishes both pull indicators, so they stop whenever the dialog
		// is dismissed.
		super.hideProgressDialog();
		pull_to_refreshview.onFooterLoadFinish();
		pull_to_refreshview.onHeaderRefreshFinish();
	}

	@Override
	public void onClickBlackBoardItemListener(ProjectBlackBoardInfo projectBlackBoardInfo)
	{
		modifyItemState(projectBlackBoardInfo,false);
		// The tapped entry's index is kept in oldPostion.
		oldPostion = projectBlackBoardInfos.indexOf(projectBlackBoardInfo);

		Intent intent = new Intent();
		// Every detail screen receives projectshowtype 5. Each source type uses its own request
		// code, and onActivityResult only forwards results to the superclass.
		intent.putExtra("projectshowtype", 5);
		Class<?> clazz = null;
		// 按来源类型打开对应的详情界面
		if(projectBlackBoardInfo.getSourceType() == 1){
			clazz = ProjectMemoInfoActivity.class;
			 intent.setClass(getActivity(),clazz);
			 ProjectMemoInfo memoinfo = new ProjectMemoInfo();
			 memoinfo.setId(projectBlackBoardInfo.getSourceId());
			 memoinfo.setProjectId(projectBlackBoardInfo.getProjectId());
			 memoinfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
             // Only the memo detail carries the link type.
             memoinfo.setLinkType(projectBlackBoardInfo.getLinkType());
             intent.putExtra("memoinfo", memoinfo);
			startActivityForResult(intent, 10101);
		}else if(projectBlackBoardInfo.getSourceType() == 6){
			clazz = EditNoteActivity.class;
			 intent.setClass(getActivity(),clazz);
			 ProjectNoteInfo noteinfo = new ProjectNoteInfo();
			 noteinfo.setId(projectBlackBoardInfo.getSourceId());
			 noteinfo.setProjectId(projectBlackBoardInfo.getProjectId());
			 noteinfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
			 intent.putExtra("noteinfo", noteinfo);
			startActivityForResult(intent, 10105);
		}else if(projectBlackBoardInfo.getSourceType() == 10){
			 clazz = EditScheduleActivity.class;
			 intent.setClass(getActivity(),clazz);
			 ProjectScheduleInfo scheduleinfo = new ProjectScheduleInfo();
			 scheduleinfo.setId(projectBlackBoardInfo.getSourceId());
			 scheduleinfo.setProjectId(projectBlackBoardInfo.getProjectId());
			 scheduleinfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
			 intent.putExtra("scheduleinfo", scheduleinfo);
			 startActivityForResult(intent, 10110);
		}else if(projectBlackBoardInfo.getSourceType() == 2){
			clazz = EditSupervisionActivity.class;
			 intent.setClass(getActivity(),clazz);
			 ProjectSupervisionInfo supervisionInfo = new ProjectSupervisionInfo();
			 supervisionInfo.setId(projectBlackBoardInfo.getSourceId());
			 supervisionInfo.setProjectId(projectBlackBoardInfo.getProjectId());
			 supervisionInfo.setProjectGroupId(projectBlackBoardInfo.getProjectGroupId());
			 intent.putExtra("supervisioninfo", supervisionInfo);
			 startActivityForResult(intent, 10102);
		}
	}
	
	@Override
	public void OnModuleStateModifyListener(BaseProjectModuleInfo projectBlackBoardInfo , boolean isLink)
	{
		JSONObject jsonobj = new JSONObject();
		JSONObject jsonEntities = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		String sourceid = "";
		int sourcetype = 0;
		// isLink picks the link id and type; otherwise the entry's own source id and type are
		// posted.
		if(isLink)
		{
			sourceid = projectBlackBoardInfo.getLinkId();
			sourcetype = projectBlackBoardInfo.getLinkType();
		}
		else
		{
			sourceid = projectBlackBoardInfo.getSourceId();
			sourcetype = projectBlackBoardInfo.getSourceType();
		}


		try {
			jsonobj.put("UserId", GlobalData.getInstace().user.getId());
			jsonobj.put("SourceId", sourceid);
			jsonobj.put("SourceType", sourcetype);
			// A fixed State of 1 is sent for the current user and the item's project.
			jsonobj.put("State", 1);
			jsonobj.put("ProjectId", projectBlackBoardInfo.getProjectId());
			
			jsonArray.put(jsonobj);
			// The single row is wrapped as {"Rows":[row]} before being passed to createDataState.
			jsonEntities.put("Rows", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		projectModuleStatePresenter.createDataState(sourcetype, sourceid, jsonEntities);
	}

	@Override
	public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos)
	{

	}

	@Override
	public void onModifyProjectModuleStateSuccess()
	{

	}

	@Override
	public void onItemClickGetUserInfo(UserInfo userInfo , String userId)
	{
		// A missing user is fetched first, and onGetUserInfoSuccess then opens the same profile
		// screen.
		if(userInfo == null)
		{
			getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
		}
		else
		{
			Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
			Bundle b = new Bundle();
			// FriendInfoActivity receives the user inside a nested Bundle under "bd", keyed
			// "friendInfo".
			b.putSerializable("friendInfo", userInfo);
			intent.putExtra("bd", b);

			startActivity(intent);
		}
	}

	@Override
	public void onGetUserInfoSuccess(UserInfo userInfo)
	{
		 
		Intent intent = new Intent(getActivity(),FriendInfoActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("friendInfo", userInfo);
		intent.putExtra("bd", b);

		startActivity(intent);
	}

	/**
	 * From here on, the MainView callbacks take no action in this fragment.
	 */
	@Override
	public void onGetCompanyInfoSuccess(CompanyInfo companyInfo)
	{
		
	}

	@Override
	public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

	}

	@Override
	public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

	}

	@Override
	public void onSetInvitationStateSuccess(String comid) {

	}

	@Override
	public void GetProjectInfoSuccess() {

	}

}
