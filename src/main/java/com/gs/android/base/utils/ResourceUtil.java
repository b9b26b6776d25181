/*
 * Looks up resource IDs by name and type in the calling app's package through
 * Resources.getIdentifier, plus string and color values built on those lookups. A null context
 * yields DEFAULT_RES_VALUE (0), the same value getIdentifier returns for an unknown name, so 0
 * means not found in both cases. Styleable arrays come from reflection on the generated
 * R$styleable class.
 */
package com.gs.android.base.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtil {
    private static final int DEFAULT_RES_VALUE = 0;

    public static int getLayoutId(Context context, String layoutName) {
        if (context != null) {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStringId(Context context, String stringName) {
        if (context != null) {
            return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * With a null context this returns the text "0"; an unknown name gives ID 0, which
     * Resources.getString rejects with an exception instead of a fallback.
     */
    public static String getString(Context context, String stringName) {
        if (context != null) {
            return context.getResources().getString(getStringId(context, stringName));
        }
        return DEFAULT_RES_VALUE + "";
    }

    public static int getDrawableId(Context context, String drawableName) {
        if (context != null) {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStyleId(Context context, String styleName) {
        if (context != null) {
            return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getStyleableId(Context context, String styleName) {
        if (context != null) {
            return context.getResources().getIdentifier(styleName, "styleable", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getAnimId(Context context, String animName) {
        if (context != null) {
            return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getId(Context context, String idName) {
        if (context != null) {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getColorId(Context context, String colorName) {
        if (context != null) {
            return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }


    public static int getDimenId(Context context, String dimenName) {
        if (context != null) {
            return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    public static int getAttrId(Context context, String attrName) {
        if (context != null) {
            return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        }
        return DEFAULT_RES_VALUE;
    }

    /**
     * Reads the public static int[] field called name from <packageName>.R$styleable by
     * reflection; returns null when the class or field is absent, when context is null, or on any
     * other Throwable.
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {

        Class<?> r = null;
        int[] styleables = null;
        try {
            String packageName = context.getPackageName();
            r = Class.forName(packageName + ".R$styleable");

            for (Field field : r.getFields()) {
                if (field.getName().equals(name)) {
                    styleables = (int[]) field.get(null);
                    break;
                }
            }
        } catch (Throwable clazzNotFoundException) {
        }
        return styleables;
    }

    /**
     * Requires a non-null context; calls getColor(int, Theme) with no theme, which needs API 23 or
     * later.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id, null);
    }

    /**
     * Resolves the name through getColorId first; an unknown name gives ID 0, which makes getColor
     * throw.
     */
    public static int getColor(Context context, String colorName) {
        if (context != null) {
            return context.getResources().getColor(getColorId(context, colorName));
        }
        return DEFAULT_RES_VALUE;
    }
}
