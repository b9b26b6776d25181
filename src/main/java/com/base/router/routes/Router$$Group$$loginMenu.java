/*
 * Registers seven ACTIVITY routes for the "loginMenu" group, with no PROVIDER entries. The four
 * guardian-certification screens and the pre-login contracts screen come from a "contracts"
 * subpackage, and the remaining two come from the package above it. All seven share the group
 * string "loginmenu" and a null parameter map.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$loginMenu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and target share the simple name here, and the path is that key lower-cased:
    // "/loginmenu/guardiancertificationemailinputactivity".
    atlas.put("/loginMenu/GuardianCertificationEmailInputActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.contracts.GuardianCertificationEmailInputActivity", "/loginmenu/guardiancertificationemailinputactivity", "loginmenu", null, -1, -2147483648));
    atlas.put("/loginMenu/GuardianCertificationEmailVerifyActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.contracts.GuardianCertificationEmailVerifyActivity", "/loginmenu/guardiancertificationemailverifyactivity", "loginmenu", null, -1, -2147483648));
    atlas.put("/loginMenu/GuardianCertificationEmailVerifyFailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.contracts.GuardianCertificationEmailVerifyFailActivity", "/loginmenu/guardiancertificationemailverifyfailactivity", "loginmenu", null, -1, -2147483648));
    // Each guardian entry is a separate route, so the input, verify, fail and refuse screens can
    // each be opened directly by path.
    atlas.put("/loginMenu/GuardianCertificationRefuseActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.contracts.GuardianCertificationRefuseActivity", "/loginmenu/guardiancertificationrefuseactivity", "loginmenu", null, -1, -2147483648));
    // Unlike the entries above, this target lives in the parent package, not the "contracts"
    // subpackage; the path prefix still places it in "loginMenu".
    atlas.put("/loginMenu/LoginMenuActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.LoginMenuActivity", "/loginmenu/loginmenuactivity", "loginmenu", null, -1, -2147483648));
    atlas.put("/loginMenu/PreLoginContractsActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.contracts.PreLoginContractsActivity", "/loginmenu/prelogincontractsactivity", "loginmenu", null, -1, -2147483648));
    // The entries are written in key order, so a new route should keep that order for readability;
    // the map itself ignores order.
    atlas.put("/loginMenu/WelcomeActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.menu.WelcomeActivity", "/loginmenu/welcomeactivity", "loginmenu", null, -1, -2147483648));
  }
}
