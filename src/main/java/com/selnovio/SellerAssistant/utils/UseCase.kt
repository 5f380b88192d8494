package com.selnovio.SellerAssistant.utils

abstract class UseCase<out Type, in Params> {

    abstract suspend fun run(params: Params): DataResponse<Type>

    class None
    public suspend operator fun invoke(
            params: Params,
            onResult: (ResultData<Type>) -> Unit = {}
    ) {

        val respose = run(params)
        // The success flag alone decides the branch; result and error pass through unchecked.
        if (respose.success) onResult(ResultData.Success(respose.result))
        else onResult(ResultData.Error(respose.error))


    }

    /**
     * Same mapping as the callback form, returned instead.
     */
    suspend operator fun invoke(params: Params): ResultData<Type> {
        val respose = run(params)
        return if (respose.success) ResultData.Success(respose.result)
        else ResultData.Error(respose.error)
    }

}
