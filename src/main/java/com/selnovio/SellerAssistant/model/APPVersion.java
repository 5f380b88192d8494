/*
 * Holds one app version record as public fields, with two int flags isForceUpdate and curForce;
 * implementing Serializable lets a whole record be passed as one serialized object.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;

public class APPVersion implements Serializable {
    public String id;
    public String appSystemName;
    public String appName;
    public String internalVersion;
    public String showVersion;
    public String downloadAddress;
    public String changetor;
    public String changetorId;
    public String creator;
    public String updateDescribe;
    public int isForceUpdate;
    public int curForce;
}
