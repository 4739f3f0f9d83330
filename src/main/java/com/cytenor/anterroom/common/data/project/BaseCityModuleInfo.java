/*
 * Holds one hierarchical entry as a Serializable extension of BaseInfo: a parent link, an order
 * index, a code, two name fields and several int flags. Each field has a plain getter and setter
 * with no checks. The Strings start null and the ints start at 0 until set.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

import java.io.Serializable;

public class BaseCityModuleInfo  extends BaseInfo implements Serializable {
    private String Id;
    /**
     * Refers to another entry by its Id; the class itself does not check that such an entry
     * exists.
     */
    private String ParentId;
    private int ItemIndex;
    private String Code;
    private String NameC;
    private String NameE;
    private int ItemType;
    private int IsHot;
    private int State;
    private int VersionNo;
    private int RecordState;

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        // These setters' parameters share the field names, so the this. prefix is what makes each
        // setter write the field. Without it the parameter would be assigned to itself and the
        // field left unchanged.
        this.RecordState = RecordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int ItemIndex) {
        this.ItemIndex = ItemIndex;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getNameC() {
        return NameC;
    }

    public void setNameC(String NameC) {
        this.NameC = NameC;
    }

    public String getNameE() {
        return NameE;
    }

    public void setNameE(String NameE) {
        this.NameE = NameE;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int VersionNo) {
        this.VersionNo = VersionNo;
    }
}
