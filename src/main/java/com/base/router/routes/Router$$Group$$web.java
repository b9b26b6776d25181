package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/web/AgreementActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.AgreementTipActivity", "/web/agreementactivity", "web", null, -1, -2147483648));
    atlas.put("/web/AgreementFullActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.AgreementFullActivity", "/web/agreementfullactivity", "web", null, -1, -2147483648));
  }
}
