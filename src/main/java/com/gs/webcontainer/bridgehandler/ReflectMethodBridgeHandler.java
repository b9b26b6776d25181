/*
 * Lets the page call a public static method by class and method name through reflection, decoding
 * typed arguments from a string array. It replies with status 0 and the result's text, or with one
 * shared failure reply when a caught error occurs.
 */
package com.gs.webcontainer.bridgehandler;

import android.content.Context;

import com.gs.android.base.utils.LogUtils;
import com.gs.webcontainer.jsbridge.JSBridgeReflectMethodHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射调第三方类的静态方法
 */
public class ReflectMethodBridgeHandler implements JSBridgeReflectMethodHandler {

    /**
     * Shared failure reply for every caught reflection or number-parsing error.
     */
    private static final String REFLECT_FAILED = "{\"status\":\"1\",\"msg\":\"reflect method failed\"}";

    @Override
    public void handlerReflectMethod(Context context, String method, String clazz, String[] params, JSCallBackFunction callBackFunction) {

        LogUtils.d("ReflectMethodHandler", "class->" + clazz + method + ", params" + (params == null ? 0 : params.length) + ",Thread is " + Thread.currentThread().getName());
        try {
            Class<?> objClass = Class.forName(clazz);
            Object ret;
            // Arguments come as values followed by types, so the length must be even; a null or
            // odd-length array calls the no-argument overload instead, e.g. three strings call
            // method() with none of them.
            if (params == null || (params.length & 1) == 1) {
                // A null parameter-type array means no parameters, and invoke ignores its first
                // argument when the method is static.
                ret = objClass.getMethod(method, null).invoke(objClass, null);
            } else {
                // Each array is half the input length, with one slot per argument.
                Object[] classValueArray = new Object[params.length / 2];
                Class<?>[] classTypeArray = new Class<?>[params.length / 2];
                processJsParams(classValueArray, classTypeArray, params);
                ret = objClass.getMethod(method, classTypeArray).invoke(objClass, classValueArray);
            }
            if (ret != null) {
                // JSONObject.quote escapes the result's toString for embedding as a JSON string,
                // e.g. a return of 42 gives {"status":"0","msg":"42"}.
                callBackFunction.onCallBack("{\"status\":\"0\",\"msg\":" + JSONObject.quote(ret.toString()) + "}");
            } else {
                // A void method or a null return gives an empty msg, still with status 0.
                callBackFunction.onCallBack("{\"status\":\"0\",\"msg\":\"\"}");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(REFLECT_FAILED);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(REFLECT_FAILED);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(REFLECT_FAILED);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(REFLECT_FAILED);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            callBackFunction.onCallBack(REFLECT_FAILED);
        }

    }

    /**
     * 前半部分为参数值, 后半部分为对应的参数类型
     */
    private void processJsParams(Object[] classValueArray, Class<?>[] classTypeArray, String[] params) {

        // pt splits the array, and the type name at i pairs with the value at i - pt; e.g.
        // {"5","true","int","boolean"} gives types {int, boolean} and values {5, true}.
        final int pt = params.length / 2;
        for (int i = pt; i < params.length; i++) {
            // Matching uses contains in this order, so any type name holding "int" becomes int.
            // The match is case-sensitive, so "Integer" falls through to String.
            if (params[i].contains("int")) {
                classTypeArray[i - pt] = int.class;
                // Non-numeric text throws NumberFormatException, which the caller answers with the
                // failure reply.
                classValueArray[i - pt] = Integer.valueOf(params[i - pt]);
            } else if (params[i].contains("boolean")) {
                classTypeArray[i - pt] = boolean.class;
                classValueArray[i - pt] = Boolean.valueOf(params[i - pt]);
            } else if (params[i].contains("char")) {
                classTypeArray[i - pt] = char.class;
                // Only the first character is kept, e.g. "xyz" becomes 'x'.
                classValueArray[i - pt] = params[i - pt].charAt(0);
            } else if (params[i].contains("double")) {
                classTypeArray[i - pt] = double.class;
                classValueArray[i - pt] = Double.valueOf(params[i - pt]);
            } else if (params[i].contains("float")) {
                classTypeArray[i - pt] = float.class;
                classValueArray[i - pt] = Float.valueOf(params[i - pt]);
            } else if (params[i].contains("long")) {
                classTypeArray[i - pt] = long.class;
                classValueArray[i - pt] = Long.valueOf(params[i - pt]);
            } else if (params[i].contains("short")) {
                classTypeArray[i - pt] = short.class;
                classValueArray[i - pt] = Short.valueOf(params[i - pt]);
            } else if (params[i].contains("byte")) {
                classTypeArray[i - pt] = byte.class;
                classValueArray[i - pt] = Byte.valueOf(params[i - pt]);
            } else {//默认使用String类型
                classTypeArray[i - pt] = String.class;
                classValueArray[i - pt] = String.valueOf(params[i - pt]);
            }
        }
    }
}
