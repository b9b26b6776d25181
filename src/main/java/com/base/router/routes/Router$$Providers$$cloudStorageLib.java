/*
 * Registers one provider: the service interface's full class name is the key, mapped to the
 * implementing class as a PROVIDER route, so lookup goes by interface name rather than by path.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$cloudStorageLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.gs.android.base.service.ICloudStorageService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.cloudstorage.CloudStorageServiceImpl", "/cloudStorage/cloudStorageService", "cloudStorage", null, -1, -2147483648));
  }
}
