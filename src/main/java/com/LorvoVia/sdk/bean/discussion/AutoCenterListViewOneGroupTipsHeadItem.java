/*
 * Builds one list header row that shows a new-message count and an image, and hands taps to the
 * bound message item's toNotify. GetView inflates the layout and fills the holder once, then
 * returns the cached view on every later call. fill_data binds an Auto_BeanNewMessage into that
 * holder, so GetView must run first or holder is still null. The click listener reads mainMsgItem
 * only when tapped, so it acts on the item from the most recent fill_data.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AutoCenterListViewOneGroupTipsHeadItem {
	Context mContext;
	private View convertView;
	private OneGroupTipsHeadItemViewHolder holder;
	Auto_BeanNewMessage mainMsgItem;
	
	public AutoCenterListViewOneGroupTipsHeadItem(Context context) {
		mContext = context;
	}
	
	/**
	 * Requires mContext to be an Activity because of the cast, and requires fill_data to have run
	 * first, since mainMsgItem is null until then.
	 */
	private View.OnClickListener enterNotifyActivityClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mainMsgItem.toNotify((Activity)mContext);
		}
	};	
	
	/**
	 * Resource ids are looked up through mContext, but inflation uses context.
	 */
	public View GetView(Context context){
		// Inflation happens only on the first call; later calls return the same view and ignore
		// their context argument.
		if(convertView==null){
			holder = new OneGroupTipsHeadItemViewHolder();
			int layoutId=Auto_ResourceUtils.getLayoutResId(mContext, "auto_topic_one_group_list_tips_head");
			convertView =LayoutInflater.from(context).inflate(layoutId, null);
			holder.tipsArea=(LinearLayout)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_rel"));
			holder.imgView=(ImageView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_img"));
			holder.number=(TextView)convertView.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_group_tip_tex"));
		}
		return convertView;
	}
	
    public void fill_data(Context context,Auto_BeanNewMessage mainMsgItem){
    	this.mainMsgItem = mainMsgItem;
    	// The listener is set again on each fill, but it is the same instance, so rebinding only
    	// swaps which item the tap uses.
    	holder.tipsArea.setOnClickListener(enterNotifyActivityClick);
    	// The count is shown as a number followed by a fixed text suffix.
    	holder.number.setText(this.mainMsgItem.getNewMessageCount() +"条新消息");
    	ImageLoader.getInstance().displayImage(this.mainMsgItem.getHeadUrl(), holder.imgView,Auto_ImageLoaderHelper.getInstance().getOptions(1));
    }
}
