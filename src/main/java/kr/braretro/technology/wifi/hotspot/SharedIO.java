/*
 * Reads and writes single int, String and boolean values in named private SharedPreferences files.
 * Each call reopens the file by its name and stores it in the prefs field, so that field only ever
 * holds the file of the most recent call. Reads fall back to a fixed value when the stored type
 * differs, and writes commit synchronously.
 */
package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedIO {
    Context context;
    private SharedPreferences prefs;

    public SharedIO(Context context) {
        this.context = context;
    }

    public int read(String name, String key, int defValue) {
        // Private mode: accessible only to this application
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return this.prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            // A key stored as a String, such as "abc", read here gives 0 rather than defValue; the
            // String and boolean reads likewise return "" and false.
            return 0;
        }
    }

    public String read(String name, String key, String defValue) {
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return this.prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return "";
        }
    }

    public boolean read(String name, String key, boolean defValue) {
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return this.prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void write(String name, String key, int value) {
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(key, value);
        // commit() writes to disk before returning, so a read right after sees the value.
        edit.commit();
    }

    public void write(String name, String key, String value) {
        Log.d("SharedIO write", "key=" + key);
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public void write(String name, String key, boolean value) {
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
