// Small replacement for the game-server library's SFSObject, written from the project's callers:
// a map of typed values, with a one-line text form that keeps each value's type (for the wire).
package com.smartfoxserver.v2.entities.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores typed values under keys in insertion order, each tagged with a one-letter type, and turns
 * a whole tree of objects and arrays into one line of text and back. write walks the tree
 * recursively and puts the type letter before each value, while quote escapes strings. Reader
 * parses the same form by moving a shared position, reading a type letter and then the value it
 * names.
 */
public class SFSObject implements ISFSObject {
	/** A value and its type: i int, l long, b bool, s utf, I int array, S utf array, o object, a array. */
	static final class Data {
		final char type;
		final Object value;

		Data(char type, Object value) {
			this.type = type;
			this.value = value;
		}
	}

	private final Map<String, Data> map = new LinkedHashMap<String, Data>();

	public static SFSObject newInstance() {
		return new SFSObject();
	}

	/** Reads what toText wrote. */
	public static SFSObject newFromText(String text) {
		return (SFSObject) new Reader(text).value('o');
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	private Object get(String key) {
		Data d = map.get(key);
		return d == null ? null : d.value;
	}

	public Integer getInt(String key) {
		return (Integer) get(key);
	}

	public Long getLong(String key) {
		return (Long) get(key);
	}

	public Boolean getBool(String key) {
		return (Boolean) get(key);
	}

	public String getUtfString(String key) {
		return (String) get(key);
	}

	@SuppressWarnings("unchecked")
	public Collection<Integer> getIntArray(String key) {
		return (Collection<Integer>) get(key);
	}

	public ISFSObject getSFSObject(String key) {
		return (ISFSObject) get(key);
	}

	public ISFSArray getSFSArray(String key) {
		return (ISFSArray) get(key);
	}

	public void putInt(String key, int value) {
		map.put(key, new Data('i', value));
	}

	public void putLong(String key, long value) {
		map.put(key, new Data('l', value));
	}

	public void putBool(String key, boolean value) {
		map.put(key, new Data('b', value));
	}

	public void putUtfString(String key, String value) {
		map.put(key, new Data('s', value));
	}

	public void putIntArray(String key, Collection<Integer> value) {
		map.put(key, new Data('I', new ArrayList<Integer>(value)));
	}

	public void putUtfStringArray(String key, Collection<String> value) {
		map.put(key, new Data('S', new ArrayList<String>(value)));
	}

	public void putSFSObject(String key, ISFSObject value) {
		map.put(key, new Data('o', value));
	}

	public void putSFSArray(String key, ISFSArray value) {
		map.put(key, new Data('a', value));
	}

	/** {"key":<type><value>,...}: one line, strings quoted and escaped as in JSON. */
	public String toText() {
		StringBuilder out = new StringBuilder();
		write(out, 'o', this);
		// Drops the leading 'o' type letter, so the text starts at '{'; newFromText passes the 'o'
		// type to Reader itself, so the two must change together.
		return out.toString().substring(1);
	}

	@Override
	public String toString() {
		return toText();
	}

	static void write(StringBuilder out, char type, Object value) {
		out.append(type);
		switch (type) {
		case 'i':
		case 'l':
			out.append(value);
			break;
		case 'b':
			out.append((Boolean) value ? '1' : '0');
			break;
		case 's':
			quote(out, (String) value);
			break;
		case 'I':
		case 'S':
			out.append('[');
			int n = 0;
			for (Object o : (List<?>) value) {
				if (n++ > 0) out.append(',');
				if (type == 'I') out.append(o);
				else quote(out, (String) o);
			}
			out.append(']');
			break;
		case 'o':
			out.append('{');
			int k = 0;
			for (Map.Entry<String, Data> e : ((SFSObject) value).map.entrySet()) {
				if (k++ > 0) out.append(',');
				quote(out, e.getKey());
				out.append(':');
				write(out, e.getValue().type, e.getValue().value);
			}
			out.append('}');
			break;
		case 'a':
			out.append('[');
			List<Data> items = ((SFSArray) value).items;
			for (int i = 0; i < items.size(); i++) {
				if (i > 0) out.append(',');
				write(out, items.get(i).type, items.get(i).value);
			}
			out.append(']');
			break;
		}
	}

	private static void quote(StringBuilder out, String s) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') out.append('\\').append(c);
			else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
			else out.append(c);
		}
		out.append('"');
	}

	/** Reads the text form back, value by value. */
	static final class Reader {
		private final String s;
		private int pos;

		Reader(String s) {
			this.s = s;
		}

		/** A value whose type letter is already known (the top-level object has none in the text). */
		Object value(char type) {
			switch (type) {
			case 'i':
				return Integer.valueOf(number());
			case 'l':
				return Long.valueOf(number());
			case 'b':
				return s.charAt(pos++) == '1';
			case 's':
				return string();
			case 'I':
			case 'S':
				List<Object> list = new ArrayList<Object>();
				expect('[');
				while (s.charAt(pos) != ']') {
					if (!list.isEmpty()) expect(',');
					list.add(type == 'I' ? Integer.valueOf(number()) : string());
				}
				pos++;
				return list;
			case 'o':
				SFSObject o = new SFSObject();
				expect('{');
				while (s.charAt(pos) != '}') {
					if (!o.map.isEmpty()) expect(',');
					String key = string();
					expect(':');
					char t = s.charAt(pos++);
					o.map.put(key, new Data(t, value(t)));
				}
				pos++;
				return o;
			case 'a':
				SFSArray a = new SFSArray();
				expect('[');
				while (s.charAt(pos) != ']') {
					if (!a.items.isEmpty()) expect(',');
					char t = s.charAt(pos++);
					a.items.add(new Data(t, value(t)));
				}
				pos++;
				return a;
			}
			throw new IllegalArgumentException("Unknown type '" + type + "' at " + (pos - 1) + " in " + s);
		}

		private void expect(char c) {
			if (s.charAt(pos++) != c) throw new IllegalArgumentException("Expected '" + c + "' at " + (pos - 1) + " in " + s);
		}

		private String number() {
			int start = pos;
			if (s.charAt(pos) == '-') pos++;
			while (pos < s.length() && Character.isDigit(s.charAt(pos))) pos++;
			return s.substring(start, pos);
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			char c;
			while ((c = s.charAt(pos++)) != '"') {
				if (c == '\\') {
					c = s.charAt(pos++);
					if (c == 'u') {
						c = (char) Integer.parseInt(s.substring(pos, pos + 4), 16);
						pos += 4;
					}
				}
				b.append(c);
			}
			return b.toString();
		}
	}
}
