package com.jk.perfect.makeup.app.MakeupActivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

/**
 * Base activity with progress dialog helpers and image loader setup that runs only when the
 * loader is not yet initialised.
 */
public class ImageLoaderBaseActivity extends ActivityManagePermission{

    /** Creates progress dialog by context and messageId resources Id of context string. */
    public static Dialog createProgressDialogById(Context ctx, int messageId, boolean cancelable) {
        String message = ctx.getString(messageId);
        return createProgressDialog(ctx, message, cancelable);
    }

    /** Creates progress dialog by context and message. */
    public static Dialog createProgressDialog(Context ctx, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        return progressDialog;
    }

	/** Inits the image loader unless it reports that it is already set up. */
	protected void initImageLoaderIfNeeded() {
		// Setup is skipped once isInited() is true, so repeated calls from several activities
		// configure the loader only once.
		if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
			this.initImageLoader();
		}
	}

	/** Inits the image loader, with a memory cache size of 1/5 of the maximum heap. */
	private void initImageLoader() {
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this);
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 5;

		com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		// set default options
		config.defaultDisplayImageOptions(defaultOptions);
		config.diskCacheExtraOptions(480,800, null);

		config.memoryCacheExtraOptions(480, 800);

		config.threadPoolSize(3);

		config.threadPriority(3);
		config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO);
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memoryCacheSize));
		config.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir));
		config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());
		config.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this));
		config.imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false));

		config.defaultDisplayImageOptions(defaultOptions);

		ImageLoaderConfiguration imageLoaderConfiguration = config.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(imageLoaderConfiguration);
	}
	
}
