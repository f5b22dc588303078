package com.zalnerex.hd.casino.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.zalnerex.desktop.DesktopFacebookConnector;
import com.zalnerex.desktop.DesktopIAPResolver;
import com.zalnerex.desktop.DesktopTelephone;
import com.zalnerex.desktop.LogTracker;
import com.zalnerex.hd.casino.core.Casino;
import com.zalnerex.hd.casino.core.Config;
import com.zalnerex.hd.connect.GameService;
import com.zalnerex.hd.connect.SFSConnector;
import com.zalnerex.hd.impl.Game;

/**
 * The desktop start. Settings (system properties): server.host (127.0.0.1), server.port (9933)
 * and server.http.port (8088, the avatar upload and the SMS hand-off).
 */
public class DesktopLauncher {

    /** Points the client at the settings' server and hands Casino what the platform gives. */
    public static Casino createCasino() {
        String host = System.getProperty("server.host", "127.0.0.1");
        // The HTTP base ends in a slash, so UPLOAD_PATH_2 and "sms" are appended straight after
        // it.
        String web = "http://" + host + ":" + Integer.getInteger("server.http.port", 8088) + "/";
        // Config is written before the Casino is constructed, so anything Casino reads from Config
        // afterwards sees these values.
        Config.HOST = host;
        Config.SOCKET_PORT_TCP = Integer.getInteger("server.port", 9933);
        Config.UPLOAD_URI = web + Config.UPLOAD_PATH_2;

        Casino casino = new Casino();
        casino.setConnector(new SFSConnector());
        casino.setPlatformResolver(new DesktopPlatformResolver());
        casino.setUploader(new DesktopUploader());
        casino.setTelephone(new DesktopTelephone(web + "sms"));
        casino.setFacebookConnector(new DesktopFacebookConnector());
        // The purchase resolver and the tracker are static fields, so they are set on the classes,
        // not on this casino.
        Casino.iapResolver = new DesktopIAPResolver();
        GameService.tracker = new LogTracker();
        return casino;
    }

    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = Config.TITLE;
        config.width = Game.VIRTUAL_WIDTH;
        config.height = Game.VIRTUAL_HEIGHT;
        new LwjglApplication(createCasino(), config);
    }
}
