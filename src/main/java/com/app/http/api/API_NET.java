/*
 * Holds the HTTP endpoint addresses the app calls, as string constants that mostly join one of
 * three base addresses with a service path. URI_MS and URI_SEARCH hold the same https gateway
 * string, while URI points at a separate plain http host, so the base an endpoint is built on
 * decides which host and scheme it reaches. Every field here is a compile-time constant, so the
 * compiler copies its value into each class that reads it; after changing a base or a path, the
 * classes that use it must be recompiled too, or they keep the old text. Paths ending in a slash
 * or holding a brace placeholder need the caller to append or substitute a value before sending.
 */
package com.app.http.api;

/**
 * The body declares only static constants, so no instance or setup is needed before a field is
 * read.
 */
public class API_NET extends API{

    /**
     * Given in milliseconds, so anything compared against it must be in milliseconds too: 3600000
     * / 1000 = 3600 seconds, and 3600 / 60 = 60 minutes.
     */
    public static final long CACHE_SHORT_TIME = 3600000L;

    /**
     * Same text as URI_MS, but only the dwh orderQuery endpoints and SearchHospitalByName build on
     * it, so changing URI_MS alone leaves those three where they are.
     */
    public static final String URI_SEARCH = "https://gateway.vendor.example/";

    /**
     * Plain http base for the api/services/app paths and product/getdetail; endpoints built on it
     * go to a different host and scheme from the gateway ones, so the base chosen for a new
     * constant matters.
     */
    public static final String URI = "http://api.vendor.example/";
    /**
     * Private, so other classes reach the gateway only through the finished endpoint constants. It
     * ends in a slash, which is why every path joined to it starts without one, as in
     * "ms/api/...".
     */
    private static final String URI_MS = "https://gateway.vendor.example/";

    /**
     * Trailing slash: the caller appends a further path segment before sending, so this string
     * alone is not a complete route.
     */
    public static final String QuerySalemanPage           = URI_MS + "ms/api/yunying/app/salePerson/";// 全盘查询
    public static final String ImUploadFile               = URI_MS+ "ms/api/mp/resource/chatResource/upload";

    public static final String CheckDoctorTempState               = URI_MS + "ms/api/users/doctor/checkDoctorTempState";// 是否有未提交医生资料
    /**
     * A complete address on its own host, not built from any base constant, so changing URI,
     * URI_MS or URI_SEARCH never moves it.
     */
    public static final String URI_FILE = "http://jfiles.vendor.example/jFile/upload";

    public static final String ChangeGoodAt               = URI_MS + "ms/api/users/doctor/changeGoodAt";// 医生资料编辑

    public static final String GetBoxGoodsList   = URI_MS + "ms/api/machine/assistant/machine/getBoxGoodsList";// 货柜商品列表
    /**
     * RemoveGoods and MacineGoodInfo below both end in a slash, so a value is appended to the path
     * by the caller, while PutGoods between them is used as written.
     */
    public static final String RemoveGoods   = URI_MS + "ms/api/machine/assistant/machine/removeGoods/";// 下架药品
    public static final String PutGoods   = URI_MS + "ms/api/machine/assistant/machine/putGoods";// 上架药品
    public static final String MacineGoodInfo   = URI_MS + "ms/api/machine/assistant/machine/getBoxGoodsDetail/";// 柜商品详情
    public static final String  GetBoxGoodsBatchNumber = URI_MS + "ms/api/machine/assistant/machine/boxGoodsBatchNumber";// 商品批次号
    public static final String  UpdateGoodsCount       = URI_MS + "ms/api/machine/assistant/machine/updateGoodsCount";// 提交商品库存
    /**
     * Unlike UpdateGoodsCount just above, this path ends in a slash, so the two differ not only in
     * route but also in needing a path value appended.
     */
    public static final String  BatchUpdateGoodsCount       = URI_MS + "ms/api/machine/assistant/machine/batchUpdateGoodsCount/";// 精简模式库存保存接口，供app调用
    public static final String  UpdateBoxDetailState       = URI_MS + "ms/api/machine/assistant/machine/updateDetailState";// 更改货道状态


