package com.lorravel.frame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Resolves resource ids and int[] values by name through reflection on a package's generated R
 * class, for names known only at runtime.
 */
public class ResUtils {

    public static final String TYPE_ATTR = "attr";
    public static final String TYPE_ANIM = "anim";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_DIMEN = "dimen";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_ID = "id";
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_STYLE = "style";
    public static final String TYPE_STYLEABLE = "styleable";

    private static final String RESOURCE_CLASS_SUFFIX = ".R";

    /**
     * 提供方法从某包名查找某资源id
     *
     * @param context      the context
     * @param resourceType 如 "attr","drawable","string"
     * @param fieldName    查找的资源名字
     */
    public static int getResId(Context context, String resourceType, String fieldName) {
        return findResId(context.getPackageName(), resourceType, fieldName);
    }

    /**
     * 从某包名查找某资源id
     *
     * @param packageName  查找的包名
     * @param resourceType 如 "attr","drawable","string"
     * @param fieldName    查找的资源名字
     * @return 从某包名查找的某资源id
     */
    public static int getResIdByPackage(String packageName, String resourceType, String fieldName) {
        return findResId(packageName, resourceType, fieldName);
    }

    /**
     * 从某包名查找某资源int[] 的值
     *
     * @param packageName  查找的包名
     * @param resourceType 查找资源的类型
     * @param fieldName    查找的资源名字
     * @return 从某包名查找的某资源int[] 的值
     */
    public static int[] getResIntArrayByPackage(String packageName, String resourceType, String fieldName) {
        return findResIntArray(packageName, resourceType, fieldName);
    }

    /**
     * Returns 0 when the R class, the inner type class or the field is missing, or on any other
     * exception; failures are not logged.
     */
    public static int findResId(String packageName, String resourceType, String fieldName) {
        int resId = 0;
        try {
            // 得到内部静态类对象
            Class<?>[] classes = Class.forName(packageName + RESOURCE_CLASS_SUFFIX).getClasses();
            Class<?> desireClass = null;

            // 根据资源类型找到对应的内部类，比如（drawable,string...）
            int t_idx = 0;
            for (; t_idx < classes.length; t_idx++) {
                // Inner class names look like "com.example.R$drawable"; the text after '$' must
                // equal resourceType exactly. The first match is used.
                if (classes[t_idx].getName().split("\\$")[1].equals(resourceType)) {
                    desireClass = classes[t_idx];
                    break;
                }
            }

            // 根据资源名称找到资源id
            if (null != desireClass) {
                // For a static field the object argument to getInt is ignored.
                resId = desireClass.getField(fieldName).getInt(desireClass);
            }
        } catch (Exception e) {
        }
        return resId;
    }

