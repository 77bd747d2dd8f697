/*
 * Fetches an XML reply from a start URL on a worker thread and reads a return code, return string
 * and access token from it for a ModeSelectActivity. httpFetch stores the body in mResponse,
 * startSession parses it into the private fields, and run then calls startPairing with the token
 * or multipleErrordisp with session_error or unreachable_error. setStartData must be called before
 * start(), and getReturnCode and getReturnString expose the parsed values afterwards. The
 * activity's methods are called from the thread that executes run.
 */
package jp.co.synenex.game.api;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;

import jp.co.synenex.game.activity.ModeSelectActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GCPairingCodeAPI extends Thread {

	private String mStartUrl;
	private String mAccessToken;
	/**
	 * Never assigned outside startSession, so it is 0, the success code, until a returncode
	 * element is parsed.
	 */
	private int mReturnCode;
	private String mResponse;
	private String mReturnString;
	// default USER AGENT
	private String mUserAgent = "G-cluster Android Client";
	ModeSelectActivity mParent;
	
	// *******************************************************
	// * @desc Constructor
	// * @param obj
	// * @return
	// *******************************************************
	public GCPairingCodeAPI(ModeSelectActivity parent) {
		super();
		mParent = parent;
		mStartUrl = null;
	}

	// *******************************************************
	// * @desc Set data for start.
	// * @param html url
	// * @return boolean
	// *******************************************************
	public boolean setStartData(String startUrl) {
		// Only stores the URL httpFetch will request; true is returned in every case.
		mStartUrl = startUrl;
		return true;
	}

	// *******************************************************
	// * @desc Thread execution process
	// * @param nothing
	// * @return
	// *******************************************************
	@Override
	public void run() {
		// do the fetching in this thread
		httpFetch();

		//
		// Response handling
		//
		if (mResponse != null && startSession()) {
			// The mResponse check ahead of startSession keeps a failed fetch from showing a second
			// unknown_response. Outcomes: 0 with a non-blank token starts pairing; 0 without one,
			// -1 or -2 give session_error; any other code gives unreachable_error.
			if (mReturnCode == 0) {
				// success
				if ((mAccessToken != null) && (mAccessToken.trim().length() != 0)) {
					// A reply with no returncode but with a token still reaches here, since
					// mReturnCode stays 0.
					mParent.startPairing(mAccessToken);
					return;
				} else {
					// return_other
					mParent.multipleErrordisp("session_error");
					return;
				}
			} else if (mReturnCode == -1 || mReturnCode == -2) {
				mParent.multipleErrordisp("session_error");
				return;
			} else {
				mParent.multipleErrordisp("unreachable_error");
				return;
			}
		}
	}

	// *******************************************************
	// * @desc http fetch Data
	// * @param nothing
	// * @return nothing
	// *******************************************************
	private void httpFetch() {
		// Reset so that a null afterwards marks a fetch whose error was already shown.
		mResponse = null;

		OriginalHttpClient httpClient = new OriginalHttpClient();

		// User agent setting
		HttpParams params = httpClient.getParams();
		params.setParameter(CoreProtocolPNames.USER_AGENT, mUserAgent);
		// Connecting and socket reads are capped at 4000 ms each; execute timeouts report
		// unreachable_error, body-read timeouts report unknown_response.
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 4000);

		HttpGet httpGet = new HttpGet(mStartUrl);
		
		HttpResponse response = null;

		try {
			response = httpClient.execute(httpGet);
		} catch (Exception e) {
			httpClient.getConnectionManager().shutdown();
			mParent.multipleErrordisp("unreachable_error");
			Log.d("GCClient", "Launch request failed.");
			return;
		}

		// Non-200 answers are shown as unreachable_error, the same as a failed request.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			httpClient.getConnectionManager().shutdown();
			mParent.multipleErrordisp("unreachable_error");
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
			mParent.multipleErrordisp("unknown_response");
			return;
		}
		// Each path out of this method, including success, shuts the connection manager down.
		httpClient.getConnectionManager().shutdown();
	}

	// *******************************************************
	// * @desc Get ReturnCode (0: success, other:failed)
	// * @param nothing
	// * @return ReturnCode
	// *******************************************************
	public int getReturnCode() {
		// Holds the last parsed code, or 0 if none has been parsed yet.
		return mReturnCode;
	}

	// *******************************************************
	// * @desc Get ReturnString (error message)
	// * @param nothing
	// * @return ReturnString
	// *******************************************************
	public String getReturnString() {
		return mReturnString;
	}

	// *******************************************************
	// * @desc http response parse & structuring object
	// * @param nothing
	// * @return true:success, false:failed
	// *******************************************************
	public boolean startSession() {
		XmlPullParser xml = Xml.newPullParser();
		// Response check & parse
		if (mResponse == null || mResponse.length() == 0) {
			mParent.multipleErrordisp("unknown_response");
			return false;
		} else {
			// Remove a leading byte order mark.
			String BOM = "feff";
			// A leading char whose hex form is "feff" is stripped so the parser begins at the XML
			// itself.
			int headChar = mResponse.charAt(0);
			if (Integer.toHexString(headChar).equals(BOM)) {
				mResponse = mResponse.substring(1);
			}
			try {
				xml.setInput(new StringReader(mResponse));
			} catch (XmlPullParserException e) {
				Log.e("GCClient", "Failed to parse the server response.");
				mParent.multipleErrordisp("unknown_response");
				return false;
			}
		}

		// i selects the field for the next TEXT event: 1 return code, 2 return string, 3 access
		// token, -1 none. It is reset after each use, so only the first text following a matching
		// start tag is stored.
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
					if (str.equals("returncode"))
						i = 1;
					if (str.equals("returnstirng"))
						i = 2;
					if (str.equals("accessToken"))
						i = 3;

				} else if (eventType == XmlPullParser.END_TAG) {
					Log.d("XmlPullParserSample", "End tag " + xml.getName());
				} else if (eventType == XmlPullParser.TEXT) {
					Log.d("XmlPullParserSample", "Text");

					if (i == 1) {
						// A returncode that is not a plain integer throws here; the catch shows
						// unknown_response and startSession returns false, so run does nothing
						// more.
						mReturnCode = Integer.parseInt(xml.getText());
						i = -1;
					}
					if (i == 2) {
						mReturnString = xml.getText();
						i = -1;
					}
					if (i == 3) {
						mAccessToken = xml.getText();
						i = -1;
					}
				}
			}
			// True means the document was read to its end; a missing accessToken is caught only in
			// run.
			return true;

		} catch (Exception e) {
			mParent.multipleErrordisp("unknown_response");
			Log.d("XmlPullParserSample", "Error");
		}
		return false;
	}

	// *******************************************************
	// * @desc Set UserAgent
	// * @param UserAgent
	// * @return
	// *******************************************************
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

}
