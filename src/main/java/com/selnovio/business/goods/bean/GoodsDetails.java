package com.selnovio.business.goods.bean;

import java.util.List;

/***
 * ==================================================================
 * Description: 商品详情
 * <p/>
 * ==================================================================
 */
public class GoodsDetails {
    /**
     * Prices and ratios are doubles, so compare or show them with rounding rather than exact
     * equality.
     */
    public double currentPrice;//现价
    public double currentRatio;//当前毛利率
    public String productId;//ID

    public String goodsCode;
    /**
     * The lowest and tallest pairs bound the price range and the margin range, with the current
     * values kept beside them.
     */
    public double lowestPrice;//价格最低区间
    public double lowestRatio;//毛利最低区间
    public double tallestPrice;//价格最高区间

    public double tallestRatio;//毛利最高区间
    public GoodsInfo goodsInfo;
    public static class GoodsInfo {
        public String goodsId;//id
        /**
         * Typed as Object, so check the runtime type before casting.
         */
        public Object auditStatus;//审核状态[1=未审核 2=已审核]
        public String auditTime;//审核时间
        public Object auditNote;//审核备注
        public String  approvalNo;
        public String meter;
        public int instrumentGrade;//医疗器械管理类别【必传】
        public String indicatio;
        public String name;
        public String miniImg;//图片
        public String content;//简介
        public String code;
        public String buyNo;
        public String titleImg;
        public String createdBy;//创建人
        public String createdTime;
        public String updatedBy;
        public String updatedName;
        public String updatedTime;
        /**
         * Flag fields here are strings, so compare them as text, for example "2".equals(isRx), not
         * as ints.
         */
        public String isRx;//是否OTC:2是1否
        public String spec;
        public String source;//更新:1Web，2商家
        public Object isUpdate;//是否更新
        public String  nameType;//'名称联系类型（必传）1无联系 2已联系未审核 3已联系且名称一致 4已联系但名称不一致 5已联系但名称描述不完整',
        public String  erpNumber;//'录入ERP编号'
        public String status;//: 1=启用，0=禁用
        public String cateId;//: 分类id
        public String cateName;//: 分类名称
        public String catePId;//: 父类id  目前不用
        public String catePName;//: 父类名称 目前不用
        public String brand;//品牌
        public String manufacturer;//生产厂家
        public String validTime;//效期（天）
        public String taboo;//: 禁忌症
        public String createdName;//: 创建人昵称
        public String minUnit;//最小单位
        public Object  catePropVOList;//: 商品属性集合
        /**
         * Both lists stay null unless filled, so check them before iterating.
         */
        public List<GoodsImgList> instructList;//说明书集合
        public List<GoodsImgList> goodsImgList;//商品图片集合
        public static class GoodsImgList {
            public String url;//: 图片链接
            public String fileName;//:文件名
            public int size;//大小
            public int sn;//唯一编号
        }
    }
}
