/*
 * A singleton view of the cars in Garage; the selected car is whichever one the garage's
 * collection yields first.
 */
package com.account.cars;

import com.c.i.car.UserCar;
import com.core.data.Garage;
import java.util.Collection;

/**
 * 玩家账号下的车（车库里的车），选中的是编号最小的一辆
 */
public final class carList
{
  private static final carList instance = new carList();

  public static carList getInstance()
  {
    return instance;
  }

  public Collection<UserCar> getCars()
  {
    return Garage.getInstance().getCars();
  }

  /** 没有车时为 null */
  public UserCar getSelected()
  {
    // The loop returns on its first pass; the garage keeps cars in a TreeMap, so that is the
    // lowest id.
    for (UserCar car : getCars())
      return car;
    return null;
  }
}
