/*
 * Asks the blackboard model for the people who created entries of one kind on a project. The
 * request is signed with the logged-in user's token and id from GlobalData, and the returned users
 * go straight to the view through the listener callback.
 */
package com.cytenor.anterroom.firstpage.presenter;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModel;
import com.cytenor.anterroom.firstpage.model.ProjectBlackboardModelImpl;
import com.cytenor.anterroom.firstpage.view.CreaterPersonsView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class CreaterPersonPresenter extends BasePresenter implements OnGetCreatePersonsListener{

    private ProjectBlackboardModel projectBlackboardModel;
    private CreaterPersonsView createrPersonsView;

    public CreaterPersonPresenter(CreaterPersonsView createrPersonsView) {
        super(createrPersonsView);
        this.createrPersonsView = createrPersonsView;
        projectBlackboardModel = new ProjectBlackboardModelImpl();
    }

    /**
     * GlobalData's user must be set before this is called, because its token and id are read
     * directly; this presenter is passed as the callback.
     */
    public void getCreatePersonOfProjectBlackborad(String projectId, int blackboradKind){
        projectBlackboardModel.getCreatePersonOfProjectBlackborad(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                projectId, blackboradKind, this);
    }

    @Override
    public void OnGetCreatePersonsListener(ArrayList<UserInfo> creaters) {
        createrPersonsView.onGetCreaterPersonsSuccess(creaters);
    }
}
