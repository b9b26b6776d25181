/*
 * Registers two routes for the "emailRegistrationWithCodeLib" group: a PROVIDER and an ACTIVITY.
 * Router$$Root$$emailRegistrationWithCodeLib points to this class by name.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$emailRegistrationWithCodeLib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider table keys this implementation by an interface name instead, so it can be
    // reached either by path or by type.
    atlas.put("/emailRegistrationWithCodeLib/EmailCodeService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.emailRegistrationWithCodePwdLib.EmailCodeServiceImpl", "/emailregistrationwithcodelib/emailcodeservice", "emailregistrationwithcodelib", null, -1, -2147483648));
    // An ACTIVITY whose target class name carries no "Activity" suffix; only the RouteType marks
    // what it is.
    atlas.put("/emailRegistrationWithCodeLib/EmailRegistrationWithCodePwd", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.emailRegistrationWithCodePwdLib.EmailRegistrationWithCodePwd", "/emailregistrationwithcodelib/emailregistrationwithcodepwd", "emailregistrationwithcodelib", null, -1, -2147483648));
  }
}
