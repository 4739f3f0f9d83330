/*
 * An AppCompatEditText that, once setTextWatcher has been called, checks each edit. It rejects
 * inserted runs that contain emoji or characters not allowed in folder names by restoring the
 * previous text. It strips characters missing from the digits whitelist, and it caps the content
 * by its GBK byte length. beforeTextChanged takes a snapshot of the text, onTextChanged decides
 * through the shared resetText flag whether to reject, and afterTextChanged applies the outcome,
 * restores the cursor and reports "bytes/limit" to an optional TextNumberListener. The watcher
 * reads the configuration fields on every edit, so setters affect only later edits.
 */
package com.cytenor.anterroom.mine.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;

public class MyEditText extends AppCompatEditText {

    /**
     * Whitelist of allowed characters; when it is empty (RUtils.isEmpty), no character is
     * stripped.
     */
    private String digits = "";
    /**
     * Limit on the content's GBK byte length, where 0 means no limit. In GBK an ASCII char takes
     * one byte and a Chinese character two, so "中文abc" counts 2+2+3 = 7.
     */
    private int totalLength;
    private Context mContext;
    /**
     * Set by onTextChanged when an insertion must be rejected, and read by afterTextChanged. The
     * restoring setText re-enters onTextChanged, which clears the flag so that the restore is not
     * itself rejected.
     */
    private boolean resetText = false;
    private String inputAfterText;
    private int cursorPos;

    /**
     * The emoji check is on by default; the folder-name check in the next field is off by default.
     */
    private boolean filterEmoji = true;
    private boolean isFolderName = false;


    public boolean isFilterEmoji() {
        return filterEmoji;
    }

    public void setFilterEmoji(boolean filterEmoji) {
        this.filterEmoji = filterEmoji;
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context) {
        super(context);
    }

    /**
     * Walks the string char by char and returns true at the first char that isEmojiCharacter
     * rejects; empty input returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text holds any of the eight characters listed; the watcher rejects such
     * insertions when isFolderName is set.
     */
    public static boolean isNotFolderName(String source) {

        return (source.contains("/")||
                source.contains(":")||
                source.contains("*")||
                source.contains("?")||
                source.contains("\"")||
                source.contains("<")||
                source.contains(">")||
                source.contains("|"));
    }

