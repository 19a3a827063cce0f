/*
 * A list of match record lines, rebuilt by load from the newline-separated "records" string in
 * "moto2_record".
 */
package com.game.data.store;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛记录（每条一行文字）
 */
public final class RecordData extends PreferenceStore
{
  private static final RecordData instance = new RecordData();
  private final List<String> records = new ArrayList<String>();

  private RecordData()
  {
    super("moto2_record");
  }

  public static RecordData getInstance()
  {
    return instance;
  }

  public void load()
  {
    this.records.clear();
    // A missing key gives "", and that empty piece, like any blank line, is skipped.
    for (String line : getString("records", "").split("\n"))
      if (line.length() > 0)
        this.records.add(line);
  }
}
