package com.LorvoVia.sdk.init;

import android.content.Context;

import com.LorvoVia.sdk.crash.CrashHandler;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.b.a.a.a.a.b;
import com.b.a.a.b.a.c;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.c.h;

import java.io.File;

/**
 * 应用程序初始化加载
 * <br>1.默认图片加载参数配置
 * <br>2.数据库初始化
 * <br>3.崩溃日志收集初始化...
 *
 */
public class Auto_InitialSdk {

	private static Auto_InitialSdk autoSdk = null;
	
	
	/**
	 * Order is database, then image loader, then crash handler.
	 */
	private Auto_InitialSdk(Context context){
		initDB(context);
		initImageLoader(context);
		initCrash(context);
	}
	
	/**
	 * The Context from the first call does all initialisation; later calls ignore their argument.
	 */
	public static Auto_InitialSdk getinstance(Context pContext){
		 synchronized(Auto_InitialSdk.class){
			 if(autoSdk==null)
				 autoSdk = new Auto_InitialSdk(pContext);
		 }
		 return autoSdk;
	}
	
	/**
	 * 初始化崩溃日志收集
	 */
	private void initCrash(Context pContext){
		CrashHandler.getInstance().init(pContext) ;
	}
	
	private void initDB(Context pContext) {
		Auto_DbHelper.db_create(pContext);
	}
	
    private void initImageLoader(Context context){
    	

		File discCacheDir = h.a(context,Auto_FileHelper.getAppImageLoaderDirForRoot());
    	com.b.a.b.h config = new j(context)
	    	.a(3)
			.b(4)
	    	/*设置任务队列处理模式为 FIFO*/
			.a(com.b.a.b.a.h.FIFO)
			/*内存图片缓存*/
	    	.a(new c())
			.a()
			.c(35)
			/*指定硬盘图片缓存路径*/
	    	.a(new b(discCacheDir))
	        .b();
	        // The configuration is applied before Auto_ImageLoaderHelper.init runs.
	        g_2.a().a(config);
			Auto_ImageLoaderHelper.getInstance().init(context);
    }
	
}
