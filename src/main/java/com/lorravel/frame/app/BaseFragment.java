/*
 * A base fragment that runs a fixed setup order. onCreate calls onPreCreate and then onPostCreate.
 * onCreateView inflates getLayoutId(), calls initViews, initListeners and initData, and ends with
 * loadCurrentPage, which either calls onLoadPage right away or posts a LoadPageTask on the root
 * view. The class also keeps simple paging state, a hidden flag and a title. It wraps toast, image
 * loading, event bus and network helpers, and a loading dialog that is created lazily and
 * dismissed in onDestroy.
 */
package com.lorravel.frame.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorravel.frame.config.AppConstants;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.EventBusUtil;
import com.lorravel.frame.util.ImageLoader2;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.ToastUtils;
import com.lorravel.frame.widget.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类(友情提示：子类不要重写onCreate,onCreateView方法)
 */
public class BaseFragment extends Fragment {

    /**
     * Current page index. It starts at FIRST_PAGE and is changed only through setCurrentPage or by
     * subclasses.
     */
    protected int currentPage = AppConstants.FIRST_PAGE;

    /**
     * Starts at FIRST_PAGE + 1, so isLastPage is true on the first page until setPageCount changes
     * the count.
     */
    protected int pageCount = AppConstants.FIRST_PAGE + 1;

    /**
     * Changed only by markHidden and markShown; the Fragment visibility callbacks do not touch it.
     */
    protected boolean hidden = false;

    protected String title = null;

    /**
     * When set through setContext, this replaces the host context that getContext returns.
     */
    protected Context context = null;

    /**
     * Stays null until onCreateView runs; isViewCreated checks it, and scheduleLoad posts onto it.
     */
    protected View rootView = null;

