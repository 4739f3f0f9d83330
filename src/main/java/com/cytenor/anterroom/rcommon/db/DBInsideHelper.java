/*
 * Defines the per-user database helper: it fixes the schema version and the ordered list of entity
 * classes and passes both to the AbDBHelper base, along with a file name built from the signed-in
 * user's id. The DAOs in this package take a SQLiteOpenHelper, and this class is the helper
 * defined for these entity tables.
 */
package com.cytenor.anterroom.rcommon.db;

import android.content.Context;

import com.ab.db.orm.AbDBHelper;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.db.data.AttentionSpace;
import com.cytenor.anterroom.rcommon.db.data.Group;
import com.cytenor.anterroom.rcommon.db.data.Member;
import com.cytenor.anterroom.rcommon.db.data.MySpace;
import com.cytenor.anterroom.rcommon.db.data.Project;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;
import com.cytenor.anterroom.rcommon.db.data.SubProject;
import com.cytenor.anterroom.rcommon.db.data.VerifyApply;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Blackboard;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Memo;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Note;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Supervision;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.cytenor.anterroom.rcommon.db.data.project_cache.Task;

public class DBInsideHelper extends AbDBHelper {

    //数据库版本号，数据表有改动时必须修改
    private static final int DBVERSION = 8;

    //数据库中的所有数据表
    private static final Class<?>[] clazz = {
            VerifyApply.class,  //新朋友表
            StrangerInfo.class, //缓存表
            Member.class,       //我的好友表
            Group.class,        //我的圈子表
            AttentionSpace.class,
            MySpace.class,
            Project.class,
            SubProject.class,
            Blackboard.class,//项目黑板
            Memo.class,//项目备忘
            Supervision.class,//项目监督
            Task.class,//项目任务
            Note.class,
            SynchronousData.class//同步数据表
    };

    /**
     * The file name is read once, here. For a user id of "abc" the file is "abc.db", and a helper
     * built before the user changes keeps that old name. If GlobalData holds no user, the chained
     * call throws a NullPointerException.
     */
    public DBInsideHelper(Context context) {
        // 每个用户一个数据库，以腾讯用户id作为数据库名称
        super(context, GlobalData.getInstace().user.getTXUserId() + ".db", null, DBVERSION, clazz);
    }
}
