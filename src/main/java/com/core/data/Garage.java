/*
 * An in-memory map of the player's cars keyed by car id. load rebuilds it from the "garage" string
 * in UserData, and getSaveData serialises it back in the same format. Because the map is a
 * TreeMap, both the save string and getCars list cars in ascending id order.
 */
package com.core.data;

import com.c.i.car.UserCar;
import com.game.data.store.UserData;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 玩家拥有的车，按车的编号保存。存档（getSaveData）每辆一段 "编号,状态,速度,加速,操控,抗震级;"，
 * 由 SaveManager 写入 UserData 的 "garage"
 */
public final class Garage
{
  /** 车的状态：永久拥有 */
  public static final int OWNED = 1;

  private static final Garage instance = new Garage();
  private final Map<Integer, UserCar> cars = new TreeMap<Integer, UserCar>();

  public static Garage getInstance()
  {
    return instance;
  }

  /** 从存档重建车库 */
  public void load()
  {
    this.cars.clear();
    // A missing key gives "", which splits to one empty entry; a trailing ';' produces no extra
    // entry.
    for (String entry : UserData.getInstance().getString("garage", "").split(";"))
    {
      if (entry.length() == 0)
        continue;
      String[] fields = entry.split(",");
      // For example, "3,1,2,0,1,0" gives car 3 with status 1 and levels 2, 0, 1 and 0. An entry
      // with fewer than six numeric fields throws.
      UserCar car = add(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]));
      car.setSpeedLevel(Integer.parseInt(fields[2]));
      car.setAccelerationLevel(Integer.parseInt(fields[3]));
      car.setManipulationLevel(Integer.parseInt(fields[4]));
      car.setEarthquakeLevel(Integer.parseInt(fields[5]));
      // Max levels are computed again here, after the loaded levels are set.
      car.initMaxLevels();
    }
  }

  /** 没有这辆车时为 null */
  public UserCar getCar(int id)
  {
    return this.cars.get(id);
  }

  public Collection<UserCar> getCars()
  {
    // This is a live view of the map; later add or load calls change what the caller sees.
    return this.cars.values();
  }

  public UserCar add(int id, int status)
  {
    UserCar car = new UserCar();
    car.setCarId(id);
    car.setCarStatus(status);
    car.initMaxLevels();
    // An existing car with the same id is replaced, and its levels are lost.
    this.cars.put(id, car);
    return car;
  }

  public String getSaveData()
  {
    StringBuilder data = new StringBuilder();
    for (UserCar car : this.cars.values())
      data.append(car.getCarId()).append(',').append(car.getCarStatus()).append(',').append(car.getSpeedLevel()).append(',')
          .append(car.getAccelerationLevel()).append(',').append(car.getManipulationLevel()).append(',').append(car.getEarthquakeLevel()).append(';');
    return data.toString();
  }
}
