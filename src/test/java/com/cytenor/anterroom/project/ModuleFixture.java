package com.cytenor.anterroom.project;

import android.widget.EditText;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.activity.CreateProjectRePairActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;


/** What the module jobs need first: a project the user made on the create-project screen, and items in it. */
final class ModuleFixture {
    private ModuleFixture() {
    }

    /** Creates a project on CreateProjectRePairActivity and selects it, as the project tools do (the ProjectId preference). */
    static ProjectInfo createProject(Host host, String name) {
        CreateProjectRePairActivity create = (CreateProjectRePairActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), CreateProjectRePairActivity.class));
        ((EditText) create.findViewById(R.id.project_name)).setText(name);
        create.onSave(null);
        host.waitUntil(() -> create.isFinishing() && GlobalData.getInstace().projectInfos.size() > 0
                && GlobalData.getInstace().projectInfos.get(0).subProjectInfos.size() > 0, 10000);
        ProjectInfo project = GlobalData.getInstace().projectInfos.get(0);
        SharedPreferencesHelper.getInstance().saveData("ProjectId", project.getId());
        return project;
    }

    /** Calls the stand-in as the logged-in user's other phone would; returns the Data of the reply. */
    static Object call(Host host, String method, JSONObject body) throws Exception {
        return host.call(method, body.put("userId", GlobalData.getInstace().user.getId()));
    }

    /** Adds a module item (memo, note, schedule, supervision) to the project on the stand-in; returns its row. */
    static JSONObject addItem(Host host, String service, String method, String projectId, JSONObject row) throws Exception {
        return ((JSONArray) call(host, service + "/" + method, new JSONObject().put("projectId", projectId).put("row", row))).getJSONObject(0);
    }
}
