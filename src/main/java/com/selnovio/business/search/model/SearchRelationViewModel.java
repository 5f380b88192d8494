/*
 * Holds the LiveData for the relation search screen and forwards requests to a repository it
 * creates and tears down. Each LiveData is created lazily by its getter, and the request methods
 * pass the fields as they stand. A getter must therefore run before its request, or the repository
 * receives null. onCleared cancels the tagged requests and drops the repository.
 */
package com.selnovio.business.search.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selnovio.business.common.http.bean.HttpResult;
import com.selnovio.business.search.model.entity.HttpStatusEntity;
import com.selnovio.business.search.model.entity.RelationEntityNew;
import com.selnovio.business.search.model.parameter.RelationParameterNew;

import java.util.List;

public class SearchRelationViewModel extends ViewModel {

    private SearchRelationRepository mSearchRepository;
    /**
     * 查询关键字*
     */
    private MutableLiveData<List<RelationEntityNew>> mRelationInfoList;
    /**
     * Carries the outcome of a bind request; the repository only ever posts true into it.
     */
    private MutableLiveData<Boolean> mRelation;
    /**
     * 返回*
     */
    private MutableLiveData<HttpResult> mHttpResult;

    /**
     * 通知Activity 是否请求医生列表||客户列表成功
     **/
    private MutableLiveData<HttpStatusEntity> isFetchRelationListSuccess;

    public LiveData<HttpResult> getHttpResult() {
        if (mHttpResult == null) {
            mHttpResult = new MutableLiveData<>();
        }
        return mHttpResult;
    }

    /**
     * One repository per view model; it is set to null in onCleared, so no request may be made
     * after clearing.
     */
    public SearchRelationViewModel() {
        mSearchRepository = new SearchRelationRepository();
    }

    public LiveData<HttpStatusEntity> getIsFetchRelationListSuccess() {
        if (isFetchRelationListSuccess == null) {
            isFetchRelationListSuccess = new MutableLiveData<>();
        }
        return isFetchRelationListSuccess;
    }

    public LiveData<List<RelationEntityNew>> getRelationInfoList() {
        if (mRelationInfoList == null) {
            mRelationInfoList = new MutableLiveData<>();
        }
        return mRelationInfoList;
    }

    public LiveData<Boolean> getRelation() {
        if (mRelation == null) {
            mRelation = new MutableLiveData<>();
        }
        return mRelation;
    }

    /**
     * 查询关键字*
     */
    public void requestRelationInfoList(RelationParameterNew parameterNew) {
        // Results arrive later in the list LiveData; failures also set the status LiveData, while
        // a success leaves it unchanged.
        mSearchRepository.requestSearchKeyWord(parameterNew, mRelationInfoList, isFetchRelationListSuccess);
    }

    /**
     * 关联客户||医生*
     */
    public void requestRelation(RelationParameterNew parameterNew) {
        // Writes into mRelation and mHttpResult, so getRelation and getHttpResult must have been
        // called first.
        mSearchRepository.requestRelation(parameterNew, mRelation, mHttpResult);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mSearchRepository.disConnect();
        mSearchRepository = null;
    }
}
