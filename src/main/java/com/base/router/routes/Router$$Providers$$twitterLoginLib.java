/*
 * Adds one provider entry that maps ITwitterLoginService to TwitterLoginImpl under the mixed-case
 * path "/twitterLogin/TwitterLoginImpl".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$twitterLoginLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Putting a second value under this interface key would replace this one, so each interface
    // name maps to one implementation.
    providers.put("com.gs.android.base.service.ITwitterLoginService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.twitterloginlib.TwitterLoginImpl", "/twitterLogin/TwitterLoginImpl", "twitterLogin", null, -1, -2147483648));
  }
}
