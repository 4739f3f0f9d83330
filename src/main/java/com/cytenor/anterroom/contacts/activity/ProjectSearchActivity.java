/*
 * Shows a search box over one of three list fragments, chosen by the "search" intent extra:
 * "project", "conversation" or "space". setupView builds all three fragments, sets the matching
 * hint and attaches only the chosen fragment to the container. Any other value, or a missing one,
 * leaves the container empty and makes the search handlers do nothing. Each text change and each
 * ENTER key event passes the cleaned query to the chosen fragment's search method. The finish text
 * hides the keyboard and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.fragment.MySpaceFragment;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;
import com.cytenor.anterroom.main.fragment.ConversationFragment;
import com.cytenor.anterroom.rcommon.RUtils;

public class ProjectSearchActivity extends MyBaseActivity implements View.OnKeyListener,TextWatcher, View.OnClickListener {
    private TextView mFinishSearchText;
    private EditText mProjectSearchEdit;
    private ProjectFragment projectFragment;
    private ConversationFragment conversationFragment;
    private MySpaceFragment mySpaceFragment;
    /**
     * Holds the raw "search" extra, which decides in every handler which fragment gets the query.
     */
    private String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        // Must be read before setupView, which uses it to choose both the hint and the fragment.
        searchType = getIntent().getStringExtra("search");
        setupView();
        setupClick();
    }

    private void setupView() {
        mFinishSearchText = (TextView)findViewById(R.id.hide_search_text);
        mProjectSearchEdit = (EditText) findViewById(R.id.project_search_edit);
        // All three fragments are built and set up for search use whatever the type, so any
        // handler branch can call them, but only the one matching searchType is attached.
        projectFragment = new ProjectFragment();
        projectFragment.isAddHeader = false;
        projectFragment.selectedProjectInfos = GlobalData.getInstace().selectProjectInfo;
        conversationFragment = new ConversationFragment();
        conversationFragment.isSearch = true;
        mySpaceFragment = new MySpaceFragment();
        mySpaceFragment.isSearch = true;
        if (!RUtils.isEmpty(searchType)){
            if (searchType.equals("project")){
                mProjectSearchEdit.setHint(R.string.search_project);
                getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container, projectFragment).commit();
            }else if (searchType.equals("conversation")){
                mProjectSearchEdit.setHint(R.string.search_conversation);
                getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container, conversationFragment).commit();
            }else if (searchType.equals("space")){
                mProjectSearchEdit.setHint(R.string.search_space);
                getSupportFragmentManager().beginTransaction().replace(R.id.project_search_container, mySpaceFragment).commit();
            }
        }

    }

    private void setupClick()
    {
        mProjectSearchEdit.setOnKeyListener(this);
        mProjectSearchEdit.addTextChangedListener(this);
        mFinishSearchText.setOnClickListener(this);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Cleaned the same way as in afterTextChanged: outer whitespace is trimmed and every
        // single quote is dropped, so "  o'neil " becomes "oneil".
        String str = mProjectSearchEdit.getText().toString().trim().replace("'","");
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            if (!RUtils.isEmpty(searchType)){
                if (searchType.equals("project")){
                    projectFragment.searchProjects(str);
                }else if (searchType.equals("conversation")){
                    conversationFragment.searchConversation(str);
                }else if (searchType.equals("space")){
                    // For spaces, an empty query goes to searchGroups as the literal text "null",
                    // while a non-empty one goes to searchGroupsByConditions instead.
                    if (RUtils.isEmpty(str)){
                        mProjectSearchEdit.setHint(R.string.search_space);
                        mySpaceFragment.searchGroups("null");
                    }else {
                        mProjectSearchEdit.setHint(R.string.search_space);
                        mySpaceFragment.searchGroupsByConditions(str);
                    }

                }
            }
            hideMsgIputKeyboard();
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its default
        // key handling.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so the results follow the box as the user
        // types; ENTER repeats the same search and also hides the keyboard.
        String str = s.toString().trim().replace("'","");
        if (!RUtils.isEmpty(searchType)){
            if (searchType.equals("project")){
                projectFragment.searchProjects(str);
            }else if (searchType.equals("conversation")){
                conversationFragment.searchConversation(str);
            }else if (searchType.equals("space")){
                if (RUtils.isEmpty(str)){
                    mProjectSearchEdit.setHint(R.string.search_space);
                    mySpaceFragment.searchGroups("null");
                }else {
                    mProjectSearchEdit.setHint(R.string.search_space);
                    mySpaceFragment.searchGroupsByConditions(str);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // In the shown code only the finish text is registered with this listener; it hides the
        // keyboard before closing the activity.
        switch (v.getId()){
            case R.id.hide_search_text:
                hideMsgIputKeyboard();
                if (searchType.equals("project")){

                }else if (searchType.equals("conversation")){

                }else if (searchType.equals("space")){

                }
                finish();
                break;
        }
    }
}
