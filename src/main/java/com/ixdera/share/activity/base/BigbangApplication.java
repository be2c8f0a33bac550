/*
 * Application subclass that, when the process starts, configures the shared ImageLoader singleton
 * and then runs AppInitializer, both with the application context rather than an activity.
 */
package com.ixdera.share.activity.base;

import android.app.Application;
import android.content.Context;

import com.ixdera.util.AppInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BigbangApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		AppInitializer.getInstance().init(getApplicationContext());
	}
	
	/**
	 * Static so it can be called with any Context; ImageLoader.getInstance().init must run before
	 * any image is displayed through the loader.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getCacheDirectory(context);
		
		// Disc cache in the storage cache directory, capped at 50 * 1024 * 1024 = 52,428,800 bytes
		// in total; the HashCodeFileNameGenerator set below names its files.
		TotalSizeLimitedDiscCache discCache = new TotalSizeLimitedDiscCache(cacheDir, 50 * 1024 * 1024);//50M
		
		// Memory cache capped at 10 * 1024 * 1024 = 10,485,760 bytes;
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image in it.
		UsingFreqLimitedMemoryCache memoryCache = new UsingFreqLimitedMemoryCache(10 * 1024 * 1024);//10M
		
		// Five download threads at priority NORM_PRIORITY - 2 = 3; LIFO order loads the most
		// recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(memoryCache)
				.discCache(discCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 10 * 1000)) // connectTimeout (10 s), readTimeout (10 s)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
