package com.base.router.facade.template;

import android.content.Context;

/**
 * A service found through the router. init runs once, when the provider is first asked for.
 */
public interface IProvider {
    void init(Context context);
}
