package com.albelor.mpaisa.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.io.File;
import java.util.TimeZone;

/**
 * Device and install probes for the data set sent at sign-in, and the app's own version. Each
 * probe reads the system when called; nothing is cached.
 */
public class UtilsSystemInfo {
    /**
     * The usual places of an su binary on a rooted device.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    private final Context context;

    public UtilsSystemInfo(Context context) {
        this.context = context;
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * True for the stock emulator images, judged from the build fields they set.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    public String getCpuModel() {
        return Build.HARDWARE;
    }

    public String getKernel() {
        return System.getProperty("os.version");
    }

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * In bytes.
     */
    public long getAvailableRam() {
        return getMemoryInfo().availMem;
    }

    /**
     * In bytes.
     */
    public long getTotalRam() {
        return getMemoryInfo().totalMem;
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * True while USB debugging is switched on in the developer options.
     */
    public boolean isDebugEnabled() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Gives 0 (and getAppVersionName null) only if the package manager did not know the app's own
     * package, which cannot happen.
     */
    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Path of the installed APK.
     */
    public String getInstallationDir() {
        return context.getApplicationInfo().sourceDir;
    }

    /**
     * True when the app runs as the device's primary user (user 0), not in a work profile,
     * secondary user or app cloner. The user id is the uid divided by 100000.
     */
    public boolean isUser0() {
        return Process.myUid() / 100000 == 0;
    }
}
