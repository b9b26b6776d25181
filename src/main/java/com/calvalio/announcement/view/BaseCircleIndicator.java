/*
 * Draws a row or column of dots, one per page of a ViewPager, and marks the current page. Size,
 * margin, drawables, animators, orientation and gravity start from built-in defaults and are
 * overridden by XML attributes found through a styleable array looked up by name. setViewPager
 * builds the dots and subscribes to page changes. select() then swaps backgrounds and plays an
 * animator on the dot being left and on the new one, with lastPosition as the only state they
 * share.
 */
package com.calvalio.announcement.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

/**
 * One dot per page of a ViewPager, the current one drawn with ci_drawable and animated with
 * ci_animator (ci_animator_reverse, or ci_animator run backwards, for the one left).
 */
public class BaseCircleIndicator extends LinearLayout {

    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorMargin;
    private int drawableRes;
    private int drawableUnselectedRes;
    private int animatorRes;
    private int animatorReverseRes;
    /**
     * -1 means no dot is selected yet, which makes select() skip the un-select step.
     */
    private int lastPosition = -1;

    public BaseCircleIndicator(Context context) {
        this(context, null);
    }

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A default of 5 dp for dot size and margin, converted to pixels for the LayoutParams.
        int dot = DensityUtil.dip2px(context, 5);
        indicatorWidth = dot;
        indicatorHeight = dot;
        indicatorMargin = dot;
        drawableRes = ResourceUtil.getDrawableId(context, "gsc_indicator_selected_blue_radius");
        drawableUnselectedRes = ResourceUtil.getDrawableId(context, "gsc_indicator_unselected_white_radius");
        // getIdentifier returns 0 when no animator has that name, and animate() then skips the
        // animation.
        animatorRes = context.getResources().getIdentifier("gsc_indicator_scale_with_alpha", "animator", context.getPackageName());
        int orientation = HORIZONTAL;
        int gravity = Gravity.CENTER;
        int[] styleable = ResourceUtil.getResourceDeclareStyleableIntArray(context, "BaseCircleIndicator");
        // Without the styleable array or XML attributes, the defaults above stay.
        if (attrs != null && styleable != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleable);
            indicatorWidth = a.getDimensionPixelSize(index(context, styleable, "ci_width"), indicatorWidth);
            indicatorHeight = a.getDimensionPixelSize(index(context, styleable, "ci_height"), indicatorHeight);
            indicatorMargin = a.getDimensionPixelSize(index(context, styleable, "ci_margin"), indicatorMargin);
            drawableRes = a.getResourceId(index(context, styleable, "ci_drawable"), drawableRes);
            drawableUnselectedRes = a.getResourceId(index(context, styleable, "ci_drawable_unselected"), drawableUnselectedRes);
            animatorRes = a.getResourceId(index(context, styleable, "ci_animator"), animatorRes);
            // 0 means no separate leaving animator, so animate() runs the main one backwards.
            animatorReverseRes = a.getResourceId(index(context, styleable, "ci_animator_reverse"), 0);
            orientation = a.getInt(index(context, styleable, "ci_orientation"), orientation);
            gravity = a.getInt(index(context, styleable, "ci_gravity"), gravity);
            a.recycle();
        }
        // Any value other than VERTICAL, including an unexpected one, becomes HORIZONTAL, so
        // setViewPager's margin branch always sees one of the two.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setGravity(gravity);
    }

    /**
     * Finds the attribute's position in the styleable array by linear search on its resource id;
     * -1 when the id is not in the array.
     */
    private static int index(Context context, int[] styleable, String attr) {
        int id = ResourceUtil.getAttrId(context, attr);
        for (int i = 0; i < styleable.length; i++) {
            if (styleable[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws a dot for each page of the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing the old dots and lastPosition lets this be called again without a stale
        // selection.
        removeAllViews();
        lastPosition = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets no dots and no selection.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(drawableUnselectedRes);
            // Every dot gets the same size, with the margin on both sides along the layout's axis,
            // so neighbours are twice indicatorMargin apart. Example: a 5 dp margin leaves 10 dp
            // between dots.
            LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
            if (getOrientation() == HORIZONTAL) {
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
            } else {
                params.topMargin = indicatorMargin;
                params.bottomMargin = indicatorMargin;
            }
            addView(dot, params);
        }
        if (count > 0) {
            select(viewPager.getCurrentItem());
        }
        // Each call adds a further listener to the pager; this one keeps the dots in step with
        // swipes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        // Ignores a repeat of the same page and any position outside the dots, such as 3 when
        // there are three dots.
        if (position == lastPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        // On the first selection lastPosition is -1, so only the new dot changes.
        if (lastPosition >= 0 && lastPosition < getChildCount()) {
            View last = getChildAt(lastPosition);
            last.setBackgroundResource(drawableUnselectedRes);
            animate(last, true);
        }
        View now = getChildAt(position);
        now.setBackgroundResource(drawableRes);
        animate(now, false);
        lastPosition = position;
    }

    private void animate(View dot, boolean reverse) {
        // The dot being left uses ci_animator_reverse when it is given, otherwise the main
        // animator.
        int res = reverse && animatorReverseRes != 0 ? animatorReverseRes : animatorRes;
        if (res == 0) {
            return;
        }
        Animator animator = AnimatorInflater.loadAnimator(getContext(), res);
        if (reverse && animatorReverseRes == 0) {
            // Maps input t to |1 - t|, so the main animator plays backwards. Example: at t = 0.25
            // it is at 0.75.
            animator.setInterpolator(value -> Math.abs(1.0f - value));
        }
        animator.setTarget(dot);
        animator.start();
    }
}
