/*
 * Holds constant tables: pull-down hint sentences, lock-screen drawable resource IDs and short
 * toast messages, all reached by index into public static arrays.
 */
package com.selbevo.hd.sport.utils;

import com.selbevo.hd.sport.R;

/**
 * Only static members, so the class serves as a namespace; lockScreen has a single entry, making
 * index 0 its only valid one.
 */
public class PullTip {

    //下拉提示文字
    public static final String[] tips = {
            "书犹药也,善读之可以医愚",
            "读书务在循序渐进",
            "学而不厌,诲人不倦",
            "理想的书籍,是智慧的钥匙",
            "读一本好书,就是和许多高尚的人谈话",
            "书是人类进步的阶梯",
            "良书即益友,今明永如斯",
            "学习本无底,前进莫徬徨",
            "应该集中全力,以求知道得更多,知道一切",
            "时刻保持学者的谦逊与宽容",
            "事常与人违，事总在人为",
            "成功者都是不约而同地配合时代的需要",
            "我会更好，因为我没有停止"
    };

    //锁屏图片
    public static final int[] lockScreen = {R.drawable.lockscreen_0};

    //提示文字
    public static final String[] toast = {
            "您也太无聊了吧",
            "掉下来很累的，去看看博客吧",
            "多大的人了，怎么还喜欢玩"
    };

}
