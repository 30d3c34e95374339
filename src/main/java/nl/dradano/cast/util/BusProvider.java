/*
 * Hands out one Otto event bus shared across the whole process.
 */
package nl.dradano.cast.util;

import com.squareup.otto.Bus;

public class BusProvider {

    private static Bus bus = new Bus();

    public  static Bus getBus() {
        return bus;
    }

}
