/*
 * List adapter that shows project log entries, each row with a remark name, a formatted creation
 * time and a small head image. The caller must supply the list through setLogInfos before the
 * ListView asks for its count.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ProjectBrowseListAdapter extends BaseAdapter{
    private Context context;

    /**
     * Stays null until setLogInfos is called; getCount and getItem read it directly.
     */
    private List<ProjectLogInfo> logInfos;


    public ProjectBrowseListAdapter(Context context){
        this.context = context;
    }

    public List<ProjectLogInfo> getLogInfos() {
        return logInfos;
    }

    public void setLogInfos(List<ProjectLogInfo> logInfos) {
        this.logInfos = logInfos;
    }

    /**
     * Requires setLogInfos to have run first, because logInfos is read with no null check.
     */
    @Override
    public int getCount() {
        return logInfos.size();
    }

    @Override
    public ProjectLogInfo getItem(int i) {
        return logInfos.get(i);
    }

    /**
     * Every row reports id 0, so any code that needs distinct ids must use the position instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused and only inflated when none is passed in.
        if(view == null)
        {
            LayoutInflater lf = LayoutInflater.from(context);
            view = lf.inflate(R.layout.project_browse_list_item, null);
        }
        ProjectLogInfo logInfo = getItem(i);
        TextView tv_name = AbViewHolder.get(view, R.id.name);
        TextView tv_date = AbViewHolder.get(view, R.id.date);
        tv_name.setText(logInfo.getRemarkName());
        // The creation date is passed to Utils.secondToYMDHMS to get the shown text.
        tv_date.setText(Utils.secondToYMDHMS(logInfo.getCreateDate()));
        ImageView img_head = AbViewHolder.get(view, R.id.head);
        RUtils.setSmallHead(img_head, logInfo.getFaceImage());
        return view;
    }
}
