package com.selnovio.SellerAssistant.utils

abstract class UseCase<out Type, in Params> {

    /**
     * Returns the service's DataResponse; a few cases declare it only as Any, so the reply is
     * checked as a DataResponse in invoke.
     */
    abstract suspend fun run(params: Params): Any?

    @Suppress("UNCHECKED_CAST")
    private suspend fun resultOf(params: Params): ResultData<Type> {
        val respose = run(params) as DataResponse<*>
        return if (respose.success) ResultData.Success(respose.result as Type)
        else ResultData.Error(respose.error)
    }

    class None
    public suspend operator fun invoke(
            params: Params,
            onResult: (ResultData<Type>) -> Unit = {}
    ) {

        // The success flag alone decides the branch; result and error pass through unchecked.
        onResult(resultOf(params))


    }

    /**
     * Same mapping as the callback form, returned instead.
     */
    suspend operator fun invoke(params: Params): ResultData<Type> {
        return resultOf(params)
    }

}
