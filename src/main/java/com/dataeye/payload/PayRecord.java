package com.dataeye.payload;

import com.dataeye.codec.TaggedStruct;

/** AppInfo's record at tag 20; no caller names a field of it, so it holds none. */
public final class PayRecord extends TaggedStruct {
}
