/*
 * Registers the single ACTIVITY route of the "accountLoginNoPhone" group, which
 * Router$$Root$$accountLoginNoPhoneLib points to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$accountLoginNoPhone implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in "AccountLoginNoPhoneActivity" but the target is
    // AccountLoginNoPhoneHomeActivity; lookups go by the key, not by the class name.
    atlas.put("/accountLoginNoPhone/AccountLoginNoPhoneActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountlogin.nophone.view.AccountLoginNoPhoneHomeActivity", "/accountloginnophone/accountloginnophoneactivity", "accountloginnophone", null, -1, -2147483648));
  }
}
