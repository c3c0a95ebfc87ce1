/*
 * Wires three views of a LoginActivity to its methods: the register and reset-password views each
 * get a click handler, and the login view gets both a click and a long-click handler. Clicks go
 * through DebouncingOnClickListener. The description passed to findRequiredView names the bound
 * methods for the lookup's error text. unbind does nothing, because the target holds no bound
 * fields.
 */
package com.alnoren.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoren.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kuaisuzhuce_id, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wangjimima_id, "method 'toResetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toResetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.login_in, "method 'toMain' and method 'longClickLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toMain();
      }
    });
    // This long-click handler sits on the same login view as the click handler above, and it
    // returns whatever longClickLogin returns.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.longClickLogin();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
