package com.zalnerex.hd.casino.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.components.User;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.impl.PlatformResolver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Downloads users' avatars on at most three background threads and turns the pixmaps into
 * textures in CloudTextureStorage on the processing thread, one per frame.
 */
public class AvatarDownloaderSystem extends EntitySystem {

	private PlatformResolver resolver;
	private Thread[] threads = new Thread[3];
	/** Downloaded url and pixmap pairs; a Vector, so the download threads may add to it. */
	private Vector<Object[]> pixQueue;

	ComponentMapper<Cloud> cm;
	ComponentMapper<User> um;

	@SuppressWarnings("unchecked")
	public AvatarDownloaderSystem(PlatformResolver resolver) {
		super(Filter.allComponents(Cloud.class, User.class));
		this.resolver = resolver;
	}

	@Override
	public void initialize() {
		cm = world.getMapper(Cloud.class);
		um = world.getMapper(User.class);
		pixQueue = new Vector<Object[]>();
	}

	@Override
	protected boolean checkProcessing() {
		return true;
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0; i < entities.size; i++) {
			Cloud cloud = cm.get(entities.get(i));
			if (cloud.url.startsWith("http")) {
				// A url is handed off only when a thread slot is free; otherwise it is tried again
				// next frame.
				for (int t = 0; t < threads.length; t++) {
					if (threads[t] == null || !threads[t].isAlive()) {
						threads[t] = new Thread(new DownloadTask(cloud.url));
						// user.avatar keeps the link the texture is stored under; emptying the url
						// stops later frames from downloading it again.
						um.get(entities.get(i)).avatar = cloud.url;
						cloud.url = "";
						threads[t].start();
						break;
					}
				}
			}
		}
		// Textures must be made on the GL thread, so it is done here rather than in the task.
		if (pixQueue.size() > 0) {
			Object[] downloaded = pixQueue.remove(0);
			if (CloudTextureStorage.storage.get((String) downloaded[0]) != null) {
				((Pixmap) downloaded[1]).dispose();
			} else {
				Texture texture = new Texture((Pixmap) downloaded[1]);
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				CloudTextureStorage.storage.put((String) downloaded[0], texture);
				CloudTextureStorage.cache.put((String) downloaded[0], (Pixmap) downloaded[1]);
			}
		}
	}

	private class DownloadTask implements Runnable {
		private String url;

		DownloadTask(String url) {
			this.url = url;
		}

		/**
		 * Follows one 301, 302 or 303 redirect. Returns null on any failure, so the caller can try
		 * again.
		 */
		private Pixmap download(String url) {
			InputStream in = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				int status = conn.getResponseCode();
				if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM
						|| status == HttpURLConnection.HTTP_SEE_OTHER) {
					String location = conn.getHeaderField("Location");
					conn.disconnect();
					conn = (HttpURLConnection) new URL(location).openConnection();
				}
				in = conn.getInputStream();
				return resolver.formatBitmap(in);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		@Override
		public void run() {
			// Skips the download when a texture for this url is already stored.
			if (CloudTextureStorage.storage.get(url) == null) {
				String link = url.replaceAll(" ", "%20");
				Pixmap pixmap = null;
				// Up to four attempts, stopping at the first pixmap.
				for (int count = 0; pixmap == null && count < 4; count++) {
					pixmap = download(link);
				}
				if (pixmap != null) {
					pixQueue.add(new Object[] { url, pixmap });
				}
			}
		}
	}
}
