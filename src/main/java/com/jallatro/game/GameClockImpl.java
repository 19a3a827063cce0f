/*
 * Concrete GameClock that passes null for both arguments of the parent constructor.
 */
package com.jallatro.game;

public final class GameClockImpl  extends GameClock {
    protected GameClockImpl()
    {
        super(null,null);
    }
}
