/*
 * Robolectric tests for the app's company screens. Each test runs against its own Host and uses
 * OtherPhone objects as other users who call the backend directly. A test first builds the
 * backend's state through OtherPhone.call: companies, projects, library submissions and applies.
 * It then logs the app in, moves through the screens by tapping views, and checks both the
 * GlobalData singleton and the backend's own answers. The private helpers chain together:
 * projectInfo opens a project's info screen, tapCompanyRow taps its library row, and myCompanyPage
 * and companiesShowingTheOwners use these two to reach a company page or the company list.
 */
package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.GroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Work with companies: join and list, an invitation accepted, submit a project to the company library, quit, the company's QR card, a project's company; the groups list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobTest {
    /**
     * Every helper and test reaches the app and the backend through this field; setUp assigns a
     * new Host to it before each test.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so each Host is stopped before the
        // next test builds its own.
        host.stop();
    }

    /**
     * The backend answers addCompany with a JSONArray, and its first element is the new company,
     * whose "Id" later calls send as companyId or receivePeerId. The row holds only a Name. An
     * empty answer makes getJSONObject(0) throw a JSONException.
     */
    private static JSONObject createCompany(OtherPhone owner, String name) throws Exception {
        return ((JSONArray) owner.call("CRCompanyService/addCompany", new JSONObject().put("row", new JSONObject().put("Name", name)))).getJSONObject(0);
    }

    /** The project's home page → its info (the title bar's "more"). */
    private ProjectInfoActivity projectInfo(String name) {
        // Opens the home page of the named project through host.projectHome, then taps its "more"
        // image.
        Host.tap(host.projectHome(name), R.id.img_more);
        return host.waitFor(ProjectInfoActivity.class);
    }

    /** Taps the project info's company row ("project library"). */
    private static void tapCompanyRow(ProjectInfoActivity info) {
        // The row is found by its shown text, the project_library string, inside lv_groupinfo and
        // is scrolled into view before the tap. Changing that string resource therefore changes
        // which row this finds.
        Host.tap(Host.scrolledTo(Host.shown(info.findViewById(R.id.lv_groupinfo), info.getString(R.string.project_library))));
    }

    /** The user's company "Cytenor Design", with the project "Riverside flat" in its library; its page, from the project's company row. */
    private CompanyInfoActivity myCompanyPage(OtherPhone me) throws Exception {
        // All backend state is built before logIn, so the company and the committed project
        // already exist when the app signs in.
        JSONObject company = createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        // The commit puts the project into the company's library; remark is sent as an empty
        // string.
        me.call("CRProjectLibService/commitProject", new JSONObject().put("companyId", company.getString("Id")).put("projectId", projectId).put("remark", ""));
        host.logIn(me.phone, OtherPhone.PASSWORD);
        // Because the project is in a company's library, the row opens that company's page
        // (CompanyInfoActivity). In companiesShowingTheOwners the project is in no library and the
        // same row opens the CompanyActivity list.
        tapCompanyRow(projectInfo("Riverside flat"));
        return host.waitFor(CompanyInfoActivity.class);
    }

    /** The owner's company "Cytenor Design", beside the user's own company and project "Riverside flat" (in no library); gives the owner's company. */
    private static JSONObject ownersCompanyBesideMine(OtherPhone owner, OtherPhone me) throws Exception {
        // The user also gets a company of their own. Once the owner's company is joined, the app
        // holds two companies, which is what the size()==2 waits count on.
        JSONObject company = createCompany(owner, "Cytenor Design");
        createCompany(me, "Own works");
        // The project is not committed to any library, so its company row opens the list of
        // companies rather than one company's page.
        me.createProject("Riverside flat");
        return company;
    }

    /** The project's company row: the companies whose library the project can go to, once they show "Cytenor Design". */
    private CompanyActivity companiesShowingTheOwners() {
        tapCompanyRow(projectInfo("Riverside flat"));
        CompanyActivity list = host.waitFor(CompanyActivity.class);
        // The list can fill after the activity appears, so this polls for up to 10000 ms until a
        // view with the owner's company name is shown in the recycler view.
        host.waitUntil(() -> Host.shown(list.findViewById(R.id.company_list_recycler_view), "Cytenor Design") != null, 10000);
        return list;
    }

    @Test
    public void aCompanyThatAcceptsMyRequestJoinsTheCompanyList() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        // The return value is the owner's company; its Id addresses the request sent below.
        JSONObject company = ownersCompanyBesideMine(owner, me);
        // the request, sent from the company's page (JoinByNumberJobTest) on the user's other phone
        me.call("CRVerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 5).put("senderPeerId", me.id)
                .put("senderPeerTXId", me.txUserId).put("receivePeerId", company.getString("Id")).put("receivePeerTXId", "").put("message", ""));
        // The login comes after the request is sent, so the app starts with the request already on
        // the backend.
        host.logIn(me.phone, OtherPhone.PASSWORD);

        // The owner's first apply is the one just sent. Its CompanyName shows that the request
        // targets the company, not the owner as a person.
        JSONObject apply = ((JSONArray) owner.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        assertEquals("Cytenor Design", apply.getString("CompanyName"));
        // The owner answers the apply with state 1, using the Id read from it.
        owner.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", apply.getString("Id")).put("state", 1));
        host.waitUntil(() -> GlobalData.getInstace().companyInfos.size() == 2, 10000);  // the stand-in's push tells the app

        CompanyActivity list = companiesShowingTheOwners();
        // Exactly two companies are listed: the user's own and the joined one.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.company_list_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aCompanysInvitationIsTitledWithTheCompanyAndAcceptedJoinsTheCompanyList() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        JSONObject company = ownersCompanyBesideMine(owner, me);
        // Here the app is logged in before the invitation is sent, so that ContactsPaths.requests
        // can wait for the notification it raises.
        host.logIn(me.phone, OtherPhone.PASSWORD);
        // the invitation, sent from the company's web desk
        owner.call("CRVerifyApplyService/sendVerifyApply", new JSONObject().put("applyType", 2).put("senderPeerId", company.getString("Id"))
                .put("senderPeerTXId", "").put("receivePeerId", me.id).put("receivePeerTXId", me.txUserId).put("message", ""));
        // requests waits for a single notification, fires its content intent and returns the
        // request list once row 0 is bound; row 0 is the invitation.
        View request = ContactsPaths.requests(host).findViewHolderForAdapterPosition(0).itemView;
        // The row's title is the inviting company's name.
        assertEquals("Cytenor Design", ((TextView) request.findViewById(R.id.verify_name)).getText().toString());
        Host.tap(request.findViewById(R.id.verify_accept_button));
        host.waitUntil(() -> GlobalData.getInstace().companyInfos.size() == 2, 10000);  // the stand-in's push tells the user's own phone too
        // Back from the request list, returning to the screen below it before the project's
        // company row is opened.
        host.current().onBackPressed();
        // This test has no assertion of its own. It passes once the list shows the owner's company
        // within the 10000 ms wait.
        companiesShowingTheOwners();
    }

    @Test
    public void submitsAProjectToTheLibraryOfTheOnlyCompany() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        // Only one company exists and the project is not committed, so the company row opens that
        // company's page directly, offering the submit button.
        createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        host.logIn(me.phone, OtherPhone.PASSWORD);
        tapCompanyRow(projectInfo("Riverside flat"));

        CompanyInfoActivity company = host.waitFor(CompanyInfoActivity.class);
        TextView submit = company.findViewById(R.id.btn_add_company);
        assertEquals(company.getString(R.string.commit_project_lib), submit.getText().toString());
        // The button may lie below the fold, so it is scrolled into view before the tap.
        Host.tap(Host.scrolledTo(submit));
        String done = company.getString(R.string.commit_success);
        // Success is detected only through the latest toast matching commit_success, polled for up
        // to 10000 ms.
        host.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000);
        ProjectInfo project = GlobalData.getInstace().getProject(projectId);
        // The app's cached project must be flagged as a corporation project with the company's
        // name, and the backend's copy must carry the same flag.
        assertEquals(1, project.getIsCorporationProject());
        assertEquals("Cytenor Design", project.getCompanyName());
        // The first project the backend returns is the only one this user made.
        JSONObject stored = ((JSONArray) me.call("ProjectService/getProjects", new JSONObject())).getJSONObject(0);
        assertEquals(1, stored.getInt("IsCorporationProject"));
    }

    @Test
    public void quitsACompanyFromItsPageMenu() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        CompanyInfoActivity page = myCompanyPage(me);
        // Before quitting, the app holds exactly the one company created in myCompanyPage.
        assertEquals(1, GlobalData.getInstace().companyInfos.size());
        Host.tap(page, R.id.company_more_image);
        Host.tapDialogItem(page.getString(R.string.quit_company));
        Host.confirmDialog();
        // The page finishing marks the end of the quit; both the app's cache and getMyCompanies,
        // called with empty conditions, must then be empty.
        host.waitUntil(page::isFinishing, 10000);
        assertEquals(0, GlobalData.getInstace().companyInfos.size());
        assertEquals(0, ((JSONArray) me.call("CRCompanyService/getMyCompanies", new JSONObject().put("conditions", ""))).length());
    }

    @Test
    public void showsTheCompanyCardAsAQrCodeOfTheCompany() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        CompanyInfoActivity page = myCompanyPage(me);
        // The company card row opens QrcodeActivity, whose "qrcode" extra is a URL carrying a key.
        Host.tap(Host.scrolledTo(page.findViewById(R.id.company_card_rlt)));
        QrcodeActivity card = host.waitFor(QrcodeActivity.class);
        String url = card.getIntent().getStringExtra("qrcode");
        // The key is everything after "?key="; adding 5 skips those five characters, so
        // ".../qr?key=abc" yields "abc".
        String key = url.substring(url.indexOf("?key=") + 5);
        // The backend resolves the key to a Type and a Value. The Value must equal the id of
        // GlobalData's first company, the only one this user has.
        JSONObject value = ((JSONArray) me.call("QRCodeService/getQRCodeValue", new JSONObject().put("key", key))).getJSONObject(0);
        assertEquals(3, value.getInt("Type"));
        assertEquals(GlobalData.getInstace().companyInfos.get(0).getId(), value.getString("Value"));
    }

    @Test
    public void listsTheGroupChatsTheUserIsInSearchesThemAndOpensTheChat() throws Exception {
        OtherPhone creator = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        // The other user creates both groups with the user as a member, so the user belongs to
        // both.
        for (String name : new String[]{"Site team", "Family"}) {
            creator.createGroup(name, me);
        }
        host.logIn(me.phone, OtherPhone.PASSWORD);
        // no screen of the app opens the group list: the test starts it
        GroupActivity groups = (GroupActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class));
        // The test polls for up to 10000 ms until the groups view exists.
        host.waitUntil(() -> groups.findViewById(R.id.groups) != null, 10000);
        ExpandableListView list = groups.findViewById(R.id.groups);
        // Both groups are listed before any filtering.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Tapping fl_search opens the search field et_search.
        Host.tap(groups, R.id.fl_search);
        ((EditText) groups.findViewById(R.id.et_search)).setText("Site");
        // The count is read right after setText with no wait, so the test relies on the filter
        // applying as the text changes. "Site" matches one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        Host.tap(groups, "Site team");
        // Tapping the group by its name opens its chat, whose groupName extra is that name.
        assertEquals("Site team", host.waitFor(ChatNewActivity.class).getIntent().getStringExtra("groupName"));
    }

    @Test
    public void aProjectsDissolvedCompanyIsNotFound() throws Exception {
        OtherPhone other = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        // A second user with a company of their own exists alongside the user's company.
        createCompany(other, "Other works");
        JSONObject company = createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        me.call("CRProjectLibService/commitProject", new JSONObject().put("companyId", company.getString("Id")).put("projectId", projectId).put("remark", ""));
        // The company is removed after the project was committed to its library, so the project
        // still points to a company that no longer exists.
        me.call("CRCompanyService/removeCompany", new JSONObject().put("companyId", company.getString("Id")));  // on the company's web desk
        host.logIn(me.phone, OtherPhone.PASSWORD);
        ProjectInfoActivity info = projectInfo("Riverside flat");
        tapCompanyRow(info);  // the company is not among mine any more, so the app asks the backend for it by its id
        // The outcome is seen only as the no_this_company_info toast.
        host.waitUntil(() -> info.getString(R.string.no_this_company_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void aProjectsCompanyIAmNoLongerInOpensItsPage() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        JSONObject company = createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        me.call("CRProjectLibService/commitProject", new JSONObject().put("companyId", company.getString("Id")).put("projectId", projectId).put("remark", ""));
        // The user signs out of the company after committing the project, so the project's company
        // stays but the user is no longer a member.
        me.call("CRCompanyService/signOutCompany", new JSONObject().put("companyId", company.getString("Id")));  // on the company's web desk
        host.logIn(me.phone, OtherPhone.PASSWORD);
        tapCompanyRow(projectInfo("Riverside flat"));  // the backend finds the company by its id
        CompanyInfoActivity page = host.waitFor(CompanyInfoActivity.class);
        assertEquals("Cytenor Design", ((TextView) page.findViewById(R.id.company_info_name)).getText().toString());
        // As a non-member, the user sees the page's button labelled join_company instead of the
        // submit label.
        assertEquals(page.getString(R.string.join_company), ((TextView) page.findViewById(R.id.btn_add_company)).getText().toString());
    }
}
