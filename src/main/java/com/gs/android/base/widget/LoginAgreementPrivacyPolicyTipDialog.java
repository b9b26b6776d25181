/*
 * Shows a login terms dialog with refuse and agree buttons and a text in which the user agreement
 * and privacy policy names are clickable. Each step reports an analytics event tagged with the
 * method given at construction: the page view in onCreate, then refuse, agree, cancel and clicks
 * on either link. The agree callback must be set before the user taps agree, and it runs only
 * after the dialog is dismissed. An empty full text falls back to a default tip string.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.ILoginAgreementPrivacyPolicyTipCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

public class LoginAgreementPrivacyPolicyTipDialog extends BaseDialog {
    private String method;

    public LoginAgreementPrivacyPolicyTipDialog(@NonNull Context context, String agreementFullText, String method) {
        super(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog"));
        mAgreementFullText = agreementFullText;
        this.method = method;
    }

    public void setAgreeListener(ILoginAgreementPrivacyPolicyTipCallback listener) {
        mAgreeCallback = listener;
    }

    private ILoginAgreementPrivacyPolicyTipCallback mAgreeCallback;
    private final String mAgreementFullText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The page view is reported before super.onCreate and before any view is set up, so it is
        // sent even if layout inflation fails.
        OperationsTrackDataApi.pageViewEvent("account_agreement", "0", OperationsTrackDataApi.createStringHashMap("method",method));

        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "gs_dialog_agreement_policy"));

        TextView tvAgreeProtocol = findViewById(ResourceUtil.getId(getContext(), "gs_tv_agree_protocol"));
        TextView btRefuse = findViewById(ResourceUtil.getId(getContext(), "gs_id_bt_refuse"));
        btRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing dismisses without calling the agree callback. dismiss does not trigger
                // the cancel listener, so this reports "close" by itself exactly once.
                dismiss();
                OperationsTrackDataApi.clickEvent("account_agreement", "close", OperationsTrackDataApi.createStringHashMap("method",method));
            }
        });
        TextView btAgree = findViewById(ResourceUtil.getId(getContext(), "gs_id_bt_agree"));
        FeatureFlagsManager.getInstance().updateTextViewColor(btAgree);
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mAgreeCallback != null) {
                    mAgreeCallback.onAgree();
                }

                OperationsTrackDataApi.clickEvent("account_agreement", "confirm", OperationsTrackDataApi.createStringHashMap("method",method));
            }
        });
        //去除 TextView 高亮背景
        tvAgreeProtocol.setHighlightColor(0);
        String policyTip = TextUtils.isEmpty(mAgreementFullText) ? getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_email_user_agreement_privacy_policy_tip")) : mAgreementFullText;
        String agreement = getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_user_agreement"));
        String privacy = getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_privacy_policy"));

        tvAgreeProtocol.setText(getSpannableString(policyTip, agreement, privacy));
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod, so without
        // this line the links would not work.
        tvAgreeProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Fires only on a cancel such as the back key or an outside touch, and reports the same
        // "close" event as the refuse button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                OperationsTrackDataApi.clickEvent("account_agreement", "close", OperationsTrackDataApi.createStringHashMap("method",method));
            }
        });
    }

    /**
     * Makes the first occurrence of each name clickable; later repeats stay plain. If any of the
     * three strings is empty it returns empty text, so the dialog shows no tip at all.
     */
    private SpannableString getSpannableString(String content, String agreement, String privacy) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(agreement) || TextUtils.isEmpty(privacy)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(content);
        AgreeAndPolicyClickAbleSpan agreementSpan = new AgreeAndPolicyClickAbleSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreeAndPolicyClickAbleSpan.jumpToAgreement();

                OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "1", "from", "4","method",method));
            }
        });
        AgreeAndPolicyClickAbleSpan privacySpan = new AgreeAndPolicyClickAbleSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
                OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "2", "from", "4","method",method));
            }
        });
        // indexOf returns -1 when a name is absent, which makes the end index meaningless; the >=
        // 0 guards below skip that span.
        int indexOfAgreement = content.indexOf(agreement);
        int agreementEndIndex = indexOfAgreement + agreement.length();
        int indexOfPrivacy = content.indexOf(privacy);
        int privacyEndIndex = indexOfPrivacy + privacy.length();
        if (indexOfAgreement >= 0) {
            spannableString.setSpan(agreementSpan, indexOfAgreement, agreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (indexOfPrivacy >= 0) {
            spannableString.setSpan(privacySpan, indexOfPrivacy, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
