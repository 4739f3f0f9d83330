/*
 * Lists ProjectInfo names and colors the row whose id equals the selected project's id blue, and
 * every other row dark gray. Only the text color changes: no prefix is added and the row
 * background stays as inflated. The list must be set before display, because getCount does not
 * check it for null.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;

import java.util.List;

public class FirstPageSelectionProjectAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfo> projectInfoArrayList;
    private ProjectInfo selectProjectInfo;

    public FirstPageSelectionProjectAdapter(Context context) {
        this.context=context;
    }

    public List<ProjectInfo> getProjectInfoArrayList() {
        return projectInfoArrayList;
    }

    public void setProjectInfoArrayList(List<ProjectInfo> projectInfoArrayList) {
        this.projectInfoArrayList = projectInfoArrayList;
    }

    public ProjectInfo getSelectProjectInfo() {
        return selectProjectInfo;
    }

    public void setSelectProjectInfo(ProjectInfo selectProjectInfo) {
        this.selectProjectInfo = selectProjectInfo;
    }

    @Override
    public int getCount() {
        return projectInfoArrayList.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return projectInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse is harmless here because both branches below set the text color and the name is
        // always set.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.firstpage_selectproejct_item, null);
        }
        ProjectInfo projectInfo = getItem(position);
        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);

        String projectName = projectInfo.getName();

        // A null selection leaves all rows gray. Matching by id means an equal-id copy of the
        // selected object is also highlighted, and the selection's id must not be null.
        if (selectProjectInfo != null && selectProjectInfo.getId().equals(projectInfo.getId())) {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.common_blue));
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        }
        tv_project_name.setText(projectName);
        return convertView;
    }
}
