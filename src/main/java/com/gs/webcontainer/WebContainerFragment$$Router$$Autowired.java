/*
 * Copies the routing arguments into the String fields of a WebContainerFragment, one key per
 * field. It is reached through Router.inject in the fragment's onCreate. The keys match those put
 * by WebContainerEntrance.open, plus route, container_url_extra_object and
 * container_input_method_ifx.
 */
package com.gs.webcontainer;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class WebContainerFragment$$Router$$Autowired implements ISyringe{
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        // The target must be a WebContainerFragment, or the cast throws. A fragment without
        // arguments throws on getArguments(); the fragment's onCreate catches that and closes
        // itself.
        WebContainerFragment substitute = (WebContainerFragment)target;
        // An absent key keeps the field's declared default, such as "300" or "true".
        substitute.url = substitute.getArguments().getString("url", substitute.url);
        substitute.route = substitute.getArguments().getString("route", substitute.route);
        substitute.showCloseBtn = substitute.getArguments().getString("enable_close", substitute.showCloseBtn);
        substitute.showToolbar = substitute.getArguments().getString("toolbar", substitute.showToolbar);
        substitute.windowSize = substitute.getArguments().getString("web_size", substitute.windowSize);
        substitute.auto_params = substitute.getArguments().getString("auto_params", substitute.auto_params);
        substitute.container_width = substitute.getArguments().getString("container_width", substitute.container_width);
        substitute.container_height = substitute.getArguments().getString("container_height", substitute.container_height);
        substitute.matchingWhiteUrl = substitute.getArguments().getString("container_matching_url", substitute.matchingWhiteUrl);
        substitute.urlWithExtraParams = substitute.getArguments().getString("container_url_extra_object", substitute.urlWithExtraParams);
        // The key is spelled container_input_method_ifx, and callers must use exactly that
        // spelling.
        substitute.inputMethodBugFix = substitute.getArguments().getString("container_input_method_ifx", substitute.inputMethodBugFix);
    }
}
