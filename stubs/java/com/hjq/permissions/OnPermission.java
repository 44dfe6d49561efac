/*
 * Stand-in for XXPermissions' old callback API (not served by the registries here).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all (isAll) of the permissions are granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Some permissions are denied; quick when the system denied them without asking. */
    void noPermission(List<String> denied, boolean quick);
}