    public static final String Login   = URI_MS + "ms/api/auth/userJwt/merchantAppLogin"; //login
    public static final String CreateHospital   = URI_MS + "ms/api/users/hospital/addAppHospital";//添加医院
    /**
     * The doctorAgent paths go to the http host through URI, while the proxy paths around them use
     * the gateway, so neighbouring constants here reach different servers.
     */
    public static final String AddDoctorAgent   = URI + "api/services/app/doctorAgent/AddDoctorAgent";
    public static final String AddDoctorAgentGoods   = URI + "api/services/app/doctorAgent/AddDoctorAgentGoods";
    public static final String AfterSaleAuthProxyRefunt   = URI_MS + "ms/api/machine/proxy/orderRefunt/authProxyRefunt";//售后审核
    public static final String AfterSaleGetProxyRefuntDetail   = URI_MS + "ms/api/machine/proxy/orderRefunt/getProxyRefuntDetail";//售后详情
    public static final String AfterSaleGetProxyRefuntList   = URI_MS + "ms/api/machine/proxy/orderRefunt/getProxyRefuntList";//售后列表
    public static final String AgentCloseDoctorProxy   = URI_MS + "ms/api/machine/proxy/doctor/closeDoctorProxy";//代办代卖设置
    public static final String AgentGetAllGoods   = URI_MS + "ms/api/machine/proxy/goods/getAllGoods";//药品列表
    public static final String AgentGetCancelProxyGoods   = URI_MS + "ms/api/machine/proxy/goods/cancelProxyGoods";//取消代卖
    public static final String AgentGetConsultDoctorDetail   = URI_MS + "ms/api/machine/proxy/doctor/getConsultDoctorDetail";//会诊 医生详情
    public static final String AgentGetConsultGoodsPage   = URI_MS + "ms/api/machine/proxy/goods/getConsultGoodsPage";//会诊 药品列表
    public static final String AgentGetCountGoodsDetail   = URI_MS + "ms/api/machine/proxy/goods/getCountGoodsDetail";//会诊 库存详情
    public static final String AgentGetDoctorAddGoods   = URI_MS + "ms/api/machine/proxy/goods/getDoctorAddGoods";//添加药品列表
    public static final String AgentGetDoctorQrUrl   = URI_MS + "ms/api/machine/proxy/doctor/getDoctorQrUrl";//医生二维码
    public static final String AgentGetOperationList   = URI_MS + "ms/api/machine/proxy/goods/getOperationList";//代办代卖列表
    public static final String AgentPostAddDoctorProxyGoods   = URI_MS + "ms/api/machine/proxy/config/addDoctorProxyGoods";//代办代卖（添加）
    public static final String AgentPostGetDoctorAddGoodsAll   = URI_MS + "ms/api/machine/proxy/goods/getDoctorAddGoodsAll";//代办代卖（全部）
    public static final String AgentPostGoodsStock   = URI_MS + "ms/api/machine/proxy/goods/goodsStock";//药品库存
    /**
     * Ends in a slash, so the value being checked is appended to the path rather than sent
     * separately by this constant.
     */
    public static final String CanApplyRefund   = URI_MS + "ms/api/machine/assistant/refund/canApplyRefund/";// 退款判断
    public static final String CleanGoodPlanInfo   = URI + "api/services/app/goodsPlan/CleanGoodPlanInfo";
    public static final String CleanPlanListWithBusinesSys   = URI + "api/services/app/goodsPlan/CleanPlanListWithBusinesSys";
    public static final String ConfirmOrder   = URI + "api/services/app/order/Confirm";
    public static final String DoctorAgentGoods   = URI + "api/services/app/doctorAgent/DoctorAgentGoods";
    public static final String ExcuteMacReturnInfo   = URI_MS + "ms/api/machine/assistant/refund/processAstRefund";//退货处理
    public static final String ExcutePlanByHelper   = URI + "api/services/app/goodsPlan/ExcutePlanByHelper";
    public static final String GetAgentConsultDoctorPage   = URI_MS + "ms/api/machine/proxy/doctor/getConsultDoctorPage";
    public static final String GetAgentDoctor   = URI + "api/services/app/doctorAgent/GetAgentDoctor";
    public static final String GetAgentGoodsDocList   = URI + "api/services/app/doctorAgent/GetAgentGoodsDocList";
    public static final String GetAgentOpenDoctorProxy   = URI_MS + "ms/api/machine/proxy/doctor/openDoctorProxy";//代办代卖设置
    public static final String GetAllReplaceName   = URI + "api/services/app/order/GetAllReplaceName";
    public static final String GetAppVersionInfo   = URI + "api/services/app/appVersionUpgrade/GetAppVersionInfo";
    /**
     * The parent id goes after the trailing slash; for a parent id of 5 the request path would end
     * in getAreaByParentId/5.
     */
    public static final String GetAreas   = URI_MS + "ms/api/users/areas/getAreaByParentId/";
    public static final String GetCourierCompany   = URI + "api/services/app/expressComs/GetAll";
    public static final String GetDefaultHeadImage             = URI_MS + "ms/api/users/doctor/getDefaultHeadImg";// 获取默认头像
    public static final String GetDepartment   = URI_MS + "ms/api/users/department/getAllDepartment";
    public static final String GetDetail                = URI + "product/getdetail";

