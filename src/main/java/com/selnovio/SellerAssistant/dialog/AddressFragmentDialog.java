/*
 * Shows a bottom-sheet dialog with three wheels for picking a province, a city and an area, loaded
 * one level at a time from a remote area list keyed by parent code. requestData fetches one level
 * through OkGo with a one-hour cache, and its callback posts the list to a worker HandlerThread.
 * There handleMessage copies the list into that level's list and name array, clears the lower
 * levels and requests the next level for the first entry. The listener's onValueChangeListener is
 * told which wheels to redraw, and the host calls refreshView on the main thread to push the
 * arrays into the wheels. Turning a wheel requests the level below for the chosen entry, and the
 * sure button returns the code and name selected on each visible wheel.
 */
package com.selnovio.SellerAssistant.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.ScreenUtil;
import com.app.library.widget.WheelView;
import com.bumptech.glide.util.Util;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Area;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * 省市区地址选择弹框
 */
public class AddressFragmentDialog extends DialogFragment {

    final String TAG = "AddressFragmentDialog";
    View rootView;

    AppCompatTextView tvCancel, tvSure;
    WheelView WVProvince, WVCity, WVArea;

    /**
     * These hold the display names, in the same order as the Area lists below. They are written on
     * the worker thread and read by refreshView on the main thread.
     */
    String[] mProvinceArr, mCityArr, mAreaArr;
    MyHandler mHandler;

    /**
     * This list is volatile and is replaced with a new list on each province load, while the city
     * and area lists are cleared and refilled in place.
     */
    volatile List<Area> mProvinceList = new LinkedList<>();
    List<Area> mCityList = new LinkedList<>();
    List<Area> mAreaList = new LinkedList<>();

    OnWheelDialogListener mOnWheelDialogListener;

    public enum DataType {
        PROVINCE,
        CITY,
        AREA,
    }

    public AddressFragmentDialog() {
    }


    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animate_down;
        // The full-width layout is applied only once a request has created the handler, because
        // the activity used to read the screen width comes from it; until then the default width
        // stays.
        if(mHandler==null){
            return;
        }
        getDialog().getWindow().setLayout(
                ScreenUtil.getScreenWidth(mHandler.activity),
                getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restored by the system without the listener its host sets: close it
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        configuration();
        return initView(inflater, container);
    }


