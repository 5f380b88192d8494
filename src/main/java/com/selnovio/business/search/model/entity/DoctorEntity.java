/*
 * Plain holder for a doctor's id, name, hospital and department strings.
 */
package com.selnovio.business.search.model.entity;

public class DoctorEntity {

    public String doctorId;
    public String doctorName;
    public String hospitalName;
    /**
     * 科室
     */
    public String departmentName;
}
