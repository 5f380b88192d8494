/*
 * Permission name constants for this application package, grouped under the nested permission
 * class so code can refer to each custom permission string by a field instead of a literal.
 */
package com.selnovio.SellerAssistant;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.selnovio.SellerAssistant.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.selnovio.SellerAssistant.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.selnovio.SellerAssistant.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.selnovio.SellerAssistant.permission.PROCESS_PUSH_MSG";

    public static final String RECEIVE_MSG = "com.selnovio.SellerAssistant.permission.RECEIVE_MSG";
  }
}
