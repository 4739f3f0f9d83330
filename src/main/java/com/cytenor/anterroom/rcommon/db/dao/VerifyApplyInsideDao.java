/*
 * Maps verification-apply records between the stored VerifyApply entity and the VerifyApplyInfo
 * object used by callers, on top of the AbDBDaoImpl base. Each public load, count, delete and
 * single-save method opens the database, calls a base query or write, then closes it, so no
 * connection stays open between those calls. saveOne and updateOne do the field copy and the Id
 * existence check but never open or close anything, so they rely on a caller having opened a
 * writable database first. Loads copy every entity into a fresh VerifyApplyInfo, field by field,
 * so callers never receive the stored entity itself.
 */
package com.cytenor.anterroom.rcommon.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.rcommon.db.data.VerifyApply;

import java.util.ArrayList;
import java.util.List;

public class VerifyApplyInsideDao extends AbDBDaoImpl<VerifyApply> {

    public VerifyApplyInsideDao(SQLiteOpenHelper sqLiteHelper, Context context) {
        super(sqLiteHelper, VerifyApply.class);
    }

    /**
     * 加载全部
     * */
    public List<VerifyApplyInfo> loadAllInfos()
    {
        // The database is closed before the copy loop runs, so the copying works only on the list
        // already read into memory.
        this.startReadableDatabase();
        List<VerifyApply> vfs = this.queryList();
        this.closeDatabase();
        ArrayList<VerifyApplyInfo> vfinfos = new ArrayList<>();

        // All nineteen fields are copied one to one; a field added to both classes has to be added
        // here, in loadInfos, in saveOne and in updateOne.
        for (VerifyApply vfinfo : vfs) {
            VerifyApplyInfo vf=new VerifyApplyInfo();
            vf.setId(vfinfo.getId());
            vf.setApplyType(vfinfo.getApplyType());
            vf.setSenderId(vfinfo.getSenderId());
            vf.setSenderPeerId(vfinfo.getSenderPeerId());
            vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
            vf.setReceivePeerId(vfinfo.getReceivePeerId());
            vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
            vf.setMessage(vfinfo.getMessage());
            vf.setState(vfinfo.getState());
            vf.setIsRead(vfinfo.getIsRead());
            vf.setHandlerId(vfinfo.getHandlerId());
            vf.setHandlerDate(vfinfo.getHandlerDate());
            vf.setCreatePersonId(vfinfo.getCreatePersonId());
            vf.setCreateDate(vfinfo.getCreateDate());
            vf.setNickName(vfinfo.getNickName());
            vf.setProjectName(vfinfo.getProjectName());
            vf.setCompanyName(vfinfo.getCompanyName());
            vf.setIsDelete(vfinfo.getIsDelete());
            vf.setFaceImage(vfinfo.getFaceImage());

            vfinfos.add(vf);
        }
        return vfinfos;
    }

    public int getCount(){
        this.startReadableDatabase();
        // Null selection and arguments pass no IsDelete condition, unlike loadNotDeletedInfos, so
        // rows flagged as deleted are not filtered out by this call.
        int count=this.queryCount(null,null);
        this.closeDatabase();
        return count;
    }

    /**
     * 加载数据库的非删除的
     * */
    public List<VerifyApplyInfo> loadNotDeletedInfos()
    {
        // Keeps rows whose IsDelete column equals "0"; grouping, ordering and limit are left null,
        // so the fixed sort in loadInfos applies and no row limit is set.
        return loadInfos("IsDelete = ?", new String[] { "0" }, null, null, null);
    }

