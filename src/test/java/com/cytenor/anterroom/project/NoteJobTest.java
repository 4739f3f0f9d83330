/*
 * Tests writing a site note. setUp logs in, creates and selects a project, starts the note list
 * directly and taps its add action, so each test begins on the note editor. One test saves a note
 * with a title and content and checks that the list shows it under the selected project's id. The
 * other leaves the content empty and checks that the editor shows the content-tip toast and stays
 * open.
 */
package com.cytenor.anterroom.project;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.project.activity.EditNoteActivity;
import com.cytenor.anterroom.project.activity.ProjectNoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Site notes: write one from the note list, and the empty-content rule. The note list is the ProjectNote tool of
 * the project information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobTest {
    private Host host;
    private ProjectInfo project;
    /**
     * The note list started in setUp; the first test reads its rows after the editor closes.
     */
    private ProjectNoteActivity notes;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13900139011", "secret1");
        project = ModuleFixture.createProject(host, "Hillside villa");
        ModuleFixture.select(project);
        // no screen a project member reaches opens it: ProjectInfoActivity's tool grid shows only without "more", from a search result of a project not joined
        notes = (ProjectNoteActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectNoteActivity.class));
        // Taps the add action by its label, which opens the EditNoteActivity that each test waits
        // for.
        Host.tap(notes, notes.getString(R.string.project_action_add));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void writesANoteThatTheListShows() {
        EditNoteActivity edit = host.waitFor(EditNoteActivity.class);
        ((EditText) edit.findViewById(R.id.edit_note_title)).setText("Kitchen");
        ((EditText) edit.findViewById(R.id.edit_note_content)).setText("Move the sink 20 cm left");
        Host.tap(edit, R.id.btn_save);
        // The list is read only after the editor is finishing, which happens once the save goes
        // through.
        host.waitUntil(edit::isFinishing, 10000);

        ListView list = notes.findViewById(R.id.lv_notes);
        // Header views are left out of the count and of the item position below.
        host.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000);
        ProjectNoteInfo note = (ProjectNoteInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Kitchen", note.getTitle());
        // The note carries the project id that select saved in setUp.
        assertEquals(project.getId(), note.getProjectId());
    }

    @Test
    public void refusesANoteWithoutContent() {
        EditNoteActivity edit = host.waitFor(EditNoteActivity.class);
        ((EditText) edit.findViewById(R.id.edit_note_title)).setText("Kitchen");
        Host.tap(edit, R.id.btn_save);
        // The toast is checked right after the tap, with no wait, and the editor must still be
        // open.
        assertEquals(edit.getString(R.string.edit_note_content_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }
}
