/*
 * Lists project phases, showing only each phase's title in one text view per row.
 * setProjectPhaseInfos must be called before the list is shown, because getCount reads the list
 * without a null check.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;

import java.util.List;

public class ProjectStageAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectPhaseInfo> projectPhaseInfos;

    public ProjectStageAdapter(Context context){
        this.context=context;
    }

    public List<ProjectPhaseInfo> getProjectPhaseInfos() {
        return projectPhaseInfos;
    }

    public void setProjectPhaseInfos(List<ProjectPhaseInfo> projectPhaseInfos) {
        this.projectPhaseInfos = projectPhaseInfos;
    }

    @Override
    public int getCount() {
        return projectPhaseInfos.size();
    }

    @Override
    public ProjectPhaseInfo getItem(int i) {
        return projectPhaseInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell phases apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // The row layout is inflated only when no recycled view is passed in; the title is
            // rewritten on every bind, so a reused row shows the current phase.
            view=LayoutInflater.from(context).inflate(R.layout.project_stage_item,null);
        }
        final ProjectPhaseInfo projectInfo=getItem(i);

        TextView tv_name=(TextView) AbViewHolder.get(view,R.id.name);
        String name=projectInfo.getTitle();
        tv_name.setText(name);

        return view;
    }
}
