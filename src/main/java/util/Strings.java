package util;

public final class Strings {

    /**
     * Joins the parts in order, e.g. ("a", "b", "c") gives "abc".
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
