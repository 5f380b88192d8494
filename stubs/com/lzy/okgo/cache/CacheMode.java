// Stand-in for OkGo 3.x (no registry serves it): how a request uses the response cache (see db.CacheManager).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** The default: no cache is read or written. */
    NO_CACHE,
    /** A valid cached body is delivered through onCacheSuccess and no request is made; otherwise the request runs and its body is cached. */
    IF_NONE_CACHE_REQUEST,
    /** A valid cached body is delivered through onCacheSuccess first, then the request runs and its body is cached. */
    FIRST_CACHE_THEN_REQUEST
}
