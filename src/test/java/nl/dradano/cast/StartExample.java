/*
 * Sets up the started MainActivity like the tests, then walks its visible views to print their
 * texts and draws the decor view into a PNG; it asserts nothing.
 */
package nl.dradano.cast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, with the host's part done by HostedTest: prints what the
 * screen shows and writes a picture of it to target/start.png. Its name keeps it out of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends HostedTest {
	@Test
	public void showTheScreen() throws Exception {
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size; if the target folder is missing,
		// FileOutputStream throws FileNotFoundException.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	private static void print(View view) {
		// A view that is gone or invisible is skipped together with its children; text views print
		// their text and groups recurse in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
