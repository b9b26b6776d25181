/*
 * Wires a checkbox and a text view into the user-agreement consent line. initUserAgreement
 * resolves three string resources and hands them to buildSpannableString. That method finds the
 * agreement and privacy phrases inside the full sentence and attaches clickable spans to them: the
 * text before the agreement phrase toggles the checkbox, and each phrase opens its page and then
 * notifies the optional callback. The initial checked state comes from GameModel.sdkConfig through
 * applyDefaultCheckState, which runs here only when all three strings resolved.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 用户协议复选框辅助类
 * <p>
 * 统一管理：
 * <ul>
 *     <li>功能开关控制（由FeatureFlags更新复选框）</li>
 *     <li>富文本链接构建（用户协议 + 隐私政策）</li>
 *     <li>SDK配置驱动的默认勾选状态</li>
 * </ul>
 */
public class UserAgreementHelper {

    /**
     * 初始化用户协议复选框
     * <p>
     * 完成以下操作：
     * <ol>
     *     <li>将复选框交给 {@link FeatureFlagsManager} 更新</li>
     *     <li>构建包含「用户协议」和「隐私政策」可点击链接的富文本</li>
     *     <li>为用户协议和隐私政策分别设置独立的点击处理</li>
     *     <li>用户协议之前的文字点击时切换复选框勾选状态</li>
     *     <li>设置文字的移动方法以启用链接点击</li>
     *     <li>根据SDK配置设置复选框默认勾选状态</li>
     * </ol>
     *
     * @param context  上下文环境，用于获取资源和处理点击事件
     * @param protocol 用户协议文本视图
     * @param checkBox 用户协议复选框
     * @param callback 用户协议/隐私政策点击回调，可为null
     */
    public static void initUserAgreement(Context context, TextView protocol, CheckBox checkBox, AgreementClickCallback callback) {
        // Only the context and the two views are required; a null callback is allowed and checked
        // at click time.
        if (context == null || protocol == null || checkBox == null) {
            return;
        }

        // 去除文本视图点击时的高亮效果
        protocol.setHighlightColor(Color.TRANSPARENT);

        // 将复选框交给统一入口更新
        FeatureFlagsManager.getInstance().updateCheckBox(checkBox);

        // 获取各文本资源ID
        int readStringId = ResourceUtil.getStringId(context, "gs_string_read_and_agreed");
        // The sentence resource and the two phrase resources are looked up separately, so the
        // phrases must appear verbatim inside the sentence for the spans to attach.
        int agreementStringId = ResourceUtil.getStringId(context, "gs_string_user_agreement");
        int policyStringId = ResourceUtil.getStringId(context, "gs_string_privacy_policy");

        // A resource id of 0 counts as missing. If any id is 0, the text, the movement method and
        // the default check state are all left as they were, so the checkbox keeps whatever state
        // it had after the feature-flag update.
        if (readStringId != 0 && agreementStringId != 0 && policyStringId != 0) {
            SpannableString spannableString = buildSpannableString(
                    context,
                    context.getString(readStringId),
                    context.getString(agreementStringId),
                    context.getString(policyStringId),
                    checkBox,
                    callback
            );
            // Empty text from buildSpannableString would replace the view's content with nothing.
            protocol.setText(spannableString);
            // 设置点击移动方法，使链接可点击
            protocol.setMovementMethod(LinkMovementMethod.getInstance());

            // 根据SDK配置设置默认勾选状态
            applyDefaultCheckState(checkBox);
        }
    }

    /**
     * Public so callers can re-apply the default. It always overwrites the current state: checked
     * only when sdkConfig exists and its flag is true, unchecked in every other case.
     */
    public static void applyDefaultCheckState(CheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        // 从SDK配置获取默认同意状态，未配置时默认为false
        checkBox.setChecked(GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigPlatformCheckAgreement());
    }

    /**
     * 构建可点击的富文本
     * <p>
     * 在完整文本中查找「用户协议」和「隐私政策」的位置，
     * 为这两个关键词分别设置可点击样式。
     * 两个链接点击时分别跳转到对应的协议页面。
     * 用户协议之前的文字点击时切换复选框勾选状态。
     *
     * @param context        上下文环境，用于创建点击监听器
     * @param fullText       完整文本内容
     * @param agreementText  用户协议文本
     * @param policyText     隐私政策文本
     * @param checkBox       要联动的复选框
     * @param callback       链接的点击回调，可为null
     * @return 构建完成的可点击富文本
     */
    private static SpannableString buildSpannableString(Context context, String fullText, String agreementText, String policyText, CheckBox checkBox, AgreementClickCallback callback) {
        // Any empty input yields an empty SpannableString rather than null, so the caller can
        // always pass the result to setText.
        if (TextUtils.isEmpty(fullText) || TextUtils.isEmpty(agreementText) || TextUtils.isEmpty(policyText)) {
            return new SpannableString("");
        }

        // indexOf returns the first match only. For example, with "Read and agree to User
        // Agreement and Privacy Policy", the agreement phrase spans 18 to 32 and the policy phrase
        // spans 37 to 51, end index exclusive.
        int agreementStartIndex = fullText.indexOf(agreementText);
        int privacyStartIndex = fullText.indexOf(policyText);
        // If either phrase is absent, the sentence is returned with no spans at all, so the
        // leading text does not toggle the checkbox either.
        if (agreementStartIndex == -1 || privacyStartIndex == -1) {
            return new SpannableString(fullText);
        }

        int agreementEndIndex = agreementStartIndex + agreementText.length();
        int privacyEndIndex = privacyStartIndex + policyText.length();
        SpannableString spannableString = new SpannableString(fullText);

        // 创建用户协议点击事件
        AgreeAndPolicyClickAbleSpan agreementSpan = new AgreeAndPolicyClickAbleSpan(context, view -> {
            // The page jump runs before the callback, so the callback fires after navigation has
            // been requested.
            AgreeAndPolicyClickAbleSpan.jumpToAgreement();
            if (callback != null) {
                callback.onAgreementClick();
            }
        });

        // 创建隐私政策点击事件
        AgreeAndPolicyClickAbleSpan policySpan = new AgreeAndPolicyClickAbleSpan(context, view -> {
            AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
            if (callback != null) {
                callback.onPrivacyClick();
            }
        });

        // 创建普通文本点击事件 - 切换复选框状态
        NormalClickAbleSpan normalSpan = new NormalClickAbleSpan(context, view -> {
            // The lambda captures the checkbox, so a click on the text flips that same view; a
            // null checkbox makes the click a no-op.
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // 设置普通文本区域的点击效果（从开头到用户协议之前的文本）
        if (agreementStartIndex > 0) {
            spannableString.setSpan(normalSpan, 0, agreementStartIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置用户协议的点击效果
        spannableString.setSpan(agreementSpan, agreementStartIndex, agreementEndIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置隐私政策的点击效果
        spannableString.setSpan(policySpan, privacyStartIndex, privacyEndIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 文本点击效果的回调接口
     * <p>
     * 用于提供用户协议和隐私政策文本区域的点击事件通知。
     */
    public interface AgreementClickCallback {
        /**
         * 用户协议点击回调
         * <p>在用户点击「用户协议」链接时触发</p>
         */
        void onAgreementClick();

        /**
         * 隐私政策点击回调
         * <p>在用户点击「隐私政策」链接时触发</p>
         */
        void onPrivacyClick();
    }
}
