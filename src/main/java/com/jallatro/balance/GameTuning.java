/*
 * Holds gameplay tuning values in a lazily created singleton. Getters expose combo limits, decay
 * rate, respawn and cooldown times, lives and a life timer, plus two seven-entry float arrays.
 */
package com.jallatro.balance;

public final class GameTuning {
    /**
     * Public, so other code can assign it directly instead of going through getInstance.
     */
    public static GameTuning instance;
    /**
     * Both arrays have seven entries that fall from first to last: speed scales from 1.08 to 0.65,
     * and drop chances from 1.0 to 0.3. Callers indexing them must stay within 0 to 6.
     */
    private float[] speedScales = new float[]{1.08f, 1.04f, 1.0f, 0.95f, 0.88f, 0.72f, 0.65f};
    private float[] dropChances = new float[]{1.0f, 0.9f, 0.8f, 0.7f, 0.5f, 0.5f, 0.3f};
    private float baseScale = 1.0f;
    private float unitScale = 1.0f;
    private float dodgeChance = 0.92f;
    private float guardRatio = 0.9f;
    private float critRatio = 0.85f;
    private float glanceRatio = 0.8f;
    private float blockRatio = 0.78f;
    private float evadeRatio = 0.7f;
    private float slowRatio = 0.72f;
    private float halfChance = 0.5f;
    private float stunChance = 0.65f;
    private float fleeChance = 0.5f;
    private float bossChance = 0.5f;
    private float miniBossChance = 0.3f;
    private float speedBonus = 1.0f;
    private float rangeLimit = 20.0f;
    private int maxCombo = 40;
    private int comboCap = 80;
    private float decayRate = 0.5f;
    /**
     * These values are fixed at construction, because no setter is shown here.
     */
    private int comboCount = 0;
    private int streakCount = 0;
    private int spawnDelay = 200;
    private int spawnInterval = 60;
    private int respawnTime = 80;
    private int cooldownTime = 160;
    private float shakeRatio = 0.5f;
    private int maxLives = 3;
    private int lifeTimer = 20;
    private int hitWindow = 200;
    private int comboWindow = 60;

    public static GameTuning getInstance() {
        if (instance == null) {
            instance = new GameTuning();
        }
        return instance;
    }

    public final int getMaxCombo() {
        return this.maxCombo;
    }

    public final int getComboCap() {
        return this.comboCap;
    }

    public final float getDecayRate() {
        return this.decayRate;
    }

    public final int getRespawnTime() {
        return this.respawnTime;
    }

    public final int getCooldownTime() {
        return this.cooldownTime;
    }

    public final int getMaxLives() {
        return this.maxLives;
    }

    public final int getLifeTimer() {
        return this.lifeTimer;
    }

    /**
     * Returns the live array, not a copy, so a caller writing into it changes the value every
     * later reader sees.
     */
    public final float[] getSpeedScales() {
        return this.speedScales;
    }

    /**
     * Same as getSpeedScales: the shared array itself is handed out.
     */
    public final float[] getDropChances() {
        return this.dropChances;
    }
}
