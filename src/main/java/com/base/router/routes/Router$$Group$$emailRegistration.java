/*
 * Adds the emailRegistration group's three activity routes in one call, so the first request for
 * any of them makes all three resolvable. Router then starts each one with its postcard's extras.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$emailRegistration implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A requested path must match these keys exactly, including their capital letters.
    atlas.put("/emailRegistration/EmailRegConfirmActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountreg.activity.EmailRegConfirmActivity", "/emailregistration/emailregconfirmactivity", "emailregistration", null, -1, -2147483648));
    atlas.put("/emailRegistration/EmailRegSuccess", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountreg.activity.EmailRegSuccessActivity", "/emailregistration/emailregsuccess", "emailregistration", null, -1, -2147483648));
    atlas.put("/emailRegistration/EmailRegistrationActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.accountreg.activity.EmailRegistrationActivity", "/emailregistration/emailregistrationactivity", "emailregistration", null, -1, -2147483648));
  }
}
