package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Stand-in for MPAndroidChart's PieChart, because that library is not served here. A view that
 * draws its data set as a ring of slices from the top, clockwise, each slice's arc proportional
 * to its value and painted in the data set's colour for it, with the value written on it and a
 * hole in the middle. Under the ring it draws the legend when that is enabled, and the
 * description when one is set.
 */
public class PieChart extends View {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private String description;
    private int holeColor = Color.WHITE;
    /** The share of each slice drawn so far, from 0 to 1 while animating. */
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The text drawn at the bottom right; null draws none.
     */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
        invalidate();
    }

    /**
     * Grows the slices from nothing to their full size over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * True when there is no data or its data set has no entries.
     */
    public boolean isEmpty() {
        return data == null || data.getDataSet() == null || data.getDataSet().getEntries().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(data.getValueTextSize() * density);
        float lineHeight = textPaint.getFontSpacing();
        boolean footer = legend.isEnabled() || description != null;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - (footer ? lineHeight : 0);
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        float holeRadius = radius / 2;
        float ringRadius = (radius + holeRadius) / 2;

        float total = 0;
        for (int i = 0; i < dataSet.getEntries().size(); i++) {
            total += dataSet.getEntries().get(i).getValue();
        }
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(radius - holeRadius);
        oval.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = -90;
        for (int i = 0; i < dataSet.getEntries().size() && total > 0; i++) {
            float value = dataSet.getEntries().get(i).getValue();
            float sweep = 360 * value / total * phase;
            slicePaint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, angle, sweep, false, slicePaint);
            double middle = Math.toRadians(angle + sweep / 2);
            String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
            canvas.drawText(text, centerX + ringRadius * (float) Math.cos(middle),
                    centerY + ringRadius * (float) Math.sin(middle) + lineHeight / 3, textPaint);
            angle += sweep;
        }
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setColor(holeColor);
        canvas.drawCircle(centerX, centerY, holeRadius, slicePaint);

        float baseline = getHeight() - getPaddingBottom() - textPaint.descent();
        if (legend.isEnabled()) {
            float square = lineHeight * 0.6f;
            float x = getPaddingLeft();
            for (int i = 0; i < dataSet.getEntries().size(); i++) {
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawRect(x, baseline - square, x + square, baseline, slicePaint);
                x += square * 1.5f;
            }
            if (dataSet.getLabel() != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(dataSet.getLabel(), x, baseline, textPaint);
            }
        }
        if (description != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), baseline, textPaint);
        }
    }
}
