package com.base.router.facade.template;

/**
 * Generated injector that copies a target's extras into its fields.
 */
public interface ISyringe {
    void inject(Object target);
}
