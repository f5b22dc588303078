/*
 * Downloads avatar images for users whose PokerCloud url begins with "http", decodes them through
 * the platform resolver on background threads, and turns the results into textures on the
 * processing thread. processEntities moves the url from the cloud component into the user's avatar
 * field and starts a DownloadTask. The task pushes a DownloadedPixmap onto pixQueue, and a later
 * processEntities call takes one item off the queue and stores its texture and pixmap in
 * CloudTextureStorage under that url. Entities whose url is blank or not http are passed over
 * every frame.
 */
package com.zalnerex.thangnt.casino.poker.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.thangnt.casino.poker.components.PokerCloud;
import com.zalnerex.thangnt.casino.poker.components.PokerUserInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * As ChanAvatarDownloaderSystem: starts avatar downloads on at most three background threads and
 * turns the downloaded pixmaps into textures of CloudTextureStorage on the processing (GL)
 * thread, one per frame.
 */
public class PokerAvatarDownloaderSystem extends EntitySystem {

    private PlatformResolver resolver;
    /**
     * Vector's methods are synchronized, so download threads can add while the processing thread
     * checks size and removes.
     */
    private Vector<DownloadedPixmap> pixQueue;
    /**
     * A fixed three-entry pool; a null or finished entry marks a free slot, which is filled with a
     * new Thread.
     */
    private Thread[] threads;

    ComponentMapper<PokerCloud> cm;
    ComponentMapper<? extends PokerUserInfo> um;
    private final Class<? extends PokerUserInfo> userType;

    public PokerAvatarDownloaderSystem(PlatformResolver resolver) {
        this(resolver, PokerUserInfo.class);
    }

    /** For a table whose users hold a subclass of PokerUserInfo. */
    @SuppressWarnings("unchecked")
    protected PokerAvatarDownloaderSystem(PlatformResolver resolver, Class<? extends PokerUserInfo> userType) {
        super(Filter.allComponents(PokerCloud.class, userType));
        this.userType = userType;
        this.resolver = resolver;
    }

    @Override
    public void initialize() {
        cm = world.getMapper(PokerCloud.class);
        um = world.getMapper(userType);
        pixQueue = new Vector<DownloadedPixmap>();
        threads = new Thread[3];
    }

    @Override
    protected void processEntities(Array<Entity> entities) {
        for (Entity e : entities) {
            PokerCloud image = cm.get(e);
            if (image.url.startsWith("http")) {
                // A url waits for a free thread; once taken, it moves to user.avatar, the key
                // PokerUserRenderSystem looks the texture up by.
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] == null || !threads[i].isAlive()) {
                        threads[i] = new Thread(new DownloadTask(image.url));
                        um.get(e).avatar = image.url;
                        // Blanking the url stops the same entity from being handed to a second
                        // thread next frame.
                        image.url = "";
                        threads[i].start();
                        break;
                    }
                }
            }
        }
        if (pixQueue.size() > 0) {
            // Only one pixmap is uploaded per frame, which spreads texture creation over frames;
            // remove(0) takes the oldest.
            DownloadedPixmap downloaded = pixQueue.remove(0);
            // Two downloads of one url can both finish, because each task checks storage only when
            // it starts, so a later duplicate is disposed instead of replacing the texture.
            if (CloudTextureStorage.storage.get(downloaded.url) != null) {
                downloaded.pixmap.dispose();
            } else {
                Texture texture = new Texture(downloaded.pixmap);
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                CloudTextureStorage.storage.put(downloaded.url, texture);
                // The pixmap is kept in cache rather than disposed once the texture has been built
                // from it.
                CloudTextureStorage.cache.put(downloaded.url, downloaded.pixmap);
            }
        }
    }

    private class DownloadTask implements Runnable {
        private String url;

        DownloadTask(String url) {
            this.url = url;
        }

        /**
         * Up to four attempts; skipped when the url already has a texture.
         */
        @Override
        public void run() {
            if (CloudTextureStorage.storage.get(url) != null) {
                return;
            }
            // A null pixmap and an exception each use up an attempt; after the fourth, the task
            // ends with nothing queued and the avatar url gets no texture.
            for (int count = 0; count < 4; count++) {
                InputStream in = null;
                // Spaces are escaped as %20 before the stream is opened; other characters are
                // passed on unchanged.
                try {
                    in = new URL(url.replaceAll(" ", "%20")).openStream();
                    Pixmap pixmap = resolver.formatBitmap(in);
                    if (pixmap != null) {
                        pixQueue.add(new DownloadedPixmap(url, pixmap));
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The stream is closed after every attempt, whether decoding succeeded,
                    // returned null or threw.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs a decoded pixmap with the url it came from, which is the key for both storage maps.
     */
    private static class DownloadedPixmap {
        final String url;
        final Pixmap pixmap;

        DownloadedPixmap(String url, Pixmap pixmap) {
            this.url = url;
            this.pixmap = pixmap;
        }
    }
}
