/*
 * Builds the full HTTP endpoint addresses the app calls, each by joining one of two BuildConfig
 * base addresses with a relative path. TOKEN_URI prefixes the im endpoints and URI prefixes the
 * rest, which fall into own-performance, subordinate and team sections. Each base ends with a
 * slash and no path starts with one, so joining gives a single separator. Braced placeholders and
 * trailing slashes mark where a caller must insert an identifier before sending.
 */
package com.app.http.api;

import com.app.http.BuildConfig;

public class API_JAVA extends API {

    private static final String TOKEN_URI = BuildConfig.ApiUrl;
    //网关地址
    public static final String  URI = BuildConfig.ApisUrlUser;
    /**
     * im token
     */
    public static final String GET_TOKEN = TOKEN_URI + "im/user/findToken";
    /**
     * Not final, unlike the rest apart from the next two, so any code may reassign it and later
     * readers see the new value; the trailing slash expects the caller to append an identifier,
     * e.g. 42.
     */
    public static String FIND_DOCTOR_RECORD = URI + "ms/api/yunying/shop/helper/getDocInfo/";

    /**
     * Joined onto TOKEN_URI rather than URI, so it follows BuildConfig.ApiUrl; being non-final, it
     * is not inlined into callers.
     */
    public static String FIND_CHAT_MSG = TOKEN_URI + "im/message/findYYMsg";

    /**
     * Last of the three reassignable addresses; callers read its current value at run time, not a
     * copy fixed at compile time.
     */
    public static String FIND_DOCTOR_LIST = URI + "ms/api/yunying/shop/helper/getDocListByName";

    /**
     * 成交情况
     */
    public static final String TotalVolumeByMonth = URI + "ms/api/yunying/shop/helper/totalVolumeByMonth";

    //判断优惠码是否为空
    public static final String IsEmptyOfferCode = URI+ "ms/api/users/doctor/isEmptyOfferCode";
    //获取优惠券
    public static final String GetAvailableOfferCode = URI+ "ms/api/users/doctor/getOfferCode";
    //保存优惠券
    public static final String SaveOfferCode = URI+ "ms/api/users/doctor/saveOfferCode";
    //获取优惠详情
    public static final String  YunyingGetDoctorOfferInfo = URI+ "ms/api/yunying/machine/getDoctorOfferInfo";
    //获取优惠券兑换状态
    public static final String YunyingGetCoupons = URI+"ms/api/yunying/machine/getCoupons";
    /**
     * 设置诊所导诊标识
     */
    public static final String SetUpClinicGuide = URI+"ms/api/users/doctor/setClinicGuide";

    /**
     * 保存医生名录业务员信息
     */
    public static final String AddSpecialDoctor = URI+"ms/api/users/doctor/addSpecialDoc";

    //查询订单列表
    public static final String  GetOrderList = URI+"ms/api/wpm/app/miniOrder/getOrderList";
    //根据编码查询订单信息
    public static final String  GetOrderInfoByCode = URI+"ms/api/wpm/app/miniOrder/getOrderInfoByCode";
    //查询商城产品
    public static final String  QueryProductPage = URI+"ms/api/wpm/app/goods/queryProductPage";
    //查询产品区域
    public static final String  GetAppProductArea = URI+"ms/api/wpm/app/goods/getAppProductArea/";

    //查询总业绩
    public static final String  GetPersonRecord = URI+"ms/api/yunying/app/myKpi/getPersonRecord";
    //查询订单列表
    public static final String  GetPersonOrderList = URI+"ms/api/yunying/app/myKpi/getPersonOrderList";

    //头像
    //上传头像
    public static final String  UpdateHeadImg = URI+"ms/api/yunying/app/myKpi/updateHeadImg";

