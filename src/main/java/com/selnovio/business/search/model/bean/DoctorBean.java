/*
 * Plain data holder for a paged doctor result: a total count as text and a list of doctor rows.
 * Each row carries profile details, review state and reason, hospital and department, coordinate
 * strings, and two lists of license images.
 */
package com.selnovio.business.search.model.bean;

import java.util.List;

public class DoctorBean {

    /**
     * Stored as a String, so callers must parse it before using it as a number.
     */
    public String totalCount;
    public List<ItemsBean> rows;

    public static class ItemsBean {

        public String address;
        public String beGoodAt;
        public String birthday;
        public String checkState;
        public String checkTime;
        public String checkUser;
        public String departmentId;
        public String departmentName;
        public String headImg;
        public String hospitalId;
        public String hospitalName;
        public String id;
        public String memberId;
        public String name;
        public String reason;
        public String sex;
        /**
         * The only primitive in a row, so it stays false unless set.
         */
        public boolean state;
        public String titles;
        public String titlesId;
        public String unionId;
        public String xpoString;
        public String ypoString;
        public String zgLicenseNo;
        public List<QualiLicenseImgBean> qualiLicenseImg;
        public List<WorkLicenseImgBean> workLicenseImg;

        /**
         * The two license image classes have identical fields; licenseType and sort are both
         * strings.
         */
        public static class QualiLicenseImgBean {

            public String doctorId;
            public String id;
            public String licenseImg;
            public String licenseType;
            public boolean newVersion;
            public String sort;
        }

        public static class WorkLicenseImgBean {

            public String doctorId;
            public String id;
            public String licenseImg;
            public String licenseType;
            public boolean newVersion;
            public String sort;
        }
    }
}
