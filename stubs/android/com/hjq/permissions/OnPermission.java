// Stand-in for the permission library (com.hjq.permissions), which no registry serves.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all were granted; all tells which. */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; never is true when the system will not ask again. */
    void noPermission(List<String> denied, boolean never);
}
