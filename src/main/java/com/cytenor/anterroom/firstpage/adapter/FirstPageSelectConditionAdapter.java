/*
 * Shows a list of condition strings and marks each one found in selectCondition with a leading
 * check mark, red text and the selected background; other rows get black text and the selector
 * background. The selection list is held by reference, so callers can change it through
 * getSelectCondition or replace it with setSelectCondition, then refresh the list to redraw.
 * setConditions must run before display, since getCount reads conditions directly.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;

import java.util.ArrayList;

public class FirstPageSelectConditionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> conditions;
    /**
     * Starts empty rather than null; a null set through the setter is tolerated by getView and
     * marks nothing.
     */
    private ArrayList<String> selectCondition = new ArrayList<>();


    public FirstPageSelectConditionAdapter(Context context) {
        this.context=context;
    }

    public  ArrayList<String> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<String> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<String> getSelectCondition() {
        return selectCondition;
    }

    public void setSelectCondition(ArrayList<String> selectCondition) {
        this.selectCondition = selectCondition;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public String getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.firstpage_selectproejct_item, null);
        }

        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);

        String condition = getItem(position);

        // Example: conditions ["A","B"] with selectCondition ["B"] draws row 0 as "A" in black and
        // row 1 as "√B" in red.
        if (selectCondition != null&&containString(selectCondition,condition)) {
            condition = "√" + condition;

            tv_project_name.setTextColor(context.getResources().getColor(R.color.red));

            convertView.setBackgroundResource(R.drawable.firstpage_selected_shape);
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            convertView.setBackgroundResource(R.drawable.firstpage_select_selector);
        }
        tv_project_name.setText(condition);
        return convertView;
    }

    /**
     * Linear scan with equals that returns true at the first match; an empty list yields false.
     */
    public boolean containString(ArrayList<String> conditions,String condition){
        boolean bool=false;
      for(String s:conditions){
          if(s.equals(condition)){
              bool=true;
              return bool;
          }
      }
        return bool;

    }

}
