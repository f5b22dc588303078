package com.zalnerex.hd.impl;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.InputStream;

/** What the platform tells about the device, and how it decodes a downloaded picture. */
public interface PlatformResolver {
    String getDeviceName();

    String getDeviceId();

    /** Decodes the picture read from in; null when it cannot. */
    Pixmap formatBitmap(InputStream in);
}
