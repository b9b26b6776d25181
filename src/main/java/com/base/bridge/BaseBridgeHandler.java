/*
 * Routes a bridge call by name to a public method declared on the concrete subclass, using
 * reflection. invokeMethod finds the method and checks its parameter list. The list may be an
 * optional leading Context, an optional params string and an optional trailing BridgeCallback.
 * Methods without a callback parameter have their outcome reported here: code 0 for void, or the
 * wrapped return value otherwise. Methods that take the callback answer through it themselves, and
 * only failures are reported here. Before each invoke, dealParamType turns the params string into
 * the declared type with the shared Gson from NativeBridgeManager.
 */
package com.base.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 基于反射拦截native方法时的处理类
 */
public abstract class BaseBridgeHandler extends JSBridgeHandler implements IBridgeHandler {

    /**
     * Filled during construction from the runtime class, so it holds the concrete subclass's own
     * declared methods of any visibility, but not inherited ones.
     */
    protected Method[] methods = getClass().getDeclaredMethods();

    /**
     * True when any declared method has exactly this name, whatever its visibility or parameters;
     * a null or empty name gives false.
     */
    public boolean hasMethod(String method) {
        boolean hasMethod = false;
        if (methods != null && !TextUtils.isEmpty(method)) {
            for (Method m : methods) {
                if (method.equals(m.getName())) {
                    hasMethod = true;
                    break;
                }
            }
        }
        return hasMethod;
    }

    /**
     * Final and empty, so subclasses cannot take calls through this entry; calls arrive through
     * invokeMethod.
     */
    @Override
    public final void handler(Context context, String data, JSCallBackFunction function) {
    }

    @Override
    public void invokeMethod(Context context, String methodName, String paramsStr, BridgeCallback callback) {

        if (methods == null) {
            return;
        }

        // The first name match wins. With overloaded names, the chosen one depends on
        // getDeclaredMethods order, which Java does not specify.
        Method targetM = null;
        for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                targetM = m;
                break;
            }
        }

        // A method that exists but is not public is answered with code 1, the same as a missing
        // one.
        if (targetM == null || (targetM.getModifiers() & Modifier.PUBLIC) == 0) {
            callback.onResult(new InvocationResultBean(1, "not found target method").toString());
            return;
        }

        //获取方法参数类型
        Class[] parameterTypes = targetM.getParameterTypes();
        // A method with no parameters is invoked with no arguments, and its outcome goes to the
        // callback.
        if (parameterTypes == null || parameterTypes.length == 0) {
            invokeMethodWithoutCallback(targetM, callback);
            return;
        }

        //校验参数约束
        if (parameterTypes.length > 3) {
            callback.onResult(new InvocationResultBean(1, "not found suitable method: please check native method params").toString());
            return;
        } else if (parameterTypes.length == 3) {
            // isAssignableFrom is checked on the declared type, so a parameter declared as Object
            // also passes the Context or BridgeCallback test.
            if (!parameterTypes[0].isAssignableFrom(Context.class) || !parameterTypes[parameterTypes.length - 1].isAssignableFrom(BridgeCallback.class)) {
                callback.onResult(new InvocationResultBean(1, "not found suitable method: please check native method params").toString());
                return;
            }
        }

        //调用方法
        if (parameterTypes[0].isAssignableFrom(Context.class)) {
            switch (parameterTypes.length) {
                case 1:
                    invokeMethodWithoutCallback(targetM, callback, context);
                    break;
                case 2:
                    if (parameterTypes[1].isAssignableFrom(BridgeCallback.class)) {
                        invokeMethodWithCallback(targetM, context, callback);
                    } else {
                        invokeMethodWithoutCallback(targetM, callback, context, paramsStr);
                    }
                    break;
                case 3:
                    invokeMethodWithCallback(targetM, context, paramsStr, callback);
                    break;
                default:
                    break;
            }
        } else {
            // Layouts without Context: (callback), (params, callback) or (params); the callback is
            // passed only when the last parameter accepts it.
            if (parameterTypes[parameterTypes.length - 1].isAssignableFrom(BridgeCallback.class)) {
                if (parameterTypes.length == 1) {
                    invokeMethodWithCallback(targetM, callback);
                } else {
                    invokeMethodWithCallback(targetM, paramsStr, callback);
                }
            } else {
                invokeMethodWithoutCallback(targetM, callback, paramsStr);
            }
        }
    }


    /**
     * args are the real invocation arguments, without the callback. Any exception, including a
     * JSON conversion error or one thrown by the target method, is reported as code 1 "fail".
     */
    private void invokeMethodWithoutCallback(Method method, BridgeCallback callback, Object... args) {
        Class retType = method.getReturnType();
        if (retType.isAssignableFrom(void.class)) {
            try {
                dealParamType(method, args);
                method.invoke(this, args);
                callback.onResult(new InvocationResultBean(0, "success").toString());
            } catch (Exception e) {
                callback.onResult(new InvocationResultBean(1, "fail").toString());
                e.printStackTrace();
            }
        } else {
            try {
                dealParamType(method, args);
                Object result = method.invoke(this, args);
                callback.onResult(new InvocationResultBean(result).toString());
            } catch (Exception e) {
                callback.onResult(new InvocationResultBean(1, "fail").toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * Callers always put the BridgeCallback last in args. On success the target method must answer
     * through it itself; on an exception the catch casts that last element to report "fail".
     */
    private void invokeMethodWithCallback(Method method, Object... args) {
        try {
            dealParamType(method, args);
            method.invoke(this, args);
        } catch (Exception e) {
            ((BridgeCallback) args[args.length - 1]).onResult(new InvocationResultBean(1, "fail").toString());
            e.printStackTrace();
        }
    }

    /**
     * Only the first String argument is converted, in place in the same array that invoke then
     * receives, so this must run before invoke. Example: for (Context, T, BridgeCallback) with
     * paramsStr "{\"id\":1}", index 1 is found and replaced by Gson parsing into T. A null
     * paramsStr is not a String instance, so null is passed unchanged.
     */
    private void dealParamType(Method method, Object... args) {
        if (args != null && args.length > 0) {
            int strIndex = -1;
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    strIndex = i;
                    break;
                }
            }
            if (strIndex >= 0) {
                Class[] parameterTypes = method.getParameterTypes();
                if (!parameterTypes[strIndex].isAssignableFrom(String.class)) {
                    args[strIndex] = NativeBridgeManager.getJson().fromJson(args[strIndex].toString(), parameterTypes[strIndex]);
                }
            }
        }
    }


}
