/*
 * Single-method callback that is handed a TaskEnd, a plan id and key pair.
 */
package com.selnovio.business.notity.callBack;

import com.selnovio.business.notity.entity.TaskEnd;

public interface TaskCallBack {

    void callBack(TaskEnd taskEnd);
}
