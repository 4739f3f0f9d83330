/*
 * Feeds a ListView of projects grouped by first letter, showing a letter header on the first row
 * of each group and offering a fast-scroll index of # and A to Z. Each row shows the project name,
 * an icon picked by the attention flag and by whether the current user is the manager, and a check
 * box that mirrors the ListView's own checked state. The list should already be ordered by first
 * letter, because headers compare each row with the one above and section lookups take the first
 * match.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.StringMatcher;

import java.util.ArrayList;

public class SelectProjectIndexableAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    /**
     * Section labels in index order; index 0, "#", also collects projects with no first letter.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private ArrayList<ProjectInfo> projectInfos = new ArrayList<>();

    public SelectProjectIndexableAdapter(Context context) {
        this.context = context;
    }

    public void setProjectInfos(ArrayList<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_project_indexable_item, null);
        }
        ProjectInfo projectInfo = getItem(position);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        // A header shows whenever the letter differs from the row above; e.g. letters A, A, B give
        // headers on rows 0 and 2.
        if (position == 0 || !getFirstLetter(position).equals(getFirstLetter(position - 1))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(getFirstLetter(position));
        } else {
            letter.setVisibility(View.GONE);
        }
        TextView tv_name = AbViewHolder.get(convertView, R.id.name);
        tv_name.setText(projectInfo.getName());

        ImageView project_icon = AbViewHolder.get(convertView, R.id.head);
        boolean isManager = GlobalData.getInstace().user.getId().equals(projectInfo.getManagerUserId());
        if (projectInfo.getAttention() == 0) {
            project_icon.setImageResource(isManager ? R.mipmap.hide_project_creater : R.mipmap.hide_project);
        } else {
            project_icon.setImageResource(isManager ? R.mipmap.show_project_creater : R.mipmap.show_project);
        }

        CheckBox cb_check = AbViewHolder.get(convertView, R.id.cb_check);
        // The parent is cast to ListView, so this adapter works only in one. Checked positions
        // there count header views, hence the offset.
        ListView listView = (ListView) parent;
        cb_check.setChecked(listView.isItemChecked(position + listView.getHeaderViewsCount()));
        return convertView;
    }

    private String getFirstLetter(int position) {
        String firstLetter = getItem(position).getFirstLetter();
        // A null or empty first letter maps to "#".
        return firstLetter == null || firstLetter.length() == 0 ? "#" : firstLetter;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the asked section through earlier ones until StringMatcher.match accepts
        // some project, and returns that project's row. E.g. C with no C projects but some B ones
        // gives the first B row; no match at all gives 0.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (StringMatcher.match(getFirstLetter(j).substring(0, 1), String.valueOf(mSections.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Letters that are not in the section string after upper-casing fall into section 0, the
        // "#" section.
        int index = mSections.indexOf(getFirstLetter(position).substring(0, 1).toUpperCase());
        return index < 0 ? 0 : index;
    }
}
