/*
 * Bottom input bar combining a text field, a send button and a paged emoji grid. Construction
 * inflates the layout, wires the field, builds one seven-column grid per emoji page, then adds the
 * Done-key handler. Emoji taps edit the focused EditText, falling back to the internal field.
 * initMsgInputContent picks the mode: with a parent EditText as the field's tag, send writes into
 * that parent; with no tag, send passes the text to the SendMsgListener. After a non-empty send
 * the whole layout hides itself.
 */
package com.cytenor.anterroom.project.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.adapter.EmojiAdapter;
import com.cytenor.anterroom.communicate.adapter.ViewPagerAdapter;
import com.cytenor.anterroom.communicate.widget.EaseEmojiconIndicatorView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部带表情的输入控件
 */

public class BottomExpressionInputLayout extends FrameLayout implements View.OnClickListener {

    private ViewPager vpEmoji;//显示表情
    /**
     * Emoji codes per page, taken from the EmojiUtil singleton; inner list i backs grid page i.
     */
    private List<List<String>> emojis;
    private ArrayList<View> pageViews;
    /**
     * Index of the visible emoji page; item clicks read the adapter at this index, so it is
     * updated on every page change.
     */
    private int current = 0;
    private List<EmojiAdapter> emojiAdapters;
    private InputMethodManager inputKeyBoard;//输入管理器
    private EaseEmojiconIndicatorView easeEmojiconIndicatorView;//页码
    private MyEditText mETMsgInput;//输入
    private Button mBtnSendMsg;//发送消息
    public ImageButton mImgBtnEmoji;//表情按钮
    public LinearLayout mLLemojis;//表情列表
    /**
     * Cast to Activity in several places, so this view must be created with an Activity context or
     * those casts throw ClassCastException.
     */
    Context context;
    private RelativeLayout edittext_layout;
    private LinearLayout bar_bottom;// 消息栏容器
    private SendMsgListener sendMsgListener;

    public BottomExpressionInputLayout(Context context) {
        this(context, null);
    }

