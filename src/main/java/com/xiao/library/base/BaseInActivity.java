/*
 * Shared base for activities. Each instance is registered with the activity stack and, when it has
 * subscriber methods, with EventBus; onDestroy undoes both. Photo capture and gallery picking both
 * end in onPhotoActivityResult with a file Uri of a local copy, and the camera target path
 * survives recreation through the saved state. Presenter outcomes arrive through the BaseView
 * methods, which hide the progress dialog and toast the server message or a network error.
 * Subclasses override them to act on success.
 */
package com.xiao.library.base;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiao.library.bean.BaseBean;
import com.xiao.library.utli.GsonUtil;
import com.xiao.library.utli.LogUtils;
import com.xiao.library.utli.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of every activity: status bar, permissions, camera/gallery picking, progress dialog, tips,
 * soft keyboard, default handling of request results, EventBus and activity-stack registration.
 */
public abstract class BaseInActivity extends AppCompatActivity implements BaseView {
    /**
     * Toast text for transport failures. It has package visibility because BaseInFragment shows it
     * too.
     */
    static final String NETWORK_ERROR = "网络连接失败，请稍后重试";
    /**
     * These request codes let onActivityResult tell camera results from gallery results. Request
     * codes in subclasses should avoid these two values.
     */
    private static final int REQUEST_CAMERA = 0x7A01;
    private static final int REQUEST_PHOTO = 0x7A02;
    /**
     * Bundle key for the pending camera file path, since the activity may be recreated while the
     * camera app is in front.
     */
    private static final String KEY_CAMERA_FILE = "xiao_camera_file";

    protected ImmersionBar mImmersionBar;
    protected RxPermissions rxPermission;
    private Dialog progressDialog;
    /**
     * The file the camera app is asked to write. It is set before launching and read when the
     * result comes back.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the context-free PreferencesUtils calls already work while
        // fragments are being restored.
        PreferencesUtils.init(this);
        super.onCreate(savedInstanceState);
        rxPermission = new RxPermissions(this);
        // Restores the capture target, so a result delivered after recreation still finds the
        // file.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
        ActivityStackManager.push(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // only classes with @Subscribe methods are registered
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so its window is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // isRegistered covers subclasses whose registration threw in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        ActivityStackManager.remove(this);
        super.onDestroy();
    }

    public RxPermissions getRxPermission() {
        return rxPermission;
    }

    /** Status bar over the given title bar view. */
    protected void initImmersionBar(@IdRes int titleBarId) {
        if (mImmersionBar != null) mImmersionBar.reset();
        mImmersionBar = ImmersionBar.with(this);
        // Treats the given view as the title bar under the status bar, with dark status-bar text
        // and keyboard handling turned on.
        mImmersionBar.titleBar(titleBarId)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /** Takes a photo; the picture arrives in onPhotoActivityResult. */
    public void camera() {
        // The request emits the grant result once. On denial a tip is shown and nothing is
        // launched.
        rxPermission.request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (!granted) {
                showErrorTips("请允许使用相机");
                return;
            }
            // Falls back to the internal cache when external storage is unavailable. The timestamp
            // gives each shot its own file.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            // The authority is the package name plus .FileProvider. It must match a provider in
            // the manifest whose paths cover this folder, or getUriForFile throws.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Grants the camera app access to write through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startForResult(intent, REQUEST_CAMERA);
        });
    }

    /** Picks a picture from the gallery; a local copy arrives in onPhotoActivityResult. */
    public void photo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_PHOTO);
    }

    /**
     * When no app handles the intent, a tip is shown instead of letting ActivityNotFoundException
     * crash the activity.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showErrorTips("没有可用的应用");
        }
    }

    /** A picked or taken picture, as a file:// Uri of a local file. */
    public void onPhotoActivityResult(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped.
        if (resultCode != RESULT_OK) return;
        // A camera result counts only if the file now has bytes, so an OK result where nothing was
        // written is ignored.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            onPhotoActivityResult(Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) onPhotoActivityResult(Uri.fromFile(file));
        }
    }

    /**
     * Copies the picked content into the cache under a timestamped .jpg name, whatever its real
     * type. It returns null, with a tip, when reading fails or access to the Uri is denied.
     */
    private File copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return file;
        } catch (IOException | SecurityException e) {
            showErrorTips("图片读取失败");
            return null;
        }
    }

    @Override
    public void showProgress() {
        // Callable from any thread. The dialog is built once and then reused.
        runOnUiThread(() -> {
            // A dialog cannot be attached to a finishing or destroyed activity, so the call does
            // nothing then.
            if (isFinishing() || isDestroyed()) return;
            if (progressDialog == null) {
                progressDialog = new Dialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(new ProgressBar(this));
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Touches outside the dialog do not dismiss it. setCancelable is left at its
                // default, so back can still cancel it.
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) progressDialog.show();
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        });
    }

    /**
     * Error and success tips look the same: a short toast posted to the UI thread.
     */
    public void showErrorTips(String msg) {
        showToast(msg);
    }

    public void showSuccessTips(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    public void showInput(View view) {
        // Focus is taken first, because the input method only opens for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInput() {
        View view = getCurrentFocus();
        // Without a focused view, the decor view's window token is used, which still closes the
        // keyboard of this window.
        hideInput(view != null ? view : getWindow().getDecorView());
    }

    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The default only stops the progress. Subclasses override this to read the json for the url
     * they requested.
     */
    @Override
    public void onResultSuccess(String url, String json) {
        hideProgress();
    }

    @Override
    public void onResultFailed(String url, Object error, String json) {
        hideProgress();
        // Shows the server msg when one can be found. If msg is empty or missing, progress is
        // hidden with no tip.
        String msg = errorMessage(error, json);
        if (!TextUtils.isEmpty(msg)) showErrorTips(msg);
    }

    @Override
    public void onExceptions(Throwable e) {
        hideProgress();
        // The exception text goes to the debug log only. The user sees the generic network
        // message.
        LogUtils.e(String.valueOf(e));
        showErrorTips(NETWORK_ERROR);
    }

    /** The msg of a failed reply: from the parsed envelope, or read from the raw json. */
    static String errorMessage(Object error, String json) {
        // A BaseBean from StringCallBack is used directly. Any other object, such as another
        // envelope class, leads to reading the json as BaseBean, so only its msg field matters.
        if (error instanceof BaseBean) return ((BaseBean) error).getMsg();
        try {
            // Null json gives a null bean, and malformed text throws; either way the message is
            // null.
            BaseBean bean = GsonUtil.getInstance().fromJson(json, BaseBean.class);
            return bean == null ? null : bean.getMsg();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
