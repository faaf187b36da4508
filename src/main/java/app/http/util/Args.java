/*
 * Argument checks that throw IllegalArgumentException with a message built from the given name.
 * The null and text checks return the argument, so they can be used inline, e.g. this.x =
 * Args.notNull(x, "X").
 */
package app.http.util;

public class Args {

    /**
     * The message is used as given, with no name prefix.
     */
    public static void isTrue(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Rejects null, then text that StringUtils.isBlank reports blank, e.g. notBlank(s, "Name")
     * throws "Name may not be blank".
     */
    public static <T extends CharSequence> T notBlank(final T argument, final String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        if (StringUtils.isBlank(argument)) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return argument;
    }

    /**
     * Rejects null, then text that StringUtils.isEmpty reports empty, with the message "<name> may
     * not be empty".
     */
    public static <T extends CharSequence> T notEmpty(final T argument, final String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        if (StringUtils.isEmpty(argument)) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
        return argument;
    }

    public static <T> T notNull(final T argument, final String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }
}
