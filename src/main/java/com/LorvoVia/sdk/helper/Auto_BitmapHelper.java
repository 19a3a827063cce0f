/*
 * Reads image sizes, decodes images scaled to a maximum edge, and saves bitmaps as PNG or JPEG
 * files. compressFileFromBmp chains these steps: it decodes with a 1024 px longest edge, writes a
 * JPEG to a new cache file and frees the bitmap. It falls back to the original path when decoding
 * or saving fails.
 */
package com.LorvoVia.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片的读取、缩放、保存与压缩
 */
public class Auto_BitmapHelper {

	/** 最长边不超过的像素（上传前压缩用） */
	private static final int MAX_UPLOAD_EDGE = 1024;

	/** [宽, 高]，读不出时为[0, 0] */
	public static ArrayList<Integer> getBitmapSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding bounds only fills outWidth and outHeight without allocating pixels; both stay
		// at -1 on failure, which Math.max turns into 0.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		ArrayList<Integer> size = new ArrayList<Integer>();
		size.add(Math.max(options.outWidth, 0));
		size.add(Math.max(options.outHeight, 0));
		return size;
	}

	/** 按最长边maxSize读入图片（numFlag为内存中的像素缩小倍数下限，至少1），读不出时为null */
	public static Bitmap loadAndAdjustSizeByFileName(String path, int maxSize, int numFlag) {
		ArrayList<Integer> size = getBitmapSize(path);
		int edge = Math.max(size.get(0), size.get(1));
		if (edge <= 0) {
			return null;
		}
		int sample = Math.max(1, numFlag);
		// Doubles the sample size while one more halving would still keep the edge at least
		// maxSize. For a 4000 px edge and maxSize 1024 the sample goes from 1 to 2 and stops,
		// since 4000 / 4 is 1000, below 1024.
		while (maxSize > 0 && edge / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || maxSize <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (Math.max(w, h) <= maxSize) {
			return bitmap;
		}
		// The second step scales exactly: a 2000 px edge with maxSize 1024 gives a scale of 0.512,
		// so a 2000x1500 decode becomes 1024x768.
		float scale = (float) maxSize / Math.max(w, h);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		// createScaledBitmap can return its source unchanged, so the source is recycled only when
		// a new bitmap was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** 无损（PNG）保存 */
	public static boolean saveBitmapToDiskFile(Bitmap bitmap, String path) {
		return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	public static boolean saveBitmapToDiskFileByJpeg(Bitmap bitmap, String path, int quality) {
		return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
	}

	private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// compress returns false when the bitmap cannot be written, and that result is passed
			// on; PNG ignores the quality value.
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void free(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** 压缩成JPEG写入缓存目录，返回新文件路径；读不出图片时返回原路径 */
	public static String compressFileFromBmp(String path, int quality) {
		Bitmap bitmap = loadAndAdjustSizeByFileName(path, MAX_UPLOAD_EDGE, 1);
		if (bitmap == null) {
			return path;
		}
		String out = Auto_FileHelper.cacheCreateCacheFileByFileNameForPic();
		boolean ok = saveBitmapToDiskFileByJpeg(bitmap, out, quality);
		free(bitmap);
		// The original path is returned when the JPEG could not be saved.
		return ok ? out : path;
	}
}
