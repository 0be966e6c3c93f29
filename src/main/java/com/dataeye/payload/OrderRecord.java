package com.dataeye.payload;

import com.dataeye.codec.TaggedStruct;

/** AppInfo's record at tag 15; no caller names a field of it, so it holds none. */
public final class OrderRecord extends TaggedStruct {
}
