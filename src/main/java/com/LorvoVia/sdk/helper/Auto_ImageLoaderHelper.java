package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.b.a.b.a.e;
import com.b.a.b.c.c;
import com.b.a.b.d_2;
import com.b.a.b.f_2;

public class Auto_ImageLoaderHelper {
    private static Auto_ImageLoaderHelper instance = null;
    public static final int TYPE_SUBSCRIPT = 5;
    public static final int TYPE_ROUNDRECT = 6;
    public static final int TYPE_RIDIUS = 7;
    public static final int ROUNDRECT_RIDIUS = 4; // dp
    private d_2 ridiusOptions;
    private d_2 subscriptOptions,roundRectOptions;
    public static synchronized Auto_ImageLoaderHelper getInstance(){
    	if(instance == null){
    		instance = new Auto_ImageLoaderHelper();
    	}
    	return instance;
    }

	/**
	 * This config passes a fixed 200 to c, while the round-rect config passes 4 dp converted to
	 * pixels.
	 */
	private d_2 initOptions(int resId) {
		// 显示图片的配置
		d_2 discussOptions = new f_2().a(resId).b(resId)
				.c(resId).a(e.EXACTLY_STRETCHED)
				.b(true).c(true).a(true).d(true)
				.a(Bitmap.Config.RGB_565)
                .a(new c(200))
				.a();
		return discussOptions;
	}
	private d_2 initOptionsByRect(int resId){
		d_2 rectOptions = new f_2().a(resId).b(resId).c(resId).b(true)
				.c(true).a(Bitmap.Config.RGB_565).a(e.EXACTLY_STRETCHED).a();
		return rectOptions;
	}
	private d_2 initOptionsByRoundRect(Context context,int resId){
		// The radius scales with screen density, e.g. 4 dp -> 8 px at density 2.0.
		int diff = Auto_PhoneHelper.screenDpToPx(context, ROUNDRECT_RIDIUS);
		d_2 rectOptions = new f_2().a(resId).b(resId).c(resId).a(new c(diff)).b(true)
				.c(true).a(Bitmap.Config.RGB_565).a(e.EXACTLY_STRETCHED).a();
		return rectOptions;
	}
    /**
     * All three configs are null until init has run. Types other than 5, 6 and 7 fall back to the
     * subscript config.
     */
    public d_2 getOptions(int type){
    	d_2 result = subscriptOptions;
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
	
	/**
	 * Drawables are looked up by name, so renaming these resources changes what each config shows.
	 */
	public void init(Context context){
	    //显示ridius图片的 config
	    ridiusOptions = initOptions(Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_ridius"));
	    subscriptOptions = initOptionsByRect(Auto_ResourceUtils.getDrawableResId(context, "auto_select_img_default_icon"));
	    roundRectOptions = initOptionsByRoundRect(context,Auto_ResourceUtils.getDrawableResId(context, "auto_default_avatar_roundrect"));
	}
}
