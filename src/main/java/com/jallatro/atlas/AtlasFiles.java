/*
 * Lists the atlas JSON asset paths in a single public static array that any code can read or
 * replace.
 */
package com.jallatro.atlas;

/**
 * 贴图集JSON文件 (assets), one for each image pack that TextureLoader loads.
 */
public final class AtlasFiles {

	public static String[] paths = {
		"atlas/transparent_img.json",
		"atlas/mainnew1_pics.json", "atlas/mainnew2_pics.json", "atlas/mainnew3_pics.json",
		"atlas/mainnew4_pics.json", "atlas/mainnew5_pics.json", "atlas/mainnew6_pics.json",
		"atlas/mainnew7_pics.json", "atlas/mainnew8_pics.json", "atlas/indexnew_pics.json",
		"atlas/indexnew2_pics.json", "atlas/gamefinish_pics.json", "atlas/gamefinish_pkm.json",
		"atlas/gameover_0.1_packs.json", "atlas/gameover_lottery.json", "atlas/new_year_packs.json",
		"atlas/ingame_pkm.json", "atlas/last_confirm_pics.json" };
}
