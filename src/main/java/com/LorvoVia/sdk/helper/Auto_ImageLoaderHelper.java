/*
 * Holds three image-loader display configurations, which differ in placeholder drawable and corner
 * rounding, and returns one of them by type code. init must run before getOptions, because until
 * then all three fields are null and getOptions returns null. The single instance is created
 * lazily under a synchronized getter.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Auto_ImageLoaderHelper {
    private static Auto_ImageLoaderHelper instance = null;
    public static final int TYPE_SUBSCRIPT = 5;
    public static final int TYPE_ROUNDRECT = 6;
    public static final int TYPE_RIDIUS = 7;
    public static final int ROUNDRECT_RIDIUS = 4; // dp
    private DisplayImageOptions ridiusOptions;
    private DisplayImageOptions subscriptOptions,roundRectOptions;
    public static synchronized Auto_ImageLoaderHelper getInstance(){
    	if(instance == null){
    		instance = new Auto_ImageLoaderHelper();
    	}
    	return instance;
    }

	/**
	 * This config passes a fixed 200 to RoundedBitmapDisplayer, while the round-rect config passes 4 dp converted to
	 * pixels.
	 */
	private DisplayImageOptions initOptions(int resId) {
		// 显示图片的配置
		DisplayImageOptions discussOptions = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(200))
				.build();
		return discussOptions;
	}
	private DisplayImageOptions initOptionsByRect(int resId){
		// This config sets no displayer, so images keep square corners.
		DisplayImageOptions rectOptions = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		return rectOptions;
	}
	private DisplayImageOptions initOptionsByRoundRect(Context context,int resId){
		// The radius depends on screen density, so a 2.0-density screen gets about 8 px.
		int radius = Auto_PhoneHelper.screenDpToPx(context, ROUNDRECT_RIDIUS);
		DisplayImageOptions rectOptions = new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).displayer(new RoundedBitmapDisplayer(radius)).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		return rectOptions;
	}
    public DisplayImageOptions getOptions(int type){
    	// Unknown type codes fall back to the subscript options, as type 5 does.
    	DisplayImageOptions result = subscriptOptions;
    	switch (type) {
		case TYPE_SUBSCRIPT:
			result = subscriptOptions;
			break;
		case TYPE_ROUNDRECT:
			result = roundRectOptions;
			break;
		case TYPE_RIDIUS:
			result = ridiusOptions;
			break;
		default:
			result = subscriptOptions;
			break;
		}
    	return result;
    }
	
	public void init(Context context){
	    //显示ridius图片的 config
	    ridiusOptions = initOptions(Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_ridius"));
	    subscriptOptions = initOptionsByRect(Auto_ResourceUtils.getDrawableResId(context, "auto_select_img_default_icon"));
	    roundRectOptions = initOptionsByRoundRect(context,Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_roundrect"));
	}
}
