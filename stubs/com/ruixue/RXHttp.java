// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import android.os.Handler;
import android.os.Looper;

import com.ruixue.utils.ThreadUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The SDK's HTTP client. The request runs on the background executor; the body, parsed as JSON, or
 * {"code":-1,"msg":error}, is answered on the main thread.
 */
final class RXHttp {
    private RXHttp() {
    }

    static void send(final String method, final String url, final Map<String, String> headers,
                     final String body, final String contentType, final RXRequestCallback cb) {
        ThreadUtils.getInstance().runOnBgThreadUseExecutor(() -> {
            JSONObject answer;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(8000);
                c.setReadTimeout(15000);
                c.setRequestMethod(method);
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(text);
                    in.close();
                }
                answer = new JSONObject(text.toString("UTF-8"));
            } catch (Exception e) {
                answer = RuiXueSdk.error(-1, String.valueOf(e));
            }
            final JSONObject result = answer;
            new Handler(Looper.getMainLooper()).post(() -> cb.onResponse(result));
        });
    }
}
