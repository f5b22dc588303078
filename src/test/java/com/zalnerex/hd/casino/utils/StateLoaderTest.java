/*
 * Builds two texture atlases over one blank 32x32 PNG in a temporary folder, loads them through
 * StateLoader inside a short-lived LWJGL application, and checks the region and nine-patch it
 * hands out. All GL work happens in create on the application's thread, which stores its results,
 * or any Throwable, in fields. The test thread waits on a latch counted down in dispose, then
 * rethrows the failure or asserts on the stored objects. The test is skipped off x86 or when no
 * DISPLAY is set.
 */
package com.zalnerex.hd.casino.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalnerex.hd.impl.TestGame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Textures need GL: this runs in an LWJGL window (under Xvfb on CI). */
public class StateLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written on the application's thread and read after await, which orders the writes before the
     * reads.
     */
    private TextureRegion region, regionAgain;
    private NinePatch patch;
    private Throwable failure;

    @Test
    public void handsOutARegionAndAPatchFromItsAtlases() throws Exception {
        TestGame.assumeNatives();
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        File dir = folder.getRoot();
        // A transparent image is enough, since only region geometry is checked, not pixels.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "sheet.png"));
        // button is a plain 16x8 region at the page's top-left corner.
        final String first = atlas(dir, "first.atlas", "button\n  rotate: false\n  xy: 0, 0\n  size: 16, 8\n"
                + "  orig: 16, 8\n  offset: 0, 0\n  index: -1\n");
        // panel is a 12x12 region at y 8 with splits left 2, right 3, top 4, bottom 5 and pads
        // left 1, right 2, top 3, bottom 4, in libGDX atlas order.
        final String second = atlas(dir, "second.atlas", "panel\n  rotate: false\n  xy: 0, 8\n  size: 12, 12\n"
                + "  split: 2, 3, 4, 5\n  pad: 1, 2, 3, 4\n  orig: 12, 12\n  offset: 0, 0\n  index: -1\n");

        final CountDownLatch finished = new CountDownLatch(1);
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        // disableAudio is static, so it holds for every later application in this JVM.
        LwjglApplicationConfiguration.disableAudio = true;
        config.width = 64;
        config.height = 64;
        // With forceExit off, Gdx.app.exit does not call System.exit and end the test run.
        config.forceExit = false;
        new LwjglApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                try {
                    AssetManager assets = new AssetManager(new AbsoluteFileHandleResolver());
                    StateLoader loader = new StateLoader(new TestGame(assets), new String[] {first, second});
                    loader.load();
                    // finishLoading blocks until every queued asset is loaded, before the assign
                    // calls look up their regions.
                    assets.finishLoading();
                    region = loader.assignRegion("button");
                    regionAgain = loader.assignRegion("button");
                    patch = loader.assignPatch("panel");
                } catch (Throwable e) {
                    failure = e;
                }
                // exit leads to dispose, which releases the test thread.
                Gdx.app.exit();
            }

            @Override
            public void dispose() {
                finished.countDown();
            }
        }, config);
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        if (failure != null) {
            // Rethrown on the test thread so JUnit reports the application's error.
            throw new AssertionError(failure);
        }

        assertEquals(16, region.getRegionWidth());
        assertEquals(8, region.getRegionHeight());
        assertTrue(region.isFlipY());
        // the atlas's own region, flipped once however often it is asked for
        assertSame(region, regionAgain);

        assertEquals(12, patch.getTotalWidth(), 0);
        assertEquals(12, patch.getTotalHeight(), 0);
        assertEquals(2, patch.getLeftWidth(), 0);
        // upside down for the y-down camera: the picture's bottom row is the patch's top row
        assertEquals(5, patch.getTopHeight(), 0);
        // Likewise the bottom takes the atlas's top split of 4, and the pads swap: top 4, bottom
        // 3, while left stays 2.
        assertEquals(4, patch.getBottomHeight(), 0);
        assertEquals(4, patch.getPadTop(), 0);
        assertEquals(3, patch.getPadBottom(), 0);
    }

    /**
     * Writes one page header naming sheet.png followed by the given regions, and returns the
     * absolute path that the AbsoluteFileHandleResolver expects.
     */
    private static String atlas(File dir, String name, String regions) throws Exception {
        File file = new File(dir, name);
        String page = "\nsheet.png\nsize: 32, 32\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n";
        Files.write(file.toPath(), (page + regions).getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }
}
