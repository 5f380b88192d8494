/*
 * Only the nested step class carries data: each step pairs a time string with a context string,
 * both settable and serializable, and the outer class holds no fields of its own.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

/**
 * Logistics of a mini-program order item; one step is an {@link OrderWxDetailLogisticsInfoBean}.
 */
public class OrderWxDetailLogisticsInfoResponseBean implements Serializable {

    public static class OrderWxDetailLogisticsInfoBean implements Serializable {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
