/*
 * Applies all four upgrade calls to one car from Garage.
 */
package com.core.data;

import com.c.i.car.UserCar;

/**
 * 一键升级：车的四项属性各升一级（已满级的不变）
 */
public final class UpgradeManager
{
  private static final UpgradeManager instance = new UpgradeManager();

  public static UpgradeManager getInstance()
  {
    return instance;
  }

  public static void upgrade(int carId)
  {
    UserCar car = Garage.getInstance().getCar(carId);
    // An unknown car id does nothing.
    if (car == null)
      return;
    car.upgradeSpeed();
    car.upgradeAcceleration();
    car.upgradeManipulation();
    car.upgradeEarthquake();
  }
}
