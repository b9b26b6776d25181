/*
 * Registers the single ACTIVITY route of the "loginRecord" group, which
 * Router$$Root$$loginRecordLib points to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$loginRecord implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The root key is "loginRecord", while the lower-cased group string here is "loginrecord".
    atlas.put("/loginRecord/LoginRecordActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.loginrecordlib.LoginRecordActivity", "/loginrecord/loginrecordactivity", "loginrecord", null, -1, -2147483648));
  }
}
