/*
 * Initialises the HTTP and analytics helpers once, when the process's application object is
 * created.
 */
package nl.dradano.cast;

import nl.dradano.cast.util.Analytics;
import nl.dradano.cast.util.OkHttpUtil;

public class Application extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();

		OkHttpUtil.init(this);
		Analytics.init(this);
	}
}
