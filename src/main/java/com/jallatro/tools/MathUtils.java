/*
 * Holds static helpers for random numbers, interpolation, easing, raw-resource loading and a
 * third-person chase camera. The camera methods place the camera at the target's center and align
 * it to the target. They then push it up and in by offsets, aim it 1.5 units below the center and
 * roll it. followCar also runs a countdown on the car and writes a random sway into the shared
 * cameraSway field, which positionCamera also applies. The corner-point methods build eight points
 * from an object's X and Z axes and change those vectors in place through addInPlace.
 */
package com.jallatro.tools;

import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.jallatro.game.GameClock;
import com.jallatro.data.Car;
import com.jallatro.moto3d2_new.MainActivity;

import java.io.InputStream;
import java.util.Random;

/**
 * 这是最终类:数学工具类    --------最终类--[不能被继承]
 */
public final class MathUtils {
	public static SimpleVector upVector=new SimpleVector(0.0F,1.0F,0.0F);
	public static float cameraOffsetY=-1.8F;
	public static float cameraDistance=7.0F;//初始摇臂长度
	public static float initialAngle=0.0F;   //初始旋转角度
	/**
	 * Extra roll applied after the offset roll in both camera methods; followCar sets it to a
	 * random value within ±0.0269808 while the car shakes, and to 0 otherwise.
	 */
	private static float cameraSway=0.0F;   //摄影机的角度摇摆
	private static float cameraOffsetX=0.0F; 
	
	/**
	 * Set true only by the followCar call whose countdown step brings remaining to exactly 0; any
	 * call that takes no step resets it to false, so it lasts one call.
	 */
	public static boolean countdownDone=false;//判断计时是否完毕
	
	/**
	 * 将角度变成弧度
	 * @param degree--角度
	 * @return--弧度
	 */
	public static float toRadians(float degree){
		// Example: 90 degrees gives PI/2, about 1.5708.
		return (float)(Math.PI/180.0D*degree);
	}
	
	
	
	public static boolean enabled=false;
	
	//随机一个数
	public  static final float randomFloat(float min,float max){
		// Allocates a new Random on each call; the result lies in [min, max) because nextFloat is
		// in [0, 1), so min 2 and max 4 give 2 up to just under 4.
		return new Random().nextFloat()*(max-min)+min;
	}
	public static float lerp(final float a,final float b,final float t){
		// Not clamped, so t outside 0..1 extrapolates: a 1, b 3, t 2 gives 5.
		return a+(b-a)*t;
	}
	//随机得到min-max之间的一个整数
	public static int randomInt(int min,int max){
		// Both ends are inclusive: min 1 and max 6 give 1..6, since nextInt(6) yields 0..5; max
		// below min makes the bound non-positive, and nextInt throws.
		return new Random().nextInt(max-min+1)+min;
	}
	//不大于max,下限固定为0(min未使用)
	public static int clampInt(int min, int max, int value) {
		// min is ignored: a value at or below max is floored at 0, and anything above max gives
		// max, e.g. (0,10,-3) gives 0, (0,10,7) gives 7 and (0,10,12) gives 10.
		if(value<=max) max=value<0?0:value;
		return max;
	}
	
	
	private static SimpleVector addInPlace(SimpleVector v1,SimpleVector v2){
		// Changes v1 itself and returns the same object, so each vector stored by the corner
		// methods becomes the summed point.
		v1.x+=v2.x;
		v1.y+=v2.y;
		v1.z+=v2.z;
		return v1;
	}
	
	 public static SimpleVector interpolate(SimpleVector a,SimpleVector b, float t) {
         // Builds a new vector and leaves a and b unchanged; t is clamped to 0..1 per component,
         // so t 1.5 returns b's coordinates.
         SimpleVector point=new SimpleVector();
         point.x=clampedLerp(a.x,b.x,t);
         point.y=clampedLerp(a.y,b.y,t);
         point.z=clampedLerp(a.z,b.z,t);
         return point;
     } 
	 
	
	
	 /**
	  * 打开文件的原始格式文件
	  * @param path---路径
	  * @return
	  */
	 public static InputStream openRaw(String path){
		 // Cuts at the first dot because Android raw resource names carry no extension:
		 // "track.txt" becomes "track" and "a.b.txt" becomes "a"; a name starting with a dot is
		 // kept whole.
		 int dotPos=path.indexOf(".");
		 if(dotPos>0){
			path=path.substring(0, dotPos);
		}
		 // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
		 // throws Resources.NotFoundException.
		 int id=MainActivity.instance.getResources().getIdentifier(path, "raw",MainActivity.instance.getPackageName());
		return MainActivity.instance.getResources().openRawResource(id);
	 }
	 
