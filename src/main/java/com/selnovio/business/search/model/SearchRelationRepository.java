/*
 * Sends the relation screen's requests through OkGo and publishes results into LiveData objects
 * handed in by the caller, not owned here. A keyword search turns doctor beans into relation
 * entities. A salesman lookup combines the parameter's order and doctor with the returned
 * salesman. A bind request reports a Boolean. Server results and failures are reported through
 * separate status LiveData, and every request carries TAG so that they can be cancelled together.
 */
package com.selnovio.business.search.model;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.app.library.utils.StringUtil;
import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.common.http.callback.JsonCallback;
import com.selnovio.business.search.model.bean.DoctorNewBean;
import com.selnovio.business.search.model.bean.SalesmanBean;
import com.selnovio.business.search.model.entity.DoctorEntity;
import com.selnovio.business.search.model.entity.HttpStatusEntity;
import com.selnovio.business.search.model.entity.RelationEntity;
import com.selnovio.business.search.model.entity.RelationEntityNew;
import com.selnovio.business.search.model.entity.SalesmanEntity;
import com.selnovio.business.search.model.parameter.RelationParameter;
import com.selnovio.business.search.model.parameter.RelationParameterNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SearchRelationRepository {
    /**
     * Shared request tag; disConnect depends on all three requests in this class using it.
     */
    private static final String TAG = "SearchRelationRepository";

    /**
     * Cancels all requests tagged with TAG; the view model calls it from onCleared.
     */
    void disConnect() {
        OkGo.getInstance().cancelTag(TAG);
    }

    /**
     * Searches for doctors of the order's business whose name matches the keyword. On a successful
     * result the list is converted and posted. On a failed result or a network error, an empty
     * list is posted and the status is set to false, carrying the server message, or null on
     * error. When StringUtil.isEmpty reports the body empty, neither LiveData changes, and a
     * success never sets the status.
     */
    public void requestSearchKeyWord(RelationParameterNew parameterNew, MutableLiveData<List<RelationEntityNew>> mRelationInfoList,
                                     MutableLiveData<HttpStatusEntity> isFetchRelationListSuccess) {
        HttpParams params = new HttpParams();
        params.put("businessId", parameterNew.orderNewEntity.businessId);
        params.put("searchName", parameterNew.keyword);
        OkGo.<HttpResult<List<DoctorNewBean>>>get("https://gateway.example/ms/api/users/doctor/getDocListByBusinessId")
                .tag(TAG)
                .params(params)
                .execute(new JsonCallback<HttpResult<List<DoctorNewBean>>>() {
                    @Override
                    public void onSuccess(Response<HttpResult<List<DoctorNewBean>>> response) {
                        HttpResult<List<DoctorNewBean>> body = response.body();
                        if (!StringUtil.isEmpty(body)) {
                            if (body.isResult()) {
                                parseSearchKeyWord(parameterNew, body.data, mRelationInfoList);
                            } else {
                                // setValue delivers at once while postValue is queued for the main
                                // thread, so status observers see the failure before the list is
                                // emptied.
                                mRelationInfoList.postValue(new LinkedList<RelationEntityNew>());
                                isFetchRelationListSuccess.setValue(new HttpStatusEntity(false, body.errorMessage));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<HttpResult<List<DoctorNewBean>>> response) {
                        mRelationInfoList.postValue(new LinkedList<RelationEntityNew>());
                        isFetchRelationListSuccess.setValue(new HttpStatusEntity(false, null));
                    }
                });
    }

    /**
     * Maps each doctor bean to one relation entity in the same order; two beans in give two
     * entities out. Empty data yields an empty list, so observers always receive a list. Every
     * entity shares the same orderNewEntity instance from the parameter, and the bean's phone
     * becomes salesmanTel, which the search row displays.
     */
    final void parseSearchKeyWord(RelationParameterNew parameterNew, List<DoctorNewBean> data, MutableLiveData<List<RelationEntityNew>> mRelationInfoList) {
        List<DoctorNewBean> mList;
        if (StringUtil.isEmpty(data)) {
            mList = new LinkedList<>();
        } else {
            mList = data;
        }
        List<RelationEntityNew> newList = new LinkedList<>();
        for (DoctorNewBean entity : mList) {
            RelationEntityNew ren = new RelationEntityNew();
            ren.orderNewEntity = parameterNew.orderNewEntity;
            DoctorEntity doctorEntity = new DoctorEntity();
            doctorEntity.doctorId = entity.memberId;
            doctorEntity.doctorName = entity.name;
            doctorEntity.hospitalName = entity.hospitalName;
            doctorEntity.departmentName = entity.departmentName;
            ren.doctorEntity = doctorEntity;
            SalesmanEntity salesman = new SalesmanEntity();
            salesman.salesmanId = entity.salesmanId;
            salesman.salesmanName = entity.salesmanName;
            salesman.salesmanTel = entity.phone;
            ren.salesmanEntity = salesman;
            newList.add(ren);
        }
        mRelationInfoList.postValue(newList);
    }

    /**
     * Looks up the salesman linked to a doctor within a business. A successful result is parsed
     * into mAttention, and whenever a body exists it also goes to mHttpResult, whether it
     * succeeded or not. On error, the server body is forwarded if there is one; otherwise a local
     * failure result is built, so observers still get a result object.
     */
    public void requestSaleManInfo(final RelationParameter parameter, final MutableLiveData<RelationEntity> mAttention, final MutableLiveData<HttpResult> mHttpResult) {
        HttpParams params = new HttpParams();
        params.put("businessId", parameter.businessId);
        params.put("docUserId", parameter.doctorEntity.doctorId);
        OkGo.<HttpResult<SalesmanBean>>get("https://gateway.example/ms/api/users/docSalesman/getSaleManInfoByDocUserId")
                .tag(TAG)
                .params(params)
                .execute(new JsonCallback<HttpResult<SalesmanBean>>() {
                    @Override
                    public void onSuccess(Response<HttpResult<SalesmanBean>> response) {
                        HttpResult<SalesmanBean> body = response.body();
                        if (!StringUtil.isEmpty(body)) {
                            if (body.isResult()) {
                                parseSalesmanInfo(parameter, body.data, mAttention);
                            }
                            mHttpResult.setValue(body);
                        }
                    }

                    @Override
                    public void onError(Response<HttpResult<SalesmanBean>> response) {
                        HttpResult httpResult = response.body();
                        if (StringUtil.isEmpty(httpResult)) {
                            httpResult = new HttpResult();
                            // Means "Network error, please check your network!".
                            httpResult.errorMessage = "网络异常，请检查您的网络!";
                            httpResult.result = false;
                        }
                        mHttpResult.setValue(httpResult);
                    }
                });

    }

    /**
     * Builds the relation from the request's own order and doctor plus the returned salesman. A
     * null bean is replaced by an empty one, so an entity is still posted, with null salesman id
     * and name. The name prefers nickName and falls back to userName: an empty nickName with
     * userName "li" gives "li".
     */
    final void parseSalesmanInfo(RelationParameter parameter, SalesmanBean bean, MutableLiveData<RelationEntity> mAttention) {
        if (bean == null) {
            bean = new SalesmanBean();
        }
        RelationEntity entity = new RelationEntity();

        entity.orderEntity = parameter.orderEntity;
        entity.doctorEntity = parameter.doctorEntity;

        entity.salesmanEntity = new SalesmanEntity();
        entity.salesmanEntity.salesmanId = bean.id;
        entity.salesmanEntity.salesmanName = TextUtils.isEmpty(bean.nickName) ? bean.userName : bean.nickName;
        mAttention.postValue(entity);
    }

    /**
     * Binds a doctor to an order by posting doctorId, doctorName and orderId as a JSON body.
     */
    public void requestRelation(final RelationParameterNew parameterNew, final MutableLiveData<Boolean> mRelation,
                                final MutableLiveData<HttpResult> mHttpResult) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("doctorId", parameterNew.doctorEntity.doctorId);
        map.put("doctorName", parameterNew.doctorEntity.doctorName);
        map.put("orderId", parameterNew.orderNewEntity.orderId);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<HttpResult>post("https://gateway.example/ms/api/machine/assistant/order/setRelationDoctor")
                .tag(TAG)
                .upJson(jsonObject)
                .execute(new JsonCallback<HttpResult>() {
                    @Override
                    public void onSuccess(Response<HttpResult> response) {
                        HttpResult body = response.body();
                        // An empty body counts as success: true is posted and mHttpResult is left
                        // alone. With a body, mRelation is posted only when the result flag is
                        // set, while the body always goes to mHttpResult, so a rejected bind
                        // reaches callers only through that LiveData.
                        if (StringUtil.isEmpty(body)) {
                            parseRelation(mRelation, true);
                        } else {
                            if (body.isResult()) {
                                parseRelation(mRelation, true);
                            }
                            mHttpResult.setValue(body);
                        }
                    }

                    @Override
                    public void onError(Response<HttpResult> response) {
                        // Runs the base callback's error handling first, then reports the same
                        // fallback failure as requestSaleManInfo.
                        super.onError(response);
                        HttpResult httpResult = response.body();
                        if (StringUtil.isEmpty(httpResult)) {
                            httpResult = new HttpResult();
                            httpResult.errorMessage = "网络异常，请检查您的网络!";
                            httpResult.result = false;
                        }
                        mHttpResult.setValue(httpResult);
                    }
                });
    }

    /**
     * Both callers pass true, so this class never posts false to mRelation.
     */
    final void parseRelation(MutableLiveData<Boolean> mRelation, boolean isSuccess) {
        mRelation.postValue(isSuccess);
    }
}
