package com.zalnerex.hd.input.keyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The on-screen keyboard, drawn over the bottom of the virtual screen. A TextField shows it when
 * touched; the screen then registers the field, and the keys type into it. Mode 0 is text
 * (letters, digits and, unless disabled, the Vietnamese letters and tone keys), 1 numbers, 2 a
 * password (text without the Vietnamese keys). Enter writes a new line in a multi-line field and
 * finishes a one-line field like OK; OK hides the keyboard and calls the done listener. A touch
 * above the keyboard hides it and goes on to the screen.
 */
public class VirtualKeyboard extends InputAdapter implements TextField.OnscreenKeyboard {
    public interface OnDoneListener {
        void done();
    }

    static final int CHAR = 0, TONE = 1, SHIFT = 2, BACKSPACE = 3, ENTER = 4, DONE = 5;

    private static final float KEY_HEIGHT = 40f;
    private static final float PREVIEW_HEIGHT = 36f;
    private static final float PRESS_TIME = 0.15f;
    private static final String VIET_LETTERS = "\u0103\u00e2\u0111\u00ea\u00f4\u01a1\u01b0";
    /** The combining marks of the tones sac, huyen, hoi, nga, nang, and their key labels. */
    private static final String TONE_MARKS = "\u0301\u0300\u0309\u0303\u0323";
    private static final String[] TONE_LABELS = {"\u00b4", "`", "?", "~", "."};

    static class Key {
        final int type;
        final String value;
        final String label;
        final Rectangle bounds = new Rectangle();

        Key(int type, String value, String label, float width) {
            this.type = type;
            this.value = value;
            this.label = label;
            bounds.setSize(width, KEY_HEIGHT);
        }
    }

    private Game parent;
    private ShapeRenderer renderer;
    private boolean vietKey = true;
    private Array<Key> textKeys, numberKeys, passwordKeys;
    /** The layout of the registered field's mode. */
    Array<Key> keys;
    private boolean showing;
    private boolean touching;
    private boolean shift;
    private TextField field;
    private int mode;
    private int multi;
    private OnDoneListener doneListener;
    private Key pressedKey;
    private float pressedTime;
    private Vector3 touch = new Vector3();

    public VirtualKeyboard(Game parent) {
        this.parent = parent;
    }

    /** Leaves the Vietnamese keys out of the layouts built by the next load. */
    public void disableVietKey() {
        vietKey = false;
    }

    /** Builds the key layouts. */
    public void load() {
        textKeys = textLayout(vietKey);
        passwordKeys = textLayout(false);
        numberKeys = numberLayout();
        keys = layoutOf(mode);
    }

    public void unload() {
        showing = false;
        field = null;
        textKeys = numberKeys = passwordKeys = keys = null;
    }

    public void init(ShapeRenderer renderer) {
        this.renderer = renderer;
    }

    /** Types into field from now on; multi 1 for a field of several lines. */
    public void registerTextField(TextField field, int mode, int multi) {
        this.field = field;
        this.mode = mode;
        this.multi = multi;
        keys = layoutOf(mode);
        shift = false;
    }

    /** Replaces the listener called when the user finishes with OK (or Enter on one line). */
    public void setDoneListener(OnDoneListener listener) {
        doneListener = listener;
    }

    /** Takes up the field's text as the caller left it: the cursor goes to its end, shift is off. */
    public void flush() {
        shift = false;
        if (field != null) {
            field.setCursorPosition(field.getText().length());
        }
    }

    /** Like flush, then hides the keyboard and lets the field go. */
    public void clear() {
        flush();
        showing = false;
        field = null;
    }

    @Override
    public void show(boolean visible) {
        showing = visible;
    }

    public boolean isShowing() {
        return showing;
    }

    public void update(float deltaT) {
        if (pressedKey != null) {
            pressedTime -= deltaT;
            if (pressedTime <= 0) {
                pressedKey = null;
            }
        }
    }

