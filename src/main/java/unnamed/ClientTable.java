package unnamed;

/**
 * Declares no members; it only inherits from ClientValues.
 */
public abstract class ClientTable extends ClientValues {}
