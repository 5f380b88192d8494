package com.app.http.callback;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 通用 Json 回调：the body is parsed by JsonConvert into T, the type argument given where the
 * callback is created (new JsonCallback<LzyResponse<Foo>>() {…}, or a subclass that fixes it).
 * The four wrapper types are checked for the server's success flag, and a failure reaches onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;

    public JsonCallback() {
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if(type == null) {
            type = resolveType();
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    /**
     * Walks from the concrete class up to JsonCallback, following the type arguments, so that T
     * is found also through intermediate generic classes such as DialogCallback<T>. Without a
     * type argument the body is parsed as plain JSON (Object).
     */
    private Type resolveType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> clazz = getClass();
        while(clazz != null && clazz != JsonCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            Class<?> superClass = clazz.getSuperclass();
            if(superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for(int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if(arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                }
            }
            clazz = superClass;
        }
        Type resolved = bindings.get(JsonCallback.class.getTypeParameters()[0]);
        if(resolved == null || resolved instanceof TypeVariable) {
            return Object.class;
        }
        return resolved;
    }
}
