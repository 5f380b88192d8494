/*
 * Models an order listing and its nested items as plain public-field objects that can be passed
 * between Android components. OrderList wraps an OrderInfo, which holds a total count and a list
 * of Order. Each Order holds a list of OrderDetails, and each OrderDetails holds a list of
 * ImgListBean. All four levels are Serializable, and Order, OrderDetails and ImgListBean are also
 * Parcelable through hand-written writeToParcel methods and Parcel constructors. Parcel data
 * carries no field names, so each writer and its matching constructor must touch the same fields
 * in the same order with the same types.
 */
package com.selnovio.SellerAssistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Only Serializable, not Parcelable, so a whole listing can travel only through Java
 * serialization. Serializing succeeds only if the runtime List instances inside are themselves
 * serializable.
 */
public class OrderList implements Serializable {
    /**
     * Single wrapper around the listing payload; it stays null until assigned, and nothing in this
     * class creates it.
     */
    public OrderList.OrderInfo list;

    /**
     * Nothing in this class ties totalCount to items.size(), so the two values are set
     * independently.
     */
    public static class OrderInfo implements Serializable {
        public int totalCount;
        public List<Order> items;
    }

    /**
     * One order with its buyer, shipping, confirmation, refund and income data plus its line
     * items. Its Parcel form covers every field declared here, including the nested orderDetails
     * list.
     */
    public static class Order implements Parcelable, Serializable {
        public String id;
        public String orderNo;
        public String userId;
        public String userName;
        public String shopName;
        /**
         * Money amounts in this class are doubles, written and read with writeDouble and
         * readDouble, so they keep their exact binary floating-point value through a Parcel.
         */
        public double orderPrice;
        public double realDiscountMoney;
        public String state;
        public String creationTime;
        public int goodCount;
        public String expressCode;
        public String expressName;
        public String expressNo;
        public double expressFee;
        public String confirmUser;
        public String confirmUserName;
        public String confirmTime;
        public String confirmDesc;
        public String sendUser;
        public String sendUserName;
        public String sendTime;
        public String sendDesc;
        public String userDesc;
        public String collectTime;
        public String maxCollectTime;
        public String cancelTime;
        public String complete;
        public double returnAmount;
        public String lastReturnTime;
        public String prolongCollectUser;
        public String prolongCollectUserName;
        public String prolongCollectTime;
        public String prolongCollectReason;
        public String doctorId;
        public String doctorName;
        public String deliveryName;
        public String phone;
        public String detailAddress;
        public String invoiceCom;
        public String invoiceComNo;
        public String invoiceComTel;
        public double spreadFee;
        public double serviceFee;
        public double realIncome;
        public String collectTimePart;
        public String payTime;
        public String blanceStateName;
        /**
         * The element type OrderDetails must stay Parcelable for the typed-list write and
         * Serializable for the Java serialization path.
         */
        public List<OrderDetails> orderDetails;
        public String hosId;
        public String hosName;
        public String salemanId;
        public String salemanName;
        public String shopID;
        public int orderType;
        // 处方订单 id
        public String recipeId;
        public String recipeNo;
        public double realPayMoeny;
        public double returnTicketMoney;
        public double realReturnMoeny;

        // 是否可以查询物流
        public boolean query;
        // 是否可以确认订单
        public boolean confirmOrder;
        // 是否可以发货
        public boolean send;

