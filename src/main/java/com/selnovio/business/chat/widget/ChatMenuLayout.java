/*
 * Bottom input bar of a chat screen. It inflates its layout once, sends every button click through
 * the single onClick switch and passes each action to the one MenuListener set by the host. The
 * voice and keyboard buttons first ask for microphone and storage permissions, and only when these
 * are granted does toggleLayout swap the text-entry row for the record row. A finished recording
 * from the RecordButton comes back through MyRecordListener, which wraps it in a Voice and hands
 * it to the same listener. No click has any effect until setOnMenuListener has been called.
 */
package com.selnovio.business.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.library.glide.path.CachePath;
import com.app.library.media.Voice;
import com.app.library.utils.RuntimeRationale;
import com.app.voicerecord.RecordButton;
import com.app.voicerecord.RecordListener;
import com.selnovio.business.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class ChatMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Result of inflating with this layout as the parent, which attaches the inflated views and
     * returns this layout itself rather than a separate child.
     */
    public View view;

    public ImageView ivExpression;
    public EditText edtMessage;
    public Button btnSend;
    public ImageButton btnRevert;
    public RecordButton btnRecord;
    public LinearLayout layCommended;

    public LinearLayout layEdtMessage;
    public LinearLayout layRecord;

    public ImageButton btnVoice;
    public ImageButton btnKeyboard;
    public ImageButton btnAlbum;
    public ImageButton btnCamera;

    /**
     * The one receiver for every menu action. It stays null until setOnMenuListener is called, and
     * onClick ignores all clicks while it is null.
     */
    public MenuListener mMenuListener;

    @SuppressWarnings("unused")
    public ChatMenuLayout(Context context) {
        super(context);
        // Every constructor ends in initView, so the child views exist whether the layout is
        // created in code or from XML.
        initView(context);
    }

    @SuppressWarnings("unused")
    public ChatMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressWarnings("unused")
    public ChatMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Every child lookup below depends on this inflate having attached the layout first; a
        // missing id would leave a null field and fail at the listener calls that follow.
        view = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_menu, this);
        layEdtMessage = view.findViewById(R.id.lay_edt_message);
        ivExpression = view.findViewById(R.id.iv_expression);
        edtMessage = view.findViewById(R.id.edt_message);
        btnSend = view.findViewById(R.id.btn_send);
        btnRevert = view.findViewById(R.id.btn_revert);
        layRecord = view.findViewById(R.id.lay_record);
        btnRecord = view.findViewById(R.id.btn_record);
        btnVoice = view.findViewById(R.id.btn_voice);
        btnKeyboard = view.findViewById(R.id.btn_keyboard);
        btnAlbum = view.findViewById(R.id.btn_album);
        btnCamera = view.findViewById(R.id.btn_camera);
        layCommended = view.findViewById(R.id.lay_commended);

        ivExpression.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRevert.setOnClickListener(this);

        // The record button reports through its own listener type instead of onClick, so
        // recordings are not routed through the click switch.
        btnRecord.setOnRecordListener(new MyRecordListener());

        btnVoice.setOnClickListener(this);
        btnKeyboard.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        layCommended.setOnClickListener(this);

        /********************** 录音 设置保存地址* ************************/
        btnRecord.setCachePath(CachePath.getInstance().getFileCachePath());
    }

    @Override
    public void onClick(final View view) {
        // This early return also blocks the permission request, so the voice/keyboard toggle does
        // nothing until a listener is set.
        if (mMenuListener == null)
            return;
        final int i = view.getId();
        if (i == R.id.iv_expression) {
            mMenuListener.onExpressionClicked();

        } else if (i == R.id.btn_send) {
            // Empty input sends nothing. The text is read again for the callback, and the field is
            // not cleared here, so clearing it after a send is left to the listener.
            if (TextUtils.isEmpty(edtMessage.getText().toString())) {
                return;
            }
            mMenuListener.onSendClicked(edtMessage.getText().toString());

        } else if (i == R.id.btn_revert) {
            mMenuListener.onRevertClicked();

        } else if (i == R.id.btn_voice || i == R.id.btn_keyboard) {

            // Both toggle buttons go through the same permission request. toggleLayout runs only
            // from onGranted, so a denial leaves the current row on screen.
            AndPermission.with(getContext())
                    .runtime()
                    .permission(Permission.Group.MICROPHONE,
                            Permission.Group.STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            toggleLayout();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Only a permission the user has denied for good leads to the settings
                            // dialog; an ordinary denial changes nothing.
                            if (AndPermission.hasAlwaysDeniedPermission(getContext(), data)) {
                                RuntimeRationale.showSettingDialog(getContext(), data);
                            }
                        }
                    })
                    .start();

        } else if (i == R.id.btn_album) {
            mMenuListener.onAlbumClicked();

        } else if (i == R.id.btn_camera) {
            mMenuListener.onCameraClicked();

        } else if (i == R.id.lay_commended) {
            // Passes the clicked view along; this is the only callback here that receives a view.
            mMenuListener.onCommendedClicked(view);
        }
    }

    /**
     * Switches between two states according to whether the text row is visible: either the text
     * row with the voice button, or the record row with the keyboard button. Callers can use it
     * directly, with no permission request, and the listener is told after every swap.
     */
    @SuppressWarnings("WeakerAccess")
    public void toggleLayout() {
        if (layEdtMessage.getVisibility() == VISIBLE) {
            layEdtMessage.setVisibility(GONE);
            btnKeyboard.setVisibility(VISIBLE);
            layRecord.setVisibility(VISIBLE);
            btnVoice.setVisibility(GONE);
        } else {
            layEdtMessage.setVisibility(VISIBLE);
            btnKeyboard.setVisibility(GONE);
            layRecord.setVisibility(GONE);
            btnVoice.setVisibility(VISIBLE);
        }
        // 通知外层
        if (mMenuListener == null)
            return;
        // Called after the visibility changes, so the listener sees the new layout state.
        mMenuListener.onToggleLayout();
    }

    public interface MenuListener {
        void onExpressionClicked();

        void onSendClicked(String text);

        void onRevertClicked();

        void onVoiceClicked(Voice voice);

        void onAlbumClicked();

        void onCameraClicked();

        void onVideoClicked();

        void onCommendedClicked(View v);

        void onToggleLayout();
    }

    public void setOnMenuListener(MenuListener MenuListener) {
        this.mMenuListener = MenuListener;
    }

    /**
     * An inner, non-static class so that it can reach the enclosing layout's mMenuListener.
     */
    public class MyRecordListener implements RecordListener {

        @Override
        public void startRecord() {

        }

        @Override
        public void recordFinish(float time, String filePath) {
            // The duration becomes text by string concatenation, so a time of 3.5f reaches Voice
            // as "3.5"; the file path is passed unchanged.
            Voice voice = new Voice(0, "" + time, filePath);

            // A finished recording is reported through onVoiceClicked, the same way a button
            // action would be.
            mMenuListener.onVoiceClicked(voice);

        }
    }


}
