package com.mivorio.dev623844.app667774;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Image view that can size itself to its drawable's aspect ratio, optionally capped at a fraction
 * of the ancestor view whose id it is given.
 */
public class AspectRatioImageView extends ImageView {
	private final boolean adjustWidth;
	private final boolean adjustHeight;
	private final int parentId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// bit 1 adjusts the width, bit 2 adjusts the height
		adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
		adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
		// NO_ID turns the ancestor cap off.
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int horizontalPadding = getPaddingLeft() + getPaddingRight();
		final int verticalPadding = getPaddingTop() + getPaddingBottom();

		// Sizes here exclude padding; padding is added back when the exact specs are built below.
		// An unspecified size, such as the height inside a vertical scroll view, sets no bound.
		double measureWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		double measureHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// limit the measured size to a fraction of the ancestor with the given id
		if (parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			View parent = (View) getParent();
			while (parent != null) {
				if (parent.getId() == parentId) {
					ViewGroup.LayoutParams parentLayout = parent.getLayoutParams();
					if (parentLayout != null) {
						// A fixed layout size wins over the measured size, since the ancestor may
						// not be measured yet. Example: width 600 with ratio 0.5 and 20 px padding
						// caps content at 280.
						double parentWidth = parentLayout.width > 0 ? parentLayout.width : parent.getMeasuredWidth();
						double adjustedParentWidth = parentWidth * widthRatio - horizontalPadding;
						double adjustedParentHeight = (parentLayout.height > 0 ? parentLayout.height : parent.getMeasuredHeight()) * heightRatio - verticalPadding;
						// A non-positive cap, such as an unmeasured ancestor, leaves the size as
						// it was.
						if (adjustedParentWidth > 0 && measureWidth > adjustedParentWidth)
							measureWidth = adjustedParentWidth;
						if (adjustedParentHeight > 0 && measureHeight > adjustedParentHeight)
							measureHeight = adjustedParentHeight;
					}
					break;
				}
				parent = (View) parent.getParent();
			}
		}

		Drawable d = getDrawable();

		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (adjustWidth && adjustHeight) {

			double iW = (double) d.getIntrinsicWidth();
			double iH = (double) d.getIntrinsicHeight();
			// Drawables such as colors report -1 intrinsic size, and a view bounded in neither
			// direction has no scale, so the default measuring is used instead.
			if (iW <= 0 || iH <= 0 || Double.isInfinite(measureWidth) && Double.isInfinite(measureHeight)) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}

			// The smaller scale makes the image fit both bounds. Example: a 200x100 image in
			// 300x300 scales by 1.5 to 300x150.
			double ratio = Math.min(Math.abs(measureWidth / iW), Math.abs(measureHeight / iH));
			super.onMeasure(
					MeasureSpec.makeMeasureSpec((int) (iW * ratio + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) (iH * ratio + 0.5) + verticalPadding, MeasureSpec.EXACTLY));

		} else if (adjustWidth) {

			double iW = (double) d.getIntrinsicWidth();
			double iH = (double) d.getIntrinsicHeight();
			if (iW <= 0 || Double.isInfinite(measureWidth)) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}

			// Width follows the incoming spec, within the ancestor's cap; height follows the image
			// ratio. The + 0.5 rounds to the nearest pixel.
			super.onMeasure(MeasureSpec.makeMeasureSpec((int) Math.round(measureWidth) + horizontalPadding, widthMode),
					MeasureSpec.makeMeasureSpec((int) (iH * measureWidth / iW + 0.5) + verticalPadding, MeasureSpec.EXACTLY));

		} else if (adjustHeight) {

			double iW = (double) d.getIntrinsicWidth();
			double iH = (double) d.getIntrinsicHeight();
			if (iH <= 0 || Double.isInfinite(measureHeight)) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}

			// Height follows the incoming spec, within the ancestor's cap; width follows the image
			// ratio.
			super.onMeasure(
					MeasureSpec.makeMeasureSpec((int) (iW * measureHeight / iH + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) Math.round(measureHeight) + verticalPadding, heightMode));

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
