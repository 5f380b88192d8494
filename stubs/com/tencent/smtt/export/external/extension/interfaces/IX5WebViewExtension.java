// Stand-in for the Tencent X5 / TBS SDK (no registry serves it): the X5 core's extension
// interface. The stand-in WebView has no X5 core, so getX5WebViewExtension() returns null.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
