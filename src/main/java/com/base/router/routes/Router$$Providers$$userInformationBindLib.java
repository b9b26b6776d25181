/*
 * Adds one provider entry that maps IUserInformationService to UserInformationBindImpl under the
 * path "/userInforBind/UserInformationBindService".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$userInformationBindLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The interface name and the implementation's simple name differ, so renaming either class
    // means editing this string separately.
    providers.put("com.gs.android.base.service.IUserInformationService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.userinforbind.UserInformationBindImpl", "/userInforBind/UserInformationBindService", "userInforBind", null, -1, -2147483648));
  }
}
