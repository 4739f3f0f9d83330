/*
 * Feeds an emoji grid in which each position holds a string code. getView turns each code into a
 * drawable, with one reserved code shown as a delete key and empty codes shown as blank cells.
 * Views are recycled, so every branch sets the image afresh.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.EmojiUtil;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private List<String> emojiCodes;

    public EmojiAdapter(Context context, List<String> emojiCodes) {
        this.context = context;
        this.emojiCodes = emojiCodes;
    }

    @Override
    public int getCount() {
        return emojiCodes.size();
    }

    @Override
    public String getItem(int position) {
        return emojiCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, null);
        }
        ImageView iv_emoji = AbViewHolder.get(convertView, R.id.iv_emoji);
        String code = getItem(position);
        // Cleared first because a recycled cell may have been the delete key and would otherwise
        // keep that description.
        iv_emoji.setContentDescription(null);
        if (EmojiUtil.EMOJI_DELETE_NAME.equals(code)) {
            iv_emoji.setImageResource(R.drawable.ease_delete_expression);
            iv_emoji.setContentDescription(context.getString(R.string.delete));
        } else if (TextUtils.isEmpty(code)) {
            // An empty code draws nothing, which leaves a blank cell in the grid.
            iv_emoji.setImageDrawable(null);
        } else {
            // Any other code is looked up in the EmojiUtil map from code to drawable resource.
            iv_emoji.setImageResource(EmojiUtil.getInstace().mEmojis.get(code));
        }
        return convertView;
    }
}
