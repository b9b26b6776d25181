/*
 * Registers an ACTIVITY and a PROVIDER for the "pushauthlib" group, which
 * Router$$Root$$pushAuthLib points to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$pushauthlib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pushauthlib/PushAuthActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.pushauthlib.PushAuthActivity", "/pushauthlib/pushauthactivity", "pushauthlib", null, -1, -2147483648));
    // This path is already lower-case in its group prefix. Router$$Providers$$pushAuthLib stores
    // it as "/pushauthlib/PushAuthServiceImpl", so only the last segment changes case.
    atlas.put("/pushauthlib/PushAuthServiceImpl", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.pushauthlib.PushAuthServiceImpl", "/pushauthlib/pushauthserviceimpl", "pushauthlib", null, -1, -2147483648));
  }
}
