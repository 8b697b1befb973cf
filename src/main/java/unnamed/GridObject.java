package unnamed;

import android.opengl.GLES20;

import java.util.Stack;

import org.rajawali3d.materials.Material;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Line3D;

/**
 * Flat square grid on the y = 0 plane, drawn as independent line segments.
 */
public class GridObject extends Line3D {
	public GridObject(int range, int step, float lineWidth, int lineColour) {
	    super(buildGridLines(range, step), lineWidth, lineColour);
	    
	    Material appearance = new Material();
	    appearance.setColor(lineColour);
	    
	    this.setMaterial(appearance);
	}
	
	/**
	 * Method generate all lines for the grid
	 * @param range
	 * @param step
	 * @return Stack of points for the grid
	 */
	private static Stack<Vector3> buildGridLines(int range, int step) {
		// Lines
	    Stack<Vector3> lines = new Stack<Vector3>();
	    
	    // Lines along Z
	    for(float i = -range / 2f; i <= range / 2f; i+= step){
	        // Each pair of points is one segment, matching the GL_LINES mode set in init.
	        lines.add(new Vector3(i, 0, -range / 2f));
	        lines.add(new Vector3(i, 0, range / 2f));
	    }
	    
	    // Lines along X
	    for(float i = -range/2f; i <= range/2f; i+= step){
	        lines.add(new Vector3(-range / 2f, 0, i));
	        lines.add(new Vector3(range / 2f, 0, i));
	    }
	    
		return lines;
	}

	@Override
	protected void init(boolean pVertexBufferObjectEnabled) {
	   super.init(pVertexBufferObjectEnabled);
	   // Set after the parent init so it takes effect for drawing.
	   setDrawingMode(GLES20.GL_LINES);
	}
	
}
