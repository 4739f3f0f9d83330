/*
 * Shell activity that passes all of its intent extras to a ProjectImageBgFragment as arguments and
 * shows that fragment in its single container.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.contacts.fragment.ProjectImageBgFragment;

public class ProjectImageBgActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_imagebg);
        ProjectImageBgFragment projectImageBgFragment = new ProjectImageBgFragment();
        // getExtras returns null when the intent has no extras, and the fragment then gets no
        // arguments.
        projectImageBgFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.project_imagebg_container, projectImageBgFragment).commit();
    }
}
