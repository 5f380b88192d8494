/*
 * General attachment type whose constructor presets fromType to the service code; parsing later
 * replaces it with the received value.
 */
package com.netease.library.model.bean;

import com.netease.library.enums.IMEnum;
import com.netease.library.model.BaseAttachment;

/**
 * 默认自定义附件解析，可以是文本，也可以是图片或者其他
 */
public class DefaultAttachment extends BaseAttachment {

    public DefaultAttachment() {
        this.fromType = IMEnum.FromType.service.code;
    }
}
