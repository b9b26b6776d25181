/*
 * Builds a login agreement row: an inflated layout supplies a check box and a text view, and
 * initProtocol turns the text into clickable spans. The agreement and privacy spans each call a
 * static AgreeAndPolicyClickAbleSpan jump method and then the listener from
 * setOnProtocolClickListener. The text before the agreement title toggles the check box instead.
 * initProtocol must be called after construction, because until then the text carries no spans.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 登录协议组件
 * 包含复选框和可点击的协议文本
 */
public class GSLoginProtocolView extends RelativeLayout {
    private CheckBox ckProtocol;
    private TextView tvProtocol;
    /**
     * Read when a span is clicked, not when spans are built, so it can be set before or after
     * initProtocol; null just skips the callback.
     */
    private OnProtocolClickListener onProtocolClickListener;

    public interface OnProtocolClickListener {
        void onAgreementClick(); // 用户协议点击
        void onPrivacyClick();   // 隐私政策点击
    }

    public GSLoginProtocolView(Context context) {
        this(context, null);
    }

    public GSLoginProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSLoginProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot true, so its children become direct children of
        // this RelativeLayout; lookups by resource name may yield null, which later null checks
        // allow for.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gs_layout_protocol"), this, true);
        ckProtocol = findViewById(ResourceUtil.getId(context, "ckProtocol"));
        tvProtocol = findViewById(ResourceUtil.getId(context, "tvProtocol"));
    }

    public void setOnProtocolClickListener(OnProtocolClickListener listener) {
        this.onProtocolClickListener = listener;
    }

    /**
     * 初始化协议文本和复选框
     */
    public void initProtocol() {
        // If either view was not found in the layout, nothing is set up and the row stays plain.
        if (tvProtocol == null || ckProtocol == null) return;

        Context context = getContext();

        // A transparent highlight hides the default tint drawn over a tapped span.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);

        FeatureFlagsManager.getInstance().updateCheckBox(ckProtocol);

        SpannableString spanString = getSpannableString(
                context.getString(ResourceUtil.getStringId(context, "gs_string_read_and_agreed")),
                context.getString(ResourceUtil.getStringId(context, "gs_string_user_agreement")),
                context.getString(ResourceUtil.getStringId(context, "gs_string_privacy_policy")));

        tvProtocol.setText(spanString);
        // LinkMovementMethod is what routes taps to clickable spans; without it the spans render
        // but never react.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        UserAgreementHelper.applyDefaultCheckState(ckProtocol);
    }

    /**
     * 构建可点击链接 比如 已阅读并同意《用户协议》和《隐私政策》
     */
    private SpannableString getSpannableString(String source, String agreement, String privacy) {
        // Any empty string yields empty text, so one missing resource blanks the whole row rather
        // than showing a partial sentence.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(agreement) || TextUtils.isEmpty(privacy)) {
            return new SpannableString("");
        }

        SpannableString spanString = new SpannableString(source);
        Context context = getContext();

        // 用户协议点击事件
        AgreeAndPolicyClickAbleSpan agreementSpan = new AgreeAndPolicyClickAbleSpan(context, v -> {
            AgreeAndPolicyClickAbleSpan.jumpToAgreement();
            if (onProtocolClickListener != null) {
                onProtocolClickListener.onAgreementClick();
            }
        });

        // 隐私政策点击
        AgreeAndPolicyClickAbleSpan policySpan = new AgreeAndPolicyClickAbleSpan(context, v -> {
            AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
            if (onProtocolClickListener != null) {
                onProtocolClickListener.onPrivacyClick();
            }
        });

        NormalClickAbleSpan normalTextSpan = new NormalClickAbleSpan(context, v -> {
            // 点击文字时，切换复选框状态
            if (ckProtocol != null) {
                ckProtocol.setChecked(!ckProtocol.isChecked());
            }
        });

        // Only the first occurrence of each title is linked. For 已阅读并同意《用户协议》和《隐私政策》, the
        // agreement spans 6 to 12 and the privacy title spans 13 to 19.
        int agreementStart = source.indexOf(agreement);
        int privacyStart = source.indexOf(privacy);

        // If either title is absent from the sentence, plain text is returned with no spans, so
        // neither link nor the toggle works.
        if (agreementStart == -1 || privacyStart == -1) {
            return new SpannableString(source);
        }

        int agreementEnd = agreementStart + agreement.length();
        int privacyEnd = privacyStart + privacy.length();

        // Only the prefix before the agreement title toggles the check box; text between or after
        // the titles gets no span. A start of 0 means there is no prefix to cover.
        if (agreementStart > 0) {
            spanString.setSpan(normalTextSpan, 0, agreementStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanString.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(policySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    public boolean isChecked() {
        return ckProtocol != null && ckProtocol.isChecked();
    }

    public void setChecked(boolean checked) {
        if (ckProtocol != null) ckProtocol.setChecked(checked);
    }

    public CheckBox getCheckBox() {
        return ckProtocol;
    }

    public TextView getTextView() {
        return tvProtocol;
    }
}