    protected LoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId returns 0 by default, so subclasses need to return a real layout id for this
        // inflation.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The hooks run after inflation so rootView is ready, and the load comes last so views and
        // data are set up first.
        initViews();
        initListeners();
        initData();
        loadCurrentPage();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run after super.onCreate, in this order.
        onPreCreate();
        onPostCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the fragment.
        hideLoading();
    }

    /**
     * event bus回调方法
     * @param event
     */
    @Subscribe
    public void onEvent(Object event) {

    }

    @Override
    public Context getContext() {
        // Falls back to the Fragment's own context when none was set, which is null while the
        // fragment is detached.
        return context != null ? context : super.getContext();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 加载当前页
     */
    public void loadCurrentPage() {
        // A true result from shouldLoadPage leads to the delayed path. In both branches the page
        // loaded is the first page; currentPage only feeds the decision.
        if (shouldLoadPage(currentPage)) {
            scheduleLoad(true);
        } else {
            scheduleLoad(false);
        }
    }

    /**
     *
     * @param delay 是否延迟加载
     */
    public void scheduleLoad(boolean delay) {
        if (delay) {
            // LoadPageTask calls onLoadPage(getFirstPage()) after LOAD_DELAY. This needs rootView
            // to be non-null, so it works only after inflation.
            rootView.postDelayed(new LoadPageTask(this),AppConstants.LOAD_DELAY);
        } else {
            // The immediate path uses the constant FIRST_PAGE, so an override of getFirstPage
            // affects only the delayed path.
            onLoadPage(AppConstants.FIRST_PAGE);
        }
    }

    /**
     * 加载数据回调
     * @param page
     */
    public void onLoadPage(int page) {
        // to be override
    }

    /**
     * 判断是否延迟加载指定页
     * @param page
     * @return
     */
    public boolean shouldLoadPage(int page) {
        // Returns false by default, so loadCurrentPage loads at once without a delay.
        return false;
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        onLoadPage(AppConstants.FIRST_PAGE);
    }

    /**
     * 设置当前页
     * @param currentPage
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    /**
     * 设置总页数
     * @param count
     */
    public void setPageCount(int count) {
        // The count is clamped to at least 1; for example, 0 or -5 is stored as 1.
        this.pageCount = Math.max(1, count);
    }


    /**
     * 获取总页数
     * @return
     */
    public int getPageCount() {
        // Clamped again in case a subclass assigns the pageCount field directly.
        return Math.max(1, pageCount);
    }



    /**
     * to override
     *
     * @return
     */
    public int getFirstPage() {
        return AppConstants.FIRST_PAGE;
    }

    /**
     * 判断是否为第一页
     * @return
     */
    public boolean isFirstPage() {
        // Compares against getFirstPage(), so overriding it changes what counts as the first page.
        return currentPage == getFirstPage();
    }

    /**
     * 判断是否为最后一页
     * @return
     */
    public boolean isLastPage() {
        // Uses the raw pageCount field and treats pageCount - 1 as the last index; for example, a
        // pageCount of 3 makes page 2 the last.
        return currentPage == pageCount - 1;
    }

    /**
     * 标记为隐藏状态
     */
    public void markHidden() {
        hidden = true;
    }

    /**
     * 标记为可见状态
     */
    public void markShown() {
        hidden = false;
    }

    /**
     * 判断是否标记为隐藏
     * @return true-已标记隐藏,否则为可见状态
     */
    public boolean isMarkedHidden() {
        return hidden;
    }

    /**
     * 获取标题
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 子类设置布局资源ID
     * @return
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 子类初始化控件
     */
    protected void initViews() {

    }

    /**
     * 子类初始化事件监听
     */
    protected void initListeners() {

    }

    /**
     * 子类初始化数据
     */
    protected void initData() {

    }

    /**
     * 注册event bus事件
     */
    protected void registerEventBus(Object object) {
        // Registers the object that is passed in. Passing this fragment subscribes its @Subscribe
        // onEvent, which accepts any event type.
        EventBusUtil.register(object);
    }

    /**
     * 注销event bus事件
     */
    protected void unregisterEventBus(Object object) {
        EventBusUtil.unregister(object);
    }

    /**
     * 发送event bus事件
     * @param event
     */
    protected void postEvent(Object event){
        EventBusUtil.post(event);
    }

    /**
     * onCreate中首先回调
     */
    protected void onPreCreate() {
        // to be override.
    }

    /**
     * onCreate中在onPreCreate之后回调
     */
    protected void onPostCreate() {
        // to be override
    }

    /**
     * 供子类重写的回调
     */
    protected void onReady() {
        // to be override
    }

    // ********************************************************
    // Response Methods
    // ********************************************************

    /**
     * 打开子界面
     * @param clazz
     */
    protected void launchActivity(Class<?> clazz) {
        // Uses getContext(), so a context set through setContext takes precedence.
        ActivityUtils.startActivity(getContext(), clazz);
    }

    /**
     * 加载网络图片
     * @param imageView
     * @param imageUrl
     * @param defaultImageResId
     */
    protected void loadImage(ImageView imageView, String imageUrl, int defaultImageResId) {
        ImageLoader2.load(imageView, imageUrl, defaultImageResId);
    }

    /**
     * 加载网络图片
     * @param imageView
     * @param imageUrl
     * @param defaultImageResId
     * @param cacheInMemory
     * @param cacheOnDisk
     */
    public static void loadImage(ImageView imageView, String imageUrl, int defaultImageResId, boolean cacheInMemory,
                                  boolean cacheOnDisk) {
        // This static variant lets the caller choose memory and disk caching.
        ImageLoader2.loadWithOptions(imageView, imageUrl, defaultImageResId, cacheInMemory, cacheOnDisk);
    }


    /**
     * 显示加载对话框
     */
    protected void showLoading(){
        if(loadingDialog == null){
            // The dialog is created once, with the sky_loading_data string resource, and later
            // calls reuse it.
            loadingDialog = LoadingDialog.createAndShow(getContext(),ResUtils.getString(getContext(),"sky_loading_data"),false);
        }
        loadingDialog.show();
    }

    /**
     * 当前Activity隐藏加载动画
     */
    public void hideLoading(){
        // Does nothing if the dialog was never created; the dialog is kept for reuse.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示应用级轻量级提示消息
     * @param resId
     */
    protected void showToast(int resId) {
        ToastUtils.showToast(getContext(), resId);
    }

    /**
     * 显示应用级轻量级提示消息
     * @param content
     */
    public void showToast(String content) {
        ToastUtils.showToast(getContext(), content);
    }


    /**
     * 检查当前网络连接
     * @return
     */
    public boolean isNetworkConnected() {
        // Reads the live state on each call instead of AppManager's recorded flag.
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * 检查当前网络连接
     * @return
     */
    protected boolean isNetworkConnected(boolean toastNetworkError) {
        return NetworkUtils.checkNetwork(getContext(), toastNetworkError);
    }

    /**
     * 判断View是否已创建
     * @return
     */
    protected boolean isViewCreated() {
        // Becomes true after the first onCreateView and is never set back to null here.
        return rootView != null;
    }

}
