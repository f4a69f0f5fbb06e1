package app.dispatch;

public final class StringBuilders {

    /**
     * A new builder that starts with the given text.
     */
    public static StringBuilder of(String str) {
        return new StringBuilder(str);
    }
}
