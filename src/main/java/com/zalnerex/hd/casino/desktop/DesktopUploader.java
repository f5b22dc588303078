/*
 * Uploads an avatar on the desktop, where there is no picker, from the file the avatar.file
 * property names. The file is streamed as an octet-stream POST, with the user name URL-encoded
 * into the query. The listener gets the response body, or null when there is no file, when opening
 * or encoding fails, or when the request fails. Success and failure are posted to the render
 * thread; a missing file or an open failure answers at once on the caller's thread. The stream is
 * closed in each of the three request callbacks.
 */
package com.zalnerex.hd.casino.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.casino.core.Info;
import com.zalnerex.hd.impl.Uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Uploads the picture the setting avatar.file names as the body of a POST to Config.UPLOAD_URI,
 * for the logged-in user; without a picture the listener gets null.
 */
public class DesktopUploader implements Uploader {

    @Override
    public void choiceImageAndUploadToServer(final ResponseListener listener) {
        // Without the property, or when it names no regular file, the listener is answered with
        // null.
        File file = new File(System.getProperty("avatar.file", ""));
        if (!file.isFile()) {
            listener.response(null);
            return;
        }
        try {
            // The stream stays open past this method because the request body is read from it
            // while sending; only the callbacks close it.
            final FileInputStream in = new FileInputStream(file);
            Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST)
                    .url(Config.UPLOAD_URI + "?user=" + URLEncoder.encode(Info.USER_NAME, "UTF-8"))
                    .header("Content-Type", "application/octet-stream")
                    .content(in, file.length()).build();
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // The body is read on the network thread before the stream is closed and
                    // before switching threads.
                    final String json = httpResponse.getResultAsString();
                    closeQuietly(in);
                    // postRunnable delivers the result on the render thread, where the listener
                    // may touch the UI.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.response(json);
                        }
                    });
                }

                @Override
                public void failed(Throwable t) {
                    closeQuietly(in);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.response(null);
                        }
                    });
                }

                @Override
                public void cancelled() {
                    closeQuietly(in);
                }
            });
        } catch (IOException e) {
            // FileNotFoundException from opening and UnsupportedEncodingException from encoding
            // both land here.
            listener.response(null);
        }
    }

    /**
     * Close errors are ignored because the upload's outcome is already settled.
     */
    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
