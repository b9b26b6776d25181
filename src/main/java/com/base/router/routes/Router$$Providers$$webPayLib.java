/*
 * Adds one provider entry that maps IWebPayPayService to WebPayServiceImpl under the path
 * "/webPay/webPayService".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$webPayLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string "webPay" matches the root key exactly.
    providers.put("com.gs.android.base.service.IWebPayPayService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.webPayLib.WebPayServiceImpl", "/webPay/webPayService", "webPay", null, -1, -2147483648));
  }
}
