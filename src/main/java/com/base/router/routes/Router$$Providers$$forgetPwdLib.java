/*
 * Adds one provider entry that maps IForgetPwdService to ForgetPwdServiceImpl under the path
 * "/forgetPwd/forgetPwdService".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$forgetPwdLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path must stay spelled "forgetPwdService", matching the group table's key character for
    // character.
    providers.put("com.gs.android.base.service.IForgetPwdService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.forgetpwdlib.ForgetPwdServiceImpl", "/forgetPwd/forgetPwdService", "forgetPwd", null, -1, -2147483648));
  }
}
