/*
 * Registers an ACTIVITY and a PROVIDER for the "twitterLogin" group, which
 * Router$$Root$$twitterLoginLib points to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$twitterLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The activity and the provider implementation share one package but are distinct routes with
    // separate keys.
    atlas.put("/twitterLogin/TwitterLoginActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.twitterloginlib.TwitterLoginActivity", "/twitterlogin/twitterloginactivity", "twitterlogin", null, -1, -2147483648));
    // Router$$Providers$$twitterLoginLib keys this same class by interface name, so a caller may
    // look it up by type instead of path.
    atlas.put("/twitterLogin/TwitterLoginImpl", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.twitterloginlib.TwitterLoginImpl", "/twitterlogin/twitterloginimpl", "twitterlogin", null, -1, -2147483648));
  }
}
