/*
 * Renders a list of chat messages as bubbles, on the right for the user's own messages and on the
 * left otherwise. A time header appears when more than five minutes pass between messages. The
 * sender's head and name come from the global user, a group member lookup or the peer. Only the
 * first message element is shown: text with emoji and clickable links, image, voice, file or a
 * custom card parsed from JSON. Long-clicks go to an optional OnChatItemLongClickListener. Voice
 * playback uses one static MediaPlayer shared by every adapter instance, so starting a clip stops
 * any other, and stopCurrentPttMedia can be called from outside.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.listener.OnChatItemLongClickListener;
import com.cytenor.anterroom.communicate.view.MyURLSpan;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

//聊天界面的消息列表
public class ChatMsgListAdapter extends BaseAdapter {
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    /**
     * In seconds, the unit this code uses for TIMMessage.timestamp(), which is multiplied by 1000
     * only when building a Date.
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60;

    /**
     * Static state shared by all instances; mPlayingPath together with this flag lets a tap on the
     * clip now playing stop it.
     */
    public static boolean mIsVoicePalying = false;
    private static MediaPlayer mPlayer;
    private static String mPlayingPath;

    private Activity context;
    private List<ChatEntity> chatEntities;
    private UserInfo peerInfo;
    /**
     * When set, the adapter is in group mode: senders are looked up among the group members and
     * other users' names are shown; otherwise peerInfo is the sender of incoming messages.
     */
    private GroupInfo groupInfo;
    private OnChatItemLongClickListener onChatItemLongClickListener;

    public ChatMsgListAdapter(Activity context, List<ChatEntity> chatEntities) {
        this.context = context;
        this.chatEntities = chatEntities;
    }

    public void setPeerInfo(UserInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setOnChatItemLongClickListener(OnChatItemLongClickListener onChatItemLongClickListener) {
        this.onChatItemLongClickListener = onChatItemLongClickListener;
    }

    /**
     * stop() is guarded because it throws IllegalStateException when the player is not in a
     * stoppable state; release and reset still run. The flag is cleared even when no player
     * exists.
     */
    public static void stopCurrentPttMedia() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mIsVoicePalying = false;
    }

    @Override
    public int getCount() {
        return chatEntities.size();
    }

    @Override
    public ChatEntity getItem(int position) {
        return chatEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled rows on the same side, since a convertView is inflated only when
        // null and otherwise reused as is.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getMessage().isSelf() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int layout = getItemViewType(position) == TYPE_RIGHT ? R.layout.item_chat_msg_right : R.layout.item_chat_msg_left;
            convertView = LayoutInflater.from(context).inflate(layout, null);
        }
        TextView tv_send_time = AbViewHolder.get(convertView, R.id.tv_send_time);
        ImageView iv_userhead = AbViewHolder.get(convertView, R.id.iv_userhead);
        TextView tv_username = AbViewHolder.get(convertView, R.id.tv_username);
        TextView tv_chat_content = AbViewHolder.get(convertView, R.id.tv_chat_content);
        ImageView iv_chat_image = AbViewHolder.get(convertView, R.id.iv_chat_image);
        LinearLayout llt_chat_voice = AbViewHolder.get(convertView, R.id.llt_chat_voice);
        TextView tv_voice_length = AbViewHolder.get(convertView, R.id.tv_voice_length);
        LinearLayout llt_chat_file = AbViewHolder.get(convertView, R.id.llt_chat_file);
        TextView tv_file_name = AbViewHolder.get(convertView, R.id.tv_file_name);
        LinearLayout llt_chat_card = AbViewHolder.get(convertView, R.id.llt_chat_card);
        TextView tv_card_title = AbViewHolder.get(convertView, R.id.tv_card_title);
        TextView tv_card_abstract = AbViewHolder.get(convertView, R.id.tv_card_abstract);
        ImageView iv_card_image = AbViewHolder.get(convertView, R.id.iv_card_image);

        final ChatEntity chatEntity = getItem(position);
        TIMMessage message = chatEntity.getMessage();

        // Example: a message at 1301 after one at 1000 differs by 301 seconds, which is over 300,
        // so its time is shown; the first row always shows its time.
        if (position == 0 || message.timestamp() - getItem(position - 1).getMessage().timestamp() > SHOW_TIME_INTERVAL) {
            tv_send_time.setVisibility(View.VISIBLE);
            tv_send_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.timestamp() * 1000)));
        } else {
            tv_send_time.setVisibility(View.GONE);
        }

        UserInfo sender = getSender(message);
        // An unknown sender gets an empty face image path.
        RUtils.setSmallHead(iv_userhead, sender == null ? "" : sender.getFaceImage());
        if (groupInfo != null && !message.isSelf()) {
            tv_username.setVisibility(View.VISIBLE);
            // Falls back to the raw sender id when the member isn't found in the group.
            tv_username.setText(sender == null ? message.getSender() : sender.getRemarkName());
        } else {
            tv_username.setVisibility(View.GONE);
        }

        // All body views are hidden first because a recycled row may still show a different
        // message type.
        tv_chat_content.setVisibility(View.GONE);
        iv_chat_image.setVisibility(View.GONE);
        llt_chat_voice.setVisibility(View.GONE);
        llt_chat_file.setVisibility(View.GONE);
        llt_chat_card.setVisibility(View.GONE);

        // If there is no element at index 0, the row keeps only its time, head and name.
        TIMElem elem = message.getElement(0);
        if (elem == null) {
            return convertView;
        }
        if (elem.getType() == TIMElemType.Text) {
            tv_chat_content.setVisibility(View.VISIBLE);
            showText(tv_chat_content, ((TIMTextElem) elem).getText());
            // Listeners are set again on every bind so they capture this row's chatEntity;
            // returning true consumes the long-click even when no listener is set.
            tv_chat_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChatItemLongClickListener != null) {
                        onChatItemLongClickListener.OnTextLongClickListener(chatEntity);
                    }
                    return true;
                }
            });
        } else if (elem.getType() == TIMElemType.Image) {
            iv_chat_image.setVisibility(View.VISIBLE);
            String path = ((TIMImageElem) elem).getPath();
            // Loads from a local file path; an empty path shows the default image instead.
            if (!RUtils.isEmpty(path)) {
                Glide.with(context).load(new File(path)).placeholder(R.drawable.chat_image_default).into(iv_chat_image);
            } else {
                iv_chat_image.setImageResource(R.drawable.chat_image_default);
            }
            iv_chat_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChatItemLongClickListener != null) {
                        onChatItemLongClickListener.OnPictureLongClickListener(chatEntity);
                    }
                    return true;
                }
            });
        } else if (elem.getType() == TIMElemType.Sound) {
            final TIMSoundElem soundElem = (TIMSoundElem) elem;
            llt_chat_voice.setVisibility(View.VISIBLE);
            // Example: a duration of 5 shows 5".
            tv_voice_length.setText(soundElem.getDuration() + "\"");
            llt_chat_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the clip that is playing stops it (see playVoice).
                    playVoice(soundElem.getPath());
                }
            });
            llt_chat_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChatItemLongClickListener != null) {
                        onChatItemLongClickListener.OnVoiceLongClickListener(chatEntity);
                    }
                    return true;
                }
            });
        } else if (elem.getType() == TIMElemType.File) {
            llt_chat_file.setVisibility(View.VISIBLE);
            tv_file_name.setText(((TIMFileElem) elem).getFileName());
            llt_chat_file.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChatItemLongClickListener != null) {
                        onChatItemLongClickListener.OnFileLongClickListener(chatEntity);
                    }
                    return true;
                }
            });
        } else if (elem.getType() == TIMElemType.Custom) {
            showCard(chatEntity, ((TIMCustomElem) elem).getDesc(), llt_chat_card, tv_card_title, tv_card_abstract, iv_card_image);
        } else {
            // Any other element type shows a fixed unsupported-message text.
            tv_chat_content.setVisibility(View.VISIBLE);
            tv_chat_content.setText(R.string.unsupported_message);
        }
        return convertView;
    }

    /**
     * Own messages use the logged-in user, group messages use a member lookup by sender id, and
     * anything else uses the peer.
     */
    private UserInfo getSender(TIMMessage message) {
        if (message.isSelf()) {
            return GlobalData.getInstace().user;
        }
        if (groupInfo != null) {
            return GlobalData.getInstace().getUserFromGroupByTxId(groupInfo, message.getSender());
        }
        return peerInfo;
    }

    private void showText(TextView textView, String text) {
        SpannableString spannable = EmojiUtil.getInstace().getSpannableString(context, text, false);
        // Linkify marks web URLs with URLSpans. The loop then swaps each one for a MyURLSpan over
        // the same range so that link taps go to MyURLSpan.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new MyURLSpan(span.getURL(), context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showCard(final ChatEntity chatEntity, String desc, LinearLayout llt_chat_card, TextView tv_card_title,
                          TextView tv_card_abstract, ImageView iv_card_image) {
        llt_chat_card.setVisibility(View.VISIBLE);
        Map<String, Object> data = null;
        try {
            // desc should be a JSON object whose "Data" entry is an object. A parse failure, a
            // null result or a non-map Data throws a RuntimeException that is caught, and data
            // stays null.
            Map result = new Gson().fromJson(desc, Map.class);
            data = (Map<String, Object>) result.get("Data");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A missing or unreadable Data shows a generic share card with no image.
        if (data == null) {
            tv_card_title.setText(R.string.share);
            tv_card_abstract.setText("");
            iv_card_image.setVisibility(View.GONE);
            return;
        }
        tv_card_title.setText(RUtils.filerEmpty((String) data.get("Title")));
        tv_card_abstract.setText(RUtils.filerEmpty((String) data.get("Abstract")));
        String image = (String) data.get("Image");
        final String url = (String) data.get("Url");
        if (RUtils.isEmpty(image)) {
            iv_card_image.setVisibility(View.GONE);
        } else {
            // A relative image path gets a base URL. Cards without a Url use ANTEROOM_CLOUD_URL
            // and the others use SPACE_CLOUD_URL, so "a.jpg" with no Url becomes
            // ANTEROOM_CLOUD_URL + "a.jpg". Values starting with "http", including "https", are
            // kept as they are.
            if (!image.startsWith("http")) {
                image = (RUtils.isEmpty(url) ? Constant.ANTEROOM_CLOUD_URL : Constant.SPACE_CLOUD_URL) + image;
            }
            iv_card_image.setVisibility(View.VISIBLE);
            RUtils.setSmallHead(iv_card_image, image);
        }
        llt_chat_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards without a Url do nothing on click.
                if (!RUtils.isEmpty(url)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        });
        llt_chat_card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onChatItemLongClickListener != null) {
                    onChatItemLongClickListener.OnCustomCardLongClickListener(chatEntity);
                }
                return true;
            }
        });
    }

    private void playVoice(String path) {
        // Read before stopCurrentPttMedia, which clears the flag; if the same clip was playing,
        // the tap only stops it.
        boolean sameVoice = mIsVoicePalying && path != null && path.equals(mPlayingPath);
        stopCurrentPttMedia();
        // If the path is empty or the file is missing, the previous clip is still stopped and
        // nothing new plays.
        if (sameVoice || RUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopCurrentPttMedia();
                }
            });
            // prepare() blocks the calling thread until the file is ready.
            mPlayer.prepare();
            mPlayer.start();
            // The playing state is recorded only after start succeeds.
            mPlayingPath = path;
            mIsVoicePalying = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On any failure the partly set up player is released and the state is reset.
            stopCurrentPttMedia();
        }
    }
}
