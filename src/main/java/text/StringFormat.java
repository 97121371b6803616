package text;

public final class StringFormat {

    /**
     * Appends every part to the builder in order and returns the builder's whole text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
