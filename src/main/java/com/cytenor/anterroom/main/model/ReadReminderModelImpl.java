/*
 * Implements the reading reminder model by passing each call to the RPJReadingReminderService
 * singleton and adapting its RServiceCallback hooks to the caller's listener. In every method
 * start, error and finish are forwarded unchanged; only the success hook differs. It either
 * decodes the JSON reply with Gson or simply signals completion. Two of the query methods treat
 * the reply text "0" as an empty result instead of parsing it. Nothing is shared between calls,
 * and each parsing reply builds its own Gson instance.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.service.project.RPJReadingReminderService;
import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadReminderModelImpl implements ReadReminderModel {

    /**
     * Reports the unread reminder count together with a face image string, both read from one
     * reply object.
     */
    @Override
    public void getReadingReminderCount(String token, String userId, JSONObject conditions, final GetReadReminderCountListener getReadReminderCountListener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderCount(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getReadReminderCountListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // A reply of exactly "0" skips parsing and reports a zero count with an empty
                    // image string.
                    if (!result.equals("0")) {
                        // Parsing into a raw Map makes Gson return every JSON number as a Double,
                        // which is why the count is read as double and then narrowed. For a reply
                        // whose ReadingReminderCount is 3, the map holds 3.0 and count becomes 3.
                        Map map = gson.fromJson(result, Map.class);
                        double readingReminderCount = (double) map.get("ReadingReminderCount");
                        // The narrowing cast drops any fraction, so 2.7 would become 2.
                        int count = (int) readingReminderCount;
                        String faceImage = (String) map.get("FaceImage");
                        getReadReminderCountListener.getReadReminderCountSuccess(count, faceImage);
                    } else {
                        getReadReminderCountListener.getReadReminderCountSuccess(0, "");
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getReadReminderCountListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getReadReminderCountListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure while issuing the request is only printed; the listener gets no
            // error callback for it.
            e.printStackTrace();
        }
    }

    /**
     * Delivers the reminder list as NewMsgInfo objects. Because the list is created empty before
     * parsing, a "0" reply still yields a non-null list.
     */
    @Override
    public void getReadingReminderList(String token, String userId, JSONObject conditions, final GetReadReminderListListener getReadReminderListListener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderList(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getReadReminderListListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<NewMsgInfo> newMsgInfos = new ArrayList<>();
                    // Only replies other than "0" are decoded; with "0" the empty list made above
                    // is passed on.
                    if (!result.equals("0")) {
                        newMsgInfos = gson.fromJson(result, new TypeToken<ArrayList<NewMsgInfo>>() {
                        }.getType());
                    }
                    getReadReminderListListener.getReadReminderListSuccess(newMsgInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    getReadReminderListListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getReadReminderListListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the reminders named in readingReminderIdList as read for the given source. The reply
     * is not inspected, so any successful service call counts as success.
     */
    @Override
    public void setReadingReminders(String token, String userId, String readingReminderIdList, int source, final SetReadRemindersListener setReadRemindersListener) {
        try {
            RPJReadingReminderService.getInstance().setReadingReminders(token, userId, readingReminderIdList, source, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    setReadRemindersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    setReadRemindersListener.setReadRemindersSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    setReadRemindersListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    setReadRemindersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns reminder counts per project. This query guards against a null reply rather than
     * checking for the "0" marker.
     */
    @Override
    public void getReadingReminderCountGroupByProject(String token, String userId, JSONObject conditions, final GetReadingReminderCountByProjectListener listener) {
        try {
            RPJReadingReminderService.getInstance().getReadingReminderCountGroupByProject(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<ProjectReminderCount> projectReminderCountInfos = new ArrayList<>();
                    // A null reply leaves the empty list in place; any other text is decoded as a
                    // JSON array of ProjectReminderCount.
                    if (result != null) {
                        projectReminderCountInfos = gson.fromJson(result, new TypeToken<ArrayList<ProjectReminderCount>>() {
                        }.getType());
                    }
                    listener.getReadReminderCountByProjectSuccess(projectReminderCountInfos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {

        }
    }

    /**
     * Marks read every reminder that matches the conditions string for the given source. Like
     * setReadingReminders, it signals success without reading the reply.
     */
    @Override
    public void setReadingRemindersByConditions(String token, String userId, String conditions, int source, final SetReadRemindersByConditionsListener setReadRemindersListener) {
        try {
            RPJReadingReminderService.getInstance().setReadingRemindersByConditions(token, userId, conditions, source, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    setReadRemindersListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    setReadRemindersListener.setReadRemindersByConditionsSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    setReadRemindersListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    setReadRemindersListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
