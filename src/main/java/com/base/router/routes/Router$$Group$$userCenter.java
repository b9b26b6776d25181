/*
 * Registers sixteen routes for the "userCenter" group: fifteen ACTIVITY targets and one PROVIDER.
 * Every entry follows the same pattern: a mixed-case key, the target class name, the key
 * lower-cased as the path, the group string "usercenter", a null parameter map and the same two
 * trailing integers. Most targets sit in one package; the two message screens sit in a "useremail"
 * subpackage and the provider in a "service" subpackage.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

/**
 * No root table among these lists "userCenter", so this group is reached only if some other code
 * names this class.
 */
public class Router$$Group$$userCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Worked case: the key "/userCenter/UserCenterActivity" is stored with the path
    // "/usercenter/usercenteractivity" and the group "usercenter".
    atlas.put("/userCenter/UserCenterActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterActivity", "/usercenter/usercenteractivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterBindEmailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterBindEmailActivity", "/usercenter/usercenterbindemailactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterBindSuccessActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterBindSuccessActivity", "/usercenter/usercenterbindsuccessactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterDeleteRoleActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterDeleteRoleActivity", "/usercenter/usercenterdeleteroleactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterEmailSetPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterEmailSetPwdActivity", "/usercenter/usercenteremailsetpwdactivity", "usercenter", null, -1, -2147483648));
    // The target comes from the useremail subpackage, but the key prefix still places it in the
    // userCenter group.
    atlas.put("/userCenter/UserCenterMessageActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.useremail.UserCenterMessageActivity", "/usercenter/usercentermessageactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterMessageDetailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.useremail.UserCenterMessageDetailActivity", "/usercenter/usercentermessagedetailactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterResetPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterResetPwdActivity", "/usercenter/usercenterresetpwdactivity", "usercenter", null, -1, -2147483648));
    // The set-password and reset-password flows each have their own success screen keyed
    // separately; do not merge the keys, since each put would overwrite the other.
    atlas.put("/userCenter/UserCenterResetPwdSuccessActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterResetPwdSuccessActivity", "/usercenter/usercenterresetpwdsuccessactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterSelectAgreementActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterSelectAgreementActivity", "/usercenter/usercenterselectagreementactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterSetPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterSetPwdActivity", "/usercenter/usercentersetpwdactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterSetPwdSuccessActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterSetPwdSuccessActivity", "/usercenter/usercentersetpwdsuccessactivity", "usercenter", null, -1, -2147483648));
    // The key ends in "TouristUpgradeActivity" while the target is
    // UserCenterTouristUpgradeMenuActivity; callers depend on the key, so renaming the class only
    // changes this string.
    atlas.put("/userCenter/UserCenterTouristUpgradeActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterTouristUpgradeMenuActivity", "/usercenter/usercentertouristupgradeactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterVerifyEmailActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterVerifyEmailActivity", "/usercenter/usercenterverifyemailactivity", "usercenter", null, -1, -2147483648));
    atlas.put("/userCenter/UserCenterVerifyTelActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.usercenterlib.UserCenterVerifyTelActivity", "/usercenter/usercenterverifytelactivity", "usercenter", null, -1, -2147483648));
    // The provider path is just "/userCenter/service", stored lower-cased as
    // "/usercenter/service"; it is the only non-ACTIVITY entry in this group.
    atlas.put("/userCenter/service", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.usercenterlib.service.UserCenterServiceImpl", "/usercenter/service", "usercenter", null, -1, -2147483648));
  }
}
