package nd.erp.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageHelper {

	/** The picture of the file, sampled down by powers of two to fit within maxWidth x maxHeight. */
	public static Bitmap getBitmap(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		int sample = 1;
		while ((o.outWidth + sample - 1) / sample > maxWidth || (o.outHeight + sample - 1) / sample > maxHeight) {
			sample *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), o);
	}
}
