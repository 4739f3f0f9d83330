/*
 * Shows a list of project phases as rows. Each row has the phase title with an optional end date,
 * a coloured square picked from the phase's state code, and a count-labelled action text.
 * `setProjectPhaseInfos` must be called before the list asks for rows, because `getCount` and
 * `getItem` read that list directly. Taps on the action text and on the title are passed to the
 * optional `SupervisionPhaseTreeAdapterListener` as the row position, so the caller resolves the
 * phase through `getItem`.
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
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.listener.SupervisionPhaseTreeAdapterListener;

import java.util.Calendar;
import java.util.List;

public class SupervisionPhaseTreeAdapter extends BaseAdapter {

    private Context context;
    List<ProjectSupervisionInfo> supervisionInfos;
    private List<ProjectPhaseInfo> projectPhaseInfos;
    /**
     * Optional receiver of row clicks; when it is null, both click handlers do nothing.
     */
    private SupervisionPhaseTreeAdapterListener adapterListener;

    public SupervisionPhaseTreeAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectSupervisionInfo> getSupervisionInfos() {
        return supervisionInfos;
    }

    public void setSupervisionInfos(List<ProjectSupervisionInfo> supervisionInfos) {
        this.supervisionInfos = supervisionInfos;
    }

    public List<ProjectPhaseInfo> getProjectPhaseInfos() {
        return projectPhaseInfos;
    }

    public void setProjectPhaseInfos(List<ProjectPhaseInfo> projectPhaseInfos) {
        this.projectPhaseInfos = projectPhaseInfos;
    }

    public SupervisionPhaseTreeAdapterListener getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(SupervisionPhaseTreeAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getCount() {
        return projectPhaseInfos.size();
    }

    @Override
    public ProjectPhaseInfo getItem(final int position) {
        return projectPhaseInfos.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.supervision_phase_tree_item, null);
        }

        // Rows are bound strictly by position, so the list must not change size without the
        // adapter being notified.
        final ProjectPhaseInfo projectInfo = getItem(position);

        TextView tv_name = AbViewHolder.get(convertView, R.id.tv_item_phase_name);
        ImageView img_item_square = AbViewHolder.get(convertView, R.id.img_item_square);
        TextView tv_item_action = AbViewHolder.get(convertView, R.id.tv_item_action);
        View view = AbViewHolder.get(convertView, R.id.vertical_view);

        String name = projectInfo.getTitle();
        // Stays empty when the selected date string is empty, which leaves the title without a
        // date suffix. State 3 uses the actual end date and every other state uses the planned end
        // date.
        String endDate = "";
        if (projectInfo.getState() == 3) {
            tv_name.setTextColor(context.getResources().getColorStateList(R.color.blue));
            if (!projectInfo.getActualEndDate().equals("")) {
                endDate = Utils.secondToDateMD(projectInfo.getActualEndDate());
            }
        } else {
            tv_name.setTextColor(context.getResources().getColorStateList(R.color.calendar_text_black_color));
            if (!projectInfo.getPlanEndDate().equals("")) {
                endDate = Utils.secondToDateMD(projectInfo.getPlanEndDate());
            }
        }

        // With a title "Design" and a formatted date D, the row reads "Design(D)". With no date,
        // it reads "Design".
        if (endDate.equals("")) {
            tv_name.setText(name);
        } else {
            tv_name.setText(name + "(" + endDate + ")");
        }
        // Views are recycled, so the vertical view has to be set in both directions. It is hidden
        // only on the final row, so it never trails past the last phase.
        if (position == getCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // State codes outside 1 to 4 match no branch, so a recycled row keeps the square image and
        // action visibility from the phase it showed before.
        if (projectInfo.getState() == 1) {
            img_item_square.setImageResource(R.color.project_phase_nostart);
            tv_item_action.setVisibility(View.VISIBLE);
        } else if (projectInfo.getState() == 2) {
            img_item_square.setImageResource(R.color.project_phase_doing);
            tv_item_action.setVisibility(View.VISIBLE);
        } else if (projectInfo.getState() == 3) {
            tv_item_action.setVisibility(View.VISIBLE);
            img_item_square.setImageResource(R.color.project_phase_finish);
        } else if (projectInfo.getState() == 4) {
            tv_item_action.setVisibility(View.VISIBLE);
            img_item_square.setImageResource(R.color.project_phase_delay);
        }

        // A finished phase that ended after its planned date is shown as delayed
        if (projectInfo.getState() == 3) {
            // Both dates are set on the same `Calendar` instance. Its time-of-day fields come from
            // `getInstance` and are shared, so the comparison works only at day level. A state-3
            // phase whose actual end falls on the same day as, or before, its planned end keeps
            // the finish colour.
            long ActualEndTime;
            long PlanEndTime;
            String ActualEndDate = projectInfo.getActualEndDate();
            String PlanEndDate = projectInfo.getPlanEndDate();
            Calendar c = Calendar.getInstance();
            c.set(Utils.getYearFromSecond(ActualEndDate), Utils.getMonthFromSecond(ActualEndDate), Utils.getDayFromSecond(ActualEndDate));
            ActualEndTime = c.getTimeInMillis();

            c.set(Utils.getYearFromSecond(PlanEndDate), Utils.getMonthFromSecond(PlanEndDate), Utils.getDayFromSecond(PlanEndDate));
            PlanEndTime = c.getTimeInMillis();

            if (ActualEndTime > PlanEndTime) {
                tv_item_action.setVisibility(View.VISIBLE);
                img_item_square.setImageResource(R.color.project_phase_delay);
            }
        }

        // The label is the record string followed by the supervision count in full-width
        // parentheses.
        tv_item_action.setText(context.getString(R.string.phasetree_record) + "（" + projectInfo.getSupervisionCount() + "）");
        // Listeners are reattached on every bind so that a recycled row reports its current
        // position, not the one it was created for.
        tv_item_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    adapterListener.onSupervisionPhaseTreeAdapterListener(position);
                }
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose id is "-1" ignore title taps, while the action text on those rows
                // still reports clicks.
                if (adapterListener != null && !projectInfo.getId().equals("-1")) {
                    adapterListener.onSupervisionPhaseNameListener(position);
                }
            }
        });
        return convertView;
    }


}
