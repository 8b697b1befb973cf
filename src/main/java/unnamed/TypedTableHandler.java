package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * @apiviz.landmark
 * @param <T> Instance type.
 */
public abstract class TypedTableHandler<T> extends TableHandler<T> {

    /**
     * Passes the provider and the typed DAO straight through to TableHandler.
     */
    public TypedTableHandler(final OptimismeProvider provider,
            final ContextDao<T> dataSource) {
        // The DAO's type parameter ties T to the rows this handler serves.
        super(provider, dataSource);
    }
}
