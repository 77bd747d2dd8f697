/*
 * Sends GET or form-encoded POST requests through the Apache HTTP client and returns the whole
 * response body as a byte array. get and post build the request from a Uri.Builder. httpRequest
 * then runs it on a fresh client, applying the connect timeout and the optional userAgent, and
 * downLoadContent reads the body. Checked exceptions pass to callers undeclared through
 * sneakyThrow.
 */
package jp.ralrerio.io;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

import jp.ralrerio.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * API処理のベースとなるクラス.
 */
public class API {
    private static final String TAG = "API";

    /**
     * 接続タイムアウト値ms.
     */
    public static final int HTTP_CONNECTION_TIMEOUT_MILLIS = 15 * 1000;
    /**
     * UserAgent.
     */
    protected String userAgent = null;

    /**
     * POST通信.
     *
     * @param builder  URLBuilder
     * @param nProps   ハッシュに入っているProps
     * @return 結果
     */
    public byte[] post(Uri.Builder builder, List<NameValuePair> nProps) {
        Log.d(TAG, "POST : " + builder.toString());

        HttpPost post = new HttpPost(builder.build().toString());
        // With null nProps the POST goes out with no body; otherwise the pairs are form-encoded as
        // UTF-8.
        if (nProps != null) {
            try {
                post.setEntity(new UrlEncodedFormEntity(nProps, HTTP.UTF_8));
            }
            catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
        return httpRequest(post);
    }


    /**
     * GET通信.
     *
     * @param builder  URLBuilder
     * @return 結果
     */
    public byte[] get(Uri.Builder builder)
    {
        Log.d(TAG, "GET  : " + builder.toString());

        HttpGet get = new HttpGet(builder.build().toString());
        return httpRequest(get);
    }

    /**
     * Each call creates its own client and shuts its connection manager down afterwards, so no
     * connection is reused between requests.
     */
    protected byte[] httpRequest(HttpUriRequest request)
    {
        byte[] data;

        DefaultHttpClient http = new DefaultHttpClient();
        HttpParams params = http.getParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT_MILLIS);

        // A null userAgent keeps the client's default User-Agent header.
        if (userAgent != null) {
            params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        }

        try {
            // The body is read fully into memory inside the try, before the finally block shuts
            // the connection manager down and closes the stream.
            data = downLoadContent(http.execute(request));
        } catch (IOException e) {
            // The IOException reaches the caller as-is, undeclared; the shutdown in the finally
            // block still runs on that path.
            throw sneakyThrow(e);
        } finally {
            http.getConnectionManager().shutdown();
        }

        return data;
    }

    /**
     * The status code does not change the result: any status returns the body, so a 404 hands back
     * the error page bytes and the caller must judge success from the content.
     */
    protected byte[] downLoadContent(HttpResponse res)
    {
        byte[] data;
        int code = res.getStatusLine().getStatusCode();

        Log.d(TAG, "StatusCode : " + code);

        if (code == HttpStatus.SC_OK) {
            try {
                data = EntityUtils.toByteArray(res.getEntity());
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        } else {

            try {
                data = EntityUtils.toByteArray(res.getEntity());
                Log.d("response", "" + new String(data));

            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
        return data;
    }

    /**
     * チェック例外を宣言なしでそのまま送出する.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception escapes
        // undeclared; the RuntimeException return type lets callers write throw sneakyThrow(e), so
        // the compiler sees that branch end.
        throw (T) thrown;
    }
}