    public static final String GetDocAgentGoods   = URI + "api/services/app/doctorAgent/GetDocAgentGoods";

    public static final String GetDocListByBusinessId             = URI + "api/services/app/doctorInfo/GetPresentDoctorBySalemanId";// 精简模式获取作为商户推荐的医生列表接口
    public static final String GetExecuteCleanUpGoodsQRCoder   = URI + "api/services/app/qRCoderSpreadService/GetExecuteCleanUpGoodsQRCoder";
    /**
     * Same URL as OrderQueryTypeGoodsName further down; both names resolve to one endpoint, so
     * editing one string without the other would split them.
     */
    public static final String GetGoodsByKeyword   = URI_MS + "ms/api/goods/goodsMain/getBaseInfoByKeyword";
    public static final String GetGoodsPlanInfo   = URI + "api/services/app/goodsPlan/GetGoodsPlanInfo";

    public static final String GetHosOutOrderInfoByCode   = URI + "api/services/app/order/GetHosOutOrderInfoByCode";
    public static final String GetHosOutOrderInfoById   = URI + "api/services/app/order/GetHosOutOrderInfoById";
    public static final String GetHosOutSaleRecord   = URI + "api/services/app/order/GetHosOutSaleRecord";
    public static final String GetHospital = URI_MS + "ms/api/users/hospital/getHospitalList";//获取医院
    public static final String GetInfo                         = URI_MS + "ms/api/machine/assistant/shop/getShopInfo";// 店铺信息
    /**
     * Trailing slash: the caller appends a path value, unlike GetLogisticalByExpressNo on the next
     * line, which is a complete route on the http host.
     */
    public static final String GetLogistics   = URI_MS + "ms/api/wpm/app/miniOrder/getLogistics/";
    public static final String GetLogisticalByExpressNo   = URI + "api/services/app/order/GetLogisticalByExpressNo";
    /**
     * GetMacReturnInfo takes a value appended after its slash, while GetMacReturnList below is
     * used as written.
     */
    public static final String GetMacReturnInfo                      = URI_MS + "ms/api/machine/assistant/refund/getAstRefundDetail/";// 退货详情
    public static final String GetMacReturnList                      = URI_MS + "ms/api/machine/assistant/refund/getAstRefundList";// 退货明细列表
    public static final String GetMachineAdminInfo = URI_MS + "ms/api/machine/assistant/machine/getValidCode";
    public static final String GetMacineGoodsInfoWithList   = URI + "api/services/app/goodList/GetMacineGoodsInfoWithList";
    public static final String GetMacineGoodsList   = URI + "api/services/app/goodList/GetMacineGoodsList";
    public static final String GetMacineGoodsShelves   = URI + "api/services/app/macineManage/GetMacineGoodsShelves";
    public static final String GetMacineInfo   = URI + "api/services/app/macineManage/GetMacineInfo";
    /**
     * Ends in a slash, so the order's value is appended by the caller; the list endpoint
     * GetShopMacineOrderListReplaceName is used without one.
     */
    public static final String GetMacineOrderInfoReplaceNameWithSet   = URI_MS + "ms/api/machine/assistant/order/getOrderInfo/";
    public static final String GetOrderInfoReplaceName   = URI + "api/services/app/order/GetOrderInfoReplaceName";
    /**
     * Written out in full rather than as URI_MS plus a path, though the text matches that join;
     * changing URI_MS does not move this endpoint.
     */
    public static final String GetMyMachineList                ="https://gateway.vendor.example/ms/api/machine/assistant/machine/getMachineList";
    public static final String GetOrderWaitTakeList   = URI + "api/services/app/order/GetOrderWaitTakeList";
    public static final String GetPromoteDoctorSummary   = URI + "api/services/app/doctorInfo/GetPromoteDoctorSummary";

