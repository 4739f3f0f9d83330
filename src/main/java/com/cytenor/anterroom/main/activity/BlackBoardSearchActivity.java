/*
 * Provides a search screen around a search fragment, passing along the filters it was opened with.
 * setupView copies the read index, creator, project and date range from the launching intent into
 * the fragment's arguments. It also shows an empty placeholder and hides the fragment container.
 * Pressing the keyboard's done action hides the keyboard and hands the trimmed query to the
 * fragment. setConterVisible switches between the placeholder and the results, and the back button
 * or a touch on the placeholder closes the screen.
 */
package com.cytenor.anterroom.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.main.fragment.FirstPageSearchFragment;

/**
 * des: 日志查找.
 */
public class BlackBoardSearchActivity extends MyBaseActivity implements View.OnClickListener{
    private EditText et_search;
    private TextView btn_hide_search;
    private LinearLayout llt_search_empty;
    private FrameLayout fl_container;

    private FirstPageSearchFragment firstPageSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_blackboard_search);
        setupView();
        setupClick();
    }

    private void setupView(){
        LinearLayout background = (LinearLayout) findViewById(R.id.background);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the string extras below are null when absent
        // and are passed on as null.
        int readIndex = intent.getIntExtra("readIndex",0);
        String CreatePersonId = intent.getStringExtra("CreatePersonId");
        String projectId = intent.getStringExtra("projectId");
        String selectedStartDate = intent.getStringExtra("selectedStartDate");
        String selectedEndDate = intent.getStringExtra("selectedEndDate");
        Bundle bundle = new Bundle();
        bundle.putInt("readIndex",readIndex);
        bundle.putString("CreatePersonId",CreatePersonId);
        bundle.putString("projectId",projectId);
        bundle.putString("selectedStartDate",selectedStartDate);
        bundle.putString("selectedEndDate",selectedEndDate);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(R.string.keyword);

        btn_hide_search = (TextView) findViewById(R.id.btn_hide_search);
        btn_hide_search.setText(R.string.str_back);

        llt_search_empty = (LinearLayout) findViewById(R.id.llt_search_empty);
        llt_search_empty.setVisibility(View.VISIBLE);

        fl_container = (FrameLayout) findViewById(R.id.container);
        // The container starts hidden and the placeholder shown until setConterVisible(true) swaps
        // them.
        fl_container.setVisibility(View.GONE);

        firstPageSearchFragment = new FirstPageSearchFragment();
        // Arguments are attached before the fragment is committed, so the fragment can read them
        // once it is created.
        firstPageSearchFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,firstPageSearchFragment)
                .commit();

    }

    private void setupClick(){
        btn_hide_search.setOnClickListener(this);
        llt_search_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                // Returning false lets the touch continue to other handlers, although the activity
                // is already finishing.
                return false;
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean succesa = false;
                // Any other editor action returns false, leaving the default editor handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Trimmed, so leading or trailing spaces do not change the query sent to the
                    // fragment.
                    firstPageSearchFragment.search(et_search.getText().toString().trim());
                    succesa =true;
                }
                return succesa;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_hide_search:
                hideMsgIputKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * After each call exactly one of the container and the placeholder is visible.
     */
    public void setConterVisible(boolean isShow){
        if(isShow){
            fl_container.setVisibility(View.VISIBLE);
            llt_search_empty.setVisibility(View.GONE);
        }else {
            fl_container.setVisibility(View.GONE);
            llt_search_empty.setVisibility(View.VISIBLE);
        }
    }
}
