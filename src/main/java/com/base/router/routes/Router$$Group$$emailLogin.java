/*
 * Registers four ACTIVITY routes for the "emailLogin" group, which Router$$Root$$emailLoginLib
 * points to by class name. Every entry has the same loader, a null parameter map and the same two
 * trailing integers.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$emailLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each target is named as a string together with a class loader, so this file needs no
    // compile-time link to the activity classes.
    atlas.put("/emailLogin/CacheLoginActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountloginlib.activity.CacheLoginActivity", "/emaillogin/cacheloginactivity", "emaillogin", null, -1, -2147483648));
    atlas.put("/emailLogin/EmailLoginActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountloginlib.activity.EmailLoginActivity", "/emaillogin/emailloginactivity", "emaillogin", null, -1, -2147483648));
    atlas.put("/emailLogin/EmailLoginActivityV2", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountloginlib.activity.EmailLoginActivityV2", "/emaillogin/emailloginactivityv2", "emaillogin", null, -1, -2147483648));
    // Group membership comes from the "/emailLogin/" key prefix, so this telephone-named activity
    // still belongs to the group "emaillogin".
    atlas.put("/emailLogin/TelLoginActivityV2", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountloginlib.activity.TelLoginActivityV2", "/emaillogin/telloginactivityv2", "emaillogin", null, -1, -2147483648));
  }
}
