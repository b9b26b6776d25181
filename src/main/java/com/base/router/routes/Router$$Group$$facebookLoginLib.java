/*
 * Registers the single PROVIDER route of the "facebookLoginLib" group, the second group listed by
 * Router$$Root$$facebookLoginLib.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$facebookLoginLib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The same implementation is keyed by interface name in Router$$Providers$$facebookLoginLib,
    // with the mixed-case path kept.
    atlas.put("/facebookLoginLib/FacebookLoginImpl", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.facebookloginlib.FacebookLoginImpl", "/facebookloginlib/facebookloginimpl", "facebookloginlib", null, -1, -2147483648));
  }
}
