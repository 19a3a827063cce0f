/*
 * Loads the game's textures from the assets folder into jPCT's shared TextureManager, and loads
 * native PKM packs through JNITools, in groups called for the main menu, the index screen, each
 * scenery set and the race itself. Every 3D texture goes through loadTexture. That method skips
 * keys already registered and compresses large textures in surface mode 1. It registers each new
 * texture under its lookup key, then virtualizes lastTexture and compresses the manager. The
 * methods share state through static fields: textureManager is taken when the class loads,
 * lastTexture changes with each load, and cacheManager is built by initCache. Because registered
 * keys are skipped, the first file loaded for a key stays in use.
 */
package com.jallatro.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.jallatro.atlas.AtlasManager;
import com.jallatro.game.GameClock;
import com.jallatro.game.GameState;
import com.jallatro.game.GameSurfaceView;
import com.jallatro.jni.JNITools;
import com.jallatro.prefs.GamePrefs;
import com.jallatro.log.DebugLog;
import com.jallatro.moto3d2_new.MainActivity;
import com.jallatro.sound.SoundEffects;
import com.jallatro.tools.GameConfig;
import com.jallatro.tools.SpriteDrawer;

import java.io.IOException;

public final class TextureLoader
{
    /**
     * Set only by initCache; null until that has run.
     */
    public static AtlasManager cacheManager;
    /**
     * Most recent Texture created by loadTexture. The virtualize step at the end of loadTexture
     * acts on this field, so after a skipped or failed load it still refers to a texture from an
     * earlier call.
     */
    public static Texture    lastTexture;
    public static TextureManager    textureManager;
    public static Resources nullResources = null ;
    public TextureLoader() {
        super();
    }

    static {
        // Taken once when the class is initialised, so every loader method uses the same
        // TextureManager instance and none depends on initCache having run.
        TextureLoader.textureManager = TextureManager.getInstance();
    }
    
    /**
     * Each call replaces cacheManager with a new AtlasManager and runs its loadAll.
     */
    public static void initCache(final Context context) {
        TextureLoader.cacheManager = new AtlasManager();
        TextureLoader.cacheManager.loadAll();
    }
    
    /**
     * key is the key used to look the texture up later, and path is the file path under "textures/".
     * useAlpha is passed to the jPCT Texture constructor as its alpha flag. With a null key nothing is
     * loaded; only the virtualize and compress pass runs.
     */
    private static void loadTexture(final Resources resources, final String key, final String path, final boolean useAlpha) {
        // The null-key form acts on whatever lastTexture holds from the previous load.
        if (key == null) {
	    TextureLoader.textureManager.setVirtualizer(GameConfig.virtualizer);
            TextureLoader.textureManager.virtualize(TextureLoader.lastTexture);
            TextureLoader.textureManager.compress();
            return;
        }
        // A key already in the manager is not reloaded, so the first path registered for a key
        // wins. ROAD.JPG, for example, is registered by both loadSdTextures0 and loadGameTextures,
        // and only whichever runs first reads its file.
        if (!TextureLoader.textureManager.containsTexture(key)) {
            try {
                final AssetManager assets = resources.getAssets();
                // The path is relative to the assets folder: "index/transparent_img.png" opens
                // textures/index/transparent_img.png.
                TextureLoader.lastTexture = new Texture(assets.open("textures/" + path), useAlpha);
                boolean compress;
                // The texture itself is compressed only in surface mode 1 and only at a height of
                // 512 or more. In mode 1 a 1024-high image is compressed and a 256-high one is
                // not; in any other mode nothing is compressed here.
                if (GameSurfaceView.mode == 1 && TextureLoader.lastTexture.getHeight() >= 512) {
                    compress = true;
                }
                else {
                    compress = false;
                }
                if (compress) {
                    TextureLoader.lastTexture.compress();
                }
                // Once registered, the key makes containsTexture true on later calls, so the asset
                // is never opened again for it.
                TextureLoader.textureManager.addTexture(key, TextureLoader.lastTexture);
                DebugLog.warn("TextureName", GameConfig.textureId + "::" + key);
            }
            catch (IOException ex) {
                // A missing or unreadable asset is only printed. Nothing is registered under the
                // key, lastTexture keeps its old value, and the method still falls through to the
                // virtualize step below.
                ex.printStackTrace();
            }
        }
        // Runs after every call, including when the key was already present. The virtualizer from
        // GameConfig is set again each time before lastTexture is virtualized, and then the whole
        // manager is compressed.
        TextureLoader.textureManager.setVirtualizer(GameConfig.virtualizer);
        TextureLoader.textureManager.virtualize(TextureLoader.lastTexture);
        TextureLoader.textureManager.compress();
    }
    
