/*
 * Fetches the relation list through enqueue and reads its cached copy through parseJson, both
 * keyed only by RELATION_LIST. RelationInfo adds bounds-checked access to single items and a
 * count, both of which treat a failed response as empty.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.data.api.RelationApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelationData extends BaseData {
	
	/**
	 * 获取关系列表
	 * */
	public static void getRelationList(Context context, Listener<RelationInfo> listener){
		enqueue(context, createApi(RelationApi.class, ApiAction.RELATION_LIST).getRelationList(), listener,
				RelationInfo.class);
	}
	
	/**
	 * 获取关系列表(缓存)
	 * */
	public static RelationInfo getCachedRelationList(){
		return parseJson(RelationInfo.class, ApiAction.RELATION_LIST);
	}
	
	public static class RelationInfo extends ResultInfo {
		
		@SerializedName("data")
		public ArrayList<RelationItem> listRelationItems = null;
		
		@Override
		public boolean hasData(){
			return isSuccess() && listRelationItems != null;
		}
		
		/**
		 * 获取关系信息
		 * */
		public RelationItem getItem(int index){
			// A bad index or missing data gives null.
			if (hasData() && index >= 0 && index < listRelationItems.size()) {
				return listRelationItems.get(index);
			}
			return null;
		}
		
		/**
		 * 获取条目数
		 * */
		public int getCount(){
			// Returns 0 when the response failed or had no list.
			return hasData() ? listRelationItems.size() : 0;
		}
		
	}
	
	public static class RelationItem {
		
		public String code = null;
		public String name = null;
		
	}
	
}
