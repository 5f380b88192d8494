/*
 * Declares the KPI back-end calls as a Retrofit interface. Each method sends one HTTP request to
 * the gateway and suspends until a DataResponse wrapper arrives. Most endpoints fall into three
 * path families. myKpi calls take no id. salePerson calls mostly target one person through perId.
 * saleTeam calls target a team through teamId or id. So the same figures often come in two or
 * three variants. The use-case classes below each hold a KpiService and forward to one method.
 * Nested Params classes of use cases serve as the JSON bodies of the POST calls. The interface
 * keeps no state, and any order between calls is left to callers.
 */
package com.selnovio.SellerAssistant.manager.kpi

import com.selnovio.SellerAssistant.model.kpi.ActiveDocInfoBean
import com.selnovio.SellerAssistant.model.kpi.DocListBean
import com.selnovio.SellerAssistant.model.kpi.KpiHeadBean
import com.selnovio.SellerAssistant.model.kpi.MemberTargetAmountBean
import com.selnovio.SellerAssistant.model.kpi.MenusLogRowBean
import com.selnovio.SellerAssistant.model.kpi.MyTeamListBean
import com.selnovio.SellerAssistant.model.kpi.PastTargetPageListsBean
import com.selnovio.SellerAssistant.model.kpi.PerProportionBean
import com.selnovio.SellerAssistant.model.kpi.PersonOrderListBean
import com.selnovio.SellerAssistant.model.kpi.PersonTeamList
import com.selnovio.SellerAssistant.model.kpi.PersonUserInfo
import com.selnovio.SellerAssistant.model.kpi.RecordRankListBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsPageBean
import com.selnovio.SellerAssistant.model.kpi.SaleGoodsTotalBean
import com.selnovio.SellerAssistant.model.kpi.TeamAuthorityBean
import com.selnovio.SellerAssistant.model.kpi.TeamNameListBean
import com.selnovio.SellerAssistant.model.kpi.TeamPerfBean
import com.selnovio.SellerAssistant.model.kpi.TeamPersonPerfBean
import com.selnovio.SellerAssistant.model.kpi.TotalOrderByTimeBean
import com.selnovio.SellerAssistant.utils.DataResponse

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every annotation carries an absolute URL, which Retrofit uses as-is instead of resolving it
 * against the base URL, so moving the gateway means editing each string. Overloads such as
 * getPersonUserInfo, getMemberTargetAmount, getActiveDocInfo and both proportion calls choose
 * their endpoint by argument list: no argument goes to myKpi, an id goes to salePerson. The two
 * getPastTargetPageList overloads differ only in body type, so the Params class passed decides the
 * URL. Null query values such as bizId are dropped from the URL, and a null url in updateHeadImg
 * is left out of the form.
 */
interface KpiService {

    //小蒙人员管理 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getPersonUserInfo")
    suspend fun getPersonUserInfo(): DataResponse<PersonUserInfo>

    //小蒙人员管理 - 个人
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getPersonUserInfo/{perId}")
    suspend fun getPersonUserInfo(@Path("perId") perId: String): DataResponse<PersonUserInfo>

    //团队信息
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamUserInfo/{teamId}")
    suspend fun getTeamUserInfo(@Path("teamId") teamId: String): DataResponse<PersonUserInfo>

    //个人在团队中的角色
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getPersonRoleOnTeam/{teamId}")
    suspend fun getTeamAuthority(@Path("teamId") teamId: String): DataResponse<TeamAuthorityBean>

    //团队信息
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamPerfById/{id}")
    suspend fun getTeamPerfById(@Path("id") teamId: String): DataResponse<TeamPerfBean>

    //团队信息
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamPersonPerfById/{id}")
    suspend fun getTeamPersonPerfById(@Path("id") teamId: String): DataResponse<List<TeamPersonPerfBean>>

    //团队成员名单
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamNameListById/{id}")
    suspend fun getTeamNameListById(@Path("id") teamId: String): DataResponse<List<TeamNameListBean>>

    //团队人数
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamPersonCount/{teamId}")
    suspend fun getTeamPersonCount(@Path("teamId") teamId: String): DataResponse<Int>

