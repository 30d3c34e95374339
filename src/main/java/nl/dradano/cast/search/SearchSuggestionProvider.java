/*
 * Supplies search suggestions to the Android search framework. It calls the search service with
 * the typed text and returns each hit as one row of a MatrixCursor. Insert, update and delete
 * change nothing.
 */
package nl.dradano.cast.search;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.List;

import retrofit.RetrofitError;

public class SearchSuggestionProvider extends ContentProvider {

    private static final String LOG_TAG = "SearchSuggestionProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String search = uri.getLastPathSegment().toLowerCase();
        MatrixCursor cursor = new MatrixCursor(
                new String[]{BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA});

        // Only searches when the path has a segment after the suggestion prefix; otherwise the
        // cursor comes back with its columns and no rows.
        if (uri.getPathSegments().size() >= 2) {
            // Spaces become underscores before the query is sent, so a last segment of "New York"
            // is sent as "new_york".
            search = search.replace(' ', '_');
            try {
                // This call blocks the thread running query until the response arrives.
                List<SearchResult> results =
                        SearchService.Factory.getService().search(search).results;
                for (int i = 0; i < results.size(); i++) {
                    // The row id is the result's index; the GeoId becomes the intent data id, and
                    // the name is both the displayed text and the extra data.
                    cursor.addRow(
                            new Object[]{(long) i, results.get(i).name, results.get(i).geoId, results.get(i)
                                    .name, null});
                }
            } catch (RetrofitError e) {
                // Network or conversion failures are logged and an empty cursor is returned.
                Log.e(LOG_TAG, "Error loading search results", e);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
