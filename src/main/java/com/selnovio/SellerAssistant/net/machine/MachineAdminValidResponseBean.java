/*
 * Turns whichever JSON shape the admin check returns into one int status. @JsonAdapter makes every
 * Gson parse of this type go through Adapter instead of field reflection. read maps objects,
 * numbers, booleans and strings onto the same codes and falls back to -6 for anything it cannot
 * read. write emits only the object form.
 */
package com.selnovio.SellerAssistant.net.machine;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 机器管理员校验结果：status -6 不是管理员，-26 只有数据权限，其余为管理员。
 * 同一接口的其他调用方把 data 读作 Boolean，所以这里也接受 {"status":n}、数字、"true"/"-26" 这样的文字和布尔值。
 */
@JsonAdapter(MachineAdminValidResponseBean.Adapter.class)
public class MachineAdminValidResponseBean implements Serializable {

    /**
     * An object with no numeric status field leaves this at 0.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    static class Adapter extends TypeAdapter<MachineAdminValidResponseBean> {

        @Override
        public void write(JsonWriter out, MachineAdminValidResponseBean value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.beginObject().name("status").value(value.status).endObject();
            }
        }

        @Override
        public MachineAdminValidResponseBean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            // A JSON null yields a null bean rather than one with status -6, so callers must
            // null-check the result.
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            MachineAdminValidResponseBean bean = new MachineAdminValidResponseBean();
            switch (token) {
                case BEGIN_OBJECT:
                    in.beginObject();
                    while (in.hasNext()) {
                        // Only a numeric status is taken. A string such as "-26" inside the object
                        // is skipped, and any other key's value is skipped whole, so status stays
                        // 0.
                        if ("status".equals(in.nextName()) && in.peek() == JsonToken.NUMBER) {
                            bean.status = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                    break;
                case NUMBER:
                    bean.status = in.nextInt();
                    break;
                case BOOLEAN:
                    // true maps to 0 and false to -6.
                    bean.status = in.nextBoolean() ? 0 : -6;
                    break;
                case STRING:
                    // Trimmed first, then true or false are matched ignoring case, and other text
                    // is parsed as an int. For example, " -26 " gives -26 and "abc" gives -6.
                    String text = in.nextString().trim();
                    if ("true".equalsIgnoreCase(text)) {
                        bean.status = 0;
                    } else if ("false".equalsIgnoreCase(text)) {
                        bean.status = -6;
                    } else {
                        try {
                            bean.status = Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            bean.status = -6;
                        }
                    }
                    break;
                default:
                    // Arrays and other tokens are consumed whole so the reader stays positioned
                    // for what follows, then count as -6.
                    in.skipValue();
                    bean.status = -6;
            }
            return bean;
        }
    }
}
