/*
 * Loads a fixed set of bitmap fonts into static fields shared by the whole program, hands them out
 * through static getters, and frees them in dispose. load must run before any getter, because
 * until then every getter returns null. After dispose the fields are null again until load runs
 * once more. Several getters return the same instance, so a font disposed by any caller would be
 * disposed for all of them. Each font is loaded with flipped glyphs and linear texture filtering.
 */
package com.zalnerex.hd.casino.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontFactory {

    /**
     * Uppercase and lowercase ASCII letters, digits and ASCII punctuation, as one string constant.
     */
    public final static String FONT_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*";

    public final static String FULL_FONT_CHARACTERS =
            "a\u1ea4\u1ec3l\u01a1\u00da\u1eef\u00e1\u1ea6\u00caL\u1edb\u00d9\u1eee\u00e0\u1eac\u1ebem\u1edd\u1ee4\u00f5\u1ea1\u1ea8\u1ec0M\u1ee3\u1ee6\u00d5\u1ea3b\u1ec6n\u1edf\u01b0\u1ed7"
            + "AB\u1ec2N\u01a0\u1ee9\u1ed6\u00c1cfo\u1eda\u1eeb\u1ee1\u00c0CF\u00f3\u1edc\u1ef1\u1ee0\u1ea0dg\u00f2\u1ee2\u1eed\u0129\u1ea2DG\u1ecd\u1ede\u01af\u0128\u0103\u0111"
            + "h\u1ecfp\u1ee8\u1ef5\u1eaf\u0110HOP\u1eea\u00fd\u1eb1ei\u00d3q\u1ef0\u1ef3\u1eb7\u00e9\u00ed\u00d2Q\u1eec\u1ef7\u1eb3\u00e8\u00ec\u1eccrv\u00e3\u1ef9\u0102"
            + "\u1eb9\u1ecb\u1eceRV\u00c3\u1ef4\u1eae\u1ebb\u1ec9\u00f4sw\u1eb5\u00dd\u1eb0EI\u1ed1SW\u1eb4\u1ef2\u1eb6\u00c9\u00cd\u1ed3tx\u1eab\u1ef6\u1eb2\u00c8\u00cc\u1ed9TX\u1eaa\u1ef8"
            + "\u00e2\u1eb8\u1eca\u1ed5uy\u1ebd\u1ea5\u1eba\u1ec8\u00d4\u00faY\u1ebc\u1ea7\u00eaj\u1ed0\u00f9z\u1ec5\u1ead\u1ebfJ\u1ed2\u1ee5Z\u1ec4\u1ea9\u1ec1k\u1ed8\u1ee7\u0169\u00c2"
            + "\u1ec7K\u1ed4U\u01680123456789][_!$%#@|\\/?-+=()*&.:;,{}\"~\u00b4`'^<>\u20ac\u00a5\u00a3\u00a1\u00bf\u00a7\u00ab\u00bb";

    /**
     * Each field holds one loaded font, or null before load and after dispose.
     */
    private static BitmapFont _font12;
    private static BitmapFont _font14;
    private static BitmapFont _font15;
    private static BitmapFont _font18;
    private static BitmapFont _font20;
    private static BitmapFont _font22;
    private static BitmapFont _font30;
    private static BitmapFont _numberFont;

    public static void load() {
        // The true argument makes libGDX flip glyphs for a y-down coordinate system, and Linear
        // min and mag filtering on the page texture smooths text that is drawn scaled.
        _font12 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-12.fnt"), true);
        _font12.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        _font14 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-14.fnt"), true);
        _font14.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        _font15 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-15.fnt"), true);
        _font15.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // _font18 is read from the file ending in 17 and _font30 from the one ending in 32, so a
        // field name does not give its file.
        _font18 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-17.fnt"), true);
        _font18.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        _font20 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-20.fnt"), true);
        _font20.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        _font22 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-22.fnt"), true);
        _font22.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        _font30 = new BitmapFont(Gdx.files.internal("font/MyriadPro-Regular-32.fnt"), true);
        _font30.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // The number font comes from its own .fnt file, not the MyriadPro set, with the same flip
        // and filter settings.
        _numberFont = new BitmapFont(Gdx.files.internal("font/number-font.fnt"), true);
        _numberFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    /**
     * Each font is disposed only if present and is then nulled, so a second call, or a call before
     * load, skips it.
     */
    public static void dispose() {
        if (_font12 != null) {
            _font12.dispose();
            _font12 = null;
        }
        if (_font14 != null) {
            _font14.dispose();
            _font14 = null;
        }
        if (_font15 != null) {
            _font15.dispose();
            _font15 = null;
        }
        if (_font18 != null) {
            _font18.dispose();
            _font18 = null;
        }
        if (_font20 != null) {
            _font20.dispose();
            _font20 = null;
        }
        if (_font22 != null) {
            _font22.dispose();
            _font22 = null;
        }
        if (_font30 != null) {
            _font30.dispose();
            _font30 = null;
        }
        if (_numberFont != null) {
            _numberFont.dispose();
            _numberFont = null;
        }
    }

    /**
     * Returns the same instance as getFont15. Likewise getNumberFontp1 shares _font20, and
     * getIciel22p0 and getIciel24p0 both share _font22.
     */
    public static BitmapFont getIciel18p0() {
        return _font15;
    }

    public static BitmapFont getIciel20p0() {
        return _font20;
    }

    public static BitmapFont getFont12() {
        return _font12;
    }

    public static BitmapFont getFont14() {
        return _font14;
    }

    public static BitmapFont getFont15() {
        return _font15;
    }

    public static BitmapFont getFont18() {
        return _font18;
    }

    public static BitmapFont getFont20() {
        return _font20;
    }

    public static BitmapFont getFont22() {
        return _font22;
    }

    public static BitmapFont getFont30() {
        return _font30;
    }

    public static BitmapFont getNumberFont() {
        return _numberFont;
    }

    public static BitmapFont getNumberFontp1() {
        return _font20;
    }

    public static BitmapFont getIciel22p0() {
        return _font22;
    }

    public static BitmapFont getIciel24p0() {
        return _font22;
    }
}
