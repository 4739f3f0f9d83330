/*
 * Lists companies as logo and name rows that can switch into a radio-selection mode, and reports
 * taps and long presses by adapter position. The adapter is the click and long-click listener of
 * every row view, and turns a tapped view into a position through the RecyclerView it stores in
 * onAttachedToRecyclerView. When commit is true, each row shows a radio button, checked for the
 * company whose id equals the selected company's id. Changes to commit or to the selected company
 * show on rows as they are next bound.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set in onAttachedToRecyclerView; the click handlers need it to turn a row view into a
     * position.
     */
    private android.support.v7.widget.RecyclerView recyclerView;
    private onRecyclerViewItemClickListener onItemClickListener;
    private CompanyListAdapter.onRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener;

    private ArrayList<CompanyInfo> companyInfos;
    /**
     * When true, rows show the radio button used to pick a company.
     */
    private boolean commit = false;

    private CompanyInfo selcetedCompanyInfo;

    public CompanyListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public CompanyInfo getSelcetedCompanyInfo() {
        return selcetedCompanyInfo;
    }

    public void setSelcetedCompanyInfo(CompanyInfo selcetedCompanyInfo) {
        this.selcetedCompanyInfo = selcetedCompanyInfo;
    }

    public interface onRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public interface onRecyclerViewItemLongClickListener {
        void onItemLongClick(int position);
    }

    public void SetOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener( onRecyclerViewItemLongClickListener listener){
        this.onRecyclerViewItemLongClickListener = listener;
    }

    public ArrayList<CompanyInfo> getCompanyInfos() {
        return companyInfos;
    }

    public void setCompanyInfos(ArrayList<CompanyInfo> companyInfos) {
        this.companyInfos = companyInfos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before companies are set.
        return companyInfos != null ? companyInfos.size() : 0;
    }

    public CompanyInfo getItem(int position){
        return companyInfos.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the XML width is not applied, so the minimum width is set to the screen
        // width to make each row span the screen.
        View itemView = inflater.inflate(R.layout.company_list_adapter_item, null);
        itemView.setMinimumWidth(Utils.getScreenWidth(context));
        // One shared listener object for all rows; the position is resolved at click time rather
        // than stored per row.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CompanyInfo companyInfo = getItem(position);
        RUtils.setSmallHead(holder.companyIconImage,companyInfo.getLogo());
        RUtils.setTextView(holder.companyNameText,companyInfo.getName());
        if(commit){
            holder.radioButton.setVisibility(View.VISIBLE);
            if(selcetedCompanyInfo != null){
                // The selected company's id must not be null; for example, ids "7" and "7" check
                // the button, and any other id unchecks it.
                if(selcetedCompanyInfo.getId().equals(companyInfo.getId())){
                    holder.radioButton.setChecked(true);
                }else {
                    holder.radioButton.setChecked(false);
                }
            }
        }else {
            holder.radioButton.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        RadioButton radioButton;
        TextView companyNameText;
        ImageView companyIconImage;
        public ViewHolder(View itemView) {
            super(itemView);
            companyIconImage = (ImageView)itemView.findViewById(R.id.company_list_item_icon);
            companyNameText = (TextView)itemView.findViewById(R.id.company_list_item_name);
            radioButton = (RadioButton)itemView.findViewById(R.id.radio);
        }
    }

    @Override
    public void onClick(View v) {

        // RecyclerView returns NO_POSITION (-1) when the view's position is not known, and that
        // value is passed on to the listener unchanged.
        int  position = recyclerView.getChildAdapterPosition(v);

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int  position = recyclerView.getChildAdapterPosition(v);

        if (onRecyclerViewItemLongClickListener != null) {
            onRecyclerViewItemLongClickListener.onItemLongClick(position);
        }
        // The press counts as handled only when a long-click listener exists; otherwise the view's
        // normal click handling still runs.
        return onRecyclerViewItemLongClickListener != null;
    }
}
