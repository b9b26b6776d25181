/*
 * Adds the announcement group's single path, a provider route, to the route map the first time
 * Router.find meets a path in this group.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$announcement implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/announcement/AnnouncementService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.calvalio.announcement.AnnouncementServiceImpl", "/announcement/announcementservice", "announcement", null, -1, -2147483648));
  }
}
