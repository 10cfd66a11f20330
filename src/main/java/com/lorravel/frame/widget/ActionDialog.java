/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing text choices held as
 * ActionItem objects in one ArrayList. The constructor inflates the layout, attaches the list and
 * cancel view to this object as their listener, and then sizes the window. The add and set methods
 * change the shared list, and all of them except setItemValues notify the adapter so that the list
 * redraws. Tapping a row reports the item and its position to the ActionDialogListener and then
 * dismisses the dialog. Tapping the cancel view dismisses the dialog first and then calls
 * onCancel2. performItemClick reports a selection without dismissing the dialog.
 */
package com.lorravel.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lorravel.frame.util.DisplayHelper;
import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

public class ActionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 选择项实体类
     */
    public static class ActionItem {
        public int value = 0;
        /**
         * This is the autoboxed Integer 0, not null, so items added without explicit data still
         * carry a non-null object.
         */
        public Object data = 0;
        public String text = null;
    }

    /**
     * 对话框事件监听接口
     */
    public interface ActionDialogListener {
        void onItemSelected(ActionDialog actionDialog, ActionItem item, int position);

        void onCancel2(ActionDialog actionDialog);
    }

    private View cancelView = null;
    private NonScrollListView listView = null;
    private ActionItemAdapter adapter = null;
    private ActionDialogListener listener = null;
    /**
     * The adapter is built on this same list object, so changing it and then calling
     * notifyDataSetChanged is how the visible rows update.
     */
    private ArrayList<ActionItem> items = new ArrayList<ActionItem>();

    public ActionDialog(Activity context) {
        // The style is resolved by name at runtime through ResUtils rather than by a compiled R
        // reference.
        super(context, ResUtils.getStyleId(context, "SkyActionDialog"));
        initViews();
        setupWindow(context);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered here for clicks, but the identity check keeps any
        // other view from dismissing the dialog.
        if (v == cancelView) {
            // The dialog is dismissed before onCancel2 runs, so the listener sees it already
            // closed.
            dismiss();
            // 通知监听器对话框已取消
            if (listener != null) {
                listener.onCancel2(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The position indexes items directly, which works because the adapter shows exactly
            // this list in the same order.
            listener.onItemSelected(this, items.get(position), position);
        }
        // The dialog closes after a row tap even when no listener is set.
        dismiss();
    }

    /**
     * 设置对话框选择事件监听器
     *
     * @param listener
     */
    public void setListener(ActionDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 从资源文件中增加选择条目
     *
     * @param resId
     */
    public void addItemFromResource(int resId) {
        addItem(getContext().getString(resId));
    }

    /**
     * 增加一个选择条目
     *
     * @param text
     */
    public void addItem(String text) {
        // The item ends up with data set to the boxed 0 and value left at 0.
        addItemWithData(text, 0);
    }

    /**
     * 从资源文件中增加一个带整型值的选择条目
     */
    public void addItemWithValue(int resId, int value) {
        ActionItem item = new ActionItem();
        item.value = value;
        item.text = getContext().getString(resId);
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * 增加一个带附带数据的选择条目
     */
    public void addItemWithData(String text, Object data) {
        ActionItem item = new ActionItem();
        item.text = text;
        item.data = data;
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * 从资源数组中，设置可选条目
     *
     * @param arrayId
     */
    public void setItemsFromArray(int arrayId) {
        String[] array = getContext().getResources().getStringArray(arrayId);
        items.clear();
        for (String item : array) {
            ActionItem e = new ActionItem();
            e.text = item;
            items.add(e);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 从资源数组，设置可选条目的附带值,必须在setItemsFromArray后使用
     *
     * @param valuesId
     */
    public void setItemValues(int valuesId) {
        // Each value goes into an item's data field as a boxed Integer, not into value. For
        // example, three strings and the ints {10, 20, 30} give item 1 the data 20. If the lengths
        // differ, no item changes. No redraw is needed because rows render only text.
        int[] values = getContext().getResources().getIntArray(valuesId);
        if (items.size() == values.length) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).data = values[i];
            }
        }
    }

    /**
     * 清除所有可选条目
     */
    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 以代码方式触发指定位置条目的选择回调
     */
    public void performItemClick(int position) {
        // An out-of-range position or a missing listener does nothing, and the dialog stays open
        // either way.
        if (position >= 0 && position < items.size() && listener != null) {
            listener.onItemSelected(this, items.get(position), position);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        View contentView = ResUtils.inflateViewByName(getContext(), "sky_action_dialog");
        setContentView(contentView);
        // 初始化列表
        adapter = new ActionItemAdapter(getContext(), items);
        // The cast requires the view found under this name to be a NonScrollListView.
        listView = (NonScrollListView) ResUtils.findViewByName(contentView, "sky_action_dialog_list_view");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 初始化取消按钮
        cancelView = ResUtils.findViewByName(contentView, "sky_action_dialog_layout_cancel");
        cancelView.setOnClickListener(this);

    }

    /**
     * 配置对话框窗口
     */
    private void setupWindow(Activity context) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from DisplayHelper's screen width, and together with BOTTOM gravity the
        // dialog spans the screen edge to edge at its foot.
        lp.width = DisplayHelper.getScreenWidth(context);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 选择对话框项适配器
     */
    private class ActionItemAdapter extends ArrayAdapter<ActionItem> {

        public ActionItemAdapter(Context context, ArrayList<ActionItem> listItems) {
            // The layout resource is 0 because getView inflates its own row layout by name.
            super(context, 0, listItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row layout id is looked up by name on every call and passed with convertView and
            // position to CommonViewHolder.obtain.
            int layoutId = ResUtils.getLayoutId(getContext(), "sky_list_item_action");
            CommonViewHolder holder = CommonViewHolder.obtain(getContext(), convertView, parent, layoutId, position);
            ActionItem item = getItem(position);
            // Only text is displayed, so the value and data fields never affect what a row looks
            // like.
            holder.setText(ResUtils.getId(getContext(), "sky_action_item_text"), item.text);
            return holder.getRootView();
        }
    }
}
