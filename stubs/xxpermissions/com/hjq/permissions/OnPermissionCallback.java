/*
 * Stand-in for XXPermissions (com.hjq.permissions, not served by a reachable registry): a small replacement that
 * hands on to Android's own permission check and request, written from this project's calls.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; all is true when every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when the user chose not to be asked again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
