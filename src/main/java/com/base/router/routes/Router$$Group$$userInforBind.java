/*
 * Registers nine routes for the "userInforBind" group: eight ACTIVITY targets and one PROVIDER.
 * Router$$Root$$userInformationBindLib points to this class by name. Three after-login binding
 * screens come from an "afrterloginBind" subpackage and the rest from the package above it.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Entries are written sorted by key, which mixes the provider in among the activities; the map
 * does not depend on this order.
 */
public class Router$$Group$$userInforBind implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This target is in the afrterloginBind subpackage, spelled exactly as written here; the class
    // name string must match the real package or the route cannot resolve.
    atlas.put("/userInforBind/UserInformationAfterLoginBindSuccessActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginBindSuccessActivity", "/userinforbind/userinformationafterloginbindsuccessactivity", "userinforbind", null, -1, -2147483648));
    atlas.put("/userInforBind/UserInformationAfterLoginGuideBindActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginGuideBindActivity", "/userinforbind/userinformationafterloginguidebindactivity", "userinforbind", null, -1, -2147483648));
    atlas.put("/userInforBind/UserInformationAfterLoginSelectBindMethodActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.afrterloginBind.UserInformationAfterLoginSelectBindMethodActivity", "/userinforbind/userinformationafterloginselectbindmethodactivity", "userinforbind", null, -1, -2147483648));
    // The only PROVIDER in this group. Router$$Providers$$userInformationBindLib keys the same
    // UserInformationBindImpl by interface name, with the mixed-case path
    // "/userInforBind/UserInformationBindService".
    atlas.put("/userInforBind/UserInformationBindService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.userinforbind.UserInformationBindImpl", "/userinforbind/userinformationbindservice", "userinforbind", null, -1, -2147483648));
    // From here on the targets are in the parent package, without the after-login subpackage
    // segment.
    atlas.put("/userInforBind/UserInformationBindTelActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.UserInformationBindTelActivity", "/userinforbind/userinformationbindtelactivity", "userinforbind", null, -1, -2147483648));
    atlas.put("/userInforBind/UserInformationBindingActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.UserInformationBindingActivity", "/userinforbind/userinformationbindingactivity", "userinforbind", null, -1, -2147483648));
    // The email binding flow has three more screens, for confirmation and verification, each keyed
    // separately so it can be opened by its own path.
    atlas.put("/userInforBind/UserInformationBindingEmailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.UserInformationBindingEmailActivity", "/userinforbind/userinformationbindingemailactivity", "userinforbind", null, -1, -2147483648));
    atlas.put("/userInforBind/UserInformationBindingEmailRegConfirmActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.UserInformationBindingEmailRegConfirmActivity", "/userinforbind/userinformationbindingemailregconfirmactivity", "userinforbind", null, -1, -2147483648));
    // The group string "userinforbind" is the lower-cased root key "userInforBind", the same as in
    // every entry above.
    atlas.put("/userInforBind/UserInformationBindingEmailVerifyActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.userinforbind.UserInformationBindingEmailVerifyActivity", "/userinforbind/userinformationbindingemailverifyactivity", "userinforbind", null, -1, -2147483648));
  }
}
