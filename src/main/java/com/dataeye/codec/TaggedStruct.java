package com.dataeye.codec;

/**
 * A record that writes itself to and reads itself from a tagged stream, field by numeric tag.
 * A struct with no fields writes and reads nothing.
 */
public abstract class TaggedStruct {

	public void readFrom(TaggedInputStream _is) {
	}

	public void writeTo(TaggedOutputStream _os) {
	}
}
