package com.gs.android.base.utils;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.android.base.widget.SimpleTextWatcher;

/**
 * Keeps an EditText's end padding as wide as a view drawn over its end (such as an email suffix)
 * plus a gap, so typed text never runs under that view.
 */
public class EditTextPaddingHelper {

    private final Context context;
    private EditText editText;
    private View referenceView;
    private int extraPaddingDp;

    private EditTextPaddingHelper(Context context) {
        this.context = context;
    }

    public static EditTextPaddingHelper with(Context context) {
        return new EditTextPaddingHelper(context);
    }

    public EditTextPaddingHelper editText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EditTextPaddingHelper referenceView(View referenceView) {
        this.referenceView = referenceView;
        return this;
    }

    public EditTextPaddingHelper extraPaddingDp(int dp) {
        this.extraPaddingDp = dp;
        return this;
    }

    public EditTextPaddingHelper build() {
        return this;
    }

    /**
     * Applies the padding again whenever the text of the given view changes.
     */
    public void bindTextChangeListener(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                apply();
            }
        });
    }

    /**
     * Sets the padding once the reference view has been measured.
     */
    public void apply() {
        if (editText == null || referenceView == null) {
            return;
        }
        referenceView.post(new Runnable() {
            @Override
            public void run() {
                int end = referenceView.getVisibility() == View.GONE ? 0 : referenceView.getWidth();
                end += DensityUtil.dip2px(context, extraPaddingDp);
                editText.setPaddingRelative(editText.getPaddingStart(), editText.getPaddingTop(), end, editText.getPaddingBottom());
            }
        });
    }
}