        /**
         * Returns 0 because no field holds a file descriptor; OrderDetails and ImgListBean return
         * 0 for the same reason.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in declaration order, and the Parcel constructor reads them back by
         * position. Inserting, removing or reordering a write without the same change in the
         * reader shifts every later value, for example a double read where a string was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.orderNo);
            dest.writeString(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.shopName);
            dest.writeDouble(this.orderPrice);
            dest.writeDouble(this.realDiscountMoney);
            dest.writeString(this.state);
            dest.writeString(this.creationTime);
            dest.writeInt(this.goodCount);
            dest.writeString(this.expressCode);
            dest.writeString(this.expressName);
            dest.writeString(this.expressNo);
            dest.writeDouble(this.expressFee);
            dest.writeString(this.confirmUser);
            dest.writeString(this.confirmUserName);
            dest.writeString(this.confirmTime);
            dest.writeString(this.confirmDesc);
            dest.writeString(this.sendUser);
            dest.writeString(this.sendUserName);
            dest.writeString(this.sendTime);
            dest.writeString(this.sendDesc);
            dest.writeString(this.userDesc);
            dest.writeString(this.collectTime);
            dest.writeString(this.maxCollectTime);
            dest.writeString(this.cancelTime);
            dest.writeString(this.complete);
            dest.writeDouble(this.returnAmount);
            dest.writeString(this.lastReturnTime);
            dest.writeString(this.prolongCollectUser);
            dest.writeString(this.prolongCollectUserName);
            dest.writeString(this.prolongCollectTime);
            dest.writeString(this.prolongCollectReason);
            dest.writeString(this.doctorId);
            dest.writeString(this.doctorName);
            dest.writeString(this.deliveryName);
            dest.writeString(this.phone);
            dest.writeString(this.detailAddress);
            dest.writeString(this.invoiceCom);
            dest.writeString(this.invoiceComNo);
            dest.writeString(this.invoiceComTel);
            dest.writeDouble(this.spreadFee);
            dest.writeDouble(this.serviceFee);
            dest.writeDouble(this.realIncome);
            dest.writeString(this.collectTimePart);
            dest.writeString(this.payTime);
            dest.writeString(this.blanceStateName);
            // writeTypedList writes the size followed by each element's own writeToParcel output,
            // or -1 for a null list. createTypedArrayList turns -1 back into null, so a null
            // orderDetails comes back as null rather than empty.
            dest.writeTypedList(this.orderDetails);
            dest.writeString(this.hosId);
            dest.writeString(this.hosName);
            dest.writeString(this.salemanId);
            dest.writeString(this.salemanName);
            dest.writeString(this.shopID);
            dest.writeInt(this.orderType);
            dest.writeString(this.recipeId);
            dest.writeString(this.recipeNo);
            dest.writeDouble(this.realPayMoeny);
            dest.writeDouble(this.returnTicketMoney);
            dest.writeDouble(this.realReturnMoeny);
            // Each flag becomes one byte: true is written as 1 and false as 0.
            dest.writeByte(this.query ? (byte) 1 : (byte) 0);
            dest.writeByte(this.confirmOrder ? (byte) 1 : (byte) 0);
            dest.writeByte(this.send ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves every field at its Java default (null, 0, 0.0, false), so callers fill the public
         * fields directly.
         */
        public Order() {
        }

