/*
 * The parser builds this class for the two system notice types; it adds nothing to
 * DefaultAttachment.
 */
package com.netease.library.model.bean;

public class SysNotifyAttachment extends DefaultAttachment{
}
