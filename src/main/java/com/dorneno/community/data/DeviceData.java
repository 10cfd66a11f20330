package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.DeviceApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Family device list plus add, update and delete calls. It also includes helpers for Bluetooth
 * addresses and fingerprint strings.
 */
public class DeviceData extends BaseData {

    /**
     * Get the member family device list
     *
     * @param context Context
     * @param page Page
     * @param listener {@link Listener}
     */
    public static void getList(Context context, int page, Listener<DeviceInfo> listener) {
        // The page goes to both createApi and the request, with AppConfig.MAX_RETRY_COUNT as the
        // page size, matching getCachedList's cache key.
        Call<DeviceInfo> call = createApi(DeviceApi.class, ApiAction.FAMILY_LIST, page).getList(page, AppConfig.MAX_RETRY_COUNT);
        enqueue(context, call, listener, DeviceInfo.class);
    }

    /**
     * Get the cached family device list
     *
     * @param page Page
     * @return {@link DeviceInfo}
     */
    public static DeviceInfo getCachedList(int page) {
        return parseJson(DeviceInfo.class, ApiAction.FAMILY_LIST, page);
    }

    /**
     * Add a family item
     *
     * @param context Context
     * @param param {@link FamilyParam}
     * @param listener {@link Listener}
     */
    public static void add(Context context, FamilyParam param, Listener<ResultInfo> listener) {
        // Bluetooth and fingerprints are always sent as strings, empty when absent, never null.
        Call<ResultInfo> call = createApi(DeviceApi.class, ApiAction.FAMILY_ADD).add(
                param.name, param.getBluetooth(), param.getFingerprints());
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Update the family item
     *
     * @param context Context
     * @param id Family item id
     * @param param {@link FamilyParam}
     * @param listener {@link Listener}
     */
    public static void update(Context context, String id, FamilyParam param, Listener<ResultInfo> listener) {
        // The id comes first, followed by the same fields that add sends.
        Call<ResultInfo> call = createApi(DeviceApi.class, ApiAction.FAMILY_ADD).update(
                id, param.name, param.getBluetooth(), param.getFingerprints());
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Remove the family item from list
     *
     * @param context Context
     * @param id Family item id
     * @param listener {@link Listener}
     */
    public static void delete(Context context, String id, Listener<ResultInfo> listener) {
        Call<ResultInfo> call = createApi(DeviceApi.class, ApiAction.FAMILY_DELETE).delete(id);
        enqueue(context, call, listener, ResultInfo.class);
    }

    /**
     * Get the bluetooth address with ':' removed
     *
     * @param address Bluetooth address
     * @return Simple address
     */
    public static String getSimpleAddress(String address) {
        // "AA:BB:CC:11:22:33" becomes "AABBCC112233". A null address stays null.
        return address != null ? address.replaceAll(":", "") : null;
    }

    /*
     * Device Item
     */
    public static class DeviceItem implements Parcelable {

        public String id = null;                 // Family device item id

        public String name = null;               // Family name

        @SerializedName("mac")
        public String bluetooth = null;          // Bluetooth device address

        public String fingerprints = null;       // Fingerprints

        /**
         * The read order must match writeToParcel exactly: id, name, bluetooth, fingerprints.
         */
        protected DeviceItem(Parcel in) {
            // Read values
            id = in.readString();
            name = in.readString();
            bluetooth = in.readString();
            fingerprints = in.readString();
        }

        /**
         * Copies field references only. another must not be null.
         */
        public void clone(DeviceItem another) {
            this.id = another.id;
            this.name = another.name;
            this.bluetooth = another.bluetooth;
            this.fingerprints = another.fingerprints;
        }

        public boolean hasFingerprints() {
            return StringUtils.isNotEmpty(fingerprints);
        }

        public boolean hasBluetooth() {
            return StringUtils.isNotEmpty(bluetooth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor. Adding a field means changing both in
         * the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write values
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(bluetooth);
            dest.writeString(fingerprints);
        }

        public static final Creator<DeviceItem> CREATOR = new Creator<DeviceItem>() {
            @Override
            public DeviceItem createFromParcel(Parcel in) {
                return new DeviceItem(in);
            }

            @Override
            public DeviceItem[] newArray(int size) {
                return new DeviceItem[size];
            }
        };
    }

    /*
     * Device List
     */
    public static class DeviceInfo extends ResultInfo {
        @SerializedName("data")
        public ArrayList<DeviceItem> listDeviceItems = null;    // Item list

        @Override
        public boolean hasData() {
            // An empty list still counts as data.
            return isSuccess() && listDeviceItems != null;
        }
    }

    /*
     * Family member parameters
     */
    public static class FamilyParam {

        public String name = null;               // Family name

        public String bluetooth = null;          // Bluetooth device address

        public ArrayList<String> listFingerprints = null;     // Fingerprints

        /**
         * Get a fingerprints string in which several fingerprints are delimited by ','
         *
         * @return Fingerprints string
         */
        public String getFingerprints() {
            // ["a","b","c"] gives "a,b,c". A null or empty list gives "". A null element is
            // appended as the text "null".
            String fingerprints = "";
            if (listFingerprints != null) {
                int size = listFingerprints.size();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    // Delimited by ','
                    builder.append(listFingerprints.get(i));
                    if (i < size - 1)
                        builder.append(",");
                }
                fingerprints = builder.toString();
            }
            return fingerprints;
        }

        public String getBluetooth() {
            // Null or empty input becomes "", so the request never carries null.
            return StringUtils.isNotEmpty(bluetooth) ? bluetooth : "";
        }
    }

    /*
     * Bluetooth Item
     */
    public static class BluetoothItem {

        /**
         * Defaults to 1 when not set.
         */
        public int type = 1;                                    // Type

        public String name = null;                              // Bluetooth device name

        public String address = null;                           // Bluetooth address

        /**
         * Returns the address without colons, or null if none is set.
         */
        public String getAddress() {
            return getSimpleAddress(address);
        }

    }

}
