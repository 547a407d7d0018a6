/*
 * Gates the avatar picker behind storage and camera permissions for SignUpActivity.
 * needsPermissionWithPermissionCheck calls the target's needsPermission at once if both are held,
 * or else requests them. The result comes back through onRequestPermissionsResult, which picks
 * among granted, denied, and never-ask-again.
 */
package com.tallavan.e2links.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignUpActivityPermissionsDispatcher {
  /**
   * The request code that ties the permission result back to this request.
   */
  private static final int REQUEST_NEEDSPERMISSION = 4;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private SignUpActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithPermissionCheck(SignUpActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    } 
  }

  static void onRequestPermissionsResult(SignUpActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
      // needsPermission runs only when every requested permission was granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermission();
      } else {
        // If no rationale may be shown after a denial, the user chose never to be asked again, so
        // the settings dialog is offered.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
          target.showNeverAskAgain();
        } else {
          target.showDenied();
        }
      }
      break;
      default:
      // Any other request code is ignored.
      break;
    }
  }
}
