/*
 * Wires the two click targets in ZuoweiActivity's layout to its handlers. The voucher selector
 * calls toYouhuoquan and the confirm-seat button calls quedingxuanzuo, each through a debouncing
 * listener so that rapid repeat taps are dropped.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class ZuoweiActivity$$ViewBinder<T extends com.alnoren.activity.ZuoweiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xuanzeyouhuiquan, "method 'toYouhuoquan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toYouhuoquan(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quedingxuanzuo_id, "method 'quedingxuanzuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.quedingxuanzuo(p0);
      }
    });
  }

  /**
   * Nothing needs releasing, because bind keeps no view references on the target.
   */
  @Override public void unbind(T target) {
  }
}
