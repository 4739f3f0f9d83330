/*
 * Binds a list of project phases to rows showing a title, a start~end date range and a state
 * color, and reports title taps to a RateAdapterListener by position. setProjectPhaseInfos must be
 * called before the list asks for its count. While rows render, getView writes the first row's
 * start date and each real row's end date into startTime and endTime. A row whose id is "-1" then
 * shows those values, so its range depends on which rows were drawn before it.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.RateAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.Calendar;
import java.util.List;

public class ProjectProgressAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectPhaseInfo> projectPhaseInfos;
    List<ProjectRateInfo> projectRateInfos;
    private RateAdapterListener rateAdapterListener;
    /**
     * Start empty. startTime is set only at position 0, and endTime is overwritten by every
     * non-"-1" row, so it holds the end date of the last such row drawn.
     */
    public String startTime = "";
    public String endTime = "";
    public  ProjectProgressAdapter(Context context){
        this.context = context;
    }

    public List<ProjectRateInfo> getProjectRateInfos() {
        return projectRateInfos;
    }

    public void setProjectRateInfos(List<ProjectRateInfo> projectRateInfos) {
        this.projectRateInfos = projectRateInfos;
    }

    public List<ProjectPhaseInfo> getProjectPhaseInfos() {
        return projectPhaseInfos;
    }

    public void setProjectPhaseInfos(List<ProjectPhaseInfo> projectPhaseInfos) {
        this.projectPhaseInfos = projectPhaseInfos;
    }

    public RateAdapterListener getRateAdapterListener() {
        return rateAdapterListener;
    }

    public void setRateAdapterListener(RateAdapterListener rateAdapterListener) {
        this.rateAdapterListener = rateAdapterListener;
    }

    @Override
    public int getCount() {
        return projectPhaseInfos.size();
    }

    @Override
    public ProjectPhaseInfo getItem(int position) {
        return projectPhaseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, so every view property below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_progress_item, null);
        }

        final ProjectPhaseInfo projectInfo = getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
        TextView tv_date = AbViewHolder.get(convertView, R.id.tv_date);
        View view = AbViewHolder.get(convertView, R.id.vertical_view);

        String startDate = "";
        String endDate = "";
            // A phase with id "-1" shows the range collected from the real phases
            if(!projectInfo.getId().equals("-1")){
                // Any state but 1 prefers the actual begin date and falls back to the plan date
                // when the actual one equals "@Date@0". State 1 prefers the plan date, with the
                // reverse fallback.
                if(projectInfo.getState()!= 1){
                    startDate =  projectInfo.getActualBeginDate().equals("@Date@0") ? Utils.secondToDate(projectInfo.getPlanBeginDate()) : Utils.secondToDate(projectInfo.getActualBeginDate());
                }else{
                    startDate =  projectInfo.getPlanBeginDate().equals("@Date@0") ? Utils.secondToDate(projectInfo.getActualBeginDate()) : Utils.secondToDate(projectInfo.getPlanBeginDate());
                }
                // Only state 3 prefers the actual end date. Other states prefer the plan end, so a
                // state 2 phase whose plan end is "@Date@0" shows its actual end.
                if(projectInfo.getState() == 3 ){
                    endDate = projectInfo.getActualEndDate().equals("@Date@0") ? Utils.secondToDate(projectInfo.getPlanEndDate()) : Utils.secondToDate(projectInfo.getActualEndDate());
                }else{
                    endDate = projectInfo.getPlanEndDate().equals("@Date@0") ? Utils.secondToDate(projectInfo.getActualEndDate()) : Utils.secondToDate(projectInfo.getPlanEndDate());
                }
                if(position == 0){
                    startTime = startDate;
                }
                endTime = endDate;
            }else {
                startDate = startTime;
                endDate = endTime;
            }

        // When both parts come back empty, only "~" remains, and it is cleared so the row shows no
        // date.
        String date = RUtils.filerEmpty(startDate)+"~"+RUtils.filerEmpty(endDate);
        if(date.equals("~")){
            date ="";
        }
        tv_date.setText(date);
        tv_name.setText(projectInfo.getTitle());
        // The vertical_view is hidden only on the last row.
        if(position == getCount()-1){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        // This cast needs the title background to be a GradientDrawable. Its fill is recolored for
        // states 1 to 3, and any other state leaves it unchanged.
        GradientDrawable drawable = (GradientDrawable) tv_name.getBackground();
        if (projectInfo.getState() == 1) {
            drawable.setColor(context.getResources().getColor(R.color.project_phase_nostart));
            tv_name.setBackground(drawable);
        }else if (projectInfo.getState() == 2) {
            drawable.setColor(context.getResources().getColor(R.color.project_phase_doing));
            tv_name.setBackground(drawable);
        }else  if (projectInfo.getState() == 3){
            drawable.setColor(context.getResources().getColor(R.color.project_phase_finish));
            tv_name.setBackground(drawable);
        }

        // A state 3 phase whose actual end day falls after its plan end day switches to the delay
        // color. Both values come from one Calendar, so time of day is shared and only year, month
        // and day matter. An actual end on the 12th against a plan end on the 10th turns the row
        // to the delay color, while the same day keeps it.
        if (projectInfo.getState() == 3){
            String ActualEndDate = projectInfo.getActualEndDate();
            String PlanEndDate = projectInfo.getPlanEndDate();
            Calendar c = Calendar.getInstance();

            c.set(Utils.getYearFromSecond(ActualEndDate), Utils.getMonthFromSecond(ActualEndDate), Utils.getDayFromSecond(ActualEndDate));
            long ActualEndTime = c.getTimeInMillis();
            c.set(Utils.getYearFromSecond(PlanEndDate), Utils.getMonthFromSecond(PlanEndDate), Utils.getDayFromSecond(PlanEndDate));
            long PlanEndTime = c.getTimeInMillis();


            if (ActualEndTime > PlanEndTime) {
                drawable.setColor(context.getResources().getColor(R.color.project_phase_delay));
                tv_name.setBackground(drawable);
            }
        }

        // The listener is reset on each bind because the view may come from another position. Taps
        // on the "-1" row and taps made while no listener is set do nothing.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rateAdapterListener!=null&&!projectInfo.getId().equals("-1")) {
                    rateAdapterListener.onPhaseAdapterListener(position);
                }
            }
        });

        return convertView;
    }
}