    /**
     * Loads the main-menu assets: one texture, nine PKM packs and the result sounds, then the
     * turntable, motorcycle, rider and effect textures, with memory logged between groups.
     */
    public static void loadMainTextures(final Context context) {
        final Resources resources = context.getResources();
        SpriteDrawer.logMemory("Add_Main");
        // The first load in this path, so lastTexture refers to this texture before any of the
        // later loads run.
        loadTexture(resources, "transparent_img.png", "index/transparent_img.png", true);
	SpriteDrawer.logMemory("transparent_img");
	
	// PKM packs go through native code rather than loadTexture, so they get neither the key check
	// nor the virtualize step.
	JNITools.loadPKM("textures/pkm/mainnew1_pics.pkm", "mainnew1_pics.pkm");
        JNITools.loadPKM("textures/pkm/mainnew3_pics.pkm", "mainnew3_pics.pkm");
        JNITools.loadPKM("textures/pkm/mainnew4_pics.pkm", "mainnew4_pics.pkm");
	SpriteDrawer.logMemory("loadPKM");
        JNITools.loadPKM("textures/pkm/mainnew6_pics.pkm", "mainnew6_pics.pkm");
        JNITools.loadPKM("textures/pkm/mainnew7_pics.pkm", "mainnew7_pics.pkm");
	JNITools.loadPKM("textures/pkm/mainnew8_pics.pkm", "mainnew8_pics.pkm");
        JNITools.loadPKM("textures/pkm/gamefinish_pics.pkm", "gamefinish_pics.pkm");
        JNITools.loadPKM("textures/pkm/gameover_0.1_packs.pkm", "gameover_0.1_packs.pkm");
        JNITools.loadPKM("textures/pkm/new_year_packs.pkm", "new_year_packs.pkm");
	SoundEffects.getInstance(null).loadResultSounds();
	SpriteDrawer.logMemory("AddMusic");
	
	loadTexture(resources, "car3d_yinying", "game/car3d_yinying.png", true);
	loadTexture(resources, "atmzs", "models/turntable/atmzs.jpg", true);
	loadTexture(resources, "atmzsbj", "models/turntable/atmzsbj.jpg", true);
	loadTexture(resources, "trail37", "models/turntable/trail37.png", true);
	SpriteDrawer.logMemory("trail37");
	// Loads eleven bike textures keyed moto0 to moto10. Indices 0, 1, 4, 5, 6 and 7 read .jpg
	// files, and 2, 3, 8, 9 and 10 read .png; for example, i = 3 gives key moto3 from
	// moto/mototexture/motuo3.png.
	for (int i = 0; i < 11; i++) {
            if (i != 0 && i != 1 && i != 4 && i != 5 && i != 6 && i != 7) {
	        loadTexture(resources, "moto" + i, "moto/mototexture/motuo" + i + ".png", true);
	    }else{
		loadTexture(resources, "moto" + i, "moto/mototexture/motuo" + i + ".jpg", true);
	    }
        }
	SpriteDrawer.logMemory("moto");
	loadTexture(resources, "motoman0", "moto/motoman/motoman.jpg", true);
	SpriteDrawer.logMemory("motoman0");
        loadTexture(resources, "effect_fengxian_01", "turntable/effect_fengxian_01.jpg", true);
        loadTexture(resources, "effect_fengxian_02", "turntable/effect_fengxian_02.jpg", true);
        loadTexture(resources, "effect_fengxian_03_1", "turntable/effect_fengxian_03_1.jpg", true);
        loadTexture(resources, "effect_fengxian_03_3", "turntable/effect_fengxian_03_3.jpg", true);
        loadTexture(resources, "effect_fengxian_04", "turntable/effect_fengxian_04.jpg", true);
        loadTexture(resources, "car_effect_speed_a", "turntable/car_effect_speed_a.png", true);
        loadTexture(resources, "car_effect_speed_b", "turntable/car_effect_speed_b.jpg", true);
        loadTexture(resources, "car_effect_speed_c", "turntable/car_effect_speed_c.png", true);
        loadTexture(resources, "car_effect_speed_d", "turntable/car_effect_speed_d.png", true);
        loadTexture(resources, "car_effect_speed_e", "turntable/car_effect_speed_e.png", true);
        loadTexture(resources, "car_effect_speed_f", "turntable/car_effect_speed_f.jpg", true);
        loadTexture(resources, "car_effect_speed_g", "turntable/car_effect_speed_g.jpg", true);
        loadTexture(resources, "car_effect_speed_h", "turntable/car_effect_speed_h.jpg", true);
	loadTexture(resources, "particle_normalsmoke", "turntable/particle_normalsmoke.png", true);
    }
    
