/*
 * An immutable pair of a weapon type number and its display name.
 */
package com.c.i.e;

/**
 * 道具武器：0 火箭弹，1 车载武装，2 冲刺
 */
public final class Weapon
{
  private final int type;
  private final String name;

  public Weapon(int type, String name)
  {
    this.type = type;
    this.name = name;
  }

  public final int getType()
  {
    return this.type;
  }

  public final String getName()
  {
    return this.name;
  }
}
