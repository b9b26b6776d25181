/*
 * Registers the single PROVIDER route of the "emailOrTelLogin" group, whose root entry sits in
 * Router$$Root$$emailLoginLib.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$emailOrTelLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The same LoginServiceImpl is keyed by interface name in Router$$Providers$$emailLoginLib,
    // where the path "/emailOrTelLogin/LoginService" keeps its capitals.
    atlas.put("/emailOrTelLogin/LoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.accountloginlib.LoginServiceImpl", "/emailortellogin/loginservice", "emailortellogin", null, -1, -2147483648));
  }
}
