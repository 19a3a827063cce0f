/*
 * Draws 2D sprites and character strings by two routes. The first is jPCT FrameBuffer blits scaled
 * by GameConfig.scaleX and scaleY. The second is native JNITools.drawImage calls that map an
 * 800×480 layout to -1..1, with texture coordinates divided by 1024. Atlas images come from
 * TextureLoader.cacheManager, whose entries give a texture name and a region of x, y, width and
 * height. The blit routes store the fetched texture in the shared spriteHolder, and most call
 * fbuff.display() after a single blit.
 */
package com.jallatro.tools;

import android.util.Log;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.TextureManager;
import com.jallatro.atlas.AtlasEntry;
import com.jallatro.log.DebugLog;
import com.jallatro.data.TextureHolder;
import com.jallatro.data.TextureLoader;
import com.jallatro.jni.JNITools;

import java.util.List;

/**
 * 绘图类
 */
public final class SpriteDrawer {

    public static TextureManager textureManager = TextureManager.getInstance();
    /**
     * Starts null; the blit methods write its texture field, so it must be assigned before any of
     * them reaches that point, or they throw NullPointerException.
     */
    public static TextureHolder spriteHolder=null;
    /**
     * Shared scratch buffer, overwritten by every drawChars and drawText call.
     */
    public static char[] chars;

    /**
     * Added to x and y only in drawImage and drawCompressedImage, and so in the char and text
     * methods that call them; the blit methods and drawImageAbsolute do not add it.
     */
    public static float offsetX=0;
    public static float offsetY=0;


    /**
     * 
     * @param fbuff-->FrameBuffer
     * @param pic-->图片名称(也就是原来的url)
     * @param x-->画图的左上角x坐标
     * @param y--->画图的左上角y坐标
     * @param width--->宽(0为默认值,原图的宽)
     * @param height->高(0为默认值,原图的高)
     * @param alpha->透明度(0-255)
     * @param additive-->叠加混合
     * @param rgbcolor-->叠加颜色
     * 
     */
    public static void drawTexture(FrameBuffer fbuff, String pic,int x, int y, int width, int height, int alpha, boolean additive,
    		RGBColor rgbcolor) {

        try{
            // A failed lookup is logged and draws nothing, not the texture an earlier draw left.
            spriteHolder.texture = textureManager.getTexture(pic);
        }catch(Exception e){
            spriteHolder.texture = null;
            e.printStackTrace();
            DebugLog.warn("errs",pic);
        }
        if (spriteHolder.texture != null) {    	
        	// With width and height both 0, the destination size comes from spriteHolder;
        	// otherwise the given size is scaled per axis. The blit always uses alpha 255, no
        	// additive blending and no color, whatever is passed.
        	if(width == 0 && height == 0){
        		fbuff.blit(spriteHolder.texture, 0, 0, scaleByAxis(x,0), scaleByAxis(y,1), spriteHolder.getSourceWidth(), spriteHolder.getSourceHeight(), spriteHolder.getDestWidth(), spriteHolder.getDestHeight(), 255,
                                false, null);
        	}else{
            fbuff.blit(spriteHolder.texture, 0, 0, scaleByAxis(x,0), scaleByAxis(y,1), spriteHolder.getSourceWidth(), spriteHolder.getSourceHeight(), scaleByAxis(width,0), scaleByAxis(height,1), 255,
                    false, null);
        	}
        }
        // Runs even when no texture was found.
        fbuff.display();
    }