    /** Draws over the frame; called inside the parent batch's begin/end, which it leaves begun. */
    public void draw() {
        SpriteBatch batch = parent.getSpriteBatch();
        float top = top();
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(parent.getCamera().combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(0.1f, 0.1f, 0.1f, 0.9f);
        renderer.rect(0, top, Game.VIRTUAL_WIDTH, Game.VIRTUAL_HEIGHT - top);
        for (int i = 0; i < keys.size; i++) {
            Rectangle b = keys.get(i).bounds;
            float grey = keys.get(i) == pressedKey ? 0.6f : 0.3f;
            renderer.setColor(grey, grey, grey, 1f);
            renderer.rect(b.x + 2, b.y + 2, b.width - 4, b.height - 4);
        }
        renderer.end();
        batch.begin();

        BitmapFont font = FontFactory.getFont20();
        font.setColor(Color.WHITE);
        font.draw(batch, preview(font), 10, top + (PREVIEW_HEIGHT - font.getCapHeight()) / 2);
        for (int i = 0; i < keys.size; i++) {
            Key key = keys.get(i);
            String label = shift && key.type == CHAR ? key.label.toUpperCase(Locale.ROOT) : key.label;
            BitmapFont.TextBounds size = font.getBounds(label);
            font.draw(batch, label, key.bounds.x + (key.bounds.width - size.width) / 2,
                    key.bounds.y + (key.bounds.height - size.height) / 2);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!showing) {
            return false;
        }
        Rectangle viewport = parent.getViewPort();
        parent.getCamera().unproject(touch.set(screenX, screenY, 0), viewport.x, viewport.y, viewport.width,
                viewport.height);
        if (touch.y < top()) {
            showing = false;
            return false;
        }
        touching = true;
        for (int i = 0; i < keys.size; i++) {
            if (keys.get(i).bounds.contains(touch.x, touch.y)) {
                pressedKey = keys.get(i);
                pressedTime = PRESS_TIME;
                press(pressedKey);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return touching;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = touching;
        touching = false;
        return handled;
    }

    private void press(Key key) {
        if (field == null) {
            return;
        }
        switch (key.type) {
        case CHAR:
            insert(shift ? key.value.toUpperCase(Locale.ROOT) : key.value);
            shift = false;
            break;
        case TONE:
            tone(key.value);
            break;
        case SHIFT:
            shift = !shift;
            break;
        case BACKSPACE:
            String text = field.getText();
            int cursor = Math.min(field.getCursorPosition(), text.length());
            if (cursor > 0) {
                field.setText(text.substring(0, cursor - 1) + text.substring(cursor));
                field.setCursorPosition(cursor - 1);
            }
            break;
        case ENTER:
            if (multi == 1) {
                insert(key.value);
                break;
            }
            // a one-line field finishes like OK
        case DONE:
            showing = false;
            if (doneListener != null) {
                doneListener.done();
            }
            break;
        }
    }

    private void insert(String s) {
        String text = field.getText();
        int cursor = Math.min(field.getCursorPosition(), text.length());
        field.setText(text.substring(0, cursor) + s + text.substring(cursor));
        field.setCursorPosition(Math.min(cursor + s.length(), field.getText().length()));
    }

    /**
     * Puts the tone on the word before the cursor, replacing the tone it had. It goes on the last
     * vowel with a hat or horn (e, o, a with ^, o and u with the horn, a with the breve); else on
     * the vowel before a final one (hoa, mua, but qua, gia); else on the last vowel.
     */
    private void tone(String mark) {
        String text = field.getText();
        int cursor = Math.min(field.getCursorPosition(), text.length());
        int start = cursor;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        String[] letters = new String[cursor - start];
        int last = -1;
        for (int i = 0; i < letters.length; i++) {
            String letter = Normalizer.normalize(String.valueOf(text.charAt(start + i)), Normalizer.Form.NFD);
            for (int m = 0; m < TONE_MARKS.length(); m++) {
                letter = letter.replace(TONE_MARKS.substring(m, m + 1), "");
            }
            letters[i] = letter;
            if (isVowel(letter)) {
                last = i;
            }
        }
        if (last < 0) {
            return;
        }
        int pick = -1;
        for (int i = 0; i < letters.length; i++) {
            if (isVowel(letters[i]) && hasHat(letters[i])) {
                pick = i;
            }
        }
        if (pick < 0) {
            pick = last;
            if (last == letters.length - 1 && last > 0 && isVowel(letters[last - 1])
                    && !isGlide(letters, last - 1)) {
                pick = last - 1;
            }
        }
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < letters.length; i++) {
            word.append(letters[i]);
            if (i == pick) {
                word.append(mark);
            }
        }
        String toned = Normalizer.normalize(word, Normalizer.Form.NFC);
        field.setText(text.substring(0, start) + toned + text.substring(cursor));
        field.setCursorPosition(Math.min(start + toned.length(), field.getText().length()));
    }

    private static boolean isVowel(String letter) {
        return "aeiouy".indexOf(Character.toLowerCase(letter.charAt(0))) >= 0;
    }

    private static boolean hasHat(String letter) {
        return letter.indexOf('\u0302') >= 0 || letter.indexOf('\u0306') >= 0 || letter.indexOf('\u031B') >= 0;
    }

    /** The u of qu and the i of gi belong to the consonant. */
    private static boolean isGlide(String[] letters, int i) {
        if (i == 0) {
            return false;
        }
        char c = Character.toLowerCase(letters[i].charAt(0));
        char before = Character.toLowerCase(letters[i - 1].charAt(0));
        return (c == 'u' && before == 'q') || (c == 'i' && before == 'g');
    }

    private String preview(BitmapFont font) {
        if (field == null) {
            return "";
        }
        String text = field.getText().replace('\n', ' ');
        if (mode == 2 || field.isPasswordMode()) {
            text = text.replaceAll(".", "*");
        }
        while (text.length() > 0 && font.getBounds(text).width > Game.VIRTUAL_WIDTH - 20) {
            text = text.substring(1);
        }
        return text;
    }

    private float top() {
        return keys.first().bounds.y - PREVIEW_HEIGHT;
    }

    private Array<Key> layoutOf(int mode) {
        return mode == 1 ? numberKeys : mode == 2 ? passwordKeys : textKeys;
    }

    private static Array<Key> textLayout(boolean withVietKeys) {
        Array<Array<Key>> rows = new Array<Array<Key>>();
        rows.add(chars("1234567890", 80));
        rows.add(chars("qwertyuiop", 80));
        rows.add(chars("asdfghjkl", 80));
        Array<Key> row = new Array<Key>();
        row.add(new Key(SHIFT, "", "Shift", 120));
        row.addAll(chars("zxcvbnm", 80));
        row.add(new Key(BACKSPACE, "", "X\u00f3a", 120));
        rows.add(row);
        if (withVietKeys) {
            float width = Game.VIRTUAL_WIDTH / 12f;
            row = chars(VIET_LETTERS, width);
            for (int i = 0; i < TONE_LABELS.length; i++) {
                row.add(new Key(TONE, TONE_MARKS.substring(i, i + 1), TONE_LABELS[i], width));
            }
            rows.add(row);
        }
        rows.add(Array.with(new Key(CHAR, " ", "", 480), new Key(ENTER, "\n", "Enter", 160),
                new Key(DONE, "", "OK", 160)));
        return place(rows);
    }

    private static Array<Key> numberLayout() {
        Array<Array<Key>> rows = new Array<Array<Key>>();
        rows.add(chars("123", 120));
        rows.add(chars("456", 120));
        rows.add(chars("789", 120));
        rows.add(Array.with(new Key(BACKSPACE, "", "X\u00f3a", 120), new Key(CHAR, "0", "0", 120),
                new Key(DONE, "", "OK", 120)));
        return place(rows);
    }

    private static Array<Key> chars(String letters, float width) {
        Array<Key> row = new Array<Key>();
        for (int i = 0; i < letters.length(); i++) {
            String letter = letters.substring(i, i + 1);
            row.add(new Key(CHAR, letter, letter, width));
        }
        return row;
    }

    /** Stacks the rows at the bottom of the virtual screen, each centred. */
    private static Array<Key> place(Array<Array<Key>> rows) {
        Array<Key> keys = new Array<Key>();
        float y = Game.VIRTUAL_HEIGHT - rows.size * KEY_HEIGHT;
        for (int r = 0; r < rows.size; r++) {
            Array<Key> row = rows.get(r);
            float width = 0;
            for (int i = 0; i < row.size; i++) {
                width += row.get(i).bounds.width;
            }
            float x = (Game.VIRTUAL_WIDTH - width) / 2;
            for (int i = 0; i < row.size; i++) {
                row.get(i).bounds.setPosition(x, y);
                x += row.get(i).bounds.width;
                keys.add(row.get(i));
            }
            y += KEY_HEIGHT;
        }
        return keys;
    }
}
