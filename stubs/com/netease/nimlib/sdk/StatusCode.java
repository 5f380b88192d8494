// Stand-in for the NetEase NIM SDK (no registry serves it): the states of the client's
// connection that the stand-in client reports.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** Not logged in, or logged out. */
    UNLOGIN,
    /** Login sent to the server. */
    LOGINING,
    /** Logged in; the server is handing over what arrived while offline. */
    SYNCING,
    /** Logged in and up to date. */
    LOGINED,
    /** Logged in, but the server can't be reached for now; the client keeps trying. */
    NET_BROKEN,
    /** The server refused the account or token. */
    PWD_ERROR
}
