/*
 * Callbacks through which presenters deliver user, company, project and invitation results to the
 * main screen. SetInvitationStatePresenter calls onSetInvitationStateSuccess with the project id
 * it received from its model. Two project-info callbacks exist, one carrying a ProjectInfo and one
 * with no argument.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface MainView extends BaseView{
    void onGetUserInfoSuccess(UserInfo userInfo);
    void onGetCompanyInfoSuccess(CompanyInfo companyInfo);
    void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfo);
    void onSetInvitationStateSuccess(String ProjectIds);
    void GetProjectInfoSuccess();

    void onGetProjectInfoSuccess(ProjectInfo projectInfo);
}
