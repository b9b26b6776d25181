package com.gs.android.base.callbacklistener;

import android.os.Bundle;

/**
 * Result callback: a Bundle on success, or a GsGameSdkError on error or failure.
 */
public interface CallbackListener {

	/**
	 * 如果请求成功，返回bundle
	 * @param bundle
	 */
	void onSuccess(Bundle bundle);
	
	
	/**
	 * 请求出错
	 * @param error
	 */
	void onError(GsGameSdkError error);

	/**
	 * 请求失败
	 */
	void onFailed(GsGameSdkError error);

	

}
