/*
 * Provides static helpers that write bitmaps to JPEG files and decode images from file paths or
 * content URIs into bitmaps scaled to a size limit or compressed to a byte budget. Every decoder
 * except decodeUriCompressed makes two passes: a bounds-only decode fills the Options outWidth and
 * outHeight, an inSampleSize is worked out from them, and then a second full decode uses the same
 * Options object. The URI and stream decoders open a new stream for the second pass because the
 * first one has already been consumed. Most failures are caught and printed, and the method
 * returns null or false instead of throwing.
 */
package com.lorravel.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap操作相关工具类
 */
public class BitmapUtils {

    /**
     * 按质量100%保存bitmap为文件
     * @param context 上下文
     * @param file 保存文件
     * @param bitmap 图片
     * @return 是否执行成功
     */
    public static boolean saveBitmap(Context context, File file, Bitmap bitmap) {
        // Quality 100 keeps the most detail the JPEG encoder allows; the output is still lossy
        // JPEG.
        return saveBitmap(context, file, bitmap, 100);
    }

    /**
     * bitmap保存为文件
     * @param context 上下文
     * @param file 保存文件
     * @param bitmap 图片
     * @param quality 质量
     * @return 是否执行成功
     */
    public static boolean saveBitmap(Context context, File file, Bitmap bitmap,
                                     int quality) {
        // A null bitmap or file is reported as failure without touching the disk.
        if (bitmap == null || file == null) {
            return false;
        }

        // 确定文件夹是否存在，不存在则创建
        FileUtils.ensureDirectory(file.getPath());
        // Any entry already at the target path is removed before the output stream is opened over
        // it.
        if (file.exists()) {
            file.delete();
        }
        // The stream is declared outside the try so the catch block can still close it after a
        // partial write.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The output is always JPEG, whatever extension the file name has; quality is passed
            // to the encoder as given.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Closing here releases the file handle when compress or flush threw; an error from
            // this close is dropped so false is still returned.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    /**
     * 解码文件为bitmap，小于等于指定宽高则不做处理，否则按等比缩小
     * @param filePath 源文件
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 位图
     */
    public static Bitmap decodeFile(String filePath, int maxWidth, int maxHeight) {
        // With inJustDecodeBounds set, this decode only reads the header: it returns null and
        // fills outWidth and outHeight.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//options只解析出outWidth,outHeight;
        BitmapFactory.decodeFile(filePath,options);

        int width = options.outWidth;
        int height = options.outHeight;
        // Scaling happens only when both dimensions exceed their limits. Example: 4000x3000 with
        // limits 1000x1000 gives max(round(4.0), round(3.0)) = 4. A 4000x800 image with the same
        // limits is decoded at full size because its height fits.
        int reScale = 1;
        if (width > maxWidth && height > maxHeight) {
            reScale = Math.max(Math.round((float) width/ maxWidth),
                    Math.round((float) height/maxHeight));
        }

        // The same Options object is reused, so the second decode sees the computed inSampleSize
        // and now produces pixels.
        options.inSampleSize = reScale;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 解码uri为bitmap，小于等于指定宽高则不做处理，否则按等比缩小
     * @param context 上下文
     * @param uri 源地址
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 位图
     */
    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth,
                                   int maxHeight) {
        // Stays null if the URI cannot be opened or either decode fails, because the catch block
        // only prints the exception.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decode image size only
            options.inJustDecodeBounds = true;

            // The stream is wrapped with a 16 KB buffer for the bounds pass.
            InputStream is = context.getContentResolver().openInputStream(uri);
            BufferedInputStream stream = new BufferedInputStream(is, 16 * 1024);
            // When neither limit is positive, the bounds pass is skipped and the image is decoded
            // with inSampleSize 1.
            if (maxWidth > 0 || maxHeight > 0) {
                BitmapFactory.decodeStream(stream, null, options);
                // Calculate inSampleSize
                int width = options.outWidth;
                int height = options.outHeight;
                int inSampleSize = 1;
                // Halves while every positive limit would still be met after halving, so the
                // result is never smaller than the limits. Example: 4000x3000 with limits
                // 1000x1000 goes to 2000x1500 (sample 2); the next halving would give a height of
                // 750 < 1000, so the loop stops at sample 2.
                while (true) {
                    if ((maxWidth > 0 && width / 2 < maxWidth)
                            || (maxHeight > 0 && height / 2 < maxHeight)) {
                        break;
                    }
                    width /= 2;
                    height /= 2;
                    inSampleSize *= 2;
                }
                options.inSampleSize = inSampleSize;
            }

            // The first stream was consumed by the bounds pass, so it is closed and the URI is
            // opened again for the real decode.
            stream.close();
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            is = context.getContentResolver().openInputStream(uri);
            stream = new BufferedInputStream(is, 16 * 1024);

            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 解码文件为限制大小的bitmap
     * @param filePath 源文件
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 位图
     */
    public static Bitmap decodeFileSampled(String filePath, int maxWidth,
                                           int maxHeight) {
        // Returns null when the file is missing or unreadable, or when either decode fails.
        Bitmap bmp = null;
        try {
            BufferedInputStream bufferInput = new BufferedInputStream(
                    new FileInputStream(new File(filePath)));
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bufferInput, null, op);
            bufferInput.close();
            // Finds the smallest power-of-two shift that brings both dimensions within the limits,
            // so unlike decodeUri the result fits inside them. Example: 4000x3000 with limits
            // 1000x1000 stops at shift 2 (1000x750), giving inSampleSize 4.
            int scale = 0;
            while (op.outWidth >> scale > maxWidth
                    || op.outHeight >> scale > maxHeight) {
                scale++;
            }
            // A new file stream is needed because the bounds pass has read the first one.
            bufferInput = new BufferedInputStream(new FileInputStream(
                    new File(filePath)));
            // 2 to the power of scale turns the shift count into the sample size, for example
            // shift 2 into 4.
            op.inSampleSize = (int) Math.pow(2.0D, scale);
            op.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeStream(bufferInput, null, op);
            bufferInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 解码uri为限制大小的bitmap
     * @param context 上下文
     * @param uri 源地址
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 位图
     */
    public static Bitmap decodeUriSampled(Context context, Uri uri, int maxWidth,
                                          int maxHeight) {
        // Same algorithm as decodeFileSampled, with both passes reading from the content resolver
        // instead of a file.
        Bitmap bmp = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            BufferedInputStream bufferInput = new BufferedInputStream(is);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bufferInput, null, op);
            bufferInput.close();

            // Shift until both dimensions are at or below the limits; with a 1600x1200 source and
            // 800x800 limits this stops at shift 1 (800x600).
            int scale = 0;
            while (op.outWidth >> scale > maxWidth
                    || op.outHeight >> scale > maxHeight) {
                scale++;
            }

            is = context.getContentResolver().openInputStream(uri);
            bufferInput = new BufferedInputStream(is);
            op.inSampleSize = (int) Math.pow(2.0D, scale);
            op.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeStream(bufferInput, null, op);
            bufferInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 解码uri为bitmap，并压缩至指定KB内
     * @param context 上下文
     * @param uri 源地址
     * @param maxKB 最大KB
     * @return 位图
     */
    public static Bitmap decodeUriCompressed(Context context, Uri uri,
                                             int maxKB) {
        // Decodes at full size in one pass and then hands the bitmap to compressBitmap; the
        // full-size bitmap is not recycled here.
        Bitmap bitmap = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            // No Options are given, so the whole image is loaded into memory before any
            // compression.
            Bitmap bitmapOrg = BitmapFactory.decodeStream(is);
            is.close();
            bitmap = compressBitmap(bitmapOrg, maxKB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 压缩bitmap至指定KB内
     * @param bitmap 源位图
     * @param maxKB 最大KB
     * @return 位图
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKB) {
        Bitmap result = null;
        try {
            // JPEG quality starts at 100 and is lowered in steps of 10 until the encoded bytes
            // fit.
            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The size is compared in whole kilobytes by integer division, so up to 1023 bytes
            // over maxKB*1024 still passes. If the budget is not reached before quality falls
            // below 0, compress rejects the value and the catch returns null.
            while (baos.toByteArray().length / 1024 > maxKB) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            // The result is a new bitmap decoded from the final JPEG bytes; the source bitmap is
            // left as it was.
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    baos.toByteArray());
            result = BitmapFactory.decodeStream(bais, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Safe to call with null or with a bitmap that is already recycled; both cases are ignored.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
