/*
 * Lists sub-projects by name and colours the row whose id matches the current selection in the
 * highlight colour, and every other row dark gray. The caller sets the list and the selection
 * separately. getView reads both fields each time, so the list must be redrawn after either
 * changes for the colours to follow.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.SubProjectInfo;

import java.util.ArrayList;

public class FirstPageSelectionProjectGroupAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SubProjectInfo> subProjectInfos;
	private SubProjectInfo selectSubProjectInfo;
	public FirstPageSelectionProjectGroupAdapter(Context context) {
		this.context=context;
	}
	
	public ArrayList<SubProjectInfo> getSubProjectInfos() {
		return subProjectInfos;
	}

	public void setSubProjectInfos(ArrayList<SubProjectInfo> subProjectInfos) {
		this.subProjectInfos = subProjectInfos;
	}

	public SubProjectInfo getSelectSubProjectInfo()
	{
		return selectSubProjectInfo;
	}

	public void setSelectSubProjectInfo(SubProjectInfo selectSubProjectInfo)
	{
		this.selectSubProjectInfo = selectSubProjectInfo;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero rows instead of failing.
		return subProjectInfos==null?0:subProjectInfos.size();
	}

	@Override
	public SubProjectInfo getItem(int position) {
		return subProjectInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) convertView=View.inflate(context, R.layout.firstpage_selectproejct_item,null);
		SubProjectInfo subProjectInfo=getItem(position);
		TextView tv_project_name=AbViewHolder.get(convertView,R.id.tv_project_name);
		String projectName=subProjectInfo.getName();
		// The selection is matched by id equality, not by object identity, so a separate object
		// with the same id is still highlighted. Both branches set a colour so a recycled row
		// never keeps an old highlight.
		if(selectSubProjectInfo!=null&&selectSubProjectInfo.getId().equals(subProjectInfo.getId()))
			tv_project_name.setTextColor(context.getResources().getColor(R.color.common_blue));
		else
			tv_project_name.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
		tv_project_name.setText(projectName);
		return convertView;
	}
	
	

}
