package com.zalritra.ps2controllertesterx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps numbers in the app's SharedPreferences, so they outlive the activity, and holds the banner
 * id and the ad touch delay.
 */
public class FileEdit {
    // Google's published test id for banners; the ads stand-in loads no ads anyway.
    public String bannerID = "ca-app-pub-3940256099942544/6300978111";
    // Key of the time, in epoch seconds, at which the ad was last opened.
    public String adTime = "adTime";
    // Seconds after an ad opens before touches reach the ad again.
    public long adDelayTime = 600;
    SharedPreferences sp;

    public FileEdit(Context context) {
        sp = context.getSharedPreferences("FileEdit", Context.MODE_PRIVATE);
    }

    public void setIntData(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getIntData(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean isZh(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().equals("zh");
    }
}
