/*
 * Connects two clickable views of a RegisterActivity to its methods. bind finds each required view
 * in the source and gives it a debouncing listener that forwards the clicked view to the target
 * method, and unbind does nothing.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class RegisterActivity$$ViewBinder<T extends com.alnoren.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local is reused for both views. The string passed with each id describes the method
    // the view is bound to.
    view = finder.findRequiredView(source, R.id.yonghuxieyi_website_id, "method 'yonghuxieyi_website'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yonghuxieyi_website(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wenhao_id, "method 'wenhao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wenhao(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
