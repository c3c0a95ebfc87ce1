/*
 * Wires the MaipinActivity view with id next to its xiayibu method through ButterKnife. bind looks
 * that view up as required and installs a debouncing click listener; unbind has nothing to
 * release.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class MaipinActivity$$ViewBinder<T extends com.alnoren.activity.MaipinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next, "method 'xiayibu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.xiayibu(p0);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
