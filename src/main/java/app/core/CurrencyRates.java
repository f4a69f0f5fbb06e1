/*
 * At class load, fills a fixed table of 40 three-letter codes, each mapped to a float factor
 * between about 0.787 and 0.980.
 */
package app.core;

import java.util.TreeMap;

public final class CurrencyRates {
  /**
   * This is a raw TreeMap, so keys iterate in alphabetical order and get() returns an Object
   * holding a boxed Float. Lookups are case-sensitive, and an unlisted code yields null.
   */
  public static final TreeMap rates = new TreeMap();

  static {
    rates.put("AED", 0.952381F);
    rates.put("EUR", 0.8333333F);
    rates.put("AUD", 0.9090909F);
    rates.put("AZE", 0.84745765F);
    rates.put("BGL", 0.8333333F);
    rates.put("BHD", 0.952381F);
    rates.put("CNY", 0.98039216F);
    rates.put("CZK", 0.82644624F);
    rates.put("DKK", 0.8F);
    rates.put("GBP", 0.8333333F);
    rates.put("HRK", 0.8F);
    rates.put("HUF", 0.78740156F);
    rates.put("INR", 0.84745765F);
    rates.put("JPN", 0.9090909F);
    rates.put("KRW", 0.9090909F);
    rates.put("NOK", 0.8F);
    rates.put("NZD", 0.86956525F);
    rates.put("PER", 0.84745765F);
    rates.put("PLN", 0.8130081F);
    rates.put("RON", 0.8403361F);
    rates.put("RUB", 0.8333333F);
    rates.put("SAR", 0.952381F);
    rates.put("SEK", 0.8F);
    rates.put("TRY", 0.8333333F);
    rates.put("TWD", 0.9259259F);
    rates.put("ZAR", 0.86956525F);
    rates.put("MYR", 0.9433963F);
    rates.put("CSD", 0.8333333F);
    rates.put("SGD", 0.9345794F);
    rates.put("SVK", 0.8130081F);
    rates.put("BRL", 0.8F);
    rates.put("IDR", 0.8333333F);
    rates.put("COP", 0.8403361F);
    rates.put("CLP", 0.8403361F);
    rates.put("XAF", 0.8385744F);
    rates.put("ZWD", 0.8733625F);
    rates.put("TZA", 0.8333333F);
    rates.put("EGY", 0.877193F);
    rates.put("PHP", 0.89285713F);
    rates.put("XOF", 0.84745765F);
  }
}
