/*
 * Builds a multipart/form-data POST body in memory and hands the server's reply, read as UTF-8
 * text, to the listener. getBody writes one part per text field, then one per File, then one per
 * Uri, and ends with the closing delimiter. The boundary field is shared by getBodyContentType and
 * getBody, so the header and the delimiters agree.
 */
package com.evroro.pgapp.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data POST of text fields and image files, answered with a string. The files
 * are given either as File objects (context, fileUris and images null) or as content Uris read
 * through the context, with their names in images; a null Uri (a photo no longer found) is left
 * out.
 */
public class MultipartRequest extends Request<String> {
    private static final String LINE_END = "\r\n";

    private final Context context;
    private final Map<String, String> params;
    private final List<File> files;
    private final List<Uri> fileUris;
    private final List<String> images;
    private final Response.Listener<String> listener;
    /**
     * Set once per request from the clock in milliseconds, so every getBody call for this request
     * uses the same delimiter.
     */
    private final String boundary = "pgapp-" + System.currentTimeMillis();

    public MultipartRequest(Context context, String url, Map<String, String> params, List<File> files,
                            List<Uri> fileUris, List<String> images,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.context = context;
        this.params = params;
        this.files = files;
        this.fileUris = fileUris;
        this.images = images;
        this.listener = listener;
        // Volley keeps no cached response for this upload.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each field part is a delimiter line, a Content-Disposition header, a blank
                    // line, then the value and CRLF.
                    write(body, "--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END + LINE_END
                            + param.getValue() + LINE_END);
                }
            }
            if (files != null) {
                for (File file : files) {
                    // Missing paths and directories are skipped without any error.
                    if (file.isFile()) {
                        try (InputStream in = new FileInputStream(file)) {
                            writeFile(body, file.getName(), in);
                        }
                    }
                }
            }
            if (fileUris != null) {
                for (int i = 0; i < fileUris.size(); i++) {
                    Uri uri = fileUris.get(i);
                    if (uri == null) {
                        continue;
                    }
                    // The name is taken from images at the same index, otherwise from the Uri's
                    // last segment. For example, with three Uris and two names, the third part is
                    // named after its Uri.
                    String name = images != null && i < images.size() ? images.get(i) : uri.getLastPathSegment();
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        // openInputStream can return null; that Uri then adds no part.
                        if (in != null) {
                            writeFile(body, name, in);
                        }
                    }
                }
            }
            // The trailing "--" marks the end of the body.
            write(body, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // getBody cannot throw IOException, so a failed read surfaces as an unchecked
            // exception.
            throw new IllegalStateException("cannot read the files to upload", e);
        }
        return body.toByteArray();
    }

    private void writeFile(ByteArrayOutputStream body, String name, InputStream in) throws IOException {
        // Every file part uses the field name "files". A name ending in ".png" in any case gets
        // image/png, so "A.PNG" maps to image/png while "a.webp" falls to image/jpeg.
        write(body, "--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"files\"; filename=\"" + name + "\"" + LINE_END
                + "Content-Type: " + (name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg") + LINE_END + LINE_END);
        byte[] buffer = new byte[8192];
        int read;
        // Copies the stream in 8 KB chunks until read returns -1.
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        // The CRLF ends the file bytes before the next delimiter.
        write(body, LINE_END);
    }

    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The response is decoded as UTF-8 whatever charset the server declares.
        String text = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the parsed text.
        listener.onResponse(response);
    }
}
