package com.zentevia.optimisme.provider;

import unnamed.MainProvider;

/**
 * The application's content provider: MainProvider's handlers, URI matcher and authority.
 */
public class OptimismeProvider extends MainProvider {
}
