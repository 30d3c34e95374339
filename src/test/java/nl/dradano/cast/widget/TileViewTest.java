/*
 * Checks TileView built from an attribute set whose text is Weather: the headline and the subtitle
 * that shows only with text, the title slide and the pause fade with their end actions, and the
 * dimmed overlay, read as pixels from a drawing made with native graphics. It also checks that
 * FontUtil gives every TextView the same typeface.
 */
package nl.dradano.cast.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import nl.dradano.cast.util.FontUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileViewTest {
	private final TileView tile = new TileView(RuntimeEnvironment.getApplication(),
			Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Weather").build());

	/** Runs a view's animation from its start to past its end. */
	private static void finish(View view) {
		// getTransformation at time 0 starts the animation and at 10000 ms runs it past its end,
		// so its end actions happen without a looper or real time.
		view.getAnimation().getTransformation(0, new Transformation());
		view.getAnimation().getTransformation(10000, new Transformation());
	}

	@Test
	public void headlineFromTextAndSubtitleOnlyWithText() {
		assertEquals("Weather", tile.headline.getText().toString());
		assertEquals(View.GONE, tile.subtitle.getVisibility());
		// An empty subtitle keeps the view gone, just as no subtitle does.
		tile.setSubtitle("");
		assertEquals(View.GONE, tile.subtitle.getVisibility());
		tile.setSubtitle("Utrecht");
		assertEquals(View.VISIBLE, tile.subtitle.getVisibility());
		assertEquals("Utrecht", tile.subtitle.getText().toString());
	}

	@Test
	public void titleSlidesOutAndInChangingTheFlagWhenTheAnimationEnds() {
		// The text group already has an animation; it is finished first so the slide out starts
		// from a settled state.
		finish(tile.textGroup);
		tile.setTitleVisible(false);
		// The flag stays true while the slide runs and changes only when it ends.
		assertTrue(tile.titleVisible);
		finish(tile.textGroup);
		assertFalse(tile.titleVisible);
		assertEquals(View.GONE, tile.textGroup.getVisibility());

		tile.setTitleVisible(true);
		// Sliding in shows the group at once, but the flag turns true only at the end.
		assertEquals(View.VISIBLE, tile.textGroup.getVisibility());
		assertFalse(tile.titleVisible);
		finish(tile.textGroup);
		assertTrue(tile.titleVisible);
	}

	@Test
	public void pauseFadesInAtOnceAndOutWhenTheFadeEnds() {
		tile.fadePause(true);
		assertEquals(View.VISIBLE, tile.pause.getVisibility());
		finish(tile.pause);
		tile.fadePause(false);
		// Fading out keeps the pause visible until the fade ends; only then is it gone.
		assertEquals(View.VISIBLE, tile.pause.getVisibility());
		finish(tile.pause);
		assertEquals(View.GONE, tile.pause.getVisibility());
	}

	@Test
	public void dimmedTileDrawableIsDrawnOverTheVisual() {
		// Laid out at exactly 48 by 48 pixels; the pixel at 10, 24 lies on the visual.
		tile.setVisual(nl.dradano.cast.R.drawable.ic_launcher);
		tile.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
		tile.layout(0, 0, 48, 48);
		assertEquals(Color.rgb(0x1E, 0x88, 0xE5), pixelAt(10, 24));
		tile.setDimmed(true);
		// Dimmed, each channel is divided by 3 with integer division: 0x1E = 30 gives 10, 0x88 =
		// 136 gives 45, 0xE5 = 229 gives 76.
		assertEquals(Color.rgb(0x1E / 3, 0x88 / 3, 0xE5 / 3), pixelAt(10, 24));
	}

	private int pixelAt(int x, int y) {
		// Draws the whole tile into a fresh 48 by 48 ARGB bitmap on each call.
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		tile.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void fontIsLoadedOnceFromTheAssets() {
		TextView first = new TextView(RuntimeEnvironment.getApplication());
		TextView second = new TextView(RuntimeEnvironment.getApplication());
		FontUtil.applyFont(first);
		FontUtil.applyFont(second);
		assertNotNull(first.getTypeface());
		// Both views hold the same Typeface object, so the asset font is loaded only once.
		assertSame(first.getTypeface(), second.getTypeface());
	}
}