    //个人信息
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getMyselfInfo")
    suspend fun getMyselfInfo(): DataResponse<KpiHeadBean>

    /**
     * Counterpart of getMyselfInfo for another person: perId replaces {perId} in the salePerson
     * path, and the reply uses the same KpiHeadBean, so one screen can render either. For perId
     * "42" the request goes to .../salePerson/getMyselfInfo/42. Retrofit URL-encodes the path
     * value, so a slash inside perId becomes %2F rather than a new path segment.
     */
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getMyselfInfo/{perId}")
    suspend fun getOtherMyselfInfo(@Path("perId") perId: String): DataResponse<KpiHeadBean>

    //修改头像图片
    @FormUrlEncoded
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/updateHeadImg")
    suspend fun updateHeadImg(@Field("url") url: String?): DataResponse<Boolean>

    //获取KPI个人信息 - 个人
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getMemberTargetAmount/{id}")
    suspend fun getMemberTargetAmount(@Path("id") perId: String): DataResponse<MemberTargetAmountBean>

    //获取KPI个人信息 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getMemberTargetAmount")
    suspend fun getMemberTargetAmount(): DataResponse<MemberTargetAmountBean>

    //小蒙文档权限
    @GET("https://gateway.example/ms/api/yunying/app/xiaoMengMenus/getMenus")
    suspend fun getMenus(@Query("memberId") memberId: String): DataResponse<Boolean>

    //设置医生增加指引单
    @GET("https://gateway.example/ms/api/users/doctor/setClinicGuide")
    suspend fun setUpClinicGuide(@Query("memberId") memberId: String, @Query("clinicGuide") clinicGuide: Int): DataResponse<Boolean>

    //设置小蒙文档权限
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/xiaoMengMenus/setUpMenus")
    suspend fun setUpMenus(@Body params: SetUpMenusCase.Params): DataResponse<Boolean>

    //小蒙成交数据列表 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getPersonRecord")
    suspend fun getPersonRecord(): DataResponse<TeamPerfBean>

    //小蒙成交数据列表 - 个人
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getPersonRecord/{perId}")
    suspend fun getOtherPersonRecord(@Path("perId") perId: String): DataResponse<TeamPerfBean>

    //小蒙成交数据列表 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamRecord/{teamId}")
    suspend fun getTeamRecord(@Path("teamId") teamId: String): DataResponse<TeamPerfBean>

    //查询历史记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/getPastTargetPageList")
    suspend fun getPastTargetPageList(@Body params: GetPastTargetPageListCase.Params): DataResponse<PastTargetPageListsBean>

    //查询历史记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/salePerson/getPastTargetPageList")
    suspend fun getPastTargetPageList(@Body params: GetOtherPastTargetPageListCase.Params): DataResponse<PastTargetPageListsBean>

    //设置目标金额
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/setTargetAmount")
    suspend fun setTargetAmount(@Body params: SetTargetAmountCase.Params): DataResponse<Boolean>

    //设置目标金额
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/salePerson/setMemberTargetAmount")
    suspend fun setMemberTargetAmount(@Body params: SetMemberTargetAmountCase.Params): DataResponse<Boolean>

    //销售可查看此列表 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/validKpiRank")
    suspend fun validKpiRank(): DataResponse<Boolean>

    //我的团队信息 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getMyTeamList")
    suspend fun getMyTeamList(): DataResponse<MyTeamListBean>

    //我的团队医生列表
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getPersonTeamList")
    suspend fun getPersonTeamList(): DataResponse<List<PersonTeamList>>

    //销售可查看所属角色 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/validKpiRole")
    suspend fun validKpiRole(): DataResponse<Boolean>

    //查看总订单金额 - 个人
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getPersonTotalOrder")
    suspend fun getPersonTotalOrder(
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String,
        @Query("bizId") bizId: String?
    ): DataResponse<TotalOrderByTimeBean>

    //查看总订单金额 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getTotalOrderByTime")
    suspend fun getTotalOrderByTime(
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String
    ): DataResponse<TotalOrderByTimeBean>

    //查看总订单金额 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamTotalOrderByTime")
    suspend fun getTeamTotalOrderByTime(
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String,
        @Query("bizId") bizId: String?
    ): DataResponse<TotalOrderByTimeBean>

