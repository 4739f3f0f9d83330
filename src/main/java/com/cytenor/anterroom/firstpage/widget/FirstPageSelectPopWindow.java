/*
 * Drop-down filter popup with two panes, switched by visibility. The first pane has a keyword
 * field, a two-column grid of at most ten projects the user follows, and a grid of two conditions;
 * the second lists every followed project. Followed projects are copied from GlobalData by
 * getAttentionProject, in setupView and again on each update. A project picked in either pane is
 * written to selectedProjectInfo and mirrored into the other pane's adapter. The public fields and
 * getKeyWord carry the chosen filter out, and update pushes a filter back in.
 */
package com.cytenor.anterroom.firstpage.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectConditionAdapter;
import com.cytenor.anterroom.firstpage.adapter.FirstPageSelectProjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstPageSelectPopWindow extends PopupWindow implements OnClickListener {

	/**
	 * Root of the inflated pop_firstpage_select layout; every widget below is looked up inside it.
	 */
	private View conentView;
	public Activity act;
	ScrollView llt_pop_firstpage_one;
	LinearLayout llt_pop_firstpage_two;

	EditText et_pop_firstpage_keyword;
	TextView tv_pop_firstpage_project_select;
	TextView btn_pop_firstpage_all;
	GridView gv_pop_firstpage_project;
	FirstPageSelectProjectAdapter gv_projectAdapter;
	GridView gv_pop_firstpage_condition;
	FirstPageSelectConditionAdapter gv_conditionAdapter;
	Button btn_pop_firstpage_reset;
	Button btn_pop_firstpage_sure;

	Button btn_pop_firstpage_two_back;
	Button btn_pop_firstpage_two_sure;
	ListView lv_pop_firstpage_two_all_project;
	FirstPageSelectProjectAdapter lv_all_projectAdapter;

	/**
	 * Current filter state, public so the opener can read it; selectedProjectInfo is null when no
	 * project is picked.
	 */
	public ProjectInfo selectedProjectInfo;
	public ArrayList<String> selectedCondition = new ArrayList<String>();
	/**
	 * Labels of the two conditions shown in the condition grid, built once in setupView.
	 */
	private ArrayList<String> conditions;
	/**
	 * Projects the user follows, rebuilt from GlobalData by getAttentionProject; the grid shows a
	 * prefix of it and the full list backs the second pane.
	 */
	public ArrayList<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();
	public String selectedKeyWord = "";
	/**
	 * How many followed projects the first pane's grid shows: ten, or fewer when fewer exist.
	 */
	private int  pop_firstpage_one_prjectcount = 10;

	@SuppressLint("InflateParams")
	public FirstPageSelectPopWindow(Activity context) {
		this.act = context;
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_firstpage_select, null);
		// 设置SelectPicPopupWindow的View
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// setupView must run first, because setupClick attaches listeners to the views it looks
		// up, which are null until then.
		setupView();
		setupClick();
	}

	private void setupView() {
		et_pop_firstpage_keyword = (EditText) conentView.findViewById(R.id.et_pop_firstpage_keyword);
		tv_pop_firstpage_project_select = (TextView) conentView.findViewById(R.id.tv_pop_firstpage_project_select);
		llt_pop_firstpage_one = (ScrollView) conentView.findViewById(R.id.llt_pop_firstpage_one);
		llt_pop_firstpage_two = (LinearLayout) conentView.findViewById(R.id.llt_pop_firstpage_two);
		btn_pop_firstpage_all = (TextView) conentView.findViewById(R.id.btn_pop_firstpage_all);
		gv_pop_firstpage_project = (GridView) conentView.findViewById(R.id.gv_pop_firstpage_project);
		gv_pop_firstpage_condition = (GridView) conentView.findViewById(R.id.gv_pop_firstpage_condition);
		btn_pop_firstpage_reset = (Button) conentView.findViewById(R.id.btn_pop_firstpage_reset);
		btn_pop_firstpage_sure = (Button) conentView.findViewById(R.id.btn_pop_firstpage_sure);
		btn_pop_firstpage_two_back = (Button) conentView.findViewById(R.id.btn_pop_firstpage_two_back);
		btn_pop_firstpage_two_sure = (Button) conentView.findViewById(R.id.btn_pop_firstpage_two_sure);
		lv_pop_firstpage_two_all_project = (ListView) conentView.findViewById(R.id.lv_pop_firstpage_two_all_project);

		gv_pop_firstpage_project.setNumColumns(2);
		// Fill projectInfos before any adapter is given it or a sublist of it.
		getAttentionProject();
		gv_projectAdapter = new FirstPageSelectProjectAdapter(act);
		lv_all_projectAdapter = new FirstPageSelectProjectAdapter(act);
		lv_all_projectAdapter.setAll(true);
		gv_conditionAdapter = new FirstPageSelectConditionAdapter(act);
		conditions = new ArrayList<String>();
		conditions.add(act.getString(R.string.only_look_need_confirm));
		conditions.add(act.getString(R.string.only_look_no_read));
		gv_conditionAdapter.setConditions(conditions);
		// The adapter is handed this popup's selectedCondition list, which update later refills in
		// place.
		gv_conditionAdapter.setSelectCondition(selectedCondition);
		gv_pop_firstpage_condition.setAdapter(gv_conditionAdapter);
		lv_all_projectAdapter.setProjectInfoArrayList(projectInfos);
		lv_pop_firstpage_two_all_project.setAdapter(lv_all_projectAdapter);
		// Capping the count at the list size keeps subList in range: with 4 followed projects the
		// grid shows 4, and with 15 it shows the first 10.
		pop_firstpage_one_prjectcount = 10;
		if(projectInfos.size() < pop_firstpage_one_prjectcount){
			pop_firstpage_one_prjectcount = projectInfos.size();
		}
		List<ProjectInfo> fprojectInfos = projectInfos.subList(0, pop_firstpage_one_prjectcount);
		gv_projectAdapter.setProjectInfoArrayList(fprojectInfos);
		gv_pop_firstpage_project.setAdapter(gv_projectAdapter);
	}

	private void setupClick() {
		btn_pop_firstpage_all.setOnClickListener(this);
		btn_pop_firstpage_reset.setOnClickListener(this);
		btn_pop_firstpage_sure.setOnClickListener(this);
		btn_pop_firstpage_two_back.setOnClickListener(this);
		btn_pop_firstpage_two_sure.setOnClickListener(this);

		gv_pop_firstpage_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectInfo projectInfo = gv_projectAdapter.getItem(position);
				// Tapping the already selected project again clears it; projects are matched by
				// id, not by reference.
				if (gv_projectAdapter.getSelectProjectInfo() != null && gv_projectAdapter.getSelectProjectInfo().getId().equals(projectInfo.getId())) {
					gv_projectAdapter.setSelectProjectInfo(null);
					selectedProjectInfo = null;
					tv_pop_firstpage_project_select.setText("");
				} else {
					selectedProjectInfo = projectInfo;
					gv_projectAdapter.setSelectProjectInfo(projectInfo);
					tv_pop_firstpage_project_select.setText(projectInfo.getName());
				}
				gv_projectAdapter.notifyDataSetChanged();
				// Mirror the choice into the all-projects list so both panes mark the same
				// project, or none.
				lv_all_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
				lv_all_projectAdapter.notifyDataSetChanged();
			}
		});

		lv_pop_firstpage_two_all_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectInfo projectInfo = lv_all_projectAdapter.getItem(position);
				if (lv_all_projectAdapter.getSelectProjectInfo() != null && lv_all_projectAdapter.getSelectProjectInfo().getId().equals(projectInfo.getId())) {
					lv_all_projectAdapter.setSelectProjectInfo(null);
					selectedProjectInfo = null;
					tv_pop_firstpage_project_select.setText("");
				} else {
					selectedProjectInfo = projectInfo;
					lv_all_projectAdapter.setSelectProjectInfo(projectInfo);
					tv_pop_firstpage_project_select.setText(projectInfo.getName());
				}
				lv_all_projectAdapter.notifyDataSetChanged();
				// Same toggle as the grid, mirrored back into the grid adapter.
				gv_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
				gv_projectAdapter.notifyDataSetChanged();
			}
		});

		gv_pop_firstpage_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String condition = gv_conditionAdapter.getItem(position);
				// Conditions toggle independently, so several can be selected at once.
				if (gv_conditionAdapter.getSelectCondition() != null && containString(gv_conditionAdapter.getSelectCondition(), condition)) {
					for(String s:gv_conditionAdapter.getSelectCondition()){
						if(s.equals(condition)) {
							gv_conditionAdapter.getSelectCondition().remove(s);
							// Leaving the loop right after remove is required, since continuing to
							// iterate a list that was just structurally changed can throw
							// ConcurrentModificationException.
							break;
						}
					}
				} else {
					gv_conditionAdapter.getSelectCondition().add(condition);
				}
				gv_conditionAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Re-syncs the popup with a filter held by its opener. It refreshes followed projects from
	 * GlobalData, copies in the selection, and redraws both panes and the keyword field. Reset
	 * calls it with null, an empty list and an empty string.
	 */
	public void update(ProjectInfo selectedProjectInfo, ArrayList<String> selectedCondition, String selectedKeyWord) {
		getAttentionProject();
		this.selectedProjectInfo = selectedProjectInfo;
		this.selectedCondition.clear();
		// Refilled in place so the field still refers to the list handed to the condition adapter.
		this.selectedCondition.addAll(selectedCondition);
		this.selectedKeyWord = selectedKeyWord;
		if (selectedProjectInfo != null) {
			tv_pop_firstpage_project_select.setText(selectedProjectInfo.getName());
		} else {
			tv_pop_firstpage_project_select.setText("");
		}
		gv_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
		pop_firstpage_one_prjectcount = 10;
		// When every followed project fits in the grid, the button that opens the full list is
		// hidden.
		if(projectInfos.size() < pop_firstpage_one_prjectcount) {
			pop_firstpage_one_prjectcount = projectInfos.size();
			btn_pop_firstpage_all.setVisibility(View.INVISIBLE);
		}
		// A new subList is taken after getAttentionProject has cleared and refilled projectInfos,
		// because a subList view made before such a change can no longer be used.
		List<ProjectInfo> fprojectInfos = projectInfos.subList(0, pop_firstpage_one_prjectcount);
		gv_projectAdapter.setProjectInfoArrayList(fprojectInfos);
		gv_pop_firstpage_project.setAdapter(gv_projectAdapter);
		lv_all_projectAdapter.setSelectProjectInfo(selectedProjectInfo);
		lv_all_projectAdapter.notifyDataSetChanged();

		gv_conditionAdapter.notifyDataSetChanged();

		et_pop_firstpage_keyword.setText(selectedKeyWord);
	}

	/**
	 * Toggles: shows the popup below parent, 30 pixels down, or dismisses it if it is already
	 * showing.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 30);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pop_firstpage_all:
				llt_pop_firstpage_one.setVisibility(View.GONE);
				llt_pop_firstpage_two.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_pop_firstpage_reset:
				update(null,new ArrayList<String>(),"");
				break;
			// Confirm only closes the popup; the chosen filter stays in the public fields for the
			// opener to read.
			case R.id.btn_pop_firstpage_sure:
				dismiss();
				break;
			case R.id.btn_pop_firstpage_two_back:
				llt_pop_firstpage_one.setVisibility(View.VISIBLE);
				llt_pop_firstpage_two.setVisibility(View.GONE);
				break;
			// Picks in the list are applied on tap, so confirm and back both just return to the
			// first pane.
			case R.id.btn_pop_firstpage_two_sure:
				llt_pop_firstpage_one.setVisibility(View.VISIBLE);
				llt_pop_firstpage_two.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * The typed keyword only reaches selectedKeyWord here, trimmed, so read it through this method
	 * rather than the field.
	 */
	public String getKeyWord(){
		selectedKeyWord = et_pop_firstpage_keyword.getText().toString().trim();
		return selectedKeyWord;
	}

	/**
	 * Linear equals scan; an empty list gives false.
	 */
	public boolean containString(ArrayList<String> conditions,String condition){
		boolean b = false;
		for(String s:conditions){
			if(s.equals(condition)){
				b = true;
				break;
			}
		}
		return b;
	}

	/**
	 * Keeps only projects whose attention flag is 1, in GlobalData's order; clearing first stops
	 * repeated calls from adding duplicates.
	 */
	public void getAttentionProject() {
		if (projectInfos == null) {
			projectInfos = new ArrayList<>();
		}
		projectInfos.clear();

		for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
			if (projectInfo.getAttention() == 1) {
				projectInfos.add(projectInfo);
			}
		}
	}

}
