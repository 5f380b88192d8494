/*
 * Only data.content is read: the outer bean exposes its DataBean and that exposes the content
 * string; both have getters alone.
 */
package com.selnovio.SellerAssistant.model;

/**
 * 系统消息内容，字段名为小写（type / data.content）
 */
public class TextSysLowerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
