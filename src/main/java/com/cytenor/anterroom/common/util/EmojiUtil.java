/*
 * Maps bracketed tokens such as "[face:12]" to drawable resources and builds SpannableStrings in
 * which each known token is drawn as an image. One lazily created instance fills the token table
 * and a paged picker layout in its constructor. addEmoji builds a span for one picked token.
 * getSpannableString and getSmallSpannableString turn line breaks into HTML breaks, pass the text
 * through Html.fromHtml, then hand it to a recursive scanner that places one ImageSpan on each
 * token found in the table.
 */
package com.cytenor.anterroom.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.cytenor.anterroom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
    /**
     * Marker added as the last entry of every page in mEmojiPageList, after the 20 image slots.
     */
    public static final String EMOJI_DELETE_NAME = "EMOJI_DELETE_NAME";

    /**
     * Token text to drawable resource id. The keys run without gaps from "[face:0]" to
     * "[face:97]", and initData's paging depends on that because it rebuilds token names from a
     * counter.
     */
    public HashMap<String, Integer> mEmojis;
    /**
     * Picker pages of 21 strings each: up to 20 tokens, then empty strings that pad a short page,
     * then EMOJI_DELETE_NAME.
     */
    public List<List<String>> mEmojiPageList;

    /**
     * Image slots per page; the page-count formula in initData divides by a literal 20 rather than
     * by this field.
     */
    private int pageSize = 20;

    private static EmojiUtil mEmojiUtil;

    private EmojiUtil(){
        mEmojis = new HashMap<String, Integer>();
        mEmojiPageList = new ArrayList<List<String>>();

        initData();
    }

    /**
     * Creates the instance on the first call, which also runs initData; later calls return the
     * same object and so share its map and page list.
     */
    public static EmojiUtil getInstace(){
        if(mEmojiUtil == null){
            mEmojiUtil = new EmojiUtil();
        }
        return mEmojiUtil;
    }

    public void initData(){
        // Only the page list is cleared. A second run puts the same keys again, so the map keeps
        // 98 entries and the pages come out the same.
        mEmojiPageList.clear();
        mEmojis.put("[face:0]", R.drawable.common_emoj_0);
        mEmojis.put("[face:1]", R.drawable.common_emoj_1);
        mEmojis.put("[face:2]", R.drawable.common_emoj_2);
        mEmojis.put("[face:3]", R.drawable.common_emoj_3);
        mEmojis.put("[face:4]", R.drawable.common_emoj_4);
        mEmojis.put("[face:5]", R.drawable.common_emoj_5);
        mEmojis.put("[face:6]", R.drawable.common_emoj_6);
        mEmojis.put("[face:7]", R.drawable.common_emoj_7);
        mEmojis.put("[face:8]", R.drawable.common_emoj_8);
        mEmojis.put("[face:9]", R.drawable.common_emoj_9);
        mEmojis.put("[face:10]", R.drawable.common_emoj_10);
        mEmojis.put("[face:11]", R.drawable.common_emoj_11);
        mEmojis.put("[face:12]", R.drawable.common_emoj_12);
        mEmojis.put("[face:13]", R.drawable.common_emoj_13);
        mEmojis.put("[face:14]", R.drawable.common_emoj_14);
        mEmojis.put("[face:15]", R.drawable.common_emoj_15);
        mEmojis.put("[face:16]", R.drawable.common_emoj_16);
        mEmojis.put("[face:17]", R.drawable.common_emoj_17);
        mEmojis.put("[face:18]", R.drawable.common_emoj_18);
        mEmojis.put("[face:19]", R.drawable.common_emoj_19);
        mEmojis.put("[face:20]", R.drawable.common_emoj_20);
        mEmojis.put("[face:21]", R.drawable.common_emoj_21);
        mEmojis.put("[face:22]", R.drawable.common_emoj_22);
        mEmojis.put("[face:23]", R.drawable.common_emoj_23);
        mEmojis.put("[face:24]", R.drawable.common_emoj_24);
        mEmojis.put("[face:25]", R.drawable.common_emoj_25);
        mEmojis.put("[face:26]", R.drawable.common_emoj_26);
        mEmojis.put("[face:27]", R.drawable.common_emoj_27);
        mEmojis.put("[face:28]", R.drawable.common_emoj_28);
        mEmojis.put("[face:29]", R.drawable.common_emoj_29);
        mEmojis.put("[face:30]", R.drawable.common_emoj_30);
        mEmojis.put("[face:31]", R.drawable.common_emoj_31);
        mEmojis.put("[face:32]", R.drawable.common_emoj_32);
        mEmojis.put("[face:33]", R.drawable.common_emoj_33);
        mEmojis.put("[face:34]", R.drawable.common_emoj_34);
        mEmojis.put("[face:35]", R.drawable.common_emoj_35);
        mEmojis.put("[face:36]", R.drawable.common_emoj_36);
        mEmojis.put("[face:37]", R.drawable.common_emoj_37);
        mEmojis.put("[face:38]", R.drawable.common_emoj_38);
        mEmojis.put("[face:39]", R.drawable.common_emoj_39);
        mEmojis.put("[face:40]", R.drawable.common_emoj_40);
        mEmojis.put("[face:41]", R.drawable.common_emoj_41);
        mEmojis.put("[face:42]", R.drawable.common_emoj_42);
        mEmojis.put("[face:43]", R.drawable.common_emoj_43);
        mEmojis.put("[face:44]", R.drawable.common_emoj_44);
        mEmojis.put("[face:45]", R.drawable.common_emoj_45);
        mEmojis.put("[face:46]", R.drawable.common_emoj_46);
        mEmojis.put("[face:47]", R.drawable.common_emoj_47);
        mEmojis.put("[face:48]", R.drawable.common_emoj_48);
        mEmojis.put("[face:49]", R.drawable.common_emoj_49);
        mEmojis.put("[face:50]", R.drawable.common_emoj_50);
        mEmojis.put("[face:51]", R.drawable.common_emoj_51);
        mEmojis.put("[face:52]", R.drawable.common_emoj_52);
        mEmojis.put("[face:53]", R.drawable.common_emoj_53);
        mEmojis.put("[face:54]", R.drawable.common_emoj_54);
        mEmojis.put("[face:55]", R.drawable.common_emoj_55);
        mEmojis.put("[face:56]", R.drawable.common_emoj_56);
        mEmojis.put("[face:57]", R.drawable.common_emoj_57);
        mEmojis.put("[face:58]", R.drawable.common_emoj_58);
        mEmojis.put("[face:59]", R.drawable.common_emoj_59);
        mEmojis.put("[face:60]", R.drawable.common_emoj_60);
        mEmojis.put("[face:61]", R.drawable.common_emoj_61);
        mEmojis.put("[face:62]", R.drawable.common_emoj_62);
        mEmojis.put("[face:63]", R.drawable.common_emoj_63);
        mEmojis.put("[face:64]", R.drawable.common_emoj_64);
        mEmojis.put("[face:65]", R.drawable.common_emoj_65);
        mEmojis.put("[face:66]", R.drawable.common_emoj_66);
        mEmojis.put("[face:67]", R.drawable.common_emoj_67);
        mEmojis.put("[face:68]", R.drawable.common_emoj_68);
        mEmojis.put("[face:69]", R.drawable.common_emoj_69);
        mEmojis.put("[face:70]", R.drawable.common_emoj_70);
        mEmojis.put("[face:71]", R.drawable.common_emoj_71);
        mEmojis.put("[face:72]", R.drawable.common_emoj_72);
        mEmojis.put("[face:73]", R.drawable.common_emoj_73);
        mEmojis.put("[face:74]", R.drawable.common_emoj_74);
        mEmojis.put("[face:75]", R.drawable.common_emoj_75);
        mEmojis.put("[face:76]", R.drawable.common_emoj_76);
        mEmojis.put("[face:77]", R.drawable.common_emoj_77);
        mEmojis.put("[face:78]", R.drawable.common_emoj_78);
        mEmojis.put("[face:79]", R.drawable.common_emoj_79);
        mEmojis.put("[face:80]", R.drawable.common_emoj_80);
        mEmojis.put("[face:81]", R.drawable.common_emoj_81);
        mEmojis.put("[face:82]", R.drawable.common_emoj_82);
        mEmojis.put("[face:83]", R.drawable.common_emoj_83);
        mEmojis.put("[face:84]", R.drawable.common_emoj_84);
        mEmojis.put("[face:85]", R.drawable.common_emoj_85);
        mEmojis.put("[face:86]", R.drawable.common_emoj_86);
        mEmojis.put("[face:87]", R.drawable.common_emoj_87);
        mEmojis.put("[face:88]", R.drawable.common_emoj_88);
        mEmojis.put("[face:89]", R.drawable.common_emoj_89);
        mEmojis.put("[face:90]", R.drawable.common_emoj_90);
        mEmojis.put("[face:91]", R.drawable.common_emoj_91);
        mEmojis.put("[face:92]", R.drawable.common_emoj_92);
        mEmojis.put("[face:93]", R.drawable.common_emoj_93);
        mEmojis.put("[face:94]", R.drawable.common_emoj_94);
        mEmojis.put("[face:95]", R.drawable.common_emoj_95);
        mEmojis.put("[face:96]", R.drawable.common_emoj_96);
        mEmojis.put("[face:97]", R.drawable.common_emoj_97);


        // Integer division runs first: 98 / 20 gives 4, adding 0.1 gives 4.1, and the ceiling
        // gives 5 pages, the last one only partly filled.
        int pageCount = (int)Math.ceil(mEmojis.size() / 20 + 0.1);

        for (int iPage = 0; iPage < pageCount; iPage++){
            // Page 4, for example, covers indexes 80 up to 98, with the end clamped from 100 to
            // the map size.
            int startIndex = iPage * pageSize;
            int endIndex = startIndex + pageSize;
            if (endIndex > mEmojis.size()){
                endIndex = mEmojis.size();
            }
            List<String> list = new ArrayList<String>();
            int mapNum = 0;

            // The entries themselves are not read. The loop only advances mapNum from 0 and emits
            // "[face:mapNum]" once it reaches startIndex, so pages list tokens in numeric order
            // whatever order the HashMap iterates in. It stops after index endIndex - 1, which
            // gives 18 tokens on the last page.
            for (Map.Entry<String, Integer> entry : mEmojis.entrySet()){
                if (mapNum >= startIndex) {
                    list.add("[face:" + mapNum + "]");
                    if (mapNum == endIndex - 1) {
                        break;
                    }
                }
                mapNum++;
            }

            // Pads with empty strings so every page has exactly 20 slots; on the last page that
            // adds two.
            if (list.size() < pageSize) {
                for (int i = list.size(); i < pageSize; i++) {
                    String str = new String();
                    list.add(str);
                }
            }
            // After padding the size is always 20, so this check always passes and the delete
            // marker becomes entry 21.
            if (list.size() == pageSize) {
                list.add(EMOJI_DELETE_NAME);
            }
            mEmojiPageList.add(list);
        }
    }

    /**
     * 添加表情
     *
     * @param emojiName
     *            表情名称
     */
    public SpannableString addEmoji(Context context, String emojiName) {
        SpannableString spannableString;
        // A null or empty name returns null.
        if (TextUtils.isEmpty(emojiName))
        {
            spannableString=null;
        }
        else
        {
            // A name missing from mEmojis makes get return null, and unboxing that into int throws
            // NullPointerException.
            int imageID = mEmojis.get(emojiName);
            Drawable drawable = context.getResources().getDrawable(imageID);
            // A drawable has empty bounds until they are set; using its intrinsic size draws the
            // image at the resource's own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            spannableString = new SpannableString(emojiName);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: the span covers the whole token and does not
            // grow when text is typed at either edge.
            spannableString.setSpan(span, 0, emojiName.length(), 33);
        }
        return spannableString;
    }

    /**
     * @param ss
     *            spannableString文字部分
     * @param patten
     *            正则表达式
     * @param start
     *            起始位置
     * @throws Exception
     *             异常
     */
    private void replaceImage(Context con, SpannableString ss, Pattern patten, int start, boolean isLargeTag) throws Exception {

        // Each call scans ss from its beginning with a new matcher and skips any match that starts
        // before start. It styles the first table token at or after start, recurses from that
        // token's end and then leaves its own loop, so the recursion is as deep as the number of
        // images placed. For "a[face:1]b[face:2]", the first call spans 1 to 9 and recurses with
        // start 9. That call skips the match at 1, spans 10 to 18, and ends because 18 is the text
        // length.
        Matcher matcher = patten.matcher(ss);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // Bracketed text with no table entry, such as "[abc]" or "[FACE:1]", stays plain text,
            // and the loop moves on to the next match.
            Integer imageId = mEmojis.get(key);
            if (imageId == null|| imageId == 0) {
                continue;
            }
            Drawable drawable = con.getResources().getDrawable(imageId);
            // Large mode draws each image at the resource's own size; otherwise each image is
            // fixed at 80 by 80 pixels.
            if (isLargeTag) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable.setBounds(0, 0, 80, 80);
            }
            ImageSpan span = new ImageSpan(drawable);
            int end = matcher.start() + key.length();
            // SPAN_INCLUSIVE_EXCLUSIVE lets the span take in text inserted at its start but not
            // text inserted at its end.
            ss.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < ss.length()) {
                replaceImage(con, ss, patten, end, isLargeTag);
            }
            break;
        }
    }

    /**
     * str must not be null; the line-break replacement runs before the try block, so an exception
     * there is not caught here.
     */
    public SpannableString getSpannableString(Context con, String str, boolean isLargeTag){


        // Html.fromHtml folds raw line terminators into spaces, so each one first becomes <br/>,
        // which comes back as a newline. toString then keeps only the plain text, with tags
        // removed and entities decoded. Because \r is tried before (\r\n) in the alternation, a
        // CRLF pair becomes two breaks.
        CharSequence text= Html.fromHtml(str.replaceAll("(\n|\r|(\r\n)|(\u0085)|(\u2028)|(\u2029))", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>")).toString();
        SpannableString ss= new SpannableString(text);

        // Matches a [ followed by one or more characters other than ] and then a closing ]. The
        // case flag widens the match, but the map lookup in the scanner stays exact.
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try{
            // Any exception is logged under the tag dealExpression, and ss is returned with
            // whatever spans were set before it.
            replaceImage(con,ss,patten,0,isLargeTag);
        }catch(Exception e){
            Log.e("dealExpression", e.getMessage());
        }

        return ss;
    }

    /**
     * Same recursive scan as replaceImage, except that every image gets the caller's width and
     * height.
     */
    private void replaceSmallImage(Context con, SpannableString ss, Pattern patten, int start, int width, int height) throws Exception {

        Matcher matcher = patten.matcher(ss);
        while (matcher.find()){
            String key = matcher.group();
            if (matcher.start() < start){
                continue;
            }
            Integer imageId = mEmojis.get(key);
            if (imageId == null || imageId == 0) {
                continue;
            }
            Drawable drawable = con.getResources().getDrawable(imageId);
            drawable.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(drawable);
            int end = matcher.start() + key.length();
            ss.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < ss.length()){
                replaceSmallImage(con, ss, patten, end, width, height);
            }
            break;
        }
    }

    public SpannableString getSmallSpannableString(Context con, String str, int width, int height){
        // Only \n and \r are converted here, each to its own <br/>. Unicode line and paragraph
        // separators reach fromHtml unchanged.
        CharSequence text = Html.fromHtml(str.replace("\n", "<br/>").replace("\r", "<br/>")).toString();
        SpannableString ss = new SpannableString(text);
        Pattern p = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            replaceSmallImage(con, ss, p, 0, width, height);
        } catch (Exception e){
            Log.e("dealExpression", e.getMessage());
        }

        return ss;
    }
}
