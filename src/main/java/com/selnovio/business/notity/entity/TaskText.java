/*
 * Mutable holder for one text content string, with no logic.
 */
package com.selnovio.business.notity.entity;

public class TaskText {
    public String content;
}
