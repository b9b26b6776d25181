/*
 * Animates one input field between two layouts: account/email mode, with the user icon visible and
 * a small left padding, and phone mode, where an area-code block widens and the padding grows to
 * make room for it. telAnimation fades the icon out first, then grows the block's width and the
 * padding together. emailAnimation runs the reverse steps in the reverse order, and
 * telAnimationCompleteImmediately jumps straight to the phone-mode end state. The dp sizes are
 * converted to pixels on each call with DensityUtil.
 */
package com.gs.android.accountloginlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gs.android.base.utils.DensityUtil;

/**
 * @desc: 手机号和帐号输入框之间的动画移动管理
 */
public class AnimatorManager {
    /**
     * The three views are set once in the constructor; the animators below change their alpha,
     * width, visibility and padding directly.
     */
    private LinearLayout telStuff;
    private ImageView userIcon;
    private EditText username;

    //eg. 输入手机号：隐藏用户头像，展示区号
    /**
     * 用户头像 消失渐变动画 持续的时间，目前选择 10ms 使其立即执行
     */
    private final int userIConDuration = 10;
    /**
     * 区号部分 增长动画 持续的时间
     */
    private final int telDuration = 200;
    /**
     * 区号部分的宽度，单位是 dp
     */
    private final int mLlTelStuffWidth = 76;
    /**
     * 输入框 输入帐号/邮箱 时候的左侧 padding ，单位是 dp
     */
    private final int mgsIdEtUsernamePaddingStart = 42;
    /**
     * 输入框 输入手机号 时候的左侧 padding ，单位是 dp
     */
    private final int mgsIdEtUsernamePaddingEnd = 78;

    /**
     * 初始化相关
     *
     * @param telStuff  显示区号部分那个 LinearLayout
     * @param userIcon  输入手机号时候需要隐藏的用户头像Icon
     * @param username  输入框的本体
     */
    public AnimatorManager(LinearLayout telStuff, ImageView userIcon, EditText username) {
        this.telStuff = telStuff;
        this.userIcon = userIcon;
        this.username = username;
    }

    /**
     * 切换到输入手机的动画
     *
     * @param activity Activity ，用于dp转px，只有在 activity 未结束的时候才执行切换操作
     */
    public void telAnimation(final Activity activity) {
        // If any view is null or the activity is gone, this returns without changing anything, so
        // no step of the animation runs.
        if (activity == null || activity.isFinishing() || userIcon == null || telStuff == null || username == null) {
            return;
        }
        //头像消失的渐变动画
        ObjectAnimator alpha_RL = ObjectAnimator.ofFloat(userIcon, "alpha", 1, 0);
        alpha_RL.setDuration(userIConDuration);
        //头像消失的渐变动画 结束之后 进行 tel_stuff 的 VISIBLE 设置
        alpha_RL.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The block is made visible only after the 10 ms fade has ended, just before its
                // width starts growing from 0.
                telStuff.setVisibility(View.VISIBLE);
            }
        });
        //区号部分 增长动画 sizeAnimator
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(0, DensityUtil.dip2px(activity, mLlTelStuffWidth));
        sizeAnimator.setDuration(telDuration);
        sizeAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            // The layout params are changed and then set again, because setLayoutParams is what
            // asks the view to lay out again with the new width.
            ViewGroup.LayoutParams layoutParams = telStuff.getLayoutParams();
            layoutParams.width = currentValue;
            telStuff.setLayoutParams(layoutParams);
        });
        //输入框数字部分UI增长范围，padding移动动画 valueAnimator
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(activity, mgsIdEtUsernamePaddingStart), DensityUtil.dip2px(activity, mgsIdEtUsernamePaddingEnd));
        valueAnimator.setDuration(telDuration);
        valueAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            // Only the left padding changes; the other three sides are read back from the view so
            // they stay as they are.
            username.setPadding(currentValue, username.getPaddingTop(), username.getPaddingRight(), username.getPaddingBottom());
        });
        AnimatorSet valueAnimatorSet = new AnimatorSet();
        valueAnimatorSet.playTogether(valueAnimator, sizeAnimator);

        //总动画集合：头像消失的渐变动画 alpha_RL + 输入数字UI增加范围动画 sizeAnimator + 输入框数字部分移动动画valueAnimator
        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially runs the 10 ms fade to completion before the 200 ms width-and-padding
        // pair starts, for about 210 ms in total.
        animatorSet.playSequentially(alpha_RL, valueAnimatorSet);
        animatorSet.start();
    }

    /**
     * 切换到输入邮箱的动画
     *
     * @param activity Activity ，用于dp转px，只有在 activity 未结束的时候才执行切换操作
     */
    public void emailAnimation(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //用户头像显示的渐变动画
        ObjectAnimator alpha_RL = ObjectAnimator.ofFloat(userIcon, "alpha", 0, 1);
        alpha_RL.setDuration(userIConDuration);
        // tel_stuff 的 VISIBLE 设置
        alpha_RL.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The block stays VISIBLE after this; it disappears only because its width has
                // reached 0.
                telStuff.setVisibility(View.VISIBLE);
            }
        });
        //区号部分 减小动画 sizeAnimator
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(activity, mLlTelStuffWidth), 0);
        sizeAnimator.setDuration(telDuration);
        sizeAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = telStuff.getLayoutParams();
            layoutParams.width = currentValue;
            telStuff.setLayoutParams(layoutParams);
        });
        //输入框数字部分UI缩小范围，padding移动动画 valueAnimator
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(activity, mgsIdEtUsernamePaddingEnd), DensityUtil.dip2px(activity, mgsIdEtUsernamePaddingStart));
        valueAnimator.setDuration(telDuration);
        valueAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            username.setPadding(currentValue, username.getPaddingTop(), username.getPaddingRight(), username.getPaddingBottom());
        });
        AnimatorSet valueAnimatorSet = new AnimatorSet();
        valueAnimatorSet.playTogether(valueAnimator, sizeAnimator);

        //总动画集合：区号部分减小范围动画 sizeAnimator + 输入框数字部分移动动画valueAnimator + 用户头像显示的渐变动画 alpha_RL
        AnimatorSet animatorSet = new AnimatorSet();
        // The order is reversed from telAnimation: the block shrinks and the padding narrows
        // first, and the icon fades back in only after that.
        animatorSet.playSequentially(valueAnimatorSet, alpha_RL);
        animatorSet.start();
    }

    /**
     * 立即完成切换，直接设置为显示区号、隐藏头像的状态
     *
     * @param activity Activity ，用于dp转px
     */
    public void telAnimationCompleteImmediately(Activity activity) {
        // Sets the same end values that telAnimation reaches, with no animation; there are no null
        // or finishing checks, so all three views and the activity must be valid.
        telStuff.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = telStuff.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(activity, mLlTelStuffWidth);
        telStuff.setLayoutParams(layoutParams);

        userIcon.setAlpha(0.0F);

        username.setPadding(DensityUtil.dip2px(activity, mgsIdEtUsernamePaddingEnd), username.getPaddingTop(), username.getPaddingRight(), username.getPaddingBottom());

    }
}
