/*
 * Maps the group name "loginRecord" to an UNKNOWN RouteMeta naming Router$$Group$$loginRecord.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$loginRecordLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The path, group and parameter arguments are null because this entry only points at a group
    // table.
    routes.put("loginRecord", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$loginRecord", null, null, null, -1, -2147483648));
  }
}
