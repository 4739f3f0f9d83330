/*
 * Shows a project list in an embedded fragment and lets the user switch the header into a search
 * mode. The fragment is created and configured in setupView, and setupClick then wires the add
 * icon and the search field. Each edit of the search field sends the trimmed text to the fragment.
 * Showing search hides the top bar, focuses the field, opens the keyboard and turns
 * pull-to-refresh off. Hiding search reverses these steps and restores the full list.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.fragment.ProjectFragment;

public class ProjectActivity extends MyBaseActivity implements View.OnClickListener{

    private ImageView img_add;
    private ProjectFragment projectFragment;

    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private TextView btn_cancel;
    private EditText et_search;
    private RelativeLayout rlt_project_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        setupView();
        setupClick();
    }

    private void setupView(){
        img_add = (ImageView)findViewById(R.id.img_add);
        projectFragment = new ProjectFragment();
        // Both fields are set before the transaction is committed, so they are already in place
        // when the fragment is attached.
        projectFragment.location = "project";
        projectFragment.isAddHeader = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.project_container, projectFragment).commit();

        rlt_project_top = (RelativeLayout)findViewById(R.id.project_top);
        fl_search = (FrameLayout)findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout)findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView)findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText)findViewById(R.id.et_search);
    }

    /**
     * Must run after setupView, because img_add and et_search stay null until they are found
     * there.
     */
    private void setupClick(){
        img_add.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every change, including the setText("") in hideSearchEdit, so
                // clearing the field also sends an empty query to the fragment.
                projectFragment.searchProjects(s.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_add:
                Intent intent = new Intent(this, ProjectSearchActivity.class);
                // The fragment's current project list goes through the global singleton, not
                // through the intent; the intent only carries the "search" mode extra.
                GlobalData.getInstace().selectProjectInfo = projectFragment.projectInfos;
                intent.putExtra("search","project");
                startActivity(intent);
                break;
            case R.id.fl_search:
                showSearchEdit();
                break;

            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
        }
    }

    private void intentAddNewContact(){
        Intent intent = new Intent(this, AddNewContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ApplyType", 6);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showSearchEdit(){
        rlt_project_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        // The focus flags are set before requestFocus, because a view that is not focusable cannot
        // take focus.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        projectFragment.searchProjects("null");
        // Pull-to-refresh stays off while search is shown, and hideSearchEdit turns it back on.
        projectFragment.setPull_to_refreshEnable(false);
    }

    private void showKeyBord(){
        InputMethodManager inputMethodManager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if the
        // keyboard is hidden at this point.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord(){
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null)
        {
            InputMethodManager inputmanger = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    private void hideSearchEdit(){
        hidkeyBord();
        // Clearing the field triggers a search with an empty string first, and resetProjects then
        // restores the full list after it.
        et_search.setText("");
        rlt_project_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        projectFragment.resetProjects();
        projectFragment.setPull_to_refreshEnable(true);
    }


}
