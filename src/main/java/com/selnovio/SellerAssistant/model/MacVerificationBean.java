/*
 * Holds machine-check data and takes a custom Gson adapter, because the reply may be either an
 * object or a bare value. Reading accepts both: an object fills all three fields, and a bare
 * primitive fills only verifyCode. Writing always produces the object form, with all three keys.
 */
package com.selnovio.SellerAssistant.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 机器验证：机器二维码地址、验证码、管理员。
 * getValidCode 回的就是这个对象（登录验证 VerifyCodeRepository 读同一对象的 verifyCode）；只回验证码文字时只有 verifyCode。
 */
@JsonAdapter(MacVerificationBean.Adapter.class)
public class MacVerificationBean implements Serializable {

    private String machineQRcodeUrl;
    private String verifyCode;
    private String adminName;

    public String getMachineQRcodeUrl() { return machineQRcodeUrl; }
    public String getVerifyCode() { return verifyCode; }
    public String getAdminName() { return adminName; }

    static class Adapter extends TypeAdapter<MacVerificationBean> {

        @Override
        public void write(JsonWriter out, MacVerificationBean value) throws IOException {
            // A null bean is written as JSON null, not as an empty object.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject()
                    .name("machineQRcodeUrl").value(value.machineQRcodeUrl)
                    .name("verifyCode").value(value.verifyCode)
                    .name("adminName").value(value.adminName)
                    .endObject();
        }

        @Override
        public MacVerificationBean read(JsonReader in) throws IOException {
            // The whole element is parsed first so its shape can be tested before choosing how to
            // fill the bean.
            JsonElement e = new JsonParser().parse(in);
            // JSON null, or no element, gives a null bean, not an empty one.
            if (e == null || e.isJsonNull()) {
                return null;
            }
            MacVerificationBean bean = new MacVerificationBean();
            // A bare value such as "AB12" gives a bean whose verifyCode is "AB12", while
            // machineQRcodeUrl and adminName stay null.
            if (e.isJsonPrimitive()) {
                bean.verifyCode = e.getAsString();
            } else if (e.isJsonObject()) {
                // The object is parsed as Plain, which has no @JsonAdapter, because parsing it as
                // MacVerificationBean would call this adapter again and recurse.
                MacVerificationBean parsed = new Gson().fromJson(e, Plain.class).toBean();
                bean = parsed;
            }
            // For any other shape, such as an array, the empty bean made above is returned, with
            // all three fields null.
            return bean;
        }
    }

    /** The object form, parsed without this class's adapter. */
    private static class Plain {
        String machineQRcodeUrl;
        String verifyCode;
        String adminName;

        /**
         * Copies the three parsed fields into a new bean, because Plain itself is not the returned
         * type.
         */
        MacVerificationBean toBean() {
            MacVerificationBean bean = new MacVerificationBean();
            bean.machineQRcodeUrl = machineQRcodeUrl;
            bean.verifyCode = verifyCode;
            bean.adminName = adminName;
            return bean;
        }
    }
}
