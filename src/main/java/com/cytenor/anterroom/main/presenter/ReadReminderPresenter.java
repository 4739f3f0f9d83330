/*
 * Handles reading reminders for the current user: counting them, listing them, counting them per
 * project, and marking them read either by an id list or by a condition string. Each request
 * method reads the token and user id from GlobalData when called and passes this presenter as the
 * listener. Each success callback forwards its data unchanged to the matching view method. The
 * shared start, finish, success, error and fail callbacks are all empty, so no progress dialog or
 * error message reaches the view.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.listener.GetReadReminderCountListener;
import com.cytenor.anterroom.main.listener.GetReadReminderListListener;
import com.cytenor.anterroom.main.listener.GetReadingReminderCountByProjectListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersByConditionsListener;
import com.cytenor.anterroom.main.listener.SetReadRemindersListener;
import com.cytenor.anterroom.main.model.ReadReminderModel;
import com.cytenor.anterroom.main.model.ReadReminderModelImpl;
import com.cytenor.anterroom.main.view.ReadReminderView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One object is the listener for all five request kinds. Each request's success lands in its own
 * method, while all five share the same empty lifecycle methods.
 */
public class ReadReminderPresenter implements GetReadReminderCountListener, GetReadReminderListListener, SetReadRemindersListener,
        GetReadingReminderCountByProjectListener, SetReadRemindersByConditionsListener {

    private ReadReminderView readReminderView;
    private ReadReminderModel readReminderModel;

    public ReadReminderPresenter(ReadReminderView readReminderView) {
        this.readReminderView = readReminderView;
        this.readReminderModel = new ReadReminderModelImpl();
    }

    public void getReadingReminderCount(JSONObject conditions) {
        // The token and user id come from GlobalData at call time, so a user must be set before
        // this request or any of the other four.
        readReminderModel.getReadingReminderCount(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }

    public void getReadingReminderList(JSONObject conditions) {
        readReminderModel.getReadingReminderList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }

    public void setReadingReminders(String readingReminderIdList, int source) {
        // readingReminderIdList is a single string, not a list, and goes to the model as given
        // along with the source value.
        readReminderModel.setReadingReminders(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), readingReminderIdList, source, this);
    }

    public void getReadReminderCountGroupByProject(JSONObject conditions) {
        readReminderModel.getReadingReminderCountGroupByProject(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }

    public void setReadingRemindersByConditions(String conditions, int source) {
        // Unlike the count and list requests, conditions here is a string, not a JSONObject.
        readReminderModel.setReadingRemindersByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, source, this);
    }

    @Override
    public void getReadReminderCountSuccess(int count, String title) {
        readReminderView.getReadingReminderCountSuccess(count, title);
    }

    @Override
    public void getReadReminderListSuccess(ArrayList<NewMsgInfo> messageInfoArrayList) {
        readReminderView.getReadingReminderListSuccess(messageInfoArrayList);
    }

    @Override
    public void setReadRemindersSuccess() {
        readReminderView.setReadingRemindersSuccess();
    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCountArrayList) {
        readReminderView.getReadReminderCountByProjectSuccess(reminderCountArrayList);
    }

    @Override
    public void setReadRemindersByConditionsSuccess() {
        readReminderView.setReadingRemindersByConditionsSuccess();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Errors are dropped here, so the view gets no callback when a request reports an error.
     */
    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
