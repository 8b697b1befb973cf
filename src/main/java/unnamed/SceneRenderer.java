package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.zentevia.mywifiplanner.pro.R;

/**
 * 3D scene with a grid and a model loaded from a raw resource
 */
public class SceneRenderer extends BaseRenderer {
    private SceneObject model = null;
    private Camera3D camera;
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
		Scene3D world = getCurrentScene();

	    // -1 is the int value of opaque white.
	    world.setBackgroundColor(-1);
	    // Caps the scene at 18 frames per second.
	    setFrameRate(18);
	    
		// A grid of 3D lines
	    
	    this.grid = new GridObject(100, 1, 1f, Color.LTGRAY);
	    this.grid.setPosition(0,0,0);
	    world.addChild(this.grid);
	    
	    this.camera = getCurrentCamera();
	    // Near plane 0.01 and far plane 200 keep the whole grid, whose corners lie about 71 units
	    // from the origin, inside the view.
	    this.camera.setNearPlane(0.01f);
	    this.camera.setFarPlane(200);
	    this.camera.setFieldOfView(37.5f);
	    
	    this.camera.setPosition(-5, 5, -5);
	    this.camera.setLookAt(0, 0, 0);
	    
	    SceneLight mesh = new SceneLight(-3, -6, -3);
	    mesh.setColor(1, 1, 1);
	    mesh.setPower(2f);
	    
	    world.addLight(mesh);
	    
	    // Create an Appearance
	    ObjectMaterial myApp = new ObjectMaterial();

	    // Set global color
	    myApp.setColor(Color.GREEN);

	    // Set lighting properties
	    myApp.setDiffuseMethod(new ShadingMethod.Lambert());
	    myApp.enableLighting(true);

	    // Load the model from the raw resource
	    
	    ObjLoader loader = new ObjLoader(
	    			context.getResources(),
                    this.textureManager, 
                    R.raw.ap_obj
	    		);

	    try {
	    	loader.parse();
	    	this.model = loader.getParsedObject();
		    this.model.setMaterial(myApp);

	    	// The model is added only when parsing succeeds, so it can stay null.
	    	world.addChild(model);
		} catch (ObjParsingException e) {
			e.printStackTrace();
		}
	}

    /**
     * Method to rotate the model
     */
    public void rotateModel(double x, int y, int z) {
		// Throws NullPointerException if the model failed to load.
		this.model.rotate(x, y, z);
    }
}