	public static String withIndexSuffix(String filename,int index){
		// Inserts the index before the last dot: "car.png" with 3 gives "car_3.png"; with no dot,
		// lastIndexOf returns -1 and substring throws.
		int dotPos=filename.lastIndexOf('.');
		String name=filename.substring(0, dotPos);
		String ext=filename.substring(dotPos);
		return String.format("%s_%d%s", name,index,ext);
	}
	
	

	
	 /**
     * 给人物添加摄影机(摄影机角度)
     * @param camera---摄影机
     * @param player--板块
     * @param cameraOffset  摄影机到人物的偏移量
     */
    public static void positionCamera(Camera camera,Object3D player,SimpleVector cameraOffset){
        // cameraOffset.x is the upward push, y the inward push and z the roll; align comes before
        // the moves, so up and in follow the player's own axes.
        camera.setPosition(player.getTransformedCenter());                                  //给摄影机设置位置
        camera.align(player);                                                               //设置摄影机的上方向和z方向
        camera.moveCamera(Camera.CAMERA_MOVEUP,cameraOffset.x+cameraOffsetX);
        camera.moveCamera(Camera.CAMERA_MOVEIN,cameraOffset.y);
        SimpleVector center=player.getTransformedCenter();										//得到人物在世界坐标轴中的位置
        camera.lookAt(new SimpleVector(center.x,center.y-1.5F,center.z));
        camera.rotateZ(cameraOffset.z);
        camera.rotateZ(cameraSway);
        camera.rotateX(cameraOffsetX*8.0F);
    }
    
    /**
     * 摄影机的最后的更新过程
     * @param camera
     * @param entity
     * @param cameraOffset
     */
    public static void followCar(Camera camera, Car entity,float[] cameraOffset) {  
    	
        // Shakes while the car slides, and also during the 65-unit window after each countdown
        // step, because a step pushes nextTriggerTime into the future.
        if(entity.sliding || entity.nextTriggerTime>GameClock.currentTime){
		    cameraSway=randomFloat(-0.0269808F, 0.0269808F);
		}else{
		   	cameraSway=0;
		}
        // Counts remaining down by 1 on the first call after each deadline: from 3, three steps 65
        // units apart, and the third sets countdownDone; a call exactly at nextTriggerTime does
        // not step.
        if(entity.remaining>0.0F&&entity.nextTriggerTime<GameClock.currentTime){
			entity.remaining -= 1.0F;
			entity.nextTriggerTime=GameClock.currentTime+65;
			if(entity.remaining==0.0F) countdownDone=true;
		}else{
			countdownDone=false;
		}
       
        // cameraOffset needs at least 4 entries: [1] up, [2] in, [0] left and [3] roll.
        camera.setPosition(entity.getTransformedCenter());                                 //     给摄影机设置位置
        camera.align(entity);                                              //    设置摄影机的上方向和z方向
        
        camera.moveCamera(Camera.CAMERA_MOVEUP,cameraOffset[1]+cameraOffsetX); 
        camera.moveCamera(Camera.CAMERA_MOVEIN,cameraOffset[2]);
        camera.moveCamera(Camera.CAMERA_MOVELEFT,cameraOffset[0]);   
        
        SimpleVector center=entity.getTransformedCenter();                                                    
        camera.lookAt(new SimpleVector(center.x,center.y-1.5F,center.z));
        	camera.rotateZ(cameraOffset[3]);
        camera.rotateZ(cameraSway);
        camera.rotateX(cameraOffsetX*8.0F);
    }
    
    /**
     * 重新设置板块的方向
     * @param board
     */
    public static void resetRotation(Car board){
        // Sets the board's rotation matrix to identity and stores it back, which clears the
        // board's rotation.
        Matrix rotation=board.getRotationMatrix();
        rotation.setIdentity();
        board.setRotationMatrix(rotation);
    }
	
    public static final boolean randomBoolean() {
        return new Random().nextBoolean();
    }
    
