/*
 * Lists plain strings and colors the one equal to selectReadString blue and the rest dark gray,
 * with no prefix or background change. setReadList must be called before display, since getCount
 * reads the list directly. The selected string can be replaced at any time and takes effect on the
 * next redraw.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;

import java.util.List;

public class FirstPageSelectionReadAdapter extends BaseAdapter {
    private Context context;
    private List<String> readList;
    private String selectReadString;

    public FirstPageSelectionReadAdapter(Context context) {
        this.context=context;
    }

    public String getSelectReadString() {
        return selectReadString;
    }

    public void setSelectReadString(String selectReadString) {
        this.selectReadString = selectReadString;
    }

    public List<String> getReadList() {
        return readList;
    }

    public void setReadList(List<String> readList) {
        this.readList = readList;
    }

    @Override
    public int getCount() {
        return readList.size();
    }

    @Override
    public String getItem(int position) {
        return readList.get(position);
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
        String readString = getItem(position);
        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);

        // Comparison uses equals, so a null selection highlights nothing and duplicates are all
        // highlighted: ["x","y","x"] with selection "x" colors rows 0 and 2 blue.
        if (selectReadString != null && selectReadString.equals(readString)) {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.common_blue));
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        }
        tv_project_name.setText(readString);
        return convertView;
    }
}