    //排行榜
    //验证可观察者
    public static final String  ValidKpiRank = URI+"ms/api/yunying/app/myKpi/validKpiRank";
    //验证角色
    public static final String  ValidKpiRole = URI+"ms/api/yunying/app/myKpi/validKpiRole";
    //获取排名
    public static final String  GetPersonTeamList = URI+"ms/api/yunying/app/myKpi/getPersonTeamList";
    //获取团队订单数量
    public static final String  GetTotalOrderByTime = URI+"ms/api/yunying/app/myKpi/getTotalOrderByTime";

    //查询我的团队列表
    public static final String  GetMyTeamList = URI+"ms/api/yunying/app/myKpi/getMyTeamList";

    //查询本人信息
    public static final String  GetMyselfInfo = URI+"ms/api/yunying/app/myKpi/getMyselfInfo";

    //查询最近时间段的活跃度
    public static final String  GetActiveDocInfo = URI+"ms/api/yunying/app/myKpi/getActiveDocInfo";
    //查询地域
    public static final String  GetDocAddressProportion = URI+"ms/api/yunying/app/myKpi/getDocAddressProportion";

    //查询科室
    public static final String  GetDocDepartmentProportion = URI+"ms/api/yunying/app/myKpi/getDocDepartmentProportion";

    //设置目标金额
    public static final String  SetTargetAmount = URI+"ms/api/yunying/app/myKpi/setTargetAmount";

    //获取目标金额
    public static final String  GetMemberTargetAmount = URI+"ms/api/yunying/app/myKpi/getMemberTargetAmount";

    //获取个人信息
    public static final String  GetPersonUserInfo= URI+"ms/api/yunying/app/myKpi/getPersonUserInfo";

    //查询主营商品
    public static final String  GetSaleGoodsTotal= URI+"ms/api/yunying/app/myKpi/getSaleGoodsTotal";

    //查询最近X次奖励排行
    public static final String  GetPastTargetPageList= URI+"ms/api/yunying/app/myKpi/getPastTargetPageList";

    //设置小孟知识菜单
    public static final String  SetUpMenus= URI+"ms/api/yunying/app/xiaoMengMenus/setUpMenus";

    //查询小孟知识菜单
    public static final String  GetMenus= URI+"ms/api/yunying/app/xiaoMengMenus/getMenus";

    //查询小孟知识菜单记录
    public static final String  GetMenusLog= URI+"ms/api/yunying/app/xiaoMengMenus/getMenusLog";

    //根据来源查询小孟知识菜单列表
    public static final String  GetDocList= URI+"ms/api/yunying/app/xiaoMengMenus/getDocList";

    //查询业务员医生数量
    public static final String  GetSalesmanDoctorCount= URI+"ms/api/users/docSalesman/getSalesmanDoctorCount";

    /**
     * Shares the users/docSalesman prefix with the count endpoint above; neither has a
     * placeholder, so the string is used as is.
     */
    public static final String  GetDoctorListBySalesmanId= URI+"ms/api/users/docSalesman/getDoctorListBySalesmanId";

    /**
     * Sits under the public segment rather than app, yet still joins onto URI.
     */
    public static final String  GetSalemanMenus = URI+"ms/api/yunying/public/getSalemanMenus";



    //********************************代表对部下的接口***********************************************

    //查询活跃度
    public static final String  GetOtherActiveDocInfo= URI+"ms/api/yunying/app/salePerson/getActiveDocInfo/{id}";

    //查询地域
    public static final String  GetOtherDocAddressProportion= URI+"ms/api/yunying/app/salePerson/getDocAddressProportion/{id}";
    //查询科室
    public static final String  GetOtherDocDepartmentProportion= URI+"ms/api/yunying/app/salePerson/getDocDepartmentProportion/{id}";

    /**
     * The literal text {id} stays in the string; the caller must replace it, e.g. 7 gives
     * .../getMemberTargetAmount/7, or the braces go out in the path.
     */
    public static final String  GetOtherMemberTargetAmount= URI+"ms/api/yunying/app/salePerson/getMemberTargetAmount/{id}";

    //获取个人信息
    public static final String  GetOtherMyselfInfo= URI+"ms/api/yunying/app/salePerson/getMyselfInfo/{perId}";

