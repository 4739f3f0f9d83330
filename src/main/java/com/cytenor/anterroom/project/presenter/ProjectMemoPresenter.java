/*
 * Drives project memo screens against both the server model and a local memo cache. The calendar
 * list goes to the server when the network is up and to the cache otherwise, while a single memo
 * is read from the cache only when local caching is enabled and the device is offline. Server
 * lists and single memos are shown first and then written into the cache while online, so later
 * offline reads can find them. Create, modify, delete and publish go only to the server.
 */
package com.cytenor.anterroom.project.presenter;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.project.model.ProjectMemoModel;
import com.cytenor.anterroom.project.model.ProjectMemoModelImpl;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.project_cache.DbMemoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProjectMemoPresenter extends BasePresenter implements ProjectMemoListener {
    private ProjectMemoView projectMemoView;
    private ProjectMemoModel projectMemoModel;
    private DbMemoModel dbMemoModel;
    private String token;
    private String userId;

    public ProjectMemoPresenter(ProjectMemoView projectMemoView){
        super(projectMemoView);
        token = GlobalData.getInstace().user.getToken();
        userId = GlobalData.getInstace().user.getId();
        this.projectMemoView = projectMemoView;
        projectMemoModel = new ProjectMemoModelImpl();
        dbMemoModel = new DbMemoModel();
    }

    public void insertLocalDb(ProjectMemoInfo projectMemoInfo){
        dbMemoModel.insertInfo(projectMemoInfo,this);
    }

    public void createMemo(String token, String userId, String projectId, JSONObject row, JSONObject suppliers){
        projectMemoModel.createMemo(token, userId, projectId, row, suppliers, this);
    }

    /**
     * conditions is a format string filled with the day twice and then fetchNum, so it needs two
     * string placeholders followed by one integer placeholder; a %d in a string position makes
     * String.format throw before any request is sent.
     */
    public void getProjectCalendarMemoList(String token, String userId, String projectId, String conditions, String txTodayString, int fetchNum){
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            projectMemoModel.getProjectMemoList(token, userId, projectId, String.format(conditions, txTodayString, txTodayString, fetchNum), this);
        }else{//本地模式
            // The offline path rebuilds the same day window as a cache query: this project only,
            // newest first, at most fetchNum rows.
            AbStorageQuery abStorageQuery = new AbStorageQuery();
            abStorageQuery.equals("ProjectId", projectId);
            abStorageQuery.setOrderBy("CreateDate desc");
            abStorageQuery.setOffset(0);
            abStorageQuery.setLimit(fetchNum);

            // The day is widened to 00:00:00 through 23:59:59 and both ends are converted with the
            // same helper before CreateDate is compared against them. txTodayString must hold a
            // date with no time part, since a time is appended to it.
            String startDay = txTodayString+" 00:00:00";
            String endDay = txTodayString+" 23:59:59";
            String startTime = Utils.dateTimeStringToSecondStringSS(startDay);
            String endTime = Utils.dateTimeStringToSecondStringSS(endDay);
            abStorageQuery.greaterThanEqualTo("CreateDate",startTime);
            abStorageQuery.lessThanEqualTo("CreateDate",endTime);
            dbMemoModel.loadAllInfos(abStorageQuery,this);
        }
    }

    /**
     * Here conditions is filled with offset and then limit, so it needs two integer placeholders
     * in that order; for example, offset 20 and limit 10 fill the first and second %d.
     */
    public void getProjectMemoList(String token, String userId, String projectId, String conditions,int offset,int limit){
        projectMemoModel.getProjectMemoList(token, userId, projectId, String.format(conditions, offset, limit), this);
    }

    /**
     * Builds an offline filter in which "-1" for the project, creator or group, or a null creator
     * or group, places no restriction on that column. Results are ordered newest first.
     */
    public void getLocalProjectMemoList(String projectId, UserInfo selectedCreatePeson, SubProjectInfo selectedGroup, String selectedStartDate, String selectedEndDate, int pageIndex, int pageSize){
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        // projectId must not be null, since equals is called on it.
        if(!projectId.equals("-1")) {
            abStorageQuery.equals("ProjectId", projectId);//项目节点
        }
        if(selectedCreatePeson != null && !selectedCreatePeson.getId().equals("-1")) {
            abStorageQuery.equals("CreatePersonId", selectedCreatePeson.getId());//创建人
        }
        if(selectedGroup != null && !selectedGroup.getId().equals("-1")) {
            abStorageQuery.equals("ProjectGroupId", selectedGroup.getId());//项目组
        }

        // The date range applies only when both dates are non-empty and the start is not the text
        // of the string resource all.
        if(!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(MyApplication.getInstance().getString(R.string.all))) {
            // Example: a start and end on the same day cover that whole day, from 00:00:00 to
            // 23:59:59, with both bounds inclusive.
            String startDay = selectedStartDate + " 00:00:00";
            String endDay = selectedEndDate + " 23:59:59";
            String startTime = Utils.dateTimeStringToSecondStringSS(startDay);
            String endTime = Utils.dateTimeStringToSecondStringSS(endDay);
            abStorageQuery.greaterThanEqualTo("CreateDate", startTime);//记录日期-起
            abStorageQuery.lessThanEqualTo("CreateDate", endTime);//记录日期-止
        }

        abStorageQuery.setOrderBy("CreateDate desc");
        abStorageQuery.setOffset(pageIndex);
        abStorageQuery.setLimit(pageSize);

        dbMemoModel.loadAllInfos(abStorageQuery,this);
    }

    /**
     * The server is used whenever local caching is off, whatever the network state; with caching
     * on, the cache is read only when offline.
     */
    public void getProjectMemoInfo(String token, String userId, String projectId, String dailyId){
        if(!GlobalData.getInstace().isSupportLocalCache){
            projectMemoModel.getProjectMemoInfo(token, userId, projectId, dailyId, this);
        }else {
            if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                projectMemoModel.getProjectMemoInfo(token, userId, projectId, dailyId, this);
            }else {
                getLocalProjectMemoInfo(projectId,dailyId);
            }
        }
    }

    public void getLocalProjectMemoInfo(String projectId, String dailyId){
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        abStorageQuery.equals("ProjectId",projectId);
        abStorageQuery.equals("Id",dailyId);
        dbMemoModel.loadAllInfos(abStorageQuery,this);
    }

    public void deleteProjectMemo(String token, String userId, String projectId, String dailyId){
        projectMemoModel.deleteProjectMemo(token, userId, projectId, dailyId, this);
    }

    public void modifyProjectMemo(String token, String userId, String projectId, String dailyId, JSONObject row, JSONObject suppliers){
        projectMemoModel.modifyProjectMemo(token, userId, projectId, dailyId, row, suppliers, this);
    }

    public void publishProjectMemo(String token, String userId, String projectId, String dailyId){
        projectMemoModel.publishProjectMemo(token, userId, projectId, dailyId, this);
    }

    @Override
    public void onCreateMemoLisntener(ProjectMemoInfo projectMemoInfo) {
        projectMemoView.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onGetProjectMemoListLisntener(List<ProjectMemoInfo> projectMemoInfos) {
        // The view gets the list before anything is cached, and the cache is written only while
        // online, so a list delivered while offline is not written back.
        projectMemoView.onGetProjectMemoListSuccess(projectMemoInfos);

        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
            dbMemoModel.insertAllInfos(projectMemoInfos, this);
        }
    }

    @Override
    public void onGetProjectMemoInfoLisntener(ProjectMemoInfo projectMemoInfo) {
        // The view is told even when the memo is null; the check that follows only keeps a null
        // out of the cache.
        projectMemoView.onGetProjectMemoInfoSuccess(projectMemoInfo);

        if(projectMemoInfo == null){
            return;
        }

        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            // The cache insert takes a list, so the single memo is wrapped in a one-element list.
            List<ProjectMemoInfo> projectMemoInfos = new ArrayList<>();
            projectMemoInfos.add(projectMemoInfo);
            dbMemoModel.insertAllInfos(projectMemoInfos, this);
        }
    }

    @Override
    public void onDeleteProjectMemoListener() {
        projectMemoView.onDeleteProjectMemoSuccess();
    }

    @Override
    public void onModifyProjectMemoListener(ProjectMemoInfo projectMemoInfo) {
        projectMemoView.onModifyProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onPublishProjectMemoListener(ProjectMemoInfo projectMemoInfo) {
        projectMemoView.onPublishProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onInsertCacheDbListener() {
        projectMemoView.onInsertCacheDbSuccess();
    }
}
