/*
 * Registers an ACTIVITY and a PROVIDER for the "webPay" group, which Router$$Root$$webPayLib
 * points to by class name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$webPay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webPay/webPayActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.webPayLib.WebPayActivity", "/webpay/webpayactivity", "webpay", null, -1, -2147483648));
    // The provider table keys this implementation by interface name, with the path kept as
    // "/webPay/webPayService".
    atlas.put("/webPay/webPayService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.webPayLib.WebPayServiceImpl", "/webpay/webpayservice", "webpay", null, -1, -2147483648));
  }
}
