// Stand-in for the Play billing helper's SkuDetails: the price of one SKU, as micros and a
// currency code, and formatted for display.
package rs.dorbevia.renvenex.util.billing;

import java.util.Locale;

public class SkuDetails {

    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    SkuDetails(long priceAmountMicros, String priceCurrencyCode) {
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return String.format(Locale.US, "%.2f %s", priceAmountMicros / 1000000.0, priceCurrencyCode);
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
