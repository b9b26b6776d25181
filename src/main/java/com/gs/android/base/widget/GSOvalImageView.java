/*
 * Clips its image to a rounded rectangle or a circle by drawing through a Path that is rebuilt
 * whenever the size or radius changes. mRadius chooses the shape: a negative value means circle,
 * otherwise it is the corner radius in px. onSizeChanged and setRadius both rebuild mPath, and
 * onDraw clips the canvas to it before the image is drawn.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gs.android.base.utils.DensityUtil;

/**
 * 椭圆形的图片(圆形 & 圆角矩形)
 */
public class GSOvalImageView extends ImageView {

    private Path mPath;
    private RectF mRect;
    /**
     * The -1 initializer is overwritten by initView with 5dp, so a new view starts as a rounded
     * rectangle.
     */
    private float mRadius = -1;

    public GSOvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GSOvalImageView(Context context) {
        this(context, null);
    }

    public GSOvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 设置圆角矩形的弧度,小于0时为圆形
     *
     * @param mRadius 圆角矩形的弧度，单位px
     */
    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
        if (this.mRadius < 0) {
            // Before layout, getWidth and getHeight are 0 and give an empty path; onSizeChanged
            // rebuilds it with the real size.
            clipCircle(getWidth(), getHeight());
        } else {
            clipRoundRect(getWidth(), getHeight());
        }
        // 修改弧度需要重新绘制
        invalidate();
    }

    /**
     * 初始化参数
     *
     * @param context context
     */
    private void initView(Context context) {
        mRect = new RectF();
        mPath = new Path();
        // 采用软件加速画图
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Replaces the -1 default, so the circle shape is reached only through setRadius with a
        // negative value.
        mRadius = DensityUtil.dip2px(context, 5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mRadius < 0) {
            clipCircle(w, h);
        } else {
            clipRoundRect(w, h);
        }
    }

    /**
     * 切割圆角产生新Path
     *
     * @param w 宽
     * @param h 高
     */
    private void clipRoundRect(int w, int h) {
        mPath.reset();
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = w;
        mRect.bottom = h;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    /**
     * 切产生圆形的Path
     *
     * @param w 宽
     * @param h 高
     */
    private void clipCircle(int w, int h) {
        // The circle fits the shorter side and is centred; a 100x60 view gets radius 30 at
        // (50,30). Integer division drops half a pixel on odd sizes.
        int radius = Math.min(w, h) / 2;
        mPath.reset();
        mPath.addCircle(w/2, h/2, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //裁剪
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
