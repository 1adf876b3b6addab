/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry here serves: only the
 * members that the app calls, sending its requests through Apache HttpClient.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpUtils {
    // Plain http only: httpclient's SSL classes clash with the old org.apache.http ones that
    // Android's own classes hold.
    private final CloseableHttpClient httpClient = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
            .build();
    private CookieStore cookieStore;

    /**
     * Later requests send the cookies of this store and keep the ones they receive in it; null
     * drops it.
     */
    public void configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * Requests off the main thread and calls back on it: onStart, then onSuccess with the body, or
     * onFailure for an I/O error or a status of 300 and above.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final HttpClientContext context = HttpClientContext.create();
        if (cookieStore != null) {
            context.setCookieStore(cookieStore);
        }
        callBack.onStart();
        // Each call starts its own thread, never calls onLoading and returns nothing, while
        // xUtils' send reports progress through onLoading and returns an HttpHandler that can
        // cancel the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    HttpResponse response = httpClient.execute(RequestBuilder.create(method.name()).setUri(url).build(), context);
                    final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    final int status = response.getStatusLine().getStatusCode();
                    final String reason = response.getStatusLine().getReasonPhrase();
                    result = new Runnable() {
                        @Override
                        public void run() {
                            if (status < 300) {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            } else {
                                // The status goes only into the message in this stub; xUtils
                                // passes it to HttpException as a code that getExceptionCode reads
                                // back.
                                callBack.onFailure(new HttpException(status + " " + reason, null), reason);
                            }
                        }
                    };
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    };
                }
                mainHandler.post(result);
            }
        }).start();
    }
}
