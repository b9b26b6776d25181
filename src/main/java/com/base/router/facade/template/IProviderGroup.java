/*
 * Generated table mapping service interface names to their provider routes.
 */
package com.base.router.facade.template;

import com.base.annotation.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
