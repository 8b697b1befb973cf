package com.zentevia.tactpropaengine.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ColorRamp;
import unnamed.ViewConfig;
import unnamed.MapListener;
import unnamed.MapRenderer;
import unnamed.WallMapTouchListener;
import unnamed.BuildingPlan;
import unnamed.PlanDevice;

/**
 * The wall map view draws and interacts with user
 * over a 2D wall map.
 */
public class WallMapView extends View {
	// Map options
	public ViewConfig config = null;

    /**
     * Base Map Runtime data
     */

	// convenience class for data
    public BuildingPlan wallData;
	// focus on center of map
	public float offsetX, offsetY;
	
	// Base offset
	protected float baseOffset = 0;
	
	// image scale
	public float imageScale;
	// offscreen drawing buffer
	private Bitmap buffer;
	private Canvas bufferCanvas;
	// previous offset values
	private float prevOffsetX, prevOffsetY;
	// display level
	private int level;
	private int altitude;
	// selected device
	private PlanDevice deviceSelected;

    /**
     * Interaction Data
     */
	protected MapRenderer renderer;
	
	// Touch input handlers
	protected WallMapTouchListener touchListener;
	
	// cell base scale (pixels per cell)
	public float cellScale = 0;
	
	// Offset data changed
	private boolean offsetChanged = false;
	
	// Can select and move devices
	private boolean canSelectMove = true;
	
	// External resources
	public Bitmap coverageBitmap;
	public ColorRamp colorScale;
	private int gridWidth, gridHeight;
	private Bitmap gridBitmap;
	

    /**
     * External interactions
     */
	public MapListener mapListener;