    /**
     * Loads eight PKM packs between step logs; no jPCT texture is registered here.
     */
    public static void loadIndexTextures(final Context context) {
        GameState.logLoadStep("LoadIndexTexture1");
	JNITools.loadPKM("textures/pkm/indexnew_pics.pkm", "indexnew_pics.pkm");
        JNITools.loadPKM("textures/pkm/indexnew2_pics.pkm", "indexnew2_pics.pkm");
        JNITools.loadPKM("textures/pkm/mainnew2_pics.pkm", "mainnew2_pics.pkm");
        JNITools.loadPKM("textures/pkm/mainnew5_pics.pkm", "mainnew5_pics.pkm");
        JNITools.loadPKM("textures/pkm/gamefinish_pkm.pkm", "gamefinish_pkm.pkm");
        JNITools.loadPKM("textures/pkm/ingame_pkm.pkm", "ingame_pkm.pkm");
        JNITools.loadPKM("textures/pkm/gameover_lottery.pkm", "gameover_lottery.pkm");
        JNITools.loadPKM("textures/pkm/last_confirm_pics.pkm", "last_confirm_pics.pkm");
        GameState.logLoadStep("LoadIndexTexture2");
        final Resources resources = context.getResources();
        GameState.logLoadStep("LoadIndexTexture4");
    }
    
    /**
     * Scenery set sd0. Each key is an upper-case file name with its extension, and each file is
     * read from sd/texture/sd0/.
     */
    public static void loadSdTextures0(final Context context) {
        final Resources resources = context.getResources();
        loadTexture(resources, "DIMIAN.JPG", "sd/texture/sd0/dimian.jpg", true);
        loadTexture(resources, "DIMIAN1.JPG", "sd/texture/sd0/dimian1.jpg", true);
        loadTexture(resources, "FANGZI.JPG", "sd/texture/sd0/fangzi.jpg", true);
        loadTexture(resources, "HULAN5.PNG", "sd/texture/sd0/hulan5.png", true);
        loadTexture(resources, "ROAD.JPG", "sd/texture/sd0/road.jpg", true);
        loadTexture(resources, "SHANTI.JPG", "sd/texture/sd0/shanti.jpg", true);
        loadTexture(resources, "SHITOU.JPG", "sd/texture/sd0/shitou.jpg", true);
        loadTexture(resources, "SHU.PNG", "sd/texture/sd0/shu.png", true);
        loadTexture(resources, "SHU1.PNG", "sd/texture/sd0/shu1.png", true);
        loadTexture(resources, "SHU2.JPG", "sd/texture/sd0/shu2.jpg", true);
        loadTexture(resources, "SKY.JPG", "sd/texture/sd0/sky.jpg", true);
    }
    
