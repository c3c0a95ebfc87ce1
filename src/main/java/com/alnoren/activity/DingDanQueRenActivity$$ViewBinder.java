/*
 * Butter Knife binder for DingDanQueRenActivity: bind finds the share view, stores it in
 * target.share and routes its clicks to click(), and routes clicks on tuiqian_id to tuiqian();
 * unbind clears share only, since the tuiqian view is never stored.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class DingDanQueRenActivity$$ViewBinder<T extends com.alnoren.activity.DingDanQueRenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'click'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    // DebouncingOnClickListener ignores a second click that comes before the first one's dispatch
    // finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.tuiqian_id, "method 'tuiqian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tuiqian();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.share = null;
  }
}
