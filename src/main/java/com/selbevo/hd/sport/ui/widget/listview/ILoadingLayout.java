/*
 * Defines what a scroll-loading layout must expose: callers set and read its State, pass pull
 * progress through onPull as a scale of the layout, and ask for the content size in pixels or
 * other units the implementer chooses.
 */
package com.selbevo.hd.sport.ui.widget.listview;

/**
 * 滚动加载布局接口
 */
public interface ILoadingLayout {

    /**
     * Seven states in all; LOADING is marked deprecated, leaving NONE, RESET, the two pull phases,
     * REFRESHING and NO_MORE_DATA.
     */
    public enum State {
        /**
         * 啥都没干，完成重置
         */
        NONE,

        /**
         * Pull to Refresh的初始状态
         */
        RESET,

        /**
         *  下拉刷新
         */
        PULL_TO_REFRESH,

        /**
         * 在刷新之前释放
         */
        RELEASE_TO_REFRESH,

        /**
         * 正在刷新
         */
        REFRESHING,

        /**
         * 加载数据
         */
        @Deprecated
        LOADING,

        /**
         * 没有更多的数据用于加载
         */
        NO_MORE_DATA

    }

    /**
     * 设置滚动加载布局状态
     */
    public void setState(State state);

    /**
     * 获取滚动加载布局状态
     */
    public State getState();

    /**
    * 下拉更多，松开加载刷新模式
    */
    public void onPull(float scaleOfLayout);

    /**
     * 获得内容视图的大小
     */
    public int getContentSize();
}
