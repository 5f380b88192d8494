/*
 * Shop profile data in public fields, with nested types for license, sale category, license image
 * and address records. Every scalar field is a String, counts, coordinates and flags such as
 * isDeleted included, so callers must parse them before use.
 */
package com.selnovio.SellerAssistant.model;

import java.util.List;

public class StoreInfo {

    public String companyName;
    public String id;
    public String shopName;
    public String shopTypeName;
    public String adminName;
    public String adminPhone;
    public String mapName;
    /**
     * Coordinates are stored as text; empty or non-numeric text will not parse as a number.
     */
    public String latitude;
    public String longitude;
    public String shopProp;
    public String shopManagementType;
    public String state;
    public String verify;
    public String reason;
    public String docCount;
    public String saleManCount;
    public String logoUrl;
    public String adminIDImg1;
    public String adminIDImg2;
    public String shopAddress;
    public String phone;
    public String areaId;
    public String areaAddress;
    public String creationTime;
    public String creatorUserId;
    public String lastModifierUserId;
    public String lastModificationTime;
    public String deleterUserId;
    public String deletionTime;
    public String isDeleted;
    public String verifyTime;
    public String verifyUserid;
    public BusinessLicenseTypeBean businessLicenseType;
    public MainShopInfoBean mainShopInfo;
    public List<BusinessSaleTypeBean> businessSaleType;

    public List<ShopAddressInfoBean> shopAddressInfo;

    /**
     * Declares no fields of its own; its only member is a nested image type, which declares none
     * either.
     */
    public static class BusinessLicenseTypeBean {

        public static class BusinessLicenseImgBean {
        }
    }

    /**
     * Declares no fields.
     */
    public static class MainShopInfoBean {
    }

    /**
     * Sale category; its license list uses the X-suffixed types below, which carry fields, unlike
     * the empty license types above despite the similar names.
     */
    public static class BusinessSaleTypeBean {

        public String id;
        public String businessID;
        public String name;
        public String avaliable;
        public String sort;
        public String childer;
        public String goodType;
        public List<BusinessLicenseTypeBeanX> businessLicenseType;

        public static class BusinessLicenseTypeBeanX {

            public String id;
            public String type;
            public String businessId;
            public String businessLicenseNo;
            public String businessLicenseBegin;
            public String businessLicenseEnd;
            public String businessLicenseName;
            public String sort;
            public List<BusinessLicenseImgBeanX> businessLicenseImg;

            public static class BusinessLicenseImgBeanX {

                public String id;
                public String businessId;
                public String businessLicenseTypeId;
                public String businessLicenseUrl;
                public String sort;
                public String creationTime;
                public String creatorUserId;
                public String lastModifierUserId;
                public String lastModificationTime;
                public String deleterUserId;
                public String deletionTime;
                public String isDeleted;
            }
        }
    }

    /**
     * Address record holding hospital id, name and address, a content string, a shopInfoId and the
     * same audit fields as the image records.
     */
    public static class ShopAddressInfoBean {

        public String id;
        public String hosId;
        public String hosName;
        public String hosAddress;
        public String creationTime;
        public String creatorUserId;
        public String lastModifierUserId;
        public String lastModificationTime;
        public String deleterUserId;
        public String deletionTime;
        public String isDeleted;
        public String content;
        public String shopInfoId;
    }
}
