/*
 * Sends HTTP GET and POST requests with UTF-8 bodies, then either returns the response text or
 * hands the open connection to a callback. request builds a body from a parameter map, as JSON or
 * as a percent-encoded form. post passes a body that is already built. Both end in doRequest,
 * which gets its connection from openConnection, with optional timeouts and a strict hostname
 * verifier for HTTPS. postAsync uses the same connection setup but returns nothing and reports
 * only through the callback. In each method the connection is disconnected after the response is
 * read or the callback returns.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public final class HttpHelper {
    /**
     * Encodes a form key or value. null becomes an empty string, and the + that URLEncoder writes
     * for a space is changed to %20, so "a b" yields "a%20b".
     */
    private static String urlEncode(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return "";
        }
        String encode = URLEncoder.encode(str, "utf-8");
        if (!TextUtils.isEmpty(encode)) {
            return encode.replace("+", "%20");
        }
        return encode;
    }

    /**
     * Always sends POST and never follows redirects. The body goes out exactly as given, so the
     * caller must encode it to match contentType.
     */
    public static String post(String baseUrl, String body, String contentType, HashMap<String, String> headers, int connectTimeout, int readTimeout, HttpCallback callback) throws Throwable {
        return doRequest(false, baseUrl, body, contentType, headers, false, connectTimeout, readTimeout, callback);
    }

    /**
     * Returns the response body with its lines joined by \n, or null when a callback is given. In
     * the callback case the callback reads the connection itself before the finally block
     * disconnects it. Any status outside 200 to 299 raises a Throwable that carries the error body
     * text.
     */
    private static String doRequest(boolean isGet, String url, String body, String contentType, HashMap<String, String> headers, boolean followRedirects, int connectTimeout, int readTimeout, HttpCallback callback) throws Throwable {
        // For GET the body becomes a query string after ?, so a url that already holds a query
        // would get a second ?.
        if (isGet && body != null && body.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            sb.append(body);
            url = sb.toString();
        }
        HttpURLConnection connection = openConnection(url, connectTimeout, readTimeout);
        try {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Caller headers are set before Content-Type and Connection, so those later
                    // settings replace caller headers with the same names.
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setInstanceFollowRedirects(followRedirects);
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (isGet) {
                connection.setRequestMethod("GET");
                connection.connect();
            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Connection", "Keep-Alive");
                // An empty POST body skips the explicit connect here; the connection then opens on
                // the response calls below.
                if (body != null && body.length() > 0) {
                    byte[] bytes = body.getBytes("utf-8");
                    int length = bytes.length;
                    // The Content-Length comes from the UTF-8 byte count, not the character count,
                    // and fixed-length mode has to be set before connect.
                    connection.setFixedLengthStreamingMode(length);
                    connection.connect();
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        outputStream.write(bytes, 0, length);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                }
            }
            if (callback != null) {
                // The callback gets the connection while it is still open. It is disconnected as
                // soon as onResponse returns, so the callback must finish reading inside that
                // call.
                callback.onResponse(new ConnectionResponse(connection));
                return null;
            }
            int responseCode = connection.getResponseCode();
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            StringBuilder sb = new StringBuilder();
            try {
                // A success body is read from getInputStream and any other status from
                // getErrorStream. getErrorStream can be null when the server sent no body, which
                // gives a Throwable with empty error text.
                if (responseCode >= 200 && responseCode < 300) {
                    inputStream = connection.getInputStream();
                    inputStreamReader = new InputStreamReader(inputStream, Charset.forName("utf-8"));
                } else {
                    inputStream = connection.getErrorStream();
                    if (inputStream == null) {
                        throw new Throwable("http request status: " + responseCode + ", error: ");
                    }
                    inputStreamReader = new InputStreamReader(inputStream, Charset.forName("utf-8"));
                }
                bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // A newline goes only between lines, so any trailing line break is dropped and
                    // a one-line response contains no newline.
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(readLine);
                }
                // The error body is read first so it can go into the message: a 404 with body "not
                // found" throws "http request status: 404, error: not found".
                if (responseCode < 200 || responseCode >= 300) {
                    throw new Throwable("http request status: " + responseCode + ", error: " + sb.toString());
                }
            } catch (Throwable th) {
                // Streams are closed on both the failure and the success path, and the catch
                // rethrows the original Throwable after closing them.
                FileStore.closeQuietly(bufferedReader, inputStreamReader, inputStream);
                throw th;
            }
            FileStore.closeQuietly(bufferedReader, inputStreamReader, inputStream);
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * params must not be null, and an empty map sends no body. JSON is used only when contentType
     * is exactly application/json, so "application/json; charset=utf-8" falls back to form
     * encoding. In form encoding, {a=1, b=x y} becomes a=1&b=x%20y, with pairs in the map's
     * iteration order.
     */
    public static String request(boolean isGet, String baseUrl, HashMap<String, String> params, HashMap<String, String> headers, String contentType, boolean followRedirects, int connectTimeout, int readTimeout, HttpCallback callback) throws Throwable {
        String body = null;
        if (params.size() > 0) {
            if ("application/json".equals(contentType)) {
                body = JsonUtils2.toJson(params);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("&");
                    }
                    stringBuffer.append(urlEncode(entry.getKey()));
                    stringBuffer.append("=");
                    stringBuffer.append(urlEncode(entry.getValue()));
                }
                body = stringBuffer.toString();
            }
        }
        return doRequest(isGet, baseUrl, body, contentType, headers, followRedirects, connectTimeout, readTimeout, callback);
    }

    /**
     * Creates the connection but does not open it. A timeout of zero or below leaves the platform
     * default in place.
     */
    private static HttpURLConnection openConnection(String url, int connectTimeout, int readTimeout) throws IOException, IllegalAccessException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        Object obj;
        Field field = null;
        boolean isStatic = false;
        // Adds PATCH to the request methods HttpURLConnection accepts, via reflection.
        try {
            // The field is static on some runtimes and per-instance on others, so the modifier
            // decides whether get and set take null or the connection. Any lookup failure leaves
            // obj null and skips the change.
            field = HttpURLConnection.class.getDeclaredField("methodTokens");
            isStatic = Modifier.isStatic(field.getModifiers());
            field.setAccessible(true);
            if (isStatic) {
                obj = field.get(null);
            } else {
                obj = field.get(httpURLConnection);
            }
        } catch (Throwable th) {
            obj = null;
        }
        if (obj != null) {
            String[] strArr = (String[]) obj;
            // The new array copies the old tokens and appends PATCH at the end. When the field is
            // static, the change is shared by every later connection.
            String[] strArr2 = new String[strArr.length + 1];
            System.arraycopy(strArr, 0, strArr2, 0, strArr.length);
            strArr2[strArr.length] = "PATCH";
            field.setAccessible(true);
            if (isStatic) {
                field.set(null, strArr2);
            } else {
                field.set(httpURLConnection, strArr2);
            }
        }
        // Turns keep-alive off process-wide on API levels below 8.
        if (Build.VERSION.SDK_INT < 8) {
            System.setProperty("http.keepAlive", "false");
        }
        if (httpURLConnection instanceof HttpsURLConnection) {
            // HTTPS connections check the host name with Apache's strict verifier instead of the
            // connection's default verifier.
            X509HostnameVerifier x509HostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            httpsURLConnection.setHostnameVerifier(x509HostnameVerifier);
        }
        if (connectTimeout > 0) {
            httpURLConnection.setConnectTimeout(connectTimeout);
        }
        if (readTimeout > 0) {
            httpURLConnection.setReadTimeout(readTimeout);
        }
        return httpURLConnection;
    }

    /**
     * Enabling output with no request method set makes HttpURLConnection send the body as POST,
     * and redirects are never followed. No Content-Type is set unless the caller puts it in
     * headers. Nothing is returned, and any failure is rethrown unchanged after the connection is
     * disconnected.
     */
    public static void postAsync(String url, HashMap<String, String> headers, String body, int connectTimeout, int readTimeout, HttpCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, connectTimeout, readTimeout);
            connection.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            if (body != null && body.length() > 0) {
                byte[] bytes = body.getBytes("utf-8");
                int length = bytes.length;
                OutputStream outputStream = connection.getOutputStream();
                try {
                    outputStream.write(bytes, 0, length);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            }
            // Disconnect sits in finally so it runs even when onResponse throws. That exception
            // then reaches the outer catch and is rethrown.
            if (callback != null) {
                try {
                    callback.onResponse(new ConnectionResponse(connection));
                } finally {
                    connection.disconnect();
                }
            } else {
                connection.disconnect();
            }
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchecked, so the method needs no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
