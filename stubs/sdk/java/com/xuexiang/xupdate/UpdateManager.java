// Stand-in for XUpdate: one update check. It asks the registered IUpdateHttpService for the
// latest version (asyncGet or asyncPost with the configured params), reads the JSON it answers
// ({"code":0,"data":CheckVersionResult}), compares the version code with the installed app's,
// and when newer prompts with the version, size and change log. Accepting downloads the APK
// through the same service, checks its MD5 when one is given, and hands it to the installer.
// Every failure, and "no newer version", goes to the OnUpdateFailureListener.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xuexiang.xupdate.entity.CheckVersionResult;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Locale;

public class UpdateManager {
    private static final String TAG = "XUpdate";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * In this stub the Builder takes only updateUrl, while XUpdate's Builder also takes prompter,
     * parser and display options.
     */
    public static class Builder {
        private final Context context;
        private String updateUrl = "";

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Starts the check; the context shows the prompt, so it should be an activity. */
        public void update() {
            new UpdateManager(context, updateUrl).check();
        }
    }

    private final Context context;
    private final String updateUrl;
    private final XUpdate config = XUpdate.get();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Context context, String updateUrl) {
        this.context = context;
        this.updateUrl = updateUrl;
    }

    private void check() {
        IUpdateHttpService service = config.httpService;
        if (config.application == null || service == null) {
            fail(new UpdateError(UpdateError.CHECK_NOT_INITIALISED, "XUpdate is not initialised"));
            return;
        }
        if (config.wifiOnly && !isOnWifi()) {
            fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "not on Wi-Fi"));
            return;
        }
        log("checking " + updateUrl + " with " + config.params);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onMain(() -> onCheckResult(result));
            }

            @Override
            public void onError(Throwable error) {
                onMain(() -> fail(new UpdateError(UpdateError.CHECK_NET_REQUEST,
                        String.valueOf(error.getMessage()), error)));
            }
        };
        LinkedHashMap<String, Object> params = new LinkedHashMap<>(config.params);
        if (config.get) {
            service.asyncGet(updateUrl, params, callback);
        } else {
            service.asyncPost(updateUrl, params, callback);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void onCheckResult(String json) {
        CheckVersionResult result;
        try {
            result = parse(json);
        } catch (RuntimeException e) {
            fail(new UpdateError(UpdateError.CHECK_PARSE, String.valueOf(e.getMessage()), e));
            return;
        }
        int installed = UpdateUtils.getVersionCode(context);
        if (result == null || result.getVersionCode() <= installed) {
            fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "no version newer than " + installed));
            return;
        }
        log("found version " + result.getVersionCode() + " (installed " + installed + ")");
        if (config.autoMode) {
            download(result);
        } else {
            prompt(result);
        }
    }

    /** Null when the answer holds no version (empty text or no data). */
    private static CheckVersionResult parse(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        Gson gson = new Gson();
        JsonObject response = gson.fromJson(json, JsonObject.class);
        JsonElement code = response.get("code");
        if (code != null && !code.isJsonNull() && code.getAsInt() != 0) {
            JsonElement msg = response.get("msg");
            throw new IllegalStateException(msg == null || msg.isJsonNull() ? "code " + code : msg.getAsString());
        }
        JsonElement data = response.get("data");
        if (data == null || !data.isJsonObject()) return null;
        return gson.fromJson(data, CheckVersionResult.class);
    }

    /**
     * This stub shows a plain AlertDialog, unlike XUpdate's default prompter, which shows its own
     * update dialog.
     */
    private void prompt(CheckVersionResult result) {
        StringBuilder message = new StringBuilder("新版本大小：").append(formatSize(result.getApkSize()));
        if (result.getModifyContent() != null && !result.getModifyContent().isEmpty()) {
            message.append("\n\n").append(result.getModifyContent());
        }
        boolean forced = result.getRequireUpgrade() != 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (result.getVersionName() == null ? "" : result.getVersionName()))
                .setMessage(message)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) -> download(result));
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static String formatSize(int kb) {
        return kb >= 1024 ? String.format(Locale.US, "%.1fMB", kb / 1024f) : kb + "KB";
    }

    /**
     * This stub downloads in the foreground behind a ProgressDialog on the given context, where
     * XUpdate uses its own download service with a notification.
     */
    @SuppressWarnings("deprecation")
    private void download(CheckVersionResult result) {
        String url = result.getDownloadUrl();
        if (url == null || url.isEmpty()) {
            fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, "no download url"));
            return;
        }
        File dir = new File(context.getCacheDir(), "xupdate");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, "cannot create " + dir));
            return;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        String fileName = segment != null && segment.endsWith(".apk") ? segment : "update.apk";
        IUpdateHttpService service = config.httpService;
        ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle("正在下载新版本");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        boolean forced = result.getRequireUpgrade() != 0;
        progress.setCancelable(!forced);
        boolean[] finished = {false};
        progress.setOnCancelListener(dialog -> {
            finished[0] = true;
            service.cancelDownload(url);
        });
        progress.show();
        log("downloading " + url + " to " + dir + "/" + fileName);
        service.download(url, dir.getPath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                onMain(() -> {
                    if (!finished[0] && !progress.isShowing()) progress.show();
                });
            }

            @Override
            public void onProgress(float fraction, long total) {
                onMain(() -> progress.setProgress(Math.round(fraction * 100)));
            }

            @Override
            public void onSuccess(File file) {
                onMain(() -> {
                    if (finished[0]) return;
                    finished[0] = true;
                    progress.dismiss();
                    String md5 = result.getApkMd5();
                    if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(file))) {
                        fail(new UpdateError(UpdateError.DOWNLOAD_MD5, "MD5 of " + file + " does not match"));
                        return;
                    }
                    install(file);
                });
            }

            @Override
            public void onError(Throwable throwable) {
                onMain(() -> {
                    if (finished[0]) return;
                    finished[0] = true;
                    progress.dismiss();
                    fail(new UpdateError(UpdateError.DOWNLOAD_FAILED,
                            String.valueOf(throwable.getMessage()), throwable));
                });
            }
        });
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) digest.update(buffer, 0, n);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) hex.append(String.format(Locale.US, "%02x", b));
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private void install(File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, APK_TYPE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            log("installing " + uri);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(new UpdateError(UpdateError.INSTALL_FAILED, String.valueOf(e.getMessage()), e));
        }
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private void fail(UpdateError error) {
        log("failed: " + error);
        if (config.failureListener != null) {
            config.failureListener.onFailure(error);
        }
    }

    private void log(String message) {
        if (config.debug) Log.d(TAG, message);
    }
}
