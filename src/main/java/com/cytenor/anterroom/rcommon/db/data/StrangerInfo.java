/*
 * Maps rows of tb_StrangerInfo onto a three-field bean, an Id primary key, a nickname and a
 * TXUserId, each exposed through a getter and setter.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name="tb_StrangerInfo")
public class StrangerInfo {
    @Id
    @Column(name="Id", length=36)
    private String Id = "";
    /**
     * Limited to 50 characters in the column definition, and with no initializer it stays null
     * until set.
     */
    @Column(name="NickName", length=50)
    private String NickName;
    @Column(name="TXUserId", length=36)
    private String TXUserId = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getTXUserId() {
        return TXUserId;
    }

    public void setTXUserId(String TXUserId) {
        this.TXUserId = TXUserId;
    }
}
