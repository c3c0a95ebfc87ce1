/*
 * Wires a click on the duihuan view to the activity's duihuan method when ButterKnife.bind runs,
 * through a DebouncingOnClickListener that drops extra clicks arriving in quick succession; unbind
 * has nothing to release.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class MyYouhuiquanActivity$$ViewBinder<T extends MyYouhuiquanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no duihuan view, so binding fails early rather
    // than leaving a null.
    view = finder.findRequiredView(source, R.id.duihuan, "method 'duihuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.duihuan(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
