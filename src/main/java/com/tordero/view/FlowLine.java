package com.tordero.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulation of a single row/column of a {@code FlowLayout}.
 */
class FlowLine {

	private final List<View> children = new ArrayList<View>();
	private final int maxLength;
	private final FlowLayoutConfig config;
	
	/** Main position of the last child added to the line. */
	private int lineStart;
	
	/** Total length of the current line. */
	private int lineEnd;
	
	/** Main offset of this line, the cross position of each child */
	private int mainOffset = 0;
	
	/** Cross offset of this line, the main position of each child */
	private int crossOffset = 0;
	
	/**
	 * Size in cross axis that contains both size of all children and
	 * size of spacing added.
	 */
	private int outerSize;
	
	/** Size in cross axis that contains only size of all children. */ 
	private int innerSize;

	/**
	 * Creates a new empty {@code FlowLine} with the specified maximum length.
	 */
	public FlowLine(int maxLength, FlowLayoutConfig config) {
		this.maxLength = maxLength;
		this.config = config;
	}

	/**
	 * Adds a {@code View} as the last child in the line.
	 */
	public void addView(View child) {
		addView(children.size(), child);
	}

	/**
	 * Adds a {@code View} at the given position in the line.
	 */
	public void addView(int ix, View child) {
		// Child params must be FlowLayout.LayoutParams or the cast throws. Extents grow by spacing
		// plus length whatever ix is. With lineEnd 100, spacing 8 and length 40, lineStart becomes
		// 108 and lineEnd 148.
		FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
		children.add(ix, child);
		lineStart = lineEnd + lp.getSpacingLength();
		lineEnd = lineStart + lp.getLength();
		// Both sizes track the thickest child, one with its spacing and one without.
		outerSize = Math.max(outerSize, lp.getThickness() + lp.getSpacingThickness());
		innerSize = Math.max(innerSize, lp.getThickness());
	}

	/**
	 * Returns whether the line can contain the given child.
	 */
	public boolean fitsInLine(View child) {
		boolean horizontal = (config.getOrientation() == 0); 
		int length = horizontal ?
				child.getMeasuredWidth() : child.getMeasuredHeight();
		FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
		// Fits when the sum is at most maxLength. With lineEnd 148, spacing 8 and width 50 against
		// max 200, 206 does not fit.
		return length+lp.getSpacingLength()+lineEnd <= maxLength;
	}

	public int getCrossOffset() {
		return crossOffset;
	}

	public int getOuterSize() {
		return outerSize;
	}

	public int getLineStart() {
		return lineStart;
	}

	/**
	 * Sets both inner and outer size of this line.
	 * */
	public void setOuterSize(int size) {
		// Keeps the spacing share. Outer 30 and inner 24 set to 40 gives inner 34.
		int delta = outerSize - innerSize;
		outerSize = size;
		innerSize = outerSize - delta;
	}
	
	/**
	 * Resets the line by specifying a new line start.
	 */
	public void setLineStart(int lineStart) {
		// lineEnd moves by the same amount as lineStart. Start 108 and end 148 moved to 0 gives
		// end 40.
		int lineLength = lineEnd - this.lineStart;
		this.lineStart = lineStart;
		lineEnd = this.lineStart + lineLength;
	}

	/**
	 * Adds the spacing to the total cross size.
	 * 
	 * @param spacing
	 *            the spacing to apply
	 */
	public void addCrossOffset(int spacing) {
		crossOffset += spacing;
	}

	public int getMainOffset() {
		return mainOffset;
	}

	/**
	 * Adds the mainOffset to the total main size.
	 * 
	 * @param mainOffset
	 *            the mainOffset to apply
	 */
	public void addMainOffset(int mainOffset) {
		this.mainOffset += mainOffset;
	}

	/** Returns all children located in a row/column order. */
	public List<View> getChildren() {
		return children;
	}
}
