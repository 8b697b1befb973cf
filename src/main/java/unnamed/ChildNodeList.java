/*
 * A growable array of child widgets. addChild doubles the backing array when it is full, and reset
 * empties the list by setting the count to zero.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintWidget;
import java.util.Arrays;

public class ChildNodeList extends ConstraintWidget {
    protected ConstraintWidget[] children = new ConstraintWidget[4];
    protected int childCount = 0;

    public void addChild(ConstraintWidget node) {
        if (childCount + 1 > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        this.children[childCount] = node;
        childCount++;
    }

    public void reset() {
        // Old references stay in the array until later addChild calls overwrite them.
        childCount = 0;
    }
}
