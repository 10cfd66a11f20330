/*
 * Starts Glide image loads into an ImageView from a URL string or a Uri, with a placeholder
 * resource id used both while loading and when a load fails. Each method builds a request from the
 * view's context, applies options such as cache bypass, center crop with a fixed size, or a
 * circular crop, and then starts it with into(target). CircleTransform crops the decoded bitmap to
 * a centred square and draws it as a disk inside a white ring whose thickness is the border width.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * 图片加载工具类
 */
public class ImageLoader2 {
    
    /**
     * Plain load with no circle crop and with normal caching.
     */
    public static void load(ImageView target, String imageUrl,
            int placeholderId) {
        loadWithOptions(target, imageUrl, placeholderId, false, false);
    }
    
    /**
     * 加载图片

     * @param target 目标ImageView控件
     * @param imageUrl 图片地址
     * @param placeholderId 默认加载图
     * @param circle 是否圆形
     * @param noStore 是否不缓存
     */
    public static void loadWithOptions(ImageView target, String imageUrl,
            int placeholderId, boolean circle, boolean noStore) {
        
        // The request is tied to the ImageView's context, so it follows that context's lifecycle.
        DrawableTypeRequest<String> builder = Glide.with(target.getContext())
                .load(imageUrl);
        if (circle) {
            // The circle variant uses a border width of 0, so no white ring shows.
            builder.transform(new BitmapTransformation[]{new CircleTransform(target.getContext())});
        }
        // noStore turns off both the memory and disk caches for this request only.
        if (noStore) {
            builder.skipMemoryCache(true);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // The same resource serves as placeholder and error image.
        builder.placeholder(placeholderId);
        builder.error(placeholderId);
        
        builder.into(target);
    }
    
    public static void loadSized(ImageView target, String imageUrl,
            int placeholderId, int width, int height) {
        
        DrawableTypeRequest<String> builder = Glide.with(target.getContext())
                .load(imageUrl);
        
        // Size and crop are applied only when both dimensions are positive; otherwise Glide uses
        // its default sizing.
        if (width > 0 && height > 0) {
            builder.centerCrop();
            builder.override(width, height);
        }
        
        builder.placeholder(placeholderId);
        builder.error(placeholderId);
        
        builder.into(target);
    }
    
    public static void loadCircle(ImageView target, String imageUrl,
            int placeholderId, boolean useCache, int borderWidth) {
        
        DrawableTypeRequest<String> builder = Glide.with(target.getContext())
                .load(imageUrl);
        // When useCache is true, the memory cache is skipped and the disk cache stores the
        // original source data.
        if (useCache) {
            builder.skipMemoryCache(true);
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        }
        // The transform is applied in every case, with the given border width.
        builder.transform(new BitmapTransformation[]{new CircleTransform(target.getContext(), borderWidth)});
        
        builder.placeholder(placeholderId);
        builder.error(placeholderId);
        
        builder.into(target);
    }
    
    public static void loadUri(ImageView target, Uri uri, int placeholderId, RequestListener<? super Uri, GlideDrawable> listener) {
        DrawableTypeRequest<Uri> builder = Glide.with(target.getContext())
                .load(uri);
        
        // URIs that UriUtils classes as local bypass both caches, so each load reads the current
        // content.
        if (UriUtils.isLocalUri(uri)) {
            builder.skipMemoryCache(true);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        
        builder.error(placeholderId);
        builder.placeholder(placeholderId);
        
        // The caller's listener receives the request's success or failure callbacks; it is set
        // before the load starts.
        builder.listener(listener);
        builder.into(target);
    }
    
    /**
     * The result size is set by the source, not by the target: outWidth and outHeight are ignored.
     */
    private static class CircleTransform extends BitmapTransformation {
        private int borderWidth = 0;
        
        public CircleTransform(Context ctx) {
            super(ctx);
        }
        
        public CircleTransform(Context ctx, int borderWidth) {
            super(ctx);
            this.borderWidth = borderWidth;
        }
        
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                int outWidth, int outHeight) {
            // Glide supplies the pool so the output bitmap can reuse memory from earlier loads.
            return circleCrop(pool, toTransform, borderWidth);
        }
        
        private static Bitmap circleCrop(BitmapPool pool, Bitmap source,
                int borderWidth) {
            if (source == null)
                return null;
            
            BitmapShader shader = null;
            
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // The shorter side becomes the square's size; a 200x300 source gives 200.
            int size = Math.min(source.getWidth(), source.getHeight());
            // The image disk is inset by the border: size 200 with border 4 gives radius 96.
            float radius = size/2f - borderWidth;
            
            // Cuts a centred square; for 200x300 the crop starts at (0, 50).
            Bitmap squared = Bitmap.createBitmap(source,
                    (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            shader = new BitmapShader(squared, tileMode, tileMode);
            
            Bitmap result = null;
            // A pooled ARGB_8888 bitmap of the right size is reused when one is free; otherwise a
            // new one is made.
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            
            // 白色边框
            paint.setColor(Color.WHITE);
            // The white disk fills the whole square; its centre and radius are both radius +
            // border, for example 100 for size 200.
            canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius + borderWidth, paint);
            
            paint.setShader(shader);
            // The image disk has the same centre but is smaller by the border, leaving a white
            // ring borderWidth pixels wide.
            canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius, paint);
            
            return result;
        }
        @Override
        public String getId() {
            // Glide uses this id to identify the transform when caching; it is the class name
            // alone.
            return getClass().getName();
        }
    }
}
