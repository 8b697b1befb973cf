package unnamed;

/**
 * Holds two public endpoints, either of which may be null, since the constructor sets neither.
 */
public class Link {
    
    public Link() {
    }
    
    public Point2 source;
    public Point2 target;
     
}
