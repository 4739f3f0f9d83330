/*
 * Checks a design space's pages for a second account. setUp has the designer create "space-1"
 * before each test. The first test scans the space's address from the home screen, waits for the
 * name, enters the space, and checks three things: the space is cached in GlobalData, the web page
 * loaded its address with a temporary token, and the user now follows exactly one space. The
 * second test logs a visit from a third account and opens the visitor list directly with a
 * SpaceInfo built by hand.
 */
package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.SpaceFansActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a design space and follow it; its web page; its visitors. */
@RunWith(RobolectricTestRunner.class)
public class SpaceJobTest {
    private Host host;
    private OtherPhone designer;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        designer = new OtherPhone(host, "13900000002");
        designer.call("SpaceService/createSpace", new JSONObject().put("row", new JSONObject().put("Id", "space-1")
                .put("SpaceId", "space-1").put("Name", "Wang Design Studio").put("SignText", "Homes that breathe").put("SpaceFaceImage", "")));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Unfollowing is not a job here: SpaceInfoActivity hides its "more" menu in every state it shows, and the space
     * page's menu is set by the page's own script.
     */
    @Test
    public void scansASpaceFollowsItAndOpensItsPage() throws Exception {
        MainActivity main = host.loginAs("13900000001", "secret1");
        Host.plus(main, R.id.rlt_scan);
        // The scan started from main, so main gets the answer.
        Host.answer(main, new Intent().putExtra("result", Constant.DESIGNER_URL + "?spaceId=space-1"));  // the camera reads the space's QR code
        SpaceInfoActivity space = host.waitFor(SpaceInfoActivity.class);
        TextView name = space.findViewById(R.id.space_name);
        // The name is filled in after loading, so the check waits instead of reading it at once.
        host.waitUntil(() -> "Wang Design Studio".equals(name.getText().toString()), 10000);

        Host.tap(space, R.id.btn_into_space);
        WebActivity page = host.waitFor(WebActivity.class);
        // After entering, the space can be looked up in GlobalData by its SpaceId.
        assertNotNull(GlobalData.getInstace().getSpaceBySpaceId("space-1"));
        WebView web = page.findViewById(R.id.webview);
        // String.valueOf turns a missing URL into the text "null", so the wait keeps polling until
        // a URL containing tempToken= has loaded.
        host.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("tempToken="), 10000);
        // The token follows the space's own address, so the address must come first in the URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constant.DESIGNER_URL + "?spaceId=space-1"));
        // Asks for the logged-in user's followed spaces, with an empty condition, using the token
        // and id from GlobalData; one result means space-1, the only space that exists, is
        // followed.
        JSONArray followed = (JSONArray) host.call("SpaceAttentionMemberService/getUserAttentionSpaces", new JSONObject()
                .put("token", GlobalData.getInstace().user.getToken()).put("userId", GlobalData.getInstace().user.getId()).put("conditions", ""));
        assertEquals(1, followed.length());
    }

    @Test
    public void listsTheSpacesVisitors() throws Exception {
        OtherPhone visitor = new OtherPhone(host, "13900000003");
        // The visitor's browse of space-1 is logged under the visitor's own id.
        visitor.call("SpaceBrowsingLogService/setSpaceBrowsingLog", new JSONObject().put("spaceId", "space-1")
                .put("row", new JSONObject().put("SpaceId", "space-1").put("UserId", visitor.id).put("Content", "Shared to WeChat")));
        host.loginAs("13900000001", "secret1");
        // Id and Name match the space from setUp. members is set to an empty list before the
        // object is passed as the "space" extra.
        SpaceInfo info = new SpaceInfo();
        info.setId("space-1");
        info.setName("Wang Design Studio");
        info.members = new ArrayList<>();
        // no screen of the app opens the visitor list: the test starts it
        SpaceFansActivity fans = (SpaceFansActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), SpaceFansActivity.class).putExtra("space", info));
        ListView list = fans.findViewById(R.id.fans);
        // One logged visitor should give exactly one row.
        host.waitUntil(() -> list.getAdapter().getCount() == 1, 10000);
        // The row's FansInfo shows the visitor's phone number as the nickname.
        assertEquals("13900000003", ((com.cytenor.anterroom.common.data.FansInfo) list.getAdapter().getItem(0)).getNickName());
    }
}
