/*
 * Single shared access point to the app's local SQLite data. getInstance lazily builds one
 * instance. Its setup creates one DBInsideHelper and passes it, with the application context, to
 * each table DAO, so all the DAOs share that helper. Verify-apply and stranger calls are forwarded
 * straight to their DAOs, the other DAOs are reached through getters, and the delete helpers
 * remove rows across several DAOs for one Id. unSetup or closeRDBAccessService drops the static
 * instance, and the next getInstance then builds a new helper and a new set of DAOs.
 */
package com.cytenor.anterroom.rcommon;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.rcommon.db.DBInsideHelper;
import com.cytenor.anterroom.rcommon.db.dao.AttentionSpaceInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.GroupInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.MemberInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.MySpaceInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.ProjectInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.StrangerInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.SubProjectInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.VerifyApplyInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.BlackboardInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.MemoInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.NoteInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.SupervisionInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.SynchronousDataInsideDao;
import com.cytenor.anterroom.rcommon.db.dao.project_cache.TaskInsideDao;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;

import java.util.ArrayList;
import java.util.List;

public class RDBAccessService
{
    /**
     * Created once in setup and passed to every DAO below; unSetup only clears this reference.
     */
    private SQLiteOpenHelper sqLiteOpenHelper = null;
    protected Context context = null;
    /**
     * Public, static and writable, so any code can read or clear it; getInstance builds a new
     * service whenever it is null.
     */
    public static RDBAccessService instance = null;
    /**
     * Each DAO field is assigned only in setup, so all of them are null until setup runs and are
     * all replaced together if it runs again.
     */
    protected SubProjectInsideDao subProjectInsideDao;
    protected ProjectInsideDao projectInsideDao;
    protected MySpaceInsideDao mySpaceInsideDao;
    protected MemberInsideDao memberInsideDao;
    protected GroupInsideDao groupInsideDao;
    protected AttentionSpaceInsideDao attentionSpaceInsideDao;
    protected SynchronousDataInsideDao synchronousDataInsideDao;
    protected TaskInsideDao taskInsideDao;
    protected SupervisionInsideDao supervisionInsideDao;
    protected NoteInsideDao noteInsideDao;
    protected MemoInsideDao memoInsideDao;
    protected BlackboardInsideDao blackboardInsideDao;

    protected VerifyApplyInsideDao verifyApplyInsideDao;
    protected StrangerInsideDao strangerInsideDao;//陌生人dao标识

    /**
     * Private, so instances come only from getInstance, and setup finishes before the new object
     * is stored in the static field.
     */
    private RDBAccessService() {
        super();
        setup();
    }

    public static RDBAccessService getInstance(){
        // The first call, and the first call after instance is cleared, builds a new service;
        // every other call returns the cached one.
        if (instance == null){
            instance = new RDBAccessService();
        }

        return instance;
    }

    public void setup() {
        // The helper and every DAO get the application object from MyApplication as their context.
        context =  MyApplication.getInstance();
        sqLiteOpenHelper = new DBInsideHelper(MyApplication.getInstance());

        // Every DAO gets the same sqLiteOpenHelper, so all of them read and write the one database
        // that this helper manages.
        verifyApplyInsideDao = new VerifyApplyInsideDao(sqLiteOpenHelper, context);
        strangerInsideDao = new StrangerInsideDao(sqLiteOpenHelper, context);
        attentionSpaceInsideDao = new AttentionSpaceInsideDao(sqLiteOpenHelper, context);
        groupInsideDao = new GroupInsideDao(sqLiteOpenHelper, context);
        memberInsideDao = new MemberInsideDao(sqLiteOpenHelper, context);
        mySpaceInsideDao = new MySpaceInsideDao(sqLiteOpenHelper, context);
        projectInsideDao = new ProjectInsideDao(sqLiteOpenHelper, context);
        subProjectInsideDao = new SubProjectInsideDao(sqLiteOpenHelper, context);
        blackboardInsideDao = new BlackboardInsideDao(sqLiteOpenHelper, context);
        memoInsideDao = new MemoInsideDao(sqLiteOpenHelper, context);
        noteInsideDao = new NoteInsideDao(sqLiteOpenHelper, context);
        supervisionInsideDao = new SupervisionInsideDao(sqLiteOpenHelper, context);
        synchronousDataInsideDao = new SynchronousDataInsideDao(sqLiteOpenHelper, context);
        taskInsideDao = new TaskInsideDao(sqLiteOpenHelper, context);
    }

    /**
     * Clears the helper reference and the singleton but leaves the DAO fields set. A caller still
     * holding this instance or one of its DAOs keeps using the old objects, while getInstance
     * builds new ones.
     */
    public void unSetup() {
        sqLiteOpenHelper = null;
        instance = null;
    }

    /**
     * 查询未删除的记录
     * @return 查询到的数组
     */
    public List<VerifyApplyInfo> loadNotDeletedInfos(){
        // This and the verify-apply methods below forward directly to verifyApplyInsideDao; their
        // results come back from that DAO unchanged.
        return verifyApplyInsideDao.loadNotDeletedInfos();
    }

