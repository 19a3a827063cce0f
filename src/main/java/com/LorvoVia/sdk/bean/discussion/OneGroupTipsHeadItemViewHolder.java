/*
 * Caches the three header views so fill_data avoids repeated findViewById lookups.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OneGroupTipsHeadItemViewHolder {
	public TextView number ;
	public ImageView imgView;
	public LinearLayout tipsArea;
}
