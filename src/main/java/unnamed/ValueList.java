package unnamed;

import java.util.ArrayList;

/**
 * The values a Condition compares its column with, each bound as one "?" argument.
 */
public class ValueList extends ArrayList<String> {
}
