/*
 * A singleton that returns one of three fixed Weapon instances, chosen uniformly at random each
 * time getWeapon is called.
 */
package com.c.g.a;

import com.c.i.e.Weapon;
import java.util.Random;

/**
 * 随机给出一种道具武器
 */
public final class WeaponManager
{
  private static final WeaponManager instance = new WeaponManager();
  private final Weapon[] weapons = { new Weapon(0, "火箭弹"), new Weapon(1, "车载武装"), new Weapon(2, "冲刺") };
  private final Random random = new Random();

  public static WeaponManager getInstance()
  {
    return instance;
  }

  public final Weapon getWeapon()
  {
    // nextInt(3) gives 0, 1 or 2, and each is equally likely.
    return this.weapons[this.random.nextInt(this.weapons.length)];
  }
}
