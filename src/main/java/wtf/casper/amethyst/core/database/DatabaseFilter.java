package wtf.casper.amethyst.core.database;

import java.util.List;

/**
 * A document whose field {@code key} equals {@code value}, for objects of the given type.
 */
public record DatabaseFilter(String key, Object value, Class<?> type) {

    /**
     * @return The filters, all of which a document must match.
     */
    public static List<DatabaseFilter> of(DatabaseFilter... filters) {
        // List.of rejects a null filter, and the returned list cannot be changed.
        return List.of(filters);
    }
}
