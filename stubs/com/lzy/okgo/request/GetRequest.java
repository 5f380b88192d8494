// Stand-in for OkGo 3.x (no registry serves it): a GET request; the parameters go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected RequestBody generateBody(HttpUrl.Builder url) {
        addParamsToQuery(url);
        return null;
    }
}
