/*
 * Draws a square countdown ring: a full circle in firstColor, an arc in secondColor laid over it
 * from the top, and the current value as white text in the centre. Ring width and both colors come
 * from XML attributes and can be changed later through setters that trigger a redraw. The arc
 * grows as progress falls, so 60 shows no arc and 0 shows a closed ring.
 */
package com.galravel.insurance.widget.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galravel.insurance.ResourceIds;

public class CircleProgressBar extends View {

    /**
     * Both fields start at 60, so before any setProgress call the ring shows 60 and no arc.
     */
    private int maxValue = 60;
    private int progressValue = 60;

    private Paint arcPaint;    // 绘制普通进度圆弧
    private Paint textPaint;  // 绘制文字

    private int[] colorArray = {Color.parseColor("#27B197"), Color.parseColor("#00A6D5")};//默认绿、蓝两色
    private int circleWidth;//圆环的宽度
    private int firstColor;//第一圈的颜色
    private int secondColor;//第二圈的颜色
    private float sweepAngle;

    public CircleProgressBar(Context context) {
        this(context, null);
    }


    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleables.CircleProgressBar, defStyle, 0);
        int n = typedArray.getIndexCount();
        // getIndexCount counts only attributes actually given, so an unset one is never visited
        // and its field stays zero (zero ring width, transparent color).
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            // The case values are attribute indices within the CircleProgressBar styleable array.
            switch (attr) {
                case 1: // 圆环宽度
                    circleWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));// 默认为6dp
                    break;
                case 2: // 第一圈颜色
                    firstColor = typedArray.getColor(attr, Color.LTGRAY);
                    break;
                case 3: // 第二圈颜色
                    secondColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        // 初始化画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(circleWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller spec size for both sides whatever the measure mode, keeping the view
        // square, e.g. 200 by 120 gives 120 by 120.
        setMeasuredDimension(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // innerRadius is the centre coordinate on both axes, which holds because onMeasure makes
        // the view square. Pulling the ring in by half the stroke keeps the stroke inside the
        // view: a width of 120 with circleWidth 12 gives centre 60 and radius 54.
        int innerRadius = getWidth() / 2;
        int ringRadius = innerRadius - circleWidth / 2;
        drawProgressArc(canvas, innerRadius, ringRadius);
        drawProgressText(canvas, innerRadius, ringRadius);
    }

    /**
     * 进度圆弧
     */
    private void drawProgressArc(Canvas canvas, int innerRadius, int ringRadius) {
        // Colors are taken from the fields on every draw, so whatever color a setter left on the
        // paint is replaced here.
        arcPaint.setShader(null);
        arcPaint.setColor(firstColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(innerRadius, innerRadius, ringRadius, arcPaint);
        final RectF oval = new RectF(innerRadius - ringRadius, innerRadius - ringRadius, innerRadius + ringRadius, innerRadius + ringRadius);// 用于定义的圆弧的形状和大小的界限
        arcPaint.setColor(secondColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // This is the elapsed share of a full turn. With max 60 and progress 45, (60 - 45) * 360 /
        // 60 = 90 degrees. A start angle of -90 puts the arc's start at twelve o'clock.
        sweepAngle = (maxValue - progressValue) * 360f / maxValue * 1.0f;//倒计时
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
    }

    /**
     * 绘制进度数值
     */
    private void drawProgressText(Canvas canvas, int innerRadius, int ringRadius) {
        String text = progressValue + "’";
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(25));
        textPaint.setStrokeWidth(0);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // This baseline centres the text vertically: with top -30 and bottom 8, the baseline sits
        // 38 / 2 - 8 = 11 px below the centre.
        canvas.drawText(text, innerRadius, innerRadius + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom, textPaint);
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setCircleWidth(int circleWidth) {
        // Takes dp and stores pixels, whereas the XML attribute is already converted to pixels by
        // getDimensionPixelSize.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        arcPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        arcPaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        arcPaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * 设置进度值，限制在0到maxValue之间
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxValue) {
            progress = maxValue;
        }
        this.progressValue = progress;
        invalidate();
    }

}
