/*
 * Wraps the passport endpoints. Each static method builds a PassportApi call through createApi
 * with an ApiAction, plus a cache key for list reads. It then passes the call to enqueue with the
 * listener and the result class to parse into. The getCached methods read the stored copy back
 * through parseJson with the same action and key, without a network call, so each key must be
 * formed exactly as in its fetching method. The nested classes are the request parameters and the
 * JSON result shapes, with SerializedName used where the server field name differs; PassportItem
 * can also be sent through a Parcel.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.PassportApi;
import com.dorneno.community.helper.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PassportData extends BaseData {
	
	/**
	 * 获取通行证列表
	 * */
	public static void getList(Context context, int page, int pageSize, Listener<PassportInfo> listener){
		// The key joins page and size, so page 2 with size 20 gives "2_20" and each page/size pair
		// gets its own cache entry; getCachedList builds the key the same way.
		String cacheKey = page + "_" + pageSize;
		// The retry limit from AppConfig is passed as the third argument of the API call, after
		// the paging values.
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_LIST, cacheKey)
				.getList(page, pageSize, AppConfig.MAX_RETRY_COUNT), listener, PassportInfo.class);
	}
	
	/**
	 * 获取通行证列表(缓存)
	 * */
	public static PassportInfo getCachedList(int page, int pageSize){
		String cacheKey = page + "_" + pageSize;
		return parseJson(PassportInfo.class, ApiAction.PASSPORT_LIST, cacheKey);
	}
	
	/**
	 * 发放通行证
	 * */
	public static void send(Context context, PassportParam param, Listener<ResultInfo> listener){
		// The param fields are passed as they are: duration keeps its -1 default and the strings
		// stay null if the caller never set them.
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_SEND)
				.send(param.roomId, param.name, param.phone, param.reason, param.duration, param.drive),
				listener, ResultInfo.class);
	}
	
	/**
	 * 重新发送通行证
	 * */
	public static void resend(Context context, int passportId, Listener<ResendResult> listener){
		// No cache key is used here; the result is a single ResendResult whose data is the
		// returned PassportItem.
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_RESEND).resend(passportId),
				listener, ResendResult.class);
	}
	
	/**
	 * 删除通行证
	 * */
	public static void delete(Context context, int passportId, Listener<ResultInfo> listener){
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_DELETE).delete(passportId),
				listener, ResultInfo.class);
	}
	
	/**
	 * 获取房主解锁列表
	 * */
	public static void getOwnerUnlockList(Context context, Listener<UnlockInfo> listener){
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_UNLOCK_LIST_OWNER)
				.getOwnerUnlockList(), listener, UnlockInfo.class);
	}
	
	/**
	 * 获取房主解锁列表(缓存)
	 * */
	public static UnlockInfo getCachedOwnerUnlockList(){
		return parseJson(UnlockInfo.class, ApiAction.PASSPORT_UNLOCK_LIST_OWNER);
	}
	
	/**
	 * 获取通行证解锁列表
	 * */
	public static void getPassportUnlockList(Context context, int passportId, Listener<UnlockInfo> listener){
		// The passport id is the cache key, so each passport's unlock list is cached separately
		// and getCachedPassportUnlockList must pass the same id.
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_UNLOCK_LIST_PASSPORT, passportId)
				.getPassportUnlockList(passportId), listener, UnlockInfo.class);
	}
	
	/**
	 * 获取通行证解锁列表(缓存)
	 * */
	public static UnlockInfo getCachedPassportUnlockList(int passportId){
		return parseJson(UnlockInfo.class, ApiAction.PASSPORT_UNLOCK_LIST_PASSPORT, passportId);
	}
	
	/**
	 * 房主解锁
	 * */
	public static void unlockByOwner(Context context, String doorId, Listener<ResultInfo> listener){
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_UNLOCK_CONTROL)
				.unlockByOwner(doorId), listener, ResultInfo.class);
	}
	
	/**
	 * 通行证解锁
	 * */
	public static void unlockByPassport(Context context, String doorId, int passportId, Listener<ResultInfo> listener){
		// Shares the PASSPORT_UNLOCK_CONTROL action with unlockByOwner; only the API method and
		// the extra passport id differ.
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_UNLOCK_CONTROL)
				.unlockByPassport(doorId, passportId), listener, ResultInfo.class);
	}
	
	/**
	 * 获取已解锁次数
	 * */
	public static void getAmount(Context context, int passportId, Listener<AmountInfo> listener){
		enqueue(context, createApi(PassportApi.class, ApiAction.PASSPORT_UNLOCK_AMOUNT)
				.getAmount(passportId), listener, AmountInfo.class);
	}
	
	/**
	 * Plain holder that the caller fills in before calling send, which reads it field by field.
	 */
	public static class PassportParam {
		
		public String roomId = null; // 房间Id
		public String name = null; // 姓名
		public String phone = null; // 手机号
		public String reason = null; // 来访理由
		/**
		 * -1 marks a duration the caller did not set.
		 */
		public int duration = -1; // 时长
		public boolean drive = false; //是否自驾
		
	}
	
	public static class PassportInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<PassportItem> listPassportItems = null;
		
		@Override
		public boolean hasData(){
			// A failed response counts as having no data even if a list was parsed.
			return isSuccess() && listPassportItems != null;
		}
		
		public PassportItem getItem(int position){
			// Returns null for an out-of-range position or missing data instead of throwing, so
			// callers must check for null.
			if (hasData() && position >= 0 && position < listPassportItems.size()) {
				return listPassportItems.get(position);
			}
			return null;
		}
		
	}
	
	/**
	 * Server list entry that can be written to a Parcel; CREATOR rebuilds it through the protected
	 * Parcel constructor.
	 */
	public static class PassportItem implements Parcelable {
		
		public int id = 0; // 资源ID
		
		public String name = null; // 访客名字
		public String reason = null; // 来访理由
		
		@SerializedName("isAvailable")
		public boolean valid = false; // 有效状态
		
		@SerializedName("period")
		public int duration = 0; // 访问时长
		
		@SerializedName("house")
		public String subdistrict = null; // 小区名字
		
		@SerializedName("modifyDate")
		public long timestamp = 0; // 时间
		
		/**********************本地数据**********************/
		
		public static final Creator<PassportItem> CREATOR = new PassportItemCreator();
		
		/**
		 * Reads in exactly the order writeToParcel writes (int, int, boolean as int, long, then
		 * three strings); changing one side without the other shifts every later field.
		 */
		protected PassportItem(Parcel in) {
			id = in.readInt();
			duration = in.readInt();
			// Booleans are stored as an int, and any non-zero value reads back as true.
			valid = (in.readInt() != 0);
			timestamp = in.readLong();
			name = in.readString();
			subdistrict = in.readString();
			reason = in.readString();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(id);
			out.writeInt(duration);
			// Writes 1 or 0, which the non-zero test in the constructor reads back correctly.
			out.writeInt(valid ? 1 : 0);
			out.writeLong(timestamp);
			out.writeString(name);
			out.writeString(subdistrict);
			out.writeString(reason);
		}
		
		@Override
		public int describeContents() {
			// 0 means the contents hold no file descriptors.
			return 0;
		}
		
		/**
		 * 获取时间
		 * */
		public String getTime(){
			// The modifyDate value is formatted by DateUtils.formatRelativeTime.
			return DateUtils.formatRelativeTime(timestamp);
		}
	}
	
	public static class ResendResult extends ResultInfo {
		
		@SerializedName("data")
		public PassportItem passportItem = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && passportItem != null;
		}
		
	}
	
	public static class UnlockInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<UnlockGroup> listUnlockGroups = null;
		
		@Override
		public boolean hasData(){
			// Unlike the other results here, isSuccess is not checked, so any parsed list counts
			// as data; getCount relies on this.
			return listUnlockGroups != null;
		}
		
		public int getCount(){
			return hasData() ? listUnlockGroups.size() : 0;
		}
		
	}
	
	/**
	 * One group from the "data" array, holding its doors as UnlockItem entries under the "doors"
	 * key.
	 */
	public static class UnlockGroup {
		
		public String id = null;
		public String name = null;
		
		@SerializedName("doors")
		public ArrayList<UnlockItem> listUnlockItems = null;
		
	}
	
	public static class UnlockItem {
		
		public String id = null;
		public String name = null;
		
	}
	
	public static class AmountInfo extends ResultInfo {
		
		@SerializedName("data")
		public int amount = 0;
		
		@Override
		public boolean hasData(){
			// amount is a primitive that defaults to 0, so success alone decides whether there is
			// data.
			return isSuccess();
		}
		
	}
	
}