    public static void loadSdTextures1(final Context context) {
        final Resources resources = context.getResources();
        loadTexture(resources, "MBACKG2.JPG", "sd/texture/sd1/mbackg2.jpg", true);
        loadTexture(resources, "MBUILD1.JPG", "sd/texture/sd1/mbuild1.jpg", true);
        // The key and the file name need not agree: the key MBUILD2.PSD is served from
        // mbuild2.jpg.
        loadTexture(resources, "MBUILD2.PSD", "sd/texture/sd1/mbuild2.jpg", true);
        loadTexture(resources, "MG2.JPG", "sd/texture/sd1/mg2.jpg", true);
        loadTexture(resources, "MR21.JPG", "sd/texture/sd1/mr21.jpg", true);
        loadTexture(resources, "MR22.JPG", "sd/texture/sd1/mr22.jpg", true);
        loadTexture(resources, "MSEA2.JPG", "sd/texture/sd1/msea2.jpg", true);
        loadTexture(resources, "MTR2.PNG", "sd/texture/sd1/mtr2.png", true);
    }

    public static void loadSdTextures2(final Context context) {
        final Resources resources = context.getResources();
        loadTexture(resources, "PY_LU.JPG", "sd/texture/sd2/py_lu.jpg", true);
        loadTexture(resources, "PY_A.JPG", "sd/texture/sd2/py_a.jpg", true);
        loadTexture(resources, "PY_DM.JPG", "sd/texture/sd2/py_dm.jpg", true);
        loadTexture(resources, "PY_FZ.JPG", "sd/texture/sd2/py_fz.jpg", true);
        // The key XY_GSS.JPG is backed by the file py_gss.jpg.
        loadTexture(resources, "XY_GSS.JPG", "sd/texture/sd2/py_gss.jpg", true);
        loadTexture(resources, "PY_SHU1.PNG", "sd/texture/sd2/py_shu1.png", true);
        loadTexture(resources, "PY_SKY.JPG", "sd/texture/sd2/py_sky.jpg", true);
    }
    
    public static void loadSdTextures3(final Context context) {
	final Resources resources = context.getResources();
        loadTexture(resources, "HM_LU.JPG", "sd/texture/sd3/hm_lu.jpg", true);
        loadTexture(resources, "HM_DM01.JPG", "sd/texture/sd3/hm_dm01.jpg", true);
        loadTexture(resources, "HM_DM02.JPG", "sd/texture/sd3/hm_dm02.jpg", true);
        loadTexture(resources, "HM_DM03.JPG", "sd/texture/sd3/hm_dm03.jpg", true);
        loadTexture(resources, "HM_JZ01.JPG", "sd/texture/sd3/hm_jz01.jpg", true);
        loadTexture(resources, "HM_JZ04.PNG", "sd/texture/sd3/hm_jz04.png", true);
        loadTexture(resources, "HM_JZ03.JPG", "sd/texture/sd3/hm_jz03.jpg", true);
	    loadTexture(resources, "HM_JZ02.JPG", "sd/texture/sd3/hm_jz02.jpg", true);
	    loadTexture(resources, "HM_S.JPG", "sd/texture/sd3/hm_s.jpg", true);
        loadTexture(resources, "HM_TK.JPG", "sd/texture/sd3/hm_tk.jpg", true);
	    loadTexture(resources, "HM_ZW.PNG", "sd/texture/sd3/hm_zw.png", true);
	    
    }
    
    /**
     * Only logs memory; no texture is loaded for this set.
     */
    public static void loadSdTextures4(final Context context) {
	SpriteDrawer.logMemory("新赛道sd4");
    }
    
