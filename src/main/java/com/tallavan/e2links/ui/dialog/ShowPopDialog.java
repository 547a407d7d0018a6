/*
 * Pops a three-item menu up from the bottom of the screen to pick an image from the album or take
 * one with the camera. Either choice closes the popup and starts an activity for a result under
 * REQUEST_ALBUM or REQUEST_CAMERA, which the caller's onActivityResult must match. For the camera,
 * the file URI is kept, and the caller reads the photo from getPath() after the camera result
 * arrives.
 */
package com.tallavan.e2links.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavan.e2links.R;

import java.io.File;

/**
 * Bottom popup offering the album (request code 19) or the camera (request code 18, the photo goes
 * to getPath()).
 */
public class ShowPopDialog {
    /**
     * Request codes passed to startActivityForResult; the hosting activity compares against these.
     */
    public static final int REQUEST_ALBUM = 19;
    public static final int REQUEST_CAMERA = 18;
    private final Activity activity;
    private PopupWindow popupWindow;
    /**
     * Set only when the camera item is tapped and kept afterwards, so it holds the most recent
     * capture target.
     */
    private Uri path;

    public ShowPopDialog(Activity activity) {
        this.activity = activity;
    }

    /** Where the last camera capture is written; null before the camera was chosen. */
    public Uri getPath() {
        return path;
    }

    public void show(View anchor) {
        // The layout and popup are built once and reused by later show calls.
        if (popupWindow == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            addItem(layout, R.string.core_album, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    start(intent, REQUEST_ALBUM);
                }
            });
            addItem(layout, R.string.core_camera, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every capture uses the same file name at the external storage root, so each
                    // new photo overwrites the previous one.
                    path = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "e2links_camera.jpg"));
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT tells the camera app where to write the full image; the caller
                    // reads it back through getPath().
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, path);
                    start(intent, REQUEST_CAMERA);
                }
            });
            addItem(layout, R.string.AlertCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Passing true makes the popup focusable, so it receives the back key. The background
            // drawable set next lets touches outside it dismiss it.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        // Full width, anchored to the bottom of the anchor's window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void addItem(LinearLayout layout, int text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.DKGRAY);
        // Converts 16dp to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Dismissing first means the popup is gone whether or not an activity handles the intent.
     */
    private void start(Intent intent, int requestCode) {
        popupWindow.dismiss();
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the intent; the exception's message is shown in
            // a toast.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
