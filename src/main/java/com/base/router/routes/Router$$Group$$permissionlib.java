/*
 * Registers the single ACTIVITY route of the "permissionlib" group, which is listed in the same
 * root table as "pushauthlib".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$permissionlib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The target class lives in the pushauthlib package; group membership follows the
    // "/permissionlib/" key prefix, not the package.
    atlas.put("/permissionlib/PushPermissionActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.pushauthlib.PushPermissionActivity", "/permissionlib/pushpermissionactivity", "permissionlib", null, -1, -2147483648));
  }
}
