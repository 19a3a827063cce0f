/*
 * A named SharedPreferences wrapper that subclasses use as a key-value store. Every call looks up
 * the preferences again through GamePrefs' Context, so GamePrefs must be set up before any read or
 * write.
 */
package com.game.data.store;

import android.content.Context;
import android.content.SharedPreferences;
import com.jallatro.prefs.GamePrefs;

/**
 * 以名字打开的一份 SharedPreferences，用 GamePrefs.init 记下的 Context
 */
public class PreferenceStore
{
  private final String name;

  public PreferenceStore(String name)
  {
    this.name = name;
  }

  private SharedPreferences prefs()
  {
    // The file is looked up by name on each call; nothing is cached here.
    return GamePrefs.getContext().getSharedPreferences(this.name, Context.MODE_PRIVATE);
  }

  public int getInt(String key)
  {
    return getInt(key, 0);
  }

  public int getInt(String key, int defValue)
  {
    return prefs().getInt(key, defValue);
  }

  public void putInt(String key, int value)
  {
    // Each put commits on its own and waits for the write to finish, so a change is on disk when
    // the call returns.
    prefs().edit().putInt(key, value).commit();
  }

  public Long getLong(String key, Long defValue)
  {
    // defValue is unboxed, so it must not be null.
    return Long.valueOf(prefs().getLong(key, defValue.longValue()));
  }

  public void putLong(String key, Long value)
  {
    prefs().edit().putLong(key, value.longValue()).commit();
  }

  public String getString(String key, String defValue)
  {
    return prefs().getString(key, defValue);
  }

  public void putString(String key, String value)
  {
    prefs().edit().putString(key, value).commit();
  }

  public boolean getBoolean(String key, boolean defValue)
  {
    return prefs().getBoolean(key, defValue);
  }

  public void putBoolean(String key, boolean value)
  {
    prefs().edit().putBoolean(key, value).commit();
  }
}
