package com.selnovio.SellerAssistant.callback;

/**
 * App-level callback for replies parsed straight into the type the caller names (ResultModel,
 * ResultObject, a plain bean or a List), without the status check of the gateway envelopes.
 * The type argument is read from the caller's anonymous subclass and the body is handed to
 * {@link com.app.http.callback.JsonConvert} by the library callback.
 */
public abstract class JsonCallback<T> extends com.app.http.callback.JsonCallback<T> {

    public JsonCallback() {
    }
}
