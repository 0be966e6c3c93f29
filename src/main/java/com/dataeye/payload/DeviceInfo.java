package com.dataeye.payload;

import com.dataeye.codec.TaggedStruct;

/** AppInfo's record at tag 13; no caller names a field of it, so it holds none. */
public final class DeviceInfo extends TaggedStruct {
}
