/*
 * Renders a white scene holding a light-grey grid 100 units wide, a directional light, and a
 * green, lit model parsed from an OBJ raw resource. The camera sits at (-5, 5, -5) and looks at
 * the origin. rotateModel sets the model's rotation, and the touch and offset callbacks do
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import android.view.MotionEvent;

import com.zentevia.mywifiplanner.pro.R;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.ParsingException;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.renderer.RajawaliRenderer;
import org.rajawali3d.scene.RajawaliScene;

/**
 * 3D scene with a grid and a model loaded from a raw resource
 */
public class SceneRenderer extends RajawaliRenderer {
    private Object3D model = null;
    private Camera camera;
    private GridObject grid;
    
	/**
	 * Constructor for the renderer
	 */
	public SceneRenderer(Context context) {
		super(context);
	}
	
    /**
     * Method to generate the renderer scene
     */
	@Override
	protected void initScene()  {
		RajawaliScene world = getCurrentScene();

	    world.setBackgroundColor(Color.WHITE);
	    setFrameRate(18);
	    
		// A grid of 3D lines
	    
	    this.grid = new GridObject(100, 1, 1f, Color.LTGRAY);
	    this.grid.setPosition(0,0,0);
	    world.addChild(this.grid);
	    
	    this.camera = getCurrentCamera();
	    this.camera.setNearPlane(0.01f);
	    // The far plane of 200 keeps the whole grid visible; the farthest corner, (50, 0, 50), is
	    // about sqrt(55² + 5² + 55²) ≈ 78 units from the camera.
	    this.camera.setFarPlane(200);
	    this.camera.setFieldOfView(37.5f);
	    
	    this.camera.setPosition(-5, 5, -5);
	    this.camera.setLookAt(0, 0, 0);
	    
	    DirectionalLight light = new DirectionalLight(-3, -6, -3);
	    light.setColor(1, 1, 1);
	    light.setPower(2f);
	    
	    world.addLight(light);
	    
	    // Create an Appearance
	    Material material = new Material();

	    // Set global color
	    material.setColor(Color.GREEN);

	    // Set lighting properties
	    material.setDiffuseMethod(new DiffuseMethod.Lambert());
	    material.enableLighting(true);

	    // Load the model from the raw resource
	    
	    LoaderOBJ loader = new LoaderOBJ(
	    			mContext.getResources(),
                    this.mTextureManager, 
                    R.raw.ap_obj
	    		);

	    // If parsing fails, the stack trace is printed and model stays null, so only the grid and
	    // the light are shown.
	    try {
	    	loader.parse();
	    	this.model = loader.getParsedObject();
		    this.model.setMaterial(material);

	    	world.addChild(model);
		} catch (ParsingException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * Method to rotate the model
     */
    public void rotateModel(double x, int y, int z) {
		// Needs model to have loaded in initScene. It sets the rotation to the given angles
		// instead of adding to the current rotation.
		this.model.setRotation(x, y, z);
    }
}
