/*
 * Defines user-facing message templates with numbered placeholders such as {1}, and fills them in
 * through format. Each constant stores its template text once, when it is created.
 */
package com.c.j.b;

public enum MessageCode {
	INVITE_GROUP("玩家{1}邀请你加入{2}好友圈,是否同意？"),
	REQUEST_GROUP("玩家{1}请求加入{2}好友圈,是否同意？"),
	USER_NOT_ONLINE("玩家{1}不在线！"),
	IS_GROUP_MEMBER("{1}已经是{2}好友圈成员"),
	GROUP_IS_NULL("好友圈不存在！"),
	IS_SUCCESS("邀请成功"),
	REQUEST_ADD_FRINED("玩家{1}请求添加你为好友，是否同意?"),
	AGREE_BE_FRIEND("玩家{1}同意了添加你为好友"),
	REFUSE_BE_FRIEND("很遗憾,玩家{1}拒绝了你为好友请求"),
	DELETE_FRIEND("玩家{1}解除了与你的好友关系"),
	USER_INGAME("{2}正在进行游戏{2} "),
	USER_ERROR_NETWORK("网络异常,请重新登录!"),
	LADDER_KING_NOT_LIMIT("亲,达到大师组才能挑战王者组呀!"),
	KING_ISMATCHING("王者组{1}正在对决,请等待对决结束后再来申请!"),
	I_KING_ISMATCHING("您正在与人对决中,稍后重试!"),
	START_SHOWDOWN("对决开始！"),
	USERRACER_NOT_FIND("当前车手信息异常,请重新登录！"),
	USER_NOT_POWER("亲,没有体力值啦,补充点能量再来吧!"),
	NOT_TRACK("选择赛道不存在,请重试！"),
	TRACK_MAXTIMES("今日次数已经用完！"),
	DIAMONDS_NOT_ENOUGH("钻石不足！"),
	BUYCAR_NOT_SUCCESS("购买的赛车不存在,请重试！"),
	USER_ISHAVE_THECAR("已经拥有此辆车了!"),
	LOTTERY_RACER_NOT_SUCCESS("招募赛车手异常"),
	LOTTERY_RACER_ADDVALUE("加值超过上限"),
	GOLD_NOT_ENOUGH("金币不足！"),
	UPSKILL_NOT_SUCCESS("升级技能异常!"),
	REFRESH_NOT_GOLD("金币不足{1}金币,不能刷新"),
	RAIVAL_FINISH_ERROR("结束时对手信息和开始时不匹配!"),
	RAIVAL_NOTIN_MYDAY("对手信息不在随机列表只内"),
	RAIVAL_MATCHING("此玩家您已经挑战过了,换一个吧"),
	CHANGE_CARSTAT_SUCCESS("选车成功!"),
	CHANGE_CARSTAT_FAIL("选车失败,请重试!"),
	CHANGE_RACERSTAT_SUCCESS("选赛车手成功!"),
	CHANGE_RACERSTAT_FAIL("选赛车手失败,请重试!"),
	CHANGE_USER_NICKNAME_FAIL("昵称不能为空且长度不能超过5个字符"),
	CHANGE_USER_SUCCESS("修改成功"),
	BOXGIFT_NOT_SUCCESS("异常,请重试"),
	DIAMOND_NOT_WORTH("购买所需钻石不足!"),
	PROPS_NOT_FIND("购买道具不存在"),
	DIAMON_GOLD_SUC("金币兑换成功");

	private String template;
	
	private MessageCode(String template) {
		this.template = template;
	}

	public final String format(String ...args) {
		// Splitting on any single-digit {n} removes the placeholders, and the args fill the gaps
		// left to right, so the digits themselves are ignored. Example: USER_INGAME splits into
		// "", "正在进行游戏" and " ", and returns args[0] + "正在进行游戏" + args[1] + " ". Each gap needs one
		// arg, or an ArrayIndexOutOfBoundsException is thrown. Extra args are ignored.
		String[] pieces = template.split("\\{[0-9]{1}\\}");
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < pieces.length; i++) {
			buffer.append(pieces[i]);
			// No arg is appended after the last piece. String.split drops trailing empty strings,
			// so a template ending in a placeholder would lose that gap.
			if (i != pieces.length - 1)
				buffer.append(args[i]);
		}
		return buffer.toString();
	}
}
