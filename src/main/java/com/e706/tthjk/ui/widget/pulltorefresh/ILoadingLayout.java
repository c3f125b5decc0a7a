/*
 * Declares the setters a refresh header or footer exposes: labels for the last-update time and the
 * pull, release and refreshing states, plus the loading drawable and the text typeface.
 */
package com.e706.tthjk.ui.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 定义刷新控件使用的一些方法<br>
 * 
 */
public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);
}
