package com.zalnerex.hd.casino.core;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Pictures downloaded by URL: the textures, and the pixmaps they were made from so that the
 * textures can be made again after the GL context is lost. Both take null values and are read from
 * download threads too.
 */
public class CloudTextureStorage {
    public static Map<String, Texture> storage = Collections.synchronizedMap(new HashMap<String, Texture>());
    public static Map<String, Pixmap> cache = Collections.synchronizedMap(new HashMap<String, Pixmap>());
}
