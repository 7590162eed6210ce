// Stand-in for the AdFalcon SDK's slide asset (ad SDK: plain stand-in): an image ("i", maybe GIF frames) or a text ("t") and its view.
package com.briletix.adfalcon.android.sdk.data;

import android.graphics.Bitmap;
import android.view.View;

public class AdAsset {
	public String type, url, text;
	public Gif gif;
	public View view;
	public Bitmap currentFrame;

	public String getType() { return type; }

	public Gif getGif() { return gif; }

	public View getView() { return view; }

	public void setCurrentFrame(Bitmap currentFrame) { this.currentFrame = currentFrame; }

	/** Animation frames: their URLs, delays in ms, and the bitmaps once loaded. */
	public static class Gif {
		public final String[] urls;
		public final int[] delays;
		public final Bitmap[] frames;

		public Gif(int count) {
			urls = new String[count];
			delays = new int[count];
			frames = new Bitmap[count];
		}

		public Bitmap getFrame(int i) { return frames[i]; }

		public int getDelay(int i) { return delays[i]; }

		public int getFrameCount() { return frames.length; }
	}
}
