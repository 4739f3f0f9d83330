/*
 * Adapts the Tencent IM SDK's asynchronous logout and group-management calls to the app's
 * RServiceCallback. Each method gives the SDK an anonymous listener that reports failures through
 * onServiceError with the SDK's code and message, and success through onServiceSuccess. Both are
 * tagged with the method's operation name, so one callback object can tell the responses apart.
 * Because onServiceSuccess declares JSONException and UnsupportedEncodingException, every success
 * handler catches them, and all but logout then report them as an error with code -1. The class
 * keeps no state beyond its lazily created shared instance.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// 腾讯IM接口服务
public class RTIMService {

    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static RTIMService sInstance;

    public static RTIMService getInstance(){
        if(sInstance == null){
            sInstance = new RTIMService();
        }

        return sInstance;
    }

    // 退出
    public void logout(final RServiceCallback callback)
    {
        // callback is final so the anonymous listener can capture it. It is only used later, when
        // the SDK invokes the listener.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("logout", i, s);
            }

            @Override
            public void onSuccess() {
                // Here an exception thrown from onServiceSuccess is only printed, and no
                // onServiceError call follows it.
                try {
                    callback.onServiceSuccess("logout", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void createGroup(ArrayList<String> identifierList , String groupName ,final RServiceCallback callback) {
        // The group type is passed as the literal "Private". identifierList supplies the initial
        // members, and the String the SDK hands to onSuccess is forwarded unchanged as the result.
        TIMGroupManager.getInstance().createGroup("Private", identifierList, groupName, new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("createGroup", i, s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    callback.onServiceSuccess("createGroup", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // -1 is the code this class uses when delivering a successful result to the
                    // callback fails, as opposed to codes the SDK passes to onError.
                    callback.onServiceError("createGroup", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("createGroup", -1, e.getMessage());
                }
            }
        });
    }

    //退出群组
    public void quitGroup(String groupId ,final RServiceCallback callback) {
        // TIMCallBack carries no result, so success is reported with an empty string.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("quitGroup", i, s);
            }
            @Override
            public void onSuccess() {
                try {
                    callback.onServiceSuccess("quitGroup", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onServiceError("quitGroup", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("quitGroup", -1, e.getMessage());
                }
            }
        });
    }

    //解散群
    public void deleteGroup(String groupId ,final RServiceCallback callback) {
        // Same shape as quitGroup, but asks the SDK to delete the group named by groupId.
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("deleteGroup", i, s);
            }
            @Override
            public void onSuccess() {
                try {
                    callback.onServiceSuccess("deleteGroup", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onServiceError("deleteGroup", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("deleteGroup", -1, e.getMessage());
                }
            }
        });
    }


    //添加一名或者多名群成员
    public void  inviteGroupMember(String groupId , ArrayList<String> members ,final RServiceCallback callback) {
        // members lists the identifiers to add to groupId. The SDK answers with one
        // TIMGroupMemberResult per member.
        TIMGroupManager.getInstance().inviteGroupMember(groupId, members, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("inviteGroupMember", i, s);
            }
            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                try {
                    // The result list is reported as its toString() text, which is the List's
                    // bracketed rendering of each element's toString(), not JSON.
                    callback.onServiceSuccess("inviteGroupMember", timGroupMemberResults.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onServiceError("inviteGroupMember", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("inviteGroupMember", -1, e.getMessage());
                }
            }
        });
    }
    //删除群成员
    public void  deleteGroupMember(String groupId ,ArrayList<String> members , final RServiceCallback callback) {
        // Mirrors inviteGroupMember, removing the given members instead, and reports the
        // per-member results the same way.
        TIMGroupManager.getInstance().deleteGroupMember(groupId, members, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("deleteGroupMember", i, s);
            }
            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                try {
                    callback.onServiceSuccess("deleteGroupMember", timGroupMemberResults.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onServiceError("deleteGroupMember", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("deleteGroupMember", -1, e.getMessage());
                }
            }
        });
    }
    //修改群名称
    public void  modifyGroupName(String groupId , String groupName ,final RServiceCallback callback) {
        // Success carries no result, so an empty string is reported, as in quitGroup.
        TIMGroupManager.getInstance().modifyGroupName(groupId, groupName, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                callback.onServiceError("modifyGroupName", i, s);
            }

            @Override
            public void onSuccess() {
                try {
                    callback.onServiceSuccess("modifyGroupName", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onServiceError("modifyGroupName", -1, e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callback.onServiceError("modifyGroupName", -1, e.getMessage());
                }
            }
        });
    }
}
