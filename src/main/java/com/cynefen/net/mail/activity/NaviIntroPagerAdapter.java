/*
 * Feeds the intro activity's list of prebuilt page views to a ViewPager. Each page object is the
 * view itself: it is added on instantiate and removed on destroy. The activity owns the list, so
 * the count and every position are read from it live. Every callback writes an info log, and no
 * pager state is saved or restored.
 */
package com.cynefen.net.mail.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * Supplies the intro pages to the view pager.
 */
final class NaviIntroPagerAdapter extends PagerAdapter
{
  final NaviIntroActivity activity;

  NaviIntroPagerAdapter(NaviIntroActivity activity)
  {
    this.activity = activity;
  }

  // page count
  public final int getCount()
  {
    Log.i("ViewPager", "getCount");
    return this.activity.mListViews.size();
  }

  // adds the page view to the pager
  public final Object instantiateItem(View container, int position)
  {
    Log.i("ViewPager", "instantiateItem");
    ((ViewPager)container).addView((View)this.activity.mListViews.get(position), 0);
    return this.activity.mListViews.get(position);
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    Log.i("ViewPager", "isViewFromObject");
    // The identity check works because instantiateItem returns the very view it added.
    return view == object;
  }

  public final void startUpdate(View container)
  {
    Log.i("ViewPager", "startUpdate");
  }

  // removes the page view from the pager
  public final void destroyItem(View container, int position, Object object)
  {
    Log.i("ViewPager", "destroyItem");
    ViewPager pager = (ViewPager)container;
    pager.removeView((View)this.activity.mListViews.get(position));
  }

  public final void finishUpdate(View container)
  {
    Log.i("ViewPager", "finishUpdate");
  }

  public final Parcelable saveState()
  {
    Log.i("ViewPager", "saveState");
    // Null means nothing is saved, so restoreState never receives data from here.
    return null;
  }

  public final void restoreState(Parcelable state, ClassLoader loader)
  {
    Log.i("ViewPager", "restoreState");
  }
}
