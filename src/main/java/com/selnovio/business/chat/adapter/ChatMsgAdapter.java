/*
 * Binds chat messages to list rows, picking a layout for each row type code and filling each row
 * when it is bound. Every row first gets a timestamp decision from its predecessor's time;
 * notification and unknown rows stop there, and the rest get avatar, send status and then
 * type-specific content and click handling. Voice playback uses state shared across all rows: one
 * VoiceManager, the animation last started and the position last played, which stopPlay resets
 * from outside. Bubble clicks on image, voice, video, news and medicine rows go through one shared
 * debounce clock. Clicks on media whose local file is missing mark the message pending, save it,
 * queue a fetch task and emit a refresh instead of opening anything.
 */
package com.selnovio.business.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.utils.ImagePickerUtil;
import com.app.http.utils.Convert;
import com.app.imagepicker.model.ImageItem;
import com.app.library.glide.GlideUtil;
import com.app.library.glide.GlideUtilPlus;
import com.app.library.media.VoiceManager;
import com.app.library.utils.DateUtil;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovio.business.R;
import com.selnovio.business.chat.bean.ChatMessage;
import com.selnovio.business.chat.manager.receive.ReceiveMsgTask;
import com.selnovio.business.chat.notify.ChatNotifyEmitter;
import com.selnovio.business.chat.utils.ImageUtil;
import com.selnovio.business.chat.view.VideoPlayActivity;
import com.selnovio.business.goods.GoodsDetailsActivity;
import com.netease.library.enums.IMEnum;
import com.netease.library.utils.JsonUtil;
import com.galrator.library.DBManager;
import com.galrator.library.model.chat.ChatMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter whose item view type is each message's row type code, registered against a
 * layout in the constructor.
 */
