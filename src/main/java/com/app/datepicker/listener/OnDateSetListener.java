/*
 * Callback receiving the dialog and the chosen moment as milliseconds.
 */
package com.app.datepicker.listener;

import com.app.datepicker.DateScrollerDialog;

public interface OnDateSetListener {
    void onDateSet(DateScrollerDialog dialog, long millisecond);
}
