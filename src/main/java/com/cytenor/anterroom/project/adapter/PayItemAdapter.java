/*
 * Lists project payments, planned or actual depending on payState, followed by a total row held in
 * extendPayInfo. setPayState must be called before setProjectPayInfos: the total's title and which
 * amount gets summed are fixed from payState when the list is set. The total row is one reused
 * object, recognised in getView by reference. An empty list shows no rows at all, not even a
 * total.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPayInfo;
import com.cytenor.anterroom.common.util.DateHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PayItemAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectPayInfo> projectPayInfos;
	private int payState;//0计划付款，1实际付款
	/**
	 * Reused total row: its title, amount and state are overwritten whenever the list or the state
	 * changes.
	 */
	private ProjectPayInfo extendPayInfo;

	public PayItemAdapter(Context context) {
		this.context=context;
		extendPayInfo=new ProjectPayInfo();
	}
	
	public List<ProjectPayInfo> getProjectPayInfos()
	{
		return projectPayInfos;
	}

	public void setProjectPayInfos(List<ProjectPayInfo> projectPayInfos)
	{
		// The pattern rounds to two decimals, and US symbols force a dot so Double.valueOf can
		// parse the result, e.g. 1200.456 + 300 formats as "1500.46".
		DecimalFormat df=new DecimalFormat("#######.00",new DecimalFormatSymbols(Locale.US));
		this.projectPayInfos = projectPayInfos;
		if(payState==0)
		{
			extendPayInfo.setTitle(context.getString(R.string.plan_pay_total));
			double total=0;
			for(ProjectPayInfo projectPayInfo:projectPayInfos)
			{
				total+=projectPayInfo.getPlanPayTotal();
			}
			extendPayInfo.setPlanPayTotal(Double.valueOf(df.format(total)));
		}
		else
		{
			extendPayInfo.setTitle(context.getString(R.string.real_pay_total));
			double total=0;
			for(ProjectPayInfo projectPayInfo:projectPayInfos)
			{
				total+=projectPayInfo.getRealPayTotal();
			}
			extendPayInfo.setRealPayTotal(Double.valueOf(df.format(total)));
		}
	}

	public int getPayState()
	{
		return payState;
	}

	public void setPayState(int payState)
	{
		this.payState = payState;
		// The total row gets the list's state, so in plan mode it draws gray like an unpaid entry
		// and in actual mode it draws black.
		extendPayInfo.setPayState(payState);
	}

	@Override
	public int getCount()
	{
		int count=projectPayInfos.size();
		// The extra row for the total is added only when there is at least one payment.
		if(count>0)
			count=count+1;
		return count;
	}

	@Override
	public ProjectPayInfo getItem(int position) {
		// The position just past the last payment maps to the total row.
		return position==projectPayInfos.size()?extendPayInfo:projectPayInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) convertView=LayoutInflater.from(context).inflate(R.layout.project_pay_item,null);
		ProjectPayInfo projectPayInfo=getItem(position);
		TextView tv_name=AbViewHolder.get(convertView,R.id.tv_item_pay_name);
		TextView tv_item_date=AbViewHolder.get(convertView,R.id.tv_item_date);
		TextView tv_item_pay_value=AbViewHolder.get(convertView,R.id.tv_item_pay_value);
		String name=projectPayInfo.getTitle();
		// The paid suffix appears only in plan mode, and only for entries whose own state is 1.
		if(payState==0&&projectPayInfo.getPayState()==1)
		{
			name=name+"("+context.getString(R.string.paid)+")";
		}
		tv_name.setText(name);
		String time="";
		if(payState==0)
			time=projectPayInfo.getPlanPayDate();
		else
			time=projectPayInfo.getRealPayDate();
		// The "@Date@" marker is stripped to leave a number, which is divided by 1000 before
		// formatting, e.g. "@Date@5000" becomes 5.
		time=time.replace("@Date@","");
		if(projectPayInfo==extendPayInfo)
			tv_item_date.setText("");
		else
			tv_item_date.setText(DateHelper.GetStringFormat(Long.valueOf(time)/1000, false));
		if(payState==0)
			tv_item_pay_value.setText(""+projectPayInfo.getPlanPayTotal());
		else
			tv_item_pay_value.setText(""+projectPayInfo.getRealPayTotal());
		// Plan mode colours paid entries blue and unpaid ones gray, and actual mode colours
		// everything black. A plan-mode entry with any other state keeps whatever colours the
		// recycled view last had.
		if(payState==0&&projectPayInfo.getPayState()==1)
		{
			tv_name.setTextColor(Color.BLUE);
			tv_item_date.setTextColor(Color.BLUE);
			tv_item_pay_value.setTextColor(Color.BLUE);
		}
		if(payState==0&&projectPayInfo.getPayState()==0)
		{
			tv_name.setTextColor(Color.GRAY);
			tv_item_date.setTextColor(Color.GRAY);
			tv_item_pay_value.setTextColor(Color.GRAY);
		}
		if(payState==1)
		{
			tv_name.setTextColor(context.getResources().getColor(android.R.color.black));
			tv_item_date.setTextColor(context.getResources().getColor(android.R.color.black));
			tv_item_pay_value.setTextColor(context.getResources().getColor(android.R.color.black));
		}
		return convertView;
	}

}
