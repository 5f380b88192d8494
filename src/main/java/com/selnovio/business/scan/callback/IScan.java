/*
 * Listener that receives scanned data as a string through onScanListener.
 */
package com.selnovio.business.scan.callback;

public interface IScan {

    void onScanListener(String data);
}
