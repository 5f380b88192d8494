/*
 * Customer holds what a list row shows. CustomerList pairs a total, kept as a String, with Item
 * rows that use headImg and memberId where Customer uses avatar and id.
 */
package com.selnovio.business.chat.bean;

import java.util.List;

/**
 * 客户列表
 */

public class Customer {

    public String id;
    public String name;//名字
    public String content;//内容
    public String avatar;//头像
    public String departmentName;//科室
    public String hospitalName;//医院名

    public static class CustomerList {

        public String total;
        public List<Item> rows;

        public static class Item {
            public String memberId; //客户id
            public String headImg;  //头像地址
            public String name;     //名称
            public String sex;      //性别
            public String departmentName;   //科室
            public String hospitalName;     //医院名称

        }


    }

}
