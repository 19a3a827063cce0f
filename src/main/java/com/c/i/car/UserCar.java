/*
 * Tracks a player's upgrade state for one car model: four stat levels (speed, acceleration,
 * manipulation, earthquake), each capped by GameConfig.levelSteps for the car id. The base Car is
 * looked up through CarConfigManager by carId. updateAttributes turns each level into a current
 * and a next-level value, using per-car step tables, and also works out a total power. The
 * per-stat price helpers either store the next upgrade's price tier or set that stat's maxed flag,
 * and updateAllMaxed combines the four flags. After setCarId and the level setters, initMaxLevels
 * must run to fill these derived fields, and each upgrade method then raises one level and
 * refreshes them.
 */
package com.c.i.car;

import com.c.j.b.GameConfig;
import com.core.data.car.CarConfigManager;
import com.game.util.NumberUtil;

public final class UserCar
{
  private boolean accelerationMaxed;
  /**
   * True only when all four per-stat maxed flags are set.
   */
  private boolean allMaxed;
  private int bonus;
  private int carId;
  private int carStatus;
  private int earthquakeLevel;
  private boolean earthquakeMaxed;
  private boolean manipulationMaxed;
  private int maxAccelerationLevel;
  private int maxEarthquakeLevel;
  private int maxManipulationLevel;
  private int maxSpeedLevel;
  private long lastUpdateTime;
  /**
   * Each stat has a Min (the value at the current level) and a Max (the value at the next level);
   * the two are equal once the stat reaches its cap.
   */
  private double accelerationMin;
  private double accelerationMax;
  private double manipulationMin;
  private double manipulationMax;
  /**
   * Each Value field holds the price tier for the next upgrade of that stat, and it is left
   * unchanged once the stat is maxed.
   */
  private int accelerationValue;
  private int accelerationLevel;
  private int manipulationValue;
  private int manipulationLevel;
  private int earthquakeValue;
  private int earthquakeMin;
  private int earthquakeMax;
  private int speedLevel;
  private int power;
  private int speedMax;
  private int speedMin;
  private boolean speedMaxed;
  private int speedValue;

  /**
   * A car whose loaded levels are already at the cap gets its maxed flags set only when
   * initMaxLevels runs the price helpers.
   */
  public UserCar()
  {
    this.speedMaxed = false;
    this.accelerationMaxed = false;
    this.manipulationMaxed = false;
    this.earthquakeMaxed = false;
  }

