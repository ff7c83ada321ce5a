/*
 * Performs a plain HTTP GET and returns the body as one string, either directly or on a background
 * executor that passes the result to a callback; every failure becomes an empty string rather than
 * an error.
 */
package com.pridarel.utils;

import android.util.Log;

import com.ruixue.callback.RXStringCallback;
import com.ruixue.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public static void GetUrlAsync(final String url, final RXStringCallback callback) {
        ThreadUtils.getInstance().runOnBgThreadUseExecutor(new Runnable() {
            @Override
            public void run() {
                String result = GetUrl(url);
                // onSuccess runs on the background thread and is called even when GetUrl failed,
                // then with an empty string.
                callback.onSuccess(result);
            }
        });
    }

    static String GetUrl(String url) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        String result = "";
        try {
            URL getUrl = new URL(url);
            Log.i(TAG, "GetUrl " + url);

            connection = (HttpURLConnection) getUrl.openConnection();

            // 设置Http头
            connection.setRequestProperty("User-Agent", "HTTP/2.0");

            //设置连接超时与读取超时
            connection.setConnectTimeout(8000);
            // Connecting times out after 8 seconds and reading after 300 seconds; either timeout
            // is an IOException and returns an empty string.
            connection.setReadTimeout(300000);

            // 设置请求的方式为"GET"
            connection.setRequestMethod("GET");
            // 判断请求是否成功
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取返回的数据
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder result_builder = new StringBuilder();

                for (String s = null; (s = reader.readLine()) != null;)
                {
                    // Line breaks are dropped: a body "a\nb" comes back as "ab".
                    result_builder.append(s);
                }
                // Any status other than 200 skips this branch and leaves result empty without
                // reading the body.
                result = result_builder.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
