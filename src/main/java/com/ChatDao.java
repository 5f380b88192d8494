/*
 * Turns IM attachments of the system-notification kind into SysNotify database rows and saves
 * them, returning a freshly generated id when the insert succeeds. One lazily created instance
 * holds the SysNotifyDao taken from DBManager when it is built. saveMsg is synchronized, so
 * concurrent saves through that instance run one at a time.
 */
package com;

import com.netease.library.bean.Content;
import com.netease.library.enums.IMEnum;
import com.netease.library.model.bean.SysNotifyAttachment;
import com.netease.library.utils.JsonUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.galrator.library.DBManager;
import com.galrator.library.model.notify.SysNotify;
import com.galrator.library.model.notify.SysNotifyDao;

import java.util.UUID;

public class ChatDao {
    private SysNotifyDao mSysNotifyDao;

    private ChatDao() {
        mSysNotifyDao = DBManager.getSysNotifyDao();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        static final ChatDao INSTANCE = new ChatDao();
    }

    public static ChatDao getInstance() {
        return Holder.INSTANCE;
    }

    private String getUUID() {
        // Removing the dashes from the 36-character UUID text leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private SysNotify createSysNotify(SysNotifyAttachment sysNotifyAttachment, String uuid) {
        // The attachment's content is JSON holding a type and a data part. Only the data part is
        // re-serialized into the row's content, and the type goes to its own column.
        Content content = JsonUtil.fromJson(sysNotifyAttachment.content, Content.class);
        SysNotify sysNotify = new SysNotify();
        sysNotify.uuid = uuid;
        sysNotify.msgId = sysNotifyAttachment.id;
        sysNotify.toUserId = sysNotifyAttachment.toUserId;
        sysNotify.fromUserId = sysNotifyAttachment.fromUserId;
        sysNotify.time = sysNotifyAttachment.timestamp;
        sysNotify.type = content.type;
        sysNotify.title = IMEnum.MsgType.SYS_NOTIFY_TEXT.getStr();
        sysNotify.content = JsonUtil.toJson(content.data);
        sysNotify.read = false;
        return sysNotify;
    }

    public synchronized String saveMsg(MsgAttachment msgAttachment) {
        String uuid = getUUID();
        if (msgAttachment instanceof SysNotifyAttachment) {
            SysNotify sysNotify = createSysNotify((SysNotifyAttachment) msgAttachment, uuid);
            long result = mSysNotifyDao.saveMsg(sysNotify);
            // A zero result from the DAO is treated as a failed insert. It returns null, just as a
            // non-notification attachment does, so callers cannot tell the two cases apart.
            return result != 0 ? uuid : null;
        } else {
            return null;
        }
    }
}
