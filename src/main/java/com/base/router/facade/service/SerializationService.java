package com.base.router.facade.service;

import com.base.router.facade.template.IProvider;

/**
 * Turns objects to extras and back for injectors. No module of this build registers one.
 */
public interface SerializationService extends IProvider {
}
