// Stand-in for ShareSDK (no registry serves it): the QQ platform (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QQ() {
        super(NAME);
    }
}
