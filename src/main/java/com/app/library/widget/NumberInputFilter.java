package com.app.library.widget;

/**
 * 数字输入过滤器：与 {@link com.selnovio.SellerAssistant.utils.NumberInputFilter} 是同一个过滤器，
 * 这里只让 library 包（MDialog）按自己的包名使用它。
 */
public class NumberInputFilter extends com.selnovio.SellerAssistant.utils.NumberInputFilter {

    public NumberInputFilter() {
        super();
    }

    public NumberInputFilter(int maxNum) {
        super(maxNum);
    }
}
