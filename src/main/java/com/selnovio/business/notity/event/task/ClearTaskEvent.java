/*
 * Event object carrying one task id, which is fixed at construction and read through getTaskId.
 */
package com.selnovio.business.notity.event.task;

public class ClearTaskEvent {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public ClearTaskEvent(String taskId) {
        this.taskId = taskId;
    }
}
