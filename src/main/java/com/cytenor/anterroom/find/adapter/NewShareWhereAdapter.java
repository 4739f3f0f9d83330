/*
 * Lists recent conversations in a RecyclerView as share targets, with an optional header view at
 * position 0 and single or multiple selection depending on btnType. The caller supplies both the
 * conversation list and the selected list. The adapter reads the selection only to set each
 * checkbox and reports taps through SelectAddRecentListener in multiple mode or
 * RvOnItemClickListener in single mode. Positions given to both listeners are adapter positions
 * that include the header offset, so getItem is the way to turn them into entries. Checking a
 * tenth entry is refused with a warning dialog.
 */
package com.cytenor.anterroom.find.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class NewShareWhereAdapter extends RecyclerView.Adapter<NewShareWhereAdapter.ViewHolder> implements View.OnClickListener
{

    private LayoutInflater inflater;
    private ArrayList<RecentEntity> listRecentMsg;
    /**
     * Selected entries, matched to rows by TX id; it must be set before any row is bound, because
     * binding reads its size and contents.
     */
    private ArrayList<RecommendCommonInfo> selectlistRecentMsg;
    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;
    /**
     * Any value other than MULTIPLE behaves as single selection: checkboxes are hidden and row
     * taps go to RvOnItemClickListener.
     */
    public int btnType;
    private SelectAddRecentListener selectAddRecentListener;
    private RvOnItemClickListener rvOnItemClickListener;
    public static final int TYPE_HEADER = 0;  //说明是headerView
    public static final int TYPE_NORMAL = 1;//说明是带有Item的
    private View mHeaderView;//HeaderView

    /**
     * Kept from onAttachedToRecyclerView so that onClick can map a child view back to its adapter
     * position.
     */
    private RecyclerView recyclerView;
    private Context context;


    public void setSelectAddRecentListener(SelectAddRecentListener selectAddRecentListener)
    {
        this.selectAddRecentListener = selectAddRecentListener;
    }

    public void setRvOnItemClickListener(RvOnItemClickListener rvOnItemClickListener)
    {
        this.rvOnItemClickListener = rvOnItemClickListener;
    }

    public NewShareWhereAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public ArrayList<RecommendCommonInfo> getSelectlistRecentMsg()
    {
        return selectlistRecentMsg;
    }

    public void setSelectlistRecentMsg(ArrayList<RecommendCommonInfo> selectlistRecentMsg)
    {
        this.selectlistRecentMsg = selectlistRecentMsg;
    }

    public ArrayList<RecentEntity> getListRecentMsg()

    {
        return listRecentMsg;
    }

    public void setListRecentMsg(ArrayList<RecentEntity> listRecentMsg)
    {
        this.listRecentMsg = listRecentMsg;
    }

    /*********************************
     * 添加header
     *************************************/
    public void setHeaderView(View headerView)
    {
        mHeaderView = headerView;
        // Reports the header as a new row at 0, which moves every conversation row down one
        // position.
        notifyItemInserted(0);
    }

    public View getHeaderView()
    {
        return mHeaderView;
    }

    @Override
    public int getItemCount()
    {
        // listRecentMsg must be set before the list is laid out; for example, five conversations
        // plus a header give six rows.
        return mHeaderView != null ? listRecentMsg.size() + 1 : listRecentMsg.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        //如果说position = 0，显示的是HeaderView即返回值0，如果不是就是TYPE_NORMAL
        return mHeaderView == null ? TYPE_NORMAL : (position == 0 ? TYPE_HEADER : TYPE_NORMAL);
    }

    /**
     * Maps an adapter position to the conversation list. With a header, position 3 reads index 2
     * and position 0 returns null; without a header, positions map directly.
     */
    public RecentEntity getItem(int position)
    {
        if (mHeaderView == null)
        {
            return listRecentMsg.get(position);
        }
        else if (position > 0)
        {
            return listRecentMsg.get(position - 1);
        }
        else
        {
            return null;
        }
    }

    /**
     * In the header row these fields hold whatever the header view contains, which may be null;
     * onBindViewHolder returns before touching them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView headImage;
        private TextView nameText;
        private CheckBox checkBox;
        private RelativeLayout rlt_select_member;

        public ViewHolder(View itemView)
        {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head);
            nameText = (TextView) itemView.findViewById(R.id.member_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.member_checkbox);
            rlt_select_member = (RelativeLayout) itemView.findViewById(R.id.rlt_member);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        //判断是HeaderView还是Item，根据不同的显示不同的布局
        if (mHeaderView != null && viewType == TYPE_HEADER)
        {
            // The header view itself becomes the holder's item view instead of an inflated row
            // layout.
            return new ViewHolder(mHeaderView);
        }
        View itemView = inflater.inflate(R.layout.contacts_search_member_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        //在onCreateViewHolder返回的ViewHolder中调用，如果类型是headerView，就不再赋值
        if (getItemViewType(position) == TYPE_HEADER)
        {
            return;
        }
        else if (getItemCount() == 0)
        {
            return;
        }
        final RecentEntity entity = getItem(position);
        // Shows the nickname unless it is null or blank, otherwise the plain name.
        String nick = entity.getNick() != null && !entity.getNick().trim().equals("") ? entity.getNick() : entity.getName();
        holder.nameText.setText(nick);
        if (entity.getIsGroupMsg())
        {
            if (entity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
            {
                holder.headImage.setImageResource(R.mipmap.group_chat_icon);
            }
            else if (entity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
            {
                holder.headImage.setImageResource(R.mipmap.show_project);
                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(entity.getTxid());
                if (groupInfo != null && groupInfo instanceof SubProjectInfo)
                {
                    // When the project group's TX id resolves to a sub-project, the parent
                    // project's name is put in front; for example, project "Alpha" and nick
                    // "Design" show "Alpha-Design".
                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                    RUtils.setTextView(holder.nameText, projectInfo.getName() + "-" + nick);
                }
            }
            else if (entity.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
            {
                holder.headImage.setImageResource(R.mipmap.company_icon);
            }
        }
        else
        {
            String headPath = entity .getHeader();
            // Non-group rows load the avatar from the entry's header path instead of a fixed icon.
            RUtils.setSmallHead(holder.headImage,headPath);
        }
        if (btnType == MULTIPLE)
        {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
        }
        //防止重复执行
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The enabled flag works as a guard. Code here and in the restore step disables
                // the box while setting it in code, so only user changes get past this check. The
                // listener is replaced on every bind, so a recycled holder reports its current
                // position.
                if (holder.checkBox.isEnabled())
                {
                    // Checking is refused once nine entries are selected: with nine picked, a
                    // tenth check shows the warning and the box is unchecked again under the
                    // guard. Unchecking still passes through, because isChecked is then false.
                    if (selectlistRecentMsg.size() >= 9 && isChecked)
                    {
                        exceedNightTip(context);
                        holder.checkBox.setEnabled(false);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setEnabled(true);
                    }
                    else
                    {
                        if (selectAddRecentListener != null)
                        {
                            // Nothing here changes selectlistRecentMsg. The listener receives the
                            // adapter position with the header counted, and notifyDataSetChanged
                            // then rebinds every row so each checkbox is redrawn from that list.
                            selectAddRecentListener.SelectAddRecent(position);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        holder.rlt_select_member.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (btnType == MULTIPLE)
                {
                    if (holder.checkBox.isEnabled())
                    {
                        // In multiple mode a row tap is forwarded as a checkbox click, which flips
                        // the box and runs the checked-change listener above; while the box is
                        // disabled for an update, the tap is ignored.
                        holder.checkBox.performClick();
                    }
                }
                else
                {
                    if (rvOnItemClickListener != null)
                    {
                        // In single mode the row tap goes straight to the item-click listener with
                        // the adapter position.
                        rvOnItemClickListener.onItemClick(position);
                    }
                }
            }
        });
        //根据之前添加的进行该选择
        if (holder.checkBox.isEnabled())
        {
            // Restores the checked state from selectlistRecentMsg with the box disabled, so the
            // listener attached above does not treat it as a user change.
            holder.checkBox.setEnabled(false);
            if (isContain(entity.getTxid(), selectlistRecentMsg))
            {
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setEnabled(true);
        }
    }

    public interface SelectAddRecentListener
    {
        void SelectAddRecent(int position);
    }

    /**
     * The positive button has a null listener, so tapping it only closes the dialog.
     */
    public static void exceedNightTip(Context context)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.warn))
                .setMessage(context.getString(R.string.exceed_night_tip))
                .setPositiveButton(context.getString(R.string.sure), null)
                .setCancelable(true)
                .create();
        alertDialog.show();
        // AlertDialog returns its button only once the dialog is shown, so the color is applied
        // after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue));

    }

    /**
     * Scans in order comparing TX ids; it returns true on the first match and false for an empty
     * list or no match.
     */
    public boolean isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos)
    {
        for (RecommendCommonInfo f : friendInfos)
        {
            if (f.getTxId().equals(txId))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // The view must be a direct child of the attached RecyclerView; otherwise
        // RecyclerView.NO_POSITION (-1) is passed on.
        int position = recyclerView.getChildAdapterPosition(v);
        if (rvOnItemClickListener != null)
        {
            rvOnItemClickListener.onItemClick(position);
        }
    }

    public interface exceedNightTipListener
    {
        void exceedNightTip();
    }

    /**
     * Receives adapter positions, which count the header row when a header is set.
     */
    public interface RvOnItemClickListener
    {
        void onItemClick(int position);
    }

}
