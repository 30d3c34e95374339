/*
 * Checks that BusProvider hands out one shared bus and that OkHttpUtil.getClient throws
 * IllegalStateException before init.
 */
package nl.dradano.cast.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Runs outside Robolectric, where no Application has called OkHttpUtil.init. */
public class UtilTest {
	@Test
	public void busIsShared() {
		assertSame(BusProvider.getBus(), BusProvider.getBus());
	}

	@Test
	public void clientThrowsBeforeInit() {
		assertThrows(IllegalStateException.class, OkHttpUtil::getClient);
	}
}
