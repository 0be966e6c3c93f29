/*
 * Holds one report record and converts it to and from a tag-numbered stream through the
 * TaggedStruct readFrom and writeTo pair. readFrom pulls each field by its tag, passing true as
 * the last argument only for tags 0 to 3, and fills nested structs, typed lists and a map by
 * handing prototype objects to the stream. writeTo emits the same fields in the same ascending tag
 * order. A field must keep one tag number in both methods, or a written value will not be found on
 * read.
 */
package com.dataeye.payload;

import com.dataeye.codec.TaggedInputStream;
import com.dataeye.codec.TaggedOutputStream;
import com.dataeye.codec.TaggedStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public and mutable, so callers set them directly before writeTo and read them
 * directly after readFrom.
 */
public final class AppInfo extends TaggedStruct
								implements Cloneable {


	public byte protocolVersion = 8;

	public String appKey = "";

	public String channel = "";

	public String deviceId = "";

	public String sdkVersion = "";

	public int osType = 0;

	public int screenType = 0;

	public int netType = 0;

	public String imsi = "";

	public String model = "";

	public String osVersion = "";

	public String brand = "";

	public int flags = 0;

	public DeviceInfo deviceInfo = null;

	public ArrayList itemList = null;

	public ArrayList orderList = null;

	public ArrayList payRecords = null;

	public String token = "";

	public ArrayList rewardList = null;

	public String sessionId = "";

	public ArrayList logList = null;

	public String userId = "";

	public long timestamp = 0;

	/**
	 * Default value kept until a read of tag 27 or a caller replaces it; writeTo sends it whenever
	 * it is non-null.
	 */
	public String serverCode = "510240000";

	public UserInfo userInfo = null;

	public ArrayList summaryList = null;

	public Map extraMap = null;

	
	/**
	 * Type template for the tag 30 read, shared by every instance; its single String-to-String
	 * entry is what readObject is given for the map's key and value types.
	 */
	static Map defaultExtra;
	public AppInfo() {
	}

	@Override
	public void readFrom(TaggedInputStream _is) {
		this.protocolVersion = _is.readByte(this.protocolVersion, 0, true);
		this.appKey = _is.readString(1, true);
		this.channel = _is.readString(2, true);
		this.deviceId = _is.readString(3, true);
		this.sdkVersion = _is.readString(4, false);
		this.osType = _is.readInt(this.osType, 5, false);
		this.screenType = _is.readInt(this.screenType, 6, false);
		this.netType = _is.readInt(this.netType, 7, false);
		this.imsi = _is.readString(8, false);
		this.model = _is.readString(9, false);
		this.osVersion = _is.readString(10, false);
		this.brand = _is.readString(11, false);
		this.flags = _is.readInt(this.flags, 12, false);
		this.deviceInfo = (DeviceInfo)_is.readStruct(new DeviceInfo(), 13, false);
		
		// Each list read passes a fresh one-element list whose element is a new record instance,
		// giving readObject the element type; unlike defaultExtra, these templates are rebuilt on
		// every call.
		ArrayList  cache_itemList = new ArrayList();
		cache_itemList.add(new ItemRecord());
		this.itemList = (ArrayList)_is.readObject(cache_itemList, 14, false);
		
		ArrayList  cache_orderList = new ArrayList();
		cache_orderList.add(new OrderRecord());
		this.orderList = (ArrayList)_is.readObject(cache_orderList, 15, false);
		
		ArrayList  cache_payRecords = new ArrayList();
		cache_payRecords.add(new PayRecord());
		// Tags jump from 15 to 20 here; tags 16 to 19 are neither read nor written by this class.
		this.payRecords = (ArrayList)_is.readObject(cache_payRecords, 20, false);
		this.token = _is.readString(21, false);
		
		ArrayList  cache_rewardList = new ArrayList();
		cache_rewardList.add(new RewardRecord());
		this.rewardList = (ArrayList)_is.readObject(cache_rewardList, 22, false);
		this.sessionId = _is.readString(23, false);
		
		ArrayList  cache_logList = new ArrayList();
		cache_logList.add(new LogRecord());
		this.logList = (ArrayList)_is.readObject(cache_logList, 24, false);
		this.userId = _is.readString(25, false);
		this.timestamp = _is.readLong(this.timestamp, 26, false);
		this.serverCode = _is.readString(27, false);
		this.userInfo = (UserInfo)_is.readStruct(new UserInfo(), 28, false);
		
		ArrayList  cache_summaryList = new ArrayList();
		cache_summaryList.add(new SummaryRecord());
		this.summaryList = (ArrayList)_is.readObject(cache_summaryList, 29, false);
		
		// Built on the first read by any instance and reused by every later read.
		if (defaultExtra == null) {
			defaultExtra = new HashMap();
			defaultExtra.put("", "");
		}
		this.extraMap = (Map)_is.readObject(defaultExtra, 30, false);
	}

	/**
	 * Tags 0 to 3, the int fields and timestamp are written with no null check; every other
	 * reference field is written only when non-null, so it is absent from the output otherwise.
	 */
	@Override
	public void writeTo(TaggedOutputStream _os) {
		_os.writeByte(this.protocolVersion, 0);
		_os.writeString(this.appKey, 1);
		_os.writeString(this.channel, 2);
		_os.writeString(this.deviceId, 3);
		if (this.sdkVersion != null) {
			_os.writeString(this.sdkVersion, 4);
		}
		_os.writeInt(this.osType, 5);
		_os.writeInt(this.screenType, 6);
		_os.writeInt(this.netType, 7);
		if (this.imsi != null) {
			_os.writeString(this.imsi, 8);
		}
		if (this.model != null) {
			_os.writeString(this.model, 9);
		}
		if (this.osVersion != null) {
			_os.writeString(this.osVersion, 10);
		}
		if (this.brand != null) {
			_os.writeString(this.brand, 11);
		}
		_os.writeInt(this.flags, 12);
		if (this.deviceInfo != null) {
			_os.writeStruct(this.deviceInfo, 13);
		}
		if (this.itemList != null) {
			_os.writeList(this.itemList, 14);
		}
		if (this.orderList != null) {
			_os.writeList(this.orderList, 15);
		}
		if (this.payRecords != null) {
			_os.writeList(this.payRecords, 20);
		}
		if (this.token != null) {
			_os.writeString(this.token, 21);
		}
		if (this.rewardList != null) {
			_os.writeList(this.rewardList, 22);
		}
		if (this.sessionId != null) {
			_os.writeString(this.sessionId, 23);
		}
		if (this.logList != null) {
			_os.writeList(this.logList, 24);
		}
		if (this.userId != null) {
			_os.writeString(this.userId, 25);
		}
		_os.writeLong(this.timestamp, 26);
		if (this.serverCode != null) {
			_os.writeString(this.serverCode, 27);
		}
		if (this.userInfo != null) {
			_os.writeStruct(this.userInfo, 28);
		}
		if (this.summaryList != null) {
			_os.writeList(this.summaryList, 29);
		}
		if (this.extraMap != null) {
			_os.writeMap(this.extraMap, 30);
		}
	}

}