  /**
   * Below the cap, this stores the price tier for the current level as the cost of the next
   * upgrade. At or above the cap, it sets the maxed flag instead. The flag is only ever set here,
   * never cleared.
   */
  private void updateSpeedPrice()
  {
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.speedLevel < maxLevel)
      this.speedValue = GameConfig.getPriceTier(this.carId, this.speedLevel);
    else
      this.speedMaxed = true;
  }

  /**
   * This follows the same rule as updateSpeedPrice, applied to the acceleration level.
   */
  private void updateAccelerationPrice()
  {
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.accelerationLevel < maxLevel)
      this.accelerationValue = GameConfig.getPriceTier(this.carId, this.accelerationLevel);
    else
      this.accelerationMaxed = true;
  }

  /**
   * This follows the same rule as updateSpeedPrice, applied to the manipulation level.
   */
  private void updateManipulationPrice()
  {
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.manipulationLevel < maxLevel)
      this.manipulationValue = GameConfig.getPriceTier(this.carId, this.manipulationLevel);
    else
      this.manipulationMaxed = true;
  }

  /**
   * This follows the same rule as updateSpeedPrice, applied to the earthquake level.
   */
  private void updateEarthquakePrice()
  {
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.earthquakeLevel < maxLevel)
      this.earthquakeValue = GameConfig.getPriceTier(this.carId, this.earthquakeLevel);
    else
      this.earthquakeMaxed = true;
  }

  // Recomputes the current and next-level value of each stat from the base car, then the total power.
  private void updateAttributes()
  {
    // Each stat looks the car up again. If CarConfigManager returns null for this id, that stat's
    // bounds keep their previous values.
    Car car = getCar();
    if (car != null)
    {
      int maxLevel = GameConfig.levelSteps[this.carId];
      if (this.speedLevel < maxLevel)
      {
        // Example: with a base max speed of 200, a step of 5, level 2 and a cap of 10, speedMin is
        // 200 + 2*5 = 210 and speedMax is 200 + 3*5 = 215.
        this.speedMin = (car.getMaxSpeed() + this.speedLevel * GameConfig.speedSteps[this.carId]);
        this.speedMax = (car.getMaxSpeed() + (this.speedLevel + 1) * GameConfig.speedSteps[this.carId]);
      }
      else
      {
        // At the cap, both bounds collapse to base + cap*step (for example 200 + 10*5 = 250), so
        // no higher next-level value exists.
        this.speedMin = (car.getMaxSpeed() + maxLevel * GameConfig.speedSteps[this.carId]);
        this.speedMax = this.speedMin;
      }
    }
    Car accelerationCar = getCar();
    if (accelerationCar != null)
    {
      int maxLevel = GameConfig.levelSteps[this.carId];
      if (this.accelerationLevel < maxLevel)
      {
        // Calling getAcceleration also rounds the Car's stored base in place before it is used,
        // and each sum is then rounded to one decimal place.
        this.accelerationMin = NumberUtil.round(accelerationCar.getAcceleration() + this.accelerationLevel * GameConfig.accelerationSteps[this.carId], 1);
        this.accelerationMax = NumberUtil.round(accelerationCar.getAcceleration() + (this.accelerationLevel + 1) * GameConfig.accelerationSteps[this.carId], 1);
      }
      else
      {
        double baseAcceleration = accelerationCar.getAcceleration();
        this.accelerationMin = NumberUtil.round(maxLevel * GameConfig.accelerationSteps[this.carId] + baseAcceleration, 1);
        this.accelerationMax = this.accelerationMin;
      }
    }
    Car manipulationCar = getCar();
    if (manipulationCar != null)
    {
      int maxLevel = GameConfig.levelSteps[this.carId];
      if (this.manipulationLevel < maxLevel)
      {
        // Here the base is used unrounded, and only the final sum is rounded to one decimal place.
        this.manipulationMin = NumberUtil.round(manipulationCar.getManipulation() + this.manipulationLevel * GameConfig.manipulationSteps[this.carId], 1);
        this.manipulationMax = NumberUtil.round(manipulationCar.getManipulation() + (this.manipulationLevel + 1) * GameConfig.manipulationSteps[this.carId], 1);
      }
      else
      {
        double baseManipulation = manipulationCar.getManipulation();
        this.manipulationMin = NumberUtil.round(maxLevel * GameConfig.manipulationSteps[this.carId] + baseManipulation, 1);
        this.manipulationMax = this.manipulationMin;
      }
    }
    Car earthquakeCar = getCar();
    if (earthquakeCar != null)
    {
      int maxLevel = GameConfig.levelSteps[this.carId];
      if (this.earthquakeLevel < maxLevel)
      {
        // Earthquake values are whole numbers, so no rounding is applied.
        this.earthquakeMin = (earthquakeCar.getEarthquake() + this.earthquakeLevel * GameConfig.earthquakeSteps[this.carId]);
        this.earthquakeMax = (earthquakeCar.getEarthquake() + (this.earthquakeLevel + 1) * GameConfig.earthquakeSteps[this.carId]);
      }
      else
      {
        this.earthquakeMin = (earthquakeCar.getEarthquake() + maxLevel * GameConfig.earthquakeSteps[this.carId]);
        this.earthquakeMax = this.earthquakeMin;
      }
    }
    // Power is the base competitive force plus one powerStep for every level across all four
    // stats. For example, a force of 1000, levels 2+1+0+3 = 6 and a step of 20 give 1000 + 6*20 =
    // 1120. Power is computed even when no car is found, and in that case the force part is 0.
    this.power = (getCompetitiveForce() + (this.speedLevel + this.accelerationLevel + this.manipulationLevel + this.earthquakeLevel) * GameConfig.powerSteps[this.carId]);
  }

  /**
   * This must run after the price helpers, because they are what set the individual maxed flags.
   */
  private void updateAllMaxed()
  {
    if ((this.speedMaxed) && (this.accelerationMaxed) && (this.earthquakeMaxed) && (this.manipulationMaxed))
      this.allMaxed = true;
    else
      this.allMaxed = false;
  }

  /**
   * The car is looked up on every call and is not cached.
   */
  private Car getCar()
  {
    return CarConfigManager.getInstance().getCar(this.carId);
  }

  public final long getLastUpdateTime()
  {
    return this.lastUpdateTime;
  }

  public final double getAccelerationMax()
  {
    return this.accelerationMax;
  }

  public final double getManipulationMin()
  {
    return this.manipulationMin;
  }

  public final double getManipulationMax()
  {
    return this.manipulationMax;
  }

  public final boolean upgradeSpeed()
  {
    boolean upgraded;
    // carId indexes the GameConfig arrays directly, so an id outside their length throws
    // ArrayIndexOutOfBoundsException.
    int maxLevel = GameConfig.levelSteps[this.carId];
    // At the cap this returns false and changes nothing. Otherwise it raises the level and
    // refreshes the values, the price and the flags in that order. For example, with a cap of 10,
    // going from level 9 to 10 makes updateSpeedPrice find 10 < 10 false, so it sets speedMaxed.
    if (this.speedLevel < maxLevel)
    {
      this.speedLevel = (1 + this.speedLevel);
      updateAttributes();
      updateSpeedPrice();
      updateAllMaxed();
      upgraded = true;
    }
    else
    {
      upgraded = false;
    }
    return upgraded;
  }

  /**
   * This uses the same cap check and refresh order as upgradeSpeed, applied to acceleration.
   */
  public final boolean upgradeAcceleration()
  {
    boolean upgraded;
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.accelerationLevel < maxLevel)
    {
      this.accelerationLevel = (1 + this.accelerationLevel);
      updateAttributes();
      updateAccelerationPrice();
      updateAllMaxed();
      upgraded = true;
    }
    else
    {
      upgraded = false;
    }
    return upgraded;
  }

  /**
   * This uses the same cap check and refresh order as upgradeSpeed, applied to manipulation.
   */
  public final boolean upgradeManipulation()
  {
    boolean upgraded;
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.manipulationLevel < maxLevel)
    {
      this.manipulationLevel = (1 + this.manipulationLevel);
      updateAttributes();
      updateManipulationPrice();
      updateAllMaxed();
      upgraded = true;
    }
    else
    {
      upgraded = false;
    }
    return upgraded;
  }

  /**
   * This uses the same cap check and refresh order as upgradeSpeed, applied to earthquake.
   */
  public final boolean upgradeEarthquake()
  {
    boolean upgraded;
    int maxLevel = GameConfig.levelSteps[this.carId];
    if (this.earthquakeLevel < maxLevel)
    {
      this.earthquakeLevel = (1 + this.earthquakeLevel);
      updateAttributes();
      updateEarthquakePrice();
      updateAllMaxed();
      upgraded = true;
    }
    else
    {
      upgraded = false;
    }
    return upgraded;
  }

  /**
   * Fills every derived field from the levels currently stored. All four price helpers run before
   * updateAllMaxed, so that any stat already at its cap is flagged.
   */
  public final void initMaxLevels()
  {
    updateAttributes();
    updateSpeedPrice();
    updateAccelerationPrice();
    updateManipulationPrice();
    updateEarthquakePrice();
    // All four max-level fields receive the same per-car cap.
    this.maxSpeedLevel = GameConfig.levelSteps[this.carId];
    this.maxAccelerationLevel = GameConfig.levelSteps[this.carId];
    this.maxManipulationLevel = GameConfig.levelSteps[this.carId];
    this.maxEarthquakeLevel = GameConfig.levelSteps[this.carId];
    updateAllMaxed();
  }

  /**
   * Returns 0 when no car is configured for this id, so the power then counts only the level
   * bonuses.
   */
  public final int getCompetitiveForce()
  {
    Car car = CarConfigManager.getInstance().getCar(this.carId);
    return car == null ? 0 : car.getCompetitiveForce();
  }

  public final int getCarId()
  {
    return this.carId;
  }

  // The car's index in the model list is its id.
  public final int getIndex()
  {
    return this.carId;
  }

  public final void setCarId(int carId)
  {
    this.carId = carId;
  }

  public final void setLastUpdateTime(long lastUpdateTime)
  {
    this.lastUpdateTime = lastUpdateTime;
  }

  public final int getCarStatus()
  {
    return this.carStatus;
  }

  public final void setCarStatus(int carStatus)
  {
    this.carStatus = carStatus;
  }

  public final int getPower()
  {
    return this.power;
  }

  /**
   * The level setters only store the level. Nothing derived is updated until initMaxLevels or an
   * upgrade method runs.
   */
  public final void setSpeedLevel(int speedLevel)
  {
    this.speedLevel = speedLevel;
  }

  public final int getSpeedMin()
  {
    return this.speedMin;
  }

  public final void setAccelerationLevel(int accelerationLevel)
  {
    this.accelerationLevel = accelerationLevel;
  }

  public final double getAccelerationMin()
  {
    return this.accelerationMin;
  }

  public final void setManipulationLevel(int manipulationLevel)
  {
    this.manipulationLevel = manipulationLevel;
  }

  public final int getSpeedLevel()
  {
    return this.speedLevel;
  }

  public final void setEarthquakeLevel(int earthquakeLevel)
  {
    this.earthquakeLevel = earthquakeLevel;
  }

  public final int getSpeedValue()
  {
    return this.speedValue;
  }

  public final void setBonus(int bonus)
  {
    this.bonus = bonus;
  }

  public final boolean isSpeedMaxed()
  {
    return this.speedMaxed;
  }

  public final int getAccelerationLevel()
  {
    return this.accelerationLevel;
  }

  public final int getAccelerationValue()
  {
    return this.accelerationValue;
  }

  public final boolean isAccelerationMaxed()
  {
    return this.accelerationMaxed;
  }

  public final int getManipulationLevel()
  {
    return this.manipulationLevel;
  }

  public final int getManipulationValue()
  {
    return this.manipulationValue;
  }

  public final boolean isManipulationMaxed()
  {
    return this.manipulationMaxed;
  }

  public final int getEarthquakeMin()
  {
    return this.earthquakeMin;
  }

  public final int getEarthquakeLevel()
  {
    return this.earthquakeLevel;
  }

  public final int getEarthquakeValue()
  {
    return this.earthquakeValue;
  }

  public final boolean isEarthquakeMaxed()
  {
    return this.earthquakeMaxed;
  }

  public final int getSpeedMax()
  {
    return this.speedMax;
  }

  public final int getMaxSpeedLevel()
  {
    return this.maxSpeedLevel;
  }

  @Override
  public final String toString()
  {
    // Only the id and the status are printed, not the levels or the derived values.
    return "UserCar [carId=" + this.carId + ", carStatus=" + this.carStatus + "]";
  }

  public final int getMaxAccelerationLevel()
  {
    return this.maxAccelerationLevel;
  }

  public final int getMaxManipulationLevel()
  {
    return this.maxManipulationLevel;
  }

  public final int getEarthquakeMax()
  {
    return this.earthquakeMax;
  }

  public final int getMaxEarthquakeLevel()
  {
    return this.maxEarthquakeLevel;
  }

  public final boolean isAllMaxed()
  {
    return this.allMaxed;
  }

  public final int getBonus()
  {
    return this.bonus;
  }
}
