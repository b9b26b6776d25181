/*
 * Looks up the host app's resources by name at runtime through Resources.getIdentifier, scoped to
 * the context's own package, instead of using compiled R constants. Each typed id getter returns 0
 * when the context is null. getString turns a looked-up string id into text, and the
 * styleable-array helper reads the generated R$styleable class by reflection.
 */
package com.game.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * ClassName UniResourceUtils
 */
public class UniResourceUtils {

    /**
     * getIdentifier also returns 0 for a name it cannot find, so callers cannot tell a null
     * context from a missing resource.
     */
    private static final int DEFAULT_RES_VALUE = 0;

    /**
     * 获取layout布局资源文件ID
     *
     * @param context
     * @param layoutName
     * @return int
     */
    public static int getLayoutId(Context context, String layoutName) {
        if (context != null) {
            // The type argument ("layout" here) must match the resource kind. A name resolves only
            // if a resource of that kind exists in this package.
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }


    /**
     * 获取string资源文件ID
     *
     * @param context
     * @param stringName
     * @return int
     */
    public static int getStringId(Context context, String stringName) {
        if (context != null) {
            return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 获取string资源内容
     *
     * @param context
     * @param stringName
     * @return
     */
    public static String getString(Context context, String stringName) {
        if (context != null) {
            // A missing name gives id 0 from getStringId, and Resources.getString throws
            // Resources.NotFoundException for that id. Only the null-context branch returns a
            // fallback.
            return context.getResources().getString(getStringId(context, stringName));
        }
        // The concatenation yields the text "0", not an empty string.
        return DEFAULT_RES_VALUE + "";
    }

    /**
     * 返回drawable资源图片文件ID
     *
     * @param context
     * @param imageName
     * @return int
     */
    public static int getDrawableId(Context context, String imageName) {
        if (context != null) {
            return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 返回style主题资源样式ID
     *
     * @param context
     * @param styleName
     * @return int
     */
    public static int getStyleId(Context context, String styleName) {
        if (context != null) {
            return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 返回styleable声明属性资源ID
     *
     * @param context
     * @param styleableName
     * @return int
     */
    public static int getStyleableId(Context context, String styleableName) {
        if (context != null) {
            return context.getResources().getIdentifier(styleableName, "styleable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 返回anim动画资源文件ID
     *
     * @param context
     * @param animName
     * @return int
     */
    public static int getAnimId(Context context, String animName) {
        if (context != null) {
            return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 返回id声明ID
     *
     * @param context
     * @param idName
     * @return int
     */
    public static int getId(Context context, String idName) {
        if (context != null) {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 获取color标签中的颜色资源文件ID
     *
     * @param context
     * @param colorName
     * @return
     */
    public static int getColorId(Context context, String colorName) {
        if (context != null) {
            return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 获取dimen标签中的尺寸资源文件ID
     *
     * @param context
     * @param dimentionName
     * @return
     */
    public static int getDimenId(Context context, String dimentionName) {
        if (context != null) {
            return context.getResources().getIdentifier(dimentionName, "dimen", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * 获取attr标签中的标签名资源文件ID
     *
     * @param context
     * @param attrName
     * @return
     */
    public static int getAttrId(Context context, String attrName) {
        if (context != null) {
            return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

	public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
		try {
			// Loads the R$styleable class under the context's package name and scans its public
			// fields for an exact name match. The matching int[] field holds the attribute ids of
			// that declare-styleable.
			Field[] r = Class.forName(context.getPackageName() + ".R$styleable").getFields();
			for (Field f : r) {
				if (f.getName().equals(name)) {
					// f.get(null) works because the R fields are static. A matching field that is
					// not an int[] throws ClassCastException, which the catch below absorbs.
					return (int[]) f.get(null);
				}
			}
		} catch (Throwable e) {
		}

		// Reached when no field matches or anything throws, including a null context, a missing R
		// class or a reflection error, so callers must handle null.
		return null;
	}
}