    /**
    *多条件查询
    */
    public List<VerifyApplyInfo> loadInfos(String selection, String[] selectionArgs,
                                           String groupBy, String orderBy,
                                           String limit){
        return verifyApplyInsideDao.loadInfos(selection, selectionArgs, groupBy, orderBy, limit);
    }

    /**
     * 向表中插入值
     * @param vfinfo
     * @return true插入成功，false插入失败
     */
    public boolean saveInfo(VerifyApplyInfo vfinfo){
        return verifyApplyInsideDao.saveInfo(vfinfo);
    }

    /**
     * 获取表中的行数
     * @return 行数
     */
    public int getVerifyApplyCount(){
        return verifyApplyInsideDao.getCount();
    }

    /**
     * 更新
     * @param vfinfo 输入的行
     * @return
     */
    public boolean updateInfo(VerifyApplyInfo vfinfo){
        return verifyApplyInsideDao.updateInfo(vfinfo);
    }

    /**
     * 批量插入
     * @param infos
     * @return
     */
    public boolean saveList(ArrayList <VerifyApplyInfo> infos){
        return verifyApplyInsideDao.saveList(infos);
    }

    /**
     * 批量更新
     * @param infos
     * @return
     */
    public boolean updateList(ArrayList <VerifyApplyInfo> infos){
        return verifyApplyInsideDao.updateList(infos);
    }

    /**
     * 删除
     * @param vfinfo
     * @return
     */
    public int deleteInfo(VerifyApplyInfo vfinfo){
        return verifyApplyInsideDao.deleteInfo(vfinfo);
    }

    /**
     * 批量保存或更新陌生人
     * @param strangerInfoList
     */
    public void saveOrUpdateStranger(List<StrangerInfo> strangerInfoList){
        // Stranger calls forward to strangerInsideDao; whether a lookup with an unknown id returns
        // null or something else is decided there.
        strangerInsideDao.saveOrUpdate(strangerInfoList);
    }

    /**
     * 通过腾讯id找到陌生人
     * @param TXUserId
     * @return
     */
    public StrangerInfo selectStrangerInfoByTXUserId(String TXUserId){
        return strangerInsideDao.selectByTXUserId(TXUserId);
    }

    /**
     * 通过userId 找到陌生人
     * @param UserId
     * @return
     */
    public StrangerInfo selectStrangerInfoByUserId(String UserId)  {
        return strangerInsideDao.selectByUserId(UserId);
    }

    /**
     * Has the same effect as unSetup, since unSetup already clears instance; afterwards
     * getInstance returns a new service.
     */
    public void closeRDBAccessService() {
        unSetup();
        if(RDBAccessService.instance != null) {
            RDBAccessService.instance = null;
        }
    }

    /**
     * These getters return this instance's DAOs. After unSetup they still return the old DAOs,
     * while getInstance callers get new ones.
     */
    public SubProjectInsideDao getSubProjectInsideDao()
    {
        return subProjectInsideDao;
    }

    public ProjectInsideDao getProjectInsideDao()
    {
        return projectInsideDao;
    }

    public MySpaceInsideDao getMySpaceInsideDao()
    {
        return mySpaceInsideDao;
    }

    public MemberInsideDao getMemberInsideDao()
    {
        return memberInsideDao;
    }

    public GroupInsideDao getGroupInsideDao()
    {
        return groupInsideDao;
    }

    public AttentionSpaceInsideDao getAttentionSpaceInsideDao()
    {
        return attentionSpaceInsideDao;
    }

    public SynchronousDataInsideDao getSynchronousDataInsideDao() {
        return synchronousDataInsideDao;
    }
    public TaskInsideDao getTaskInsideDao() {
        return taskInsideDao;
    }
    public SupervisionInsideDao getSupervisionInsideDao() {
        return supervisionInsideDao;
    }
    public NoteInsideDao getNoteInsideDao() {
        return noteInsideDao;
    }
    public MemoInsideDao getMemoInsideDao() {
        return memoInsideDao;
    }
    public BlackboardInsideDao getBlackboardInsideDao() {
        return blackboardInsideDao;
    }

    /**
     * 通过ID 删除群与成员
     * @param Id
     */
    public void deleteGroupById(String Id){
        // Removes the group's member rows first, then the group row itself, matching both on the
        // same Id.
        memberInsideDao.deleteByGroupId(Id);
        groupInsideDao.deleteByGroupId(Id);
    }

    /**
     * 通过ID 删除空间与项目组 成员
     * @param Id
     */
    public void deleteProjectById(String Id){
        // Clears member rows, then sub-project rows, then the project row, each matched by project
        // Id.
        memberInsideDao.deleteByProjectId(Id);
        subProjectInsideDao.deleteByProjectId(Id);
        projectInsideDao.deleteByProjectId(Id);
    }

    /**
     * 通过ID删除项目组 与成员
     * @param Id
     */
    public void deleteProjectGroupById(String Id){
        // Touches only member and sub-project rows for this project-group Id; the parent project
        // row is left in place.
        memberInsideDao.deleteByProjectGroupId(Id);
        subProjectInsideDao.deleteByProjectGroupId(Id);
    }
}
