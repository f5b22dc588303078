/*
 * Types through the VirtualKeyboard by pressing its keys at their centres and checks what each
 * registered field receives. A fake window and a TestGame without assets back the keyboard. Each
 * field is shown and registered with a mode and a multi-line flag before typing, and the mode
 * changes which keys exist: mode 1 has no a key and mode 2 no ă key.
 */
package com.zalnerex.hd.input.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalnerex.hd.impl.TestGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class VirtualKeyboardTest {
    private VirtualKeyboard keyboard;
    private TextField.TextFieldStyle style;
    private boolean done;

    @Before
    public void setUp() {
        TestGame.fakeWindow();
        // A null AssetManager is enough for load here.
        keyboard = new VirtualKeyboard(new TestGame(null));
        keyboard.load();
        style = new TextField.TextFieldStyle();
        // a font without glyphs, so the field keeps every character it is given
        style.font = new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), true);
    }

    @After
    public void tearDown() {
        Gdx.graphics = null;
        Gdx.app = null;
    }

    @Test
    public void typesIntoTheRegisteredFieldInEachMode() {
        TextField text = field(new TextField("", style), 0, 0);
        keyboard.setDoneListener(new VirtualKeyboard.OnDoneListener() {
            @Override
            public void done() {
                done = true;
            }
        });
        // Shift capitalises only the next letter, . after ê gives ệ, the empty label is the space,
        // ` after a gives à, and Enter on a single-line field fires done and hides the keyboard.
        type("Shift", "v", "i", "\u00ea", "t", ".", "", "n", "a", "m", "`", "Enter");
        assertEquals("Vi\u1ec7t n\u00e0m", text.getText());
        assertTrue(done);
        assertFalse(keyboard.isShowing());

        TextField number = field(new TextField("", style), 1, 0);
        // The key after 1, 0 deletes the last character, so 1, 0, delete, 5, 0 leaves 150.
        type("1", "0", "X\u00f3a", "5", "0");
        assertEquals("150", number.getText());
        // The layout for mode 1 has no a key.
        assertNull(key("a"));

        TextField password = field(new TextField("", style), 2, 0);
        password.setPasswordMode(true);
        // Shift still capitalises in mode 2.
        type("Shift", "p", "w", "1");
        assertEquals("Pw1", password.getText());
        assertNull(key("\u0103"));

        TextArea area = new TextArea("", style);
        field(area, 0, 1);
        // In a multi-line area the tone keys mark a vowel chosen by the keyboard, not simply the
        // last one: m u a ´ gives múa and h o a ? gives hỏa, while Enter inserts a newline instead
        // of finishing, so the keyboard stays shown.
        type("m", "u", "a", "\u00b4", "Enter", "h", "o", "a", "?");
        assertEquals("m\u00faa\nh\u1ecfa", area.getText());
        assertTrue(keyboard.isShowing());
    }

    /** The field touched: it shows the keyboard, and the screen registers it. */
    private <T extends TextField> T field(T field, int mode, int multi) {
        // Keeps characters that the glyphless font lacks.
        field.setOnlyFontChars(false);
        field.setOnscreenKeyboard(keyboard);
        // Showing again matters because Enter hid the keyboard after the first field.
        keyboard.show(true);
        keyboard.registerTextField(field, mode, multi);
        return field;
    }

    private void type(String... labels) {
        for (String label : labels) {
            VirtualKeyboard.Key key = key(label);
            // Pressing at the centre keeps the touch inside the key whatever its size, and
            // touchDown must report the touch handled.
            int x = (int) (key.bounds.x + key.bounds.width / 2);
            int y = (int) (key.bounds.y + key.bounds.height / 2);
            assertTrue(keyboard.touchDown(x, y, 0, 0));
            keyboard.touchUp(x, y, 0, 0);
        }
    }

    /**
     * Searches the current layout by label and returns null when no key carries it.
     */
    private VirtualKeyboard.Key key(String label) {
        for (VirtualKeyboard.Key key : keyboard.keys) {
            if (key.label.equals(label)) {
                return key;
            }
        }
        return null;
    }
}