    public static final String GetByMemberId                                                  = URI_MS + "ms/api/users/apiuser/getByMemberId";// 获取专员信息，根据memberid
    /**
     * The {teamId} placeholder is part of the string itself; the caller must replace it with the
     * team's value before the request, since this constant does no substitution.
     */
    public static final String GetPersonRoleOnTeam                                            = URI_MS + "ms/api/yunying/app/myKpi/getPersonRoleOnTeam/{teamId}";// 取个人在该团队中的角色权限
    public static final String GetPlanGoodsListByPlanId   = URI + "api/services/app/goodsPlan/GetPlanGoodsListByPlanId";
    public static final String GetPlanQRCode   = URI + "api/services/app/goodsPlan/GetPlanQRCode";
    public static final String GetUserPermission                                              = URI_MS + "ms/api/auth/app/auth/getUserPermisson";//获取当前后台用户及以下人员信息，用来做获取字段值
    public static final String GetRestockInfoByGood   = URI + "api/services/app/goodsPlan/GetRestockInfoByGood";
    public static final String GetRestockInfoByMachine   = URI + "api/services/app/goodsPlan/GetRestockInfoByMachine";
    public static final String GetSaleManInfoByDocUserId                                             = URI_MS + "ms/api/users/docSalesman/getSaleManInfoByDocUserId";//通过医生user id，获取专员信息
    public static final String GetSalesPerformance   = URI + "api/services/app/order/GetSalesPerformance";
    /**
     * The type to look up is appended after the trailing slash by the caller.
     */
    public static final String GetByType                                               = URI_MS + "ms/api/users/ctarlParam/getType/";// 分类参数字典类
    public static final String GetSearchHospitalNameEsCode = URI_MS + "ms/api/users/hospital/getEsCode";//获取医院esCode接口
    public static final String GetShopMacineOrderListReplaceName   = URI_MS + "ms/api/machine/assistant/order/getOrderList";
    public static final String GetSpreadQRCoder   = URI + "api/services/app/qRCoderSpreadService/GetSpreadQRCoder";
    public static final String GetStockUpPlanQRcoder   = URI + "api/services/app/qRCoderSpreadService/GetStockUpPlanQRcoder";
    public static final String GoodsPlanListWithBusinesSys   = URI + "api/services/app/goodsPlan/GoodsPlanListWithBusinesSys";
    /**
     * Same path as SearchHospital further down except that one ends with a slash, so code using
     * SearchHospital appends a segment while this one is used as written.
     */
    public static final String HosSearch   = URI_MS + "ms/api/users/hospital/getHospitalByName";
    public static final String IsExcutedCleanGoodsPlan   = URI + "api/services/app/goodsPlan/IsExcutedCleanGoodsPlan";
    public static final String IsExcutedGoodsPlan   = URI + "api/services/app/goodsPlan/IsExcutedGoodsPlan";
    public static final String ModifyPlan   = URI + "api/services/app/goodsPlan/ModifyPlan";
    /**
     * Built on URI_SEARCH, not URI_MS; the two bases hold the same text, but they are separate
     * constants and can be changed apart.
     */
    public static final String OrderFetchOrdersDetailList   = URI_SEARCH + "ms/api/dwh/assistant/orders/orderQuery/orders";
    public static final String OrderFetchStaticsDetail   = URI_SEARCH + "ms/api/dwh/assistant/orders/orderQuery/statics";
    public static final String OrderGetAgentSalemanProxyOrderDetail   = URI_MS + "ms/api/machine/proxy/config/salemanProxyOrderDetail";
    public static final String OrderGetAgentSalemanProxyOrderList   = URI_MS + "ms/api/machine/proxy/config/salemanProxyOrderList";
    public static final String OrderMacApplyAfterSaleRefund   = URI_MS + "ms/api/machine/assistant/refund/applyRefund";//申请退款
    public static final String OrderMacCancelPost   = URI_MS + "ms/api/machine/mac/salesman/order/YcancelOrder";//取消订单
    public static final String OrderMacFetchBoxChannelGet   = URI_MS + "ms/api/machine/mac/salesman/order/getGoodsBoxInfo";//获取货道信息
    public static final String OrderMacTransferGet   = URI_MS + "ms/api/machine/mac/salesman/order/pickUp";//生成取货码
    public static final String OrderPostAgentSaleAfterAddRefunt   = URI_MS + "ms/api/machine/proxy/orderRefunt/addRefunt";//添加售后
    /**
     * Same URL as GetGoodsByKeyword above, so both names reach one endpoint.
     */
    public static final String OrderQueryTypeGoodsName   = URI_MS + "ms/api/goods/goodsMain/getBaseInfoByKeyword";//药品名称
    /**
     * Same path as QueryTeamConsultant below; the two names share one endpoint.
     */
    public static final String OrderQueryTypeOtherConsultant                       = URI_MS + "ms/api/users/doctor/searchBussinessDoc";// 查询搜索其他会诊人
    public static final String OrderQueryTypeShopConsultant                        = URI_MS + "ms/api/users/doctor/searchDocByDocName";// 查询搜索店铺会诊人
    public static final String PostAgentAddSaveProxyDoctor   = URI_MS + "ms/api/machine/proxy/doctor/saveProxyDoctor";//保存 代卖代办 医生
    public static final String PostAgentGoodsDetail   = URI_MS + "ms/api/machine/proxy/goods/getGoodsDetail";//会诊 药品详情
    public static final String PostAgentGoodsDocList   = URI_MS + "ms/api/machine/proxy/doctor/getDoctorGoodList";//代办代卖 医生列表
    public static final String PostAgentSalesmanDoctorPage   = URI_MS + "ms/api/machine/proxy/doctor/salesmanDoctorPage";//代办代卖 医生总数
    public static final String PostBatchNumberUpdate                                               = URI_MS + "ms/api/machine/assistant/machine/batchNumberUpdate";// 更改商品批次号
    public static final String PostGetDoctorMyList   = URI_MS + "ms/api/machine/proxy/doctor/getDoctorMyList";//获取 代卖代办 医生列表
    public static final String PostSalesmanGoodsPage   = URI_MS + "ms/api/machine/proxy/goods/salesmanGoodsPage";//获取 代卖代办 药品列表
    public static final String QueryMyMachine   = URI_MS + "ms/api/machine/assistant/machine/queryMyMachine";
    public static final String QueryPersonalConsultant                             = URI_MS + "ms/api/users/doctor/searchSalemanDoc";// 查询搜索个人会诊人

