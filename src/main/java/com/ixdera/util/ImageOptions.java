/*
 * Builds Universal Image Loader display options that cache images in memory and on disk, honour
 * EXIF orientation and scale exactly. It also offers a helper that resizes a bitmap to given pixel
 * sizes.
 */
package com.ixdera.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageOptions {

    /**
     * A single placeholder resource is used while loading, for an empty URI and on failure. The
     * settings are the same as plainOptions.
     */
    public static DisplayImageOptions defaultOptions(int defaultImgId) {
        // RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas lose
        // their transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImgId)
                .showImageForEmptyUri(defaultImgId)
                .showImageOnFail(defaultImgId)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        return options;
    }
    /**
     * defaultImgId is shown while loading, errorImgId is shown for empty URIs and failures, and
     * loaded images fade in.
     */
    public static DisplayImageOptions fadeOptions(int defaultImgId,int errorImgId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImgId)
                .showImageForEmptyUri(errorImgId)
                .showImageOnFail(errorImgId)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(1000)) // 设置显示的图片是否有图片现出效果, 时间ms
                .build();
        return options;
    }

    /**
     * 普通的配置，没有圆角或者渐变效果
     */
    public static DisplayImageOptions plainOptions(int defaultImgId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImgId)
                .showImageForEmptyUri(defaultImgId)
                .showImageOnFail(defaultImgId)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        return options;
    }

    /**
     * scale a bitmap
     */
    public static Drawable scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis is scaled on its own, so the aspect ratio is not kept: resizing 200x100 to
        // 100x100 gives factors 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Filtering is turned on in createBitmap, so the scaled pixels are smoothed.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return new BitmapDrawable(bitmap);
    }
}
