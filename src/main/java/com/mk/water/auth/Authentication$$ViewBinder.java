/*
 * Wires Authentication's toolbar, its two sign-in cards and two text views to their layout ids,
 * and makes a click on each card call the matching sign-in method. Each view is looked up as
 * required and cast to its field's type. unbind clears all five fields.
 */
package com.mk.water.auth;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mk.water.R;

public class Authentication$$ViewBinder<T extends Authentication> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.signInAnonymous, "field 'signInAnonymous' and method 'signInAnonymous'");
    target.signInAnonymous = finder.castView(view, R.id.signInAnonymous, "field 'signInAnonymous'");
    // DebouncingOnClickListener filters out rapid repeated clicks, so one tap starts one anonymous
    // sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInAnonymous();
      }
    });
    // The message names both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.signInGoogle, "field 'signInGoogle' and method 'signInGoogle'");
    target.signInGoogle = finder.castView(view, R.id.signInGoogle, "field 'signInGoogle'");
    // Same debounced forwarding, here to signInGoogle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInGoogle();
      }
    });
    view = finder.findRequiredView(source, R.id.anonymousHint, "field 'anonymousHint'");
    target.anonymousHint = finder.castView(view, R.id.anonymousHint, "field 'anonymousHint'");
    view = finder.findRequiredView(source, R.id.appName, "field 'appName'");
    target.appName = finder.castView(view, R.id.appName, "field 'appName'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.toolbar = null;
    target.signInAnonymous = null;
    target.signInGoogle = null;
    target.anonymousHint = null;
    target.appName = null;
  }
}
