package com.dataeye.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes each field as a head (tag byte, type byte) and a value. Numbers are big-endian, a string
 * is its UTF-8 length and bytes, a struct's fields end with a STRUCT_END head, a list is a count
 * and its elements at tag 0, a map a count and each key at tag 0 and value at tag 1.
 */
public class TaggedOutputStream {
	static final byte BYTE = 0, INT = 1, LONG = 2, STRING = 3, STRUCT_BEGIN = 4, STRUCT_END = 5, LIST = 6, MAP = 7;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void writeByte(byte value, int tag) {
		head(tag, BYTE);
		number(value, 1);
	}

	public void writeInt(int value, int tag) {
		head(tag, INT);
		number(value, 4);
	}

	public void writeLong(long value, int tag) {
		head(tag, LONG);
		number(value, 8);
	}

	public void writeString(String value, int tag) {
		byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
		head(tag, STRING);
		number(utf8.length, 4);
		out.write(utf8, 0, utf8.length);
	}

	public void writeStruct(TaggedStruct value, int tag) {
		head(tag, STRUCT_BEGIN);
		value.writeTo(this);
		head(0, STRUCT_END);
	}

	public void writeList(List<?> value, int tag) {
		head(tag, LIST);
		number(value.size(), 4);
		for (Object element : value) {
			write(element, 0);
		}
	}

	public void writeMap(Map<?, ?> value, int tag) {
		head(tag, MAP);
		number(value.size(), 4);
		for (Map.Entry<?, ?> entry : value.entrySet()) {
			write(entry.getKey(), 0);
			write(entry.getValue(), 1);
		}
	}

	private void write(Object value, int tag) {
		if (value instanceof String) {
			writeString((String) value, tag);
		} else if (value instanceof TaggedStruct) {
			writeStruct((TaggedStruct) value, tag);
		} else if (value instanceof List) {
			writeList((List<?>) value, tag);
		} else if (value instanceof Map) {
			writeMap((Map<?, ?>) value, tag);
		} else {
			throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
		}
	}

	private void head(int tag, byte type) {
		out.write(tag);
		out.write(type);
	}

	private void number(long value, int size) {
		for (int shift = 8 * (size - 1); shift >= 0; shift -= 8) {
			out.write((int) (value >>> shift));
		}
	}
}
