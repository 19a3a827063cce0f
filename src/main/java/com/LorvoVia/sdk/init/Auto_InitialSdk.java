/*
 * Performs one-time SDK setup in the private constructor: database creation, then Universal Image
 * Loader configuration, then crash handler registration. getinstance builds the instance inside a
 * block synchronized on the class, so only the first caller's context is used. Later calls return
 * the existing instance and ignore their argument.
 */
package com.LorvoVia.sdk.init;

import android.content.Context;

import com.LorvoVia.sdk.crash.CrashHandler;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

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
	
	
	private Auto_InitialSdk(Context context){
		initDB(context);
		initImageLoader(context);
		initCrash(context);
	}
	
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
    	

		// Resolves the disk cache directory from the relative path supplied by Auto_FileHelper,
		// through StorageUtils.
		File discCacheDir = StorageUtils.getOwnCacheDirectory(context,Auto_FileHelper.getAppImageLoaderDirForRoot());
    	// Three loading threads at priority 4, served first-in first-out; a weak-reference memory
    	// cache that keeps one size per image; and a disk cache with no size limit.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	    	.threadPoolSize(3)
			.threadPriority(4)
	    	/*设置任务队列处理模式为 FIFO*/
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			/*内存图片缓存*/
	    	.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory()
			.memoryCacheSizePercentage(35)
			/*指定硬盘图片缓存路径*/
	    	.diskCache(new UnlimitedDiskCache(discCacheDir))
	        .build();
	        // The global ImageLoader must be initialised before Auto_ImageLoaderHelper is set up
	        // and before any image is displayed.
	        ImageLoader.getInstance().init(config);
			Auto_ImageLoaderHelper.getInstance().init(context);
    }
	
}
