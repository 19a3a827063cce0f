/*
 * Holds the static description of one car model. read decodes name, texts, quality and stats from
 * a PacketReader in a fixed order, and the getters and setters expose each value. Gold, level,
 * fragments, star and maxStar are never filled by read, only by their setters. UserCar uses the
 * base speed, acceleration, manipulation, earthquake and competitive force shown here to work out
 * upgraded values.
 */
package com.c.i.car;

import com.game.net.PacketReader;
import com.game.util.NumberUtil;

public final class Car
{
  private double acceleration;
  private String carDesc;
  private String carName;
  private int competitiveForce;
  private int earthquake;
  private int fragments;
  private int gold;
  private int id;
  private int level;
  private int diamondPrice;
  private double manipulation;
  private int maxSpeed;
  private int maxStar;
  private int quality;
  private String shortName;
  private int star;

  public final int getId()
  {
    return this.id;
  }

  public final void setAcceleration(double acceleration)
  {
    this.acceleration = acceleration;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void read(PacketReader reader)
  {
    // The id comes first and as a byte, and every later field depends on this exact read order.
    this.id = reader.readByte();
    this.carName = reader.readString();
    this.shortName = reader.readString();
    this.carDesc = reader.readString();
    this.quality = reader.readByte();
    this.maxSpeed = reader.readShort();
    // Acceleration and manipulation arrive as whole short values widened to double, so a
    // fractional part can only come from the setters.
    this.acceleration = reader.readShort();
    this.manipulation = reader.readShort();
    this.earthquake = reader.readShort();
    this.competitiveForce = reader.readInt();
    // The diamond price is the last field read, and it is sent as a short.
    this.diamondPrice = reader.readShort();
  }

  public final void setCarName(String carName)
  {
    this.carName = carName;
  }

  public final int getQuality()
  {
    return this.quality;
  }

  public final void setCarDesc(String carDesc)
  {
    this.carDesc = carDesc;
  }

  public final void setManipulation(double manipulation)
  {
    this.manipulation = manipulation;
  }

  public final void setQuality(int quality)
  {
    this.quality = quality;
  }

  public final int getCompetitiveForce()
  {
    return this.competitiveForce;
  }

  public final void setShortName(String shortName)
  {
    this.shortName = shortName;
  }

  public final void setCompetitiveForce(int competitiveForce)
  {
    this.competitiveForce = competitiveForce;
  }

  public final int getDiamondPrice()
  {
    return this.diamondPrice;
  }

  public final void setDiamondPrice(int diamondPrice)
  {
    this.diamondPrice = diamondPrice;
  }

  public final int getGold()
  {
    return this.gold;
  }

  public final void setGold(int gold)
  {
    this.gold = gold;
  }

  public final int getLevel()
  {
    return this.level;
  }

  public final void setLevel(int level)
  {
    this.level = level;
  }

  public final String getCarName()
  {
    return this.carName;
  }

  public final void setEarthquake(int earthquake)
  {
    this.earthquake = earthquake;
  }

  public final String getCarDesc()
  {
    return this.carDesc;
  }

  public final void setMaxSpeed(int maxSpeed)
  {
    this.maxSpeed = maxSpeed;
  }

  public final int getEarthquake()
  {
    return this.earthquake;
  }

  public final void setFragments(int fragments)
  {
    this.fragments = fragments;
  }

  public final int getMaxSpeed()
  {
    return this.maxSpeed;
  }

  public final void setMaxStar(int maxStar)
  {
    this.maxStar = maxStar;
  }

  // Rounds the stored acceleration to one decimal place before returning it.
  public final double getAcceleration()
  {
    // The rounded value is written back into the field, so later calls and toString see it too;
    // for example, a stored 12.34 stays 12.3 from then on.
    this.acceleration = NumberUtil.round(this.acceleration, 1);
    return this.acceleration;
  }

  public final void setStar(int star)
  {
    this.star = star;
  }

  public final String getShortName()
  {
    return this.shortName;
  }

  public final int getFragments()
  {
    return this.fragments;
  }

  public final int getMaxStar()
  {
    return this.maxStar;
  }

  public final int getStar()
  {
    return this.star;
  }

  public final double getManipulation()
  {
    // Unlike getAcceleration, this returns the stored value without rounding it.
    return this.manipulation;
  }

  @Override
  public final String toString()
  {
    // The diamond price is printed under the label "masonry", and fragments, star and maxStar are
    // left out.
    return "Car [carId=" + this.id + ", carName=" + this.carName + ", shortName=" + this.shortName + ", carDesc=" + this.carDesc + ", quality=" + this.quality + ", maxSpeed=" + this.maxSpeed + ", acceleration=" + this.acceleration + ", manipulation=" + this.manipulation + ", earthquake=" + this.earthquake + ", competitiveForce=" + this.competitiveForce + ", masonry=" + this.diamondPrice + ", gold=" + this.gold + ", level=" + this.level + "]";
  }
}
