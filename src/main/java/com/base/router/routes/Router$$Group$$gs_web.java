/*
 * Registers an ACTIVITY and a FRAGMENT route for the "gs_web" group. Unlike every other group
 * table here, both entries pass a non-null map from parameter names to integers, built inline with
 * double-brace initialization.
 */
package com.base.router.routes;

import com.base.annotation.enums.RouteType;
import com.base.annotation.model.RouteMeta;
import com.base.router.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$gs_web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each new HashMap<>(){{...}} is an anonymous subclass filled by its instance initializer.
    // This one holds ten names, all mapped to 8.
    atlas.put("/gs_web/ContainerActivity", RouteMeta.build(getClass().getClassLoader(), RouteType.ACTIVITY, "com.gs.webcontainer.WebContainerActivity", "/gs_web/containeractivity", "gs_web", new HashMap<String, Integer>() {{put("toolbar", 8); put("web_size", 8); put("container_matching_url", 8); put("route", 8); put("container_height", 8); put("container_url_extra_object", 8); put("enable_close", 8); put("url", 8); put("auto_params", 8); put("container_width", 8); }}, -1, -2147483648));
    // The fragment map repeats the activity's ten names and adds "container_input_method_ifx",
    // making eleven, so the two routes accept different parameter sets.
    atlas.put("/gs_web/ContainerFragment", RouteMeta.build(getClass().getClassLoader(), RouteType.FRAGMENT, "com.gs.webcontainer.WebContainerFragment", "/gs_web/containerfragment", "gs_web", new HashMap<String, Integer>() {{put("toolbar", 8); put("web_size", 8); put("container_matching_url", 8); put("route", 8); put("container_height", 8); put("container_url_extra_object", 8); put("enable_close", 8); put("container_input_method_ifx", 8); put("url", 8); put("auto_params", 8); put("container_width", 8); }}, -1, -2147483648));
  }
}
