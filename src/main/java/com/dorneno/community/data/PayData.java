/*
 * Fetches the list of payment methods and the parameters each payment channel needs. The method
 * list and getWechatInfo go through createApi and enqueue; getUnionInfo uses an XML Retrofit
 * service instead, so UnionPayInfo is mapped by Simple XML annotations rather than Gson. Both pay
 * info classes override isSuccess to judge success by required fields being present, and hasData
 * follows isSuccess.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.PayApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.RetrofitFactory;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class PayData extends BaseData {
	
	/**
	 * 获取支付方式列表
	 * */
	public static void getMethodList(Context context, Listener<MethodInfo> listener){
		enqueue(context, createApi(PayApi.class, ApiAction.PAY_METHOD_LIST).getMethodList(), listener,
				MethodInfo.class);
	}
	
	/**
	 * 获取支付方式列表(缓存)
	 * */
	public static MethodInfo getCachedMethodList(){
		return parseJson(MethodInfo.class, ApiAction.PAY_METHOD_LIST);
	}
	
	/**
	 * 获取微信支付信息
	 * */
	public static void getWechatInfo(Context context, String url, Listener<WechatPayInfo> listener){
		// The url is passed straight to the API method; there is no cache key and no cached reader
		// for this result.
		enqueue(context, createApi(PayApi.class, ApiAction.PAY_WECHAT_INFO).getWechatInfo(url), listener,
				WechatPayInfo.class);
	}
	
	/**
	 * 获取银联支付信息
	 * */
	public static void getUnionInfo(Context context, String url, Listener<UnionPayInfo> listener){
		// Built with createXmlService rather than createApi, but the result still goes through
		// enqueue with UnionPayInfo as its class.
		PayApi api = RetrofitFactory.createXmlService(PayApi.class, ApiAction.PAY_UNION_INFO);
		enqueue(context, api.getUnionInfo(url), listener, UnionPayInfo.class);
	}
	
	/**
	 * strict = false lets the parser skip XML elements that are not mapped here, and required =
	 * false on the elements leaves missing ones null.
	 */
	@Root(name = "root", strict = false)
	public static class UnionPayInfo extends ResultInfo {
		
		@Element(name = "tn", required = false)
		public String tradeNumber = null; // 流水号
		
		@Element(name = "errmsg", required = false)
		public String message = null; // 错误信息
		
		@Override
		public boolean isSuccess(){
			// Success means a non-empty tn element came back; otherwise errmsg may hold the
			// reason.
			return StringUtils.isNotEmpty(tradeNumber);
		}
		
		@Override
		public boolean hasData(){
			return isSuccess();
		}
		
	}
	
	public static class WechatPayInfo extends ResultInfo {
		
		public String appid = null;
		public String partnerid = null;
		
		/**
		 * package is a Java keyword, so this JSON field maps to packageValue.
		 */
		@SerializedName("package")
		public String packageValue = null;
		
		public String noncestr = null;
		public String timestamp = null;
		public String prepayid = null;
		public String sign = null;
		
		@Override
		public boolean isSuccess(){
			// Only appid and partnerid must be non-empty; the other fields are not checked.
			return StringUtils.isNotEmpty(appid) && StringUtils.isNotEmpty(partnerid);
		}
		
		@Override
		public boolean hasData(){
			return isSuccess();
		}
		
	}
	
	public static class MethodInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<MethodItem> listMethodItems = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && listMethodItems != null;
		}
		
	}
	
	public static class MethodItem {
		
		public String id = null; // 支付方式ID
		public String name = null; // 支付方式名字
		public String code = null; // 支付方式码
		public double balancePrice = 0. ; // 余额抵扣所得金额
		public boolean balancePay = false; // 余额支付标志
		
		@SerializedName("icon")
		public String imageUrl = null; // 图标链接
		
		/**********************本地数据**********************/
		
		public boolean checked = false; // 选中状态
		
		/**
		 * Maps code case-sensitively: "alipay" gives 1, "unionPay" gives 2, "wechatPay" gives 3,
		 * and null or any other value, such as "Alipay", gives 0.
		 */
		public int getMethodType(){
			if (code != null) {
				if (code.equals("alipay")) {
					return 1;
				} else if (code.equals("unionPay")) {
					return 2;
				} else if (code.equals("wechatPay")) {
					return 3;
				}
			}
			return 0;
		}
		
	}
	
}
