/*
 * Turns a DXF drawing into a stored building. loadDxf checks both storage permissions, reads the
 * file through loadDxfFile and convertDxf, has BuildingHelper build a building from the plan, and
 * then either returns the stored record with the same name or saves the new one. convertDxf turns
 * four named layers into walls on one level, using the first entity kind each layer holds.
 * getDxfPath copies the bundled mvg.dxf into external storage the first time it is asked for.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DxfImporter {
	/**
	 * Each DXF coordinate becomes (value / 2000 − offset) × 2.1, where the offset is 2 for x and 5
	 * for y; for example, x = 6000 gives (3 − 2) × 2.1 = 2.1 and y = 14000 gives (7 − 5) × 2.1 =
	 * 4.2.
	 */
	private final double scale = 2.1d;
	private Context context;

	public DxfImporter(Context context) {
		this.context = context;
	}
	public boolean hasStoragePermission(){
		return
				ContextCompat
				.checkSelfPermission(this.context, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED &&
						ContextCompat
								.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns null without reading the file when either storage permission is missing.
	 */
	public MapBuilding loadDxf(String dxfFile) {
		MapBuilding result = null;
		if( this.hasStoragePermission()) {
			// Convert the DXF file to a model
			BuildingPlan model = this.loadDxfFile(dxfFile);
			MapBuilding building = BuildingHelper.createBuildingFromPlan(context, model, null);
			// On the reuse path findExisting runs twice, once inside exists and once to fetch the
			// record that is returned.
			result = this.exists(building)?this.findExisting(building):BuildingHelper.saveBuilding(this.context, building);
		}
		return result;
	}

	/**
	 * Request code 1 is the value the activity receives back in its permission-result callback.
	 */
	public void requestPermissions(Activity activity){
		// Request the storage permissions
		ActivityCompat.requestPermissions(activity, new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
	}

	/**
	 * The suffix check is case-sensitive, so "plan.DXF" returns false.
	 */
	public boolean isDxfFile(String path){
		return path.endsWith(".dxf");
	}

  /**
   * Returns an empty string when write permission is not granted, and otherwise the path of
   * mvg.dxf in the external storage root. If the copy fails, the error is logged and the path is
   * still returned.
   */
  public String getDxfPath() {
		String path = "";

		if (ContextCompat.checkSelfPermission(context,
			Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED) {

			File sdcard = Environment.getExternalStorageDirectory();
			String sdPath = sdcard.getAbsolutePath();
			File f = new File(sdPath,"mvg.dxf");
			path = f.toString();
			if (!f.exists()) {

				// Copy the bundled sample file to external storage
				try {
					InputStream in = this.context.getAssets().open("mvg.dxf");
					FileOutputStream out = new FileOutputStream(f.getAbsolutePath());
					copyStream(in, out);
					in.close();
					out.close();
				} catch (IOException e) {
					Log.e(DxfLogger.class.getSimpleName(), e.getMessage());
				}
			}
		}
		return path;
	}

	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// read returns -1 at end of stream, and only the bytes actually read are written because
		// the last chunk may be shorter than 1024.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Matches the name column exactly and takes the first row found. If no row matches, the
	 * argument itself is returned, so callers tell the two cases apart by its id.
	 */
	public MapBuilding findExisting(MapBuilding building) {
		MapBuilding existingBuilding = building;
		BuildingProviderUtil buildingRepository = new BuildingProviderUtil(this.context);
		SelectionBuilder selection =
				new SelectionBuilder(SelectionBuilder.Conjunction.AND);

		Condition condition = new Condition();
		condition.setColumn("name");
		condition.setOperator(Condition.Operator.EQUALS);
		ValueList values = new ValueList();
		// The building name is what is compared with the name column.
		values.add(building.getName());
		condition.setValues(values);
		selection.add(condition);

		ArrayList<MapBuilding> allBuildings =
				buildingRepository.query(selection);
		if (allBuildings.size() > 0) { // A building with this name already exists.
			existingBuilding = allBuildings.get(0);
		}
		return existingBuilding;
	}

	public boolean exists(MapBuilding building) {
		// Treats a positive id as proof that the building is stored, so this relies on stored
		// records having ids above zero.
		return this.findExisting(building).getId() > 0;
	}
	/**
	 * Every wall goes onto one fixed level. Mur gives CONCRETE_150 walls, Cloison gives plaster
	 * walls, Portes gives doors and Menuiserie gives windows. If parsing or a layer throws, the
	 * error is logged and the level is still added, keeping any walls from layers converted before
	 * the failure.
	 */
	public BuildingPlan convertDxf(InputStream in, String file) {
		BuildingPlan model = new BuildingPlan(file);
		PlanLevel level = new PlanLevel(Material.CONCRETE_SLAB, 0, 0.3f, 2);

		DxfReader reader = DxfReaderFactory.createReader();
		try {
			DxfDocument doc = reader.parse(in, new HashMap<>());
			this.convertLayer(doc.getLayer("Mur"), level, Material.CONCRETE_150, WallType.WALL);
			this.convertLayer(doc.getLayer("Cloison"), level, Material.PLASTER_BA13, WallType.WALL);
			this.convertLayer(doc.getLayer("Portes"), level, Material.WOODEN_DOOR, WallType.DOOR);
			this.convertLayer(doc.getLayer("Menuiserie"), level, Material.GLASS_WINDOW, WallType.WINDOW);
		} catch (Exception e) {
			Log.v("DxfConverter", e.getMessage());
		}

		model.addLevel(level);
		return model;
	}

	/**
	 * Returns null when the file cannot be opened.
	 */
	protected BuildingPlan loadDxfFile(String file) {
		BuildingPlan model = null;
		try {
			InputStream in = new FileInputStream(new File(file));

			model = this.convertDxf(in, file);
		} catch (Exception e) {
			Log.v("DxfConverter", e.getMessage());
		}
		return model;
	}

	/**
	 * Takes the first entity type present: polylines, then lightweight polylines, then plain
	 * lines.
	 */
	private void convertLayer(DxfLayer layer, PlanLevel level, Material material, WallType wallType) {
		List<DxfPolyline> polylines = layer.getEntities(DxfEntityType.POLYLINE);

		if (!polylines.isEmpty()) {
			this.convertPolylines(level, polylines, material, wallType);
		} else {
			List<DxfLwPolyline> lwPolylines = layer.getEntities(DxfEntityType.POLYLINE2);
			if (!lwPolylines.isEmpty()) {
				this.convertLwPolylines(level, lwPolylines, material, wallType);
			} else {
				this.convertLines(level, layer.getEntities(DxfEntityType.LINE), material, wallType);
			}
		}
	}

	/**
	 * A polyline with n vertices gives n − 1 consecutive walls plus one closing wall. With
	 * vertices A, B and C it gives AB, BC, and then a wall from A to C.
	 */
	private void convertPolylines(PlanLevel level, List<DxfPolyline> polylines, Material material, WallType wallType) {
		
		for (DxfPolyline polyline : polylines) {
			DxfPoint startPoint = null, endPoint = null;
			
			for (int i = 0; i < polyline.getVertexCount(); i++) {
				DxfVertex vertex = polyline.getVertex(i);				
				if (i == 0) {
					startPoint = vertex.getPoint();
				} else {
					endPoint = vertex.getPoint();
					level.addSegment(new PlanWall(material, wallType,
							((startPoint.getX() / 2000d) - 2d) * this.scale, 
							((startPoint.getY() / 2000d) - 5d) * this.scale, 
							((endPoint.getX() / 2000d) - 2d) * this.scale, 
							((endPoint.getY() / 2000d) - 5d) * this.scale
							));
					startPoint = vertex.getPoint();
				}
				
				// PolyLine closing: link the first point with the last
				if(i == polyline.getVertexCount()-1 && endPoint != null) {
					startPoint = polyline.getVertex(0).getPoint();
					
					level.addSegment(new PlanWall(material, wallType,
							((startPoint.getX() / 2000d) - 2d) * this.scale, 
							((startPoint.getY() / 2000d) - 5d) * this.scale, 
							((endPoint.getX() / 2000d) - 2d) * this.scale, 
							((endPoint.getY() / 2000d) - 5d) * this.scale
							));
				}
			}
		}
	}
	
	/**
	 * Unlike convertPolylines, these polylines are never closed.
	 */
	private void convertLwPolylines(PlanLevel level, List<DxfLwPolyline> polylines, Material material, WallType wallType) {
		
		for (DxfLwPolyline polyline : polylines) {
			DxfPoint startPoint = null, endPoint = null;
			
			for (int i = 0; i < polyline.getVertexCount(); i++) {
				DxfLwVertex vertex = polyline.getVertex(i);				
				if (i == 0) {
					startPoint = vertex.getPoint();
				} else {
					endPoint = vertex.getPoint();
					
					level.addSegment(new PlanWall(material, wallType,
							((startPoint.getX() / 2000d) - 2d) * this.scale, 
							((startPoint.getY() / 2000d) - 5d) * this.scale, 
							((endPoint.getX() / 2000d) - 2d) * this.scale, 
							((endPoint.getY() / 2000d) - 5d) * this.scale
							));
					startPoint = vertex.getPoint();
				}
			}
		}
	}
	
	/**
	 * Each LINE entity gives exactly one wall, scaled the same way as the polyline walls.
	 */
	private void convertLines(PlanLevel level, List<DxfLine> lines,
			Material material, WallType wallType) {
		
		for (DxfLine edge : lines) {
			DxfPoint startPoint = edge.getStartPoint();
			DxfPoint endPoint = edge.getEndPoint();
			
			level.addSegment(new PlanWall(material, wallType,
					((startPoint.getX() / 2000d) - 2d) * this.scale, 
					((startPoint.getY() / 2000d) - 5d) * this.scale, 
					((endPoint.getX() / 2000d) - 2d) * this.scale, 
					((endPoint.getY() / 2000d) - 5d) * this.scale
				));
		}
	}
}
