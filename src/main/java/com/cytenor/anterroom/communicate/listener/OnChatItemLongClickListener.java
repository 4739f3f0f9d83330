/*
 * Callbacks for a long press on a chat item, one per kind of content, each given the pressed
 * item's ChatEntity.
 */
package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.common.data.ChatEntity;

public interface OnChatItemLongClickListener {
    void OnTextLongClickListener(ChatEntity chatEntity);

    void OnVoiceLongClickListener(ChatEntity chatEntity);

    void OnPictureLongClickListener(ChatEntity chatEntity);

    void OnFileLongClickListener(ChatEntity chatEntity);

    void OnCustomCardLongClickListener(ChatEntity chatEntity);

    void OnCustomDeleteLongClickListener(ChatEntity chatEntity);

}
