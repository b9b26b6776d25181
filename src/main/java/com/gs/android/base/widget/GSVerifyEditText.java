/*
 * Draws a six-box numeric code input over an EditText whose own text and cursor are not drawn:
 * onMeasure lays the boxes out, and onDraw paints them, the digits, and a blinking cursor. A Timer
 * started on attach and cancelled on detach flips the cursor flag every 500 ms on the UI thread. A
 * text watcher tells the listener once about the first change and again whenever the text holds
 * exactly six characters. The length filter caps input at six, so the text never outgrows the box
 * array.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.gs.android.base.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GSVerifyEditText extends EditText {
    private static final int MAX_LENGTH = 6; // 最大长度
    private RectF[] mItemBounds; // 每个输入框的边界
    private float mItemWidth; // 每个输入框宽度
    private float mItemHeight; // 输入框高度
    private float mItemSpacing; // 输入框间距
    private Paint mPaint; // 绘制输入框的画笔
    private Paint mCursorPaint; // 绘制光标的画笔
    private Timer mCursorTimer; // 光标闪烁定时器
    private boolean mCursorVisible; // 是否显示光标
    private int mCursorPosition; // 光标位置
    private InputCompleteListener mInputCompleteListener;

    /**
     * Cleared on the first text change of this instance, including a programmatic one, so
     * firstInput is reported at most once.
     */
    private boolean isFirstInput = true;

    public GSVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GSVerifyEditText(Context context) {
        this(context, null);
    }

    public GSVerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Add Verification Code Input Completion Listener
     *
     * @param listener input Listener
     */
    public void addInputCompleteListener(InputCompleteListener listener) {
        // Reports completion at once if six digits are already present, since the watcher would
        // otherwise only fire on the next change.
        mInputCompleteListener = listener;
        // 如果已经输入完成则触发对应回调
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable) && editable.toString().length() == MAX_LENGTH) {
            mInputCompleteListener.complete(editable.toString());
        }
    }

    /**
     * 初始化
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.parseColor("#CCCCCC"));

        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint.setStyle(Paint.Style.FILL);
        mCursorPaint.setColor(ResourceUtil.getColor(getContext(), "gs_color_C9CCD0"));

        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The system cursor is hidden because onDraw paints its own cursor inside the current box.
        setCursorVisible(false);

        setTextColor(ResourceUtil.getColor(getContext(), "gs_color_18191C"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // 初始化输入框边界
        mItemBounds = new RectF[MAX_LENGTH];
        for (int i = 0; i < MAX_LENGTH; i++) {
            mItemBounds[i] = new RectF();
        }
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isFirstInput) {
                    isFirstInput = false;
                    if (mInputCompleteListener != null) {
                        mInputCompleteListener.firstInput();
                    }
                }
                // Fires on every text change that leaves exactly six characters, including
                // replacing one digit while the input is full.
                if (mInputCompleteListener != null && charSequence.length() == MAX_LENGTH) {
                    mInputCompleteListener.complete(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置输入框尺寸
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        mItemSpacing = dp2px(8);// 输入框间距8dp
        // The six boxes share the width left after 12dp margins on both sides and five 8dp gaps.
        // Example: at 300px width and density 1, each box is (300 - 24 - 40) / 6, about 39.3px
        // wide, and box 1 starts at 47.3 + 12, about 59.3px.
        mItemWidth = (width - dp2px(24) - mItemSpacing * (MAX_LENGTH - 1)) / MAX_LENGTH;
        // Boxes start 4dp from the top and end 4dp above the bottom, so mItemHeight is used as the
        // bottom coordinate, not as a height.
        mItemHeight = getMeasuredHeight() - dp2px(4);

        // 计算输入框位置
        for (int i = 0; i < MAX_LENGTH; i++) {
            float left = i * (mItemWidth + mItemSpacing) + dp2px(12);
            mItemBounds[i].set(left, dp2px(4), left + mItemWidth, mItemHeight);
        }
    }

    /**
     * 绘制输入框
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int length = text.length();

        // 绘制输入框底色
        for (int i = 0; i < mItemBounds.length; i++) {
            RectF bound = mItemBounds[i];
            // Filled boxes and the next empty one take the main color. Example: with two digits,
            // boxes 0, 1 and 2 are highlighted and boxes 3 to 5 are grey.
            if (length >= i) {
                mPaint.setColor(ResourceUtil.getColor(getContext(), "gs_color_main"));
            } else {
                mPaint.setColor(ResourceUtil.getColor(getContext(), "gs_color_E3E5E7"));
            }
            canvas.drawRoundRect(bound,
                    dp2px(12), dp2px(12), mPaint);
        }

        // 绘制输入文字
        float textSize = getTextSize();
        Paint paint = getPaint();
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < length; i++) {
            float x = mItemBounds[i].centerX();
            // Each digit is centered horizontally, and its baseline is moved down by about half
            // the text size to center it vertically in the box.
            float y = mItemBounds[i].centerY() + textSize / 2 - paint.descent() / 2;
            canvas.drawText(String.valueOf(text.charAt(i)), x, y, paint);
        }

        // 绘制光标
        if (mCursorVisible && hasFocus()) {
            // Clamped to the last box, so when all six are filled the cursor stays in box 5
            // instead of indexing past the array.
            mCursorPosition = Math.min(length, MAX_LENGTH - 1);
            float cursorWidth = dp2px(1);
            float cursorHeight = textSize * 0.8f;
            float cursorX = mItemBounds[mCursorPosition].centerX();
            float cursorY = mItemBounds[mCursorPosition].centerY();
            canvas.drawRect(
                    cursorX - cursorWidth / 2,
                    cursorY - cursorHeight / 2,
                    cursorX + cursorWidth / 2,
                    cursorY + cursorHeight / 2,
                    mCursorPaint);
        }

    }

    /**
     * 开启光标闪烁
     */
    private void startCursorBlink() {
        if (mCursorTimer != null) {
            mCursorTimer.cancel();
        }

        mCursorTimer = new Timer();
        // Runs immediately and then every 500 ms on the Timer thread. Each tick posts the toggle
        // to the UI thread, because the flag is read in onDraw and invalidate must run there.
        mCursorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(() -> {
                    try {
                        mCursorVisible = !mCursorVisible;
                        invalidate();
                    } catch (Throwable ignored) {

                    }
                });
            }
        }, 0, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开启光标闪烁
        startCursorBlink();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer thread so it no longer posts to a detached view. A later attach starts a
        // new one.
        if (mCursorTimer != null) {
            mCursorTimer.cancel();
            mCursorTimer = null;
        }
    }

    /**
     * dp2px
     *
     * @param dp dp
     * @return float
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 输入完成回调接口
     */
    public interface InputCompleteListener {
        void complete(String content);

        void firstInput();
    }
}
