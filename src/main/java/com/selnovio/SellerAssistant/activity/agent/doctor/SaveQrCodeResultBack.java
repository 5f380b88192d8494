/*
 * Saves the agent QR code when the dialog's positive button is pressed. It redraws the code from
 * the host's shared StringBuilder with the same caption, colour and sizes as requestQr. The
 * negative button does nothing.
 */
package com.selnovio.SellerAssistant.activity.agent.doctor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.app.library.widget.dialog.MDialog;
import com.app.qrcode.QrCodeHelper;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.utils.SaveBitmapUtils;

import java.lang.ref.WeakReference;

class SaveQrCodeResultBack implements MDialog.ResultBack {

    final AgentDoctorProductActivity host;
    final StringBuilder builder;

    SaveQrCodeResultBack(AgentDoctorProductActivity host, StringBuilder builder) {
        this.host = host;
        this.builder = builder;
    }

    // 生成二维码图片并保存到相册
    @Override
    public void onPositive() {
        // The weak reference is created and cleared within this call, so it only refers to
        // host.mActivity while saveToGallery runs.
        WeakReference<Context> activity = new WeakReference<>(host.mActivity);
        Bitmap qrCode = QrCodeHelper.createQrCode("微信扫一扫", host.dpToPx(18.0F), ContextCompat.getColor(host.mActivity, R.color.color_5F69F4),
                builder.toString(), host.dpToPx(15.0F), host.dpToPx(190.0F), host.dpToPx(190.0F), null);
        SaveBitmapUtils.INSTANCE.saveToGallery(activity.get(), qrCode);
        activity.clear();
    }

    @Override
    public void onNegative() {

    }
}