    /**
     * 加载查询的
     * */
    public List<VerifyApplyInfo> loadInfos(String selection, String[] selectionArgs,
                                           String groupBy, String orderBy,
                                           String limit)
    {
        //根据SelectionArgs动态条件查询
        this.startReadableDatabase();
        // The sort is fixed here: newest CreateDate first, then higher State first; for example,
        // two rows with the same CreateDate and States 1 and 0 come back with the State 1 row
        // first.
        List<VerifyApply> vfs = this.queryList(null,selection,selectionArgs, groupBy, null,"CreateDate desc,State desc",limit);
        this.closeDatabase();
        ArrayList<VerifyApplyInfo> vfinfos = new ArrayList<>();
        // Same field-by-field copy as loadAllInfos, so both methods return identical content for
        // the same rows.
        for (VerifyApply vfinfo : vfs) {
            VerifyApplyInfo vf=new VerifyApplyInfo();
            vf.setId(vfinfo.getId());
            vf.setApplyType(vfinfo.getApplyType());
            vf.setSenderId(vfinfo.getSenderId());
            vf.setSenderPeerId(vfinfo.getSenderPeerId());
            vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
            vf.setReceivePeerId(vfinfo.getReceivePeerId());
            vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
            vf.setMessage(vfinfo.getMessage());
            vf.setState(vfinfo.getState());
            vf.setIsRead(vfinfo.getIsRead());
            vf.setHandlerId(vfinfo.getHandlerId());
            vf.setHandlerDate(vfinfo.getHandlerDate());
            vf.setCreatePersonId(vfinfo.getCreatePersonId());
            vf.setCreateDate(vfinfo.getCreateDate());
            vf.setNickName(vfinfo.getNickName());
            vf.setProjectName(vfinfo.getProjectName());
            vf.setCompanyName(vfinfo.getCompanyName());
            vf.setIsDelete(vfinfo.getIsDelete());
            vf.setFaceImage(vfinfo.getFaceImage());
            vfinfos.add(vf);
        }

        return vfinfos;
    }

    /**
     * 删除数据
     * */
    public int deleteInfo(VerifyApplyInfo vfinfo)
    {
        //开启数据库事务
        this.startWritableDatabase(true);
        // Removes by Id alone; no other field of vfinfo is consulted.
        int row=this.delete("Id = ?", new String[] {vfinfo.getId()});
        //关闭数据库事务
        this.closeDatabase();
        return row;
    }

    /**
     * 保存信息对象
     * */
    public boolean saveInfo(VerifyApplyInfo vfinfo)
    {
        //开启数据库事务
        this.startWritableDatabase(true);
        // saveOne depends on the database opened just above; it inserts a new row, or rewrites an
        // existing one only while its State is "0".
        boolean resule=this.saveOne(vfinfo);

        this.closeDatabase();
        return  resule;
    }

    /**
     * 更新信息对象
     * */
    public boolean updateInfo(VerifyApplyInfo vfinfo)
    {
        //开启可写数据库（不开启事务）
        this.startWritableDatabase(false);
        // Returns false when no row has this Id, because updateOne never inserts.
        boolean resule=this.updateOne(vfinfo);

        this.closeDatabase();
        return resule;
    }
    /**
     * 保存信息集合
     * */
    public boolean saveList(ArrayList<VerifyApplyInfo> infos)
    {
        // Starts false, so an empty list returns false even though nothing failed.
        boolean result = false;

        // One open covers the whole loop, so every saveOne call shares this connection instead of
        // opening one per item.
        this.startWritableDatabase(false);
        for (VerifyApplyInfo vfInfo : infos) {
            result=this.saveOne(vfInfo);
            //如果插入失败，直接返回，也就不插入剩下的东西了
            if(!result)
            {
                // Stops at the first failure; for example, with three items where the second
                // fails, the third is never attempted and false is returned, and this method does
                // not undo the first item's write.
                break;
            }
        }
        this.closeDatabase();

        return result;
    }

    /**
     * 更新信息集合
     * */
    public boolean updateList(ArrayList<VerifyApplyInfo> infos)
    {
        // As in saveList, an empty list yields false.
        boolean result = false;

        // Opens with true, unlike saveList; a false from any updateOne still breaks the loop and
        // is returned.
        this.startWritableDatabase(true);
        for (VerifyApplyInfo vfInfo : infos) {
           result=this.updateOne(vfInfo);
            //如果更新失败，直接返回，也就不更新剩下的东西了
            if(!result)
            {
                break;
            }
        }
        this.closeDatabase();
        return result;
    }

