/*
 * Runs ApiRequest objects on a shared pool of five worker threads and delivers the results on the
 * Android main thread. commitRequestTask queues a task that calls executePost when the request
 * method equals a decoded constant and executeGet otherwise. Both build a new DefaultHttpClient,
 * read the body only for status 200, shut the client down, and hand the status, body and an extra
 * string to sendResultCallback. A thrown exception becomes status 0 with its message as the extra
 * string. sendResultCallback posts onResponse for 200 and onFailure for every other status.
 * getInstance creates the single instance lazily.
 */
package com.elnorix;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elnorix.stringfog.StringDecryptor;
import com.elnorix.util.SHLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Http请求器.<br>
 * 每次请求耗时会根据不同的网络情况而不一样，为了实现某些消息耗时太长不影响其它消息的接收，将采用多线程请求网络的方式来实现.<br>
 * 此类是用来对网络访问对多线程并发处理的封装，对应上层来说，请使用应该不同直接操作网络，而只能通过将请求包装成针对某个API的
 * 请求对象{@link com.elnorix.ApiRequest}提交给这里来请求.<br>
 */
public class HttpRequester
{
    /** 超时时间(5秒) */
    private static int timeoutMillis = 5000;

    /** 并发相关的匹配属性 */
    private ExecutorService executor;

    /**
     * Both methods are invoked on the main thread through mainHandler. The tag argument carries
     * the extra string, which comes from a response header slice or an exception message for POST,
     * and from an exception message only for GET.
     */
    public interface ResponseCallback {
        public void onFailure(int code, String s, String tag);

        public void onResponse(int state, String result, String tag);
    }

