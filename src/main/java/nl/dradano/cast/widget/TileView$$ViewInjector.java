/*
 * Binds TileView's five child views by id from a layout source and clears them again;
 * ButterKnife.inject in TileView finds this class by its name. Each lookup that comes back null
 * throws IllegalStateException, so the layout must contain visual, headline, subtitle, text_group
 * and pause. Each cast throws ClassCastException if a view has the wrong type. reset nulls all
 * five fields, undoing inject.
 */
package nl.dradano.cast.widget;

import android.view.View;

import butterknife.ButterKnife;

import nl.dradano.cast.R;

public class TileView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TileView target, Object source) {
    View view;
    // findOptionalView returns null rather than throwing, so the required check is made here.
    view = finder.findOptionalView(source, R.id.visual);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" + R.id.visual + "' for field 'mVisual' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.visual = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.headline);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" + R.id.headline + "' for field 'mHeadline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.headline = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.subtitle);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" + R.id.subtitle + "' for field 'mSubtitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.subtitle = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.text_group);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" + R.id.text_group + "' for field 'mTextGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textGroup = (android.view.ViewGroup) view;
    view = finder.findOptionalView(source, R.id.pause);
    if (view == null) {
        throw new IllegalStateException("Required view with id '" + R.id.pause + "' for field 'mPause' was not found. If this view is optional add '@Optional' annotation.");
    }
    // pause stays a plain View, so any view type is accepted for it.
    target.pause = view;
  }

  public static void reset(TileView target) {
    target.visual = null;
    target.headline = null;
    target.subtitle = null;
    target.textGroup = null;
    target.pause = null;
  }
}
