/*
 * Finds the channel's IOneSDK implementation at runtime by reflection and caches it, then hands
 * out that same object cast to each extension interface it implements. getRealOneSdk must succeed
 * first, because the extension getters only inspect the cached mOneSdk and never start the lookup
 * themselves. Before that they log an error and return null. Each cast result is cached in its own
 * field.
 */
package com.game.sdk.bridge;

import com.game.sdk.utils.UniLogUtils;
import com.onesdk.android.accountmgr.ext.base.IOneSDKAccountMrgExt;
import com.onesdk.android.cloudstorage.ext.base.IOneSDKCloudStorageExt;
import com.onesdk.android.google.ext.base.IOneSDKGoogleExt;
import com.onesdk.android.main.shell.base.IOneSDK;
import com.onesdk.android.misc.ext.base.IOneSDKMiscExt;

import java.lang.reflect.Method;

/**
 * 获取渠道实现工厂类
 */
public class RealGamaSdkFactory {

    // 单例实例
    private static class SingletonClassInstance {
        /**
         * The holder class is initialised by the JVM on the first getInstance call, so the factory
         * is created once and only when first needed.
         */
        private static final RealGamaSdkFactory INSTANCE = new RealGamaSdkFactory();
    }

    public static RealGamaSdkFactory getInstance() {
        return SingletonClassInstance.INSTANCE;
    }

    /**
     * Stays null after a failed lookup, so each later getRealOneSdk call tries the reflection
     * again.
     */
    private IOneSDK mOneSdk;
    private IOneSDKGoogleExt mGoogleExt;
    private IOneSDKMiscExt mMiscExt;
    private IOneSDKAccountMrgExt mAccountMrgEx;
    private IOneSDKCloudStorageExt mCloudStorageExt;

    public IOneSDK getRealOneSdk() {
        if (mOneSdk != null) {
            return mOneSdk;
        }
        try {
            String className;
            UniLogUtils.e("sys" ,byteToString(SDKResource.STRING_NAME_1));
            // The lookup has two steps. A class is named by one resource string, and then its
            // static no-argument method, named by another, is invoked. The String it returns is
            // the implementation class name.
            Class cls = Class.forName(byteToString(SDKResource.STRING_NAME_1));
            Method method = cls.getMethod(byteToString(SDKResource.STRING_NAME_8));
            className = (String)method.invoke(null);
            if(className != null){
                Class cls2 = Class.forName(className);
                // This first instance serves only the type check. The cached object is a second
                // newInstance, so on success the constructor runs twice.
                Object objEx = cls2.newInstance();
                if(objEx instanceof IOneSDK){
                    mOneSdk = (IOneSDK) cls2.newInstance();
                    return mOneSdk;
                }
            }
        } catch (Exception e) {
            // A reflection failure, such as a missing class or method, is printed, and the method
            // falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取google扩展实现
     *
     * @return extension
     */
    public IOneSDKGoogleExt getRealOneSdkGoogleExt() {
        if (null != mGoogleExt) {
            return mGoogleExt;
        }
        if (null != mOneSdk) {
            // The extension is mOneSdk itself, not a separate object. If mOneSdk lacks the
            // interface, null is returned and nothing is cached.
            if (mOneSdk instanceof IOneSDKGoogleExt) {
                mGoogleExt = (IOneSDKGoogleExt) mOneSdk;
                return mGoogleExt;
            }
        } else {
            UniLogUtils.e("please invoke init first!");
        }

        return null;
    }

    /**
     * 获取杂项功能扩展实现
     *
     * @return extension
     */
    public IOneSDKMiscExt getRealOneSdkMiscExt() {
        if (null != mMiscExt) {
            return mMiscExt;
        }
        if (null != mOneSdk) {
            if (mOneSdk instanceof IOneSDKMiscExt) {
                mMiscExt = (IOneSDKMiscExt) mOneSdk;
                return mMiscExt;
            }
        } else {
            UniLogUtils.e("please invoke init first!");

        }
        return null;
    }

    /**
     * 获取账号管理扩展功能实现
     *
     * @return extension
     */
    public IOneSDKAccountMrgExt getRealOneSdkAccountMrgExt() {
        if (null != mAccountMrgEx) {
            return mAccountMrgEx;
        }
        if (null != mOneSdk) {
            if (mOneSdk instanceof IOneSDKAccountMrgExt) {
                mAccountMrgEx = (IOneSDKAccountMrgExt) mOneSdk;
                return mAccountMrgEx;
            }
        }else {
            UniLogUtils.e("please invoke init first!");

        }
        return null;
    }

    /**
     * 获取云存储功能扩展实现
     *
     * @return extension
     */
    public IOneSDKCloudStorageExt getRealOneSdkCloudStorageExt() {
        if (null != mCloudStorageExt) {
            return mCloudStorageExt;
        }
        if (null != mOneSdk) {
            if (mOneSdk instanceof IOneSDKCloudStorageExt) {
                mCloudStorageExt = (IOneSDKCloudStorageExt) mOneSdk;
            }
            // Unlike the other getters, this returns the field directly. The field is still null
            // when the cast did not apply, so the result matches theirs.
            return mCloudStorageExt;
        }else {
            UniLogUtils.e("please invoke init first!");
        }
        return null;
    }

    public String byteToString(byte[] bytes) {
        // Decodes with the platform default charset.
        String str = new String(bytes);
        return str;
    }
}
