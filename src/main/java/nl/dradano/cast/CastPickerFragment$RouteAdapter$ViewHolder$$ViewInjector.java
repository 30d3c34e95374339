/*
 * Fills a list row holder's text field with the row's android.R.id.text1 view, throwing
 * IllegalStateException when the row has none; reset clears that field.
 */
package nl.dradano.cast;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class CastPickerFragment$RouteAdapter$ViewHolder$$ViewInjector {
  public static void inject(Finder finder, final nl.dradano.cast.CastPickerFragment.RouteAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, android.R.id.text1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
        + android.R.id.text1 + "' for field 'text1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (android.widget.TextView) view;
  }

  /**
   * Clears the single field so the holder drops its view.
   */
  public static void reset(CastPickerFragment.RouteAdapter.ViewHolder target) {
    target.text = null;
  }
}
