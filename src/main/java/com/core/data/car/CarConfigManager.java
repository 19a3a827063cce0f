/*
 * A singleton registry of Car configurations keyed by id, filled by ConfigLoader.init.
 */
package com.core.data.car;

import com.c.i.car.Car;
import java.util.HashMap;
import java.util.Map;

/**
 * 各款车的配置（ConfigLoader 载入），按车的编号取
 */
public final class CarConfigManager
{
  private static final CarConfigManager instance = new CarConfigManager();
  private final Map<Integer, Car> cars = new HashMap<Integer, Car>();

  public static CarConfigManager getInstance()
  {
    return instance;
  }

  public void add(Car car)
  {
    // Adding a car with the same id replaces the earlier one, so loading again overwrites rather
    // than duplicates.
    this.cars.put(car.getId(), car);
  }

  /** 没有该车的配置时为 null */
  public Car getCar(int id)
  {
    return this.cars.get(id);
  }

  public Car getConfig(int id)
  {
    // Same result as getCar.
    return getCar(id);
  }
}
