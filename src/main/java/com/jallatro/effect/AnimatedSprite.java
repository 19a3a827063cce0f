/*
 * Builds a flat quad from two triangles that starts hidden and is driven by one update call per
 * frame. playTween starts a scale tween and shows the quad. update steps the tween, and a frame
 * animator if one is set, then applies the tween value as the scale. stop hides the quad and
 * rewinds both helpers, and it runs when either helper finishes or the play budget runs out.
 */
package com.jallatro.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.jallatro.tools.MathUtils;

public final class AnimatedSprite extends Object3D{
	private TextureFrameAnimator animator;//帧动画
	private KeyframeTween tween;//缩放动画
	private boolean playing;
	private float playBudget = 1.2f;
	public AnimatedSprite(float w, float h, float tx, float ty, float z)
	{
		super(2);
		// The quad is centred on x = 0 but on y = -0.5. For w = h = 1 the corners are A(-0.5, 0),
		// B(-0.5, -1), C(0.5, -1) and D(0.5, 0).
		SimpleVector vecA = new SimpleVector(0f-0.5f*w,-0.5f+0.5f*h,z);
	    SimpleVector vecB = new SimpleVector(0f-0.5f*w,-0.5f-0.5f*h,z);
	    SimpleVector vecC = new SimpleVector(0f+0.5f*w,-0.5f-0.5f*h,z);
	    SimpleVector vecD = new SimpleVector(0f+0.5f*w,-0.5f+0.5f*h,z);
	    // Texture v grows upward: A gets (0,1) and B gets (0,0), so the image's top edge maps to
	    // the quad's top edge.
	    addTriangle(vecC, 1,0, vecB, 0,0, vecA, 0,1);
	    addTriangle(vecC, 1,0, vecA, 0,1, vecD, 1,1);
	    
	    setTransparency(255);
	    setAdditionalColor(255, 255, 255);
	    setCulling(false);
	    // build runs once the geometry is complete and before the quad is hidden, so playTween
	    // only has to switch visibility on.
	    build();
	    setVisibility(false);
	}
	public void stop()
	{
		playing = false;
		setVisibility(false);
		if(animator != null)
			animator.reset();
		if(tween != null)
			tween.reset();
	}
	
	public void playTween(float from, float to, float duration, int easing, int flag)
	{
		if(tween == null)
			tween = new KeyframeTween();
		// Each call restarts from the start value, even while a tween is still running.
		tween.startMove(from, to, duration, 0, 256);
		playing = true;
		setVisibility(true);
	}
	
	public void applyTexture(String texture) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(texture)) {
			
			// A texture is loaded only the first time its name is seen, and later sprites reuse
			// that registered copy.
			tm.addTexture(texture,
					new Texture(MathUtils.openRaw(texture),true));
		}
		setTexture(texture);
	}
	
	public void resetPlayBudget(float budget){
		this.playBudget = 1.2f;
	}
	
	public void update()
	{
		boolean animationFinished = false;
		boolean actionFinished = false;
		if(playing)
		{
			// The playBudget field is not the drawn size. It drops 0.033 per update,
			// so playback lasts at most 37 updates.
			if(this.playBudget>0){
				this.playBudget-=0.033f;
				if(animator != null)
				{
					animator.update(0.033f);
					animationFinished = !animator.isRunning();
				}
				if(tween!=null)
				{
					tween.update(0.033f);
					// The scale follows the tween's value on every step, so a tween from 0 to 1
					// grows the quad from nothing to full size.
					setScale(tween.getValue());
					if(!tween.isActive()){
						actionFinished = true;
					}
				}
			}else{
				stop();
			}
		}else{
			// While not playing, each update calls stop again, which keeps the quad hidden and
			// both helpers rewound.
			stop();
		}
		if(animationFinished == true || actionFinished == true){
			stop();
		}
	}
	
}
