/*
 * Opens an HTTP input stream on its own thread. The caller calls start() and then polls getIs().
 * The stream is never closed here, so the caller closes it when done.
 */
package cn.com.solvovex.mhsc.bacchus.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程中打开网址的输入流，getIs() 在取得之前返回 null
 */
public class StreamUtil extends Thread {
    private final String url;
    /**
     * volatile so that a stream set on the worker thread is seen by the thread calling getIs(). It
     * stays null until the connection succeeds and remains null after an IOException.
     */
    private volatile InputStream is;

    public StreamUtil(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            is = connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InputStream getIs() {
        return is;
    }
}