    public static final String QueryTeamConsultant                                 = URI_MS + "ms/api/users/doctor/searchBussinessDoc";// 查询搜索团队会诊人

    /**
     * Stops at the machine/ segment, so the caller must append the rest of the route before
     * sending.
     */
    public static final String QueryTeamMachine                        = URI_MS + "ms/api/machine/assistant/machine/";//查询团队下的营养机

    /**
     * The value naming the agreement goes after the trailing slash; the path lies under the public
     * segment, unlike the other clinic-free routes here.
     */
    public static final String ReceptionServiceProtocolWithoutToken                                = URI_MS + "ms/api/clinic/public/getAgreementFile/";// 医生接待服务协议,公开化(免token)

    public static final String SearchAgentDoctor   = URI + "api/services/app/doctorAgent/SearchAgentDoctor";
    public static final String SearchDoctorAgentGoods   = URI + "api/services/app/doctorAgent/SearchDoctorAgentGoods";
    public static final String SearchGoodsAgentDoctor   = URI + "api/services/app/doctorAgent/SearchGoodsAgentDoctor";
    /**
     * Split over two lines but one concatenation; the trailing slash is what sets it apart from
     * HosSearch.
     */
    public static final String SearchHospital                      =
            URI_MS+"ms/api/users/hospital/getHospitalByName/";//搜索医院

