/*
 * Loads a room's property charges, creates a payment order, and lists past orders and their
 * details. The fetch methods pass roomId or orderId as the cache key, so the getCached methods can
 * read the same entry back through parseJson. PropertyInfo holds month groups of charges. Each
 * group's adapter child list is filled only when updateChildItems copies its items into it.
 * getChargeIds and canPay supply what the PropertyParam for genOrder needs. OrderResult carries
 * the fields for whichever payment channel the chosen method uses.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.PropertyApi;
import com.dorneno.community.helper.DateUtils;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.adapter.ExpandableAdapter;

import java.util.ArrayList;

public class PropertyData extends BaseData {
	
	/**
	 * 获取物业交费列表
	 * */
	public static void getPayList(Context context, String roomId, Listener<PropertyInfo> listener){
		// roomId is the cache key, matching getCachedList.
		enqueue(context, createApi(PropertyApi.class, ApiAction.PROPERTY_PAY_LIST, roomId)
				.getPayList(roomId), listener, PropertyInfo.class);
	}
	
	/**
	 * 获取物业交费列表(缓存)
	 * */
	public static PropertyInfo getCachedList(String roomId){
		return parseJson(PropertyInfo.class, ApiAction.PROPERTY_PAY_LIST, roomId);
	}
	
	/**
	 * 生成物业交费订单
	 * */
	public static void genOrder(Context context, PropertyParam param, Listener<OrderResult> listener){
		// Arguments go in the order chargeIds, methodId, roomId, price, which differs from
		// PropertyParam's field order; nothing is cached.
		enqueue(context, createApi(PropertyApi.class, ApiAction.PROPERTY_ORDER_GEN)
				.genOrder(param.chargeIds, param.methodId, param.roomId, param.price), listener, OrderResult.class);
	}
	
	/**
	 * 获取物业交费订单列表
	 * */
	public static void getOrderList(Context context, String roomId, Listener<OrderInfo> listener){
		// roomId keys the cache, so getCachedOrderList must pass the same room.
		enqueue(context, createApi(PropertyApi.class, ApiAction.PROPERTY_ORDER_LIST, roomId)
				.getOrderList(roomId), listener, OrderInfo.class);
	}
	
	/**
	 * 获取物业交费订单列表(缓存)
	 * */
	public static OrderInfo getCachedOrderList(String roomId){
		return parseJson(OrderInfo.class, ApiAction.PROPERTY_ORDER_LIST, roomId);
	}
	
	/**
	 * 获取物业交费订单详情
	 * */
	public static void getDetailList(Context context, String orderId, Listener<DetailInfo> listener){
		// orderId keys the cache, so getCachedDetailList must pass the same order.
		enqueue(context, createApi(PropertyApi.class, ApiAction.PROPERTY_DETAIL_LIST, orderId)
				.getOrderDetail(orderId), listener, DetailInfo.class);
	}
	
	/**
	 * 获取物业交费订单详情(缓存)
	 * */
	public static DetailInfo getCachedDetailList(String orderId){
		return parseJson(DetailInfo.class, ApiAction.PROPERTY_DETAIL_LIST, orderId);
	}
	
	public static class PropertyParam {
		
		public String roomId = null; // 房间Id
		public String methodId = null; // 支付方式Id
		/**
		 * A comma-joined string, such as the one getChargeIds builds.
		 */
		public String chargeIds = null; // 费用Id列表
		public double price = 0; // 支付总额
		
	}
	
	public static class PropertyInfo extends ResultInfo {
		
		public Data data = null;
		
		@Override
		public boolean hasData(){
			// Requires success, a data object and its months list; an empty list still counts as
			// data.
			return isSuccess() && data != null && data.listPropertyGroups != null;
		}
		
		/**
		 * Call after parsing so each group's adapter children reflect its items; does nothing when
		 * hasData is false.
		 */
		public void updateChildItems(){
			if (hasData()) {
				for (PropertyGroup item : data.listPropertyGroups) {
					item.updateChildItems();
				}
			}
		}
		
		public int getCount(){
			return hasData() ? data.listPropertyGroups.size() : 0;
		}
		
		public boolean canPay(){
			// Payable only when the total from "money" is above 0; with no data the result is
			// false.
			return hasData() ? data.price > 0 : false;
		}
		
		/**
		 * Returns null when there is no data, "" when no group has items, and otherwise every item
		 * id joined by commas.
		 */
		public String getChargeIds(){
			String chargeIds = null;
			if (hasData()) {
				StringBuilder builder = new StringBuilder();
				for (PropertyGroup item : data.listPropertyGroups) {
					if (item.listPropertyItems != null) {
						for (PropertyItem item2 : item.listPropertyItems) {
							// Appends each id followed by a comma, so ids "a" and "b" give "a,b,";
							// a null id is appended as "null".
							builder.append(item2.id).append(",");
						}
					}
				}
				if (builder.length() > 0) {
					// Drops the trailing comma, turning "a,b," into "a,b"; the length check avoids
					// deleting from an empty builder.
					builder.deleteCharAt(builder.length() - 1);
				}
				chargeIds = builder.toString();
			}
			return chargeIds;
		}
		
		/**
		 * 数据对象
		 * */
		public static class Data {
			
			@SerializedName("months")
			public ArrayList<PropertyGroup> listPropertyGroups = null;
			
			@SerializedName("money")
			public double price = 0;
			
			/**
			 * balance has no SerializedName, so it maps from a JSON field with the same name.
			 */
			public double balance = 0.;
			
		}
		
	}
	
	/**
	 * Month group for the expandable list; its children come from items only after
	 * updateChildItems runs.
	 */
	public static class PropertyGroup extends ExpandableAdapter.GroupItem {
		
		public int id = 0;
		
		public int year = 0; // 年份
		public int month = 0; // 月份
		
		@SerializedName("money")
		public double price = 0.; // 总金额
		
		@SerializedName("items")
		public ArrayList<PropertyItem> listPropertyItems = null;
		
		public void updateChildItems(){
			if (listPropertyItems != null) {
				// Clears before adding so repeated calls don't duplicate children; a null items
				// list leaves the existing children untouched.
				listChildItems.clear();
				listChildItems.addAll(listPropertyItems);
			}
		}
		
	}
	
	/**
	 * A single charge; its id is what getChargeIds joins into the order request.
	 */
	public static class PropertyItem extends ExpandableAdapter.ChildItem {
		
		@SerializedName("chargeId")
		public String id = null; // 资源ID
		
		@SerializedName("estateName")
		public String name = null; // 费用名称
		
		@SerializedName("date")
		public String time = null; // 费用时间
		
		@SerializedName("money")
		public double price = 0.; // 费用金额
		
	}
	
	public static class OrderInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<OrderItem> listOrderItems = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && listOrderItems != null;
		}
		
	}
	
	public static class OrderItem {
		
		@SerializedName("orderId")
		public String id = null; // 资源ID
		
	/**
	 * The server's payType value is used as the order's name.
	 */
	@SerializedName("payType")
		public String name = null; // 订单名字
	
		@SerializedName("payDate")
		public long timestamp = 0; // 订单时间
		
		@SerializedName("payAmount")
		public double price = 0.; // 订单金额
		
		/**********************本地数据**********************/
		
		/**
		 * 获取时间
		 * */
		public String getTime(){
			return DateUtils.formatRelativeTime(timestamp);
		}
		
	}
	
	/**
	 * Reply to genOrder; which Data fields are filled depends on the payment method chosen.
	 */
	public static class OrderResult extends ResultInfo {
		
		public Data data = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && data != null;
		}
		
		/**
		 * 数据对象
		 * */
		public class Data {
			
			// Ali支付
			public String title = null;
			public String content = null;
			
			@SerializedName("seller")
			public String sellerId = null;
			
			@SerializedName("partner")
			public String partnerAlipay = null;
			
			@SerializedName("public_key")
			public String publicKey = null;
			
			@SerializedName("private_key")
			public String privateKey = null;
			
			@SerializedName("backUrl")
			public String notifyUrl = null;
			
			@SerializedName("orderNO")
			public String orderNumber = null;
			
			// Union支付
			@SerializedName("requestUrl")
			public String unionPayUrl = null;
			
			// Wx支付
			@SerializedName("appid")
			public String appId = null;
			
			@SerializedName("prepayid")
			public String prePayId = null;
			
			@SerializedName("noncestr")
			public String nonceValue = null;
			
			/**
			 * package is a Java keyword, hence the name packageValue.
			 */
			@SerializedName("package")
			public String packageValue = null;
			
			@SerializedName("partnerid")
			public String partnerWechat = null;
			
			/**
			 * Kept as a string, unlike the long timestamps elsewhere in this file.
			 */
			public String timestamp = null;
			
			public String key = null;
			public String sign = null;
			
			@SerializedName("device_info")
			public String deviceInfo = null;
			
		}
		
	}
	
	/**
	 * Detail lines for one order, cached under its orderId by getDetailList.
	 */
	public static class DetailInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<DetailItem> listDetailItems = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && listDetailItems != null;
		}
		
	}
	
	public static class DetailItem {
		
		@SerializedName("chargeName")
		public String name = null; // 费用名称
		
		@SerializedName("chargeTime")
		public String time = null; // 费用时间
		
		@SerializedName("amount")
		public double price = 0.; // 费用金额
		
	}
	
}
