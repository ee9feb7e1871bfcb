/*
 * Tests HttpHelper's async POST against a local socket server that answers 200 but sends fewer
 * body bytes than its Content-Length announces. Each test starts that server, fires doPostAsync,
 * then polls by sleeping and idling the Robolectric main looper, collecting callback and listener
 * events in the shared list got. The @After step unregisters the state listener and closes the
 * server socket, which also ends the server thread.
 */
package com.elnorix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * Synchronized because events may be added off the test thread while the test thread reads its
     * size.
     */
    private final List<String> got = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket server;

    @After
    public void stop() throws IOException {
        HttpHelper.unregisterRequestStateListener();
        if (server != null) {
            server.close();
        }
    }

    // a local server that answers each request with a 200 whose body breaks off before its announced length
    private String serveCutOff200() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(10000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    // Reads and discards request lines up to the blank line that ends the headers;
                    // any request body is left unread.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    // Announces 100 bytes but sends only 9, then try-with-resources closes the
                    // socket, so the client hits end of stream early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\":0".getBytes("ISO-8859-1"));
                } catch (IOException e) {
                    // Closing the server in stop() makes accept throw, which ends this loop.
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    private void awaitReplies(int n) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 seconds, and stops once n events are in; a
        // timeout doesn't fail here, the assert that follows does.
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(50);
            // Runs whatever is queued on the main looper, so work HttpHelper posts there can
            // execute while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unreadable200IsAFailure() throws Exception {
        HttpHelper.doPostAsync(2, serveCutOff200() + "/info", null, (result, code, message) -> got.add(code + " [" + result + "]"));
        awaitReplies(1);
        // Code -1 with a null result means the cut-off 200 counted as a failure.
        assertEquals(Collections.singletonList("-1 [null]"), got);
    }

    // a request without a callback still ends, so the listener hears the end of the next one
    @Test
    public void requestWithoutCallbackStillEnds() throws Exception {
        String url = serveCutOff200() + "/info";
        HttpHelper.registerRequestStateListener(new HttpHelper.RequestStateListener() {
            public void onRequestBegin() { got.add("begin"); }
            public void onRequestEnd() { got.add("end"); }
        });
        HttpHelper.doPostAsync(2, url, null, null);
        awaitReplies(2);
        HttpHelper.doPostAsync(2, url, null, (result, code, message) -> got.add("reply"));
        awaitReplies(5);
        // The reply comes before its end, and the first request ends even though it had no
        // callback.
        assertEquals(List.of("begin", "end", "begin", "reply", "end"), got);
    }
}
