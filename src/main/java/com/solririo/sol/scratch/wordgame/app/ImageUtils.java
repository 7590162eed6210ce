/*
 * Bitmap and Drawable helpers: loading images from assets or a file path, framing a bitmap in
 * white, capturing the current window, and saving a bitmap as JPEG on external storage. All
 * methods are static and keep no state. loadAssetBitmap passes each decoded image through
 * addBorder, which recycles its input.
 */
package com.solririo.sol.scratch.wordgame.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageUtils {

	/**
	 * The asset name is resolved under the "wordpics/" folder. A missing asset or a read error
	 * yields null with no log.
	 */
	public static Drawable loadAssetDrawable(Context context, String assetImage) {
		Drawable mImage = null;
		try {
			InputStream inputStream = context.getAssets().open(
					"wordpics/"+assetImage);
			mImage = Drawable.createFromStream(inputStream, null);
			inputStream.close();
		} catch (IOException e) {
		}

		return mImage;
	}

	public static Drawable loadFileDrawable(Context context, String file) {
		// decodeFile returns null for a missing or undecodable file, and that null is wrapped in
		// the drawable unchanged.
		Bitmap bmp = BitmapFactory.decodeFile(file);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
		return bd;
	}

	/**
	 * The path is relative to the asset root, with no "wordpics/" prefix. The returned bitmap
	 * already has a 3-pixel border, and an IOException gives null.
	 */
	public static Bitmap loadAssetBitmap(String file, AssetManager am) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = am.open(file);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			bitmap = addBorder(bitmap, 3);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The new bitmap grows by borderSize on every side. For example, 100x80 with border 3 becomes
	 * 106x86, with the source drawn at (3,3) over white. A null input returns null.
	 */
	public static Bitmap addBorder(Bitmap bmp, int borderSize) {
		Bitmap bmpWithBorder = null;
		if (bmp != null) {
			bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize
					* 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
			Canvas canvas = new Canvas(bmpWithBorder);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bmp, borderSize, borderSize, null);
			// The source bitmap is recycled here, so callers must not use the bitmap they passed
			// in after this call.
			bmp.recycle();
			System.gc();
		}
		return bmpWithBorder;
	}

	/**
	 * Renders the decor view through its drawing cache. It then drops the top rect.top rows, which
	 * is the area above the visible window frame, and crops to the default display's width and
	 * height. The cache is destroyed afterwards.
	 */
	public static Bitmap captureScreen(Activity context) {
		View decorView = context.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bmp = decorView.getDrawingCache();
		Rect rect = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap cropped = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height
				- statusBarHeight);
		decorView.destroyDrawingCache();
		return cropped;
	}

	public static Uri saveImage(Bitmap bitmap) {
		Uri uri = null;
		String rootDirPath = Environment.getExternalStorageDirectory()
				.toString();
		// Files go to a "saved_images" folder under the external storage root, which is created if
		// absent.
		File myDir = new File(rootDirPath + "/saved_images");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		// nextInt(10000) gives 0 to 9999. A name already on disk is deleted first, so an earlier
		// save with the same number is replaced.
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			// The URI is returned only after a successful write. Any exception while writing
			// leaves uri null.
			uri = Uri.parse("file:///" + file.getAbsolutePath());
		} catch (Exception e) {

			e.printStackTrace();

		}
		return uri;

	}
}
