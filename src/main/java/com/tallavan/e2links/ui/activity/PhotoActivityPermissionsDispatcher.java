/*
 * Runs PhotoActivity's permission-gated action. It asks for storage and camera permission together
 * under request code 3. When PhotoActivity forwards the result, it calls needsPermission,
 * showDenied or showNeverAskAgain.
 */
package com.tallavan.e2links.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhotoActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDSPERMISSION = 3;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private PhotoActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithPermissionCheck(@NonNull PhotoActivity target) {
    // When both permissions are already granted, the action runs at once with no prompt.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
  }


  static void onRequestPermissionsResult(@NonNull PhotoActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
        // Proceeds only if every requested permission was granted; a single refusal counts as a
        // denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPermission();
        } else {
          // After a denial, a false rationale answer means the user chose not to be asked again.
          // Results for any other request code are ignored.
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
