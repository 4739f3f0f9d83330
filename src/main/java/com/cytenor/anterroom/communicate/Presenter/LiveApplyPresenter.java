package com.cytenor.anterroom.communicate.Presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.communicate.model.LiveApplyModel;
import com.cytenor.anterroom.communicate.model.LiveApplyModelImpl;
import com.cytenor.anterroom.communicate.view.LiveApplyView;

/**
 * Forwards live-apply actions from a LiveApplyView to a LiveApplyModelImpl and turns the model's
 * callbacks into view calls. Each request passes this presenter as the listener. Each success maps
 * to one view method, and errors become a toast. closeLive also clears the global live state
 * itself, without waiting for the model.
 */
public class LiveApplyPresenter implements OnLiveApplyListener {

    private LiveApplyModel liveApplyModel;
    private LiveApplyView liveApplyView;

    public LiveApplyPresenter(LiveApplyView liveApplyView){
        liveApplyModel = new LiveApplyModelImpl();
        this.liveApplyView = liveApplyView;
    }

    public void processLiveApply(String liveApplyId,int isAgreen){
        // isAgreen is passed through unchanged and returned to the view in onProcessSuccess.
        liveApplyModel.processLiveApply(liveApplyId,isAgreen,this);
    }

    public void getLiveApply(String liveApplyId){
        liveApplyModel.getLiveApply(liveApplyId,this);
    }

    public void closeLive(String chatAVId){
        liveApplyModel.closeLive(chatAVId,this);
        // The global live state is cleared right after the request is issued. If the close later
        // fails, chatAVId is already empty and isLive is false.
        GlobalData.getInstace().chatAVId = "";
        GlobalData.getInstace().isLive = false;
    }

    public void closeLiveApply(String liveApplyId){
        liveApplyModel.closeLiveApply(liveApplyId,this);
    }

    public void sendLiveApply(String chatMessageId,String receiveObjectId,String receiveObjectTXAccountId,int liveApplyType){
        liveApplyModel.sendLiveApply(chatMessageId,receiveObjectId,receiveObjectTXAccountId,liveApplyType,this);
    }

    @Override
    public void onProcessSuccess(int isAgreen) {
        liveApplyView.onProcessLiveApplySuccess(isAgreen);

    }

    @Override
    public void onGetSuccess() {
        liveApplyView.onGetLiveApplySuccess();
    }

    @Override
    public void onCloseAVSuccess() {
        liveApplyView.onCloseLiveSuccess();
    }

    @Override
    public void onSendSuccess() {
        liveApplyView.onSendLiveApplySuccess();
    }

    @Override
    public void onCloseSuccess() {
        liveApplyView.onCloseLiveApplySuccess();
    }
    @Override
    public void onError(String msg) {
        // Errors from every request end up as the same toast, with no per-request handling.
        liveApplyView.showToast(msg);
    }
}
