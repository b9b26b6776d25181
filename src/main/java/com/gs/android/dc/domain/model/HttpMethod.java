package com.gs.android.dc.domain.model;

public enum HttpMethod {
    GET,
    POST
}