    /**
     * A front/search.jhtml path on the search base, not one of the ms/api routes, so it follows a
     * different path layout from its neighbours.
     */
    public static final String SearchHospitalByName                                                   = URI_SEARCH + "front/search.jhtml";// 查询医院
    public static final String SearchMacineGoodsList                                                  = URI + "api/services/app/goodList/SearchMacineGoodsList";
    /**
     * The value is split across two lines, but it is still a single concatenation of URI_MS and
     * the path.
     */
    public static final String SearchMacDoctors             =
            URI_MS+"ms/api/users/doctor/getDocListByBusinessId";
    public static final String SearchShopGoodsList                     = URI_MS + "ms/api/machine/assistant/machine/getBusinessGoodsList";//查询商品列表

    public static final String SendGoods   = URI + "api/services/app/order/SendGoods";

    public static final String SetDoctorInfo             = URI_MS + "ms/api/users/doctor/setDoctorInfo";// 设置医生信息

    public static final String SetOrderDoctor                     = URI_MS + "ms/api/machine/assistant/order/setRelationDoctor";// 设置关联医生

    public static final String SetStartOrStopAgent   = URI + "api/services/app/doctorAgent/SetStartOrStopAgent";
    public static final String TakeGoods   = URI + "api/services/app/order/TakeGoods";

    public static final String UpdateCleanGoodPlan   = URI + "api/services/app/goodsPlan/UpdateCleanGoodPlan";
    /**
     * Ends in a slash, so the machine value is appended by the caller before the check is sent.
     */
    public static final String ValidMachineAdmin                                                     = URI_MS + "ms/api/machine/assistant/machine/validMachineAdmin/";// 判断是否有管理员
    /**
     * No trailing slash, unlike ValidMachineAdmin above, so it is sent as written.
     */
    public static final String VerifyMachineAdminByHelper   = URI_MS + "ms/api/machine/machineManages/scanMachineQR";

    /**
     * Logout path on the same auth/userJwt route as Login, both on the gateway base.
     */
    public static final String LOGIN_OUT = URI_MS + "ms/api/auth/userJwt/logout";

    /**
     * Gateway counterpart to GetAppVersionInfo on the http host; both version paths exist, so the
     * constant a caller picks decides which host answers.
     */
    public static final String LatestVersionCheck             = URI_MS+ "ms/api/yunying/public/getAppVersionInfo";// 检查更新

    /**
     * The kpi paths under dwh use URI_MS, while the orderQuery paths above use URI_SEARCH, so the
     * two groups follow different base constants.
     */
    public static final String MachineSearchTypeOrdersQuery = URI_MS+"ms/api/dwh/assistant/orders/kpi/ordersQuery";//统计_业绩详情 编辑器过滤条件

    /**
     * Sibling of MachineSearchTypeOrdersQuery on the same kpi route and base, differing only in
     * the final segment.
     */
    public static final String MachineSearchTypeOrdersStatics=URI_MS+"ms/api/dwh/assistant/orders/kpi/ordersStatics";//统计_业绩详情

}
