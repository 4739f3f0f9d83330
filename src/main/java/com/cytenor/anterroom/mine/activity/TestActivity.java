/*
 * Shows the sex options from a string array in a single-choice list on the dialog_select_sex
 * layout; it registers no click listener and returns no result.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytenor.anterroom.R;

public class TestActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_sex);

        ListView lv_sexs = (ListView) findViewById(R.id.sexs);
        String[] sexs = getResources().getStringArray(R.array.sex);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, sexs);
        lv_sexs.setAdapter(arrayAdapter);
    }
}
