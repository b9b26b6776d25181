/*
 * Registers six routes of the "accountLogin" group into the given map: five ACTIVITY targets and
 * one PROVIDER. Each is keyed by its mixed-case path and built from this class's loader, the
 * target class name, a lower-cased copy of the path and the group "accountlogin".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$accountLogin implements IRouteGroup {
  /**
   * Map.put replaces any value already under the same key, so calling this twice still leaves six
   * entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Worked case: the key "/accountLogin/AccountLoginEmailActivity" is stored with the path
    // "/accountlogin/accountloginemailactivity", so the map key and the path field differ in case.
    atlas.put("/accountLogin/AccountLoginEmailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.withphone.view.AccountLoginEmailActivity", "/accountlogin/accountloginemailactivity", "accountlogin", null, -1, -2147483648));
    atlas.put("/accountLogin/AccountLoginEmailCaptchaActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.withphone.view.AccountLoginEmailCaptchaActivity", "/accountlogin/accountloginemailcaptchaactivity", "accountlogin", null, -1, -2147483648));
    atlas.put("/accountLogin/AccountLoginPhoneActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.withphone.view.AccountLoginPhoneActivity", "/accountlogin/accountloginphoneactivity", "accountlogin", null, -1, -2147483648));
    atlas.put("/accountLogin/AccountLoginPhoneCaptchaActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.withphone.view.AccountLoginPhoneCaptchaActivity", "/accountlogin/accountloginphonecaptchaactivity", "accountlogin", null, -1, -2147483648));
    atlas.put("/accountLogin/AccountLoginPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.withphone.view.AccountLoginPwdActivity", "/accountlogin/accountloginpwdactivity", "accountlogin", null, -1, -2147483648));
    // This is the only PROVIDER here; Router$$Providers$$accountLoginLib lists the same
    // implementation class under an interface-name key.
    atlas.put("/accountLogin/AccountLoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.accountlogin.withphone.service.AccountLoginServiceImpl", "/accountlogin/accountloginservice", "accountlogin", null, -1, -2147483648));
  }
}
