package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.main.listener.RecentAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表适配器类
 */
public class RecentListAdapter extends RecyclerView.Adapter<RecentListAdapter.ViewHolder> {
	private static final String TAG = RecentListAdapter.class.getSimpleName();


	private List<RecentEntity> listRecentMsg;
	private LayoutInflater inflater;
	private RecentAdapterListener recentAdapterListener;


	public RecentListAdapter(Context context, List<RecentEntity> listRecentMsg) {
		this.listRecentMsg = listRecentMsg;
		inflater = LayoutInflater.from(context);
	}

	public List<RecentEntity> getListRecentMsg() {
		return listRecentMsg;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return listRecentMsg.size();
	}

	private String getMsgContent(RecentEntity recentEntity){
		String msgContent = new String();
		TIMElem elem = recentEntity.getMessage().getElement(0);

		if(elem == null){
			msgContent = "";
		}else {
			if(elem.getType() == TIMElemType.Text){
				//处理文本消息
				TIMTextElem e =(TIMTextElem) elem;
				Log.d(TAG, "msg: " + e.getText());
				msgContent = e.getText();
			}else if(elem.getType() == TIMElemType.Image){
				//处理图片消息
				msgContent = MyApplication.getInstance().getString(R.string.picture);
			}else if(elem.getType() == TIMElemType.File){
				msgContent = MyApplication.getInstance().getString(R.string.file);
			}else if(elem.getType() == TIMElemType.Sound){
				msgContent = MyApplication.getInstance().getString(R.string.voice_prefix);
			}else if(elem.getType() == TIMElemType.GroupTips){
				msgContent = MyApplication.getInstance().getString(R.string.group_tips);
			}else if(elem.getType() == TIMElemType.Video){
				msgContent = MyApplication.getInstance().getString(R.string.video);
			}else if(elem.getType() == TIMElemType.Custom){
				TIMCustomElem customElem = (TIMCustomElem)recentEntity.getMessage().getElement(0);
				String desc = customElem.getDesc();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(desc);
					jsonObject.getInt("Code");
					msgContent = "["+MyApplication.getInstance().getString(R.string.share)+"]";
					Gson gson = new Gson();
					Map<String,Object> data = gson.fromJson(jsonObject.getString("Data"),Map.class);
					msgContent = msgContent+data.get("Title");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}else {
				msgContent = "";
			}

			// 群消息需要把群成员昵称加到redcontent之前
			UserInfo member=null;
			if (recentEntity.getIsGroupMsg()){
				GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(recentEntity.getTxid());
				member = GlobalData.getInstace().getUserFromGroupByTxId(groupInfo, recentEntity.getMessage().getSender());
			}

			if(member!=null && !RUtils.isEmpty(member.getRemarkName()))
				msgContent = member.getRemarkName() + ":" + msgContent;
		}
		return msgContent;
	}

	public RecentAdapterListener getRecentAdapterListener() {
		return recentAdapterListener;
	}

	public void setRecentAdapterListener(RecentAdapterListener recentAdapterListener) {
		this.recentAdapterListener = recentAdapterListener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		TextView userName;
		TextView sendTime;
		TextView message;
		TextView unread_num;
		ImageView avatar;
		RelativeLayout rlt_recent_item;
		TextView btn_delete;

		public ViewHolder( View convertView) {
			super(convertView);
			userName = (TextView) convertView.findViewById(R.id.recent_name);
			sendTime = (TextView) convertView.findViewById(R.id.recent_time);
			message = (TextView) convertView.findViewById(R.id.recent_msg);
			unread_num = (TextView) convertView.findViewById(R.id.recent_unread_num);
			avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			rlt_recent_item = (RelativeLayout) convertView.findViewById(R.id.rlt_recent_item) ;
			btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
		}
	}

	@Override
	public RecentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.recent_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final RecentListAdapter.ViewHolder viewHolder, final int position) {
		if (getItemCount() != 0) {
			final SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) viewHolder.itemView;
			itemView.setSwipeEnable(false);
			viewHolder.rlt_recent_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (recentAdapterListener != null) {
						recentAdapterListener.onChatInfoListener(listRecentMsg.get(position), position);
					}
				}
			});

			viewHolder.rlt_recent_item.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (recentAdapterListener != null) {
						recentAdapterListener.onDeleteRecentListener(listRecentMsg.get(position), position);
					}
					return true;
				}
			});

			viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (recentAdapterListener != null) {
						itemView.smoothCloseMenu();
						recentAdapterListener.onDeleteRecentListener(listRecentMsg.get(position), position);
					}
				}
			});

			RecentEntity recentEntity = listRecentMsg.get(position);

			viewHolder.userName.setText(recentEntity.getNick() != null && !recentEntity.getNick().trim().equals("")
					? recentEntity.getNick() : recentEntity.getName());

			viewHolder.sendTime.setText(DateHelper.GetStringFormat(recentEntity.getMessage().timestamp(), false));

			SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(MyApplication.getInstance(), getMsgContent(recentEntity),false);

			viewHolder.message.setText(spannableString);

			if (recentEntity.getCount() > 0) {
				viewHolder.unread_num.setVisibility(View.VISIBLE);
				if (recentEntity.getCount() > 99) {
					viewHolder.unread_num.setText("99+");
				} else {
					viewHolder.unread_num.setText("" + recentEntity.getCount());
				}
			} else {
				viewHolder.unread_num.setVisibility(View.INVISIBLE);
			}

			if (recentEntity.getIsGroupMsg()){
				if (recentEntity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP){
					viewHolder.avatar.setImageResource(R.mipmap.group_chat_icon);
				}else if (recentEntity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT){
					viewHolder.avatar.setImageResource(R.mipmap.show_project);
					GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(recentEntity.getTxid());

					if (groupInfo != null && groupInfo instanceof SubProjectInfo){
						ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
						RUtils.setTextView(viewHolder.userName, projectInfo.getName() + "-" + (
								recentEntity.getNick() != null && !recentEntity.getNick().trim().equals("")
										? recentEntity.getNick() : recentEntity.getName()
						));
					}
				}else if (recentEntity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY){
					viewHolder.avatar.setImageResource(R.mipmap.company_icon);
				}
			}else {
				String headPath = recentEntity.getHeader();
				RUtils.setSmallHead(viewHolder.avatar,headPath);
			}
		}
	}
}
