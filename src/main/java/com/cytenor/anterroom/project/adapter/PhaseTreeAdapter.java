/*
 * Draws each project phase as a row showing its title with an end date, a colored marker and an
 * action button whose text reflects whether the phase has been rated. The state value picks the
 * colors: 1, 2 and 3 have their own marker colors, and a state-3 phase whose actual end day is
 * later than its planned end day is shown in a delay color instead. Clicks on the button and on
 * the title are passed to a RateAdapterListener with the row position. The phase list must be set
 * before the list asks for its count, and the listener can be set at any time because it is read
 * only when a click happens.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.RateAdapterListener;

import java.util.Calendar;
import java.util.List;

public class PhaseTreeAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectPhaseInfo> projectPhaseInfos;
    List<ProjectRateInfo> projectRateInfos;
    private RateAdapterListener rateAdapterListener;

    public PhaseTreeAdapter(Context context){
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

        // projectPhaseInfos is used without a null check, so it has to be set before the adapter
        // is attached.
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
        // Recycled rows are reused, so each attribute that varies between rows has to be set again
        // below on every call.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.phase_tree_item,null);
        }

        final ProjectPhaseInfo projectInfo = getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.tv_item_phase_name);
        ImageView img_item_square = AbViewHolder.get(convertView,R.id.img_item_square);
        final Button btn_item_action = AbViewHolder.get(convertView, R.id.btn_item_action);
        View view = AbViewHolder.get(convertView, R.id.vertical_view);

        String name = projectInfo.getTitle();
        // Only state 3 shows the actual end date and a blue title, and every other state shows the
        // planned end date; an empty date string leaves the title without a suffix.
        String endDate = "";
        if(projectInfo.getState() == 3){
            tv_name.setTextColor(context.getResources().getColor(R.color.blue));
            if(!projectInfo.getActualEndDate().equals("")){
                endDate = Utils.secondToDateMD(projectInfo.getActualEndDate());
            }
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.calendar_text_black_color));
            if(!projectInfo.getPlanEndDate().equals("")){
                endDate = Utils.secondToDateMD(projectInfo.getPlanEndDate());
            }
        }
        if(endDate.equals("")){
            tv_name.setText(name);
        } else {
            // The end date is formatted by Utils.secondToDateMD and placed in parentheses after
            // the title.
            tv_name.setText(name+"("+endDate+")");
        }
        // The view with id vertical_view is hidden on the last row only and shown on every other
        // row, which matters because recycled rows can arrive already hidden.
        if(position==getCount()-1){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }

        // State 1 changes only the colors, while states 2 and 3 also make the button visible.
        if(projectInfo.getState() == 1){
            img_item_square.setImageResource(R.color.project_phase_nostart);
            btn_item_action.setTextColor(context.getResources().getColor(R.color.project_phase_nostart));
        }else if(projectInfo.getState() == 2){
            img_item_square.setImageResource(R.color.project_phase_doing);
            btn_item_action.setVisibility(View.VISIBLE);
            btn_item_action.setTextColor(context.getResources().getColor(R.color.project_phase_doing));
        } else if(projectInfo.getState() == 3){
            btn_item_action.setVisibility(View.VISIBLE);
            img_item_square.setImageResource(R.color.project_phase_finish);
            btn_item_action.setTextColor(context.getResources().getColor(R.color.project_phase_finish));
        }

        if(projectInfo.getState()==3){
            String ActualEndDate = projectInfo.getActualEndDate();
            String PlanEndDate = projectInfo.getPlanEndDate();
            // Calendar.getInstance starts at the current time and set(year, month, day) leaves the
            // time of day unchanged, so both millisecond values share one time of day and the
            // comparison is by date alone.
            Calendar c = Calendar.getInstance();
            c.set(Utils.getYearFromSecond(ActualEndDate),Utils.getMonthFromSecond(ActualEndDate),Utils.getDayFromSecond(ActualEndDate));
            long ActualEndTime = c.getTimeInMillis();
            c.set(Utils.getYearFromSecond(PlanEndDate),Utils.getMonthFromSecond(PlanEndDate),Utils.getDayFromSecond(PlanEndDate));
            long PlanEndTime = c.getTimeInMillis();
            // For example, an actual end one day after the planned end replaces the finish color
            // with the delay color; an equal or earlier day keeps the finish color.
            if(ActualEndTime > PlanEndTime){
                btn_item_action.setVisibility(View.VISIBLE);
                img_item_square.setImageResource(R.color.project_phase_delay);
                btn_item_action.setTextColor(context.getResources().getColor(R.color.project_phase_delay));
            }
        }

        // position is captured when the row is bound, so each rebind attaches a new listener that
        // matches the current row.
        btn_item_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rateAdapterListener!=null){
                    rateAdapterListener.onRateAdapterListener(position);
                }
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title clicks are forwarded only for phases whose id is not "-1", and button
                // clicks are forwarded for every phase.
                if(rateAdapterListener!=null && !projectInfo.getId().equals("-1")){
                    rateAdapterListener.onPhaseAdapterListener(position);
                }
            }
        });

        // This runs after the state checks, so the rated or not-rated text color set here replaces
        // the button text colors chosen above.
        if(projectInfo.getRateCount()==0){
            btn_item_action.setText(R.string.not_evaluation);
            btn_item_action.setTextColor(context.getResources().getColor(R.color.normal_text_value));
        }else{
            btn_item_action.setText(R.string.evaluationed);
            btn_item_action.setTextColor(context.getResources().getColor(R.color.blue));
        }

        return convertView;
    }
}
