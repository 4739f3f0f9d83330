package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;

import org.json.JSONObject;

/**
 * 修改用户个人信息model
 */
public interface ModifyUserInfoModel {
    /**
     * 网络请求修改用户个人信息
     * @param identifier token标识
     * @param userId userId
     * @param rowObject 包含信息字段的JSONObject
     * @param modifyListener 完成监听接口
     */
    void modifyUserInfo(String identifier, String userId, JSONObject rowObject, OnModifyListener modifyListener );
}
