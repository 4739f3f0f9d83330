/*
 * Shows one list row per group of project rating entries: a header taken from the group's first
 * entry, then a stack of read-only widgets, one per entry. The caller supplies all groups through
 * setProjectRateInfos before the list asks for counts or rows. getView fills the header fields,
 * then setupData clears and rebuilds the row's container. setupData picks a rating bar, a switch
 * or a text box from each entry's rate type. The project name comes from the shared GlobalData
 * project lookup, not from the entries.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectRateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each inner list is one row; getView reads all header data from element 0, so every group
	 * must hold at least one entry.
	 */
	private List<ArrayList<ProjectRateInfo>> projectRateInfolists;
	public EvaluationListAdapter(Context context) {
		this.context=context;
	}
	
	public List<ArrayList<ProjectRateInfo>> getProjectRateInfos() {
		return projectRateInfolists;
	}

	public void setProjectRateInfos(List<ArrayList<ProjectRateInfo>> projectRateInfos) {
		projectRateInfolists = projectRateInfos;
	}

	@Override
	public int getCount() {
		// The row count is the number of groups, so the list of groups must be set before the
		// adapter is attached.
		return projectRateInfolists.size();
	}

	@Override
	public ArrayList<ProjectRateInfo> getItem(int position) {
		return projectRateInfolists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids carry no meaning here.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)convertView= LayoutInflater.from(context).inflate(R.layout.item_evaluation,null);
		ArrayList<ProjectRateInfo> projectPhaseInfos = getItem(position);

		ImageView img_head = AbViewHolder.get(convertView, R.id.head);
		TextView owner_name = AbViewHolder.get(convertView, R.id.owner_name);
		TextView tv_item_date = AbViewHolder.get(convertView, R.id.tv_item_date);
		TextView item_project_period = AbViewHolder.get(convertView, R.id.item_project_period);
		TextView tv_item_split = AbViewHolder.get(convertView, R.id.tv_item_split);
		TextView tv_item_project_name = AbViewHolder.get(convertView, R.id.tv_item_project_name);
		LinearLayout linear_container = AbViewHolder.get(convertView, R.id.linear_container);

		// A recycled row still holds the widgets built for its previous group; clearing first
		// keeps them from piling up under the new ones.
		linear_container.removeAllViews();

		RUtils.setSmallHead(img_head,projectPhaseInfos.get(0).getFaceImage());
		owner_name.setText(projectPhaseInfos.get(0).getRemarkName());
		String time=projectPhaseInfos.get(0).getCreateDate();
		tv_item_date.setText(Utils.secondToDate(time));
		item_project_period.setText(RUtils.filerEmpty(projectPhaseInfos.get(0).getProjectPhaseName()));

		// The project is looked up by the first entry's project id; when the lookup returns null,
		// the name stays empty.
		ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectPhaseInfos.get(0).getProjectId());
		String projectName = "";
		if(projectInfo!=null){
			projectName = projectInfo.getName();
		}
		RUtils.setTextView(tv_item_project_name,RUtils.filerEmpty(projectName));

		// The separator is shown only when both the phase text and the project name text rendered
		// non-empty, so a missing phase or project leaves no dangling dash.
		if(item_project_period.getText().toString().length()!=0&&tv_item_project_name.getText().toString().length()!=0){
			tv_item_split.setText("-");
		}else{
			tv_item_split.setText("");
		}

		owner_name.setText(projectPhaseInfos.get(0).getRemarkName());

		setupData(projectPhaseInfos,linear_container);

		return convertView;
	}

	/**
	 * Appends one child view per entry in list order, inflating a fresh layout each time rather
	 * than reusing children.
	 */
	private void setupData(ArrayList<ProjectRateInfo> projectPhaseInfos, LinearLayout linearLayout_Container) {
		for (ProjectRateInfo projectRateInfo:projectPhaseInfos
		) {
			// Three separate checks on the same value, so each entry matches at most one of types
			// 1, 2 or 3, and any other type adds no widget.
			if(projectRateInfo.getRateType()==1) {//星
				LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.evaluation_element_ratingbar, null);
				TextView evaluation_star_desc = v.findViewById(R.id.evaluation_star_desc);
				RatingBar rating_star = v.findViewById(R.id.rating_star);
				evaluation_star_desc.setText(projectRateInfo.getTitle());
				// The stored rate is applied only when the entry has a result id; otherwise the
				// bar keeps its layout default. The rate must parse as an integer, so "4" shows 4
				// stars and a non-numeric rate throws NumberFormatException.
				if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())) {
					rating_star.setRating(Integer.parseInt(projectRateInfo.getRate()));
				}
				// Indicator mode makes the bar display-only, so touches cannot change the shown
				// rating.
				rating_star.setIsIndicator(true);
				linearLayout_Container.addView(v);

			}	if(projectRateInfo.getRateType()==2) {//开关
				LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.evaluation_element_switch, null);
				TextView evaluation_understand_desc = v.findViewById(R.id.evaluation_understand_desc);
				Switch switch_understand = v.findViewById(R.id.switch_understand);
				evaluation_understand_desc.setText(projectRateInfo.getTitle());
				if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())) {
					// A rate of 0 leaves the switch off and any other integer turns it on, e.g.
					// "1" or "5" both show checked.
					if (Integer.parseInt(projectRateInfo.getRate()) == 0) {
						switch_understand.setChecked(false);
					} else {
						switch_understand.setChecked(true);
					}
				}
				// Disabled so the shown answer cannot be toggled.
				switch_understand.setEnabled(false);
				linearLayout_Container.addView(v);

			}if(projectRateInfo.getRateType()==3) {//读写
				LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.evaluation_element_read, null);
				EditText et_evaluation_content = v.findViewById(R.id.et_evaluation_content);
				// The title goes in as a hint, so it stays visible only while no content has been
				// filled in.
				et_evaluation_content.setHint(projectRateInfo.getTitle());
				if(!RUtils.isEmpty(projectRateInfo.getProjectRateResultId())) {
					et_evaluation_content.setText(projectRateInfo.getRateContent());
				}
				et_evaluation_content.setEnabled(false);
				linearLayout_Container.addView(v);
				// The dimension resource is returned in pixels as a float, and the cast truncates
				// it to whole pixels.
				et_evaluation_content.setMinHeight((int)context.getResources().getDimension(R.dimen.mindistance));
			}
		}
	}

}
