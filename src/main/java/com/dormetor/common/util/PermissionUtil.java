/*
 * Decides whether a master may open a navigation entry: a null or empty role list grants every
 * key, otherwise some role's nav_name must equal the key exactly.
 */
package com.dormetor.common.util;

import com.dormetor.common.model.Master;
import com.dormetor.home.model.Role;

import java.util.List;

public class PermissionUtil {

    public static boolean hasPermission(String key, Master master) {
        List<Role> list = master.getRoleList();

        if (list == null||list.isEmpty()) {
            return true;
        }

        for (Role role : list) {
            if (role.getNav_name().equals(key)) {
                return true;
            }
        }

        return false;
    }
}
