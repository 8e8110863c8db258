package com.evtemex.aipai.widget;

/** 
 * 进度变化事件监听器 
 * 
 */  
public interface OnProgressBarListener {  
  
    /** 
     * 进度变化时回调
     *  
     * @param progress 
     * @param max 
     */  
	void onProgressChange(int progress, int max);
}
