/*
 * Runs HTTP requests on a fixed pool of five threads and hands each result back on the main thread
 * through a static Handler. doPostAsync and doPostStringAsync raise the shared activeCount,
 * calling the listener's onRequestBegin when the count was zero. A pool thread then runs postForm,
 * getWithParams or postString. Each of these fills a ResponseHolder and sends it as a Message. The
 * handler calls the request's callback, lowers activeCount, and fires onRequestEnd once the count
 * reaches zero. Each request creates its own DefaultHttpClient and shuts it down when done.
 */
package com.elnorix.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elnorix.stringfog.StringDecryptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	/**
	 * Only one listener is kept, and registering a new one replaces the old one. With none
	 * registered, begin and end events are dropped.
	 */
	private static RequestStateListener listener;
	private static int activeCount = 0;
	/**
	 * At most five requests run at once; further tasks wait in the executor's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);
	/**
	 * Timeout used by getWithParams and postForm. postString passes the literal 12000 instead.
	 */
	private static int timeoutMillis = 5000;
	/**
	 * Bound to the main looper, so callbacks and listener events run on the main thread, not on a
	 * pool thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			ResponseHolder holder = (ResponseHolder) msg.obj;
			if (holder.callback != null) {
				holder.callback.respond(holder.body, holder.statusCode,
						holder.errorMessage);
			}
			// Runs after the callback. The counter is reset to zero only inside the listener
			// branch, so without a listener a value below zero is left as it is.
			activeCount--;
			if (activeCount <= 0) {
				if (listener != null) {
					listener.onRequestEnd();
					activeCount = 0;
				}
			}
		}
	};

	public interface RequestStateListener {
		public void onRequestBegin();
		public void onRequestEnd();
	}
	public interface RequestCallback {
		public void respond(String result, int code, String message);
	}

	/**
	 * Carries one request's outcome from the pool thread to the handler. statusCode stays -1 when
	 * no HTTP status was obtained, and body is set only for status 200.
	 */
	private static class ResponseHolder {
		RequestCallback callback;
		String errorMessage;
		String body;
		int statusCode;
	}

	public static void registerRequestStateListener(RequestStateListener l) {
		HttpHelper.listener = l;
	}
	public static void unregisterRequestStateListener() {
		listener=null;
	}

	private static String readBody(HttpResponse response) throws IOException {
		// Reads the entity as text in the charset named by the first decrypt call, then applies
		// four replacements in order. Each replacement sees the output of the one before, so
		// reordering them can change the result.
		return EntityUtils
				.toString(response.getEntity(),
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}))
				.replace(
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}), " ")
				.replace(
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}), "\n")
				.replace(
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}))
				.replace(
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
	}

	private static void postString(String url, String json,
			RequestCallback callback) {
		HttpPost post = new HttpPost(url);

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 12000);
		post.addHeader(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}));

		HttpResponse response;

		ResponseHolder holder = new ResponseHolder();
		holder.callback = callback;
		holder.statusCode = -1;
		try {
			post.setEntity(new StringEntity(json,
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
			// A non-200 status still reaches the callback with that code; only a 200 reads the
			// body.
			response = client.execute(post);
			holder.statusCode = response.getStatusLine().getStatusCode();
			if (holder.statusCode == HttpStatus.SC_OK) {
				holder.body = readBody(response);
			}
		} catch (Exception e) {
			holder.statusCode = -1;
			holder.errorMessage = e.getMessage();
		}
		// The client is created per call, so shutting down its connection manager releases its
		// connections whether or not the request succeeded.
		client.getConnectionManager().shutdown();

		Message message = new Message();
		holder.body = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
		message.obj = holder;
		handler.sendMessage(message);

	}

	private static void getWithParams(String url,
			HashMap<String, String> params, RequestCallback callback) {
		// Uri.Builder percent-encodes each appended query pair. queString is built only for the
		// log lines.
		Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
		if (params != null) {
			String queString = url
					+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
			Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})
							+ url);
			for (String key : params.keySet()) {
				uriBuilder.appendQueryParameter(key, params.get(key));
				queString += key
						+ StringDecryptor.decrypt(new byte[] {}, new byte[] {})
						+ params.get(key)
						+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
			}
			// Logs queString without its last character. With an empty map, that character comes
			// from the text appended to url.
			Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})
							+ queString.substring(0, queString.length() - 1));
		}
		// Sets a hostname verifier on the factory returned by SSLSocketFactory.getSocketFactory()
		// before the request is built.
		X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(verifier);

		// Every space left in the built URI string is replaced by the decrypt call's string before
		// the request is made.
		HttpGet get = new HttpGet(uriBuilder.toString().replace(" ",
				StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
		HttpClient client = new DefaultHttpClient();
		client.getParams()
				.setParameter(
						StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
						timeoutMillis);
		// Two client parameters are set to the same timeoutMillis value.
		client.getParams().setParameter(
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				timeoutMillis);

		get.addHeader(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
		ResponseHolder holder = new ResponseHolder();
		holder.callback = callback;
		holder.statusCode = -1;
		try {
			HttpResponse response = client.execute(get);
			holder.statusCode = response.getStatusLine().getStatusCode();
			if (holder.statusCode == HttpStatus.SC_OK) {
				holder.body = readBody(response);
			}
		} catch (Exception e) {
			holder.statusCode = -1;
			holder.errorMessage = e.getMessage();
		}
		client.getConnectionManager().shutdown();
		Message message = new Message();
		message.obj = holder;
		handler.sendMessage(message);

	}

	private static void postForm(String url,
			HashMap<String, String> params, RequestCallback callback) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		if (params != null) {
			String queString = url
					+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
			Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})
							+ url);
			for (String key : params.keySet()) {
				postParams.add(new BasicNameValuePair(key, params.get(key)));
				queString += key
						+ StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + params.get(key)
						+ StringDecryptor.decrypt(new byte[] {}, new byte[] {});
			}
			Log.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})
							+ queString.substring(0, queString.length() - 1));
		}
		X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier(verifier);

		HttpPost post = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		// set the timeout
		client.getParams().setParameter(
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				timeoutMillis);
		client.getParams().setParameter(
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				timeoutMillis);
		// This parameter gets the value of a system property, which is null if that property is
		// unset.
		client.getParams().setParameter(
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				System.getProperty(StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
		post.addHeader(StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
				StringDecryptor.decrypt(new byte[] {}, new byte[] {}));

		HttpResponse response;

		ResponseHolder holder = new ResponseHolder();
		holder.callback = callback;
		holder.statusCode = -1;
		try {
			post.setEntity(new UrlEncodedFormEntity(postParams,
					StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
			response = client.execute(post);
			holder.statusCode = response.getStatusLine().getStatusCode();
			
			// Takes the first matching response header, if there is one, and keeps the text from
			// the first start marker up to, but not including, the next end marker as
			// errorMessage. For example, ps 3 and pe 10 copy seven characters, beginning with the
			// start marker.
			Header[] hs = response.getHeaders(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
			if(hs.length>0)
			{
				String gid = hs[0].getValue();
				int ps = gid.indexOf(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
				// The end search starts at ps. When the start marker is missing, ps is -1, which
				// indexOf treats as 0, and the ps >= 0 check then rejects the match.
				int pe = gid.indexOf(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), ps);
				if(ps >= 0 && pe > 0 && ps < pe)
					holder.errorMessage=gid.substring(ps, pe);
			}
			if (holder.statusCode == HttpStatus.SC_OK) {
				holder.body = readBody(response);
			}
		} catch (Exception e) {
			// statusCode is not reset here. It keeps -1 if execute threw, or the real status if a
			// later step such as reading the body failed.
			holder.errorMessage = e.getMessage();

		}
		client.getConnectionManager().shutdown();
		Message message = new Message();
		message.obj = holder;
		handler.sendMessage(message);
	}

	/*
	 * action 1 post, otherwise get
	 */
	public static void doPostAsync(final int action, final String relUrl,
			final HashMap<String, String> params,
			final RequestCallback callback) {
		
		final String fullUrl;
		// When Utils.getTextIsNull(SDKSettings.package_code) is true, the relative path gets one
		// base prefix. Otherwise package_code is added to params under a fixed key and a different
		// base is used. In that branch params must be non-null, and the caller's map is modified.
		if(Utils.getTextIsNull(SDKSettings.package_code))fullUrl = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
				+ relUrl;
		else{
			params.put(StringDecryptor.decrypt(new byte[] {}, new byte[] {}), SDKSettings.package_code);
			fullUrl = StringDecryptor.decrypt(new byte[] {}, new byte[] {})
					+ relUrl;
		}
		SHLog.i(StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + fullUrl);
		// The begin event fires only when the count goes up from zero. The count is raised on the
		// calling thread before the task is queued, so the handler's decrement always comes after
		// it.
		if (activeCount == 0) {
			if (listener != null) {
				listener.onRequestBegin();
			}
		}
		activeCount++;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// action 1 sends the params as a URL-encoded form body; any other value sends them
				// as a GET query string.
				if (action == 1) {
					postForm(fullUrl, params, callback);
				} else {
					getWithParams(fullUrl, params, callback);
				}

			}
		});
	}

	public static void doPostStringAsync(final String url, final String json,
			final RequestCallback callback) {
		// Uses the same counting as doPostAsync, but the url is used as given and the json text is
		// sent as the body.
		if (activeCount == 0) {
			if (listener != null) {
				listener.onRequestBegin();
			}
		}
		activeCount++;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				postString(url, json, callback);
			}
		});
	}
}
