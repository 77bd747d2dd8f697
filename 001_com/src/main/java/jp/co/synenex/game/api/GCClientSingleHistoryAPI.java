/*
 * Requests a start URL over HTTP on a worker thread and reads the XML reply into a host, port and
 * security token handed to an OcgDetailHistoryGameActivity. run calls httpFetch, which leaves the
 * reply in mResponse or null, then startSession, which parses the XML into the public fields and
 * returns whether it reached the end of the document. Only then does run pick
 * startStreamingActivity or showErrorDialog with an error key. setStartData must precede start(),
 * and the activity's methods are called from the thread that executes run.
 */
package jp.co.synenex.game.api;

import android.util.Log;
import android.util.Xml;

import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailHistoryGameActivity;

import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GCClientSingleHistoryAPI extends Thread {

	private String mScheme;
	private int mPlayMode;
	private String mStartUrl;
	public String mGameserverHost;
	public int mGameserverPort;
	public String mSecurityToken;
	/**
	 * The default 0 doubles as the success code, so when no returncode element arrives run goes on
	 * to check host, port and token.
	 */
	public int mReturnCode;
	private String mResponse;
	OcgDetailHistoryGameActivity mParent;
	// default USER AGENT
	private String mUserAgent = "G-cluster Android Client";
	public String mReturnMsg;
	// error code
	public String mErrorCode;
	
	// *******************************************************
	// * @desc Constructor
	// * @param
	// * @return
	// *******************************************************
	public GCClientSingleHistoryAPI(OcgDetailHistoryGameActivity activity) {
		super();
		mParent = activity;
		mPlayMode = 0;
		mStartUrl = null;
		mGameserverHost = null;
		mGameserverPort = 0;
		mSecurityToken = null;
		mErrorCode = null;
	}

	// *******************************************************
	// * @desc Set data for start.
	// * @param url to start
	// * @return boolean
	// *******************************************************
	public boolean setStartData(String startUrl) {
		// httpFetch reads this URL when run starts; the method keeps no other state and returns
		// true in every case.
		mStartUrl = startUrl;
		return true;
	}

	// *******************************************************
	// * @desc Thread execution process
	// * @param nothing
	// * @return nothing
	// *******************************************************
	@Override
	public void run() {
		// do the fetching in this thread
		httpFetch();

		//
		// Response handling
		//
		if (startSession()) {
			// startSession returns false without a dialog when httpFetch left mResponse null, so a
			// failed fetch shows only its own error. Codes: 0 success, -75 portal_error, -28, -49,
			// -76 and -100 unreachable_error, others unknown_response.
			if (mReturnCode == 0) {
				// success
				if ((mGameserverHost == null) || (mGameserverHost.trim().length() == 0)
						|| (mGameserverPort == 0)
						|| (mSecurityToken == null) || (mSecurityToken.trim().length() == 0)) {
					// error
					mParent.showErrorDialog("unknown_response");
					return;
				} else {
					// go next

					String host = this.mGameserverHost;
					int port = this.mGameserverPort;
					String token = this.mSecurityToken;

					// Reached only with a non-blank host and token and a non-zero port; e.g.
					// returncode 0 with port 0 would show unknown_response instead.
					mParent.startStreamingActivity(host, port, token);
					return;
				}
			} else if (mReturnCode == -75) {
				// portal error
				mParent.showErrorDialog("portal_error");
				return;
			} else if (mReturnCode == -28
					|| mReturnCode == -49
					|| mReturnCode == -76
					|| mReturnCode == -100
			) {
				// unreachable_error
				mParent.showErrorDialog("unreachable_error");
				return;
			} else {
				mParent.showErrorDialog("unknown_response");
				return;
			}
		}
	}

	// *******************************************************
	// * @desc http fetch processing
	// * @param nothing
	// * @return nothing
	// *******************************************************
	private void httpFetch() {
		// Cleared so that a null after this method returns marks a failed fetch whose dialog is
		// already shown.
		mResponse = null;

		OriginalHttpClient httpClient = new OriginalHttpClient();

		// User agent setting
		HttpParams params = httpClient.getParams();
		params.setParameter(CoreProtocolPNames.USER_AGENT, mUserAgent);
		// Connecting and each socket read wait at most 4000 ms; a timeout in execute shows
		// unreachable_error, one while reading the body shows unknown_response.
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 4000);

		HttpGet httpGet = new HttpGet(mStartUrl);
		
		HttpResponse response = null;

		try {
			response = httpClient.execute(httpGet);
		} catch (Exception e) {
			httpClient.getConnectionManager().shutdown();
			mParent.showErrorDialog("unreachable_error");
			Log.d("GCClient", "Launch request failed.");
			return;
		}

		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			httpClient.getConnectionManager().shutdown();
			mParent.showErrorDialog("unreachable_error");
			Log.d("GCClient",
					"Launch request failed with status "
							+ response.getStatusLine().getStatusCode());
			return;
		}

		try {
			mResponse = EntityUtils.toString(response.getEntity());
			Log.d("GCCLient", "Response received, length " + mResponse.length());
		} catch (Exception e) {
			httpClient.getConnectionManager().shutdown();
			mParent.showErrorDialog("unknown_response");
			return;
		}
		// Every return path of this method shuts the connection manager down before leaving.
		httpClient.getConnectionManager().shutdown();
	}
	
	// *******************************************************
	// * @desc Get ErrorCode
	// * @param nothing
	// * @return ErrorCode
	// *******************************************************
	public String getErrorCode() {
		return mErrorCode;
	}

	// *******************************************************
	// * @desc http response parse & structuring object
	// * @param nothing
	// * @return true:success, false:failed
	// *******************************************************
	public boolean startSession() {
		XmlPullParser xml = Xml.newPullParser();
		// Response check & parse
		if (mResponse == null) {
			// httpFetch has already shown the error dialog.
			return false;
		} else if (mResponse.length() == 0) {
			// An empty 200 body gets its own unknown_response dialog, unlike the null case above.
			mParent.showErrorDialog("unknown_response");
			return false;
		} else {
			// Remove a leading byte order mark.
			String BOM = "feff";
			// A first char whose hex form is "feff", the U+FEFF mark, is dropped before the reply
			// reaches the parser.
			int headChar = mResponse.charAt(0);
			if (Integer.toHexString(headChar).equals(BOM)) {
				mResponse = mResponse.substring(1);
			}
			try {
				xml.setInput(new StringReader(mResponse));
			} catch (XmlPullParserException e) {
				Log.e("GCClient", "Failed to parse the server response.");
				mParent.showErrorDialog("unknown_response");
				return false;
			}
		}

		// i holds the field for the next TEXT event: 1 host, 2 port, 3 token, 4 return code, 5
		// message, -1 none. Each use resets it, so only the first text after a matching tag
		// counts.
		int i = -1;
		try {
			for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml
					.next()) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					Log.d("XmlPullParserSample", "Start document");
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					Log.d("XmlPullParserSample", "End document");
				} else if (eventType == XmlPullParser.START_TAG) {
					Log.d("XmlPullParserSample", "Start tag " + xml.getName());

					String str = xml.getName();
					// Portal-prefixed tags and ip, port and securityToken fill the same fields;
					// the one later in the reply wins.
					if (str.equals("portalIp"))
						i = 1;
					if (str.equals("portalPort"))
						i = 2;
					if (str.equals("portalToken"))
						i = 3;
					if (str.equals("ip"))
						i = 1;
					if (str.equals("port"))
						i = 2;
					if (str.equals("securityToken"))
						i = 3;
					if (str.equals("returncode"))
						i = 4;
					if (str.equals("returnstring"))
						i = 5;

				} else if (eventType == XmlPullParser.END_TAG) {
					Log.d("XmlPullParserSample", "End tag " + xml.getName());
				} else if (eventType == XmlPullParser.TEXT) {
					Log.d("XmlPullParserSample", "Text");

					if (i == 1) {
						mGameserverHost = xml.getText();
						i = -1;
					}
					if (i == 2) {
						// A port or return code that is not a plain integer throws here, and the
						// catch reports unknown_response and returns false.
						mGameserverPort = Integer.parseInt(xml.getText());
						i = -1;
					}
					if (i == 3) {
						mSecurityToken = xml.getText();
						i = -1;
					}
					if (i == 4) {
						mReturnCode = Integer.parseInt(xml.getText());
						i = -1;
					}
					if (i == 5) {
						mReturnMsg = xml.getText();
						i = -1;
					}
				}
			}
			// True only says the end of the document was reached; fields absent from the reply
			// keep their earlier values.
			return true;

		} catch (Exception e) {
			mParent.showErrorDialog("unknown_response");
			Log.d("XmlPullParserSample", "Error");
		}
		return false;
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}
}
