/*
 * Tweens one float at a fixed step of 0.033 per update call and ignores the timespan passed in.
 * startMove goes through startTween, which selects state 2, sets timerC to 0 and sets value to the
 * start value. update then moves value linearly toward the end, and isActive is true while any of
 * the three timers is non-negative. Once no timer runs, update calls reset, which leaves value
 * alone, so getValue still returns the last value. States 1 and 4 have their own fields for a
 * vector and a second float, but in the shown code only startTween assigns state, and it always
 * assigns 2.
 */
package com.jallatro.effect;

import com.threed.jpct.SimpleVector;
import com.jallatro.tools.MathUtils;

public final class KeyframeTween {
	
	private int state;
	private SimpleVector current;
	private float currentB;
	
	private float	value;
	private float	timer;
	private float	timerB;
	private int	id;
	private float	timerC;
	private float 	delayB;
	private float	durationB;
	private int easingB;
	private float toB;
	private float fromB;
	private int flagB;
	private float easeParam;
	private SimpleVector fromVector;
	private SimpleVector toVector;
	private float startValue;
	private float endValue;
	private float delayC;
	private float durationC;
	private int easingC;
	private int typeHigh;
	private int typeLow;
	private float easeParamC;
	private SimpleVector offset;
	private float delay;
	private float duration;
	private int easing;
	private int flag;
	
	/**
	 * value starts at 1, so a sprite scaled from it before any tween keeps unit size. Each timer
	 * at -1 means nothing is active.
	 */
	public KeyframeTween() {  
	    state = 0;
	    current = new SimpleVector();
	    currentB = 0.0F;
	    value = 1;
	    timer = -1;
	    timerB = -1;
	    id = -1;
	    timerC = -1;
	}
	
	private void startTween(int id, float fromValue, float toValue, float duration, int easing, int flag, float easeParam, float delay)
	{
		this.id = id;
		startValue = fromValue;
		endValue = toValue;
		durationC = duration;
		easingC = easing;
		// The flag is split into bytes. 256 gives typeHigh 256 and typeLow 0, and 0x0203 gives
		// typeHigh 512 and typeLow 3.
		typeHigh = flag & 0xff00;
		typeLow = flag & 0xff;
		easeParamC = easeParam;
		delayC = delay;
		state = 2;
		timerC = 0;
		value = startValue;
	}
	
	/**
	 * value is deliberately left untouched, so the result of the finished tween stays readable.
	 */
	public void reset()
	{
		state = 0;
		timer = -1;
		duration = 0;
		delay = 0;
		timerC = -1;
		durationC = 0;
		delayC = 0;
		timerB = -1;
		durationB = 0;
		delayB = 0;
	}
	
	public void startMove(float fromValue, float toValue, float duration, int easing, int flag)
	{
		// easing, flag and delay are fixed at 0, 256 and 0, so typeHigh is 256, the 512 repeat
		// branch is never taken, and the tween runs once.
		startTween(-1, fromValue, toValue, duration, 0, 256, 0, 0);
	}
	
	public boolean update(float timespan)
	{
		boolean update = false;
		boolean updateValue = false;
		boolean updateCurrentB = false;
		// Results are staged in locals and written back after the branch runs, so each branch only
		// commits the field it owns.
		SimpleVector curr = new SimpleVector(current);
		float newValue = 0;
		float newCurrentB = 0;
		if (isActive() == true) 
		{
			curr = new SimpleVector(current);
			newValue = value;
			newCurrentB = currentB;
			if (state == 1)
			{  
				update = true;
				if (duration < 0) {
					if (delay <= 0) {
						timer += 0.033f;
						float factor = timer / duration;
						if (factor >= 1) {
							if (flag == 512) {
								curr.set(toVector);
								toVector = this.toVector;
								fromVector = this.fromVector;
								duration = this.duration;
								easing = this.easing;
								flag = this.flag;
								offset = this.offset;
								delay = this.delay;
								state = 1;
								timer = 0;
								current.set(toVector);
							}
							
							if (flag == 768) {
								curr.set(fromVector);
							}
							
							if (easing == 7) {
								curr.set(toVector);
							}
							
							// Disable tweening for this vector
							timer = -1;
							duration = 0;
						}
						
						if (easing == 8) {
							curr = MathUtils.interpolate(current, fromVector, offset.x * timer);
						}
	
						{
							curr.x = MathUtils.lerp(toVector.x, fromVector.x,
									MathUtils.easing(factor, easing, 0));
							curr.y = MathUtils.lerp(toVector.y, fromVector.y,
									MathUtils.easing(factor, easing, 0));
							curr.z = MathUtils.lerp(toVector.z, fromVector.z,
									MathUtils.easing(factor, easing, 0));
						}
					}
					delay -= 0.033f;
				}
			} 
			else if (state == 2)
			{
				if (durationC > 0) 
				{
					if (delayC <= 0) 
					{
						timerC += 0.033f;
						// The factor grows by 0.033 / durationC each call. With a duration of 0.33
						// it rises about 0.1 per update and reaches 1 around the tenth call.
						float factor = timerC / durationC;
						// Setting timerC to -1 and durationC to 0 makes isActive false. The same
						// call still writes the lerp for this factor, so the final value is
						// committed before reset runs.
						if (factor >= 1) 
						{
							if (typeHigh == 512) {
								if (typeLow > 0) {
									typeLow--;
									startTween(id, startValue, endValue, durationC,
											easingC, typeLow | typeHigh, easeParamC, delayC);
								}
								startTween(id, startValue, endValue, durationC,
										easingC, 512, easeParamC, delayC);
							}
	
							// Disable tweening for this value
							timerC = -1;
							durationC = 0;
						}
						newValue = MathUtils.lerp(startValue, endValue, factor);
						updateValue = true;
					}
					// The delay counts down on every call while a duration is set, and the timer
					// only advances once it reaches zero or below.
					delayC -= 0.033f;
				}
			} 
			else if (state == 4)
			{
				if (durationB < 0) 
				{
					if (delayB <= 0) 
					{
						updateCurrentB = true;
						timerB += 0.033f;
						float factor = timerB / durationB;
						if (factor >= 1) 
						{
							if (flagB == 512) 
							{
								toB = toB;
								fromB = fromB;
								durationB = durationB;
								easingB = easingB;
								flagB = flagB;
								easeParam = easeParam;
								delayB = delayB;
								state = 4;
								timerB = 0;
								currentB = toB;
							}
	
							// Disable tweening for this value
							timerB = -1;
							durationB = 0;
						}
						newCurrentB = MathUtils.lerp(toB, fromB, MathUtils
								.easing(factor, easingB, easeParam));
					}
					delayB -= 0.033f;
				}
			}
		}
		if (update == true)
			current.set(curr);
		if (updateValue == true)
			value = newValue;
		if (updateCurrentB == true)
			currentB = newCurrentB;

		// Finishing clears every timer and duration, so the return value is false on the call that
		// completes.
		if (!isActive())
			reset();

		return isActive();
	}
	
	public float getValue() {
		return value;
	}
	
	public boolean isActive() {
		// An active tween is one whose timer is non-negative. reset and the constructor use -1 to
		// mark every timer as idle.
		return timer >= 0 || timerC >= 0 || timerB >= 0;
	}
	
}
