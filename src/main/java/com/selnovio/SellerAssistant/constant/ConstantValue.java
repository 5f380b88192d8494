/*
 * Holds the app's shared constants: paging defaults, a fixed code used when no shipping
 * information is needed, and nested interfaces of integer codes for order, after-sale, cleaning,
 * machine and search states.
 */
package com.selnovio.SellerAssistant.constant;

public interface ConstantValue {

    String businessId = "YOUR_BUSINESS_ID";
    String  NoNeedExpressCode = "1111";//无需物流信息时候物流号code
    int DefaultPage_PageNo = 1;//默认刷新页面pageNo
    int DefaultPage_SkipCount = 0;//默认刷新页面skipCount
    int PageSize_MaxFifteenResultCount = 15;
    int PageSize_MaxResultCount = 20;

    //订单状态
    interface  OrderState {
        //待付款
        int WaitingPay = 1;
        //待发货
        int WaitingDeliverGood = 2;
        //已发货
        int AlreadyDeliverGood = 4;
        //待受取
        int WaitingReceiptGood = 8;
        //待评价
        int Success = 16;
        //已取消
        int Cancel = 32;
        //退货
        int ReturnGood = 64;
        //申请退款
        int ApplyRefund = 128;

    }

    //订单状态条件
    interface OrderType {
        /**
         * Zero means all types here, while the OrderState codes are distinct powers of two from 1
         * to 128, each in its own bit.
         */
        int All = 0;
        int Express = 1;
        int Collection = 2;
        int WX = 3;
    }

    //机器人售后结果条件
    interface MacReturnResultType {
        /**
         * Zero is the starting result, before any of the later states.
         */
        int Init = 0;
        int Waitting = 1;
        int ReturnCollected = 2;
        int Refuse = 3;
        int Agree = 4;
    }
    //机器人售后类型
    interface MacReturnType {
        int Refund = 1;
        int Change = 2;
        int FillUp = 3;
        int RefundGoods = 4;
    }
    //售后类型条件
    interface AfterType {
        int Waiting = 1;
        int Complete = 2;
    }
    //清理任务状态条件
    interface ClearTaskState {
        /**
         * The values skip 1, going straight from 0 to 2.
         */
        int TaskInt = 0;
        int TaskComplete = 2;
    }
    //机器人订单状态总的
    interface MacineOrderState {
        /**
         * These have the same names as MacineOrderNewState but each value is one lower, so a
         * status must be read against the table that matches where it came from.
         */
        int WaitingPay = 0;
        int WaitForTake = 1;
        int AlreadyTake = 2;
        int Finished = 3;
        int Cancel = 4;
    }
    //机器人订单状态总的(新)
    interface MacineOrderNewState {
        /**
         * These start at 1, one above the values of the same names in MacineOrderState.
         */
        int WaitingPay = 1;
        int WaitForTake = 2;
        int AlreadyTake = 3;
        int Finished = 4;
        int Cancel = 5;
    }
    //机器人运行状态
    interface MacineRunningState {
        int Online = 1;
        int Shutdown = 2;
    }
    //清洁消杀计划
    interface CleanPlanType {
        int Init = 0;
        int OffShelves = 1 ;
    }
    //机器人顾问搜索类型
    interface OrderConsultantSearchType {
        /**
         * Zero is the WX search here, whereas zero means All in OrderType.
         */
        int SEARCH_TYPE_WX = 0;
        int SEARCH_TYPE_MACHINE = 1;
        int SEARCH_TYPE_COLLECTION = 2;
    }

    //配置类型
    interface PermissionsSales {
        //开启
        int Open = 1;
        //关闭
        int disOpen = 0;
    }
}
