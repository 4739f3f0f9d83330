/*
 * Robolectric tests look up a project or a company by its number on the add-contact search screen,
 * which searchAndTap opens directly with an ApplyType extra. They follow the result to the project
 * or company page. An owner phone first creates the record on the backend, then the user under
 * test logs in and searches with the record's number. One test writes a note from a project page
 * the user has not joined and expects it refused. Another sends a join request and reads it back
 * on the owner's side.
 */
package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.AddNewContactActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.ProjectNoteActivity;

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
import static org.junit.Assert.assertFalse;

/** Find a project or a company by its number and ask to join; a note from the page of a project not joined. */
@RunWith(RobolectricTestRunner.class)
public class JoinByNumberJobTest {
    private Host host;
    /**
     * Creates the records that the logged-in user then searches for; it is never the user on
     * screen.
     */
    private OtherPhone owner;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Each test gets a new Host and owner, so records from one test are not in the next.
        owner = new OtherPhone(host, "13900000002");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Searches by number on AddNewContactActivity and taps the result's button. No screen of the app opens the number
     * search for a company (ApplyType 5), and for a project (6) only the request list a notification opens does
     * (ProjectActivity.intentAddNewContact has no caller): the test starts it.
     */
    private View searchAndTap(int applyType, String number) {
        // ApplyType chooses what the screen searches: 6 for projects and 5 for companies in these
        // tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewContactActivity.class).putExtra("ApplyType", applyType);
        AddNewContactActivity search = (AddNewContactActivity) host.start(intent);
        ((EditText) search.findViewById(R.id.add_contact_search)).setText(number);
        ListView results = search.findViewById(R.id.add_new_contact);
        // The wait needs exactly one result row, so a number matching nothing or several records
        // times out here.
        host.waitUntil(() -> results.getChildCount() == 1, 10000);
        // The button is returned so a caller can read its label after the tap has run.
        View button = results.getChildAt(0).findViewById(R.id.add_contact_button);
        Host.tap(button);
        return button;
    }

    @Test
    public void findsAProjectByItsNumberAndOpensItsPage() throws Exception {
        // createProject returns an array whose first row is the new project, with the Id and
        // IDNumber fields the tests read.
        JSONObject project = ((JSONArray) owner.call("ProjectService/createProject",
                new JSONObject().put("row", new JSONObject().put("Name", "Riverside flat")))).getJSONObject(0);
        host.loginAs("13900000001", "secret1");
        // For a project the user has not joined, the result's button reads as the join text.
        // Tapping it opens the project's page.
        TextView button = (TextView) searchAndTap(6, project.getString("IDNumber"));
        assertEquals(host.current().getString(R.string.join_project), button.getText().toString());
        ProjectInfoActivity page = host.waitFor(ProjectInfoActivity.class);
        // The page shows the project that was searched for, compared by backend Id.
        assertEquals(project.getString("Id"), page.getGroupInfo().getId());
    }

    @Test
    public void aNoteWrittenFromAProjectNotJoinedAsksForAProject() throws Exception {
        JSONObject project = ((JSONArray) owner.call("ProjectService/createProject",
                new JSONObject().put("row", new JSONObject().put("Name", "Riverside flat")))).getJSONObject(0);
        host.loginAs("13900000001", "secret1");  // in no project
        searchAndTap(6, project.getString("IDNumber"));
        ProjectInfoActivity page = host.waitFor(ProjectInfoActivity.class);
        // The Note tool is tapped by its label among the project page's tools.
        Host.tap(page.findViewById(R.id.project_tools), "Note");
        ProjectNoteActivity notes = host.waitFor(ProjectNoteActivity.class);
        // The add action is found by its string resource on the notes screen.
        Host.tap(notes, notes.getString(R.string.project_action_add));
        EditNoteActivity edit = host.waitFor(EditNoteActivity.class);
        ((EditText) edit.findViewById(R.id.edit_note_content)).setText("Measure the hall");
        Host.tap(edit, R.id.btn_save);
        // With no project the user belongs to, saving shows the select-project toast and the
        // editor stays open.
        assertEquals(edit.getString(R.string.contacts_select_project), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void findsACompanyByItsNumberAndAsksToJoin() throws Exception {
        // The company gets a fixed IDNumber so the search below can use the same string directly.
        JSONObject company = ((JSONArray) owner.call("CRCompanyService/createCompany",
                new JSONObject().put("row", new JSONObject().put("Name", "Cytenor Design").put("IDNumber", "C20170001")))).getJSONObject(0);
        host.loginAs("13900000001", "secret1");
        searchAndTap(5, "C20170001");
        CompanyInfoActivity page = host.waitFor(CompanyInfoActivity.class);
        assertEquals("Cytenor Design", ((TextView) page.findViewById(R.id.company_info_name)).getText().toString());
        Host.tap(page, R.id.btn_add_company);
        SendVerifyApplyActivity request = host.waitFor(SendVerifyApplyActivity.class);
        String message = "I am the site manager of the Riverside flat";  // 43 characters, under the screen's 50
        ((EditText) request.findViewById(R.id.send_verify)).setText(message);
        Host.tap(request, R.id.btn_send_msg);
        String sent = request.getString(R.string.send_msg_ok);
        // The success toast marks the request as sent. The backend is read only after it appears,
        // with the 10000 limit.
        host.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The owner lists requests whose ReceivePeerId is the company's Id, passed as a conditions
        // string.
        JSONArray applies = (JSONArray) owner.call("CRVerifyApplyService/getVerifyApplyList",
                new JSONObject().put("conditions", "ReceivePeerId='" + company.getString("Id") + "'"));
        assertEquals(1, applies.length());
        // The one request carries ApplyType 5, the logged-in user as SenderId, and the typed
        // message unchanged.
        assertEquals(5, applies.getJSONObject(0).getInt("ApplyType"));
        assertEquals(GlobalData.getInstace().user.getId(), applies.getJSONObject(0).getString("SenderId"));
        assertEquals(message, applies.getJSONObject(0).getString("Message"));
    }
}
