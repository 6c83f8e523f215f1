/*
 * Decodes drawable resources into RGB_565 bitmaps. One method stretches the result to an exact
 * width and height; the other shrinks it by a rounded subsampling factor.
 */
package rs.dorbevia.renvenex.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageTool {

	public static Bitmap loadBackgroundBitmap(int width, int height,
			Resources resources, int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The decoder overwrites outWidth and outHeight with the image's real size, so the
		// requested size comes only from the createScaledBitmap step below.
		options.outWidth = width;
		options.outHeight = height;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap wallBackgroundBitmap = BitmapFactory.decodeResource(resources,
				drawableId, options);

		wallBackgroundBitmap = Bitmap.createScaledBitmap(
				wallBackgroundBitmap, width, height, true);

		return wallBackgroundBitmap;

	}

	public static Bitmap loadBitmapImage(Resources resources, int res,
			float percent) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The factor is rounded to whole steps: percent 2.4 gives 2, which decodes at half width
		// and half height. Values of 1 or less decode at full size.
		options.inSampleSize = Math.round(percent);
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeResource(resources, res,
				options);
	}
}
