/*
 * Issues the space requests for the my-space screen: fan lists, a browsing log entry and the
 * user's list of spaces. Every request passes this presenter as its callback, and any plain
 * success from them ends in onGetMySpaceSuccess, so that call does not tell the view which request
 * finished. SpaceInfo delivered through onGetSpacesSuccess goes no further, and besides success
 * only errors, shown as a toast, reach the view.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

import org.json.JSONObject;

public class GetMySpacePresenter implements OnListener,OnGetSpacesListener {
    private MySpaceView mySpaceView;
    private SpaceModel spaceModel;

    public GetMySpacePresenter(MySpaceView mySpaceView){
        this.mySpaceView = mySpaceView;

        spaceModel = new SpaceModelImpl();
    }

    /**
     *获取粉丝列表
     * @param token
     * @param userId
     * @param spaceInfo
     * @param conditions
     * @param pageIndex
     * @param pageSize
     */
    public void getSpaceFans(String token,String userId,SpaceInfo spaceInfo,String conditions, int pageIndex, int pageSize){
        // The paging values are forwarded without checks, so their starting index and limits are
        // whatever the model expects.
        spaceModel.getSpaceFans(token,userId,spaceInfo,conditions, pageIndex, pageSize,this);
    }
    public void getAllSpaceFans(String token,String userId,SpaceInfo spaceInfo,String conditions, int pageIndex, int pageSize){
        // Takes the same arguments as getSpaceFans but calls the model's getAllSpaceFans instead.
        spaceModel.getAllSpaceFans(token,userId,spaceInfo,conditions, pageIndex, pageSize,this);
    }
    public void setSpaceBrowsingLog(String spaceRecordId, JSONObject log){
        spaceModel.setSpaceBrowsingLog(spaceRecordId, log ,this);
    }
    public void getSpaces(){
        // Unlike the fan requests, this passes no credentials.
        spaceModel.getSpaces(this);
    }

    @Override
    public void onSuccess() {
        mySpaceView.onGetMySpaceSuccess();
    }

    @Override
    public void onGetSpacesSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String errorInfo) {
        mySpaceView.showToast(errorInfo);
    }

    @Override
    public void onFail() {

    }
}
