/*
 * Adds one provider entry that maps IFacebookLoginService to FacebookLoginImpl, under the
 * "facebookLoginLib" group and path.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$facebookLoginLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is an interface name, not a path, so a caller can look this provider up by type
    // alone.
    providers.put("com.gs.android.base.service.IFacebookLoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.facebookloginlib.FacebookLoginImpl", "/facebookLoginLib/FacebookLoginImpl", "facebookLoginLib", null, -1, -2147483648));
  }
}
