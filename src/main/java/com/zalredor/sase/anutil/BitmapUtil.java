/*
 * Image helpers for loading, down-sampling, rotating and encoding bitmaps. decodeSampledBitmap
 * reads only the file's bounds first and picks a sample size from the screen size using
 * calculateInSampleSize. It then decodes the file and corrects its orientation with
 * readExifRotation and rotateBitmap. bitmapToBase64 separately re-encodes as JPEG toward a size
 * limit and then Base64-encodes the bytes. IOExceptions are printed and sent to Sentry rather than
 * thrown.
 */
package com.zalredor.sase.anutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ImageView;

import io.sentry.Sentry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static void loadImage(Context context, ImageView ivHead, String imgUrl, int w, int h){
        // Glide decodes at w x h and center-crops into ivHead; the load is asynchronous, so the
        // view gets the image later.
        com.bumptech.glide.Glide.with(context).load(imgUrl).override(w, h).centerCrop().into(ivHead);
	}

	public  static Bitmap decodeSampledBitmap(Context context, String filePath) {
		// 先通过BitmapFactory.Options 对象只读取图片的宽高信息

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, options);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		//获取屏幕的宽和高

		int width = wm.getDefaultDisplay().getWidth();

		int height = wm.getDefaultDisplay().getHeight();

		// The screen's pixel size is the decode target, so the sampled bitmap is reduced to
		// roughly what the display can show.
		options.inSampleSize = calculateInSampleSize(options, width, height);

		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// Rotation is applied after decoding. A result of 0, which also comes back when the EXIF
		// read fails, skips the extra bitmap copy.
		int rotation = readExifRotation(filePath);
		if (rotation != 0) {
			bitmap = rotateBitmap(rotation, bitmap);
		}
		return bitmap;
	}

	/**
	 * 根据角度对位图进行旋转
	 *
	 * @param orientationDegree 旋转角度
	 */
	public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(orientationDegree);
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError memoryError) {
			// 内存不足时返回原图
		}
		if (result != null) {
			// 如果无法正常执行回收，请注意 result != bitmap
			if (bitmap != result) {
				// The input is recycled only once a distinct rotated copy exists, so callers must
				// not use the passed bitmap after this method returns.
				bitmap.recycle();
			}
		} else {
			result = bitmap;
		}
		return result;
	}

	/**
	 * 根据 ExifInterface, 读取图片旋转角度
	 */
	public static int readExifRotation(String filepath) {
		try {
			ExifInterface exifInterface = new ExifInterface(filepath);

			// A missing tag reads as ORIENTATION_NORMAL, and mirrored orientations fall to the
			// default, so only the three pure rotations are corrected.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:

					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Sentry.captureException(e);
		}
		return 0;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
											int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// For example, a 4000x3000 image on a 1080x1920 screen gives a height ratio of
		// round(1.56)=2 and a width ratio of round(3.70)=4, so inSampleSize is 2. An image already
		// within both bounds keeps 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// Stays null when bitmap is null or when an IOException occurs.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();

                /**
                 * 压缩只对保存有效果bitmap还是原来的大小
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                // The first loop pass re-encodes at 80, then at 70, 60 and so on down to 0.
                // Because of integer division, the loop runs only while the output is at least 48
                // KB (49152 bytes). Once quality reaches -10 the loop stops, even if the data is
                // still larger.
                int quality = 80;

                /**
                 * 循环判断如果压缩后图片是否大于47kb,大于继续压缩（最低到质量0）
                 */
                while (baos.toByteArray().length / 1024 > 47 && quality >= 0) {
                    /**
                     * 重置baos即清空baos
                     */
                    baos.reset();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                    /**
                     * 每次都减少10
                     */
                    quality -= 10;
                }
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still works here,
				// and the second flush and close in finally are harmless.
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();

				Logger.error("face", "byte length:" + bitmapBytes.length / 1024);

				// NO_WRAP keeps the Base64 text on a single line, with no inserted line breaks.
				result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Sentry.captureException(e);
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Sentry.captureException(e);
			}
		}
		return result;
	}
}