    /** Default constructor */
	public WallMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initState();
	}

	/** Initialize map state */
	private void initState() {
        // Get options
        this.config = new ViewConfig(this.getContext());

        // Create renderer
        this.renderer = new MapRenderer(this);

		// create touch listener
		this.touchListener = new WallMapTouchListener(this);
		
		// offset changed / moved
		this.offsetChanged = prevOffsetX != offsetX 
							|| prevOffsetY != offsetY 
							|| touchListener.isZooming()
							|| touchListener.isDragging();

        // set map center
		this.offsetX = 0;
		this.offsetY = 0;
		this.baseOffset = 0;

		// record changes
		this.prevOffsetX = offsetX;
		this.prevOffsetY = offsetY;
	}

	/** Draw the map components */
	@Override
	protected void onDraw(Canvas canvas) {
		// draw if the map config is loaded
		if (this.wallData != null) {
			// draw wall map to offscreen buffer
			if (this.buffer == null || this.getHeight() != this.buffer.getHeight()) {
				this.buffer = Bitmap.createBitmap(this.getWidth(), 
								this.getHeight(),
								Bitmap.Config.ARGB_8888);
				this.bufferCanvas = new Canvas(this.buffer);
			}
			this.bufferCanvas.drawColor(Color.WHITE);
			
			// compute map scale (pixel size per cell) 
			// width : cols = height : rows
			this.cellScale = (float) this.getWidth() / (float) 
				             this.wallData.getMapConfig().getWidth();	

            // imageScale keeps its last value when there is no coverage bitmap.
            if (this.coverageBitmap != null) {
                this.imageScale = this.bufferCanvas.getWidth() / (float)
                        this.coverageBitmap.getWidth();
            }

			// offset changed / moved since the last draw
			this.offsetChanged = prevOffsetX != offsetX
								|| prevOffsetY != offsetY
								|| touchListener.isZooming()
								|| touchListener.isDragging();

			// draw map data
			this.renderer.drawBackground(this.bufferCanvas, 
										 this.offsetChanged);
			this.renderer.drawWalls(this.bufferCanvas, this.wallData.findLevel(this.level), this.altitude);
			this.renderer.drawZones(this.bufferCanvas, this.wallData.findLevel(this.level));
			this.renderer.drawSelection(this.bufferCanvas);
			this.renderer.drawDevices(this.bufferCanvas, this.level);
			this.renderer.drawMagnifier(this.bufferCanvas, this.buffer);
			this.renderer.drawHeatLegend(this.bufferCanvas);
			this.renderer.drawAxis(this.bufferCanvas);
            canvas.drawBitmap(this.buffer, 0, 0, this.renderer.heatPaint);
		}
		
		// save offset
		this.prevOffsetX = this.offsetX;
		this.prevOffsetY = this.offsetY;

        // invoke parent draw
		super.onDraw(canvas);
	}

	/** Get map configuration */
	public ViewConfig getConfig() {
		return this.config;
	}

	/** Get map offset X */
	public double getOffsetX() {
		return this.offsetX;
	}

	/** Get map offset Y */
	public double getOffsetY() {
		return this.offsetY;
	}
	
	/** Set map canvas offset X */
	public void setOffsetX(float offset) {
		this.offsetX = offset;
	}

	/** Set map offset Y */
	public void setOffsetY(float offset) {
		this.offsetY = offset;
	}

	/** Set map scaling */
	public void setZoom(float scale) {
		// The float scale is truncated to int; mapListener must be set, or this throws.
		this.mapListener.onScaleChanged((int) scale);
	}

	/** Pan map by X,Y (map pixels) */
	public void panBy(double x, double y) {
		// update offsets
		this.offsetX += x;
		this.offsetY += y;
		// Reports the pan delta, not the new offset; it needs a listener.
		this.mapListener.onPanned(x, y);
	}

	/**
	 * Display map of a floor
	 * @param plan Map Data representation of floor
	 * @param level Level to display
	 */
	public void showFloor(BuildingPlan plan, int level) {
		this.level = level;
		this.wallData = plan;

        // Listen to touch
        this.setOnTouchListener(this.touchListener);
    }
	
	/** Display a coverage colormap for rectangular grid data */
	public void setCoverage(double[][] coverage) {
		this.showCoverage(coverage, null);
	}

	/** Display a coverage colormap for rectangular grid data */
	public void showCoverage(double[][] coverage, ColorRamp ramp) {
		// With no ramp given, a default ColorRamp is created.
		this.colorScale = ramp != null ? ramp : new ColorRamp();
		// update bitmap
		this.coverageBitmap = this.createCoverageBitmap(coverage, this.colorScale);
		// signal new layout
		this.requestLayout();
		this.invalidate();
	}


    /** Set map ui callback for external processing */
    public void setOnWallMapListener(MapListener listener) {
        this.mapListener = listener;
    }

    /** set altitude */
	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	/** Construct bitmap from coverage colormap */
	public Bitmap createCoverageBitmap(double[][] coverage, ColorRamp ramp) {
		int rows = coverage.length;
		// The grid must have at least one row; the first row sets the column count for every row.
		int cols = coverage[0].length;

		// The bitmap is reused when the size is the same; its width is the row count and its
		// height is the column count, so coverage[x][y] maps to the pixel at (x, y).
		if (rows != this.gridWidth || cols != this.gridHeight) {
			this.gridBitmap = Bitmap.createBitmap(rows, cols, Bitmap.Config.ARGB_8888);
			this.gridWidth = rows;
			this.gridHeight = cols;
		}

		for (int y = 0; y < cols; y++) {
			for (int x = 0; x < rows; x++) {
				float normalized = ramp.normalize(coverage[x][y]);
				if (this.config.debugMode) {
					// In debug mode the colour input is cut to two decimals, for example 0.456
					// becomes 0.46.
					normalized = roundToDigits(normalized, 2);
				}

				// set pixel color
				int cellColor = ramp.colorAt(normalized);
				this.gridBitmap.setPixel(x, y, cellColor);
			}
		}
		// Returns the shared cached bitmap, so a later call overwrites a bitmap returned earlier.
		return this.gridBitmap;
	}

	/** Clear selected device */
	public void clearDeviceSelected() {
		this.deviceSelected = null;
	}

	/** Get selected device */
	public PlanDevice getDeviceSelected() {
		return this.deviceSelected;
	}

	/** Set selected device */
	public void selectDevice(PlanDevice device) {
		this.deviceSelected = device;
	}

	/** Get displayed level */
	public int getLevel() {
		return this.level;
	}
	/** Set displayed level */
	public void setLevel(int level) {
		this.level = level;
	}
	/** Set select & move state */
	public void setCanSelectMove(boolean canSelectMove) {
		this.canSelectMove = canSelectMove;
	}
	/** Get select & move state */
	public boolean canSelectMove() {
		return this.canSelectMove;
	}
	
	/** Rounding helper */
	private static float roundToDigits(float toRound, int digits) {
		// Gives 10 to the power of digits, with a minimum of 10; for example 2 digits gives 100.
		int scaleUp = 10;
		for (int i = 1; i < digits; i++) {
			scaleUp *= 10;
		}
		
		float value = toRound * scaleUp;
		// Rounds half up for positive values; for example 0.456 becomes 45.6, then 46, then 0.46.
		if (value - (int) value >= 0.5f) {
			value++;
		}
		return ((float) ((int) value)) / scaleUp;
	}
}