    public BottomExpressionInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomExpressionInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomExpressionInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
    }

    /**
     * Order matters: views are added before any findViewById, and setupClick needs the field that
     * setupInputView looks up.
     */
    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's XML layout attributes are not applied.
        bar_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bottom_expression_input, null);
        // findViewById searches this view's children, so the inflated bar must be attached before
        // the lookups below.
        addView(bar_bottom);
        setupInputView();
        setupViewPager();
        setupClick();
    }

    private void setupClick(){
        mETMsgInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; returning false for
                // others leaves them to default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideMsgIputKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /*** 初始化消息输入框 */
    private void setupInputView() {
        mETMsgInput = (MyEditText) findViewById(R.id.et_msg_input);
        mETMsgInput.setFilterEmoji(false);
        // Starts as the internal field; initMsgInputContent may swap it for a parent field.
        targetEditText=mETMsgInput;
        mETMsgInput.setOnClickListener(this);
        mBtnSendMsg=(Button) findViewById(R.id.btn_send_msg);
        mBtnSendMsg.setOnClickListener(this);
        mLLemojis=(LinearLayout) findViewById(R.id.ll_emojis);
        inputKeyBoard = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mLLemojis=(LinearLayout) findViewById(R.id.ll_emojis);
        edittext_layout=(RelativeLayout) findViewById(R.id.edittext_layout);
        mImgBtnEmoji = (ImageButton) findViewById(R.id.btn_emoji);
        mImgBtnEmoji.setOnClickListener(this);
        mETMsgInput.setTextWatcher();
        // Gaining focus switches to the active background and closes the emoji panel; losing focus
        // only restores the normal background.
        mETMsgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
                    mLLemojis.setVisibility(View.GONE);
                }else {
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);
                }
            }
        });
    }

    private void setupViewPager() {
        emojis = EmojiUtil.getInstace().mEmojiPageList;
        vpEmoji = (ViewPager) findViewById(R.id.vPagerEmoji);
        easeEmojiconIndicatorView=(EaseEmojiconIndicatorView) findViewById(R.id.emojicon_indicator);
        pageViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(context);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams2);
            EmojiAdapter adapter = new EmojiAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Emojis go to whichever EditText holds focus in the Activity, else to the
                    // internal field.
                    View itemView=((Activity)context).getCurrentFocus();
                    EditText mEditText=mETMsgInput;
                    if(itemView instanceof  EditText){
                        mEditText=(EditText)itemView;
                    }
                    // The code comes from the adapter of the current page, not from parent, so
                    // current must match the page shown.
                    String code = (String) emojiAdapters.get(current).getItem(position);
                    // This sentinel code is the delete key; any other code is inserted as an
                    // emoji.
                    if (code.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(mEditText.getText())) {
                            int start = mEditText.getSelectionStart();
                            String content=mEditText.getText().toString();
                            // With the cursor at 0 there is nothing before it, so nothing is
                            // deleted.
                            if (start > 0) {
                                // character just before the cursor
                                String text=content.substring(start-1, start);
                                // A closing bracket ends an emoji token, so deletion runs back to
                                // the nearest preceding "[": for "hi[smile]" with the cursor at 9,
                                // lastIndexOf finds "[" at 2 and delete(2, 9) leaves "hi". Without
                                // a "[" only the "]" is removed.
                                if("]".equals(text)){
                                    int s=content.lastIndexOf("[", start-1);
                                    int end=start;
                                    if(s<0){
                                        s=start-1;
                                    }
                                    mEditText.getText().delete(s,end);
                                }else {
                                    mEditText.getText().delete(start-1,start);
                                }
                            }
                        }
                    }else{
                        // A null span inserts nothing; a valid span is appended at the end of the
                        // text, not at the cursor.
                        SpannableString ss=EmojiUtil.getInstace().addEmoji(context,code);
                        if(null!=ss){
                            mEditText.append(ss);
                        }
                    }
                }
            });
            view.setBackgroundColor(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // These RelativeLayout params replace the LinearLayout params set at the top of the
            // loop.
            view.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        easeEmojiconIndicatorView.init(pageViews.size());
        vpEmoji.setAdapter(new ViewPagerAdapter(pageViews));
        vpEmoji.setCurrentItem(0);
        this.current = 0;
        vpEmoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                current = position;
                easeEmojiconIndicatorView.selectTo(current);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private MyEditText targetEditText;//目标输入框

    /**
     * Shared click handler keyed by view id: toggles the emoji panel, sends the text, or closes
     * the panel when the field is tapped.
     */
    public void onInputClick(int viewId) {
        if (viewId == R.id.btn_emoji) {
            hideMsgIputKeyboard();
            // Opening requests a keyboard hide, then shows the panel 200 ms later via a Handler on
            // the calling thread's Looper; closing gives focus and the keyboard to targetEditText.
            if (mLLemojis.getVisibility()==View.GONE) {
                mImgBtnEmoji.setSelected(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLLemojis.setVisibility(View.VISIBLE);
                    }
                },200);
            }else{
                mLLemojis.setVisibility(View.GONE);
                mImgBtnEmoji.setSelected(false);
                targetEditText.setFocusable(true);
                targetEditText.setFocusableInTouchMode(true);
                targetEditText.requestFocus();
                InputMethodManager inputManager=(InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(targetEditText, 0);
            }
        } else if (viewId==R.id.btn_send_msg){
            // The tag set by initMsgInputContent selects the mode; it must be an EditText or this
            // cast throws.
            EditText parentEditText=(EditText)mETMsgInput.getTag();
            if(null!=parentEditText){
                Editable content=mETMsgInput.getText();
                // Empty input, as RUtils.isEmpty judges it, does nothing and leaves the bar
                // visible.
                if(!RUtils.isEmpty(content.toString())){
                    parentEditText.setText(content);
                    mETMsgInput.getText().clear();
                    hideMsgIputKeyboard();
                    BottomExpressionInputLayout.this.setVisibility(View.GONE);
                }
            }else {
                // Captured as a String before the field is cleared, so the listener still receives
                // the typed text.
                String content=mETMsgInput.getText().toString();
                if(!RUtils.isEmpty(content)){
                    mETMsgInput.getText().clear();
                    hideMsgIputKeyboard();
                    if(sendMsgListener!=null){
                        sendMsgListener.sendMsgLisenter(content);
                    }
                    BottomExpressionInputLayout.this.setVisibility(View.GONE);
                }
            }
        } else if (viewId==R.id.et_msg_input) {
            // Tapping the field closes the emoji panel and deselects the emoji button.
            mLLemojis.setVisibility(View.GONE);
            mImgBtnEmoji.setSelected(false);
        }
    }

    /*** 隐藏键盘 */
    public void hideMsgIputKeyboard() {
        // Hides via the internal field's token when it has focus; otherwise, if the window's soft
        // input mode is not SOFT_INPUT_STATE_HIDDEN and some view has focus, via that view's
        // token; else nothing happens.
        if (mETMsgInput.hasFocus()) {

            InputMethodManager inputKeyBoard = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputKeyBoard.hideSoftInputFromWindow(mETMsgInput.getWindowToken(), 2);

        } else if (((Activity) context).getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager inputKeyBoard = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputKeyBoard.hideSoftInputFromWindow(
                    ((Activity) context).getCurrentFocus().getWindowToken(),
                    2);
        }
    }

    @Override
    public void onClick(View v) {
        // Registered on the field, the send button and the emoji button; routes by id.
        onInputClick(v.getId());
    }

    /**
     * 显示帖子输入框
     */
    public void showInputPostView(String inputDefaultIntputMsg){
        // Only acts in standalone mode; with a parent tag set the call does nothing.
        if(null==mETMsgInput.getTag()){
            mETMsgInput.setHint(inputDefaultIntputMsg);
            mETMsgInput.setHintTextColor(getResources().getColor(R.color.normal_text_value));
            mETMsgInput.setSelection(mETMsgInput.getText().length());
            mETMsgInput.setFocusable(true);
            mETMsgInput.requestFocus();
            InputMethodManager inputManager=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips keyboard visibility, so it shows the keyboard when hidden but
            // hides it when already shown.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 初始化内输入容器内容
     * @param parentTag
     */
    public void initMsgInputContent(View parentTag){
        // The tag is read back on send to choose the mode; passing null returns to standalone
        // mode.
        mETMsgInput.setTag(parentTag);
        if(null!=parentTag){
            // The parent must be a MyEditText; it becomes the focus target while the internal
            // field, send button and emoji panel are hidden.
            targetEditText=(MyEditText)parentTag;
            mETMsgInput.setFocusable(false);
            mETMsgInput.setVisibility(View.GONE);
            mBtnSendMsg.setVisibility(View.GONE);
            edittext_layout.setBackground(null);
            mImgBtnEmoji.setSelected(false);
            mLLemojis.setVisibility(View.GONE);
        }else {
            // Standalone mode restores the internal field, send button and active background, and
            // makes the field the focus target.
            targetEditText=mETMsgInput;
            mETMsgInput.setFocusable(true);
            mETMsgInput.setFocusableInTouchMode(true);
            mETMsgInput.setVisibility(View.VISIBLE);
            mBtnSendMsg.setVisibility(View.VISIBLE);
            edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
        }
    }

    public SendMsgListener getSendMsgListener() {
        return sendMsgListener;
    }

    /**
     * Used only by the standalone send path; null is allowed and skips the callback.
     */
    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.sendMsgListener = sendMsgListener;
    }

}