    public static void drawAtlasScaled(FrameBuffer fbuff, String pic, int x, int y, int width, int height, int alpha, boolean additive,
                         RGBColor rgbcolor,float scale) {

        // Returns without drawing or display when the atlas has no entry or the texture is not
        // loaded.
        AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
        if(entry == null){
            Log.v("car_error","读取数据为空了---");
            return;
        }
        String texname = entry.getTextureName();
        int[] point = entry.getRegion();
        if(!textureManager.containsTexture(texname)){
            Log.v("car_error","该纹理名不存在"+texname);
            return;
        }else{
            spriteHolder.texture = textureManager.getTexture(texname);
            if (spriteHolder.texture != null) {
                try {
                    // Keeps the sprite centred while scaling: a region 100 wide at scale 0.8
                    // shifts 100 × 0.2 / 2 = 10 units right and is drawn 80 × scaleX wide;
                    // exceptions from the blit are dropped.
                    fbuff.blit(spriteHolder.texture, point[0], point[1], scaleByAxis(x+(int)(point[2]*(1.0f-scale)/2),0), scaleByAxis(y+(int)(point[3]*(1.0f-scale)/2),1),point[2],point[3], (int)(point[2]*scale*GameConfig.scaleX),(int)(point[3]*scale*GameConfig.scaleY), alpha,
                            false, null);
                } catch (Exception e) {
                }
            }
            fbuff.display();
        }
    }
    /**
     * 
     * @param fbuff-->FrameBuffer，缓冲打印区
     * @param text-->打印的字串
     * @param x-->单个画图的x坐标
     * @param y--->单画图的y坐标
     * @param width-->宽(0为默认值,原图的宽)
     * @param height->高(未使用,以宽代替)
     * @param prefix-->图片名前缀
     * @param interval-->字间间隔距离
     * 
     */
    public static void drawChars(FrameBuffer fbuff, String text, int x, int y, int width, int height, String prefix, int interval) {
        chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each name is prefix plus the character plus ".png", so prefix "num_" and "7" give
            // "num_7.png"; width is sent as both width and height, so width 0 draws at atlas size.
            drawImage(fbuff, new StringBuilder(String.valueOf(prefix)).append(chars[i]).append(
                    ".png").toString(), (x + i * interval), y, width, width, 255, false,
                    null);
        }
    }
    public static void drawChars(FrameBuffer fbuff, String text, int x, int y, int width, int height, String prefix, int interval,float scale) {
        chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // width and height are not used: both are sent as 0, so each character is drawn at its
            // atlas size times scale, centred in its slot.
            drawCompressedImage(fbuff, new StringBuilder(String.valueOf(prefix)).append(chars[i]).append(
                    ".png").toString(), (x + i * interval), y, 0, 0, 255, false,
                    null, scale);
        }
    }
    /**
     * 空实现
     */
    public static void drawLabel(FrameBuffer fbuff, String text, int x, int y,
    						String prefix, int interval) {
    }
    public static void drawText(FrameBuffer fbuff, String text, int x, int y, String prefix, int interval,float scale) {
    	chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
           // interval is not used; characters are always 15 units apart, so "12" at x 100 draws at
           // 100 and 115.
           drawCompressedImage(fbuff, prefix+chars[i]+".png", (x + (i)*15), y,0,0, 255, false,
                  null,scale);
        }
       
    }
    /**
     * 打印当前内存占用(MB)
     */
    public static void logMemory(String str){
    		// Prints used heap in MB: total minus free memory, divided by 1024 twice.
    		System.out.println("Memoo----"+str+(float)(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024/1024);
    }




    private static float normalizeX(int x){
        // Maps an 800-wide layout to -1..1: x 0 gives -1, 400 gives 0 and 800 gives 1.
        return (x-400)/400f; 
    }

    private static float normalizeY(int y){
        // Flips y so the top is +1: y 0 gives 1, 240 gives 0 and 480 gives -1.
        return (240-y)/240f; 
    }
    public static void drawImage(FrameBuffer fbuff, String pic, int x, int y, int width, int height, int alpha, boolean additive,
			RGBColor rgbcolor) {

    	x = (int)(x+offsetX);
    	y = (int)(y+offsetY);
        AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
        if(entry == null){
            Log.v("car_error","读取数据为空了---");
            return;
        }
        String texname = entry.getTextureName();
        int[] point = entry.getRegion();

        if(width == 0 && height == 0){
        	try {
				// A region 200 wide spans 200/1024 of the texture as its source and is drawn
				// 200/800 × 2 = 0.5 wide in -1..1 units.
				JNITools.drawImage(texname, point[0]/1024f, point[1]/1024f, normalizeX(x), normalizeY(y), point[2]/1024f,
						point[3]/1024f,(point[2]/800f)*2f,(point[3]/480f)*2f);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        else{
        	// Any nonzero width or height takes this branch: the given size sets the drawn area,
        	// while the full region is still the source; exceptions here are not caught.
        	JNITools.drawImage(texname, point[0]/1024f, point[1]/1024f, normalizeX(x), normalizeY(y), point[2]/1024f,
					point[3]/1024f,(width/800f)*2f,(height/480f)*2f);
        }
    }

    public static void drawCompressedImage(FrameBuffer fbuff, String pic, int x, int y, int width, int height, int alpha, boolean additive,
			RGBColor rgbcolor,float scale) {
    	x = (int)(x+offsetX);
    	y = (int)(y+offsetY);
    	
    	AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
	    if(entry == null){
	        Log.v("car_error","读取数据为空了---");
	        return;
	    }
    	String texname = entry.getTextureName();
        // Swaps the last three characters for "pkm", so "ui.png" becomes "ui.pkm"; this holds only
        // for names with a three-character extension.
        String compressedName = texname.substring(0,texname.length()-3)+"pkm";
        int[] point = entry.getRegion();
        if(width == 0 && height == 0){
            try {
    	      // Centres the scaled image in its slot as drawAtlasScaled does, then sizes it by the
    	      // truncated scaled region; an exception ends the call without output.
    	      JNITools.drawImage(compressedName, point[0]/1024f, point[1]/1024f, normalizeX(x+(int)(point[2]*(1.0f-scale)/2)), 
    	    		  normalizeY(y+(int)(point[3]*(1.0f-scale)/2)), point[2]/1024f, point[3]/1024f,
    	    		  ((int)(point[2]*scale)/800f)*2f,((int)(point[3]*scale)/480f)*2f);
            } catch (Exception e) {
                return;
            }
        }

        else{
        	// With an explicit size, scale is ignored and no centring is done.
        	JNITools.drawImage(compressedName, point[0]/1024f, point[1]/1024f, normalizeX(x), normalizeY(y), point[2]/1024f,
					point[3]/1024f,(width/800f)*2f,(height/480f)*2f);
        }
    }
    /**
     * 
     * @param fbuff    fbuff-->FrameBuffer，缓冲打印区
     * @param text     text-->打印的字串
     * @param x        x-->x坐标
     * @param y        y-->y坐标
     * @param prefix   prefix-->图片名前缀
     * @param interval interval-->字间间隔距离
     * 
     */
    public static void drawText(FrameBuffer fbuff, String text, int x, int y,
    						String prefix, int interval) {
        // Width 0 makes drawChars draw each character at its atlas size.
        drawChars(fbuff, text, x, y, 0, 0, prefix, interval);
    }

    public static void drawImageAbsolute(FrameBuffer fbuff, String pic, int x, int y, int width, int height, int alpha, boolean additive,
			RGBColor rgbcolor) {
        AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
        if(entry == null){
            Log.v("car_error","读取数据为空了---");
            return;
        }
        String texname = entry.getTextureName();
        int[] point = entry.getRegion();
        if(width == 0 && height == 0){
        	try {
				JNITools.drawImage(texname, point[0]/1024f, point[1]/1024f, normalizeX(x), normalizeY(y), point[2]/1024f,
						point[3]/1024f,(point[2]/800f)*2f,(point[3]/480f)*2f);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        else{
        	// Here width and height also replace the region's source size, so only width by height
        	// texels from the region's origin are taken instead of stretching the whole region.
        	JNITools.drawImage(texname, point[0]/1024f, point[1]/1024f, normalizeX(x), normalizeY(y), width/1024f,
					height/1024f,(width/800f)*2f,(height/480f)*2f);
        }
    }

    /**
     * 
     *
     * @param fbuff-->FrameBuffer
     * @param pic-->图片名称(也就是原来的url)
     * @param x-->画图的左上角x坐标
     * @param y--->画图的左上角y坐标
     * @param width--->宽(0为默认值,原图的宽)
     * @param height->高(0为默认值,原图的高)
     * @param alpha->透明度(0-255)
     * @param additive-->叠加混合
     * @param rgbcolor-->叠加颜色
     * 
     */
    public static void drawAtlas(FrameBuffer fbuff, String pic,int x, int y, int width, int height, int alpha, boolean additive,
			RGBColor rgbcolor) {

    	
    	// This route passes alpha, additive and rgbcolor on to the blit; a missing entry is logged
    	// with the image name as the tag.
    	AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
    	if(entry == null){
    		Log.v(pic,"读取数据为空了---");
    		return;
    	}
    	String texname = entry.getTextureName();
		int[] point = entry.getRegion();
		if(!textureManager.containsTexture(texname)){
			Log.v("car_error","该纹理名不存在"+texname);
			return;
		}else{
			spriteHolder.texture = textureManager.getTexture(texname);
			
        if (spriteHolder.texture != null) {
        	
        	if(width == 0 && height == 0){
        		try {
        			   
        			fbuff.blit(spriteHolder.texture, point[0], point[1], scaleByAxis(x,0), scaleByAxis(y,1),point[2],point[3],
        					scaleByAxis(point[2],0),scaleByAxis(point[3],1), alpha,
      									additive, rgbcolor);
				} catch (Exception e) {
				}
        	}else{
        	fbuff.blit(spriteHolder.texture, point[0], point[1], scaleByAxis(x,0), scaleByAxis(y,1),point[2],point[3],
        			scaleByAxis(width,0),scaleByAxis(height,1), alpha,
									additive, rgbcolor);}
        }
        // Runs after the blit step even when getTexture returned null, but not after the early
        // returns.
        fbuff.display();
		}
    }

    public static void drawAtlasPlain(FrameBuffer fbuff,String pic,int x, int y, int width, int height, int alpha, boolean additive,
			RGBColor rgbcolor){
    	
    	AtlasEntry entry = TextureLoader.cacheManager.getEntry(pic);
    	if(entry == null){
    		Log.v("car_error","读取数据为空了---");
    		return;
    	}
    	String texname = entry.getTextureName();
		int[] point = entry.getRegion();
		if(!textureManager.containsTexture(texname)){
			Log.v("car_error","该纹理名不存在"+texname);
			return;
		}else{
			spriteHolder.texture = textureManager.getTexture(texname);
			if(spriteHolder.texture != null){
				try {
					// Always draws at atlas size and full opacity, ignoring width, height and
					// alpha; display runs only if the blit does not throw.
					fbuff.blit(spriteHolder.texture, point[0], point[1], scaleByAxis(x,0), scaleByAxis(y,1),point[2],point[3], scaleByAxis(point[2],0),scaleByAxis(point[3],1), 
			   					255,
			   								false, null);
					fbuff.display();
				} catch (Exception e) {
				}
	        	
			}
		}
    }

    @SuppressWarnings("rawtypes")
	public static int rankAmong(int number,List list){
        // The rank is 1 plus the count of entries strictly greater than number, so ties share a
        // rank: 50 among [80, 50, 30] is 2. Elements are cast to Integer, so other types throw
        // ClassCastException and null throws NullPointerException.
        int currentRank=1;
        for (int i = 0; i < list.size(); i++) {
            if(number<(Integer)list.get(i)) currentRank++;
        }
        return currentRank;
    }

    /**
     * The cast truncates toward zero: value 101 with scale 1.5 gives 151.
     */
    private static int scaleByAxis(int value,int axis){
        // Axis 0 uses GameConfig.scaleX and axis 1 uses GameConfig.scaleY; any other axis gives 0.
        switch(axis){
            case 0:
                return (int)(value*GameConfig.scaleX);
            case 1:
                return (int)(value*GameConfig.scaleY);
            default:
            	return 0;
        }
    }
}
