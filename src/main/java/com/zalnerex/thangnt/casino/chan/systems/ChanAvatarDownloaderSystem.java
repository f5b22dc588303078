/*
 * Downloads avatar images in the background and turns them into textures on the thread that runs
 * the system. Each pass looks at entities with both Cloud and ChanUser components. A Cloud url
 * starting with "http" is handed to one of three download threads. The url is then copied into
 * ChanUser.avatar and cleared, so the entity is not picked again. Finished downloads land as
 * pixmaps in a shared queue. At the end of each pass, bindTexture converts at most one of them
 * into a Texture in CloudTextureStorage. Only pixmaps cross between threads; the textures are
 * created by bindTexture.
 */
package com.zalnerex.thangnt.casino.chan.systems;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.Filter;
import com.artemis.systems.EntitySystem;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.components.Cloud;
import com.zalnerex.hd.casino.core.CloudTextureStorage;
import com.zalnerex.hd.impl.PlatformResolver;
import com.zalnerex.thangnt.casino.chan.components.ChanUser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class ChanAvatarDownloaderSystem extends EntitySystem {

	private PlatformResolver resolver;
	/**
	 * Shared between the download threads, which add to it, and bindTexture, which removes from
	 * it; a Vector is used because its methods are synchronized.
	 */
	private Vector<DownloadedPixmap> pixQueue;
	/**
	 * Three reusable download slots. A slot is free when it was never used or its thread has
	 * finished. If all three are busy, the entity's url is left untouched and tried again on a
	 * later pass.
	 */
	private Thread thread1;
	private Thread thread2;
	private Thread thread3;

	ComponentMapper<Cloud> cm;
	ComponentMapper<ChanUser> um;

	public ChanAvatarDownloaderSystem(PlatformResolver resolver) {
		super(Filter.allComponents(Cloud.class, ChanUser.class));
		this.resolver = resolver;
	}

	@Override
	public void initialize() {
		cm = world.getMapper(Cloud.class);
		um = world.getMapper(ChanUser.class);
		pixQueue = new Vector<DownloadedPixmap>();
	}

	@Override
	protected boolean checkProcessing() {
		// Always true, so processEntities runs on every world update even when no entity matches.
		return true;
	}

	private void process(Entity e) {
		if (um.has(e) && cm.has(e)) {
			Cloud image = cm.get(e);
			ChanUser user = um.get(e);
			// Once a url has been handed off it becomes "", so this check also keeps the same
			// entity from being downloaded twice.
			if (image.url.startsWith("http")) {

				if (thread1 == null || (thread1 != null && !thread1.isAlive())) {
					thread1 = new Thread(new DownloadTask(image.url));
					// The task already holds the url, so moving it into avatar and clearing
					// image.url afterwards does not affect the download.
					user.avatar = image.url;
					image.url = "";
					thread1.start();
				} else if (thread2 == null
						|| (thread2 != null && !thread2.isAlive())) {
					thread2 = new Thread(new DownloadTask(image.url));
					user.avatar = image.url;
					image.url = "";
					thread2.start();
				} else if (thread3 == null
						|| (thread3 != null && !thread3.isAlive())) {
					thread3 = new Thread(new DownloadTask(image.url));
					user.avatar = image.url;
					image.url = "";
					thread3.start();
				}

			}
		}
	}

	private void bindTexture() {
		if (pixQueue.size() > 0) {
			// Takes the oldest queued pixmap. Only one texture is built per pass, however many
			// downloads finished.
			DownloadedPixmap temp = pixQueue.remove(0);
			// Two entities with the same url can both download it; the later copy is disposed
			// instead of replacing the stored texture.
			if (CloudTextureStorage.storage.get(temp.id) != null) {
				temp.pixmap.dispose();
				return;
			}
			Texture texture = new Texture(temp.pixmap);
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			CloudTextureStorage.storage.put(temp.id, texture);
			// The pixmap is kept in the cache rather than disposed, so it stays alive alongside
			// the texture built from it.
			CloudTextureStorage.cache.put(temp.id, temp.pixmap);
		}
	}

	@Override
	protected void processEntities(Array<Entity> entities) {
		for (int i = 0, s = entities.size; s > i; i++) {
			process(entities.get(i));
		}
		bindTexture();
	}

	public class DownloadTask implements Runnable {
		private String url;

		public DownloadTask(String url) {
			this.url = url;
		}

		/**
		 * Follows a single redirect (301, 302 or 303) through the Location header. Any other
		 * non-200 status still reaches getInputStream, which throws for error codes. Every
		 * exception is printed and turns into a null result that run() retries.
		 */
		private Pixmap download(String url) {
			Pixmap pixmap;
			InputStream in = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url)
						.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setUseCaches(true);
				boolean redirect = false;
				// normally, 3xx is redirect
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					if (status == HttpURLConnection.HTTP_MOVED_TEMP
							|| status == HttpURLConnection.HTTP_MOVED_PERM
							|| status == HttpURLConnection.HTTP_SEE_OTHER)
						redirect = true;
				}
				// if redirect switch url
				if (redirect) {
					// get redirect url from "location" header field
					String newUrl = conn.getHeaderField("Location");
					conn.disconnect();

					// open the new connnection again
					conn = (HttpURLConnection) new URL(newUrl).openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(false);
					conn.setUseCaches(true);
				}

				in = conn.getInputStream();
				pixmap = resolver.formatBitmap(in);
				return pixmap;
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
			// The storage key is the unencoded url, the same id later queued and matched in
			// bindTexture.
			Texture cache = CloudTextureStorage.storage.get(url);
			if (cache == null) {
				// Only spaces are percent-encoded, and only for the request.
				String link = url.replaceAll(" ", "%20");
				Pixmap pixmap;
				int count = 0;
				// count runs 1 to 4, so a url is attempted at most four times before giving up
				// with nothing queued.
				do {
					count++;
					pixmap = download(link);
				} while (pixmap == null && count < 4);
				if (pixmap != null) {
					int width = pixmap.getWidth();
					int height = pixmap.getHeight();
					// The decoded image is copied into a new pixmap of the same size and format.
					// The copy is queued and the decoded original is disposed.
					Pixmap potPixmap = new Pixmap(width, height,
							pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0,
							pixmap.getWidth(), pixmap.getHeight());
					pixQueue.add(new DownloadedPixmap(url, potPixmap, width,
							height));
					pixmap.dispose();
				}
			}
		}
	}

	public class DownloadedPixmap {
		public Pixmap pixmap;
		public String id;
		public int index;
		public int width;
		public int height;

		public DownloadedPixmap(String id, Pixmap pixmap, int width, int height) {
			this.id = id;
			this.pixmap = pixmap;
			this.width = width;
			this.height = height;
		}
	}
}
