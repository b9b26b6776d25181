/*
 * Registers the single route of the touristLogin group: loadInto maps the mixed-case path key to
 * activity metadata, while the path and group passed to RouteMeta are lower case.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$touristLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/touristLogin/TouristSecondLoginActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountloginlib.activity.TouristSecondLoginActivity", "/touristlogin/touristsecondloginactivity", "touristlogin", null, -1, -2147483648));
  }
}
