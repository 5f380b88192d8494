/*
 * Serializable role: system and admin flags plus a list of permissions, each holding only a name.
 */
package com.selnovio.SellerAssistant.model;

import java.io.Serializable;
import java.util.List;

public class ShopRole implements Serializable {
    public static class ShopRolePermission implements Serializable {
        public String name;
    }

    public boolean isSys;
    public boolean isAdmin;
    public List<ShopRolePermission> permissions;
}
