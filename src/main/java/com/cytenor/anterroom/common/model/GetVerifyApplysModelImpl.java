/*
 * Loads verify-apply records from the remote service, stores them in the local database through
 * RDBAccessService, and rebuilds GlobalData.verifyApplyInfos from what the database then returns.
 * The query condition depends on how many rows are already stored. Parsing and database work run
 * on a new background thread, and onSuccess is posted back to the main thread. Service errors and
 * thrown exceptions report onError then onFail.
 */
package com.cytenor.anterroom.common.model;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetVerifyApplysModelImpl implements GetVerifyApplysModel{
    @Override
    public void getVerifyApplys(final OnListener onListener) {
        //从本地数据库读取重新生成列表
        String conditions =" order by v.CreateDate desc";
        // With no stored rows, the full list is requested newest first; once any row is stored,
        // only rows whose State is 0 are requested. For example, a count of 5 switches to the
        // filtered query.
        int size = RDBAccessService.getInstance().getVerifyApplyCount();
        if (size != 0) {
            conditions = "v.State =0 order by v.CreateDate desc";
        }
        try {
            RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                            // Gson parsing and the database writes run on a separate thread, not
                            // on the thread that delivered the reply.
                            Runnable runnable = new Runnable(){

                                @Override
                                public void run() {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ArrayList<VerifyApplyInfo>>(){}.getType();
                                    ArrayList<VerifyApplyInfo> tempList= gson.fromJson(result, type);

                                    // The reply is saved before the reload, so the global list
                                    // reflects the database after saving, not the raw reply; rows
                                    // that loadNotDeletedInfos leaves out never reach the list.
                                    RDBAccessService.getInstance().saveList(tempList);
                                    // The global list is cleared before the reload, so if
                                    // loadNotDeletedInfos returns null the list stays empty.
                                    GlobalData.getInstace().verifyApplyInfos.clear();
                                    ArrayList<VerifyApplyInfo> list=(ArrayList<VerifyApplyInfo>)RDBAccessService.getInstance().loadNotDeletedInfos();
                                    if (list!=null) {
                                        GlobalData.getInstace().verifyApplyInfos.addAll(list);
                                    }
                                    // onSuccess is posted to the main looper so listeners run on
                                    // the main thread; it fires even when the reload returned
                                    // null.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onListener.onSuccess();
                                        }
                                    });

                                }
                            };
                            new Thread(runnable).start();
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onListener.onError(errorInfo);
                            onListener.onFail();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }
}
