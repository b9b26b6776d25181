/*
 * Adds one provider entry that maps the IEmailCodeService interface name to its implementation,
 * keeping the mixed-case path.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IProviderGroup;

import java.util.Map;

public class Router$$Providers$$emailRegistrationWithCodeLib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group string matches the root key "emailRegistrationWithCodeLib" exactly, unlike the
    // lower-cased group string stored in the group table.
    providers.put("com.gs.android.base.service.IEmailCodeService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.emailRegistrationWithCodePwdLib.EmailCodeServiceImpl", "/emailRegistrationWithCodeLib/EmailCodeService", "emailRegistrationWithCodeLib", null, -1, -2147483648));
  }
}
