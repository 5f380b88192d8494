/*
 * Six date-picker mode constants, each naming a combination of calendar fields.
 */
package com.app.datepicker.data;

public enum Type {
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR_MONTH,
    YEAR
}