        /**
         * Restores an Order by reading values in exactly the order writeToParcel emitted them.
         * Within this class, only CREATOR calls it.
         */
        protected Order(Parcel in) {
            this.id = in.readString();
            this.orderNo = in.readString();
            this.userId = in.readString();
            this.userName = in.readString();
            this.shopName = in.readString();
            this.orderPrice = in.readDouble();
            this.realDiscountMoney = in.readDouble();
            this.state = in.readString();
            this.creationTime = in.readString();
            this.goodCount = in.readInt();
            this.expressCode = in.readString();
            this.expressName = in.readString();
            this.expressNo = in.readString();
            this.expressFee = in.readDouble();
            this.confirmUser = in.readString();
            this.confirmUserName = in.readString();
            this.confirmTime = in.readString();
            this.confirmDesc = in.readString();
            this.sendUser = in.readString();
            this.sendUserName = in.readString();
            this.sendTime = in.readString();
            this.sendDesc = in.readString();
            this.userDesc = in.readString();
            this.collectTime = in.readString();
            this.maxCollectTime = in.readString();
            this.cancelTime = in.readString();
            this.complete = in.readString();
            this.returnAmount = in.readDouble();
            this.lastReturnTime = in.readString();
            this.prolongCollectUser = in.readString();
            this.prolongCollectUserName = in.readString();
            this.prolongCollectTime = in.readString();
            this.prolongCollectReason = in.readString();
            this.doctorId = in.readString();
            this.doctorName = in.readString();
            this.deliveryName = in.readString();
            this.phone = in.readString();
            this.detailAddress = in.readString();
            this.invoiceCom = in.readString();
            this.invoiceComNo = in.readString();
            this.invoiceComTel = in.readString();
            this.spreadFee = in.readDouble();
            this.serviceFee = in.readDouble();
            this.realIncome = in.readDouble();
            this.collectTimePart = in.readString();
            this.payTime = in.readString();
            this.blanceStateName = in.readString();
            // Rebuilds each element through OrderDetails.CREATOR. The result is a new ArrayList,
            // or null when the writer stored a null list.
            this.orderDetails = in.createTypedArrayList(OrderList.OrderDetails.CREATOR);
            this.hosId = in.readString();
            this.hosName = in.readString();
            this.salemanId = in.readString();
            this.salemanName = in.readString();
            this.shopID = in.readString();
            this.orderType = in.readInt();
            this.recipeId = in.readString();
            this.recipeNo = in.readString();
            this.realPayMoeny = in.readDouble();
            this.returnTicketMoney = in.readDouble();
            this.realReturnMoeny = in.readDouble();
            // Any nonzero byte reads as true, so the 1/0 written earlier round-trips; for example,
            // 1 != 0 gives true.
            this.query = in.readByte() != 0;
            this.confirmOrder = in.readByte() != 0;
            this.send = in.readByte() != 0;
        }

        /**
         * Static field that the Android framework and createTypedArrayList look up to build Order
         * instances and arrays. newArray only allocates the array, leaving its slots null.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel source) {
                return new Order(source);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }

    /**
     * One line item of an order, carrying product, pricing, stock, return and image data. Its
     * Parcel form covers every declared field, including imgList.
     */
    public static class OrderDetails implements Parcelable, Serializable {
        public String id;
        public String orderId;
        public String orderNo;
        public String goodId;
        public String goodsName;
        public String goodsShelves;//"货架"
        public int goodTypeId; //商品规格类型标识
        /**
         * 商品描述
         */
        public String describe;
        /**
         * 商品单价
         */
        public double price;

        /**
         * 商品折扣
         */
        public double discount;

        /**
         * 服务加价
         */
        public double addPrice;
        /**
         * 服务费率
         */
        public double addRate;

        /**
         * 商品咨询费
         */
        public int consultingFee;
        /**
         * 商品库存
         */
        public int stock;
        /**
         * 商品订单量
         */
        public int saleCount;

        // 快递模板
        public String expressTpl;
        public int changeGoodsTime;
        public String goodsNo;
        public String brand;
        public String manufacturer;
        public String spec;
        public String model;
        // 购买数量
        public int count;
        public String shopName;
        public String businessId;
        // 可退款金额
        public double returnAmount;
        // 可退货数量
        public int returnCount;
        // 退款时间
        public String returnTime;
        /**
         * 商品销售排序序号
         */
        public int sort;
        /**
         * 商品图片列表
         */
        public List<ImgListBean> imgList;

        // 是否可以查询物流
        public boolean query;
        // 是否可以确认订单
        public boolean confirmOrder;
        // 是否可以发货
        public boolean send;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Follows the same positional contract as Order. The sequence here must match the Parcel
         * constructor field for field, including whether each slot is an int, double or string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.orderId);
            dest.writeString(this.orderNo);
            dest.writeString(this.goodId);
            dest.writeString(this.goodsName);
            dest.writeString(this.goodsShelves);
            dest.writeInt(this.goodTypeId);
            dest.writeString(this.describe);
            dest.writeDouble(this.price);
            dest.writeDouble(this.discount);
            dest.writeDouble(this.addPrice);
            dest.writeDouble(this.addRate);
            dest.writeInt(this.consultingFee);
            dest.writeInt(this.stock);
            dest.writeInt(this.saleCount);
            dest.writeString(this.expressTpl);
            dest.writeInt(this.changeGoodsTime);
            dest.writeString(this.goodsNo);
            dest.writeString(this.brand);
            dest.writeString(this.manufacturer);
            dest.writeString(this.spec);
            dest.writeString(this.model);
            dest.writeInt(this.count);
            dest.writeString(this.shopName);
            dest.writeString(this.businessId);
            dest.writeDouble(this.returnAmount);
            dest.writeInt(this.returnCount);
            dest.writeString(this.returnTime);
            dest.writeInt(this.sort);
            // Nested images are written after sort and before the three flag bytes, so moving this
            // call requires the same move in the reader.
            dest.writeTypedList(this.imgList);
            dest.writeByte(this.query ? (byte) 1 : (byte) 0);
            dest.writeByte(this.confirmOrder ? (byte) 1 : (byte) 0);
            dest.writeByte(this.send ? (byte) 1 : (byte) 0);
        }

