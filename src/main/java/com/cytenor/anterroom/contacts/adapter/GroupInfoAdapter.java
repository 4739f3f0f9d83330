/*
 * Feeds a list of label/value rows into a list view, where each row is a HashMap whose key is the
 * label and whose value is the shown text. getView inflates a fresh row on every call and writes
 * the key as the label. Unless the value reads "show", it also writes the value. It then decides
 * from the label and the canModify flag whether the arrow icon is visible. The maps list and
 * canModify are set from outside and read on every getView, so both must be set before the list
 * asks for rows.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 群组信息显示
 */
public class GroupInfoAdapter extends BaseAdapter{
    /**
     * Rows to show; getCount dereferences it, so setMaps must run before the adapter is attached
     * or a NullPointerException follows.
     */
    private List<HashMap<String,String>> maps;
    private Context context;
    /**
     * When true, most labels get the arrow icon; it is read on every getView, so change it before
     * the list redraws.
     */
    public boolean canModify = false;
    public GroupInfoAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public HashMap getItem(int position) {
        return maps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused and a new row is inflated, so the value text starts at the
        // layout's default each time.
        convertView = View.inflate(context,R.layout.lv_groupinfo_item,null);
        TextView name = AbViewHolder.get(convertView,R.id.groupinfo_name);
        TextView value = AbViewHolder.get(convertView,R.id.groupinfo_value);
        ImageView go = AbViewHolder.get(convertView,R.id.imageView2);
        // A row map normally holds one key; with several keys the loop overwrites label and value,
        // so the last key in the HashMap's iteration order wins.
        Object obj[] = getItem(position).keySet().toArray();
        for(int i = 0;i < obj.length;++i){
            name.setText((String)obj[i]);
            // A value of "show", after passing through RUtils.filerEmpty, only turns the arrow on
            // and leaves the value text unset.
            if(RUtils.filerEmpty((String) getItem(position).get(obj[i])).equals("show")){
                go.setVisibility(View.VISIBLE);
            }else{
                go.setVisibility(View.GONE);
                value.setText(RUtils.filerEmpty((String) getItem(position).get(obj[i])));
                // The checks below run in order and each may overwrite the arrow state set by an
                // earlier one, so the last matching rule decides.
                if(obj[i].equals(context.getString(R.string.project_manager)) ||
                        obj[i].equals(context.getString(R.string.creater)) || obj[i].equals(context.getString(R.string.show_hide))){
                    go.setVisibility(View.VISIBLE);
                }
                if(canModify && !obj[i].equals(context.getString(R.string.project_idnumber)) && !obj[i].equals(context.getString(R.string.member))
                        &&  !obj[i].equals(context.getString(R.string.create_time))){
                    go.setVisibility(View.VISIBLE);
                }
                // Overrides the rules above: for the sub-project name the arrow shows only when
                // canModify is true and the value differs from the name_owner_projectinfo string,
                // so canModify true with exactly that value gives GONE.
                if(obj[i].equals(context.getString(R.string.subproject_name))){
                    if(!RUtils.filerEmpty((String) getItem(position).get(obj[i])).equals(context.getString(R.string.name_owner_projectinfo)) && canModify){
                        go.setVisibility(View.VISIBLE);
                    }else {
                        go.setVisibility(View.GONE);
                    }
                }
                // The project name gets the arrow when any row in the whole list has a
                // subproject_name key; otherwise it keeps what the earlier rules chose.
                if(obj[i].equals(context.getString(R.string.project_name))){
                    for (HashMap map:maps) {
                        if(map.containsKey(context.getString(R.string.subproject_name))){
                            go.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Client project info always ends with the arrow shown, whatever canModify says.
                if(obj[i].equals(context.getString(R.string.client_project_info))){
                    go.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
    private void copyText(String copiedText){
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, copiedText));// 设置内容到剪贴板
        Toast.makeText(context,"地址已复制",Toast.LENGTH_SHORT).show();
    }

    public List<HashMap<String, String>> getMaps() {
        return maps;
    }

    public void setMaps(List<HashMap<String, String>> maps) {
        this.maps = maps;
    }
}
