/*
 * Presenter that loads the friend list for a GetFriendsView. It uses GetFriendsModel over the
 * network unless local caching is on and there is no connection. Offline, it restores
 * GlobalData.friendInfos from JSON stored under local_friends and reports success itself. Every
 * callback reaches the view only when one is set.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetFriendsModel;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetFriendsView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetFriendsPresenter implements OnListener {
    private GetFriendsModel friendsModel;

    private GetFriendsView friendsView;

    public GetFriendsPresenter(GetFriendsView view){
        this.friendsView=view;
        friendsModel = new GetFriendsModelImpl();
    }

    public void getFriends() {
        // With caching off, the request goes out whether or not the network is available.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            friendsModel.getFriends(this);
        } else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                friendsModel.getFriends(this);
            } else {
                // If the stored JSON parses to null, friendInfos keeps its previous entries;
                // onSuccess is called either way.
                String strFriends=(String)SharedPreferencesHelper.getInstance().getData("local_friends", "");
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<FriendInfo>>(){}.getType();
                ArrayList<FriendInfo> friendInfos = gson.fromJson(strFriends, listType);
                if (friendInfos != null){
                    GlobalData.getInstace().friendInfos.clear();
                    GlobalData.getInstace().friendInfos.addAll(friendInfos);
                }
                onSuccess();
            }

        }
    }

    @Override
    public void onSuccess() {
        if (friendsView != null){
            friendsView.getFriendsViewOnSuccess();
        }
    }

    @Override
    public void onError(String errorInfo) {
        if (friendsView != null) {
            friendsView.showToast(errorInfo);
        }
    }

    @Override
    public void onFail() {
        if (friendsView != null){
            friendsView.onFile();
        }
    }
}
