/*
 * Wraps the repair-service endpoints for listing repairs, reading a repair's detail, submitting a
 * new repair with photos, and adding or reading its evaluation. Each network method builds a
 * RepairApi proxy with createApi and hands the call, its listener and the expected response class
 * to enqueue. Each getCached method returns the same response class synchronously through
 * parseJson, given the same action and key arguments as its network twin. The nested classes hold
 * request parameters and the Gson response shapes. parseStateValue turns a state label from a list
 * item or a detail into a number that screens can compare.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.ApiEndpoints2;
import com.dorneno.community.data.api.RepairApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RepairData extends BaseData {
    //----- 维修 ----
    // 获取维修列表
    public static void getList(Context context, int index, Listener<RepairInfo> listener) {
        // The index goes both to createApi, next to the action, and to the request itself, so each
        // page is a separately keyed call; getCachedList takes the same action and index pair.
        enqueue(context, createApi(RepairApi.class, ApiEndpoints.ApiAction.REPAIR_LIST, index)
                .getList(index), listener, RepairInfo.class);
    }

    // 利用缓存，获取维修列表
    public static RepairInfo getCachedList(int index) {
        // Synchronous counterpart of getList with no listener; the result's hasData() still has to
        // be checked before the list is read.
        return parseJson(RepairInfo.class, ApiEndpoints.ApiAction.REPAIR_LIST, index);
    }

    //获取维修详情
    public static void getDetail(Context context, String repairId, Listener<RepairDetail> listener) {
        // The repair id is both the key given to createApi and the request argument;
        // getCachedDetail takes the same id.
        enqueue(context, createApi(RepairApi.class, ApiEndpoints.ApiAction.REPAIR_DETAIL, repairId)
                .getDetail(repairId), listener, RepairDetail.class);
    }

    //利用缓存，获取维修详情
    public static RepairDetail getCachedDetail(String repairId) {
        return parseJson(RepairDetail.class, ApiEndpoints.ApiAction.REPAIR_DETAIL, repairId);
    }

    //报修接口
    public static void commit(Context context, RepairParam repairParam, Listener<ResultInfo> listener) {
        // Unlike the other calls in this class, this proxy is built with an explicit base address
        // and an extra long argument passed to createApi.
        RepairApi api = createApi(ApiEndpoints2.serverUrl("https://app.example/lkt/"), RepairApi.class, ApiEndpoints.ApiAction.REPAIR_LIST, 60000L);
        // Map keys are the field names the server reads (areaName, houseId, reporter and so on),
        // not the RepairParam field names, so renaming either side alone changes what gets sent.
        Map<String, RequestBody> body = new HashMap<>();

        try {
            body.put("areaName", createBody(repairParam.subdistrictName));
            body.put("houseId", createBody(repairParam.roomId));
            body.put("houseName", createBody(repairParam.roomName));
            body.put("reporter", createBody(repairParam.contactName));
            body.put("linkPhone", createBody(repairParam.phone));
            body.put("relationship", createBody(repairParam.relation));
            body.put("description", createBody(repairParam.content));

            // Photos are optional: when the list is null, only the seven text fields are added.
            if (repairParam.listFiles != null) {
                for (int i = 0; i < repairParam.listFiles.size(); i++) {
                    final File file = repairParam.listFiles.get(i);
                    // The key embeds a filename attribute after the part name; for index 2 it is
                    // file2"; filename="image.jpg", so every photo carries the same file name and
                    // only its list index tells the parts apart.
                    body.put(String.format("file%d\"; filename=\"image.jpg\"", i), createFileBody(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        enqueue(context, api.commit(body), listener, ResultInfo.class);
    }

    //添加评价接口
    public static void addEvaluate(Context context, EvaluateParam param, Listener<ResultInfo> listener) {
        // No key is passed to createApi here. The four answer indexes go to the request in order,
        // and EvaluateDetail.Data holds the same four values under the names a1 to a4.
        enqueue(context, createApi(RepairApi.class, ApiEndpoints.ApiAction.REPAIR_EVALUATE_ADD)
                .addEvaluate(param.id, param.answerIndex1, param.answerIndex2, param.answerIndex3, param.answerIndex4), listener, ResultInfo.class);
    }

    // 获取评价接口
    public static void getEvaluateDetail(Context context, String id, Listener<EvaluateDetail> listener) {
        // Keyed by the evaluation id, which getCachedEvaluateDetail also takes.
        enqueue(context, createApi(RepairApi.class, ApiEndpoints.ApiAction.REPAIR_EVALUATE_DETAIL, id)
                .getEvaluateDetail(id), listener, EvaluateDetail.class);
    }

    // 利用缓存，获取评价接口
    public static EvaluateDetail getCachedEvaluateDetail(String id) {
        return parseJson(EvaluateDetail.class, ApiEndpoints.ApiAction.REPAIR_EVALUATE_DETAIL, id);
    }

    //----- 流程状态 -----
    public static int parseStateValue(Context context, String stateName) {
        // Labels are compared against string resources, so a state only matches when its text
        // equals the resource text for the app's current language.
        int stateValue = -1;
        // A pending label skips every other check and keeps -1, the same value an unrecognised
        // label ends with, so a caller cannot tell the two apart.
        if (!StringUtils.isEqual(stateName, context.getString(R.string.repair_state_pending))) {        // 未指派
            if (StringUtils.isEqual(stateName, context.getString(R.string.repair_state_resolving))) {       // 处理中
                stateValue = 0;
            } else if (StringUtils.isEqual(stateName, context.getString(R.string.repair_state_resolved))) {   // 已解决
                stateValue = 1;
            } else if (StringUtils.isEqual(stateName, context.getString(R.string.repair_state_evaluated))) {     // 已评价
                // The codes are not consecutive: resolved gives 1, evaluated gives 3, and no label
                // gives 2.
                stateValue = 3;
            } else if (StringUtils.isEqual(stateName, context.getString(R.string.repair_state_canceled))) {      // 已取消
                stateValue = 4;
            }
        }
        return stateValue;
    }

    //-----评价提交-----
    public static class EvaluateParam {
        /**
         * Sent as the first argument of addEvaluate; any answer index left unset is sent as 0.
         */
        public String id = null;                // 维修 id
        public int answerIndex1 = 0;            // 选项一
        public int answerIndex2 = 0;            // 选项二
        public int answerIndex3 = 0;            // 选项三
        public int answerIndex4 = 0;            // 选项四
    }
    /**
     * Form values for commit: each text field becomes one named entry, and listFiles, when not
     * null, adds one file entry per photo in list order.
     */
    public static class RepairParam {
        public String subdistrictName = null;
        public String roomId = null;
        public String roomName = null;
        public String contactName = null;
        public String phone = null;
        public String relation = null;
        public String content = null;
        public ArrayList<File> listFiles = null;
    }
    public static class RepairInfo extends ResultInfo {
        /**
         * Gson fills this from the response's data array. It stays null when that field is absent,
         * which hasData() treats as no data even on success.
         */
        @SerializedName("data")
        public ArrayList<RepairItem> listRepairItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listRepairItems != null;
        }

        /**
         * Bounds-checked lookup: with three items, index 2 returns the last one, while -1 or 3
         * return null, as does any index when hasData() is false.
         */
        public RepairItem getItem(int index) {
            final RepairItem item;
            if (hasData() && index >= 0 && index < listRepairItems.size()) {
                item = listRepairItems.get(index);
            } else {
                item = null;
            }
            return item;
        }
    }

    // 评价信息实体
    public static class EvaluateDetail extends ResultInfo {
        /**
         * Gson fills this from the response's data object; hasData() needs both a successful
         * result and this object.
         */
        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        public static class Data {
            /**
             * The server's a1 to a4 fields land in the same four slots that EvaluateParam sends;
             * any missing field leaves 0.
             */
            @SerializedName("a1")
            public int answerIndex1 = 0;
            @SerializedName("a2")
            public int answerIndex2 = 0;
            @SerializedName("a3")
            public int answerIndex3 = 0;
            @SerializedName("a4")
            public int answerIndex4 = 0;
        }
    }

    //获取图片列表中的图片项
    public static class ImageItem {
        /**
         * Each image has a preview-sized URL and a full-size one; RepairDetail's URL getters pick
         * between them with their preview flag.
         */
        @SerializedName("thumbnail")
        String thumbUrl = null;
        @SerializedName("bigImage")
        String imageUrl = null;
    }

    public static class RepairItem {
        public String id = null;
        @SerializedName("description")
        public String content = null;
        /**
         * Kept as the server's text label; getStateValue turns it into a number through
         * parseStateValue.
         */
        public String state = null;
        @SerializedName("date")
        public String time = null;
        @SerializedName("evaluationId")
        public String evaluateId = null;

        public int getStateValue(Context context) {
            // Needs a Context because the labels it compares against come from string resources.
            return parseStateValue(context, state);
        }
    }

    //维修详情
    public static class RepairDetail extends ResultInfo {
        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        // 获取房间全称
        public String getFullRoomName() {
            // Joins the subdistrict and room names with no separator, so "Block A" and "101" give
            // "Block A101". Empty or null parts are skipped, so a detail with both missing yields
            // an empty string; null is returned only when hasData() is false.
            final String roomName;
            if (hasData()) {
                StringBuilder nameBuilder = new StringBuilder();
                if (StringUtils.isNotEmpty(data.subdistrictName)) {
                    nameBuilder.append(data.subdistrictName);
                }
                if (StringUtils.isNotEmpty(data.roomName)) {
                    nameBuilder.append(data.roomName);
                }
                roomName = nameBuilder.toString();
            } else {
                roomName = null;
            }
            return roomName;
        }

        public boolean hasRawImages() {
            // True only when there is at least one before-repair image; an empty list counts as
            // none.
            return hasData() && data.listImageItemsRaw != null && data.listImageItemsRaw.size() > 0;
        }

        public boolean hasNowImages() {
            return hasData() && data.listImageItemsNow != null && data.listImageItemsNow.size() > 0;
        }

        // 获取状态数值
        public int getStateValue(Context context) {
            // Falls back to -1 without data, the same code parseStateValue gives for pending and
            // unknown labels.
            return hasData() ? parseStateValue(context, data.state) : -1;
        }

        // 获取原始图片地址列表(维修前)
        public ArrayList<String> getRawImageUrls(boolean preview) {
            // Always returns a list, empty when there is no data or no images, so callers can
            // iterate it without a null check; a null URL inside an item is added as it is.
            final ArrayList<String> listImageUrls = new ArrayList<>();
            if (hasData() && data.listImageItemsRaw != null) {
                for (ImageItem item : data.listImageItemsRaw) {
                    // preview picks the thumbnail URL and otherwise the full-size one, adding one
                    // entry per image in server order.
                    if (preview) {
                        listImageUrls.add(item.thumbUrl);
                    } else {
                        listImageUrls.add(item.imageUrl);
                    }
                }
            }
            return listImageUrls;
        }

        // 获取当前图片地址列表(维修后)
        public ArrayList<String> getNowImageUrls(boolean preview) {
            // Same steps as getRawImageUrls, but reading the after-repair images.
            final ArrayList<String> listImageUrls = new ArrayList<>();
            if (hasData() && data.listImageItemsNow != null) {
                for (ImageItem item : data.listImageItemsNow) {
                    if (preview) {
                        listImageUrls.add(item.thumbUrl);
                    } else {
                        listImageUrls.add(item.imageUrl);
                    }
                }
            }
            return listImageUrls;
        }

        public static class Data {
            public String id = null;
            /**
             * The JSON calls the subdistrict projectName and the reporter's name reporter, so
             * these Java names differ from the keys the server sends.
             */
            @SerializedName("projectName")
            public String subdistrictName = null;
            public String roomName = null;
            @SerializedName("reporter")
            public String name = null;
            @SerializedName("description")
            public String content = null;
            public String state = null;
            /**
             * Before-repair and after-repair images arrive as separate arrays; either may be null
             * or empty, which hasRawImages and hasNowImages check.
             */
            @SerializedName("beforeImage")
            public ArrayList<ImageItem> listImageItemsRaw = null;
            @SerializedName("afterImage")
            public ArrayList<ImageItem> listImageItemsNow = null;
        }
    }
}
