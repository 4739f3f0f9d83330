/*
 * Renders each post of a note as one line of text: the author's name in color, an optional reply
 * target, then the content with emoji turned into images. ProjectNoteAdapter gives each note row
 * its own instance over that note's post list.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.util.EmojiUtil;

import java.util.List;

public class ProjectPostAdapter extends BaseAdapter{

    private Context context;
    /**
     * Read by getCount and getItem without a null check, so it must be set before the adapter is
     * attached.
     */
    private List<ProjectPostInfo> postInfos;

    public ProjectPostAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectPostInfo> getPostInfos() {
        return postInfos;
    }

    public void setPostInfos(List<ProjectPostInfo> postInfos) {
        this.postInfos = postInfos;
    }

    @Override
    public int getCount() {
        return postInfos.size();
    }

    @Override
    public ProjectPostInfo getItem(int position) {
        return postInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.project_post_item,null);
        }
        ProjectPostInfo postInfo = getItem(position);
        TextView tv_content = AbViewHolder.get(convertView, R.id.content);

        String remarkName = postInfo.getRemarkName();
        String replyName = postInfo.getReplyUserRemarkName();
        String content = postInfo.getContent();

        // The content is converted by EmojiUtil, passing 50 and 50, and is appended after the name
        // prefix.
        SpannableString spannableString = EmojiUtil.getInstace().getSmallSpannableString(context,content,50,50);
        // A reply id of "-1" marks a post that replies to no one and shows "name：content"; any
        // other id shows the author, the connector text, the reply target's name and then the
        // content.
        if(postInfo.getReplyId().equals("-1")){
            // setText replaces whatever a recycled row held, so the append that follows starts
            // from the fresh prefix.
            tv_content.setText(Html.fromHtml("<font color='#037BFF'>" + remarkName+"</font>："));
            tv_content.append(spannableString);
        }else{
            tv_content.setText(Html.fromHtml("<font color='#037BFF'>" + remarkName+
                    "</font>回复<font color='#037BFF'>" + replyName+ "</font>："));
            tv_content.append(spannableString);
        }
        return convertView;
    }
}