    /**
     * 判断是否为普通（非Emoji）字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True only for NUL, tab, LF, CR and chars inside the listed ranges. Other control chars
        // below 0x20, 0xFFFE, 0xFFFF and the surrogate range 0xD800–0xDFFF fall outside, so a
        // character stored as a surrogate pair, such as an emoji beyond the Basic Multilingual
        // Plane, makes containsEmoji return true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public int getTotalLength() {
        return totalLength;
    }

    /**
     * Text already in the box is not re-checked; the new limit applies from the next edit.
     */
    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;

    }

    public String getDigist() {
        return digits;
    }

    /**
     * Sets the same whitelist as digits, and it too applies only to later edits.
     */
    public void setDigist(String digist) {
        this.digits = digist;
    }

    /**
     * Optional; when it is null the byte count is simply not reported.
     */
    private TextNumberListener textNumberListener;

    public TextNumberListener getTextNumberListener() {
        return textNumberListener;
    }

    public void setTextNumberListener(TextNumberListener textNumberListener) {
        this.textNumberListener = textNumberListener;
    }

    /**
     * Must be called explicitly, and after any initial setText, because the constructors attach no
     * watcher. Each call adds one more watcher to the view.
     */
    public void setTextWatcher() {
        try {
            this.addTextChangedListener(new TextWatcher() {
                String tmp = "";
                // Snapshot of the text before the current edit. It is overwritten by every
                // beforeTextChanged, including those caused by this watcher's own setText calls.
                String oldStr = "";
                int newlength;
                // Byte length of oldStr; it keeps its previous value if GBK encoding throws.
                int oldlength = 0;


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (!resetText) {
                        if (filterEmoji){
                            // Only insertions of two or more chars are scanned. A single typed
                            // char never trips the emoji check, while a surrogate-pair character,
                            // which has length 2, does.
                            if (count>=2){
                                CharSequence input  = s.subSequence(start, start + count);
                                if(containsEmoji(input.toString())){
                                    resetText = true;
                                }
                            }
                        }
                        if (isFolderName){
                            // The folder check runs on any insertion, even a single char; a
                            // deletion gives an empty span, which passes.
                            CharSequence input  = s.subSequence(start, start + count);
                            if(isNotFolderName(input.toString())){
                                resetText = true;
                            }
                        }

                    }
                    else {
                        // Reached for the change made by the restoring setText. Clearing the flag
                        // here lets the afterTextChanged that follows treat that change as a
                        // normal edit.
                        resetText= false;
                    }
                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    oldStr = getText().toString();
                    try {
                        oldlength = oldStr.getBytes("GBK").length;

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (resetText){//输入了表情符号或不允许的字符，恢复原文本

                        // setText re-enters this watcher before it returns; afterwards the cursor
                        // is moved to the end of the restored text.
                        MyEditText.this.setText(oldStr);

                        CharSequence text = MyEditText.this.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }

                    }else {
                        int index = getSelectionStart();
                        String str = s.toString();

                        // When the text equals the snapshot there is nothing to filter. This
                        // branch makes no setText call, which ends the chain of nested calls that
                        // each setText below starts.
                        if (str.equals(oldStr)) {

                            // Shadows the field so the counter shows the unchanged length, e.g.
                            // "8/10".
                            int newlength = oldlength;

                            //过滤后的字符串
                            Editable etable = getText();
                            // The cursor position taken before the edit is put back, clamped to
                            // the text length.
                            if (index <= getText().length()) {
                                Selection.setSelection(etable, index);
                            } else {
                                Selection.setSelection(etable, getText().length());

                            }
                            if (null != textNumberListener) {
                                textNumberListener.setTextNumber(newlength + "/" + totalLength);
                            }
                        } else {
                            //去除特殊字符
                            String tmp = "";
                            // Keeps only whitelisted chars; with digits "0123456789", the input
                            // "a1b2" becomes "12".
                            if (!RUtils.isEmpty(digits)) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < str.length(); i++) {
                                    //输入的字符
                                    if (digits.indexOf(str.charAt(i)) >= 0) {
                                        sb.append(str.charAt(i));
                                    }

                                }
                                tmp = sb.toString();

                            } else {
                                tmp = str;
                            }
                            try {
                                newlength = tmp.getBytes("GBK").length;
                                oldlength = oldStr.getBytes("GBK").length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // While the text is under the limit, a result above the limit is
                            // reverted; once it is at or over the limit, only a shorter result is
                            // kept. With limit 10 and 8 bytes, pasting 3 ASCII chars gives 11 and
                            // is reverted; at 10 bytes, deleting down to 9 is kept but typing is
                            // reverted.
                            if (totalLength == 0) {
                                tmp = tmp;



                            }else {
                                if (oldlength < totalLength) {

                                    if (newlength > totalLength) {
                                        tmp = oldStr;
                                        newlength = oldlength;
                                    } else {
                                        tmp = tmp;
                                    }
                                } else {

                                    if (oldlength > newlength) {
                                        tmp = tmp;
                                    } else {
                                        tmp = oldStr;
                                        newlength = oldlength;
                                    }
                                }
                            }


                            // Writes the result back as the spannable that EmojiUtil builds. This
                            // re-enters the watcher, and a re-entered call that finds the text
                            // equal to its snapshot stops there.
                            MyEditText.this.setText(EmojiUtil.getInstace().getSpannableString(getContext(), tmp, true));






                            //过滤后的字符串
                            Editable etable = getText();
                            // index is the cursor before filtering, so it can exceed a shortened
                            // text and is clamped; a cursor at 5 becomes 3 for a 3-char result.
                            if (index <= getText().length()) {
                                Selection.setSelection(etable, index);
                            } else {
                                Selection.setSelection(etable, getText().length());

                            }
                            // Reports the bytes kept against the limit, e.g. "8/10" after a paste
                            // is reverted.
                            if (null != textNumberListener) {
                                textNumberListener.setTextNumber(newlength + "/" + totalLength);
                            }
                        }

                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isFolderName() {
        return isFolderName;
    }

    /**
     * Enables the check for folder-name characters on later insertions.
     */
    public void setFolderName(boolean folderName) {
        isFolderName = folderName;
    }

    /**
     * Receives the counter string, such as "4/1000", from afterTextChanged.
     */
    public interface TextNumberListener {
        public void setTextNumber(String str);

    }

}
