/*
 * Shows who has signed off: each row holds a shortened name with a confirmed or not-confirmed
 * label, and the sign time appears only for confirmed entries. setSignInfos must be called before
 * the list is shown, because getCount reads the list directly.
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
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class ProjectSignListAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectSignInfo> signInfos;

    public ProjectSignListAdapter(Context context){
        this.context=context;
    }

    public List<ProjectSignInfo> getSignInfos() {
        return signInfos;
    }

    public void setSignInfos(List<ProjectSignInfo> signInfos) {
        this.signInfos = signInfos;
    }

    @Override
    public int getCount() {
        return signInfos.size();
    }

    @Override
    public ProjectSignInfo getItem(int i) {
        return signInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // The row layout is inflated only when no recycled view is passed in; both branches
            // below set the date's visibility so a reused row never keeps the previous row's date.
            view= LayoutInflater.from(context).inflate(R.layout.project_sign_list_item,null);
        }
        final ProjectSignInfo signInfo=getItem(i);

        TextView tv_name=(TextView) AbViewHolder.get(view,R.id.name);
        TextView tv_date=(TextView)AbViewHolder.get(view,R.id.date);
        String remarkname=RUtils.filerEmpty(signInfo.getRemarkName());
        if(signInfo.getSignState()==1){
            // Sign state 1 counts as confirmed and shows the formatted sign date. The name is cut
            // by RUtils.getSubString with a limit of 8 before the label is appended.
            tv_name.setText(RUtils.getSubString(remarkname,8)+"  "+context.getText(R.string.confirmed));
            tv_date.setVisibility(View.VISIBLE);
            tv_date.setText(Utils.secondToYMDHMS(signInfo.getSignDate()));
        }else{
            // Any state other than 1 counts as not confirmed and hides the date line entirely.
            tv_name.setText(RUtils.getSubString(remarkname,8)+"  "+context.getText(R.string.not_confirmed));
            tv_date.setVisibility(View.GONE);
        }

        return view;
    }
}
