/*
 * Fills reminder rows from a list of ProjectReminderInfo with a title, start and end, a repeat
 * label, reminder labels, an all-day marker and the creation time. Start and end show as dates for
 * all-day events (getAllDayEvent() == 1) and as date-times otherwise. Labels come from the string
 * arrays remind_repeat and reminder, indexed by codes stored on each reminder.
 * setProjectReminderInfos must be called before the list asks for its count.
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
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderInfo;
import com.cytenor.anterroom.common.util.Utils;

import java.util.List;

public class ProjectRemindAdapter extends BaseAdapter {
    private List<ProjectReminderInfo> projectReminderInfos;
    private ProjectInfo projectInfo;
    public Context context;

    public ProjectRemindAdapter(Context context){
        this.context = context;
    }

    public List<ProjectReminderInfo> getProjectReminderInfos() {
        return projectReminderInfos;
    }

    public void setProjectReminderInfos(List<ProjectReminderInfo> projectReminderInfos) {
        this.projectReminderInfos = projectReminderInfos;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public int getCount() {
        return projectReminderInfos.size();
    }

    @Override
    public ProjectReminderInfo getItem(int position) {
        return projectReminderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, so every field below is rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_remind_item, null);
        }

        ProjectReminderInfo projectReminderInfo = getItem(position);
        TextView item_remind_title = AbViewHolder.get(convertView, R.id.item_remind_title);
        TextView item_remind_allday = AbViewHolder.get(convertView, R.id.item_remind_allday);

        TextView tv_item_start = AbViewHolder.get(convertView, R.id.tv_item_start);
        TextView tv_item_end = AbViewHolder.get(convertView, R.id.tv_item_end);
        TextView tv_item__repeat = AbViewHolder.get(convertView, R.id.tv_item__repeat);
        TextView tv_item_remind = AbViewHolder.get(convertView, R.id.tv_item_remind);


        item_remind_title.setText(projectReminderInfo.getTitle());
        if (projectReminderInfo.getAllDayEvent() == 1) {

            tv_item_start.setText(Utils.secondToDate(projectReminderInfo.getStartDate()));
            tv_item_end.setText(Utils.secondToDate(projectReminderInfo.getEndDate()));
        } else {

            tv_item_start.setText(Utils.secondToDateTime(projectReminderInfo.getStartDate()));
            tv_item_end.setText(Utils.secondToDateTime(projectReminderInfo.getEndDate()));
        }

        String[] repeatString = context.getResources().getStringArray(R.array.remind_repeat);
        // The repeat code is used directly as an array index, so it must lie within the
        // remind_repeat array.
        tv_item__repeat.setText(repeatString[projectReminderInfo.getReminderRepeat()]);

        {
            String[] reminderStrings = context.getResources().getStringArray(R.array.reminder);
            String reminderString = projectReminderInfo.getReminder();
            // A null reminder string and a bare "0" both show reminder_no.
            if (reminderString != null)
            {
                if (reminderString.equals("0")) {
                    tv_item_remind.setText(R.string.reminder_no);
                } else {
                    // Otherwise the string is a ";"-separated list of codes. "0" maps to
                    // reminder_no and any other code n to entry n-1 of the reminder array, and the
                    // labels are joined back with ";". For example "1;0;3" becomes entry 0,
                    // reminder_no, entry 2. Every code must parse as an integer from 0 to the
                    // array's length.
                    String[] splits = reminderString.split(";");
                    reminderString = "";
                    for (int i = 0; i < splits.length; i++) {
                        String s;
                        if (splits[i].equals("0")) {
                            s = context.getString(R.string.reminder_no);
                        } else {
                            s = reminderStrings[Integer.parseInt(splits[i]) - 1];
                        }
                        if (i == 0) reminderString = s;
                        else reminderString += ";" + s;
                    }
                    // For events that are not all-day, the literal "(09：00)" with its full-width
                    // colon is removed from the joined labels.
                    if (projectReminderInfo.getAllDayEvent() != 1)
                        reminderString = reminderString.replace("(09：00)", "");
                    tv_item_remind.setText(reminderString);
                }
            }else
            {
                tv_item_remind.setText(R.string.reminder_no);
            }
        }

        // The marker is set both ways so a recycled row never keeps the previous item's
        // visibility.
        if (projectReminderInfo.getAllDayEvent() == 1) {
            item_remind_allday.setVisibility(View.VISIBLE);
        } else {
            item_remind_allday.setVisibility(View.GONE);
        }

        // The creation date always shows as date and time, whatever the all-day flag.
        TextView tv_item_date = AbViewHolder.get(convertView, R.id.tv_item_date);
        String time = projectReminderInfo.getCreateDate();
        tv_item_date.setText(Utils.secondToDateTime(time));

        return convertView;
    }

}