    /**
     * In-race loader. Before any texture is loaded, it stores a pending version change and loads
     * the race sounds; both steps are guarded by flags, so repeat calls skip them.
     */
    public static void loadGameTextures(final Context context) {
	GameState.logLoadStep("Render_Menu.ShowLoadingTime(LoadGameTexture);");

        final Resources resources = context.getResources();
        // The flag is cleared when the version is saved, so saveVersion is written only once per
        // change.
        if(MainActivity.versionChanged)
        {
            MainActivity.versionChanged = false;
            GamePrefs.putValue("saveVersion", MainActivity.versionCode);
        }
	// raceSoundsLoaded is set once the sounds are loaded, so later calls do not reload them.
	if(!GameClock.raceSoundsLoaded)
	{
	    SoundEffects.getInstance(null).loadRaceSounds();
	    GameClock.raceSoundsLoaded = true;
	}
	GameState.logLoadStep("IsLoadGameMusic");
	SpriteDrawer.logMemory("init_Game");
        loadTexture(resources, "start_line", "models/sd/start_line.jpg", true);
        loadTexture(resources, "beer_bottle", "models/item/beer_bottle.jpg", true);
	GameState.logLoadStep("beer_bottle");
        loadTexture(resources, "bat", "models/item/bat.jpg", true);
	GameState.logLoadStep("bat");
        loadTexture(resources, "grenade", "models/item/grenade.jpg", true);
        loadTexture(resources, "huojt", "models/item/hjt.jpg", true);
	GameState.logLoadStep("huojt");
        loadTexture(resources, "rocket_launcher_fire", "models/item/rocket_launcher_fire.png", true);
	loadTexture(resources, "knock_bomb", "models/item/slr1.png", true);
	loadTexture(resources, "landmine", "models/item/dl.jpg", true);
	GameState.logLoadStep("knock_bomb");
        loadTexture(resources, "ROAD_XUE.PNG", "sd/texture/road_xue.png", true);
        // Shares its key with the sd0 road texture; if loadSdTextures0 ran first, this file is not
        // read.
        loadTexture(resources, "ROAD.JPG", "sd/texture/road.jpg", true);
	GameState.logLoadStep("ROAD.JPG");
	loadTexture(resources, "it_jiasu", "game/it_jiasu.png", true);
	loadTexture(resources, "it_jiasu_x", "game/it_item.png", true);
	SpriteDrawer.logMemory("加速带");
	GameState.logLoadStep("it_jiasu_x");
	loadTexture(resources, "DAODAN.PNG", "models/item/dao_dan.png", true);
	loadTexture(resources, "penqi2", "models/item/weibu.png", true);
	loadTexture(resources, "zt_r", "models/item2/zt_r2.jpg", true);
	GameState.logLoadStep("zt_r");
	// Loads seven frames, car_bomb0 to car_bomb6, from bomb0.png to bomb6.png.
	for (int i = 0; i < 7; i++) {
	    loadTexture(resources, "car_bomb" + i, "models/item2/bomb" + i + ".png", true);
	}
	GameState.logLoadStep("car_bomb");
	loadTexture(resources, "HUOHUA.PNG", "models/item/huohua.png", true);
	GameState.logLoadStep("HUOHUA");
	loadTexture(resources, "drift_mark", "models/car_drift_mark.png", true);
	loadTexture(resources, "dizzy", "models/item/dizzy.png", true);
	GameState.logLoadStep("dizzy");
	
        loadTexture(resources, "car_speed_flow_front.png", "models/item2/car_speed_flow_front.png", true);
        loadTexture(resources, "car_speed_flow_inner.png", "models/item2/car_speed_flow_inner.png", true);
        loadTexture(resources, "car_speed_flow_outer.png", "models/item2/car_speed_flow_outer.png", true);
        loadTexture(resources, "boost0", "models/item/boost0.png", true);
        loadTexture(resources, "boost1", "models/item/boost1.png", true);
        loadTexture(resources, "boost2", "models/item/boost2.png", true);
        loadTexture(resources, "boost3", "models/item/boost3.png", true);
        // The only call in this file that passes false for the alpha flag.
        loadTexture(resources, "model_coin", "models/item/road_item_gold.jpg", false);
	
    }
}
