package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.impl.Game;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Puts pictures from URLs on Images. A picture not in CloudTextureStorage yet is fetched on a
 * thread of its own and decoded by the platform resolver; update (every frame, on the GL thread)
 * makes the texture, stores it with its pixmap and sets it on the Image, which keeps its size. The
 * Image keeps what it shows until then, and for good when the fetch fails.
 */
public class ImageDownloader {
    private class Request implements Runnable {
        final String url;
        final Image image;
        boolean started;
        volatile boolean done;
        volatile Pixmap pixmap;

        Request(String url, Image image) {
            this.url = url;
            this.image = image;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                in = new URL(url.replaceAll(" ", "%20")).openStream();
                pixmap = parent.getPlatformResolver().formatBitmap(in);
            } catch (Exception e) {
                pixmap = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                done = true;
            }
        }
    }

    private Game parent;
    private Vector<Request> pending = new Vector<Request>();
    /** What each Image got, so that reload can set it again. */
    private Vector<Request> shown = new Vector<Request>();

    public ImageDownloader(Game parent) {
        this.parent = parent;
    }

    /** "0" or "" means no picture: the Image keeps its default. A newer call for an Image wins. */
    public void download(String url, Image image) {
        if (url == null || url.equals("") || url.equals("0")) {
            return;
        }
        synchronized (this) {
            forget(pending, image);
            forget(shown, image);
            pending.add(new Request(url, image));
        }
    }

    public synchronized void update() {
        for (int i = 0; i < pending.size(); i++) {
            Request request = pending.get(i);
            Texture texture = CloudTextureStorage.storage.get(request.url);
            if (request.done && request.pixmap != null) {
                if (texture == null) {
                    texture = new Texture(request.pixmap);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    CloudTextureStorage.storage.put(request.url, texture);
                    CloudTextureStorage.cache.put(request.url, request.pixmap);
                } else {
                    request.pixmap.dispose();
                }
            }
            if (texture != null) {
                TextureRegion region = new TextureRegion(texture);
                region.flip(false, true);
                float width = request.image.getWidth();
                float height = request.image.getHeight();
                request.image.setDrawable(new TextureRegionDrawable(region));
                request.image.setSize(width, height);
                shown.add(request);
                pending.remove(i--);
            } else if (request.done) {
                pending.remove(i--);
            } else if (!request.started && !fetching(request.url)) {
                request.started = true;
                new Thread(request).start();
            }
        }
    }

    /**
     * After the GL context is lost: every Image that got a picture gets it again from the storage,
     * which Casino refills from the pixmaps, or from a new fetch.
     */
    public synchronized void reload() {
        for (int i = 0; i < shown.size(); i++) {
            Request request = shown.get(i);
            pending.add(new Request(request.url, request.image));
        }
        shown.clear();
    }

    /** One fetch per URL at a time: other Images with that URL wait for its texture. */
    private boolean fetching(String url) {
        for (int i = 0; i < pending.size(); i++) {
            Request request = pending.get(i);
            if (request.started && !request.done && request.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    private static void forget(Vector<Request> requests, Image image) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).image == image) {
                requests.remove(i);
            }
        }
    }
}
