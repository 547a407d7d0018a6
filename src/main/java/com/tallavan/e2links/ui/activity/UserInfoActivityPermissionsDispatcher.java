/*
 * Guards the avatar picker behind the storage and camera permissions.
 * needsPermissionWithPermissionCheck either calls UserInfoActivity.needsPermission at once or
 * requests the permissions. onRequestPermissionsResult then sends the grant result to
 * needsPermission, showDenied or showNeverAskAgain.
 */
package com.tallavan.e2links.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {
    /**
     * Request code that onRequestPermissionsResult checks for. Any other code is ignored.
     */
    private static final int REQUEST_NEEDSPERMISSION = 5;
    private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private UserInfoActivityPermissionsDispatcher() {
    }

    static void needsPermissionWithPermissionCheck(UserInfoActivity target) {
        // Both permissions must already be held to skip the system prompt.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
            target.needsPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
        }
    }

    static void onRequestPermissionsResult(UserInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermission();
                } else {
                    // After a denial, no need to show a rationale means the user chose never ask
                    // again, so the settings dialog is shown instead of the short toast.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
                        target.showNeverAskAgain();
                    } else {
                        target.showDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
