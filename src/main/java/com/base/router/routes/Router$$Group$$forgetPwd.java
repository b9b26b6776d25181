/*
 * Registers eight routes for the "forgetPwd" group: seven ACTIVITY targets from one package and
 * one PROVIDER. Each stored path is the key lower-cased, and each group string is "forgetpwd".
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$forgetPwd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/forgetPwd/ForgetEmailPwdCaptchaConfirmActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetEmailPwdCaptchaConfirmActivity", "/forgetpwd/forgetemailpwdcaptchaconfirmactivity", "forgetpwd", null, -1, -2147483648));
    // The key says "ForgetPwdActivity" but the target is ForgetEmailPwdActivity, so renaming
    // either string alone changes which screen the path opens.
    atlas.put("/forgetPwd/ForgetPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetEmailPwdActivity", "/forgetpwd/forgetpwdactivity", "forgetpwd", null, -1, -2147483648));
    atlas.put("/forgetPwd/ForgetPwdResetPwdActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdActivity", "/forgetpwd/forgetpwdresetpwdactivity", "forgetpwd", null, -1, -2147483648));
    // The "WithTel" variants sit beside the email ones under the same group; only the key decides
    // which is returned.
    atlas.put("/forgetPwd/ForgetPwdResetPwdWithTelActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetPwdResetPwdWithTelActivity", "/forgetpwd/forgetpwdresetpwdwithtelactivity", "forgetpwd", null, -1, -2147483648));
    atlas.put("/forgetPwd/ForgetPwdResetSuccessActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetPwdResetSuccessActivity", "/forgetpwd/forgetpwdresetsuccessactivity", "forgetpwd", null, -1, -2147483648));
    // Keys are distinct strings, so the order of these puts does not affect the resulting map
    // contents.
    atlas.put("/forgetPwd/ForgetPwdSelectFindActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetPwdSelectFindActivity", "/forgetpwd/forgetpwdselectfindactivity", "forgetpwd", null, -1, -2147483648));
    atlas.put("/forgetPwd/ForgetPwdVerifyWithTelActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.forgetpwdlib.activity.ForgetPwdVerifyWithTelActivity", "/forgetpwd/forgetpwdverifywithtelactivity", "forgetpwd", null, -1, -2147483648));
    // The key uses a lower-case "forgetPwdService" segment unlike its siblings;
    // Router$$Providers$$forgetPwdLib repeats this exact spelling as the path.
    atlas.put("/forgetPwd/forgetPwdService", RouteMeta.build(getClass().getClassLoader(), RouteType.PROVIDER, "com.gs.android.forgetpwdlib.ForgetPwdServiceImpl", "/forgetpwd/forgetpwdservice", "forgetpwd", null, -1, -2147483648));
  }
}
