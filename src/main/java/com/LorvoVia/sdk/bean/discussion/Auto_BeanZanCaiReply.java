package com.LorvoVia.sdk.bean.discussion;

import java.io.Serializable;

/**
 * 话题的赞、踩、回复数（随广播传给话题列表）
 */
public class Auto_BeanZanCaiReply implements Serializable {

	private static final long serialVersionUID = 1L;

	private int zan_nums;
	private int cai_nums;
	private int reply_nums;
	private boolean had_zan;
	private boolean had_cai;

	public Auto_BeanZanCaiReply(int zan_nums, int cai_nums, int reply_nums, boolean had_zan, boolean had_cai) {
		this.zan_nums = zan_nums;
		this.cai_nums = cai_nums;
		this.reply_nums = reply_nums;
		this.had_zan = had_zan;
		this.had_cai = had_cai;
	}

	public int getZan_nums() {
		return zan_nums;
	}

	public int getCai_nums() {
		return cai_nums;
	}

	public int getReply_nums() {
		return reply_nums;
	}
}
