/*
 * Hosts an Egret native game player full-screen and connects it to the LywjApi account and payment
 * SDK and to a hot-update path. The game calls native code through named external interfaces
 * registered in setExternalInterfaces. Each handler either replies at once, starts an SDK call, or
 * begins an update check. SDK results arrive on this activity's listener methods, which serialize
 * them with fastjson and send them back through callExternalInterface. Hot updates run
 * checkVersionCode, then preloadGame, downloadGameRes and unzip on background threads, reporting
 * progress along the way. They end with OnHotUpdateFinish or with a fixed message on
 * sendToJSWithUnzipFinish.
 */
package com.pelmetia.zhiji;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavirex.android.LywjApi;
import com.quavirex.android.entity.OrderDetail;
import com.quavirex.android.entity.UserInfo;
import com.google.gson.Gson;
import com.quavirex.android.net.listener.OnAutoLoginVerifyCallback;
import com.quavirex.android.net.listener.OnLoginListener;
import com.quavirex.android.net.listener.OnLogoutListener;
import com.quavirex.android.net.listener.OnPayListener;
import com.quavirex.android.net.listener.OnRegisterListener;
import com.quavirex.android.util.PermissionUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, OnAutoLoginVerifyCallback
        , OnRegisterListener, OnLoginListener, OnLogoutListener, OnPayListener {

    private final String TAG = "MainActivity(Native)";

    /**
     * A literal JSON reply, sent unchanged to the game's onVersionCode handler; nothing in this
     * class parses or updates it.
     */
    private final String VERSION_CODE = "{\"version\":7, \"platform\":\"android\"}";
    /**
     * Endpoint fetched by checkVersionCode; its JSON body is read into HotUpdateBean for the
     * version and code_url values.
     */
    private final String loadUrl = "http://192.168.1.11:5000/hotupdate";

    private final String gameUrl = "http://game.com/game/index.html";
    private EgretNativeAndroid nativeAndroid;

    /**
     * The trailing slash matters: downloadGameRes appends "game.zip" directly, and unzip extracts
     * into the zip's parent, which is this same folder.
     */
    private final String preloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/egretGame/";
    /**
     * Written by the checking thread just before it calls preloadGame on that same thread;
     * downloadGameRes then captures it into a final copy.
     */
    private String zipUrl = "";
    /**
     * The game's current version as text, set by sendToNativeWithHotUpdate; checkVersionCode
     * parses it with Integer.valueOf, so a non-numeric value lands in its catch and the fixed
     * message is sent.
     */
    private String versionCode;
    /**
     * While true, sendToNativeWithHotUpdate answers OnHotUpdateFinish at once and no network check
     * is made.
     */
    private boolean notCheckUpdate = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later layout pass calls onGlobalLayout, which reapplies hideBar.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Login, register and pay listeners are in place before the game is started and can
        // request those actions.
        registerEvents();
        startGame();
        hideBar();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The player is created, configured and wired to the bridge names, then loaded; the root
     * layout is installed only when both the GL ES check and initialize succeed, otherwise a toast
     * is shown and no game content appears.
     */
    void startGame() {
        nativeAndroid = new EgretNativeAndroid(this);

        // nativeAndroid is already assigned before this early return, so onPause and onResume
        // still have an object to call.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置调试模式，开启后，在控制台中可看到日志
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;  //showFPS为true时才有效，FPS统计间隔
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0; //设置loading页的超时时间，防止loading页不消失导致无法进入游戏 ,单位毫秒

        // The bridge names are registered before initialize, so they exist before the game page
        // loads.
        setExternalInterfaces();

        /**
         * 设置游戏URL（支持从本地或互联网加载游戏）
         */
        if (!nativeAndroid.initialize("http://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * Runs from onCreate and on every onGlobalLayout, so the fullscreen, keep-screen-on and
     * immersive flags are reapplied whenever the layout changes, for example after a swipe brings
     * the system bars back.
     */
    void hideBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View decorView = window.getDecorView();

        // Hide the status bar and the navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The LAYOUT_* flags lay content out as if the bars were hidden, so showing them does not
        // resize the game view; IMMERSIVE keeps the bars hidden until the user swipes from an
        // edge.
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        decorView.getSystemUiVisibility();
    }

    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
    }

    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back ends the game and finishes the activity; the event is still passed to super, and
        // other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void setExternalInterfaces() {
        // Each name is what the game calls; the message is the raw string it passes, and most
        // handlers ignore it.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "@onState:" + message);
            }
        });

        nativeAndroid.setExternalInterface("@egretGameStarted", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "@egretGameStarted:" + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "@onError:" + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "@onJSError:" + message);
            }
        });

        nativeAndroid.setExternalInterface("VersionCode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                VersionCode();
            }
        });


        nativeAndroid.setExternalInterface("OpenUrl", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message is ignored and the whole process ends.
                System.exit(0);
            }
        });


        nativeAndroid.setExternalInterface("AutoLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                AutoLogin();
            }
        });


        nativeAndroid.setExternalInterface("Login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Login();
            }
        });


        nativeAndroid.setExternalInterface("Register", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Register();
            }
        });


        nativeAndroid.setExternalInterface("Logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Logout();
            }
        });


        nativeAndroid.setExternalInterface("Pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message must be a JSON object with price, name and extra; for example
                // {"price":6,"name":"gems","extra":"o1"} becomes Pay(6.0, "gems", "o1").
                JSONObject jsonObject =(JSONObject) JSON.parse(message);
                double price = jsonObject.getDouble("price");
                String productName = jsonObject.getString("name");
                String extra = jsonObject.getString("extra");

                Pay(price, productName, extra);
            }
        });

        nativeAndroid.setExternalInterface("onVibrator", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "onVibrator: ");
                onVibrator(message);
            }
        });



        nativeAndroid.setExternalInterface("sendToNativeWithHotUpdate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The version is stored before branching, so the thread started by
                // checkVersionCode can read it.
                versionCode = message;
                if (notCheckUpdate){
                    nativeAndroid.callExternalInterface("OnHotUpdateFinish","已经是最新");
                    System.out.println("不需要更新");
                }else {
                    checkVersionCode();
                    System.out.println("需要更新");
                }
            }
        });

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(grantResults);
    }

    public void onGlobalLayout() {
        hideBar();
    }

    /**
     * Vibrates for 500 ms; the message argument is not used.
     */
    public void onVibrator(String message){
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        Log.d(TAG, "onVibrator: "+vib);
        vib.vibrate(500);
        Log.d(TAG, "onVibrator: ");
    }
    @Override
    public void onVerifySuccess(UserInfo userInfo) {
        // The SDK's user object is turned into a JSON string by fastjson and sent under the same
        // callback name, so the game receives its fields as JSON.
        String userInfoString = com.alibaba.fastjson.JSON.toJSONString(userInfo);
        Log.d(TAG, "onVerifySuccess: " + userInfoString);
        nativeAndroid.callExternalInterface("onVerifySuccess", userInfoString );
    }

    @Override
    public void onVerifyFailed(int errorCode, String errorMsg) {
        // A failure becomes a JSON object holding code and message; for example code 1001 with
        // "expired" yields an object with code 1001 and message "expired".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", errorCode);
        jsonObject.put("message", errorMsg);
        String json = jsonObject.toJSONString();
        Log.d(TAG, "onVerifyFailed: " + json);
        nativeAndroid.callExternalInterface("onVerifyFailed", json);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        String userInfoString = com.alibaba.fastjson.JSON.toJSONString(userInfo);
        Log.d(TAG, "onLoginSuccess: " + userInfoString);
        nativeAndroid.callExternalInterface("onLoginSuccess", userInfoString );
    }

    @Override
    public void onLoginFailed(String msg) {
        Log.d(TAG, "onLoginFailed: " + msg);
        nativeAndroid.callExternalInterface("onLoginFailed", msg);
    }

    @Override
    public void onLoginOut(String msg) {
        Log.d(TAG, "onLoginOut: " + msg);
        nativeAndroid.callExternalInterface("onLoginOut", msg);
    }

    /**
     * Uses the same onLoginOut name as onLoginOut, with an empty message, so the game handles both
     * logout notifications through one handler.
     */
    @Override
    public void onLogout() {
        Log.d(TAG, "onLogout:");
        nativeAndroid.callExternalInterface("onLoginOut", "");
    }

    @Override
    public void onPaySuccess(OrderDetail orderDetail) {
        // The order detail reaches the game as fastjson output, in the same way as user info.
        String orderDetailString = com.alibaba.fastjson.JSON.toJSONString(orderDetail);
        Log.d(TAG, "onPaySuccess: " + orderDetailString);
        nativeAndroid.callExternalInterface("onPaySuccess", orderDetailString );
    }

    @Override
    public void onPayFailed(String msg) {
        Log.d(TAG, "onPayFailed: " + msg);
        nativeAndroid.callExternalInterface("onPayFailed", msg);
    }

    @Override
    public void onRegisterSuccess(UserInfo userInfo) {
        String userInfoString = com.alibaba.fastjson.JSON.toJSONString(userInfo);
        Log.d(TAG, "onRegisterSuccess: " + userInfoString);
        nativeAndroid.callExternalInterface("onRegisterSuccess", userInfoString );
    }

    @Override
    public void onRegisterFailed(String msg) {
        Log.d(TAG, "onRegisterFailed: " + msg);
        nativeAndroid.callExternalInterface("onRegisterFailed", msg);
    }


    private void registerEvents() {
        // Logout and verify results are not registered here; they reach this activity because it
        // is passed directly to logout and autoLoginVerify.
        LywjApi.getInstance().registerLoginEvent(this);
        LywjApi.getInstance().registerRegisterEvent(this);
        LywjApi.getInstance().registerPayEvent(this);
    }

    public void VersionCode() {
        nativeAndroid.callExternalInterface("onVersionCode", VERSION_CODE);
    }

    /**
     * When the SDK already reports a login, the session is verified through autoLoginVerify, with
     * results on onVerifySuccess or onVerifyFailed; otherwise starLogin is called and results come
     * to the registered login listener.
     */
    public void Login() {
        if (LywjApi.getInstance().isLogin()) {
            LywjApi.getInstance().autoLoginVerify(this);
        } else {
            LywjApi.getInstance().starLogin(this);
        }
    }

    public void Register() {
        LywjApi.getInstance().starRegister(this);
    }

    /**
     * The same branch as Login, so both bridge names behave the same way.
     */
    public void AutoLogin() {
        if (LywjApi.getInstance().isLogin()) {
            LywjApi.getInstance().autoLoginVerify(this);
        } else {
            LywjApi.getInstance().starLogin(this);
        }
    }

    public void Logout() {
        LywjApi.getInstance().logout(this);
    }

    public void Pay(double price, String productName, String extra) {
        LywjApi.getInstance().starPay(this, price, productName, extra);
    }

    /**
     * 热更相关代码
     */

    private void checkVersionCode()//判断版本更新
    {
        // Runs on a new thread because OkHttp's execute blocks. A non-2xx response, a parse error,
        // a non-numeric version or any other exception all send the same fixed message on
        // sendToJSWithUnzipFinish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().get().url(loadUrl).build();

                Response response = null;
                try
                {
                    response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String data = response.body().string();
                        Log.d("MainActivity(Native)", data+"");

                        Gson gson = new Gson();

                        HotUpdateBean netVersionInfo = gson.fromJson(data, HotUpdateBean.class);

                        // Example: the game sends "7" and the server reports 8, so 8 > 7 and the
                        // package at code_url is downloaded; an equal or lower server version only
                        // sends the fixed message.
                        int versionOld = Integer.valueOf(versionCode);
                        int versionNew = Integer.valueOf(netVersionInfo.getVersion());

                        if(versionNew>versionOld){
                            zipUrl = netVersionInfo.getCode_url();
                            preloadGame();
                        }else{
                            nativeAndroid.callExternalInterface("sendToJSWithUnzipFinish", "已经是最新");
                        }
                    } else {
                        Log.e("MainActivity(Native)", response+"");
                        nativeAndroid.callExternalInterface("sendToJSWithUnzipFinish", "已经是最新");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    nativeAndroid.callExternalInterface("sendToJSWithUnzipFinish", "已经是最新");
                }

            }
        }).start();
    }

    private void preloadGame() {
        String dir = preloadPath;

        File dirFile = new File(dir);
        // mkdirs returns false when the folder already exists, so both branches go on to the
        // download.
        boolean isCreated = dirFile.mkdirs();
        if(isCreated){
            Log.d(TAG, "--------------");
        }else{
            Log.d(TAG, "--------------");
        }

        downloadGameRes(zipUrl, dir);
    }

    private void downloadGameRes(String url, String targetDir) {
        final String zipUrl = url;
        // targetDir must end with a separator because the file name is appended directly.
        String tempZipFileName = targetDir + "game.zip";
        final File file = new File(tempZipFileName);
        // This removes the file only when the VM exits; after a full extraction, unzip deletes it
        // itself.
        file.deleteOnExit();

        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                boolean downloadSuccess = false;
                FileOutputStream fos = null;
                InputStream ins = null;
                HttpURLConnection conn = null;

                try {
                    URL httpUrl = new URL(zipUrl);
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    // Only HTTP 200 counts; any other code leaves downloadSuccess false and leads
                    // to the fixed message below.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        ins = conn.getInputStream();
                        fos = new FileOutputStream(file);
                        int len = -1;
                        byte[] bf = new byte[1024 * 4];

                        // getContentLength returns -1 when the server sends no length, so the
                        // reported total can be -1.
                        int totallength = conn.getContentLength();
                        float currentlength = 0;

                        while ((len = ins.read(bf)) != -1) {
                            fos.write(bf, 0, len);
                            currentlength += len;
                            // Progress is sent after every chunk as "received;total";
                            // currentlength is a float, so 8192 bytes of 20000 are sent as
                            // "8192.0;20000".
                            nativeAndroid.callExternalInterface("OnHotUpdate", String.format("%s;%s", currentlength, totallength));
                        }
                        downloadSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (ins != null) {
                            ins.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // a failed close aborts without unzipping
                        return;
                    }
                }

                // This is reached on the download thread after the streams are closed, so unzip
                // reads a complete file.
                if (downloadSuccess) {
                    unzip(file);
                } else {
                    nativeAndroid.callExternalInterface("sendToJSWithUnzipFinish", "已经是最新");
                }
            }
        };
        new Thread(downloadRunnable).start();
    }

    /**
     * Extracts into the zip's own folder and overwrites existing files of the same name; progress,
     * errors and completion all go back to the game.
     */
    private void unzip(File srcFile) {
        int BUFFER = 4096;
        String strEntry; //保存每个zip的条目名称
        String targetDir = srcFile.getParent() + "/";

        try {
            BufferedOutputStream dest = null; //缓冲输出流
            FileInputStream fis = new FileInputStream(srcFile.getAbsolutePath());
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(fis));
            ZipEntry entry; //每个zip条目的实例
            // The canonical root gets a trailing separator, so a sibling folder such as egretGame2
            // does not pass the prefix test below.
            String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                strEntry = entry.getName();

                // An entry named ../x.js resolves to the parent of targetDir, so its canonical
                // path lacks the root prefix and the entry is skipped.
                File entryFile = new File(targetDir + strEntry);
                // skip entries that would land outside the target directory
                if (!(entryFile.getCanonicalPath() + File.separator).startsWith(targetRoot)) {
                    continue;
                }
                if (strEntry.endsWith("/")) { //如果是文件夹则直接创建
                    entryFile.mkdirs();
                    continue;
                }

                // Parent folders are created here for file entries whose directory entry is
                // missing or comes later in the archive.
                File entryDir = new File(entryFile.getParent());
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(entryFile);
                dest = new BufferedOutputStream(fos, BUFFER);
                // getSize is -1 when the entry header does not record it, so the total may be -1;
                // progress is per entry and restarts at zero for each file.
                long totallength = entry.getSize();
                double currentlength = 0;

                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                    currentlength += count;
                    nativeAndroid.callExternalInterface("OnHotUpdateUnzip", String.format("%s;%s", currentlength, totallength));
                }
                dest.flush();
                dest.close();
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            nativeAndroid.callExternalInterface("sendToJSWithUnzipFinish", "已经是最新");
            return;
        }

        // The zip is deleted only after every entry has been written; after an exception it stays
        // on disk and the fixed message has already been sent.
        srcFile.delete();
        Log.d(TAG, "解压成功：" + targetDir);
        System.out.println("解压成功："+targetDir);
        // The success reply carries the extraction folder, with its trailing separator, as the
        // message.
        nativeAndroid.callExternalInterface("OnHotUpdateFinish", targetDir);
    }

}