    /**
     * 基于板块（立方体）得到8个角的位置 
     * 得到立方体的8个角
     * @param entity
     * @return
     */
    public static  SimpleVector[] getCornerPoints(final Object3D entity,float SIZE){
        // Only the Z and X axes are used, so all points lie in one plane through the center. Even
        // indices are +Z, -X, -Z, +X and odd ones +Z-X, -Z-X, -Z+X, +Z+X, each axis scaled by
        // SIZE; with world axes, SIZE 2 and center 0, ret[1] is (-2,0,2).
        SimpleVector[] ret=new SimpleVector[8];
        SimpleVector position=entity.getTransformedCenter();
        SimpleVector axis0;
        SimpleVector axis1;
        
        axis0=SimpleVector.ORIGIN;
        axis1=SimpleVector.ORIGIN;
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
       
        axis0.scalarMul(SIZE);
        ret[0]=axis0;
        
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(-SIZE);
        ret[1]=addInPlace(axis1,axis0);
       
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(-SIZE);
        ret[2]=axis1;
      
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(-SIZE);
        ret[3]=addInPlace(axis1,axis0);
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(-SIZE);
        ret[4]=axis0;

        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(SIZE);
        ret[5]=addInPlace(axis1,axis0);
        
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(SIZE);                 
        ret[6]=axis1;
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(SIZE);
        ret[7]=addInPlace(axis1,axis0);
        
        for (int i=0;i<ret.length;i++) {
            // Adds the center into each stored vector in place, turning the offsets into world
            // positions.
            ret[i]=addInPlace(ret[i],position);
        }
         return ret;
    }
    /**
     * 返回在给定位置的板块的8个角点
     * @param entity
     * @param projectedPosition
     * @return
     */
    public static  SimpleVector[] getCornerPointsAt(final Object3D entity,float SIZE,SimpleVector projectedPosition){
        // Same eight points as getCornerPoints, but centred on projectedPosition; the entity
        // supplies only its axes.
        SimpleVector[] ret=new SimpleVector[8];
        SimpleVector axis0;
        SimpleVector axis1;
        SimpleVector position=projectedPosition;
        
        axis0=SimpleVector.ORIGIN;
        axis1=SimpleVector.ORIGIN;
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
       
        axis0.scalarMul(SIZE);
        ret[0]=axis0;
        
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(-SIZE);
        ret[1]=addInPlace(axis1,axis0);
       
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(-SIZE);
        ret[2]=axis1;
      
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(-SIZE);
        ret[3]=addInPlace(axis1,axis0);
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(-SIZE);
        ret[4]=axis0;

        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(SIZE);
        ret[5]=addInPlace(axis1,axis0);
        
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(-SIZE);
        axis1.scalarMul(SIZE);                 
        ret[6]=axis1;
        
        axis0=entity.getZAxis();
        axis1=entity.getXAxis();
        axis0.scalarMul(SIZE);
        axis1.scalarMul(SIZE);
        ret[7]=addInPlace(axis1,axis0);
        
        
        
        for (int i=0;i<ret.length;i++) {
            // projectedPosition is the second argument to addInPlace, so it is read but not
            // changed.
            ret[i]=addInPlace(ret[i],position);
        }
         return ret;
    }
	

 /**
  * 随机一个角度，在-3.14到3.14之间(参数未使用)
  * @param start
  * @param end
  * @return
  */
 public static float randomAngle(float start,float end)
	{
		// Both arguments are overwritten, so the result is uniform in [-3.14, 3.14) from
		// Math.random, and the clamp changes nothing.
		start=-3.14F;
		end=3.14F;
		return clampFloat(-3.14F,3.14F,(float)(start+(end-start)*(Math.random())));
	}



 /**
  * 缓动
  * @param t
  * @param easingType
  * @param period
  * @return
  */
 public static float easing(float t,float easingType, float period) 
	{
		float lerpParam = 0.0F, a;
		// For every type, t at or below 0 gives 0 and t at or above 1 gives 1; any easingType
		// other than 1, 7, 5 or 3 gives 0 for t strictly between.
		if (t <= 0.0F) lerpParam = 0.0F;
		else if (t >= 1.0F) lerpParam = 1.0F;
		else if (easingType == 1){
			// Example: t 0.5 gives 1 + (-0.5)^3 = 0.875.
			lerpParam= (t - 1.0F) * ((t - 1.0F) * (t - 1.0F)) + 1.0F;		// Cubic
		}else if (easingType == 7){							// Triangular
			// Rises to 1 at t 0.5, then falls back toward 0: t 0.25 and t 0.75 both give 0.5.
			lerpParam= (t <= 0.5F) ? 2.0F * t : 1.0F - 2.0F * (t - 0.5F);
		}else if (easingType == 5){
			lerpParam = 0.0F ;						// Back
			if (t<=0.0F)
			{
				lerpParam= 0.0F;
			}
			else if (t>=1.0F)
			{
				lerpParam= 1.0F;
			}
			else
			{
				// A period of 0 or below falls back to 1.70158; with it, t 0.5 gives 0.25 ×
				// (2.70158 × -0.5 + 1.70158) + 1 ≈ 1.088, above 1.
				a = (period <= 0.0f)? 1.70158F:period;
				lerpParam= (t- 1.0F) * (t- 1.0F) * ((a+ 1) * (t- 1.0F) + a) + 1;
			}
		}else if (easingType == 3){							// Elastic
			// The amplitude 1 - sqrt(1-(t-1)^2) shrinks to 0 as t nears 1, while the sine runs at
			// 4π(t - 0.125); t 0.5 gives (1 - 0.866) × sin(1.5π) + 1 ≈ 0.866.
			lerpParam = 0.0F;
			if (t <= 0.0)
				lerpParam = 0.0F;
			else if (t >= 1.0)
				lerpParam = 1.0F;
			else
				lerpParam = (float) ((1.0 - Math.sqrt(1-(t-1)*(t-1))) * 1
					      * Math.sin(Math.PI*(2*((t-0.125f))) / (0.5)) + 1);
		}
		return lerpParam;
	}

	private static float clampedLerp(float v1,float v2, float k) {
		// k is clamped to 0..1 before use, unlike lerp.
		return v1+(v2-v1)*clampFloat(0.0F,1.0F,k);
	}
	
		private static float clampFloat(float min,float max,float valueIn) {
			// Values above max give max and values below min give min; NaN fails both tests and is
			// returned unchanged.
			return !(valueIn>max)?(valueIn<min?min:valueIn):max;
	}
}
