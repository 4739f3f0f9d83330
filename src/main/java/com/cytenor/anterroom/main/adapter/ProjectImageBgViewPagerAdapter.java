/*
 * Fills ViewPager pages, one project per page, shown over a full background image. Pages come from
 * a small fixed pool of views set through setPageViews. instantiateItem picks pool entry position
 * % count and fills it through refreshView. That covers the project's name, state, info line,
 * client contact data and a derived background image URL, and taps are sent to an
 * ImageBgClickListener. setProjectInfos and setPageViews must be called before the pager asks for
 * pages, because getCount and instantiateItem read both lists without null checks. destroyItem
 * does nothing; instantiateItem detaches a pooled view from the container itself before adding it
 * again.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ProjectImageBgViewPagerAdapter  extends PagerAdapter{
    private List<ProjectInfo> projectInfos;
    private List<View> pageViews;
    /**
     * While true, the next instantiateItem call skips refreshView and the removal step, then
     * clears the flag. So only the very first call takes that path.
     */
    boolean isFirstIn = true;
    /**
     * Size of the view pool. pageViews needs at least this many entries, since instantiateItem
     * indexes it with position % count.
     */
    private int count = 3;
    private Context context;
    private ImageBgClickListener imageBgClickListener;

    public ProjectImageBgViewPagerAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    public void setImageBgClickListener(ImageBgClickListener imageBgClickListener) {
        this.imageBgClickListener = imageBgClickListener;
    }

    @Override
    public int getCount() {
        return projectInfos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged makes the
        // pager instantiate all pages again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with count 3, positions 0, 3 and 6 share pool entry 0. Each pooled view is
        // refilled for whichever project it currently shows.
        View view = pageViews.get(position % count);
        ProjectInfo projectInfo = projectInfos.get(position);
        // Pool entries must be FrameLayouts or this cast throws ClassCastException.
        FrameLayout llt_image_bg = (FrameLayout) view;
        if(llt_image_bg != null){
            if(isFirstIn){
                isFirstIn = false;
            }else {
                refreshView(llt_image_bg, projectInfo);

                // Removing the view and adding it back at position % count keeps it at the same
                // pool index. Taking it out of the container first is needed because addView
                // rejects a view that already has a parent.
                pageViews.remove(view);
                pageViews.add(position % count, llt_image_bg);
                container.removeView(view);
            }
            container.addView(llt_image_bg);
        }

        return llt_image_bg;
    }

    /**
     * Binds one pooled page to projectInfo. Texts, visibilities and click listeners are set here
     * each time, so listeners now capture this project rather than the one the view showed before.
     */
    public void refreshView(View view, final ProjectInfo projectInfo){
        FrameLayout llt_image_bg = (FrameLayout) view;
        TextView tv_project_name = AbViewHolder.get(view, R.id.tv_project_name);
        TextView tv_project_state = AbViewHolder.get(view, R.id.tv_project_state);
        TextView tv_project_info = AbViewHolder.get(view, R.id.tv_project_info);
        TextView tv_project_time = AbViewHolder.get(view, R.id.tv_project_time);
        LinearLayout project_time_llt = AbViewHolder.get(view, R.id.project_time_llt);
        ImageView image_bg = AbViewHolder.get(view, R.id.image_bg);
        TextView tv_project_company_name = AbViewHolder.get(view, R.id.project_company_name_text);

        LinearLayout client_house_amount_llt  = AbViewHolder.get(view, R.id.client_house_amount_llt);
        TextView client_house_amount_date_text  = AbViewHolder.get(view, R.id.client_house_amount_date_text);
        TextView client_name_text  = AbViewHolder.get(view, R.id.client_name_text);
        ImageView cline_phone_image = AbViewHolder.get(view, R.id.cline_phone_image);

        RUtils.setTextView(tv_project_name, projectInfo.getName());
        String stateStr = "";
        // Linear lookup of the project's state code in the global state dictionary. With no match,
        // the state text is set to an empty string.
        for(Dictionary dictionary : GlobalData.getInstace().projectStates){
            if(projectInfo.getState() == dictionary.getValue()){
                stateStr = dictionary.getName();
                break;
            }
        }
        tv_project_state.setText(stateStr);
        // Builds the info line from its non-empty parts, each except the mode followed by a slash.
        // Example: area 120, type T, style S and mode name M give "120㎡/T/S/M". The same values
        // with an empty mode give "120㎡/T/S/".
        String info = projectInfo.getProjectArea() + "㎡" ;
        if(RUtils.isEmpty(projectInfo.getProjectArea())){
            info = "";
        }else {
            info += "/" ;
        }
        String projectType =  projectInfo.getProjectType();
        if(RUtils.isEmpty(projectType)){
            projectType = "";
        }else {
            projectType += "/" ;
        }
        String projectStyle = projectInfo.getProjectStyle();
        if(RUtils.isEmpty(projectStyle)){
            projectStyle = "";
        }else {
            projectStyle += "/";
        }
        String projectMode = getProjectModel(projectInfo.getProjectMode()) ;
        if(RUtils.isEmpty(projectMode)){
            projectMode = "";
        }
        info += projectType + projectStyle + projectMode;
        tv_project_info.setText(info);
        tv_project_info.setVisibility(View.VISIBLE);

        String startDate = RUtils.filerEmpty(projectInfo.getStartDate()).replace("@Date@","");
        if(startDate.length() == 0){
            startDate = "0";
        }
        if(RUtils.isEmpty(startDate)  || startDate.equals("0")){
            startDate = projectInfo.getCreateDate();
        }

        String backgroundImage = projectInfo.getBackgroundImage();
        // 控制l选择图片读取对应的大小图片
        int point = backgroundImage == null ? -1 : backgroundImage.lastIndexOf(".");
        if(point >= 0){
            String start = backgroundImage.substring(0,point);//截取字符串的前面
            String end = backgroundImage.substring(point, backgroundImage.length());//截取字符串的后面
            backgroundImage = start + "_ba" + end;
        }

        // The company name is hidden for every project, although its click listener is still bound
        // below.
        tv_project_company_name.setVisibility(View.GONE);
        // Client projects hide the time row and the house-amount row. Their info line shows the
        // measuring date and remark instead of the area, type and style.
        if(projectInfo instanceof ClientProjectInfo){
            client_house_amount_llt.setVisibility(View.GONE);

            project_time_llt.setVisibility(View.GONE);
            // The date and contact texts are set only when their values are non-empty. An empty
            // value leaves whatever text the reused view had.
            String amountDate =  Utils.secondToDate(((ClientProjectInfo) projectInfo).getHouseAmountDate());
            if(!RUtils.isEmpty(amountDate)){
                client_house_amount_date_text.setText(context.getText(R.string.house_amount_date)+":" + amountDate);
            }
            String userName = ((ClientProjectInfo) projectInfo).getUserName();
            if(!RUtils.isEmpty(userName)){
                client_name_text.setText(context.getText(R.string.contacts)+":" + userName);
            }
            final String phone = ((ClientProjectInfo) projectInfo).getPhone();
            if(!RUtils.isEmpty(phone)){
                cline_phone_image.setVisibility(View.VISIBLE);
                // The listener only passes the phone number on to imageBgClickListener. Without a
                // number, the phone image is hidden instead.
                cline_phone_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imageBgClickListener != null){
                            imageBgClickListener.onClientPhoneImageListener(phone);
                        }
                    }
                });
            }else {
                cline_phone_image.setVisibility(View.GONE);
            }

            // With no measuring date the info line is hidden. Otherwise the line built above is
            // overwritten; for example, date D and remark R give "量房：D/R".
            if(RUtils.isEmpty(amountDate)){
                tv_project_info.setVisibility(View.GONE);
            }else {
                tv_project_info.setText("量房：" + amountDate + "/" + ((ClientProjectInfo) projectInfo).getHouseAmountRemark() );
            }
        }else {
            // For other projects, only the two client widgets are hidden. project_time_llt is not
            // changed here, so a reused view keeps its earlier visibility.
            client_house_amount_llt.setVisibility(View.GONE);
            cline_phone_image.setVisibility(View.GONE);
        }


        tv_project_company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageBgClickListener != null){
                    imageBgClickListener.onProjectCompanyNameListener(projectInfo.getCompanyId());
                }
            }
        });

        tv_project_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageBgClickListener != null){
                    imageBgClickListener.onProjectNameClickListener();
                }
            }
        });

        // The loader is given -1 for both sizes. Of its callbacks, only onSuccess does anything:
        // it puts the bitmap on the view.
        AbImageLoader.getInstance(context).download(image_bg, backgroundImage,
                -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onLoading(ImageView v) {

            }
            @Override
            public void onEmpty(ImageView v) {

            }
            @Override
            public void onError(ImageView v) {

            }
            @Override
            public void onSuccess(ImageView v, Bitmap bitmap) {
                v.setImageBitmap(bitmap);
            }
        });

        image_bg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(imageBgClickListener != null){
                    imageBgClickListener.onImageBgLongClicklistener();
                }
                // Returning true consumes the long press, so a click is not also delivered for it.
                return true;
            }
        });

        image_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageBgClickListener != null){
                    imageBgClickListener.onImageBgClickListener(projectInfo);
                }
            }
        });
    }

    /**
     * Same lookup as for the state, over projectModels. An unmatched mode returns an empty string,
     * so the info line gets no mode part.
     */
    private String getProjectModel(int model){
        String value = "";

        for(Dictionary dictionary: GlobalData.getInstace().projectModels){
            if(model == dictionary.getValue()){
                value = dictionary.getName();
                break;
            }
        }
        return value;
    }

    /**
     * Callbacks for taps on a page. Every call site checks for null first, so with no listener set
     * the taps do nothing.
     */
    public interface ImageBgClickListener{
        void onClientPhoneImageListener(String phone);
        void onImageBgClickListener(ProjectInfo projectInfo);
        void onImageBgLongClicklistener();
        void onProjectCompanyNameListener(String companyId);
        void onProjectNameClickListener();
    }
}
