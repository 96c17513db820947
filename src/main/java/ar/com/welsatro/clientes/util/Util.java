package ar.com.welsatro.clientes.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the server's dates (year-month-day, a time may follow) and amounts for display.
 */
public class Util {
    public static final Util sharedInstance = new Util();

    private static final Locale LOCALE = new Locale("es", "AR");

    /**
     * 2026-12-01 gives 01/12/2026. A missing date gives an empty text and one that can't be read
     * is shown as it came, so a row never stops the list.
     */
    public String formatDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(new SimpleDateFormat("yyyy-MM-dd", LOCALE).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 1234.5 gives "$ 1.234,50".
     */
    public String formatMoney(double amount) {
        return String.format(LOCALE, "$ %,.2f", amount);
    }
}
