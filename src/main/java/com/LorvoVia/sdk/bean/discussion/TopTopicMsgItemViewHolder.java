/*
 * Caches the eight views of a pinned topic row; GetView fills it once and fill_data reuses it on
 * each bind.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TopTopicMsgItemViewHolder {
	public LinearLayout msgArea;
	public TextView msgContent;	
	public LinearLayout msgImgArea;
	public LinearLayout theSecondColumnImg;
	public ImageView msgImg1;
	public ImageView msgImg2;
	public ImageView msgImg3;
	public ImageView msgImg4;
}
