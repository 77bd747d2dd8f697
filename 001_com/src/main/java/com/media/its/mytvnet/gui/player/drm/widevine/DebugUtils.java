/*
 * Helpers for hex encoding and chunked debug logging of license traffic, a clickable span over
 * marked text, and dp to pixel conversion.
 */
package com.media.its.mytvnet.gui.player.drm.widevine;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

public class DebugUtils {
	
	static String toHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf0 and 0xf keeps negative bytes in range: byte -1 (0xFF) gives "FF",
			// and 0x3A gives "3A".
			buf.append("0123456789ABCDEF".charAt((b & 0xf0) >> 4));
			buf.append("0123456789ABCDEF".charAt(b & 0xf));
		}
		return buf.toString();
	}
	
	static void logLong(String tag, String prefix, String str) {
		String msg = prefix + str;
		int maxLogSize = 2048;
		// Logs the message in pieces of 2048 characters, one line each. A 5000-character message
		// logs 2048, 2048 and 904 characters; an empty one logs nothing.
		for (int i = 0; i < msg.length(); i += maxLogSize) {
			Log.d(tag, msg.substring(i, Math.min(msg.length(), i + maxLogSize)));
		}
	}
	
	static void logHex(String tag, String prefix, byte[] bytes) {
		logLong(tag, prefix, toHex(bytes));
	}
	
	public static void linkify(TextView tv, String s, ClickableSpan span) {
		try {
			// 8 is the length of "<start1>". "Tap <start1>here<end1> now" gives text "here",
			// finalText "Tap here now" and a span from 4 to 8. If a marker is missing, an index is
			// -1 and substring throws. The exception is only logged, and the view is left
			// unchanged.
			String text = s.substring(s.indexOf("<start1>") + 8, s.indexOf("<end1>"));
			String finalText =s.replace("<start1>","").replace("<end1>","");
			SpannableString ss = new SpannableString(finalText);
			// Spans the first occurrence of the text, which comes before the marked one if the
			// same words appear earlier in the string.
			ss.setSpan(span, finalText.indexOf(text), finalText.indexOf(text) + text.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setText(ss);
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}
	}
	
	public static int dpToPx(int dp, Context cxt) {
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		// Uses the logical density dpi over the 160 baseline, e.g. 10 dp at 320 densityDpi gives 20
		// px.
		return Math.round(dp * ((float) dm.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

}
