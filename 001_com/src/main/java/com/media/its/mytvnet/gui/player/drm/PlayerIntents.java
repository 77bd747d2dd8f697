/*
 * Packs DRM playback settings into Intent extras and reads them back as a PlaybackParams, so one
 * screen can hand a stream to the player. toIntent writes each value under a key from Keys, and
 * fromIntent reads the same keys back, fills defaults for absent extras and turns the DRM type
 * code into a scheme UUID. Both sides must agree on Keys. toIntent writes no tenant ID, so a round
 * trip through these two methods yields a null tenantId.
 */
package com.media.its.mytvnet.gui.player.drm;

import android.content.Intent;

import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings.DrmConfig;

public class PlayerIntents {

	/**
	 * Adds player settings to the base DRM config. The constructor is package-private, so code
	 * outside this package gets instances from fromIntent.
	 */
	public static class PlaybackParams extends DrmConfig {
		
		public final String tokenOrUrl;
		public final String tenantId;
		public final boolean allowDownload;
		public final int playOnlyNSeconds;
		
		/**
		 * Stays null when no window parameters were given; otherwise it holds the width, then the
		 * height.
		 */
		public int[] windowSize;
		
		PlaybackParams(String streamingUrl, String licenseUrl, String tokenOrUrl, String tenantId,
				String drmUuid, String name, boolean allowDownload, String windowParams, int playOnlyNSeconds,
				String renewUrl) {
			super(streamingUrl, licenseUrl, drmUuid, name, renewUrl);
			this.tokenOrUrl = tokenOrUrl;
			this.tenantId = tenantId;
			this.allowDownload = allowDownload;
			this.playOnlyNSeconds = playOnlyNSeconds;
			
			// windowParams has the form "<width>x<height>"
			if (windowParams != null) {
				// For example, "1280x720" gives {1280, 720}. A value without "x" throws
				// ArrayIndexOutOfBoundsException, and a non-numeric part throws
				// NumberFormatException. Either exception escapes the constructor and fromIntent.
				// Parts after the second are ignored.
				String[] parts = windowParams.split("x");
				windowSize = new int[] {
					Integer.parseInt(parts[0]),
					Integer.parseInt(parts[1]),
				};
			}
		}
	}

	public static PlaybackParams fromIntent(Intent intent) {
		String streamingUrl = intent.getStringExtra(Keys.STREAMING_URL);
		String licenseUrl = intent.getStringExtra(Keys.LICENSE_URL);
		String tokenOrUrl = intent.getStringExtra(Keys.TOKEN_OR_URL);
		String tenantId = intent.getStringExtra(Keys.TENANT_ID);

		// Set Widevine as default DRM
		String drmType = intent.getStringExtra(Keys.DRM_TYPE);
		if (drmType == null) drmType = DrmType.WIDEVINE;
		
		String drmUuid;
		switch (drmType) {
			case DrmType.PLAYREADY:
			drmUuid = "9a04f079-9840-4286-ab92-e65be0885f95";
			break;
			// An unrecognised type code also falls to the default branch, so it gets the same UUID
			// as WIDEVINE.
			case DrmType.WIDEVINE:  // fall through
			default:
			drmUuid = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";
			break;
		}

		// When extras are absent, playOnlyNSeconds defaults to 0 and allowDownload to true, while
		// the string values stay null.
		int playOnlyNSeconds = intent.getIntExtra(Keys.PLAY_ONLY_N_SECS, 0);
		String name = intent.getStringExtra(Keys.NAME);
		boolean allowDownload = intent.getBooleanExtra(Keys.ALLOW_DOWNLOAD, true);
		String windowParams = intent.getStringExtra(Keys.WINDOW_PARAMS);
		String renewUrl = intent.getStringExtra(Keys.RENEW_URL);
		
		return new PlaybackParams(streamingUrl, licenseUrl, tokenOrUrl, tenantId, drmUuid, name,
								  allowDownload, windowParams, playOnlyNSeconds, renewUrl);
	}

	public static Intent toIntent(String name, String streamingUrl, String licenseUrl,
							   String tokenOrUrl, String drmType, boolean allowDownload,
							   String windowParams, int playOnlyNSeconds, String renewUrl) {
		Intent intent = new Intent();
		intent.putExtra(Keys.NAME, name);
		intent.putExtra(Keys.STREAMING_URL, streamingUrl);
		intent.putExtra(Keys.LICENSE_URL, licenseUrl);
		intent.putExtra(Keys.TOKEN_OR_URL, tokenOrUrl);
		intent.putExtra(Keys.DRM_TYPE, drmType);
		intent.putExtra(Keys.ALLOW_DOWNLOAD, allowDownload);
		intent.putExtra(Keys.WINDOW_PARAMS, windowParams);
		intent.putExtra(Keys.PLAY_ONLY_N_SECS, playOnlyNSeconds);
		intent.putExtra(Keys.RENEW_URL, renewUrl);
		return intent;
	}

	public static class DrmType {
		
		public static final String WIDEVINE = "WV";
		public static final String PLAYREADY = "PR";
	}
	
	/**
	 * Extra names that fromIntent and toIntent must share. Renaming one breaks reading of intents
	 * built with the old name.
	 */
	private static class Keys {
		public static final String STREAMING_URL = "streamingUrl";
		public static final String LICENSE_URL = "licenseUrl";
		public static final String TOKEN_OR_URL = "tokenOrUrl";
		public static final String TENANT_ID = "tenantId";
		public static final String DRM_TYPE = "drmType";
		public static final String PLAY_ONLY_N_SECS = "playOnlyNSeconds";
		public static final String NAME = "name";
		public static final String ALLOW_DOWNLOAD = "allowDownload";
		public static final String WINDOW_PARAMS = "windowParams";
		public static final String RENEW_URL = "renewUrl";
	}
	
}
