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

import com.bumptech.glide.g.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.c_2;
import com.bumptech.glide.load.resource.bitmap.e_2;
import com.bumptech.glide.m;

/**
 * 图片加载工具类
 */
public class ImageLoader2 {
    
    public static void load(ImageView target, String imageUrl,
            int placeholderId) {
        // This path never adds a circle crop and leaves the storage options unchanged.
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
        
        g_2<String> builder = m.c(target.getContext())
                .a(imageUrl);
        if (circle) {
            // The single-argument transform draws with a border width of 0.
            builder.a(new e_2[]{new CircleTransform(target.getContext())});
        }
        if (noStore) {
            builder.a(true);
            builder.a(c_2.NONE);
        }
        builder.d(placeholderId);
        builder.j(placeholderId);
        
        builder.a(target);
    }
    
    public static void loadSized(ImageView target, String imageUrl,
            int placeholderId, int width, int height) {
        
        g_2<String> builder = m.c(target.getContext())
                .a(imageUrl);
        
        // Sizing is applied only when both width and height are positive.
        if (width > 0 && height > 0) {
            builder.d();
            builder.e(width, height);
        }
        
        builder.d(placeholderId);
        builder.j(placeholderId);
        
        builder.a(target);
    }
    
    public static void loadCircle(ImageView target, String imageUrl,
            int placeholderId, boolean useCache, int borderWidth) {
        
        g_2<String> builder = m.c(target.getContext())
                .a(imageUrl);
        // The circle transform, and so borderWidth, takes effect only when useCache is true.
        if (useCache) {
            builder.a(true);
            builder.a(c_2.SOURCE);
            builder.a(new e_2[]{new CircleTransform(target.getContext(), borderWidth)});
        }
        
        builder.d(placeholderId);
        builder.j(placeholderId);
        
        builder.a(target);
    }
    
    public static void loadUri(ImageView target, Uri uri, int placeholderId, f_2 listener) {
        g_2<Uri> builder = m.c(target.getContext())
                .a(uri);
        
        // Local URIs get the same two option calls that noStore sets in loadWithOptions.
        if (UriUtils.isLocalUri(uri)) {
            builder.a(true);
            builder.a(c_2.NONE);
        }
        
        builder.j(placeholderId);
        builder.d(placeholderId);
        
        builder.a(listener);
        builder.a(target);
    }
    
    private static class CircleTransform extends e_2 {
        private int borderWidth = 0;
        
        public CircleTransform(Context ctx) {
            super(ctx);
        }
        
        public CircleTransform(Context ctx, int borderWidth) {
            super(ctx);
            this.borderWidth = borderWidth;
        }
        
        @Override
        protected Bitmap a(com.bumptech.glide.load.b.a.c_2 pool, Bitmap toTransform,
                int outWidth, int outHeight) {
            // outWidth and outHeight are not used: the output side equals the source's shorter
            // side.
            return circleCrop(pool, toTransform, borderWidth);
        }
        
        private static Bitmap circleCrop(com.bumptech.glide.load.b.a.c_2 pool, Bitmap source,
                int borderWidth) {
            if (source == null)
                return null;
            
            BitmapShader shader = null;
            
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // The crop is a centred square of the shorter side. For 300x200, size is 200, with x
            // offset 50 and y offset 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            // Example: size 200 and border 4 give radius 96. The white circle of radius 100 fills
            // the square, and the image circle leaves a 4px ring. With border 0, the image circle
            // covers the white one completely.
            float radius = size/2f - borderWidth;
            
            Bitmap squared = Bitmap.createBitmap(source,
                    (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            shader = new BitmapShader(squared, tileMode, tileMode);
            
            Bitmap result = null;
            result = pool.a(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                // A new ARGB_8888 bitmap starts fully transparent, so the corners outside the
                // circle stay clear.
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            
            // 白色边框
            paint.setColor(Color.WHITE);
            canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius + borderWidth, paint);
            
            paint.setShader(shader);
            canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius, paint);
            
            return result;
        }
        @Override
        public String a() {
            // Every instance returns the same string, whatever its borderWidth.
            return getClass().getName();
        }
    }
}
