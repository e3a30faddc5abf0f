/*
 * Holds the layout options for a FlowLayout, read from its XML attributes and normalized by the
 * setters. Orientation and child gravity become 0 or 1, line spacing is never negative, and
 * gravity always carries both horizontal and vertical bits.
 */
package com.tordero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tordero.R;

/** Encapsulated configuring of a {@code FlowLayout}. */
class FlowLayoutConfig {

	/** 0 lays children out horizontally, 1 vertically. */
	private int orientation = 0;
	private boolean singleLine = false;
	private float lineSpacing = 0;
	private int gravity = Gravity.TOP | Gravity.LEFT;
	private int childGravity = 0;

	/** Configuration specified along with a {@code FlowLayout} from XML. */
	public FlowLayoutConfig(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, 
			R.styleable.FlowLayout);
		try {
			// attribute indices within R.styleable.FlowLayout
			setOrientation(a.getInteger(1, 0));
			setSingleLine(a.getBoolean(3, false));
			setLineSpacing(a.getFloat(4, 0));
			setGravity(a.getInteger(0, 0));
			setChildGravity(a.getInteger(2, 0));
		} finally {
			// Recycled in finally even when reading an attribute throws.
			a.recycle();
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		// Any value other than 1 falls back to 0, horizontal.
		if (orientation == 1) {
			this.orientation = 1;
		} else {
			this.orientation = 0;
		}
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		// Negative spacing is clamped to zero.
		this.lineSpacing = Math.max(0, lineSpacing);
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		// Missing axes get defaults, so 0 becomes TOP|LEFT and CENTER_VERTICAL becomes
		// CENTER_VERTICAL|LEFT.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.LEFT;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.TOP;
		}
		this.gravity = gravity;
	}

	public int getChildGravity() {
		return childGravity;
	}

	public void setChildGravity(int childGravity) {
		// As with orientation, only 1 is kept and every other value becomes 0.
		if (childGravity == 1) {
			this.childGravity = 1;
		} else {
			this.childGravity = 0;
		}
	}
}
