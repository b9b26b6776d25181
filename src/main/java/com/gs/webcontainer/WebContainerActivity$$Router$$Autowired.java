/*
 * Fills WebContainerActivity's fields from its intent extras, one Bundle.getString call per field,
 * keyed by the strings in Constants. The fields are protected, so this class in the same package
 * can assign them. When the intent has no extras at all, every field keeps the value it already
 * held.
 */
package com.gs.webcontainer;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class WebContainerActivity$$Router$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = Router.getInstance().navigation(SerializationService.class);
    WebContainerActivity substitute = (WebContainerActivity)target;
    // getString returns the field's current value when the key is absent, holds null or is not a
    // String. For example, url stays null without an extra, and container_width keeps the
    // constructor's "300".
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.route = substitute.getIntent().getExtras() == null ? substitute.route : substitute.getIntent().getExtras().getString("route", substitute.route);
    // enable_close and toolbar are read as strings, so an extra stored as a boolean is not of the
    // desired type and leaves the default.
    substitute.showCloseBtn = substitute.getIntent().getExtras() == null ? substitute.showCloseBtn : substitute.getIntent().getExtras().getString("enable_close", substitute.showCloseBtn);
    substitute.showToolbar = substitute.getIntent().getExtras() == null ? substitute.showToolbar : substitute.getIntent().getExtras().getString("toolbar", substitute.showToolbar);
    substitute.windowSize = substitute.getIntent().getExtras() == null ? substitute.windowSize : substitute.getIntent().getExtras().getString("web_size", substitute.windowSize);
    substitute.auto_params = substitute.getIntent().getExtras() == null ? substitute.auto_params : substitute.getIntent().getExtras().getString("auto_params", substitute.auto_params);
    substitute.container_width = substitute.getIntent().getExtras() == null ? substitute.container_width : substitute.getIntent().getExtras().getString("container_width", substitute.container_width);
    substitute.container_height = substitute.getIntent().getExtras() == null ? substitute.container_height : substitute.getIntent().getExtras().getString("container_height", substitute.container_height);
    substitute.matchingWhiteUrl = substitute.getIntent().getExtras() == null ? substitute.matchingWhiteUrl : substitute.getIntent().getExtras().getString("container_matching_url", substitute.matchingWhiteUrl);
    substitute.urlWithExtraParams = substitute.getIntent().getExtras() == null ? substitute.urlWithExtraParams : substitute.getIntent().getExtras().getString("container_url_extra_object", substitute.urlWithExtraParams);
  }
}
