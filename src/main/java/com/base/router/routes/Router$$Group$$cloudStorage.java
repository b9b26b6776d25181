/*
 * Adds the cloudStorage group's single path, a provider route, to the route map when Router.find
 * first meets a path beginning with "/cloudStorage/".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$cloudStorage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cloudStorage/cloudStorageService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.cloudstorage.CloudStorageServiceImpl", "/cloudstorage/cloudstorageservice", "cloudstorage", null, -1, -2147483648));
  }
}
