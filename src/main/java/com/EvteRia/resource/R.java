package com.EvteRia.resource;

public final class R {
    private R() {}
}