        public OrderDetails() {
        }

        /**
         * Reads values back in the writer's order; the flag bytes come last, after the image list.
         */
        protected OrderDetails(Parcel in) {
            this.id = in.readString();
            this.orderId = in.readString();
            this.orderNo = in.readString();
            this.goodId = in.readString();
            this.goodsName = in.readString();
            this.goodsShelves = in.readString();
            this.goodTypeId = in.readInt();
            this.describe = in.readString();
            this.price = in.readDouble();
            this.discount = in.readDouble();
            this.addPrice = in.readDouble();
            this.addRate = in.readDouble();
            this.consultingFee = in.readInt();
            this.stock = in.readInt();
            this.saleCount = in.readInt();
            this.expressTpl = in.readString();
            this.changeGoodsTime = in.readInt();
            this.goodsNo = in.readString();
            this.brand = in.readString();
            this.manufacturer = in.readString();
            this.spec = in.readString();
            this.model = in.readString();
            this.count = in.readInt();
            this.shopName = in.readString();
            this.businessId = in.readString();
            this.returnAmount = in.readDouble();
            this.returnCount = in.readInt();
            this.returnTime = in.readString();
            this.sort = in.readInt();
            // Rebuilds images through ImgListBean.CREATOR; a null imgList written as -1 comes back
            // as null.
            this.imgList = in.createTypedArrayList(OrderList.OrderDetails.ImgListBean.CREATOR);
            this.query = in.readByte() != 0;
            this.confirmOrder = in.readByte() != 0;
            this.send = in.readByte() != 0;
        }

        /**
         * Order's Parcel constructor looks up this field when it rebuilds orderDetails, so
         * renaming or removing it breaks reading an Order from a Parcel.
         */
        public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
            @Override
            public OrderDetails createFromParcel(Parcel source) {
                return new OrderDetails(source);
            }

            @Override
            public OrderDetails[] newArray(int size) {
                return new OrderDetails[size];
            }
        };

        /**
         * One product image with its owning good id and a main-picture flag. It is written as
         * three strings followed by one flag byte.
         */
        public static class ImgListBean implements Parcelable, Serializable {

            public String id;
            public String goodId;
            public String imgUrl;
            public boolean mainPic;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.goodId);
                dest.writeString(this.imgUrl);
                // mainPic becomes byte 1 or 0 and is read back with != 0 in the constructor.
                dest.writeByte(this.mainPic ? (byte) 1 : (byte) 0);
            }

            public ImgListBean() {
            }

            /**
             * Must read id, goodId, imgUrl and mainPic in that order to match the writer.
             */
            protected ImgListBean(Parcel in) {
                this.id = in.readString();
                this.goodId = in.readString();
                this.imgUrl = in.readString();
                this.mainPic = in.readByte() != 0;
            }

            /**
             * OrderDetails uses this when it reads imgList; newArray returns an array whose slots
             * are all null.
             */
            public static final Creator<ImgListBean> CREATOR = new Creator<ImgListBean>() {
                @Override
                public ImgListBean createFromParcel(Parcel source) {
                    return new ImgListBean(source);
                }

                @Override
                public ImgListBean[] newArray(int size) {
                    return new ImgListBean[size];
                }
            };
        }
    }
}
