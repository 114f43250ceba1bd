/*
 * Connects FeedDetailsActivity's annotated view fields and click handlers to the inflated layout.
 * bind looks up each view through the Finder and stores it in the matching field of the target.
 * For clickable views it also installs a listener that forwards to a no-argument method on the
 * target. unbind clears the same fields afterwards but leaves the listeners on the views. bind has
 * to run after the activity's content view is set, because every lookup is a required one.
 */
package com.ralvaro.android.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets this binder serve FeedDetailsActivity and its subclasses, writing
 * straight into their package-visible fields.
 */
public class FeedDetailsActivity$$ViewBinder<T extends com.ralvaro.android.view.activity.FeedDetailsActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast and listener must come right after its
    // own findRequiredView, before the next lookup overwrites view.
    View view;
    // findRequiredView fails with an exception carrying this description if the layout lacks the
    // id, so a missing view surfaces during bind rather than as a later null field.
    view = finder.findRequiredView(source, 2131689670, "field 'tv_author' and method 'authorClicked'");
    // castView turns the found View into the field's declared type, here a TextView; a mismatch
    // between layout and field type fails at this point with the field description.
    target.tv_author = finder.castView(view, 2131689670, "field 'tv_author'");
    // DebouncingOnClickListener filters taps that arrive before the previous one has been handled,
    // so a quick double tap on the author does not start authorClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // target is captured as final, so the listener keeps calling into the activity it was
        // bound to.
        target.authorClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689669, "field 'iv_avatar' and method 'avatarClicked'");
    target.iv_avatar = finder.castView(view, 2131689669, "field 'iv_avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.avatarClicked();
      }
    });
    // Views that have no click handler only get the find-and-cast pair.
    view = finder.findRequiredView(source, 2131689681, "field 'tv_category'");
    target.tv_category = finder.castView(view, 2131689681, "field 'tv_category'");
    view = finder.findRequiredView(source, 2131689678, "field 'fl_locationLevels'");
    target.fl_locationLevels = finder.castView(view, 2131689678, "field 'fl_locationLevels'");
    view = finder.findRequiredView(source, 2131689672, "field 'rl_mediaHolder'");
    target.rl_mediaHolder = finder.castView(view, 2131689672, "field 'rl_mediaHolder'");
    view = finder.findRequiredView(source, 2131689675, "field 'tv_seegallery' and method 'seeGalleryClicked'");
    target.tv_seegallery = finder.castView(view, 2131689675, "field 'tv_seegallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.seeGalleryClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689679, "field 'tv_likestats' and method 'likeStatsClicked'");
    target.tv_likestats = finder.castView(view, 2131689679, "field 'tv_likestats'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.likeStatsClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689680, "field 'tv_commentstats' and method 'commentStatsClicked'");
    target.tv_commentstats = finder.castView(view, 2131689680, "field 'tv_commentstats'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.commentStatsClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689671, "field 'tv_date'");
    target.tv_date = finder.castView(view, 2131689671, "field 'tv_date'");
    view = finder.findRequiredView(source, 2131689676, "field 'tv_content'");
    target.tv_content = finder.castView(view, 2131689676, "field 'tv_content'");
    view = finder.findRequiredView(source, 2131689682, "field 'btn_like' and method 'likeClicked'");
    target.btn_like = finder.castView(view, 2131689682, "field 'btn_like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.likeClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689683, "field 'btn_comment' and method 'commentClicked'");
    target.btn_comment = finder.castView(view, 2131689683, "field 'btn_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.commentClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689684, "field 'btn_share' and method 'shareClicked'");
    target.btn_share = finder.castView(view, 2131689684, "field 'btn_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689685, "field 'btn_options' and method 'optionsClicked'");
    target.btn_options = finder.castView(view, 2131689685, "field 'btn_options'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.optionsClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689686, "field 'tv_noComments'");
    target.tv_noComments = finder.castView(view, 2131689686, "field 'tv_noComments'");
    view = finder.findRequiredView(source, 2131689687, "field 'lv_comments'");
    target.lv_comments = finder.castView(view, 2131689687, "field 'lv_comments'");
    // et_comment is bound as a plain field with no handler; sendComment reads its text.
    view = finder.findRequiredView(source, 2131689690, "field 'et_comment'");
    target.et_comment = finder.castView(view, 2131689690, "field 'et_comment'");
    view = finder.findRequiredView(source, 2131689688, "field 'tv_seeAllComments' and method 'seeCommentsClicked'");
    target.tv_seeAllComments = finder.castView(view, 2131689688, "field 'tv_seeAllComments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.seeCommentsClicked();
      }
    });
    view = finder.findRequiredView(source, 2131689673, "field 'iv_coverImage' and method 'mainImageClicked'");
    target.iv_coverImage = finder.castView(view, 2131689673, "field 'iv_coverImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.mainImageClicked();
      }
    });
    // btn_sound and btn_play are bound without listeners here; the activity attaches the click
    // handler for btn_play itself when the item has a video.
    view = finder.findRequiredView(source, 2131689677, "field 'btn_sound'");
    target.btn_sound = finder.castView(view, 2131689677, "field 'btn_sound'");
    view = finder.findRequiredView(source, 2131689674, "field 'btn_play'");
    target.btn_play = finder.castView(view, 2131689674, "field 'btn_play'");
    // This view has no field, only the sendComment handler, so it is located but not stored, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, 2131689689, "method 'sendComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sendComment();
      }
    });
  }

  /**
   * unbind nulls every field that bind set, so the views can be released with the activity. It
   * does not remove the click listeners, which still reference target.
   */
  @Override
  public void unbind(T target) {
    target.tv_author = null;
    target.iv_avatar = null;
    target.tv_category = null;
    target.fl_locationLevels = null;
    target.rl_mediaHolder = null;
    target.tv_seegallery = null;
    target.tv_likestats = null;
    target.tv_commentstats = null;
    target.tv_date = null;
    target.tv_content = null;
    target.btn_like = null;
    target.btn_comment = null;
    target.btn_share = null;
    target.btn_options = null;
    target.tv_noComments = null;
    target.lv_comments = null;
    target.et_comment = null;
    target.tv_seeAllComments = null;
    target.iv_coverImage = null;
    target.btn_sound = null;
    target.btn_play = null;
  }
}
