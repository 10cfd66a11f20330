/*
 * Shows or hides parts of one inflated layout according to a Params object: message, confirm,
 * loading, progress, text input, item list or custom content. Each constructor runs initViews to
 * find the views and hook up the buttons and list; setParams then stores the Params, and refresh
 * maps its type to each part's visibility and text. Most text and button setters edit that stored
 * Params and refresh, and do nothing before one is set. Items sit in one list shared with the
 * adapter, so clicks change Item.checked in place. The static show* factories fill a Params, apply
 * it and may call show().
 */
package com.lorravel.frame.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorravel.frame.util.KeyboardUtils;
import com.lorravel.frame.util.ResUtils;

import java.util.ArrayList;

/**
 * 丰富的对话框，支持消息、确认、加载、进度、单选、多选列表、输入、自定义内容等多种对话框模式，并在这
 * 些模式中可以灵活地定制标题、消息、图标、按钮、项目设置等
 */
public class RichDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 对话框类型：消息（无进度、无列表、无编辑框）
     */
    public static final int TYPE_MESSAGE = 0;

    /**
     * 对话框类型：确认（无进度、无列表、无编辑框），相比于消息对话框，确认对话框提供了两个按钮
     */
    public static final int TYPE_CONFIRM = 1;

    /**
     * 对话框类型：加载（无确认、无进度、无列表、无编辑框）
     */
    public static final int TYPE_LOADING = 2;

    /**
     * 对话框类型：进度（无确认、无列表、无编辑框，可以取消）
     */
    public static final int TYPE_PROGRESS = 3;

    /**
     * 对话框类型：输入（强制确认、无进度、无列表）
     */
    public static final int TYPE_INPUT = 4;

    /**
     * 对话框类型：列表（无进度、无编辑框）
     */
    public static final int TYPE_LIST = 5;

    /**
     * 对话框类型：自定义（无进度、无列表、无编辑框）
     */
    public static final int TYPE_CUSTOM = 6;

    /**
     * 列表模式：列表可点击
     */
    public static final int LIST_CLICK = 0;

    /**
     * 列表模式：列表封装为互斥的单选项列表（多项依然可点击）
     */
    public static final int LIST_SINGLE_CHOICE = 1;

    /**
     * 列表模式：列表封装为多选列表（多项依然可点击）
     */
    public static final int LIST_MULTI_CHOICE = 2;

    // 进度值格式
    private static final String PROGRESS_FORMAT = "%d%%";

    // 对话框默认消失时间
    private static final int DISMISS_DELAY_MS = 300;

    // 对话框参数
    private Params params = null;

    // 列表选项的适配器
    private ItemAdapter adapter = null;

    // 正面按钮监听器
    private PositiveListener positiveListener = null;

    // 反面按钮监听器
    private NegativeListener negativeListener = null;

    // 列表项选择监听器
    private ItemSelectListener itemSelectListener = null;

    // 列表项
    private final ArrayList<Item> items = new ArrayList<Item>();

    /**
     * 标题
     */
    private TextView titleView = null;

    /**
     * 消息
     */
    private TextView messageView = null;

    /**
     * 进度信息
     */
    private TextView progressInfoView = null;

    /**
     * 进度数值
     */
    private TextView progressValueView = null;

    /**
     * 输入框
     */
    private EditText editor = null;

    /**
     * 加载旋转条
     */
    private ProgressBar loadingBar = null;

    /**
     * 进度条
     */
    private ProgressBar progressBar = null;

    /**
     * 进度布局
     */
    private LinearLayout progressLayout = null;

    /**
     * 选项列表
     */
    private NonScrollListView listView = null;

    /**
     * 自定义布局
     */
    private LinearLayout customLayout = null;

    /**
     * 填充条
     */
    private View paddingView = null;

    /**
     * 正面按钮
     */
    private Button positiveButton = null;

    /**
     * 反面按钮
     */
    private Button negativeButton = null;

    /**
     * 创建一个对话框
     */
    public RichDialog(Context context) {
        // The views are bound here, but no Params exists yet, so no part is shown or hidden by
        // code until setParams or applyParams runs; until then the layout's own defaults apply.
        super(context);

        this.initViews();
    }

    /**
     * 创建一个对话框
     */
    public RichDialog(Context context, int theme) {
        // Same as the plain constructor but with a theme resource; the static factories use this
        // one, with the style looked up by name.
        super(context, theme);

        this.initViews();
    }

    /**
     * 创建一个对话框
     */
    public RichDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The platform cancel listener given here is replaced if setCancelListener is called
        // later, since both go through setOnCancelListener.
        super(context, cancelable, cancelListener);

        this.initViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes the title into Params rather than the window title, so the dialog's own title
        // view shows it after refresh; a null title hides that view, and before any Params is set
        // the call is ignored.
        if (this.params != null) {
            this.params.title = title != null ? title.toString() : null;
            this.refresh();
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (this.params != null) {
            // The text comes from ResUtils.getStringOrNull; if that yields null, refresh hides the
            // title view.
            this.params.title = ResUtils.getStringOrNull(this.getContext(), titleId);
            this.refresh();
        }
    }

    /**
     * A TYPE_LIST dialog with no items returns without showing, so the list factories called with
     * show=true display nothing; add items and call show() again. Every other type shows normally.
     */
    @Override
    public void show() {
        // 如果是列表选择模式，当列表项为空列表时，并不显示列表选择对话框
        if (this.params.type != TYPE_LIST || !this.items.isEmpty()) {
            super.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each button lets its listener decide first: a listener that returns true keeps the
        // dialog open, while false or no listener leads to dismiss(). For the negative button with
        // no listener, invokeNegative cancels first, so a CancelListener still fires.
        if (view == this.positiveButton) {
            if (!this.invokePositive()) {
                this.dismiss();
            }
        } else if (view == this.negativeButton) {
            if (!this.invokeNegative()) {
                this.dismiss();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list mode decides how the checked flags change; afterwards the ItemSelectListener is
        // told about the clicked item in every mode, even when the dialog has just been dismissed
        // above.
        if (this.params != null) {
            switch (this.params.listMode) {
                case LIST_CLICK: {
                    // Click mode reuses selectItem without notification, so only the clicked item
                    // ends up checked but the list is not redrawn here; the listener call after
                    // the switch does the reporting.
                    this.selectItem(position, false);

                    if (this.params.dismissOnItemClick) {
                        this.dismiss();
                    }
                    break;
                }
                case LIST_SINGLE_CHOICE: {
                    // 单选，只有被点击的列表项处于选中状态
                    for (int i = 0; i < this.items.size(); i++) {
                        // Example: with A checked, then B and C, a click on position 2 leaves A
                        // and B unchecked and C checked, and the adapter then redraws the radio
                        // buttons.
                        this.items.get(i).checked = (i == position);
                    }

                    // 通知绑定的列表发生了变化
                    this.notifyItemsChanged();

                    // 在单选中应该收起对话框，多选则不应该
                    if (this.params.dismissOnItemClick) {
                        this.dismiss();
                    }
                    break;
                }
                case LIST_MULTI_CHOICE: {
                    // Multi-choice toggles just the clicked item and never dismisses, whatever
                    // dismissOnItemClick says; the listener then sees the new checked value.
                    Item item = this.adapter.getItem(position);
                    item.checked = !item.checked;
                    this.notifyItemsChanged();
                    break;
                }
            }

            // 如果绑定了列表项选择监听器，就通知它
            if (this.itemSelectListener != null) {
                // The adapter holds the same list as items, so this is the very object whose
                // checked flag was just updated.
                Item item = this.adapter.getItem(position);
                this.itemSelectListener.onItemSelected(item, position);
            }
        }
    }

    /**
     * 设置对话框参数
     *
     * @param newParams 新参数
     */
    public void setParams(Params newParams) {
        // Keeps the caller's Params object itself; later setters such as setMessage change fields
        // on that same object, so the caller sees them too. Passing null leaves refresh doing
        // nothing and turns most setters into no-ops.
        this.params = newParams;
        this.refresh();
    }

    /**
     * 获取对话框参数
     *
     * @return 当前的对话框参数
     */
    public Params getParams() {
        // Returns the live object; edits made to it take effect only on the next refresh, for
        // example through applyParams or another setter.
        return this.params;
    }

    /**
     * 设置消息
     *
     * @param message 新消息
     */
    public void setMessage(CharSequence message) {
        if (this.params != null) {
            // A styled CharSequence is flattened by toString, so its spans are lost.
            this.params.message = message != null ? message.toString() : null;
            this.refresh();
        }
    }

    /**
     * 设置消息
     *
     * @param messageResId 消息资源ID
     */
    public void setMessageRes(int messageResId) {
        if (this.params != null) {
            this.params.message = ResUtils.getStringOrNull(this.getContext(), messageResId);
            this.refresh();
        }
    }

    /**
     * 根据按钮文字资源ID设置按钮文字（正面按钮、反面按钮）
     *
     * @param positiveResId 正面按钮文字资源ID
     * @param negativeResId 反面按钮文字资源ID
     */
    public void setButtonTextRes(int positiveResId, int negativeResId) {
        if (this.params != null) {
            // Both labels are replaced together; a resource that resolves to null hides that
            // button in the types that test their labels for null.
            this.params.positiveText = ResUtils.getStringOrNull(this.getContext(), positiveResId);
            this.params.negativeText = ResUtils.getStringOrNull(this.getContext(), negativeResId);
            this.refresh();
        }
    }

    /**
     * 设置按钮文字（正面按钮、反面按钮）
     *
     * @param positiveText 正面按钮文字
     * @param negativeText 反面按钮文字
     */
    public void setButtonTexts(String positiveText, String negativeText) {
        if (this.params != null) {
            // Null hides the matching button in message, confirm, list and custom dialogs; input
            // always shows both buttons and progress always shows the negative one, even with null
            // text.
            this.params.positiveText = positiveText;
            this.params.negativeText = negativeText;
            this.refresh();
        }
    }

    /**
     * 设置正面按钮
     */
    public void setPositiveButton(String positiveText, PositiveListener listener) {
        if (this.params != null) {
            this.params.positiveText = positiveText;
            // Label and listener are both stored only when Params is set; before that the whole
            // call is ignored, unlike setPositiveListener.
            this.positiveListener = listener;
            this.refresh();
        }
    }

    /**
     * 设置反面按钮
     */
    public void setNegativeButton(String negativeText, NegativeListener listener) {
        if (this.params != null) {
            this.params.negativeText = negativeText;
            // As with the positive button, nothing is stored before Params exists; a null listener
            // makes a negative click cancel the dialog.
            this.negativeListener = listener;
            this.refresh();
        }
    }

    /**
     * 设置列表项选择监听器
     *
     * @param listener 新的列表项选择监听器
     */
    public void setItemSelectListener(ItemSelectListener listener) {
        // Takes effect on the next item click or notifying selectItem call, in any list mode.
        this.itemSelectListener = listener;
    }

    /**
     * 设置正面按钮监听器
     *
     * @param listener 新的正面按钮监听器
     */
    public void setPositiveListener(PositiveListener listener) {
        // Works without Params; a listener that returns true keeps the dialog open after a
        // positive click.
        this.positiveListener = listener;
    }

    /**
     * 设置反面按钮监听器
     *
     * @param listener 新的反面按钮监听器
     */
    public void setNegativeListener(NegativeListener listener) {
        // With null, a negative click falls back to cancel() and then dismiss().
        this.negativeListener = listener;
    }

    /**
     * 设置点击取消按钮或点击对话框以外区域（取消对话框）触发的监听器
     *
     * @param listener 新的取消监听器
     */
    public void setCancelListener(CancelListener listener) {
        // Wrapping in CancelListenerAdapter lets the listener receive this RichDialog; null clears
        // any platform cancel listener, including one given to the constructor.
        if (listener != null) {
            this.setOnCancelListener(new CancelListenerAdapter(this, listener));
        } else {
            this.setOnCancelListener(null);
        }
    }

    /**
     * 取底层的消息视图
     *
     * @return 底层的消息视图
     */
    public TextView getMessageView() {
        return this.messageView;
    }

    /**
     * 设置消息文字的对齐方式
     *
     * @param gravity 对齐方式
     */
    public void setMessageGravity(int gravity) {
        // Applied straight to the view and not stored in Params, so a later refresh does not undo
        // it.
        this.messageView.setGravity(gravity);
    }

    /**
     * 设置列表项对齐方式
     *
     * @param gravity 对齐方式
     */
    public void setItemGravity(int gravity) {
        if (this.params != null) {
            // Only stored; rows already drawn keep the old gravity until the adapter redraws them,
            // because getView reads this value for each row.
            this.params.itemGravity = gravity;
        }
    }

    /**
     * 设置是否在点击列表项后关闭对话框
     *
     * @param dismissOnItemClick 是否在点击列表项后关闭对话框
     */
    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        if (this.params != null) {
            // Read at click time, so it applies from the next click on; multi-choice clicks ignore
            // it.
            this.params.dismissOnItemClick = dismissOnItemClick;
        }
    }

    /**
     * 更新进度数据，包括进度描述文字、百分比
     *
     * @param info     进度描述
     * @param progress 进度值
     */
    public void updateProgress(String info, int progress) {
        // 更新进度条、进度信息和进度值
        this.progressBar.setProgress(progress);
        // Bar and label are not bounded together: the bar keeps its own range, while the label
        // formats the raw number, so progress 42 gives the label 42%.
        this.progressInfoView.setText(info);
        this.progressValueView.setText(String.format(PROGRESS_FORMAT, progress));
    }

    /**
     * 取当前的进度
     *
     * @return 当前的进度值
     */
    public int getProgress() {
        // Reads the bar, so it reflects the bar's own limits rather than the last number passed to
        // updateProgress.
        return this.progressBar.getProgress();
    }

    /**
     * 重置所有进度文本信息
     */
    public void resetProgress() {
        // 重置进度条、进度信息和进度值
        this.progressBar.setProgress(0);
        // Clears the info text and sets the label to 0%, matching the bar reset above.
        this.progressInfoView.setText(null);
        this.progressValueView.setText(String.format(PROGRESS_FORMAT, 0));
    }

    /**
     * 取底层进度的进度条
     *
     * @return 底层进度的进度条
     */
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    /**
     * 取底层输入框
     *
     * @return 底层输入框的EditText对象
     */
    public EditText getEditor() {
        return this.editor;
    }

    /**
     * 把输入框置于焦点，并弹出输入法面板
     */
    public void focusEditor() {
        // The editor is made focusable before focus is requested, then KeyboardUtils is asked to
        // show the keyboard; showInput calls this before the dialog is shown.
        this.editor.setFocusable(true);
        this.editor.requestFocus();
        KeyboardUtils.showKeyboard(this.getContext(), this.editor);
    }

    /**
     * 设置输入框的文本
     *
     * @param text 要设置的新文本
     */
    public void setEditorText(String text) {
        // Call selectEditorText afterwards to move the cursor or select the new text.
        this.editor.setText(text);
    }

    /**
     * 取输入框的文本
     *
     * @return 当前输入框的文本
     */
    public String getEditorText() {
        // Converts the editor's Editable to a plain String, dropping any spans.
        return this.editor.getText().toString();
    }

    /**
     * 选中输入框内的文字，或将游标定位到输入框最后
     *
     * @param selectionAll     是否自动选中输入框内的所有文本
     * @param selectionToEnd   是否将游标置于文本的最后
     */
    public void selectEditorText(boolean selectionAll, boolean selectionToEnd) {
        // Select-all wins when both flags are true; with neither, the selection is left as it is.
        // For text of length 5, select-all gives 0 to 5 and to-end puts the cursor at 5.
        if (selectionAll) {
            this.editor.setSelection(0, this.editor.length());
        } else if (selectionToEnd) {
            this.editor.setSelection(this.editor.length(), this.editor.length());
        }
    }

    /**
     * 显式地指定输入框文本中的选中起始和结束位置
     *
     * @param start 选中起始位置
     * @param stop  选中结束位置
     */
    public void setEditorSelection(int start, int stop) {
        this.editor.setSelection(start, stop);
    }

    /**
     * 判断输入框的内容是否为空（长度为0）
     *
     * @return true 当输入为空，否则为 false
     */
    public boolean isEditorEmpty() {
        // Only the length counts, so text made of spaces is not empty.
        return this.editor.length() == 0;
    }

    /**
     * 添加对话框的列表项
     *
     * @param id   项目ID
     * @param textResId 项目文本资源ID
     * @param checked 是否选中
     */
    public void addItemRes(int id, int textResId, boolean checked) {
        // The text is resolved first; a missing resource gives a null text, and that row then
        // shows empty text.
        this.addItem(id, ResUtils.getStringOrNull(this.getContext(), textResId), checked);
    }

    /**
     * 添加对话框的列表项
     *
     * @param id   项目ID
     * @param text 项目文本
     * @param checked 是否选中
     */
    public void addItem(int id, String text, boolean checked) {
        // 创建一个列表项
        Item item = new Item();
        // Appends without notifying the adapter, which wraps this same list, so add items before
        // showing or trigger a redraw, for example with setItems.
        item.id = id;
        item.text = text;
        item.checked = checked;

        // 添加到项目列表
        this.items.add(item);
    }

    /**
     * 添加对话框的列表项对象
     *
     * @param item 新的列表项
     */
    public void addItemObject(Item item) {
        // 添加到项目列表
        this.items.add(item);
    }

    /**
     * 添加文本为指定内容的列表项
     *
     * @param text 列表项的文本内容
     */
    public void addTextItem(String text) {
        // 创建一个列表项
        Item item = new Item();
        // The id stays 0, so items added this way share one id and getCheckedId cannot tell them
        // apart; use getCheckedIndex or getCheckedText instead.
        item.text = text;

        // 添加到项目列表
        this.items.add(item);
    }

    /**
     * 设置新的项目列表，这些列表项将清空当前所有列表项
     *
     * @param list 新的项目列表
     */
    public void setItems(ArrayList<Item> list) {
        // 只有在提供的新列表项是一个合理列表的情况下才进行设置新列表项
        if (list != null) {
            // A null list leaves the current items in place. Otherwise the elements are added to
            // the shared list, so the caller's list object is not kept though its Item objects
            // are, and this is the only adding method that notifies the adapter.
            this.items.clear();
            this.items.addAll(list);
            this.notifyItemsChanged();
        }
    }

    /**
     * 用字符串数组添加列表项文本内容，此方法添加的列表项都不带选中标识，并追加在原有的列表项之后
     *
     * @param array 字符串数组
     */
    public void setTextItems(String[] array) {
        // Despite the name this appends after the existing items; a null array is ignored, and
        // each new item has id 0 and is unchecked, with no adapter notification.
        if (array != null) {
            for (String text : array) {
                // 创建一个列表项
                Item item = new Item();
                item.text = text;

                // 添加到项目列表
                this.items.add(item);
            }
        }
    }

    /**
     * 清空所有的列表项
     */
    public void clearItems() {
        // Does not notify the adapter; for TYPE_LIST an empty list also makes later show() calls
        // do nothing.
        this.items.clear();
    }

    /**
     * 获取当前选择的列表项，返回第一个选中项的ID
     *
     * @return 选中项的ID
     */
    public int getCheckedId() {
        // Returns the id of the first checked item in list order, or -1 when none is checked; an
        // item whose id is -1 cannot be told apart from no selection.
        for (Item item : this.items) {
            if (item.checked) {
                return item.id;
            }
        }

        // 没有找到第一个选中项，返回 -1
        return -1;
    }

    /**
     * 选择指定的列表项
     *
     * @param index          列表项索引
     * @param needTellInvoke 是否需要即时通知绑定的侦听器
     */
    public void selectItem(int index, boolean needTellInvoke) {
        // An index outside 0 to size-1 is ignored entirely. The loop unchecks every other item and
        // remembers the last one that was checked before, so with items 0 and 2 checked,
        // selectItem(1, true) sees prevIndex 2 and notifies.
        if (index >= 0 && index < this.items.size()) {
            // 选中列表项
            int prevIndex = -1;
            for (int i = 0; i < this.items.size(); i++) {
                Item item = this.items.get(i);
                if (item.checked) {
                    prevIndex = i;
                }

                // 选中列表项，暂不通知变更
                if (i == index) {
                    item.checked = true;
                } else {
                    item.checked = false;
                }
            }

            // 选中项发生变化时通知监听器
            if (needTellInvoke && prevIndex != index && this.itemSelectListener != null) {
                // The listener is told only when asked and the checked position actually moved,
                // including from no selection at -1; the adapter is not notified, so the list
                // redraws only later.
                Item item = this.adapter.getItem(index);
                this.itemSelectListener.onItemSelected(item, index);
            }
        }
    }

    /**
     * 获取当前选择的列表项索引，在列表模式下，返回第一个选中项的索引
     *
     * @return 选中项的索引
     */
    public int getCheckedIndex() {
        // Same scan as getCheckedId but returns the position, or -1 when nothing is checked; in
        // multi-choice only the first checked position is reported.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).checked) {
                return i;
            }
        }

        // 没有找到第一个选中项，返回 -1
        return -1;
    }

    /**
     * 获取当前选择的列表项，在列表模式下，返回第一个选中项的引用
     *
     * @return 选中项的引用
     */
    public Item getCheckedItem() {
        // Returns the stored Item itself, so changes to it affect the dialog's list; null when
        // nothing is checked.
        for (Item item : this.items) {
            if (item.checked) {
                return item;
            }
        }

        // 没有找到列表项，返回 null
        return null;
    }

    /**
     * 获取当前选择的列表项文本，在列表模式下，返回第一个选中项的文本
     *
     * @return 选中项的文本
     */
    public String getCheckedText() {
        // Text of the first checked item; null both when nothing is checked and when that item's
        // text is null.
        for (Item item : this.items) {
            if (item.checked) {
                return item.text;
            }
        }

        // 没有找到列表项，返回 null
        return null;
    }

    /**
     * 取底层的自定义布局容器
     *
     * @return 底层的自定义布局容器
     */
    public LinearLayout getCustomLayout() {
        return this.customLayout;
    }

    /**
     * 设置自定义布局，原有的内容将被替换
     *
     * @param view 自定义布局，应是一个完整的布局
     */
    public void setCustomView(View view) {
        // 替换旧的自定义布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // removeAllViews makes this a replacement; the new view fills the width and wraps its
        // height. The local params here is the layout params, not the dialog's Params.
        this.customLayout.removeAllViews();
        this.customLayout.addView(view, params);
    }

    /**
     * 取当前自定义的布局所引用的View
     *
     * @return 当前自定义的布局所引用的View
     */
    public View getCustomView() {
        // setCustomView leaves one child in the container; views added through getCustomLayout
        // beyond the first are not returned.
        return this.customLayout.getChildCount() > 0 ? this.customLayout.getChildAt(0) : null;
    }

    /**
     * 安全地关闭对话框，即如果父Activity正在结束，则不再调用dismiss，
     * 允许采用延时消失
     *
     * @param delay 是否需要延迟消失
     */
    public void dismissSafely(boolean delay) {
        // With delay, the finishing check happens when DismissRunnable runs 300 ms later, not now.
        // The Handler is created on the calling thread, so that thread needs a Looper, as the main
        // thread has.
        if (delay) {
            // 延时消失
            Handler handler = new Handler();
            handler.postDelayed(new DismissRunnable(this), DISMISS_DELAY_MS);
        } else {
            // Without delay the check is immediate; isActivityFinishing is false for any context
            // that is not an Activity, and dismiss() then runs.
            if (!this.isActivityFinishing()) {
                this.dismiss();
            }
        }
    }

    /**
     * 应用并设置对话框的参数
     *
     * @param newParams 更改后的新参数
     */
    public void applyParams(Params newParams) {
        // Null is ignored and the current Params kept. setParams already refreshes, so the views
        // are refreshed twice.
        if (newParams != null) {
            // 设置一个参数，并刷新对话框
            this.setParams(newParams);
            this.refresh();
        }
    }

    // 静态方法--------------------------------------------------------------

    /**
     * 显示一个消息对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showMessage(Context context, String title, String message, boolean show) {
        // 创建消息对话框
        Params params = new Params();
        // Only an OK button: negativeText stays null, so refresh hides the negative button and the
        // padding view between the buttons.
        params.type = TYPE_MESSAGE;
        params.title = title;
        params.message = message;
        // Button labels and the dialog style are looked up by resource name through ResUtils.
        params.positiveText = ResUtils.getString(context, "sky_dialog_button_ok");
        params.negativeText = null;

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        // Params are applied before show, so the dialog opens with the right parts visible.
        dialog.applyParams(params);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 通过资源ID显示一个消息对话框
     *
     * @param context    上下文环境（通常是Activity类）
     * @param titleResId 消息标题资源ID
     * @param messageResId 消息内容资源ID
     * @param show       是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showMessageRes(Context context, int titleResId, int messageResId, boolean show) {
        // Both ids are resolved first; a null title hides the title view, while the message view
        // is still shown, empty.
        return showMessage(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个确认对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showConfirm(Context context, String title, String message, boolean show) {
        // Identical to showOkCancel; confirm and OK/cancel build the same dialog here.
        return showOkCancel(context, title, message, show);
    }

    /**
     * 显示一个确认对话框，通过消息资源ID
     *
     * @param context      上下文环境（通常是Activity类）
     * @param titleResId   消息标题资源ID
     * @param messageResId 消息内容资源ID
     * @param show         是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showConfirmRes(Context context, int titleResId, int messageResId, boolean show) {
        return showOkCancel(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个确认对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showOkCancel(Context context, String title, String message, boolean show) {
        // 创建确认对话框
        Params params = new Params();
        // Both labels are set, so refresh shows both buttons and the padding view, provided
        // getString returns non-null text.
        params.type = TYPE_CONFIRM;
        params.title = title;
        params.message = message;
        params.positiveText = ResUtils.getString(context, "sky_dialog_button_ok");
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        dialog.applyParams(params);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 通过资源ID显示一个确认对话框
     *
     * @param context    上下文环境（通常是Activity类）
     * @param titleResId 消息标题资源ID
     * @param messageResId 消息内容资源ID
     * @param show       是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showOkCancelRes(Context context, int titleResId, int messageResId, boolean show) {
        // Resolves both ids, then builds the same dialog as showOkCancel.
        return showOkCancel(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个加载对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showLoading(Context context, String title, String message, boolean show) {
        // 创建加载对话框
        Params params = new Params();
        params.type = TYPE_LOADING;
        params.title = title;
        params.message = message;

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        dialog.applyParams(params);
        // Loading has no buttons in refresh, and touches outside are disabled here; the back key
        // can still cancel unless the caller calls setCancelable(false).
        dialog.setCanceledOnTouchOutside(false);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 通过资源ID显示一个加载对话框
     *
     * @param context    上下文环境（通常是Activity类）
     * @param titleResId 消息标题资源ID
     * @param messageResId 消息内容资源ID
     * @param show       是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showLoadingRes(Context context, int titleResId, int messageResId, boolean show) {
        return showLoading(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个进度对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showProgress(Context context, String title, String message, boolean show) {
        // 创建进度对话框
        Params params = new Params();
        params.type = TYPE_PROGRESS;
        params.title = title;
        params.message = message;
        // Only the negative label is set; refresh shows the negative button for TYPE_PROGRESS
        // regardless, and with no NegativeListener a click cancels the dialog.
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        dialog.applyParams(params);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 通过资源ID显示一个进度对话框
     *
     * @param context    上下文环境（通常是Activity类）
     * @param titleResId 消息标题资源ID
     * @param messageResId 消息内容资源ID
     * @param show       是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showProgressRes(Context context, int titleResId, int messageResId, boolean show) {
        return showProgress(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个输入对话框
     *
     * @param context     上下文环境（通常是Activity类）
     * @param title       消息标题
     * @param message     消息内容
     * @param editorHint 输入框提示文字
     * @param show        是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showInput(Context context, String title, String message, String editorHint, boolean show) {
        // 创建对话框
        Params params = new Params();
        params.type = TYPE_INPUT;
        params.title = title;
        params.message = message;
        // refresh applies the hint to the editor and shows both buttons for TYPE_INPUT whatever
        // their labels.
        params.editorHint = editorHint;
        params.positiveText = ResUtils.getString(context, "sky_dialog_button_ok");
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        // Params are applied before focusing so the editor is already visible when focus is
        // requested; focus and the keyboard request both happen before show().
        dialog.applyParams(params);

        // 将输入框置于焦点
        dialog.focusEditor();

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 显示一个列表对话框
     *
     * @param context      上下文环境（通常是Activity类）
     * @param titleResId    消息标题
     * @param messageResId 消息内容
     * @param show         是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showList(Context context, int titleResId, int messageResId, boolean show) {
        // This int variant resolves both ids and calls the String variant, which Java selects by
        // the argument types.
        return showList(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个列表对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showList(Context context, String title, String message, boolean show) {
        // 创建列表对话框
        Params params = new Params();
        params.type = TYPE_LIST;
        // In click mode each item click checks only that item, reports it and dismisses by
        // default. The item list is empty here, so show=true displays nothing until items are
        // added and show() is called again.
        params.listMode = LIST_CLICK;
        params.title = title;
        params.message = message;
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        dialog.applyParams(params);
        // Touches outside cancel the dialog, which runs any CancelListener set later.
        dialog.setCanceledOnTouchOutside(true);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 通过资源ID显示一个单选列表对话框
     *
     * @param context    上下文环境（通常是Activity类）
     * @param titleResId  消息标题
     * @param messageResId 消息内容
     * @param show       是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showSingleChoiceRes(Context context, int titleResId, int messageResId, boolean show) {
        // Resolves both ids and passes them to showSingleChoice.
        return showSingleChoice(
                context,
                ResUtils.getStringOrNull(context, titleResId),
                ResUtils.getStringOrNull(context, messageResId),
                show
        );
    }

    /**
     * 显示一个单选列表对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showSingleChoice(Context context, String title, String message, boolean show) {
        // 创建列表对话框
        Params params = new Params();
        params.type = TYPE_LIST;
        // A click checks only the clicked item and dismisses unless setDismissOnItemClick(false)
        // is called; the empty-list rule of show() applies here too.
        params.listMode = LIST_SINGLE_CHOICE;
        params.title = title;
        params.message = message;
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        dialog.applyParams(params);
        dialog.setCanceledOnTouchOutside(true);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 显示一个自定义对话框
     *
     * @param context 上下文环境（通常是Activity类）
     * @param title   消息标题
     * @param message 消息内容
     * @param view    自定义的内容视图
     * @param show    是否立刻显示对话框
     * @return 返回新创建的对话框实例
     */
    public static RichDialog showCustom(Context context, String title, String message, View view, boolean show) {
        // 创建自定义内容的对话框
        Params params = new Params();
        // TYPE_CUSTOM shows the custom container; title and message appear only when non-null.
        params.type = TYPE_CUSTOM;
        params.title = title;
        params.message = message;
        params.positiveText = ResUtils.getString(context, "sky_dialog_button_ok");
        params.negativeText = ResUtils.getString(context, "sky_dialog_button_cancel");

        // 创建对话框
        RichDialog dialog = new RichDialog(context, ResUtils.getStyleId(context, "SkyRichDialog"));
        // refresh only toggles the custom container, so adding the view after applyParams does not
        // change what is visible.
        dialog.applyParams(params);

        // 设置自定义视图
        dialog.setCustomView(view);

        // 点击对话框范围以外的位置会取消对话框
        dialog.setCanceledOnTouchOutside(true);

        // 立刻显示对话框
        if (show) {
            dialog.show();
        }

        return dialog;
    }

    // 私有方法--------------------------------------------------------------

    /**
     * 读取对话框的所有布局控件
     */
    private void initViews() {
        // 对话框的框架布局
        View rootView = ResUtils.inflateViewByName(this.getContext(), "sky_rich_dialog");

        // 标题、消息
        this.titleView = (TextView)ResUtils.findViewByName(rootView, "sky_rich_dialog_text_title");
        // Every view is found by resource name through ResUtils in the inflated root, so the
        // layout must keep these names; the casts fix the expected view types.
        this.messageView = (TextView)ResUtils.findViewByName(rootView, "sky_rich_dialog_text_message");

        // 输入框
        this.editor = (EditText)ResUtils.findViewByName(rootView, "sky_rich_dialog_editor");

        // 加载
        this.loadingBar = (ProgressBar)ResUtils.findViewByName(rootView, "sky_rich_dialog_progress_bar_loading");

        // 进度条布局，读取进度对应的所有视图
        this.progressLayout = (LinearLayout)ResUtils.findViewByName(rootView, "sky_rich_dialog_layout_progress");
        // The progress bar and its two labels sit inside progressLayout, which refresh shows or
        // hides as a whole.
        this.progressBar = (ProgressBar)ResUtils.findViewByName(rootView, "sky_rich_dialog_progress_bar_progress");
        this.progressInfoView = (TextView)ResUtils.findViewByName(rootView, "sky_rich_dialog_text_progress_info");
        this.progressValueView = (TextView)ResUtils.findViewByName(rootView, "sky_rich_dialog_text_progress_value");

        // 此对话框初始没有项目
        this.adapter = new ItemAdapter(this.getContext(), this.items);
        // The adapter wraps the items field itself, so every change to items changes the adapter's
        // data; only notifyDataSetChanged makes the list redraw.
        this.listView = (NonScrollListView)ResUtils.findViewByName(rootView, "sky_rich_dialog_list_view");
        this.listView.setAdapter(this.adapter);
        // This dialog handles item clicks; getView makes the row check box and radio button
        // non-clickable so taps reach here.
        this.listView.setOnItemClickListener(this);

        // 自定义布局
        this.customLayout = (LinearLayout)ResUtils.findViewByName(rootView, "sky_rich_dialog_layout_custom");

        // 按钮栏
        this.paddingView = ResUtils.findViewByName(rootView, "sky_dialog_view_padding");

        // 正面按钮
        this.positiveButton = (Button)ResUtils.findViewByName(rootView, "sky_dialog_button_positive");
        // Both buttons route to onClick, which tells them apart by reference.
        this.positiveButton.setOnClickListener(this);

        // 反面按钮
        this.negativeButton = (Button)ResUtils.findViewByName(rootView, "sky_dialog_button_negative");
        this.negativeButton.setOnClickListener(this);

        // 设置对话框的内容视图
        this.setContentView(rootView);
    }

    /**
     * 刷新对话框：更新所有可视控件、内容
     */
    private void refresh() {
        // Every part starts hidden and each type switches on its own parts, so an unknown type
        // value leaves everything hidden. All parts are then set in one pass, so a refresh fully
        // replaces the previous type's layout.
        if (this.params != null) {
            // 定义对话框各可视项目
            boolean title = false;
            boolean message = false;
            boolean loading = false;
            boolean progress = false;
            boolean editor = false;
            boolean list = false;
            boolean custom = false;
            boolean positive = false;
            boolean negative = false;

            // 为不同类型的对话框选择不同的可视项目
            switch (this.params.type) {
                case TYPE_MESSAGE: {
                    // 消息
                    title = (this.params.title != null);
                    // Message, confirm, loading and progress show the message view even when the
                    // text is null, leaving it empty; input, list and custom show it only when
                    // set.
                    message = true;
                    positive = (this.params.positiveText != null);
                    break;
                }
                case TYPE_CONFIRM: {
                    // 确认
                    title = (this.params.title != null);
                    message = true;
                    positive = (this.params.positiveText != null);
                    negative = (this.params.negativeText != null);
                    break;
                }
                case TYPE_LOADING: {
                    // 加载（不能取消）
                    title = (this.params.title != null);
                    loading = true;
                    message = true;
                    break;
                }
                case TYPE_PROGRESS: {
                    // 进度（始终显示反面按钮）
                    title = (this.params.title != null);
                    progress = true;
                    message = true;
                    // Progress shows the negative button even with a null label; its click goes
                    // through invokeNegative like any other.
                    negative = true;
                    break;
                }
                case TYPE_INPUT: {
                    // 输入
                    title = (this.params.title != null);
                    message = (this.params.message != null);
                    editor = true;
                    // Input always shows both buttons, so a null label gives an empty but
                    // clickable button.
                    positive = true;
                    negative = true;
                    break;
                }
                case TYPE_LIST: {
                    // 列表
                    title = (this.params.title != null);
                    message = (this.params.message != null);
                    list = true;
                    positive = (this.params.positiveText != null);
                    negative = (this.params.negativeText != null);
                    break;
                }
                case TYPE_CUSTOM: {
                    // 自定义
                    title = (this.params.title != null);
                    message = (this.params.message != null);
                    custom = true;
                    positive = (this.params.positiveText != null);
                    negative = (this.params.negativeText != null);
                    break;
                }
            }

            // 更新标题
            if (title) {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(this.params.title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }

            // 更新消息
            if (message) {
                this.messageView.setVisibility(View.VISIBLE);
                this.messageView.setText(this.params.message);
            } else {
                this.messageView.setVisibility(View.GONE);
            }

            // 更新是否显示加载旋转条
            if (loading) {
                this.loadingBar.setVisibility(View.VISIBLE);
            } else {
                this.loadingBar.setVisibility(View.GONE);
            }

            // 更新是否显示进度
            if (progress) {
                this.progressLayout.setVisibility(View.VISIBLE);
            } else {
                this.progressLayout.setVisibility(View.GONE);
            }

            // 更新是否显示输入框
            if (editor) {
                this.editor.setVisibility(View.VISIBLE);
                // The hint is rewritten on each refresh; a null hint clears it.
                this.editor.setHint(this.params.editorHint);
            } else {
                this.editor.setVisibility(View.GONE);
            }

            // 更新是否显示列表
            if (list) {
                this.listView.setVisibility(View.VISIBLE);
            } else {
                this.listView.setVisibility(View.GONE);
            }

            // 更新是否显示自定义布局
            if (custom) {
                this.customLayout.setVisibility(View.VISIBLE);
            } else {
                this.customLayout.setVisibility(View.GONE);
            }

            // 更新是否显示正面按钮
            if (positive) {
                this.positiveButton.setVisibility(View.VISIBLE);
                // Labels are set only on buttons being shown; hidden buttons keep their last text.
                this.positiveButton.setText(this.params.positiveText);
            } else {
                this.positiveButton.setVisibility(View.GONE);
            }

            // 更新是否显示反面按钮
            if (negative) {
                this.negativeButton.setVisibility(View.VISIBLE);
                this.negativeButton.setText(this.params.negativeText);
            } else {
                this.negativeButton.setVisibility(View.GONE);
            }

            // 更新按钮栏的显示
            if (positive && negative) {
                // The padding view separates the two buttons, so it is shown only when both are.
                // Example: a confirm dialog with negativeText null shows just the positive button
                // and no padding.
                this.paddingView.setVisibility(View.VISIBLE);
            } else {
                this.paddingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通知绑定的列表发生了变化
     */
    private void notifyItemsChanged() {
        // The adapter already reads the shared items list, so this only forces the rows to redraw
        // from the current data.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 调用正面按钮监听器的方法
     *
     * @return 是否应该停止后续操作
     */
    private boolean invokePositive() {
        // No listener counts as false, so a positive click with no listener just dismisses.
        return this.positiveListener != null ? this.positiveListener.onPositiveClick(this) : false;
    }

    /**
     * 调用反面按钮监听器的方法，如果没绑定反面按钮监听器，则自动取消对话框
     *
     * @return 是否应该停止后续操作
     */
    private boolean invokeNegative() {
        if (this.negativeListener != null) {
            return this.negativeListener.onNegativeClick(this);
        } else {
            // cancel() runs the cancel callback and closes the dialog; returning false also leads
            // onClick to call dismiss().
            this.cancel();
            return false;
        }
    }

    /**
     * 判断当前对话框是列表对话框且其列表项模式是多选多项模式
     *
     * @return 是否当前对话框是列表对话框且其列表项模式是多选多项模式
     */
    private boolean isListCheckbox() {
        // getView uses this for check box visibility, so params must be set before rows are drawn.
        return this.params.type == TYPE_LIST && this.params.listMode == LIST_MULTI_CHOICE;
    }

    /**
     * 判断当前对话框是列表对话框且其列表项模式是单选多项模式
     *
     * @return 是否当前对话框是列表对话框且其列表项模式是单选多项模式
     */
    private boolean isListRadio() {
        // Radio buttons show only in a TYPE_LIST with single-choice mode; click mode shows neither
        // control.
        return this.params.type == TYPE_LIST && this.params.listMode == LIST_SINGLE_CHOICE;
    }

    /**
     * 判断当前的活动是否正在结束
     *
     * @return 如果活动正在结束则返回真，否则为假
     */
    final boolean isActivityFinishing() {
        // True only when the dialog's context is an Activity that is finishing; any other context
        // gives false.
        return (this.getContext() instanceof Activity) && ((Activity)this.getContext()).isFinishing();
    }

    // 列表项类------------------------------------------------------------

    /**
     * 对话框的列表项类
     */
    public static class Item {
        /**
         * 列表项ID
         */
        public int id = 0;

        /**
         * 列表项的图标ID
         */
        public int iconRes = 0;

        /**
         * 是否选中
         */
        public boolean checked = false;

        /**
         * 列表项文本
         */
        public String text = null;
    }

    // 参数类------------------------------------------------------------

    /**
     * 对话框的参数类，又称对话框的属性类
     */
    public static class Params {
        /**
         * 对话框的类型
         */
        public int type = TYPE_CONFIRM;

        /**
         * 列表模式，针对列表项是对话框所有项的模式：列表选择、单选列表、多选列表，
         * 该值设置在选择了TYPE_LIST模式的对话框上应该是启用的，而单选和多选操作仅仅是对列表的一种封装罢了
         */
        public int listMode = LIST_CLICK;

        /**
         * 列表项对齐方式
         */
        public int itemGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        /**
         * 是否在点击列表项后，收起对话框，默认选中后立即收起对话框
         */
        public boolean dismissOnItemClick = true;

        /**
         * 对话框的标题
         */
        public String title = null;

        /**
         * 对话框的消息
         */
        public String message = null;

        /**
         * 输入框的提示文本
         */
        public String editorHint = null;

        /**
         * 正面按钮的文本
         */
        public String positiveText = null;

        /**
         * 反面按钮的文本
         */
        public String negativeText = null;
    }

    // 内部类----------------------------------------------------------------

    /**
     * 列表适配器
     */
    private class ItemAdapter extends ArrayAdapter<Item> {
        /**
         * 构造器
         *
         * @param context 上下文环境
         * @param objects 项目数据
         */
        public ItemAdapter(Context context, ArrayList<Item> objects) {
            // Resource 0 is passed because getView inflates its own row layout; the list object is
            // the dialog's items field, not a copy.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 如果传递的列表项视图为空，则创建它
            if (convertView == null) {
                // Recycled rows are reused as they are, so every field below is rebound, since a
                // reused row still holds the previous item's icon, text and checks.
                convertView = ResUtils.inflateViewByName(getContext(), "sky_list_item_rich_dialog");
            }

            // 将item的文本和图标设置到列表项中
            Item item = this.getItem(position);

            // 图标
            ImageView imageView = (ImageView)convertView.findViewById(ResUtils.getId(this.getContext(), "sky_rich_dialog_item_image_icon"));
            // iconRes 0 means no icon and hides the image, so a recycled row never shows another
            // item's icon.
            if (item.iconRes != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.iconRes);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // 名称
            TextView textView = (TextView)convertView.findViewById(ResUtils.getId(this.getContext(), "sky_rich_dialog_item_text_name"));
            textView.setText(item.text);
            // Gravity comes from the outer dialog's Params at draw time, so setItemGravity affects
            // rows drawn afterwards.
            textView.setGravity(RichDialog.this.params.itemGravity);

            // 多选
            CheckBox checkBox = (CheckBox)convertView.findViewById(ResUtils.getId(this.getContext(), "sky_rich_dialog_item_check_box"));
            checkBox.setChecked(item.checked);
            // Both controls only mirror item.checked and are not clickable, so taps fall through
            // to the row and onItemClick updates the flag.
            checkBox.setClickable(false);
            checkBox.setVisibility(isListCheckbox() ? View.VISIBLE : View.GONE);

            // 单选
            RadioButton radioButton = (RadioButton)convertView.findViewById(ResUtils.getId(this.getContext(), "sky_rich_dialog_item_radio_button"));
            radioButton.setChecked(item.checked);
            radioButton.setClickable(false);
            radioButton.setVisibility(isListRadio() ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    // 内部接口------------------------------------------------------------

    /**
     * 反面按钮监听接口
     */
    public interface NegativeListener {
        /**
         * 点击反面按钮事件
         *
         * @return 返回 true 时对话框保持显示，返回 false 时对话框随后被关闭
         */
        boolean onNegativeClick(RichDialog dialog);
    }

    /**
     * 正面按钮监听接口
     */
    public interface PositiveListener {
        /**
         * 点击正面按钮事件
         *
         * @return 返回 true 时对话框保持显示，返回 false 时对话框随后被关闭
         */
        boolean onPositiveClick(RichDialog dialog);
    }

    /**
     * 列表项选择监听器
     */
    public interface ItemSelectListener {
        /**
         * 列表项选中事件
         *
         * @param item     被选中的列表项，在单选和多选模式下，可以使用Item.checked值判断选择的选中状态
         * @param position 被点中的列表项在列表中的偏移量
         */
        void onItemSelected(Item item, int position);
    }

    /**
     * 取消（按下返回键、点击对话框外）事件接口
     */
    public interface CancelListener {
        /**
         * 取消（点击取消按钮或点击对话框以外区域、按下返回键的事件）事件
         */
        void onCancel(RichDialog dialog);
    }
}