    /**
     * Copies vfinfo into a new entity, then inserts or updates by Id; it neither opens nor closes
     * the database, so it must run between startWritableDatabase and closeDatabase, as saveInfo
     * and saveList arrange.
     */
    public boolean saveOne(VerifyApplyInfo vfinfo)
    {
        boolean result=false;

        VerifyApply vf=new VerifyApply();
        vf.setId(vfinfo.getId());
        vf.setApplyType(vfinfo.getApplyType());
        vf.setSenderId(vfinfo.getSenderId());
        vf.setSenderPeerId(vfinfo.getSenderPeerId());
        vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
        vf.setReceivePeerId(vfinfo.getReceivePeerId());
        vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
        vf.setMessage(vfinfo.getMessage());
        vf.setState(vfinfo.getState());
        vf.setIsRead(vfinfo.getIsRead());
        vf.setHandlerId(vfinfo.getHandlerId());
        vf.setHandlerDate(vfinfo.getHandlerDate());
        vf.setCreatePersonId(vfinfo.getCreatePersonId());
        vf.setCreateDate(vfinfo.getCreateDate());
        vf.setNickName(vfinfo.getNickName());
        vf.setProjectName(vfinfo.getProjectName());
        vf.setCompanyName(vfinfo.getCompanyName());
        vf.setIsDelete(vfinfo.getIsDelete());
        vf.setFaceImage(vfinfo.getFaceImage());

        boolean isexist = isExist("select * from tb_VerifyApply where Id=?", new String[]{vfinfo.getId()});
        if (isexist)
        {
           // An existing row is overwritten only while its stored State is "0"; any other State
           // leaves the row as it was.
           boolean issta= isExist("select * from tb_VerifyApply where Id=? and State=? ", new String[]{vfinfo.getId(), "0"});
            if(issta)
            {
                this.update(vf);
            }
            // Set even when the update was skipped, so true for an existing Id means the row
            // exists, not that it was rewritten.
            result = true;
        }
        else
        {
            // Any id greater than -1, including 0, counts as a successful insert.
            long id = this.insert(vf,false);
            if(id > -1)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Uses the same mapping as saveOne but never inserts: a missing Id yields false, and it
     * likewise needs an already opened writable database.
     */
    public boolean updateOne(VerifyApplyInfo vfinfo)
    {
        boolean result=false;

        VerifyApply vf=new VerifyApply();
        vf.setId(vfinfo.getId());
        vf.setApplyType(vfinfo.getApplyType());
        vf.setSenderId(vfinfo.getSenderId());
        vf.setSenderPeerId(vfinfo.getSenderPeerId());
        vf.setSenderPeerTXId(vfinfo.getSenderPeerTXId());
        vf.setReceivePeerId(vfinfo.getReceivePeerId());
        vf.setReceivePeerTXId(vfinfo.getReceivePeerTXId());
        vf.setMessage(vfinfo.getMessage());
        vf.setState(vfinfo.getState());
        vf.setIsRead(vfinfo.getIsRead());
        vf.setHandlerId(vfinfo.getHandlerId());
        vf.setHandlerDate(vfinfo.getHandlerDate());
        vf.setCreatePersonId(vfinfo.getCreatePersonId());
        vf.setCreateDate(vfinfo.getCreateDate());
        vf.setNickName(vfinfo.getNickName());
        vf.setProjectName(vfinfo.getProjectName());
        vf.setCompanyName(vfinfo.getCompanyName());
        vf.setIsDelete(vfinfo.getIsDelete());
        vf.setFaceImage(vfinfo.getFaceImage());

        boolean isexist = isExist("select * from tb_VerifyApply where Id=?", new String[]{vfinfo.getId()});
        if (isexist)
        {
            long id = this.update(vf);
            // Success needs update to report more than zero, so a matching row that update reports
            // as 0 still returns false.
            if(id > 0)
            {
                result = true;
            }
        }
        else
        {
            result = false;
        }
        return  result;
    }

}
