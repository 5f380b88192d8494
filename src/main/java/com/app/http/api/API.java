/*
 * Abstract holder exposing the build's debug flag as IS_DEBUG to subclasses.
 */
package com.app.http.api;

import com.app.http.BuildConfig;

public abstract class API {

    public static final boolean IS_DEBUG = BuildConfig.DEBUG;
}
