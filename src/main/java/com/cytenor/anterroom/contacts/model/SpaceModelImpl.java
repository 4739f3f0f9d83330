/*
 * Loads space data from the space services, converts JSON results to SpaceInfo, MemberInfo and
 * FansInfo lists with Gson, and keeps GlobalData's space lists plus an optional local database
 * cache in step. Requests chain: reading a space or a followed space continues into
 * getSpaceMembers, adding an attention re-reads the followed space, and getSpaces starts a
 * getSpaceFans request per owned space. The shared state lives in GlobalData: spaceInfos holds
 * followed spaces, myspaceInfos holds the user's own spaces, and isSupportLocalCache decides
 * whether results are also written to the database. Filters are SQL-like condition strings built
 * here.
 */
package com.cytenor.anterroom.contacts.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FansInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RSpaceAttentionMemberService;
import com.cytenor.anterroom.common.service.RSpaceBrowsingLogService;
import com.cytenor.anterroom.common.service.RSpaceMemberService;
import com.cytenor.anterroom.common.service.RSpaceService;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceModelImpl implements SpaceModel{

    /**
     * Builds a single-quoted SQL string literal. Backslashes are doubled first and then each
     * single quote is doubled, so O'Brien becomes 'O''Brien'. String.valueOf turns a null input
     * into the text null before quoting.
     */
    private static String quoteSqlLiteral(String value) {
        String text = String.valueOf(value);
        return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    @Override
    public void getUserAttentionSpaces(String token, final String userId, final String conditions, final OnGetSpacesListener listener) {
        // The parameter named conditions is used as a space id. For example, "abc" gives the
        // filter s.Id='abc'.
        String spaceConditions = "s.Id=" + quoteSqlLiteral(conditions);
        try {
            RSpaceAttentionMemberService.getInstance().getUserAttentionSpaces(token, userId, spaceConditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    // The first row is treated as the followed space. If the list is empty, the
                    // listener gets no success call and only onFinish.
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, type);
                    if(spaceInfos.size() > 0){
                        final SpaceInfo spaceInfo = spaceInfos.get(0);
                        // A space not yet in GlobalData.spaceInfos is added and then has its
                        // members fetched, and getSpaceMembers delivers onGetSpacesSuccess. A
                        // space already cached is reported straight away with the freshly fetched
                        // row, without reloading members.
                        if(GlobalData.getInstace().getSpaceBySpaceId(spaceInfo.getSpaceId()) == null) {
                            GlobalData.getInstace().spaceInfos.add(spaceInfo);
                            getSpaceMembers(spaceInfo, listener);
                        } else {
                            listener.onGetSpacesSuccess(spaceInfo);
                        }

                        // The whole result list goes to the local attention-space table, not just
                        // the first row, and this happens for both the new and the known space.
                        if(GlobalData.getInstace().isSupportLocalCache) {
                            DbAttentionSpaceModel dbAttentionSpaceModel = new DbAttentionSpaceModel();
                            dbAttentionSpaceModel.insertAllInfos(spaceInfos, listener);
                        }
                    }
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSpaceMembers(final SpaceInfo spaceInfo, final OnGetSpacesListener onListener){
        try {
            // Falls back to getId() when getSpaceId() is empty, so the method also works with rows
            // that carry only an Id.
            String spaceId = spaceInfo.getSpaceId();
            if (RUtils.isEmpty(spaceId))
                spaceId = spaceInfo.getId();
            // The start and finish events of this request are not forwarded. Callers such as
            // getSpaceInfo and getUserAttentionSpaces bracket it with their own onStart and
            // onFinish.
            RSpaceMemberService.getInstance().getSpaceMembers(spaceId, "", new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    if (spaceInfo != null){
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        // Replaces any existing members list with the fetched members. The same
                        // SpaceInfo object, which may already sit in GlobalData.spaceInfos, is
                        // updated in place.
                        spaceInfo.members = gson.fromJson(result, type);
                        onListener.onGetSpacesSuccess(spaceInfo);
                        if(GlobalData.getInstace().isSupportLocalCache) {
                            DbMemberModel dbMemberModel = new DbMemberModel();
                            // The member list is passed through a raw List cast, because
                            // DbMemberModel.insertAllInfos takes a list type that differs from
                            // ArrayList<MemberInfo>.
                            dbMemberModel.insertAllInfos((List) spaceInfo.members, onListener);
                        }
                    }
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    @Override
    public void getSpaceInfo(final String spaceId, final SpaceInfoListener onListener) {
        String spaceConditions = "s.Id=" + quoteSqlLiteral(spaceId);
        try {
            RSpaceService.getInstance().getSpaces(spaceConditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, type);
                    // Only the first matching space goes on to the member fetch, and its success
                    // arrives later through onGetSpacesSuccess. An empty result ends with only
                    // onFinish.
                    if(spaceInfos.size() > 0){
                        SpaceInfo spaceInfo = spaceInfos.get(0);
                        getSpaceMembers(spaceInfo, onListener);
                    }
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSpaceInfoByConditions(String conditions, final SpaceInfoListener onListener) {
        try {
            // conditions is passed to the service verbatim, with no quoting. Callers build the
            // whole filter string themselves.
            RSpaceService.getInstance().getSpaces(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, type);
                    // Every matching row is returned as a list. An empty result produces no
                    // success call.
                    if(spaceInfos.size() > 0){
                        onListener.getSpacesInfoByConditionsSuccess(spaceInfos);
                    }
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void addSpaceAttention(final String token, final String userId, final String spaceId, final SpaceInfoListener onListener) {
        try {
            RSpaceAttentionMemberService.getInstance().addSpaceAttention(token, userId, spaceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    // After a successful follow, the space is re-read by id through
                    // getUserAttentionSpaces, which adds it to GlobalData.spaceInfos and loads its
                    // members. That nested request forwards its own start and finish events to the
                    // same listener.
                    getUserAttentionSpaces(token, userId, spaceId, onListener);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void removeSpaceAttention(String token, String userId, final String spaceId, final SpaceInfoListener onListener) {
        try {
            RSpaceAttentionMemberService.getInstance().removeSpaceAttention(token, userId, spaceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    // Looks up the cached SpaceInfo before removing it, so the listener receives
                    // that object. If the space was not in spaceInfos, the listener receives null.
                    SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                    GlobalData.getInstace().spaceInfos.remove(spaceInfo);
                    if(GlobalData.getInstace().isSupportLocalCache){
                        // The local attention row is deleted by spaceId only when local caching is
                        // on, which keeps the database in step with spaceInfos.
                        RDBAccessService.getInstance().getAttentionSpaceInsideDao().deleteBySpaceId(spaceId);
                    }
                    onListener.removeSpaceAttentionSuccess(spaceInfo);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    onListener.onFinish();
                }
            });
        } catch (JSONException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onListener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getSpaces(final OnListener onListener) {
        // An empty filter asks the service for every space of the current user.
        String spaceConditions = "";
        try {
            RSpaceService.getInstance().getMemberSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), spaceConditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SpaceInfo>>() {
                    }.getType();
                    // myspaceInfos is replaced wholesale by the decoded list, so earlier entries,
                    // including any fans attached to them, are dropped.
                    GlobalData.getInstace().myspaceInfos = gson.fromJson(result, type);
                    if (GlobalData.getInstace().myspaceInfos != null){
                        for(int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i++){
                            // For each owned space, a fans request is started for the first 10
                            // browsing-log rows (offset 0, count 10), and they share onListener
                            // with this call.
                            getSpaceFans(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().myspaceInfos.get(i), "", 0, 10, onListener);
                        }
                    }
                     // onSuccess is called here once the fans requests have been started, and each
                     // getSpaceFans success calls onSuccess again, so a listener can receive it
                     // several times.
                     onListener.onSuccess();
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }

    @Override
    public void getSpaceFans(String token, String userId, final SpaceInfo spaceInfo, String conditions, int startPosition, int maxCount,
                             final OnListener onListener){
        // Keeps only browsing logs whose browsingtype is 1 or 4, newest first. With startPosition
        // 0 and maxCount 10, the filter ends in limit 0,10.
        String spaceConditions = "(browsingtype = 1 or browsingtype =4) order by createdate desc limit "+startPosition+","+maxCount;
        try {
            RSpaceBrowsingLogService.getInstance().getSpaceBrowsingLogs(token,
                    userId,
                    spaceInfo.getId(),
                    "",
                    spaceConditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FansInfo>>() {
                            }.getType();
                            ArrayList<FansInfo> fansInfos = gson.fromJson(result, type);
                            // Fans are appended to the space's existing members list in place,
                            // through a raw-type cast, so members and fans share one list. When
                            // members is null, the fans list itself becomes members.
                            ArrayList<FansInfo> memberInfos = (ArrayList<FansInfo>) (ArrayList) spaceInfo.members;
                            if (memberInfos != null) {
                                memberInfos.addAll(fansInfos);
                            } else {
                                spaceInfo.members = (ArrayList) fansInfos;
                            }
                            // Only onSuccess is used, and a service error gives this listener no
                            // signal.
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAllSpaceFans(String token, String userId, final SpaceInfo spaceInfo, String conditions, int startPosition, int maxCount,
                             final OnListener onListener){
        // Same paging as getSpaceFans but with no browsingtype filter. For example, startPosition
        // 20 and maxCount 10 give " order by createdate desc limit 20,10".
        String spaceConditions = " order by createdate desc limit "+startPosition+","+maxCount;
        try {
            RSpaceBrowsingLogService.getInstance().getSpaceBrowsingLogs(token,
                    userId,
                    spaceInfo.getId(),
                    "",
                    spaceConditions,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<FansInfo>>() {
                            }.getType();
                            ArrayList<FansInfo> fansInfos = gson.fromJson(result, type);
                            ArrayList<FansInfo> memberInfos = (ArrayList<FansInfo>) (ArrayList) spaceInfo.members;
                            if (memberInfos != null) {
                                memberInfos.addAll(fansInfos);
                            } else {
                                spaceInfo.members = (ArrayList) fansInfos;
                            }
                            onListener.onSuccess();
                        }

                        @Override
                        public void onServiceError(String methodName, int errorCode, String errorInfo) {
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpaceBrowsingLog(String spaceId, JSONObject row, final OnListener onListener) {
        try {
            // Writes the browsing log without waiting for any result. The listener is never
            // called, whether the call succeeds or fails.
            RSpaceBrowsingLogService.getInstance().setSpaceBrowsingLog(spaceId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String methodName, String result) throws JSONException, UnsupportedEncodingException {
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String errorInfo) {
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
