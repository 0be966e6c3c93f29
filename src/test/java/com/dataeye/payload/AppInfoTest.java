/*
 * Tests AppInfo's writeTo and readFrom through the tagged codec. full fills every field, writeTo
 * encodes it, and read decodes the bytes into a fresh AppInfo. comparable turns records into
 * something equals can match. The other two tests write streams by hand to check a missing
 * required tag and passed-over or absent fields.
 */
package com.dataeye.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dataeye.codec.TaggedInputStream;
import com.dataeye.codec.TaggedOutputStream;
import com.dataeye.codec.TaggedStruct;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class AppInfoTest {

	/** Every field away from its default. */
	private static AppInfo full() {
		AppInfo info = new AppInfo();
		info.protocolVersion = 9;
		info.appKey = "key";
		info.channel = "channel";
		info.deviceId = "device";
		info.sdkVersion = "2.0";
		// A negative value checks that the sign survives the round trip.
		info.osType = -1;
		info.screenType = 2;
		info.netType = 3;
		info.imsi = "46003";
		// These two characters take six UTF-8 bytes, so the length prefix must count bytes.
		info.model = "型号";
		info.osVersion = "15";
		info.brand = "brand";
		info.flags = 4;
		info.deviceInfo = new DeviceInfo();
		info.itemList = new ArrayList(Arrays.asList(new ItemRecord(), new ItemRecord()));
		info.orderList = new ArrayList(Arrays.asList(new OrderRecord()));
		info.payRecords = new ArrayList(Arrays.asList(new PayRecord()));
		info.token = "token";
		info.rewardList = new ArrayList(Arrays.asList(new RewardRecord()));
		info.sessionId = "session";
		info.logList = new ArrayList(Arrays.asList(new LogRecord()));
		info.userId = "user";
		// The value needs more than 32 bits, so it only survives if all eight bytes are written
		// and read.
		info.timestamp = 1L << 40;
		info.serverCode = "1";
		info.userInfo = new UserInfo();
		info.summaryList = new ArrayList(Arrays.asList(new SummaryRecord()));
		info.extraMap = new HashMap();
		info.extraMap.put("a", "1");
		info.extraMap.put("b", "2");
		return info;
	}

	private static AppInfo read(TaggedOutputStream os) {
		AppInfo info = new AppInfo();
		info.readFrom(new TaggedInputStream(os.toByteArray()));
		return info;
	}

	/** Records hold no fields, so their class stands for them. */
	private static Object comparable(Object value) {
		if (value instanceof TaggedStruct) {
			// TaggedStruct does not override equals, so two distinct instances would compare as
			// unequal.
			return value.getClass();
		}
		if (value instanceof List) {
			// Lists are mapped element by element; maps and plain values are compared as they are.
			return ((List<?>) value).stream().map(AppInfoTest::comparable).collect(Collectors.toList());
		}
		return value;
	}

	@Test
	public void writeThenReadGivesBackEveryField() throws Exception {
		AppInfo info = full();
		TaggedOutputStream os = new TaggedOutputStream();
		info.writeTo(os);
		AppInfo back = read(os);
		// getFields covers only public fields, so only those are checked.
		for (Field field : AppInfo.class.getFields()) {
			assertEquals(field.getName(), comparable(field.get(info)), comparable(field.get(back)));
		}
	}

	@Test
	public void streamWithoutRequiredTagIsRefused() {
		TaggedOutputStream os = new TaggedOutputStream();
		os.writeByte((byte) 8, 0);
		// Tag 1 is left out; reading it meets tag 2 first, and because tag 1 is required, find
		// throws.
		os.writeString("channel", 2);
		os.writeString("device", 3);
		assertThrows(IllegalStateException.class, () -> read(os));
	}

	@Test
	public void unaskedFieldIsPassedOverAndAbsentOptionalsKeepDefaults() {
		TaggedOutputStream os = new TaggedOutputStream();
		os.writeByte((byte) 8, 0);
		os.writeString("key", 1);
		os.writeString("channel", 2);
		os.writeString("device", 3);
		// A struct at an unused tag, holding every kind of field.
		os.writeStruct(full(), 17);
		os.writeString("token", 21);
		AppInfo back = read(os);
		assertEquals("device", back.deviceId);
		// Finding tag 21 after the skip shows the skip ended exactly at the struct's end.
		assertEquals("token", back.token);
		// Tags that are absent and optional keep the defaults a fresh AppInfo holds.
		assertNull(back.sdkVersion);
		assertNull(back.deviceInfo);
		assertNull(back.itemList);
		assertNull(back.extraMap);
		assertEquals(0, back.osType);
		assertEquals(0, back.timestamp);
	}
}
