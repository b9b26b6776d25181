/*
 * Registers the single ACTIVITY route of the "facebookLogin" group, one of two groups listed by
 * Router$$Root$$facebookLoginLib.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$facebookLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key spells "Facebook" and the target class spells "FaceBook"; the two strings are
    // independent and matched exactly.
    atlas.put("/facebookLogin/FacebookLoginActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.facebookloginlib.FaceBookLoginActivity", "/facebooklogin/facebookloginactivity", "facebooklogin", null, -1, -2147483648));
  }
}
