package com.app.http.model;

import java.io.Serializable;

/**
 * 搜索接口返回包装：{"page":…}. It has no success flag; JsonConvert treats a missing page as a
 * failure.
 */
public class SearchResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public T page;
}
