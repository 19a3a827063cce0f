/*
 * A ViewFlipper that pushes its displayed index to a linked Auto_DotView after every page change.
 * Without a linked dot view it behaves like a plain ViewFlipper.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 翻页时同步圆点指示
 */
public class Auto_ViewFlipper extends ViewFlipper {
	private Auto_DotView dotView;

	public Auto_ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotView(Auto_DotView dotView) {
		this.dotView = dotView;
	}

	/**
	 * showNext、showPrevious和自动翻页都经过这里
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		// The index is read back with getDisplayedChild after super runs, so the dot follows the
		// index ViewAnimator wrapped, not a raw out-of-range whichChild.
		super.setDisplayedChild(whichChild);
		if (dotView != null) {
			dotView.setCurrentDot(getDisplayedChild());
		}
	}
}
