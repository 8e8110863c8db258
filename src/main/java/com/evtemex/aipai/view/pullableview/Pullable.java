/*
 * Lets a view report whether it can currently be pulled down or pulled up.
 */
package com.evtemex.aipai.view.pullableview;

/**
 * 主要的判断是否拉到顶部或者底部的接口,只要实现了这个接口，即可以使下拉刷新
 * 
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    boolean canPullUp();
}
