/*
 * Wires the Settings activity to its layout. bind looks up each required view id in the given
 * source, stores eight of those views in the target's fields and attaches click listeners that
 * forward to eleven target methods. That makes twelve listeners in all, since two views share
 * pro(). unbind only clears the stored fields, so it runs after bind and before the target is
 * discarded, and the listeners stay on the views.
 */
package com.mk.water.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mk.water.R;

public class Settings$$ViewBinder<T extends Settings> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails if the id is absent from source, and the quoted text names the
   * field or method in that failure message. castView then converts the view to the declared field
   * type, so a view of a different class also fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.unitSystemValue, "field 'unitSystemValue'");
    target.unitSystemValue = finder.castView(view, R.id.unitSystemValue, "field 'unitSystemValue'");
    view = finder.findRequiredView(source, R.id.notifications, "field 'notifications'");
    target.notifications = finder.castView(view, R.id.notifications, "field 'notifications'");
    view = finder.findRequiredView(source, R.id.switchPersistent, "field 'switchPersistent'");
    target.switchPersistent = finder.castView(view, R.id.switchPersistent, "field 'switchPersistent'");
    view = finder.findRequiredView(source, R.id.giftView, "field 'giftView'");
    target.giftView = finder.castView(view, R.id.giftView, "field 'giftView'");
    view = finder.findRequiredView(source, R.id.gifttest, "field 'gifttest'");
    target.gifttest = finder.castView(view, R.id.gifttest, "field 'gifttest'");
    view = finder.findRequiredView(source, R.id.remain, "field 'remain'");
    target.remain = finder.castView(view, R.id.remain, "field 'remain'");
    // proValue is both stored and clickable. Its listener and the one on the pro view below both
    // call pro(), so a tap on either opens the same dialog.
    view = finder.findRequiredView(source, R.id.proValue, "field 'proValue' and method 'pro'");
    target.proValue = finder.castView(view, R.id.proValue, "field 'proValue'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs pro() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pro();
      }
    });
    // A view bound only for a click is kept in the local variable alone, never in a field, which
    // is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.unitSystem, "method 'unitSystem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.unitSystem();
      }
    });
    // The notificationSettings id is routed to notificationTime(), not to a method of the same
    // name.
    view = finder.findRequiredView(source, R.id.notificationSettings, "method 'notificationTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.notificationTime();
      }
    });
    view = finder.findRequiredView(source, R.id.signOut, "method 'signOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signOut();
      }
    });
    view = finder.findRequiredView(source, R.id.pro, "method 'pro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pro();
      }
    });
    view = finder.findRequiredView(source, R.id.deleteStatistics, "method 'deleteStatistics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteStatistics();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.rate, "method 'rate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rate();
      }
    });
    view = finder.findRequiredView(source, R.id.helpTranslating, "method 'helpTranslating'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.helpTranslating();
      }
    });
    view = finder.findRequiredView(source, R.id.libraries, "method 'libraries'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.libraries();
      }
    });
    view = finder.findRequiredView(source, R.id.termsAndConditions, "method 'termsAndConditions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.termsAndConditions();
      }
    });
    view = finder.findRequiredView(source, R.id.privacyPolicy, "method 'privacyPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
  }

  /**
   * Clears just the eight field references so the target no longer holds its views; the click
   * listeners set in bind stay attached.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.unitSystemValue = null;
    target.notifications = null;
    target.switchPersistent = null;
    target.giftView = null;
    target.gifttest = null;
    target.remain = null;
    target.proValue = null;
  }
}
