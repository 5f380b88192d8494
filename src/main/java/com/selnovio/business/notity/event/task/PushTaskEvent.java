/*
 * Event object carrying one task id, which is fixed at construction and read through getTaskId.
 */
package com.selnovio.business.notity.event.task;

public class PushTaskEvent {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public PushTaskEvent(String taskId) {
        this.taskId = taskId;
    }
}
