/*
 * Chooses a temperature unit from the device's first system locale and converts Fahrenheit
 * integers to Celsius. getTemperatureUnit reads that locale's display country name and looks it up
 * in a fixed list. It returns "Fahrenheit" on a match and "Celsius" otherwise. toCelsius is
 * independent of the lookup.
 */
package app.ui;

import android.content.res.Resources;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.Collection;

public final class TemperatureUnits {
    /**
     * Uses integer arithmetic that truncates toward zero. For example, 100 gives 68*5/9 = 340/9 =
     * 37, and 0 gives -160/9 = -17. A null input yields 0.
     */
    public static int toCelsius(final Integer temperature) {
        return temperature != null ? ((temperature - 32) * 5 / 9) : 0;
    }

    /**
     * The lookup uses exact string equality against these names, so a country name that
     * getDisplayCountry renders in another language or spelling fails to match and falls back to
     * Celsius.
     */
    public static final ArrayList<String> fahrenheitCountries =
            new ArrayList<>((Collection) Arrays.asList(new String[]{"United States",
                                                             "Montserrat",
                                                             "Palau",
                                                             "British Virgin Islands",
                                                             "Turks & Caicos Islands",
                                                             "St. Kitts & Nevis",
                                                             "Marshall Islands",
                                                             "Bermuda",
                                                             "Cayman Islands",
                                                             "Antigua & Barbuda",
                                                             "Micronesia",
                                                             "Bahamas",
                                                             "Belize",
                                                             "Liberia"}));

    public static String getTemperatureUnit() {
        // Only the first, highest-priority locale in the system configuration is consulted.
        final String curCountry = Resources.getSystem()
                .getConfiguration()
                .getLocales()
                .get(0)
                .getDisplayCountry();

        return TemperatureUnits.fahrenheitCountries.contains(curCountry)
                ? "Fahrenheit"
                : "Celsius";
    }
}
