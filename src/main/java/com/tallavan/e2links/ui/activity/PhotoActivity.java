/*
 * Lets the logged-in user replace their profile picture. The toolbar menu item asks for storage
 * and camera permission through PhotoActivityPermissionsDispatcher, and once it is granted a
 * ShowPopDialog offers the album or the camera as the source. The chosen image comes back through
 * onActivityResult and is sent to the system crop activity with request code 300. The cropped file
 * is then decoded, saved with FileUtils and uploaded as a multipart request. The fields
 * uriTempFile, path and updataBm carry the image between these steps, so each step relies on the
 * one before it having run in this same activity instance.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.http.MultipartRequest;
import com.tallavan.e2links.ui.dialog.ShowPopDialog;
import com.tallavan.e2links.ui.view.zoom.PhotoView;
import com.tallavan.e2links.util.FileUtils;
import com.tallavan.e2links.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PhotoActivity extends TitleActivity {
    /**
     * ButterKnife fills this in onCreate. It starts with the current user's icon and switches to
     * the uploaded bitmap only after the server accepts it.
     */
    @BindView(R.id.iv_photoView)
    PhotoView ivPhotoView;
    private ShowPopDialog showPopDialog;
    /**
     * Set by clipPhoto to the file the crop activity writes into, and read back by cutImage; it
     * stays null until a crop has been started.
     */
    private Uri uriTempFile;
    /**
     * Base name for both the crop output file and the saved copy, so every edit overwrites the
     * same files.
     */
    private String fileName = "userIcon";
    /**
     * Local path of the saved cropped image; imageUpdate does nothing while it is empty.
     */
    private String path = "";
    /**
     * Held until the upload succeeds, so the view never shows a picture that the server rejected.
     */
    private Bitmap updataBm;
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;
    private JsonRequest request;
    private MultipartRequest multipartRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        // initView loads the icon into ivPhotoView, so it has to follow ButterKnife.bind.
        initView();
        initData();
        initEvent();

    }

    private void initData() {

        // The dialog is created once and reused: needsPermission shows it, and onActivityResult
        // asks the same instance for the camera photo's Uri.
        showPopDialog = new ShowPopDialog(PhotoActivity.this);
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_me), getResources().getString(R.string.Edit_Profile_Picture));
        // The placeholder and the error image are both the default header, so a missing or failing
        // icon URL still shows a picture.
        Glide.with(this)
                .load(AppApplication.getLoginUser().icon)
                .asBitmap()
                .placeholder(R.mipmap.ic_header)
                .error(R.mipmap.ic_header)
                .into(ivPhotoView);

    }

    private void initEvent() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the action_more item starts the picture flow. The permission check either
                // calls needsPermission at once or asks the user first. Every click is reported as
                // handled.
                if (item.getItemId() == R.id.action_more) {
                    PhotoActivityPermissionsDispatcher.needsPermissionWithPermissionCheck(PhotoActivity.this);
                }
                return true;
            }
        });
    }


    //图片上传
    private void imageUpdate() {
        // Stops an upload from starting before a cropped image has been saved.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The map is a reused field, so it is cleared before the user's current profile values are
        // copied in next to the new icon.
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("nickname", AppApplication.getLoginUser().nickname);
        para.put("sex", AppApplication.getLoginUser().sex);
        para.put("birthday", AppApplication.getLoginUser().birthday);
        para.put("city", AppApplication.getLoginUser().city);
        // The image goes under the multipart field name "icon".
        uploadImage("icon", new File(path), para);
    }

    private void uploadImage(String fieldName, File file, Map<String, String> params) {
        // Both listeners hide the progress again, including when the reply cannot be parsed.
        showProgress();
        multipartRequest = new MultipartRequest("https://app-server.example/api/user/update/info", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Log.w("dev",result+"  sdsdsdsd");
                try {
                    dissProgress();
                    JSONObject jsonObject = new JSONObject(result);
                    // Code "1" means success. The reply's "data" object becomes the new logged-in
                    // User and is also saved under "SP_USER" so it outlives the process. Any other
                    // code shows the server's userMessage.
                    if (jsonObject.getString("code").equals("1")) {
                        showToast(getResources().getString(R.string.Modify_Success));
                        AppApplication.setLoginUser(AppApplication.getGson().fromJson(jsonObject.getString("data"), User.class));
                        SPUtils.saveJson(PhotoActivity.this, jsonObject.getString("data"), "SP_USER");
                        ivPhotoView.setImageBitmap(updataBm);
                    } else {
                        showToast(jsonObject.getString("userMessage"));
                    }

                } catch (Exception e) {
                    // Covers a reply that is not JSON or that lacks code, data or userMessage.
                    showToast(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                dissProgress();
            }

        }, fieldName, file, params);
        // The request is queued with this activity passed along with it.
        AppApplication.addRequest(multipartRequest, this);

    }


    //裁剪照片
    public void clipPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

        }
        // The crop writes to a fixed file on external storage rather than returning the data,
        // which is why WRITE_EXTERNAL_STORAGE is requested first.
        uriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        // With return-data false, the bitmap is not put in the result intent. For that reason
        // cutImage reads the file at uriTempFile and ignores the intent it is given.
        intent.putExtra("return-data", false);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // Request code 300 routes the result to cutImage in onActivityResult.
        startActivityForResult(intent, 300);

    }

    void cutImage(Intent intent) {
        try {
            // A null uriTempFile means no crop was started in this instance, and the result is
            // ignored.
            if (null != uriTempFile) {

                InputStream in = getContentResolver().openInputStream(uriTempFile);
                Bitmap bm = BitmapFactory.decodeStream(in);
                in.close();
                // The decoded bitmap is saved again under fileName to get a local path for the
                // multipart upload. It is then kept for display until the upload succeeds.
                path = FileUtils.saveBitmap(bm, fileName);
                updataBm = bm;
                imageUpdate();
            }
        } catch (IOException e) {
            // If the crop output cannot be opened, the flow ends quietly and nothing is uploaded.
            e.printStackTrace();
        }

    }

    /**
     * Runs only once both permissions are held, and is reached through the dispatcher.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void needsPermission() {
        showPopDialog.show(rootView);//进行相关操作先弹窗
    }

    /**
     * Called when the user denies the permissions but can still be asked again.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showDenied() {
        // the required permission has been denied
        Toast.makeText(PhotoActivity.this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the system will no longer show the prompt. The only way forward is the app's
     * settings page, which the positive button opens.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.permission_rejected))
                .setPositiveButton(getResources().getString(R.string.AlertNext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        dialog.dismiss();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.AlertCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results skip all three steps.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ShowPopDialog.REQUEST_ALBUM) {//相册
                // An album result carries the picked image's Uri in the intent.
                clipPhoto(data.getData());

            } else if (requestCode == ShowPopDialog.REQUEST_CAMERA) {//拍照
                // A camera result carries no image in the intent, so the Uri comes from the dialog
                // that started the capture.
                clipPhoto(showPopDialog.getPath());

            } else if (requestCode == 300) {//剪裁
                cutImage(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the dispatcher, which chooses between needsPermission, showDenied
        // and showNeverAskAgain.
        PhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