    /**
     * Always logs first. With a null callback the result is only logged. Only status 200 counts as
     * success, so a 404, for example, reaches onFailure with an empty result, because the body is
     * read only for 200.
     */
    public void sendResultCallback(final int state, final String result, final String tag, final ResponseCallback callback) {
        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + state + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + tag + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + callback);
        if(callback != null) {
            if(200 == state) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(state, result, tag);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(state, result, tag);
                    }
                });
            }
        }
    }

    /** 单例实体 */
    private static HttpRequester instance;
    /**
     * Bound to the main looper in the constructor, so callbacks never run on the pool threads.
     */
    private Handler mainHandler;

    private HttpRequester()
    {
        // executor has no initializer, so it is always null here and a pool of five threads is
        // always created. At most five requests run at once, and the rest wait in the pool's
        // queue.
        if(executor == null)
        {
            executor=Executors.newFixedThreadPool(5);
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpRequester getInstance()
    {
        // This check-then-create is not synchronized. The constructor also builds the pool and the
        // Handler.
        if (instance == null)
        {
            instance = new HttpRequester();
        }
        return instance;
    }

    /** 统计提交请求数量 */
    private int count = 0;

    /**
     * 将API请求提交到队列中，然后会根据请求发起网路请求
     *
     * @param request
     */
    public void commitRequestTask(final ApiRequest request, final ResponseCallback callback)
    {
        // Incremented on the caller's thread for each submission, and never decremented.
        count++;
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Every method other than the matched constant, including the decoded default,
                // goes to executeGet. The file map is never passed on.
                if(StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(request.getMethod())){
                    executePost(request.getBaseUrl() + request.getAPIPath(), request.getRequestFormParamMap(),callback);
                }else{
                    executeGet(request.getBaseUrl() + request.getAPIPath(),request.getRequestFormParamMap(),callback);
                }
            }
        });
    }

    /**
     * 读URL返回
     *
     * @param response
     * @return
     * @throws IOException
     */
    private static String readResponseBody(HttpResponse response) throws IOException {
        // Decodes the entity with a fixed decoded charset, then applies four chained replacements.
        // The first maps its match to a space and the second maps its match to a newline.
        String s = EntityUtils.toString(response.getEntity(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return s.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), " ")
                .replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "\n")
                .replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private void executePost(String url, Map<String, String> params, ResponseCallback callback) {
        String rsp = "";
        String extra = "";
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();

        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
        // Log line built like ApiRequest.showHttpRequestLog: each field is followed by a
        // separator, and the last character is dropped when the line is printed.
        String paramsStr = url + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        if(params != null) {
            // Each map entry becomes one form pair, in HashMap iteration order.
            for(String key : params.keySet()) {
                formparams.add(new BasicNameValuePair(key, params.get(key)));
                paramsStr += key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.get(key) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + paramsStr.substring(0, paramsStr.length()-1));
        }

        // 使用浏览器兼容的主机名校验
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        HttpPost httpPost = new HttpPost(url);
        HttpClient httpClient = new DefaultHttpClient();
        // The same timeoutMillis value (5000) is set under two parameter names.
        httpClient.getParams().setParameter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeoutMillis);
        httpClient.getParams().setParameter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeoutMillis);
        // Forwards a system property value as a client parameter; if the property is unset, null
        // is passed.
        String systemProperty = System.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        httpClient.getParams().setParameter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), systemProperty);
        httpPost.addHeader(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Stays 0 if execute throws, and 0 is what callbacks see for a failed connection.
        int retCode = 0;
        try {
            // UrlEncodedFormEntity percent-encodes each pair with the given charset; with no
            // params the body is empty.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost);

            retCode = response.getStatusLine().getStatusCode();
            // Only the first header with this name is examined.
            Header[] header = response.getHeaders(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if(header.length > 0) {
                String h = header[0].getValue();

                int fir = h.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // The search for the second marker starts at fir, and a negative fir is treated as
                // 0. With fir 3 and sec 10, extra becomes the seven characters at positions 3 to
                // 9, starting with the first marker itself.
                int sec = h.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), fir);
                if(fir >= 0 && sec > 0 && fir < sec) {
                    extra = h.substring(fir, sec);
                }
            }

            // 返回码为200则读取URL的返回数据
            if (retCode == 200)
            {
                rsp = readResponseBody(response);
            }

        } catch (Exception e) {
            // Any exception, including one from reading the body, replaces a header-derived extra
            // with the exception message and leaves rsp empty.
            retCode = 0;
            extra = e.getMessage();
        }
        // Sits outside the try, so the connection manager is shut down after both success and
        // exception.
        httpClient.getConnectionManager().shutdown();

        sendResultCallback(retCode, rsp, extra, callback);
    }

    /**
     * 发起GET网络请求，该方法运行在子线程.
     *
     * @param url
     */
    private void executeGet(String url, Map<String, String> params, ResponseCallback callback)
    {
        String rsp = "";
        String extra = "";

        // Uri.Builder percent-encodes each appended query key and value.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + url);
        int retCode = 0;
        String paramsStr = url + StringDecryptor.decrypt(new byte[]{-106}, new byte[]{});
        if(params != null) {
            for(String key : params.keySet()) {
                uriBuilder.appendQueryParameter(key, params.get(key));
                paramsStr += key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + params.get(key) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            SHLog.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + paramsStr.substring(0, paramsStr.length()-1));
        }

        // 使用浏览器兼容的主机名校验
        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        // Spaces in the built URI string are replaced before HttpGet parses it.
        HttpGet httpGet = new HttpGet(uriBuilder.toString().replace(" ", StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeoutMillis);
        httpClient.getParams().setParameter(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeoutMillis);
        httpGet.addHeader(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        try
        {
            HttpResponse response = httpClient.execute(httpGet);
            retCode = response.getStatusLine().getStatusCode();
            // 返回码为200则读取URL的返回数据
            if (retCode == 200)
            {
                rsp = readResponseBody(response);
            }
        } catch (Exception e)
        {
            retCode = 0;
            extra = e.getMessage();
        }
        httpClient.getConnectionManager().shutdown();

        sendResultCallback(retCode, rsp, extra, callback);
    }


}
