/*
 * Feeds a calendar grid with day cells. The constructor gets its dates from `SpecialCalendar` for
 * a year and month shifted by `jumpMonth`. Each cell shows its day of month, with the text colour
 * chosen by month type. Backgrounds mark the selected cell and today, and a dot marks cells tagged
 * by `setDateList`. The selected cell is held as a position plus a bean. When no bean is set, it
 * is chosen lazily while rows are bound: today if today is in the grid, otherwise the first
 * month-type-0 cell bound.
 */
package com.cytenor.anterroom.project.calendar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;
import com.cytenor.anterroom.project.calendar.utils.SpecialCalendar;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter{

    boolean hasValued = false;

    private Context context;

    private DateBean firstDateBean;

    private DateBean[] dateBeans = new DateBean[7 * 6];

    private SpecialCalendar specialCalendar = new SpecialCalendar();

    private int firstDatePosition;

    private Resources res = null;

    public CalendarAdapter(Context contxt, int jumpMonth, int year_c, int month_c) {
        context = contxt;
        res = context.getResources();
        // `currentPosition` is read right after `getDateByYearMonth` on the same
        // `SpecialCalendar`. `firstDateBean` stays null here, so the lazy choice in `getView` can
        // still replace this position.
        dateBeans = specialCalendar.getDateByYearMonth(year_c, month_c, jumpMonth);
        firstDatePosition = specialCalendar.currentPosition;
    }

    public DateBean[] getDateBeans() {
        return dateBeans;
    }

    public void setDateBeans(DateBean[] dateBeans) {
        this.dateBeans = dateBeans;
    }

    @Override
    public int getCount() {
        return dateBeans.length;
    }

    @Override
    public Object getItem(int position) {
        return dateBeans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DateBean getFirstDateBean() {
        return firstDateBean;
    }

    public void setFirstDateBean(DateBean firstDateBean) {
        this.firstDateBean = firstDateBean;
    }

    public int getFirstDatePosition() {
        return firstDatePosition;
    }

    /**
     * Keeps position and bean in step and redraws the grid. The position must index into
     * `dateBeans`.
     */
    public void setFirstDatePosition(int position) {
        this.firstDatePosition = position;
        this.firstDateBean = dateBeans[position];
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DateBean dateBean = dateBeans[position];

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(dateBean.getDate());

        viewHolder.txDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        // Month type 0 gets the black text colour; every other type gets the disabled colour.
        if (dateBean.getMonthType() == 0) {

            // Runs only until a selection exists. The whole grid is searched for today first, so
            // today wins even when an earlier cell triggers the search. Otherwise the cell being
            // bound becomes the selection.
            if (firstDateBean == null) {

                boolean hasValued = false;

                for (int i = 0; i < dateBeans.length; i++) {

                    DateBean TodayBean = dateBeans[i];

                    if (TodayBean.isCurrentDay()) {

                        hasValued = true;

                        firstDateBean = TodayBean;
                        firstDatePosition = i;
                        break;
                    }
                }

                if (!hasValued) {
                    firstDateBean = dateBean;
                    firstDatePosition = position;
                }
            }

            viewHolder.txDate.setTextColor(res.getColor(R.color.calendar_text_black_color));

        } else {

            viewHolder.txDate.setTextColor(res.getColor(R.color.calendar_text_color_disable));
        }

        // The highlight needs a non-null bean. Cells bound before the lazy choice runs, and all
        // cells of a grid with no month-type-0 date, get a transparent background.
        if (firstDateBean != null && firstDatePosition == position) {

            viewHolder.rltCenter.setBackgroundResource(R.drawable.calendar_item_bg);

        } else {

            viewHolder.rltCenter.setBackgroundColor(res.getColor(android.R.color.transparent));
        }

        // Applied after the selection background, so on today's cell the today background replaces
        // the selection highlight.
        if (dateBean.isCurrentDay()) {

            viewHolder.rltCenter.setBackgroundResource(R.drawable.calendar_item_today_bg);
        }


        if (dateBean.getTag()) {

            viewHolder.imvPoint.setImageResource(R.drawable.calendar_item_point);

        } else {

            viewHolder.imvPoint.setImageResource(android.R.color.transparent);
        }

        return convertView;
    }

    /**
     * Caches the three child views in the row's tag, so a recycled row skips `findViewById`.
     */
    class ViewHolder {

        public ViewHolder(View convertView) {
            txDate = (TextView) convertView.findViewById(R.id.tx_date);
            imvPoint = (ImageView) convertView.findViewById(R.id.imv_point);
            rltCenter = (RelativeLayout) convertView.findViewById(R.id.rlt_center);
        }

        TextView txDate;

        ImageView imvPoint;

        RelativeLayout rltCenter;
    }


    /**
     * 设置标记（是否有日程）
     *
     * @param dateList 日程日期列表
     */

    public void setDateList(List<String> dateList) {

        // A null list leaves the existing tags untouched. An empty list clears every tag.
        if (dateList == null) {
            return;
        }

        for (DateBean dateBean : dateBeans) {

            dateBean.setTag(false);

            // Matching is by exact string equality, so list entries must use the "yyyy-MM-dd"
            // pattern. For example, a date written without zero padding never matches.
            String formatDate = OtherUtils.formatDate(dateBean.getDate(), "yyyy-MM-dd");

            if (dateList.contains(formatDate)) {

                dateBean.setTag(true);
            }
        }

        notifyDataSetChanged();
    }

}
