/*
 * Registers the seven activity routes of the web group into the atlas map that loadInto receives.
 * Each key is the mixed-case path, while the path and group handed to RouteMeta.build are lower
 * case, so a key and its stored path differ only in case.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry under the same key, so running loadInto again leaves the same
    // seven entries. The key names AgreementActivity but the target class is AgreementTipActivity,
    // so lookups must use the key exactly as written here.
    atlas.put("/web/AgreementActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.AgreementTipActivity", "/web/agreementactivity", "web", null, -1, -2147483648));
    atlas.put("/web/AgreementFullActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.AgreementFullActivity", "/web/agreementfullactivity", "web", null, -1, -2147483648));
    atlas.put("/web/NotificationActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.NotificationActivity", "/web/notificationactivity", "web", null, -1, -2147483648));
    atlas.put("/web/QuestionnaireActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.QuestionnaireActivity", "/web/questionnaireactivity", "web", null, -1, -2147483648));
    atlas.put("/web/RecaptchaActivityMax", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.RecaptchaActivityMax", "/web/recaptchaactivitymax", "web", null, -1, -2147483648));
    atlas.put("/web/RecaptchaActivityMiddle", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.RecaptchaActivityMiddle", "/web/recaptchaactivitymiddle", "web", null, -1, -2147483648));
    atlas.put("/web/RecaptchaActivitySmall", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.android.weblib.RecaptchaActivitySmall", "/web/recaptchaactivitysmall", "web", null, -1, -2147483648));
  }
}
