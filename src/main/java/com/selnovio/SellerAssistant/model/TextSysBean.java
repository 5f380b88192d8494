/*
 * Extends BaseSysBean with a Data object holding one Content string; the fields keep their
 * capitalized names and the accessors are named to match.
 */
package com.selnovio.SellerAssistant.model;

public class TextSysBean extends BaseSysBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
