// Stand-in for OkGo 3.x (no registry serves it): a POST request; form, JSON or multipart body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body is chosen as follows:
 * with a file parameter, multipart/form-data holding the parameters and the files;
 * with upJson, the JSON text as application/json, and the parameters go into the query string;
 * with isSpliceUrl(true), the parameters go into the query string and the body is an empty form;
 * otherwise an application/x-www-form-urlencoded form of the parameters.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String json;
    private boolean spliceUrl;
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        this.json = jsonObject == null ? null : jsonObject.toString();
        return this;
    }

    /** true: the parameters are sent in the query string even though this is a POST. */
    public PostRequest<T> isSpliceUrl(boolean isSpliceUrl) {
        this.spliceUrl = isSpliceUrl;
        return this;
    }

    /** A file part; the request becomes multipart/form-data. */
    public PostRequest<T> params(String key, File file) {
        if(key != null && file != null) files.put(key, file);
        return this;
    }

    @Override
    protected RequestBody generateBody(HttpUrl.Builder url) {
        if(!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(spliceUrl) {
                addParamsToQuery(url);
            } else {
                for(Map.Entry<String, List<String>> e : params.entrySet()) {
                    for(String v : e.getValue()) multipart.addFormDataPart(e.getKey(), v);
                }
            }
            for(Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                String guessed = URLConnection.guessContentTypeFromName(file.getName());
                MediaType type = guessed == null ? OCTET_STREAM : MediaType.parse(guessed);
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(type, file));
            }
            return multipart.build();
        }
        if(json != null) {
            addParamsToQuery(url);
            return RequestBody.create(JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        if(spliceUrl) {
            addParamsToQuery(url);
        } else {
            for(Map.Entry<String, List<String>> e : params.entrySet()) {
                for(String v : e.getValue()) form.add(e.getKey(), v);
            }
        }
        return form.build();
    }
}
