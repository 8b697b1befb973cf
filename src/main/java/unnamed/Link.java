/*
 * Holds a source and a target GridPoint as public fields, both null until assigned.
 */
package unnamed;

public class Link {
    
    public Link() {
    }
    
    public GridPoint source;
    public GridPoint target;
     
}
