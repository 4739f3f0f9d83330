/*
 * Lists projects as rows, each showing the project's name, the manager's remark name, a state
 * label, an unread-reminder badge and an icon. A tap on a row calls onGroupClickListener and a
 * long press calls onOperatorListener, each only when a ProjectExpandListener has been set. The
 * state label comes from looking up the project's state in the global projectStates dictionary,
 * and the badge comes from the matching entry in reminderCounts. setProjectInfos must be called
 * before getCount is used.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectExpandableAdapter extends BaseAdapter {
	public Context context;
	/**
	 * A wildcard list, so a list of any ProjectInfo subtype can be passed in; the adapter only
	 * reads from it.
	 */
	public ArrayList<? extends ProjectInfo> projectInfos;
	public ArrayList<ProjectReminderCount> reminderCounts;
	/**
	 * Only the value "project" makes getView shorten the name and add the hidden label.
	 */
	public String location="project";
	public ProjectExpandListener projectExpandListener;
	private OnSetTextManagerListener onSetTextManagerListener;
	public interface OnSetTextManagerListener{
		public void setTextManager(TextView tv_name, String location);
	}
	public ProjectExpandableAdapter(Context context) {
		super();
		this.context=context;
	}
	public  void setOnSetTextManagerListener(OnSetTextManagerListener onSetTextManagerListener){
		this.onSetTextManagerListener=onSetTextManagerListener;
	}
	public ProjectExpandListener getProjectExpandListener() {
		return projectExpandListener;
	}
    public ArrayList<ProjectReminderCount> getReminderCounts() {
		return reminderCounts;
	}
    public void setReminderCounts(ArrayList<ProjectReminderCount> reminderCounts) {
		this.reminderCounts = reminderCounts;
	}
    public void setProjectExpandListener(
			ProjectExpandListener projectExpandListener) {
		this.projectExpandListener = projectExpandListener;
	}
	public void setProjectInfos(ArrayList<? extends ProjectInfo> projectInfos){
		this.projectInfos=projectInfos;
	}
	@Override
	public int getCount() {
		return projectInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return projectInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=LayoutInflater.from(context).inflate(R.layout.project_item, parent,false);
		TextView tv_name=AbViewHolder.get(convertView, R.id.project_name);
		final TextView tv_project_manager=AbViewHolder.get(convertView, R.id.project_manager_name);
		TextView project_state=AbViewHolder.get(convertView, R.id.project_state );
		TextView tv_project_noticenum=AbViewHolder.get(convertView, R.id.tv_project_noticenum);
		// Each bind starts with the badge hidden, so a recycled row does not keep another
		// project's count; it is shown only when a matching reminder entry exists.
		tv_project_noticenum.setVisibility(View.GONE);
		RelativeLayout rlt_project=AbViewHolder.get(convertView, R.id.rlt_project);
		final ImageView project_icon=AbViewHolder.get(convertView, R.id.project_icon);
		final ProjectInfo projectInfo=projectInfos.get(position);

		rlt_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(projectExpandListener!=null){
					projectExpandListener.onGroupClickListener(projectInfo);
				}
			}
		});
		rlt_project.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(projectExpandListener!=null){
					// Passes null as the first argument and returns true so the long press is
					// consumed.
					projectExpandListener.onOperatorListener(null, projectInfo);
				}
				return true;
			}
		});
		String projectState="";
		// Takes the name of the first dictionary entry whose value matches the project's state; if
		// none matches, the label stays empty.
		for(Dictionary dictionary:GlobalData.getInstace().projectStates){
			if(projectInfos.get(position).getState()==dictionary.getValue())
			{
				projectState=dictionary.getName();
				break;
			}
		}
		RUtils.setTextView(tv_name, projectInfos.get(position).getName());
		RUtils.setTextView(tv_project_manager, projectInfo.getRemarkName());
		if(location.equals("project")){
			// Replaces the text set above: the name is passed through filerEmpty and then
			// getSubString with a limit of 10, and when attention is 0 the hide string is appended
			// in parentheses.
			tv_name.setText(RUtils.getSubString(RUtils.filerEmpty(projectInfos.get(position).getName()),10)+(projectInfos.get(position).getAttention()==0?"("+context.getString(R.string.hide)+")":""));
		}
		project_state.setText(projectState);
		if(reminderCounts!=null){
			for(ProjectReminderCount p:reminderCounts){
				// The loop does not break, so if several entries share the project id, the last
				// one's count is shown.
				if(p.getProjectId().equals(projectInfo.getId())){
					tv_project_noticenum.setVisibility(View.VISIBLE);
					tv_project_noticenum.setText(String.valueOf(p.getReadingReminderCount()));
				}
			}
		}
		GlobalData.getInstace().getUserFromAllByUserId(projectInfo.getManagerUserId());
		// Attention 0 with the current user as manager gives the creator's hidden icon, attention
		// 0 with any other manager gives the plain hidden icon, and every other case loads the
		// manager's face image, because both remaining branches do the same thing.
		if (projectInfo.getAttention()==0&&projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                project_icon.setImageResource(R.mipmap.hide_project_creater);
		}else if(projectInfo.getAttention()==0&&!projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
			project_icon.setImageResource(R.mipmap.hide_project);
		}else if(projectInfo.getAttention()==1&&projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
			RUtils.setSmallHead(project_icon, projectInfo.getManagerUserFaceImage());
		}else {
			RUtils.setSmallHead(project_icon ,projectInfo.getManagerUserFaceImage());
		}
		return convertView;
	}
    /**
     * Loads the face image only for FriendInfo or MemberInfo users; for any other type the image
     * view is left unchanged.
     */
    private void SetProjectImage(UserInfo userInfo,ImageView imageView){
		if(userInfo instanceof FriendInfo){
			RUtils.setSmallHead(imageView, userInfo.getFaceImage());
		}
		if (userInfo instanceof MemberInfo){
			RUtils.setSmallHead(imageView, userInfo.getFaceImage());
		}
	}
}
