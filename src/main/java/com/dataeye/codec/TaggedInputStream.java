/*
 * Reads a byte array of tag/type heads and values forward through one shared ByteBuffer position.
 * Each read call goes through find, which passes over fields with lower tags and stops at a higher
 * tag or a struct's end without consuming it. The read methods then decode the value, or return
 * the caller's default. Reads inside one struct must therefore come in rising tag order, since a
 * tag the cursor has already passed is never found. readObject builds lists and maps recursively
 * from template objects.
 */
package com.dataeye.codec;

import static com.dataeye.codec.TaggedOutputStream.BYTE;
import static com.dataeye.codec.TaggedOutputStream.INT;
import static com.dataeye.codec.TaggedOutputStream.LIST;
import static com.dataeye.codec.TaggedOutputStream.LONG;
import static com.dataeye.codec.TaggedOutputStream.MAP;
import static com.dataeye.codec.TaggedOutputStream.STRING;
import static com.dataeye.codec.TaggedOutputStream.STRUCT_BEGIN;
import static com.dataeye.codec.TaggedOutputStream.STRUCT_END;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what TaggedOutputStream wrote, going forward. Fields before the asked tag are passed
 * over; a tag that is not there, before a higher tag or the struct's end, is refused with an
 * IllegalStateException when required and gives the default when optional.
 */
public class TaggedInputStream {
	/**
	 * Its position is the only cursor, and every read advances it; its default big-endian order
	 * matches the writer's byte order.
	 */
	private final ByteBuffer in;

	public TaggedInputStream(byte[] bytes) {
		in = ByteBuffer.wrap(bytes);
	}

	public byte readByte(byte value, int tag, boolean required) {
		// When find returns false, the given value comes back unchanged.
		return find(tag, BYTE, required) ? in.get() : value;
	}

	public int readInt(int value, int tag, boolean required) {
		return find(tag, INT, required) ? in.getInt() : value;
	}

	public long readLong(long value, int tag, boolean required) {
		return find(tag, LONG, required) ? in.getLong() : value;
	}

	public String readString(int tag, boolean required) {
		return find(tag, STRING, required) ? string() : null;
	}

	/**
	 * Returns null, not the passed value, when an optional tag is absent.
	 */
	public TaggedStruct readStruct(TaggedStruct value, int tag, boolean required) {
		if (!find(tag, STRUCT_BEGIN, required)) {
			return null;
		}
		// readFrom stops short of STRUCT_END, because find rewinds there; the skipStruct call
		// below then consumes it.
		value.readFrom(this);
		// Passes over the fields that the struct did not ask for, then its end.
		skipStruct();
		return value;
	}

	/**
	 * The template gives the type: a one-element list its element type, a one-entry map its key
	 * and value types.
	 */
	public Object readObject(Object template, int tag, boolean required) {
		if (template instanceof String) {
			return readString(tag, required);
		}
		if (template instanceof TaggedStruct) {
			try {
				// The template's class needs a no-argument constructor; each call makes a new
				// instance, so list elements are distinct objects.
				return readStruct((TaggedStruct) template.getClass().getDeclaredConstructor().newInstance(), tag, required);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		if (template instanceof List) {
			if (!find(tag, LIST, required)) {
				return null;
			}
			// An empty template list makes get(0) throw.
			Object element = ((List<?>) template).get(0);
			ArrayList<Object> list = new ArrayList<Object>();
			// The count is a signed int, so zero or a negative count yields an empty list; every
			// element must be present at tag 0.
			for (int i = in.getInt(); i > 0; i--) {
				list.add(readObject(element, 0, true));
			}
			return list;
		}
		if (template instanceof Map) {
			if (!find(tag, MAP, required)) {
				return null;
			}
			// An empty template map makes next() throw.
			Map.Entry<?, ?> entry = ((Map<?, ?>) template).entrySet().iterator().next();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			for (int i = in.getInt(); i > 0; i--) {
				// Within each entry the key is at tag 0 and the value at tag 1; a repeated key
				// keeps the last value read.
				map.put(readObject(entry.getKey(), 0, true), readObject(entry.getValue(), 1, true));
			}
			return map;
		}
		throw new IllegalArgumentException("cannot read " + template + " at tag " + tag);
	}

	private boolean find(int tag, byte type, boolean required) {
		while (in.hasRemaining()) {
			int head = in.position();
			// Masking makes the tag 0 to 255, matching the single byte the writer emits.
			int headTag = in.get() & 0xff;
			byte headType = in.get();
			// For example, asking for tag 5 at a head with tag 7 rewinds to that head and reports
			// absence, leaving tag 7 for a later read.
			if (headType == STRUCT_END || headTag > tag) {
				in.position(head);
				break;
			}
			if (headTag == tag) {
				// A tag with the wrong type throws even when the field is optional.
				if (headType != type) {
					throw new IllegalStateException("tag " + tag + " holds type " + headType + ", not " + type);
				}
				return true;
			}
			// A lower tag is consumed whole, nested contents included.
			skip(headType);
		}
		// Running out of bytes also counts as absent.
		if (required) {
			throw new IllegalStateException("required tag " + tag + " is missing");
		}
		return false;
	}

	private String string() {
		// The length is a four-byte count of UTF-8 bytes, not of characters.
		byte[] utf8 = new byte[in.getInt()];
		in.get(utf8);
		return new String(utf8, StandardCharsets.UTF_8);
	}

	private void skip(byte type) {
		switch (type) {
		case BYTE:
			in.get();
			break;
		case INT:
			in.getInt();
			break;
		case LONG:
			in.getLong();
			break;
		case STRING:
			string();
			break;
		case STRUCT_BEGIN:
			skipStruct();
			break;
		case LIST:
		case MAP:
			// A map's entries are two fields each.
			for (int i = (type == MAP ? 2 : 1) * in.getInt(); i > 0; i--) {
				// Each element has its own head; the tag byte is dropped, and the type byte
				// decides how much to skip.
				in.get();
				skip(in.get());
			}
			break;
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}

	private void skipStruct() {
		for (;;) {
			// The tag byte of a field head is not needed when skipping.
			in.get();
			byte type = in.get();
			if (type == STRUCT_END) {
				return;
			}
			skip(type);
		}
	}
}
