/*
 * Binds five menu views of a MainActivity to its methods: setting, home, user center, message
 * center and the cinema entry. Each is a required view with a debounced click listener, so a
 * missing view makes binding fail with the given description.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_id, "method 'showSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.main, "method 'toMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMain();
      }
    });
    view = finder.findRequiredView(source, R.id.usercenter, "method 'usercenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.usercenter();
      }
    });
    view = finder.findRequiredView(source, R.id.msgcenter, "method 'msgcenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.msgcenter();
      }
    });
    view = finder.findRequiredView(source, R.id.lumiaiyingcheng, "method 'lumiyingcheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.lumiyingcheng();
      }
    });
  }

  /**
   * The binder stores no view references on the target, so there is nothing to release here.
   */
  @Override public void unbind(T target) {
  }
}
