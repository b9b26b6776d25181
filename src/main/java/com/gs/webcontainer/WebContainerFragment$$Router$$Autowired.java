package com.gs.webcontainer;

import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;

public class WebContainerFragment$$Router$$Autowired implements ISyringe{
    private SerializationService serializationService;

    /**
     * Copies each router argument into the fragment; getArguments() returning null throws, which
     * onCreate handles by closing.
     */
    @Override
    public void inject(Object target) {
        serializationService = Router.getInstance().navigation(SerializationService.class);
        WebContainerFragment substitute = (WebContainerFragment)target;
        // An absent key yields null and still overwrites the field, so declared defaults such as
        // "300" or "true" survive only when the key is present.
        substitute.url = substitute.getArguments().getString("url");
        substitute.route = substitute.getArguments().getString("route");
        substitute.showCloseBtn = substitute.getArguments().getString("enable_close");
        substitute.showToolbar = substitute.getArguments().getString("toolbar");
        substitute.windowSize = substitute.getArguments().getString("web_size");
        substitute.auto_params = substitute.getArguments().getString("auto_params");
        substitute.container_width = substitute.getArguments().getString("container_width");
        substitute.container_height = substitute.getArguments().getString("container_height");
        substitute.matchingWhiteUrl = substitute.getArguments().getString("container_matching_url");
        substitute.urlWithExtraParams = substitute.getArguments().getString("container_url_extra_object");
        substitute.inputMethodBugFix = substitute.getArguments().getString("container_input_method_ifx");
    }
}
