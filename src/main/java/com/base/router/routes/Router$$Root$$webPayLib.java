/*
 * Maps the group name "webPay" to an UNKNOWN RouteMeta naming Router$$Group$$webPay.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$webPayLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // This root entry's null path and group contrast with the group table's filled-in ones.
    routes.put("webPay", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$webPay", null, null, null, -1, -2147483648));
  }
}
