/*
 * Binds the picker fragment's five view fields to views in an inflated layout, and clears them
 * again. inject looks up each id through the ButterKnife Finder and throws IllegalStateException
 * as soon as one view is absent. Otherwise it casts the view to the field's type. reset nulls
 * every field so the fragment no longer holds the views.
 */
package nl.dradano.cast;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class CastPickerFragment$$ViewInjector {
  public static void inject(Finder finder, final nl.dradano.cast.CastPickerFragment target, Object source) {
    View view;
    // findOptionalView returns null instead of failing, so the null check after each lookup is
    // what makes every one of these views required.
    view = finder.findOptionalView(source, R.id.search_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.search_status + "' for field 'mSearchStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchStatus = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.download_group);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.download_group + "' for field 'mDownloadGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.downloadGroup = (android.view.ViewGroup) view;
    view = finder.findOptionalView(source, R.id.get_app);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.get_app + "' for field 'mDownload' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.downloadButton = (android.widget.Button) view;
    view = finder.findOptionalView(source, R.id.select_chromecast_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.select_chromecast_header + "' for field 'mHeader' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.header = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + R.id.search + "' for field 'mSearchIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchIcon = (android.widget.ImageView) view;
  }

  /**
   * Sets all five fields back to null; inject must run again before the fragment touches these
   * views.
   */
  public static void reset(CastPickerFragment target) {
    target.searchStatus = null;
    target.downloadGroup = null;
    target.downloadButton = null;
    target.header = null;
    target.searchIcon = null;
  }
}
