/*
 * Maps the group name "userInforBind" to an UNKNOWN RouteMeta naming Router$$Group$$userInforBind.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$userInformationBindLib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, RouteMeta> routes) {
    // The key is spelled "userInforBind", not "userInformationBind" like this table's class name.
    routes.put("userInforBind", RouteMeta.build(getClass().getClassLoader(), RouteType.UNKNOWN, "com.base.router.routes.Router$$Group$$userInforBind", null, null, null, -1, -2147483648));
  }
}
