package com.netease.library.enums;

/**
 * 构建环境
 */
public enum BuildType {
    // 正式服
    RELEASE,
    // 测试服
    DEBUG
}
