/*
 * Reads car configuration rows from an asset file and turns each one into a Car in
 * CarConfigManager. load must run before init, because init only uses the rows that load cached in
 * the static list.
 */
package com.game.data.loader;

import com.c.i.car.Car;
import com.core.data.car.CarConfigManager;
import com.jallatro.prefs.GamePrefs;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 载入 assets/config/cars.txt 的车辆配置：load 读入各行，init 建成 CarConfigManager 里的车
 */
public final class ConfigLoader
{
  private static final List<String> rows = new ArrayList<String>();

  public static void load()
  {
    // Old rows are dropped, so calling load again does not duplicate them.
    rows.clear();
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(GamePrefs.getContext().getAssets().open("config/cars.txt"), "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null)
        if (line.length() > 0 && !line.startsWith("#"))
          rows.add(line);
      reader.close();
    }
    catch (Exception e)
    {
      // Any read failure, including a missing Context, is rethrown unchecked with the file name.
      throw new IllegalStateException("config/cars.txt", e);
    }
  }

  public static void init()
  {
    for (String row : rows)
    {
      // The pipe is escaped because split takes a regex. A row needs eleven fields: id, name,
      // short name, description, quality, max speed, acceleration, manipulation, earthquake,
      // competitive force and diamond price. For example, "5|A|B|C|2|180|60|70|50|900|300" gives
      // car 5.
      String[] fields = row.split("\\|");
      Car car = new Car();
      car.setId(Integer.parseInt(fields[0]));
      car.setCarName(fields[1]);
      car.setShortName(fields[2]);
      car.setCarDesc(fields[3]);
      car.setQuality(Integer.parseInt(fields[4]));
      car.setMaxSpeed(Integer.parseInt(fields[5]));
      car.setAcceleration(Integer.parseInt(fields[6]));
      car.setManipulation(Integer.parseInt(fields[7]));
      car.setEarthquake(Integer.parseInt(fields[8]));
      car.setCompetitiveForce(Integer.parseInt(fields[9]));
      car.setDiamondPrice(Integer.parseInt(fields[10]));
      CarConfigManager.getInstance().add(car);
    }
  }
}