    //查询排名
    public static final String  GetOtherPastTargetPageList=URI+"ms/api/yunying/app/salePerson/getPastTargetPageList";

    //查询总业绩
    public static final String  GetOtherPersonRecord= URI+"ms/api/yunying/app/salePerson/getPersonRecord/{perId}";

    /**
     * This section mixes {id} and {perId}, so substitution has to match the exact name in each
     * constant, here {perId}.
     */
    public static final String  GetOtherPersonUserInfo= URI+"ms/api/yunying/app/salePerson/getPersonUserInfo/{perId}";

    //销量明细数据列表
    public static final String  GetSaleGoodsPage= URI+"ms/api/yunying/app/salePerson/getSaleGoodsList";

//设置个人目标
    public static final String  SetMemberTargetAmount= URI+"ms/api/yunying/app/salePerson/setMemberTargetAmount";
    //查询个人订单总数
    public static final String  GetPersonTotalOrder= URI+"ms/api/yunying/app/salePerson/getPersonTotalOrder";

    /**
     * Carries no placeholder, like the page and set-target addresses in this section, so it needs
     * no substitution.
     */
    public static final String  GetPersonGoodsTotal= URI+"ms/api/yunying/app/salePerson/getPersonGoodsTotal";
    //***********************************************************************************


    //********************************团队长*****************************************************
    //查询团队名称列表
    public static final String  GetTeamNameListById= URI+"ms/api/yunying/app/saleTeam/getTeamNameListById/{id}";
    //查询团队业绩
    public static final String  GetTeamPerfById= URI+"ms/api/yunying/app/saleTeam/getTeamPerfById/{id}";

    /**
     * Team addresses use {id} or {teamId} depending on the constant; replacing the wrong name
     * leaves the braces in the path.
     */
    public static final String  GetTeamPersonPerfById= URI+"ms/api/yunying/app/saleTeam/getTeamPersonPerfById/{id}";

    //查询活跃的医生
    public static final String  GetTeamActiveDocInfo= URI+"ms/api/yunying/app/saleTeam/getTeamActiveDocInfo/{teamId}";

    //查询团队成员数量
    public static final String  GetTeamPersonCount= URI+"ms/api/yunying/app/saleTeam/getTeamPersonCount/{teamId}";

    //查询地域
    public static final String  GetTeamAddressProportion= URI+"ms/api/yunying/app/saleTeam/getTeamAddressProportion/{id}";

    /**
     * Uses {id}, while the next constant has no placeholder and the one after uses {teamId}, so
     * each needs its own substitution.
     */
    public static final String  GetTeamDepartmentProportion= URI+"ms/api/yunying/app/saleTeam/getTeamDepartmentProportion/{id}";
    public static final String  GetTeamGoodsTotal= URI+"ms/api/yunying/app/saleTeam/getTeamGoodsTotal";
    /**
     * Example: replacing {teamId} with 3 yields URI + ms/api/yunying/app/saleTeam/getTeamRecord/3.
     */
    public static final String  GetTeamRecord= URI+"ms/api/yunying/app/saleTeam/getTeamRecord/{teamId}";

    //查询排行榜
    public static final String  GetRecordRankList= URI+"ms/api/yunying/app/saleTeam/getRecordRankList";

    /**
     * Keyed by {teamId}, the same placeholder as the team record and active-doctor addresses.
     */
    public static final String  GetTeamUserInfo= URI+"ms/api/yunying/app/saleTeam/getTeamUserInfo/{teamId}";

    /**
     * No placeholder, like the ranking list, so it needs no substitution.
     */
    public static final String  GetTeamOrderList= URI+"ms/api/yunying/app/saleTeam/getTeamOrderList";

    /**
     * Final team entry; a new endpoint should join URI with a path lacking a leading slash to keep
     * one separator.
     */
    public static final String  GetTeamTotalOrderByTime = URI+"ms/api/yunying/app/saleTeam/getTeamTotalOrderByTime";
//***************************************************************************************************
}
