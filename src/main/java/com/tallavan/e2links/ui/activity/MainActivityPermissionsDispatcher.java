/*
 * Runs MainActivity's permission-gated action only once both the storage-write and fine-location
 * permissions are held, requesting them when they are absent and sorting the reply into grant,
 * plain denial or never-ask-again. The activity must forward its onRequestPermissionsResult call
 * here for the reply path to work.
 */
package com.tallavan.e2links.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDSPERMISSION = 1;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

  private MainActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {
      // The request code sent here is the one the result switch below matches, so replies to other
      // requests fall to the default branch and are ignored.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermission();
      } else {
        // After a denial, a false rationale flag means the system will not prompt again, so the
        // never-ask-again callback is chosen over the plain denial one.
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
