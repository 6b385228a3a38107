/*
 * The code uses one shared client for every request. A POST sends raw bytes as an octet-stream
 * body with optional headers, and a download streams the body into a file while reporting
 * progress. Each request returns a Cancelable bound to its call. Error code -1 marks a transport
 * or file failure, and any other code is the HTTP status.
 */
package com.ixrorix.sdk.libx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous HTTP: a POST whose body comes back as text, and a file download. Callbacks run on
 * OkHttp's threads; an HTTP status other than 200 or an IO failure goes to onError.
 */
public class HttpX {

    /**
     * Shared by all requests so they reuse one connection pool; it allows 15 s to connect and 30 s
     * between reads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface IPlainTextResult {
        void onResult(String body);

        void onError(int code, String msg);
    }

    public interface IDownloadResult {
        void onProgress(int progress, int total);

        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * Returned as call::cancel. OkHttp reports a cancelled call through onFailure, so the caller
     * then gets onError(-1, ...).
     */
    public interface Cancelable {
        void cancel();
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest download(String url, String path) {
        return new DownloadRequest(url, path);
    }

    public static class PostRequest {
        private final String url;
        /**
         * Without a bytes() call, an empty body is posted.
         */
        private byte[] bytes = new byte[0];
        /**
         * The map is kept by reference and read only in requestAsync, so changes made after
         * headers() still take effect.
         */
        private Map<String, String> headers;

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest bytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public PostRequest headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Cancelable requestAsync(final IPlainTextResult result) {
            Request.Builder builder = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any value already set under the same name.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            final Call call = client.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of throwing.
                    result.onError(-1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check, so an error carries the server's
                    // text; for example, 500 with body "busy" gives onError(500, "busy"). The try
                    // block closes the body on both branches.
                    try (ResponseBody body = response.body()) {
                        String text = body == null ? "" : body.string();
                        if (response.code() != 200) {
                            result.onError(response.code(), text);
                        } else {
                            result.onResult(text);
                        }
                    }
                }
            });
            return call::cancel;
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final String path;

        DownloadRequest(String url, String path) {
            this.url = url;
            this.path = path;
        }

        public Cancelable requestAsync(final IDownloadResult result) {
            final Call call = client.newCall(new Request.Builder().url(url).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    result.onError(-1, String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        // Here the error text is the HTTP reason phrase, not the body.
                        if (response.code() != 200 || body == null) {
                            result.onError(response.code(), response.message());
                            return;
                        }
                        // contentLength is -1 when the server sends no length, so total is then
                        // -1; the cast also truncates lengths above the int range.
                        int total = (int) body.contentLength();
                        File file = new File(path);
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        // FileOutputStream truncates an existing file. On a failure midway, the
                        // partly written file remains.
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int read, progress = 0;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                                progress += read;
                                // Called once per read of at most 8192 bytes; for example, three
                                // full reads of a 20000-byte body report 8192, 16384 and then
                                // 20000.
                                result.onProgress(progress, total);
                            }
                        }
                        // Reached only after both streams have closed, so the file is complete
                        // when onSuccess runs.
                        result.onSuccess();
                    } catch (IOException e) {
                        // Read, write and file-open failures all arrive here as code -1.
                        result.onError(-1, String.valueOf(e.getMessage()));
                    }
                }
            });
            return call::cancel;
        }
    }
}
