package unnamed;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * @apiviz.landmark
 * @param <T> Instance type.
 */
public abstract class AbstractTypedBinder<T> extends TableHandler<T> {

    /**
     * Passes the provider and the typed entity manager straight through to TableHandler.
     */
    public AbstractTypedBinder(final OptimismeProvider optimismeProvider,
            final ContextDao<T> entityManager) {
        super(optimismeProvider, entityManager);
    }
}
