/*
 * Event carrying a single isMachine flag, set only by the constructor and read back through
 * isMachine().
 */
package com.selnovio.SellerAssistant.event;

/**个人售后 执行机器处理后的逻辑
 *
 */

public class ExcuteMacReturnInfoEvent {
    private boolean isMachine;

    public ExcuteMacReturnInfoEvent(boolean isMachine) {
        this.isMachine = isMachine;
    }

    public boolean isMachine() {
        return isMachine;
    }
}
