package com.dorvidex.taoke.utils.Constant;

/**
 * @description EventBusList
 */

public interface EventBusTKTags {
    /**
     * Tags are compared as ints, so each must be unique. The next free value is 7.
     */
    int EVENT_TAG_QUESTION_ANSWER = 1;      //某道题目答题后 传递给答题卡
    int EVENT_TAG_QUESTION_STUDY = 2;      //某个课件学习后 传递给知识点列表
    int EVENT_TAG_QUESTION_TIEHR_PAPERS = 3;
    int EVENT_TAG_MY_HAVE_NEW_MESSAGE = 4;
    int EVENT_TAG_MY_VIDEO_QUESTION = 5;
    int EVENT_TAG_WE_CHAT_LOGIN = 6;      //微信登录 成功后

}