    private void configuration() {

        // 去电自定义Dialog头部
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true); // 可取消
        getDialog().setCanceledOnTouchOutside(true);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_dialog_address, container);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        tvSure = rootView.findViewById(R.id.tvSure);
        WVProvince = rootView.findViewById(R.id.WVProvince);
        WVCity = rootView.findViewById(R.id.WVCity);
        WVArea = rootView.findViewById(R.id.WVArea);

        tvCancel.setOnClickListener(view -> {
            if (mOnWheelDialogListener != null) {
                mOnWheelDialogListener.onCancelClick();
            }
        });
        tvSure.setOnClickListener(view -> {
            if (mOnWheelDialogListener != null) {

                // A level yields null when its wheel is hidden. City and area also check the index
                // against their list, because that list may have been cleared, or be shorter than
                // the wheel's current value, while a reload is pending.
                ViewData viewData1 = null;
                if(WVProvince.getVisibility() == View.VISIBLE){
                    Area area = mProvinceList.get(WVProvince.getValue());
                    viewData1 = new ViewData(area.code, area.fullName);
                }

                ViewData viewData2 = null;
                if(WVCity.getVisibility() == View.VISIBLE && WVCity.getValue() < mCityList.size()){
                    Area area = mCityList.get(WVCity.getValue());
                    viewData2 = new ViewData(area.code, area.fullName);
                }

                ViewData viewData3 = null;
                if(WVArea.getVisibility() == View.VISIBLE && WVArea.getValue() < mAreaList.size()){
                    Area area = mAreaList.get(WVArea.getValue());
                    viewData3 = new ViewData(area.code, area.fullName);
                }

                mOnWheelDialogListener.onSureClick(viewData1, viewData2, viewData3);
            }
        });

        // The wheels get their DataType tags before refreshView runs. While the arrays are still
        // null, refreshView leaves all three wheels invisible until data arrives.
        initWheelView(WVProvince, DataType.PROVINCE);
        initWheelView(WVCity, DataType.CITY);
        initWheelView(WVArea, DataType.AREA);

        refreshView(DataType.PROVINCE);
        refreshView(DataType.CITY);
        refreshView(DataType.AREA);
        return rootView;
    }

    private void initWheelView(WheelView wheelView, DataType tag) {
        wheelView.setWrapSelectorWheel(false);
        wheelView.setDividerColor(Color.parseColor("#FFEEEEEE"));
        wheelView.setSelectedTextColor(Color.parseColor("#FF3E92F4"));
        wheelView.setNormalTextColor(Color.parseColor("#FF525A66"));
        wheelView.setTag(tag);
        wheelView.setOnValueChangedListener(new WheelView.OnValueChangedListener() {
            @Override
            public void onValueChange(WheelView view, int oldValue, int newValue) {
                // Nothing is fetched until a listener is set and a request has created the
                // handler. The tag from initWheelView tells which wheel moved: a province change
                // loads its cities, a city change loads its areas, and an area change loads
                // nothing.
                if (mOnWheelDialogListener != null && mHandler!=null) {
                    DataType dataType = (DataType) view.getTag();
                    switch (dataType) {
                        case PROVINCE:
                            requestData(mHandler.activity, mProvinceList.get(newValue).code, DataType.CITY);
                            break;
                        case CITY:
                            requestData(mHandler.activity,mCityList.get(newValue).code, DataType.AREA);
                            break;
                        case AREA:
                            String code = mAreaList.get(newValue).code;
                            break;
                    }
                }
            }

        });
    }

    private void getAddressData(Activity activity, String tag, final ICallBack callBack) {

        // The parent code is appended to the path and also used as the cache key, so each parent's
        // children are cached separately for one hour (1000 × 3600 ms). IF_NONE_CACHE_REQUEST
        // delivers a stored list through onCacheSuccess and goes to the network only when none is
        // stored. Requests are tagged with the activity's simple class name.
        OkGo.<LzyResponse<List<Area>>>get("https://gateway.example/ms/api/users/areas/getAreaByParentId/" + tag)
                .tag(activity.getClass().getSimpleName())
                .cacheKey(tag)           //由于请求的参数都是动态的，需要自己手动写入 key
                .cacheTime(1000 * 3600)//缓存一小时有效
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .execute(new JsonCallback<LzyResponse<List<Area>>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<Area>>> response) {
                        callBack.callBack(true, response.body().result, "");
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<List<Area>>> response) {
                        callBack.callBack(true, response.body().result, "");
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<Area>>> response) {
                        super.onError(response);
                        // A failure reports an empty list and the exception text. requestData
                        // drops it, so the wheels keep their previous contents.
                        callBack.callBack(false, new ArrayList<>(), response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }


    /**
     * One worker HandlerThread per dialog, created again once onDestroy has quit the last one.
     * Responses are applied on that thread, and refreshView returns at once there, so showing the
     * data has to happen back on the main thread.
     */
    private void initMessageHandler(Activity hostActivity) {
        // The activity passed on the call that creates the handler stays the handler's activity
        // until the thread is created again.
        if (mHandler == null || !mHandler.getLooper().getThread().isAlive()) {
            HandlerThread workerThread = new HandlerThread("AddressFragmentDialog");
            workerThread.start();
            mHandler = new MyHandler(workerThread.getLooper(), hostActivity) {
                @Override
                public void handleMessage(Message msg) {
                    // Each message carries a map with one entry under the DataType whose ordinal
                    // is msg.what. A missing or empty list leaves all state unchanged.
                    if (msg.obj == null) {
                        return;
                    }
                    Map<DataType, List<Area>> map = (Map<DataType, List<Area>>) msg.obj;
                    List<Area> list;
                    if (msg.what == DataType.PROVINCE.ordinal()) {
                        list = map.get(DataType.PROVINCE);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // The copy and the name array stay in the same order, so one wheel index
                        // picks both a name and its code.
                        mProvinceList = new LinkedList<>(list);
                        int size = mProvinceList.size();
                        mProvinceArr = new String[size];
                        for (int i = 0; i < size; i++) {
                            mProvinceArr[i] = mProvinceList.get(i).fullName;
                        }

                        //刷新数据的同时  请求对应的 city数据
                        requestData(hostActivity, mProvinceList.get(0).code, DataType.CITY);

                        //更改  city  area 数据
                        mCityList.clear();
                        // Clearing after requestData still comes first: the city response arrives
                        // as a later message on this same thread and cannot run until this one
                        // returns.
                        mCityArr = new String[0];
                        mOnWheelDialogListener.onValueChangeListener(DataType.CITY);

                        mAreaList.clear();
                        mAreaArr = new String[0];
                        mOnWheelDialogListener.onValueChangeListener(DataType.AREA);

                    } else if (msg.what == DataType.CITY.ordinal()) {
                        list = map.get(DataType.CITY);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        mCityList.clear();
                        mCityList.addAll(list);
                        int size = mCityList.size();
                        mCityArr = new String[size];
                        for (int i = 0; i < size; i++) {
                            mCityArr[i] = mCityList.get(i).fullName;
                        }
                        // Each city load starts an area load for the first city, so one province
                        // load walks down all three levels.
                        requestData(hostActivity, mCityList.get(0).code, DataType.AREA);

                        if(mOnWheelDialogListener == null){
                            return;
                        }

                        //更改  area 数据
                        mOnWheelDialogListener.onValueChangeListener(DataType.CITY);

                        mAreaList.clear();
                        mAreaArr = new String[0];
                        mOnWheelDialogListener.onValueChangeListener(DataType.AREA);

                    } else if (msg.what == DataType.AREA.ordinal()) {
                        list = map.get(DataType.AREA);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        mAreaList.clear();
                        mAreaList.addAll(list);
                        int size = mAreaList.size();
                        mAreaArr = new String[size];
                        for (int i = 0; i < size; i++) {
                            mAreaArr[i] = mAreaList.get(i).fullName;
                        }
                        mOnWheelDialogListener.onValueChangeListener(DataType.AREA);
                    }

                }
            };
        }
    }

    /**
     * msg.what holds the ordinal that handleMessage compares against. mHandler must already exist,
     * and requestData makes sure of that by calling initMessageHandler first.
     */
    public void sendMessage(DataType type, Map<DataType, List<Area>> map) {
        Message msg = Message.obtain();
        msg.what = type.ordinal();
        msg.obj = map;
        mHandler.sendMessage(msg);
    }

    public void setListener(OnWheelDialogListener listener) {
        mOnWheelDialogListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Quitting the looper ends the worker thread, so messages sent after destroy are not
            // handled.
            mHandler.getLooper().quit();
        }
    }


    public void requestData(Activity activity,  String tag, DataType type) {

        //更新界面前  开启子线程，更新数据。
        initMessageHandler(activity);
        // Failed or null results are dropped here, so handleMessage only ever sees lists from a
        // completed request.
        getAddressData(activity, tag, (isSuccess, result, message) -> {
            if (!isSuccess || result == null) {
                return;
            }

            Map<DataType, List<Area>> map = new LinkedHashMap<>();
            map.put(type, result);
            sendMessage(type, map);
        });
    }

    /**
     * 注意：调用该方法，必须是统一线程内
     */
    public void refreshView(DataType dataType) {
        // Calls from other threads return without touching the views, so the host has to switch to
        // the main thread in onValueChangeListener before calling this.
        if (!Util.isOnMainThread()) {
            return;
        }
        switch (dataType) {
            case PROVINCE:
                if (WVProvince == null) {
                    return;
                }
                if (mProvinceArr == null || mProvinceArr.length <= 0) {
                    WVProvince.setVisibility(View.INVISIBLE);
                    return;
                }
                // Every refresh resets the wheel to index 0, which matches the first entry whose
                // children handleMessage has already requested.
                WVProvince.setValue(0);
                WVProvince.refreshByNewDisplayedValues(mProvinceArr);
                WVProvince.setVisibility(View.VISIBLE);
                break;
            case CITY:
                if (WVCity == null) {
                    return;
                }
                if (mCityArr == null || mCityArr.length <= 0) {
                    WVCity.setVisibility(View.INVISIBLE);
                    return;
                }
                WVCity.setValue(0);
                WVCity.refreshByNewDisplayedValues(mCityArr);
                WVCity.setVisibility(View.VISIBLE);
                break;
            case AREA:
                if (WVArea == null) {
                    return;
                }

                if (mAreaArr == null || mAreaArr.length <= 0) {
                    WVArea.setVisibility(View.INVISIBLE);
                    return;
                }

                WVArea.setValue(0);
                WVArea.refreshByNewDisplayedValues(mAreaArr);
                WVArea.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Carries an Area's code as id and its fullName as name. Each field is null-free only as far
     * as the Area it was built from.
     */
    static final public class ViewData {
        public String name;
        public String id;

        ViewData(String id,String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Keeps the host activity so that requests made from the worker thread, and the width set in
     * onStart, can use it.
     */
    public static class MyHandler extends Handler {

        public Activity activity;

        MyHandler(Looper looper, Activity hostActivity) {
            super(looper);
            activity = hostActivity;
        }
    }

    public interface OnWheelDialogListener {

        /**
         * 确定点击
         */
        void onSureClick(ViewData v1, ViewData v2, ViewData v3);

        /**
         * 取消点击
         */
        void onCancelClick();

        /**
         * 隐藏，显示监听
         */
        void onValueChangeListener(DataType dataType);
    }


    /**
     * When isSuccess is false, the list is empty and the message holds the error text.
     */
    public interface ICallBack {
        void callBack(boolean isSuccess, List<Area> result, String message);
    }
}
