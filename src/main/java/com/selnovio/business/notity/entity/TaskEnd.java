/*
 * Plan id and key pair, which sendSysNotifyAboutTaskEnd posts without an EventBusContent wrapper.
 */
package com.selnovio.business.notity.entity;

public class TaskEnd {

    public String PlanId;
    public String Key;
}
