package com.LorvoVia.sdk.adapter;

/**
 * 
 * @Description: 话题条目中的评论处理侦听
 */
public interface Auto_DiscussionListViewAdapter$OnItemOptionalClicklistener {
    /**
     * 评论的upreview处理
     * @param item_index 点击项的位置
     */
    public void onReviewClick(int item_index);

}
