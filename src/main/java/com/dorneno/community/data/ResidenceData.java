/*
 * Supplies the address lookups used to pick a home: a city list, then subdistricts for a city id,
 * buildings for a subdistrict id and rooms for a building id. It also supplies a subdistrict's
 * phone list and the bind, guest-bind and unbind calls. Every lookup pairs an enqueue call that
 * reports through a listener with a getCached method that parses the same response class for the
 * same action and key. The item classes are Parcelable, so a chosen entry can be put into an
 * Intent or Bundle. Their equals methods compare ids only.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.api.ResidenceApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

public class ResidenceData extends BaseData {
    // 获取城市列表
    public static void getCityList(Context context, Listener<CityInfo> listener) {
        // The city list has no key, so createApi gets only the action, and getCachedCityList
        // likewise takes no argument.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_CITY_LIST)
                .getCityList(), listener, CityInfo.class);
    }

    // 利用缓存，获取城市列表
    public static CityInfo getCachedCityList() {
        return parseJson(CityInfo.class, ApiEndpoints.ApiAction.RESIDENCE_CITY_LIST);
    }

    // 获取小区列表
    public static void getSubdistrictList(Context context, String cityId, Listener<SubdistrictInfo> listener) {
        // The city id is both the key given to createApi and the query argument;
        // getCachedSubdistrictList takes the same id.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_SUBDISTRICT_LIST, cityId)
                .getSubdistrictList(cityId), listener, SubdistrictInfo.class);
    }

    // 利用缓存，获取小区列表
    public static SubdistrictInfo getCachedSubdistrictList(String cityId) {
        return parseJson(SubdistrictInfo.class, ApiEndpoints.ApiAction.RESIDENCE_SUBDISTRICT_LIST, cityId);
    }

    // 获取楼号列表
    public static void getBuildingList(Context context, String subdistrictId, Listener<BuildingInfo> listener) {
        // Same keyed pattern one level down: the subdistrict id selects the buildings, and
        // getCachedBuildingList takes that id too.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_BUILDING_LIST, subdistrictId)
                .getBuildingList(subdistrictId), listener, BuildingInfo.class);
    }

    // 利用缓存，获取楼号列表
    public static BuildingInfo getCachedBuildingList(String subdistrictId) {
        return parseJson(BuildingInfo.class, ApiEndpoints.ApiAction.RESIDENCE_BUILDING_LIST, subdistrictId);
    }

    // 获取房号列表
    public static void getRoomList(Context context, String buildingId, Listener<RoomInfo> listener) {
        // The building id selects the rooms; a RoomItem id from this list is what BindParam.roomId
        // carries into bind.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_ROOM_LIST, buildingId)
                .getRoomList(buildingId), listener, RoomInfo.class);
    }

    // 利用缓存，获取房号列表
    public static RoomInfo getCachedRoomList(String buildingId) {
        return parseJson(RoomInfo.class, ApiEndpoints.ApiAction.RESIDENCE_ROOM_LIST, buildingId);
    }

    // 获取常用电话列表
    public static void getPhoneList(Context context, String subdistrictId, Listener<PhoneInfo> listener) {
        // Phone numbers are fetched per subdistrict id, not per building or room.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_PHONE_LIST, subdistrictId)
                .getPhoneList(subdistrictId), listener, PhoneInfo.class);
    }

    // 利用缓存，获取常用电话列表
    public static PhoneInfo getCachedPhoneList(String subdistrictId) {
        return parseJson(PhoneInfo.class, ApiEndpoints.ApiAction.RESIDENCE_PHONE_LIST, subdistrictId);
    }

    // 绑定房屋
    public static void bind(Context context, BindParam params, Listener<ResultInfo> listener) {
        // The four BindParam fields go to the request in field order; none are checked here, so a
        // null field is passed through to the API call as it is.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_BIND)
                .bind(params.roomId, params.phone, params.captchaId, params.captchaCode), listener, ResultInfo.class);
    }

    public static void bindGuest(Context content, String deviceId, Listener<ResultInfo> listener) {
        // Shares the RESIDENCE_BIND action with bind but sends only a device id, with no room,
        // phone or captcha.
        enqueue(content, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_BIND)
                .bindGuest(deviceId), listener, ResultInfo.class);
    }


    // 解绑房屋
    public static void unbind(Context context, String id, Listener<ResultInfo> listener) {
        // Takes a single id and, like the bind calls, passes no key to createApi.
        enqueue(context, createApi(ResidenceApi.class, ApiEndpoints.ApiAction.RESIDENCE_UNBIND)
                .unbind(id), listener, ResultInfo.class);
    }


    public static class CityInfo extends ResultInfo {
        /**
         * Filled from the response's data array. It is null when that array is absent, which makes
         * hasData() false even on success.
         */
        @SerializedName("data")
        public ArrayList<CityItem> listCityItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listCityItems != null;
        }
    }

    /**
     * Parcelable city entry: writeToParcel and the Parcel constructor must keep the same field
     * order (id, name, code), or values come back in the wrong fields.
     */
    public static class CityItem implements Parcelable {
        public String id = null;
        public String name = null;
        public String code = null;

        /**
         * Lets an item be built empty alongside the Parcel constructor, which Gson also uses when
         * a no-argument constructor exists.
         */
        public CityItem() {
        }

        protected CityItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            code = in.readString();
        }

        /**
         * Android's Parcelable contract requires this static CREATOR to rebuild single items and
         * arrays of them from a Parcel.
         */
        public static final Creator<CityItem> CREATOR = new Creator<CityItem>() {
            @Override
            public CityItem createFromParcel(Parcel in) {
                return new CityItem(in);
            }

            @Override
            public CityItem[] newArray(int size) {
                return new CityItem[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(code);
        }

        /**
         * This overloads rather than overrides Object.equals, so collections and equals(Object)
         * calls still use identity; only direct calls with a CityItem argument compare ids. Two
         * items with the same id but different names count as equal.
         */
        public boolean equals(CityItem item) {
            return item != null ? StringUtils.isEqual(item.id, id) : false;
        }

        /**
         * Null-tolerant static form: returns false when either side is null, even when both are,
         * and otherwise compares ids through the instance method.
         */
        public static boolean equals(CityItem first, CityItem second) {
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    public static class SubdistrictInfo extends ResultInfo {
        /**
         * Same response shape as CityInfo, holding subdistrict entries.
         */
        @SerializedName("data")
        public ArrayList<SubdistrictItem> listSubdistrictItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listSubdistrictItems != null;
        }
    }

    /**
     * Parcels only id and then name; the Parcel constructor reads them back in that same order.
     */
    public static class SubdistrictItem implements Parcelable {
        public String id = null;
        public String name = null;

        public SubdistrictItem() {
        }

        protected SubdistrictItem(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<SubdistrictItem> CREATOR = new Creator<SubdistrictItem>() {
            @Override
            public SubdistrictItem createFromParcel(Parcel in) {
                return new SubdistrictItem(in);
            }

            @Override
            public SubdistrictItem[] newArray(int size) {
                return new SubdistrictItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        public boolean equals(SubdistrictItem item) {
            // Compares ids only, as an overload that equals(Object) callers do not reach.
            return item != null ? StringUtils.isEqual(item.id, id) : false;
        }

        public static boolean equals(SubdistrictItem first, SubdistrictItem second) {
            // Returns false if either argument is null, including when both are.
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    public static class BuildingInfo extends ResultInfo {
        /**
         * Filled from the data array; null leaves hasData() false.
         */
        @SerializedName("data")
        public ArrayList<BuildingItem> listBuildingItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listBuildingItems != null;
        }
    }

    /**
     * Same id-and-name Parcelable layout as SubdistrictItem, with the write order matching the
     * read order.
     */
    public static class BuildingItem implements Parcelable {
        public String id = null;
        public String name = null;

        public BuildingItem() {
        }

        protected BuildingItem(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<BuildingItem> CREATOR = new Creator<BuildingItem>() {
            @Override
            public BuildingItem createFromParcel(Parcel in) {
                return new BuildingItem(in);
            }

            @Override
            public BuildingItem[] newArray(int size) {
                return new BuildingItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        public boolean equals(BuildingItem item) {
            // Two buildings with the same id are equal whatever their names.
            return item != null ? StringUtils.isEqual(item.id, id) : false;
        }

        public static boolean equals(BuildingItem first, BuildingItem second) {
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    public static class RoomInfo extends ResultInfo {
        /**
         * Filled from the data array; null leaves hasData() false.
         */
        @SerializedName("data")
        public ArrayList<RoomItem> listRoomItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listRoomItems != null;
        }
    }

    /**
     * Same id-and-name Parcelable layout; its id is the room id later sent by bind.
     */
    public static class RoomItem implements Parcelable {
        public String id = null;
        public String name = null;

        public RoomItem() {
        }

        protected RoomItem(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<RoomItem> CREATOR = new Creator<RoomItem>() {
            @Override
            public RoomItem createFromParcel(Parcel in) {
                return new RoomItem(in);
            }

            @Override
            public RoomItem[] newArray(int size) {
                return new RoomItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        public boolean equals(RoomItem item) {
            // Id-only comparison; a null argument gives false.
            return item != null ? StringUtils.isEqual(item.id, id) : false;
        }

        public static boolean equals(RoomItem first, RoomItem second) {
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    //-----电话号码列表 -----
    public static class PhoneInfo extends ResultInfo {
        /**
         * The data array here holds plain strings, one phone number per entry.
         */
        @SerializedName("data")
        public ArrayList<String> listPhones = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listPhones != null;
        }

        /**
         * hasData() accepts an empty list, while hasContent() also needs at least one number.
         */
        public boolean hasContent() {
            return hasData() && listPhones.size() > 0;
        }

        public String getPhone(int position) {
            final String phone;
            // Bounds-checked lookup: with two numbers, position 1 gives the second one, while
            // position 2 or -1 gives null.
            if (hasData() && position >= 0 && position < listPhones.size()) {
                phone = listPhones.get(position);
            } else {
                phone = null;
            }
            return phone;
        }

        public int getCount() {
            // Returns 0 when there is no data, so it can serve as a list count without a null
            // check.
            return hasData() ? listPhones.size() : 0;
        }
    }

    /**
     * Inputs for bind: a room id, a phone number, and a captchaId with its captchaCode, all sent
     * unchanged.
     */
    public static class BindParam {
        public String roomId = null;
        public String phone = null;
        public String captchaId = null;
        public String captchaCode = null;
    }
}
