/*
 * Serves images for Html.fromHtml, mapping each source URL to a cache file named by HashUtil.hash.
 * A cached file that decodes is returned at once. Otherwise a UrlDrawable showing the placeholder
 * is returned, and a new thread downloads the image, then posts back to the UI thread to swap it
 * in and set the text again.
 */
package com.ixdera.share.activity.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.ixdera.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Html中的网络图片: 先显示占位图,图片下载并缓存到cacheDir目录后重新显示文字
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private TextView textView;
    private File cacheDir;
    private Drawable placeholder;

    public HtmlImageGetter(TextView textView, String cacheDirName, Drawable placeholder) {
        this.textView = textView;
        this.cacheDir = new File(textView.getContext().getCacheDir(), cacheDirName);
        this.placeholder = placeholder;
    }

    @Override
    public Drawable getDrawable(String source) {
        final File file = new File(cacheDir, HashUtil.hash(source));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A cache file that fails to decode falls through to a fresh download, which
            // overwrites it.
            if (bitmap != null) {
                Drawable d = new BitmapDrawable(textView.getResources(), bitmap);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }
        final UrlDrawable urlDrawable = new UrlDrawable();
        // One placeholder object is shared by every pending image, and its bounds are reset here
        // on each call.
        placeholder.setBounds(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        urlDrawable.setDrawable(placeholder);
        final String url = source;
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, file);
                if (bitmap != null) {
                    // Drawables and the TextView are touched only on the UI thread through post. A
                    // failed download leaves the placeholder showing.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable d = new BitmapDrawable(textView.getResources(), bitmap);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            urlDrawable.setDrawable(d);
                            // 重新设置文字,使图片按新的大小排版
                            textView.setText(textView.getText());
                        }
                    });
                }
            }
        }.start();
        return urlDrawable;
    }

    private Bitmap download(String url, File file) {
        try {
            InputStream in = HttpStreamLoader.getInputStream(url);
            if (in == null) {
                return null;
            }
            // Creates the cache directory on the first download; mkdirs does nothing when the
            // directory already exists.
            cacheDir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            // Decoding returns null for bytes that are not an image, so in that case no drawable
            // replaces the placeholder.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片下载完成前显示占位图
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // Copies the new drawable's bounds so the text layout reserves its size. The text must
            // still be set again afterwards for the new size to take effect.
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