    /**
     * 根据包名与资源名字的属性值
     *
     * @param packageName  查找的包名
     * @param resourceType 查找资源的类型
     * @param fieldName    查找的资源名字
     * @return 找到的资源int[]，找不到时返回null
     */
    public static int[] findResIntArray(String packageName, String resourceType, String fieldName) {
        // Returns null on failure and logs the exception, unlike findResId, which returns 0
        // silently.
        int[] result = null;
        try {
            // 得到内部静态类对象
            Class<?>[] classes = Class.forName(packageName + RESOURCE_CLASS_SUFFIX).getClasses();
            Class<?> desireClass = null;

            // 根据资源类型找到对应的内部类，比如（drawable,string...）
            int t_idx = 0;
            for (; t_idx < classes.length; t_idx++) {
                if (classes[t_idx].getName().split("\\$")[1].equals(resourceType)) {
                    desireClass = classes[t_idx];
                    break;
                }
            }
            // 根据资源名称找到资源id数组
            if (null != desireClass) {
                // A field that is not an int[] throws ClassCastException here, which is caught and
                // turns into null.
                result = (int[]) desireClass.getField(fieldName).get(desireClass);
            }
        } catch (Exception e) {
            LogUtils.log(Log.ERROR, "Get resource int array failed. Exception: " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get id resource.
     *
     * @param context the context
     * @param name    the id name
     * @return int
     */
    public static int getId(Context context, String name) {
        return getResId(context, TYPE_ID, name);
    }

    /**
     * Gets attr resource.
     *
     * @param context the context
     * @param name    the name
     * @return the an attr by name
     */
    public static int getAttr(Context context, String name) {
        return getResId(context, TYPE_ATTR, name);
    }

    /**
     * Get anim resource.
     *
     * @param context the context
     * @param name    the anim name
     * @return int
     */
    public static int getAnim(Context context, String name) {
        return getResId(context, TYPE_ANIM, name);
    }

    /**
     * 根据资源名称找到【颜色ID】
     *
     * @param context the context
     * @param name    the color name
     * @return 颜色ID
     */
    public static int getColorId(Context context, String name) {
        return getResId(context, TYPE_COLOR, name);
    }

    /**
     * 获取颜色值
     */
    public static int getColor3(Context context, int resourceId) {
        // An id that does not exist makes Resources throw NotFoundException.
        return context.getResources().getColor(resourceId);
    }

    /**
     * 根据颜色的资源名称找到颜色int
     *
     * @param context the context
     * @param name    the color name
     * @return int
     */
    public static int getColor2(Context context, String name) {
        // An unknown name yields id 0, and getColor then throws instead of returning a default.
        int resId = getColorId(context, name);
        return context.getResources().getColor(resId);
    }

    /**
     * 根据drawable的资源名称找到drawable对象
     *
     * @param context the context
     * @param name    the drawable name
     * @return the drawable2
     */
    public static Drawable getDrawable2(Context context, String name) {
        Drawable drawable = null;
        // An unknown name yields id 0, and getDrawable then throws.
        int resId = getDrawableId(context, name);
        drawable = context.getResources().getDrawable(resId);
        return drawable;
    }

    /**
     * 通过资源名称获取Bitmap
     *
     * @param context the context
     * @param name    the bitmap name
     * @return the bitmap
     */
    public static Bitmap getBitmap(Context context, String name) {
        int resId = getDrawableId(context, name);
        // decodeResource returns null when the image cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Get dimen resource.
     *
     * @param context the context
     * @param name    the dimen name
     * @return int
     */
    public static int getDimenId(Context context, String name) {
        return getResId(context, TYPE_DIMEN, name);
    }

    /**
     * 得到/res/drawable/ 目录下的资源id
     * Get drawable resource.
     *
     * @param context the context
     * @param name    the drawable name
     * @return int
     */
    public static int getDrawableId(Context context, String name) {
        return getResId(context, TYPE_DRAWABLE, name);
    }

    /**
     * 得到/res/layout/ 目录下的资源id
     * Get layout resource.
     *
     * @param context the context
     * @param name    the layout name
     * @return int
     */
    public static int getLayoutId(Context context, String name) {
        return getResId(context, TYPE_LAYOUT, name);
    }

    /**
     * Get string resource.
     *
     * @param context the context
     * @param name    the string name
     * @return int
     */
    public static int getStringId(Context context, String name) {
        return getResId(context, TYPE_STRING, name);
    }

    /**
     * Get string resource.
     *
     * @param context the context
     * @param name    the string name
     * @return int
     */
    public static String getString(Context context, String name) {
        int resId = getResId(context, TYPE_STRING, name);
        // An unknown name yields id 0, and getString then throws; use getStringOrNull with a
        // looked-up id to get null instead.
        return context.getString(resId);
    }

    public static String getStringOrNull(Context context, int resId) {
        // Id 0 is treated as not found and gives null rather than an exception.
        return resId != 0 ? context.getString(resId) : null;
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        // The args fill the format placeholders, e.g. "%1$d items" with 3 gives "3 items"; id 0
        // gives null.
        return resId != 0 ? context.getString(resId, args) : null;
    }

    /**
     * Get style resource.
     *
     * @param context the context
     * @param name    the style name
     * @return int
     */
    public static int getStyleId(Context context, String name) {
        return getResId(context, TYPE_STYLE, name);
    }

    /**
     * Get styleable resource.
     *
     * @param context the context
     * @param name    the styleable name
     * @return int
     */
    public static int getStyleableId(Context context, String name) {
        // Int fields under styleable are attribute indexes into the matching int[] array, not
        // resource ids.
        return getResId(context, TYPE_STYLEABLE, name);
    }

    /**
     * Get int array resource.
     *
     * @param context the context
     * @param name    the name
     * @return the int array
     */
    public static int[] getStyleableArray(Context context, String name) {
        // Returns the int[] attribute set used with obtainStyledAttributes, or null if it is not
        // found.
        return getResIntArray(context, TYPE_STYLEABLE, name);
    }

    /**
     * 根据包名与资源名字的属性值
     *
     * @param context      the context
     * @param resourceType 查找资源的类型
     * @param fieldName    查找的资源名字
     * @return the int array
     */
    public static int[] getResIntArray(Context context, String resourceType, String fieldName) {
        return findResIntArray(context.getPackageName(), resourceType, fieldName);
    }

    /**
     * 根据dimen资源ID获取dimen资源大小
     *
     * @param context    the context
     * @param resourceId the resource id
     * @return the int
     */
    public static int getDimensionPixelSize(Context context, int resourceId) {
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获得dimens中配置的dimen对应的尺寸，内部使用了getDimenId(Context context, String name)，获得resourceId
     *
     * @param context the context
     * @param name    the name
     * @return the int
     */
	public static int getDimensionPixelSizeByName(Context context, String name){
		int resourceId = getDimenId(context, name);
		// An unknown name yields id 0, and getDimensionPixelSize then throws.
		return context.getResources().getDimensionPixelSize(resourceId);
	}

    /**
     * View inflate by layout name.
     *
     * @param context the context
     * @param name    the layout name
     * @return the View
     */
    public static View inflateViewByName(Context context, String name) {
        // With no parent, the layout_* attributes on the layout's root element are not applied.
        return inflateViewByName(context, null, name,false);
    }

    /**
     * View inflate by layout name.
     *
     * @param context  the context
     * @param viewRoot the parent view
     * @param name     the layout name
     * @return the View
     */
    public static View inflateViewByName(Context context, ViewGroup viewRoot, String name,boolean attachToRoot) {
        int layoutId = getLayoutId(context, name);
        return inflateViewById(context, viewRoot, layoutId, attachToRoot);
    }

    /**
     * View inflate by layout id.
     *
     * @param context        the context
     * @param rootViewLayout the root layout id
     * @return the view
     */
    public static View inflateViewById(Context context, int rootViewLayout) {
        // Inflating with a null parent means the root's layout params are not applied.
        return LayoutInflater.from(context).inflate(rootViewLayout, null);
    }


    /**
     * View inflate by layout id.
     *
     * @param context        the context
     * @param rootView       the root view
     * @param rootViewLayout the root layout id
     * @param attachToRoot   true to attach to root
     * @return the view
     */
    public static View inflateViewById(Context context, ViewGroup rootView, int rootViewLayout, boolean attachToRoot) {
        // When attachToRoot is true and rootView is not null, the returned view is rootView, not
        // the inflated layout.
        return LayoutInflater.from(context).inflate(rootViewLayout, rootView, attachToRoot);
    }

    /**
     * 根据控件name查找控件
     *
     * @param parentView the parent view
     * @param idName     the id name
     * @return the view
     */
    public static View findViewByName(View parentView, String idName) {
        Context context = parentView.getContext();
        int targetViewId = getId(context, idName);
        return parentView.findViewById(targetViewId);
    }

    /**
     * 根据控件name查找控件
     *
     * @param activity the activity
     * @param idName   the id name
     * @return the view
     */
    public static View findViewByName(Activity activity, String idName) {
        int targetViewId = getId(activity, idName);
        return activity.findViewById(targetViewId);
    }

}