public class ChatMsgAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    /**
     * Pixel sizes read from dimension resources in the constructor, x1 for top and bottom, x2 for
     * left and right; only image rows use them, adding them to the scaled bitmap size.
     */
    private int                PADDING_TOP ;        // 图片上增加的高度
    private int                PADDING_BOTTOM ;     // 图片下增加的高度
    private int                PADDING_LEFT ;       // 图片左边增加的宽度
    private int                PADDING_RIGHT ;      // 图片右边增加的宽度
    /**
     * Time in milliseconds of the last click that isContinuous accepted; shared by every row's
     * bubble, so a fast click on a different row is also dropped.
     */
    private long               mLastTime ;

    /**
     * Adapter position of the voice row last started, -1 before any playback; lets a click on the
     * row already playing act as a stop rather than a restart.
     */
    private int mVoicePlayPosition = -1;
    /**
     * Obtained once per adapter; each voice row bind replaces its play listener, so only the most
     * recently bound listener receives callbacks.
     */
    public VoiceManager mVoiceManage;
    /**
     * Background animation of the voice icon last started; stopping it always also selects frame 0
     * so the icon returns to its idle look.
     */
    public AnimationDrawable mVoiceAnimation;//语音播放动画

    /**
     * Used for resources, image loading and starting activities, so it must be able to start
     * activities.
     */
    private Context mContext;

    /**
     * Data starts as null and is supplied to the base adapter later; several row types share one
     * layout, such as video with short video and link with news.
     */
    public ChatMsgAdapter(Context context) {
        super(null);

        mContext = context;
        mVoiceManage = VoiceManager.getInstance(mContext);
        //根据消息类型匹配不同的布局文件
        addItemType(IMEnum.RowType.SENT_TEXT.code, R.layout.right_item_text);// 发送文本消息
        addItemType(IMEnum.RowType.RECEIVE_TEXT.code, R.layout.left_item_text);// 接收文本消息
        addItemType(IMEnum.RowType.SENT_IMAGE.code, R.layout.right_item_img);// 发送图片消息
        addItemType(IMEnum.RowType.RECEIVE_IMAGE.code, R.layout.left_item_img);// 接收图片消息
        addItemType(IMEnum.RowType.SENT_VOICE.code, R.layout.right_item_voice);// 发送语音消息
        addItemType(IMEnum.RowType.RECEIVE_VOICE.code, R.layout.left_item_voice);// 接收语音消息
        addItemType(IMEnum.RowType.SENT_VIDEO.code, R.layout.right_item_video);// 发送视频消息
        addItemType(IMEnum.RowType.RECEIVE_VIDEO.code, R.layout.left_item_video);// 接收视频消息
        addItemType(IMEnum.RowType.SENT_SHORT_VIDEO.code, R.layout.right_item_video);// 发送小视频消息
        addItemType(IMEnum.RowType.RECEIVE_SHORT_VIDEO.code, R.layout.left_item_video);// 接收小视频消息
        addItemType(IMEnum.RowType.SENT_LINK.code, R.layout.right_item_link);// 发送链接消息
        addItemType(IMEnum.RowType.RECEIVE_LINK.code, R.layout.left_item_link);// 接收链接消息
        addItemType(IMEnum.RowType.SENT_NEWS.code, R.layout.right_item_link);// 发送新闻消息
        addItemType(IMEnum.RowType.RECEIVE_NEWS.code, R.layout.left_item_link);// 接收新闻消息
        addItemType(IMEnum.RowType.SENT_MEDICINE.code, R.layout.right_item_medicine);// 发送药品消息
        addItemType(IMEnum.RowType.RECEIVE_MEDICINE.code, R.layout.left_item_medicine);// 接收药品消息
        addItemType(IMEnum.RowType.NOTIFICATION.code, R.layout.item_notification_rv_view);// 通知消息
        addItemType(IMEnum.RowType.SENT_UNKONW.code, R.layout.item_unkonw_rv_view);// 未知消息

        // Dimensions are read once here, so a change of resources after construction is not picked
        // up.
        PADDING_TOP = mContext.getResources().getDimensionPixelSize(R.dimen.x1);
        PADDING_BOTTOM = mContext.getResources().getDimensionPixelSize(R.dimen.x1);
        PADDING_LEFT = mContext.getResources().getDimensionPixelSize(R.dimen.x2);
        PADDING_RIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.x2);
    }

    /**
     * Called for each bound row; the listeners set below capture this item and this holder, and
     * read the holder's current adapter position when clicked.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ChatMessage item) {
        TextView tvMsgType = helper.getView(R.id.tv_msg_type);
        TextView tvTimeStamp = helper.getView(R.id.tv_time_stamp);
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        RelativeLayout layBubble = helper.getView(R.id.lay_bubble);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ProgressBar pgb = helper.getView(R.id.pgb);

        // The timestamp is shown for the first row, or when this message is at least 300000 ms
        // (five minutes) away from the previous row in either direction. Example: previous at
        // 10:00:00, this at 10:04:59 gives 299000 and hides it; this at 10:05:00 gives 300000 and
        // shows it.
        final long msgTime = item.msgTime;
        //通过消息时间的比较，决定是否显示时间,
        if (0 == helper.getAdapterPosition() || Math.abs(msgTime - getData().get(helper.getAdapterPosition() - 1).msgTime) >= 300000) {
            tvTimeStamp.setVisibility(View.VISIBLE);
            tvTimeStamp.setText(DateUtil.getTimeDescribe(mContext, new Date(msgTime)));
        } else {
            tvTimeStamp.setVisibility(View.GONE);
        }

        // 特殊消息类型无需处理
        if (helper.getItemViewType() == IMEnum.RowType.NOTIFICATION.code) {
            // Notification rows only show their text; they and unknown rows return before avatar,
            // status and click wiring, which their layouts are not filled with.
            helper.setText(R.id.tv_notification, item.msgTxt);
            return;
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_UNKONW.code) {
            return;
        }

        // The numeric message type is written as text into its own view.
        tvMsgType.setText(String.valueOf(item.msgType));

        GlideUtil.getInstance().getImageDisplayer().displayRoundPhoto(mContext, ivAvatar, item.avatar);

        // SUCCESS hides both views, FAIL shows only the status icon and HAND shows only the
        // progress bar.
        if (item.msgStatus == IMEnum.MsgStatus.SUCCESS.code) {
            ivStatus.setVisibility(View.GONE);
            pgb.setVisibility(View.GONE);
        } else if (item.msgStatus == IMEnum.MsgStatus.FAIL.code) {
            ivStatus.setVisibility(View.VISIBLE);
            pgb.setVisibility(View.GONE);
        } else if (item.msgStatus == IMEnum.MsgStatus.HAND.code) {
            ivStatus.setVisibility(View.GONE);
            pgb.setVisibility(View.VISIBLE);
        }
        // Clicking the status icon hands the message id to the listener; without a listener
        // nothing happens.
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMsgClickListener == null) {
                    return;
                }
                mMsgClickListener.onStatusIconClicked(item.id);
            }
        });

        // 文字类型
        if (helper.getItemViewType() == IMEnum.RowType.SENT_TEXT.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_TEXT.code) {
            // Received rows hide the status icon regardless of the status chosen above, since that
            // icon is only used on sent messages here.
            if (item.rowType == IMEnum.RowType.RECEIVE_TEXT.code) {
                ivStatus.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_content, item.msgTxt);

            //图片类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_IMAGE.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_IMAGE.code) {
            if (item.rowType == IMEnum.RowType.RECEIVE_IMAGE.code) {
                ivStatus.setVisibility(View.GONE);
            }

            // The timestamp view's tag records which file this row now shows; each load callback
            // compares its own mTagUrl with this tag before touching iv_img, so a load finishing
            // after the row was rebound to another image is ignored.
            helper.getView(R.id.tv_time_stamp).setTag(item.filePath); // 设置Tag
            // A custom target is used instead of loading straight into the ImageView so the view
            // can be sized from the decoded bitmap.
            GlideUtilPlus.display(mContext, item.filePath, R.drawable.chat_msg_img_thumb_wait, R.drawable.chat_msg_img_thumb_fail)
                    .into(new ImageViewDownloadListener<Bitmap>(item.filePath) {

                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            ImageView imageView = helper.getView(R.id.iv_img);
                            if (mTagUrl != null &&
                                    mTagUrl.equals(helper.getView(R.id.tv_time_stamp).getTag())) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                                // Sizing is skipped for a bitmap with a zero dimension. Otherwise
                                // padding is added to the computed size; for example a result of
                                // 200 by 150 with 2 px left, 2 px right, 1 px top and 1 px bottom
                                // gives a 204 by 152 view.
                                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                    int[] widthAndHeight = ImageUtil.calculateImageWH(bitmap.getWidth(), bitmap.getHeight());
                                    layoutParams.width = widthAndHeight[0] + PADDING_LEFT + PADDING_RIGHT;
                                    layoutParams.height = widthAndHeight[1] + PADDING_TOP + PADDING_BOTTOM;
                                    imageView.setLayoutParams(layoutParams);
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The placeholder is only applied while the row still shows the same
                            // file.
                            super.onLoadStarted(placeholder);
                            if (mTagUrl != null &&
                                    mTagUrl.equals(helper.getView(R.id.tv_time_stamp).getTag())) {
                                ((ImageView) helper.getView(R.id.iv_img)).setImageDrawable(placeholder);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The error drawable is only applied while the row still shows the
                            // same file.
                            super.onLoadFailed(e, errorDrawable);
                            if (mTagUrl != null &&
                                    mTagUrl.equals(helper.getView(R.id.tv_time_stamp).getTag())) {
                                ((ImageView) helper.getView(R.id.iv_img)).setImageDrawable(errorDrawable);
                            }
                        }
                    });

            // Opens the image viewer over all images of this session and type, starting at the
            // clicked one.
            layBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isContinuous()) {
                        return;
                    }

                    // A received image with empty message text is marked failed and nearly
                    // complete and saved, and no viewer opens; one with text but no local path
                    // asks for media to be reloaded.
                    if (item.rowType == IMEnum.RowType.RECEIVE_IMAGE.code) {
                        if (item.msgTxt == null || "".equals(item.msgTxt)) {
                            item.msgStatus = IMEnum.MsgStatus.FAIL.code;
                            item.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
                            DBManager.getChatMsgDao().saveOrUpdate(item);
                            return;
                        } else if (item.filePath == null || "".equals(item.filePath)) {
                            ChatNotifyEmitter.reloadMediaFile();
                            return;
                        }
                    }
                    if (mMsgClickListener == null) {
                        return;
                    }
                    // Messages are read from the database and turned into ChatMessage by a JSON
                    // round trip; a null list is treated as empty and an empty result opens
                    // nothing.
                    List<ChatMsg> chatMsgList = DBManager.getChatMsgDao().getAllMsgByType(item.sessionId, item.msgType);
                    if (chatMsgList == null) {
                        chatMsgList = new LinkedList<>();
                    }
                    String chatMsgListToJson = JsonUtil.toJson(chatMsgList);
                    List<ChatMessage> chatMessages = JsonUtil.toList(chatMsgListToJson, ChatMessage.class);

                    if (chatMessages == null || chatMessages.size() == 0) {
                        return;
                    }

                    int size = chatMessages.size();
                    ArrayList<ImageItem> imageItemList = new ArrayList<>();

                    // Received images without message text are skipped, so the start index is
                    // counted in the filtered list. Example: A (received, empty text), B, C
                    // clicked gives [B, C] and index 1; if the clicked message is not found the
                    // index stays 0.
                    int defaultPostion = 0;
                    for (int i = 0; i < size; i++) {
                        ChatMessage chatMessage = chatMessages.get(i);
                        if (chatMessage.rowType == IMEnum.RowType.RECEIVE_IMAGE.code) {
                            if (chatMessage.msgTxt == null || "".equals(chatMessage.msgTxt)) {
                                continue;
                            }
                        }
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = chatMessage.filePath;
                        imageItemList.add(imageItem);
                        if (item.id == chatMessage.id) {
                            defaultPostion = imageItemList.size() - 1;
                        }
                    }
                    // The viewer reads its images from the shared ImagePickerUtil instance, so the
                    // list must be assigned before watchImage.
                    ImagePickerUtil.getInstance().curSelImages = imageItemList;
                    ImagePickerUtil.getInstance().watchImage(mContext, defaultPostion);
                }
            });

            //语音类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_VOICE.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_VOICE.code) {
            // Received voice rows hide the status icon, but an invalid resource shows it whatever
            // the direction.
            if (item.rowType == IMEnum.RowType.RECEIVE_VOICE.code) {
                ivStatus.setVisibility(View.GONE);
            }
            if (item.fileStatus == IMEnum.FileStatus.INVALID_RESOURCE.code) {
                ivStatus.setVisibility(View.VISIBLE);
            }

            ImageView ivAudioIcon = helper.getView(R.id.iv_voice);
            TextView tvVoiceStatus = helper.getView(R.id.tv_is_read);
            TextView tvDuration = helper.getView(R.id.tv_long_time);

            //根据isRead决定是否显示泡泡的未读标识
            if (item.isRead) {
                // The unread marker stays until the message is played; the click below hides it
                // and, for received messages, saves isRead.
                tvVoiceStatus.setVisibility(View.GONE);
            } else {
                tvVoiceStatus.setVisibility(View.VISIBLE);
            }

            //设置语音时长
            if (item.mediaDuration != null && !"".equals(item.mediaDuration)) {
                // The duration is shown followed by a double-quote mark; when it is null or empty
                // the view is left untouched.
                tvDuration.setText(item.mediaDuration + "\"");
            }

            // 监听播放完成
            mVoiceManage.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
                @Override
                public void playDoing(long totalTime, String path) {

                }

                // Only completion acts: it stops the animation last started and resets its frame.
                // Since this listener replaces the previous one on every voice bind, it reads the
                // shared field rather than this row's icon.
                @Override
                public void playFinish() {
                    //播放完成,恢复图标
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.stop();
                        mVoiceAnimation.selectDrawable(0);
                    }
                }

                @Override
                public void playPause() {

                }

                @Override
                public void playStart() {

                }

                @Override
                public void voiceTotalLength(long totalTime, String path) {

                }
            });

            // Voice click: debounce, then a local file check that queues a fetch when missing,
            // then the received-message checks, then play handling.
            layBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isContinuous()) {
                        return;
                    }

                    if (!isExistsFilePath(item)) {
                        return;
                    }

                    // A received voice without message text is marked failed and nearly complete,
                    // the list is redrawn and the change saved; one with text but no path asks for
                    // media to be reloaded.
                    if (item.rowType == IMEnum.RowType.RECEIVE_VOICE.code) {
                        if (item.msgTxt == null || "".equals(item.msgTxt)) {
                            item.msgStatus = IMEnum.MsgStatus.FAIL.code;
                            item.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
                            notifyDataSetChanged();
                            DBManager.getChatMsgDao().saveOrUpdate(item);
                            return;
                        } else if (item.filePath == null || "".equals(item.filePath)) {
                            ChatNotifyEmitter.reloadMediaFile();
                            return;
                        }
                    }

                    // Checked again here because a received message reaches this point only after
                    // the checks above.
                    if (!new File(item.filePath).exists()) {
                        return;
                    }

                    // Any running animation is reset first so only the row about to play can
                    // animate.
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.stop();
                        mVoiceAnimation.selectDrawable(0);
                    }

                    //判断当前是否有语音播放,是否有新点击
                    if (mVoiceManage.isPlaying()) {
                        // Clicking the row that is playing only stops it; clicking another row
                        // stops the current one and starts this one. Example: row 4 playing, a
                        // click on row 4 stops playback, a click on row 7 stops 4 and plays 7.
                        mVoiceManage.stopPlay();
                        if (mVoicePlayPosition != helper.getAdapterPosition()) {
                            // The voice icon's background must be an AnimationDrawable in the
                            // voice layouts for this cast to hold.
                            mVoiceAnimation = (AnimationDrawable) ivAudioIcon.getBackground();//读取到动画资源
                            mVoiceAnimation.start();
                            mVoiceManage.startPlay(item.filePath);
                            mVoicePlayPosition = helper.getAdapterPosition();
                        }
                    } else {
                        mVoiceAnimation = (AnimationDrawable) ivAudioIcon.getBackground();//读取到动画资源
                        mVoiceAnimation.start();
                        mVoiceManage.startPlay(item.filePath);
                        mVoicePlayPosition = helper.getAdapterPosition();
                    }

                    // Playing marks the message read; only received unread messages are written
                    // back.
                    tvVoiceStatus.setVisibility(View.GONE);
                    if (IMEnum.RowType.RECEIVE_VOICE.code == item.rowType && !item.isRead) {
                        item.isRead = true;
                        DBManager.getChatMsgDao().update(item);
                    }
                }
            });

            //视频类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_VIDEO.code
                || helper.getItemViewType() == IMEnum.RowType.RECEIVE_VIDEO.code
                || helper.getItemViewType() == IMEnum.RowType.SENT_SHORT_VIDEO.code
                || helper.getItemViewType() == IMEnum.RowType.RECEIVE_SHORT_VIDEO.code) {

            // Received video rows hide the status icon.
            if (item.rowType == IMEnum.RowType.RECEIVE_VIDEO.code || item.rowType == IMEnum.RowType.RECEIVE_SHORT_VIDEO.code) {
                ivStatus.setVisibility(View.GONE);
            }

            TextView tvDuration = helper.getView(R.id.tv_duration);
            ImageView imageView = helper.getView(R.id.iv_thumb_url);
            ImageView playView = helper.getView(R.id.iv_play);

            // Sent or received, a successful message shows its local thumbnail if the file exists
            // and a fail image otherwise, plus duration and play icon; pending and failed messages
            // show a wait or fail image and hide both.
            if (item.msgStatus == IMEnum.MsgStatus.SUCCESS.code) {
                if (new File(item.mediaThumbUrl).exists()) {
                    GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, imageView, item.mediaThumbUrl);
                } else {
                    GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, imageView, R.drawable.chat_msg_video_thumb_fail);
                }
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(item.mediaDuration);
                playView.setVisibility(View.VISIBLE);
            } else if (item.msgStatus == IMEnum.MsgStatus.HAND.code) {
                GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, imageView, R.drawable.chat_msg_video_thumb_wait);
                tvDuration.setVisibility(View.GONE);
                tvDuration.setText("");
                playView.setVisibility(View.GONE);
            } else if (item.msgStatus == IMEnum.MsgStatus.FAIL.code) {
                GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, imageView, R.drawable.chat_msg_video_thumb_fail);
                tvDuration.setVisibility(View.GONE);
                tvDuration.setText("");
                playView.setVisibility(View.GONE);
            }

            // Video click: debounce, file check that queues a fetch when missing, then a received
            // message without text is marked failed and saved instead of playing.
            layBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isContinuous()) {
                        return;
                    }

                    if (!isExistsFilePath(item)) {
                        return;
                    }

                    if (item.rowType == IMEnum.RowType.RECEIVE_VIDEO.code || item.rowType == IMEnum.RowType.RECEIVE_SHORT_VIDEO.code) {
                        if (item.msgTxt == null || "".equals(item.msgTxt)) {
                            item.msgStatus = IMEnum.MsgStatus.FAIL.code;
                            item.fileStatus = IMEnum.FileStatus.NEARLY_COMPLETE.code;
                            notifyDataSetChanged();
                            DBManager.getChatMsgDao().saveOrUpdate(item);
                            return;
                        }
                    }

                    if (!new File(item.filePath).exists()) {
                        return;
                    }

                    // The player receives the local path through the "filePath" extra.
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("filePath", item.filePath);
                    mContext.startActivity(intent);
                }
            });

            //链接类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_LINK.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_LINK.code) {
            // Link rows only hide the status icon when received; no content or click handling is
            // set for them here.
            if (item.rowType == IMEnum.RowType.RECEIVE_LINK.code) {
                ivStatus.setVisibility(View.GONE);
            }

            //新闻消息类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_NEWS.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_NEWS.code) {
            if (item.rowType == IMEnum.RowType.RECEIVE_NEWS.code) {
                ivStatus.setVisibility(View.GONE);
            }
            // The message text is parsed as a JSON object; "title" fills tv_link_title,
            // "description" fills tv_link and any other key is ignored.
            Map map = Convert.fromJson(item.msgTxt, HashMap.class);
            for (Object obj : map.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                if ("title".equals(entry.getKey())) {
                    String title = entry.getValue().toString();
                    helper.setText(R.id.tv_link_title, title);
                } else if ("description".equals(entry.getKey())) {
                    String description = entry.getValue().toString();
                    helper.setText(R.id.tv_link, description);
                }
            }
            layBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isContinuous()) {
                        return;
                    }

                    if (mMsgClickListener == null) {
                        return;
                    }
                    // News bubbles are reported with the system news message type code so the
                    // listener can tell them apart.
                    mMsgClickListener.onBubbleClicked(item, IMEnum.MsgType.SYS_NOTIFY_NEWS.code);
                }
            });

            //药品消息类型
        } else if (helper.getItemViewType() == IMEnum.RowType.SENT_MEDICINE.code || helper.getItemViewType() == IMEnum.RowType.RECEIVE_MEDICINE.code) {
            if (item.rowType == IMEnum.RowType.RECEIVE_MEDICINE.code) {
                ivStatus.setVisibility(View.GONE);
            }

            // The tag is cleared first so a recycled row cannot keep a previous message's code
            // when this one has no "code" key.
            helper.setTag(R.id.tv_link, null);
            // The "title" key fills tv_link, "url" loads the product image and "code" is stored as
            // the tag on tv_link.
            Map msgMap = Convert.fromJson(item.msgTxt, HashMap.class);
            for (Object obj : msgMap.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                if ("title".equals(entry.getKey())) {
                    String title = entry.getValue().toString();
                    helper.setText(R.id.tv_link, title);
                } else if ("url".equals(entry.getKey())) {
                    String url = entry.getValue().toString();
                    ImageView ivProduct = helper.getView(R.id.iv_img);
                    GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mContext, ivProduct, url);
                } else if ("code".equals(entry.getKey())) { // 药品编码
                    String code = entry.getValue().toString();
                    helper.setTag(R.id.tv_link, code);
                }
            }
            layBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isContinuous()) {
                        return;
                    }

                    //文本控件，获取标签
                    TextView textView = helper.getView(R.id.tv_link);
                    // Opens the goods detail screen with the stored code, which is null when the
                    // message had no "code" key.
                    GoodsDetailsActivity.openActivity(mContext, (String) textView.getTag());
                }
            });
        }
    }

    /**
     * Resets the last animation to its first frame and stops the player if it is playing;
     * mVoicePlayPosition is left as it was.
     */
    public void stopPlay() {
        if (mVoiceAnimation != null) {
            mVoiceAnimation.stop();
            mVoiceAnimation.selectDrawable(0);
        }

        if (mVoiceManage.isPlaying()) {
            mVoiceManage.stopPlay();
        }
    }

    /**
     * Single listener for status icon and news clicks; null until setMsgListener is called, and
     * every use checks for null first.
     */
    private MsgClickListener mMsgClickListener;

    public void setMsgListener(MsgClickListener msgListener) {
        mMsgClickListener = msgListener;
    }


    /**
     * onBubbleClicked receives the message and a message type code; onStatusIconClicked receives
     * the message id.
     */
    public interface MsgClickListener {

        void onBubbleClicked(ChatMessage chatMessage, int msgType);

        void onStatusIconClicked(int msgId);
    }

    /**
     * Returns true only when the path is non-empty and the file exists. Otherwise it marks the
     * message pending with no download, saves it, queues a fetch for its session by direction
     * (sent or received; other directions queue nothing), emits a status refresh and returns
     * false.
     */
    private boolean isExistsFilePath(final ChatMessage item) {
        if (item.filePath == null || "".equals(item.filePath) || !new File(item.filePath).exists()) {
            item.msgStatus = IMEnum.MsgStatus.HAND.code;
            item.fileStatus = IMEnum.FileStatus.NO_DOWNLOAD.code;
            DBManager.getChatMsgDao().update(item);

            if (IMEnum.DirectionType.SENT.code == item.direction) {
                ReceiveMsgTask.getInstance().addTask(item.sessionId, IMEnum.DirectionType.SENT.code);
            }

            if (IMEnum.DirectionType.RECEIVE.code == item.direction) {
                ReceiveMsgTask.getInstance().addTask(item.sessionId, IMEnum.DirectionType.RECEIVE.code);
            }
            ChatNotifyEmitter.refreshMsgStatus();
            return false;
        }
        return true;
    }

    /**
     * Glide target that remembers the path it was created for, so its callbacks can tell whether
     * their row still shows that path.
     */
    abstract static class ImageViewDownloadListener<Z> extends SimpleTarget<Z> {

        /**
         * Compared with the timestamp view's tag in each callback before changing the image.
         */
        final String mTagUrl;

        ImageViewDownloadListener(String tagUrl) {
            mTagUrl = tagUrl;
        }
    }

    /***
     * 判断点击是否连续
     * @return true-连续 false-不连续
     */
    private boolean isContinuous() {
        // A click less than 1000 ms after the last accepted one is rejected without updating
        // mLastTime, so the window runs from the last accepted click. Example: accepted at 5000, a
        // click at 5600 is rejected and one at 6100 is accepted. A zero or negative interval
        // counts as not continuous.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - mLastTime;
        if (0L < interval && interval < 1000L) {
            return true;
        }
        mLastTime = currentTime;
        return false;
    }
}
