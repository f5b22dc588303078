/*
 * Answers the platform questions for a desktop machine: its host name as the device name, a stable
 * id built from that name and the OS user, and pictures decoded from a stream.
 */
package com.zalnerex.hd.casino.desktop;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.StreamUtils;
import com.zalnerex.hd.impl.PlatformResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.UUID;

/** This machine: its name, an id made from it, and pictures decoded by libGDX. */
public class DesktopPlatformResolver implements PlatformResolver {

    @Override
    public String getDeviceName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            // Falls back to the OS name when the local host name cannot be resolved.
            return System.getProperty("os.name");
        }
    }

    @Override
    public String getDeviceId() {
        // A name-based UUID, so the same machine name and user always give the same id.
        return UUID.nameUUIDFromBytes((getDeviceName() + System.getProperty("user.name")).getBytes()).toString();
    }

    @Override
    public Pixmap formatBitmap(InputStream in) {
        try {
            byte[] bytes = StreamUtils.copyStreamToByteArray(in);
            return new Pixmap(bytes, 0, bytes.length);
        } catch (Exception e) {
            // Any read or decode failure gives null instead of an exception.
            return null;
        }
    }
}