    //成交排名列表 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getRecordRankList")
    suspend fun getRecordRankList(
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String,
        @Query("bizId") bizId: String?
    ): DataResponse<List<RecordRankListBean>>

    //查看实付金额，商品数量 - 个人
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getPersonGoodsTotal")
    suspend fun getPersonGoodsTotal(
        @Query("asc") asc: Boolean,
        @Query("bizId") bizId: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("saleGoodsId") saleGoodsId: String
    ): DataResponse<SaleGoodsTotalBean>

    //查看实付金额，商品数量 - 分组
    @GET("https://gateway.example/ms/api/yunying/app/myKpi/getSaleGoodsTotal")
    suspend fun getSaleGoodsTotal(
        @Query("asc") asc: Boolean,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("saleGoodsId") saleGoodsId: String
    ): DataResponse<SaleGoodsTotalBean>

    //查看实付金额，商品数量 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamGoodsTotal")
    suspend fun getTeamGoodsTotal(
        @Query("asc") asc: Boolean,
        @Query("bizId") bizId: String?,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("saleGoodsId") saleGoodsId: String
    ): DataResponse<SaleGoodsTotalBean>


    //查看商品
    @GET("https://gateway.example/ms/api/yunying/app/salePerson/getSaleGoodsList")
    suspend fun getSaleGoodsPage(): DataResponse<List<SaleGoodsPageBean>>

    //小蒙人员管理 - 个人
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/getPersonOrderList")
    suspend fun getPersonOrderListBean(@Body params: PersonOrderListCase.Params): DataResponse<PersonOrderListBean>

    //小蒙人员管理 - 团队
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamOrderList")
    suspend fun getTeamOrderListBean(@Body params: TeamOrderListCase.Params): DataResponse<PersonOrderListBean>

    //查询医生列表
    @GET("https://gateway.example/ms/api/yunying/app/xiaoMengMenus/getDocList")
    suspend fun getDocList(@Query("searchName") searchName: String?): DataResponse<List<DocListBean>>


    //查看成交活跃排名(活跃) - 分组
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/getActiveDocInfo")
    suspend fun getActiveDocInfo(): DataResponse<ActiveDocInfoBean>

    //查看成交活跃排名(活跃) - 个人
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/salePerson/getActiveDocInfo/{id}")
    suspend fun getActiveDocInfo(@Path("id") perId: String): DataResponse<ActiveDocInfoBean>

    //查看成交活跃排名(活跃) - 团队
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamActiveDocInfo/{teamId}")
    suspend fun getTeamActiveDocInfo(@Path("teamId") teamId: String): DataResponse<ActiveDocInfoBean>

    //查看各省份成交的比例 - 分组
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/getDocAddressProportion")
    suspend fun getDocAddressProportion(): DataResponse<List<PerProportionBean>>

    //查看各省份成交的比例 - 个人
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/salePerson/getDocAddressProportion/{id}")
    suspend fun getDocAddressProportion(@Path("id") perId: String): DataResponse<List<PerProportionBean>>

    //查看医生科室的比例 - 个人
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/salePerson/getDocDepartmentProportion/{id}")
    suspend fun getDocDepartmentProportion(@Path("id") perId: String): DataResponse<List<PerProportionBean>>

    //查看医生科室的比例 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamDepartmentProportion/{id}")
    suspend fun getTeamDepartmentProportion(@Path("id") teamId: String): DataResponse<List<PerProportionBean>>

    //查看各省份成交的比例 - 团队
    @GET("https://gateway.example/ms/api/yunying/app/saleTeam/getTeamAddressProportion/{id}")
    suspend fun getTeamAddressProportion(@Path("id") teamId: String): DataResponse<List<PerProportionBean>>

    //查看各科室成交的比例 - 分组
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/myKpi/getDocDepartmentProportion")
    suspend fun getDocDepartmentProportion(): DataResponse<List<PerProportionBean>>

    //查询操作记录
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("https://gateway.example/ms/api/yunying/app/xiaoMengMenus/getMenusLog")
    suspend fun getMenusLog(@Body params: MenusLogCase.Params): DataResponse<MenusLogRowBean>

}
