/*
 * Draws and edits a floor plan with several storeys, keeping each level's walls and their endpoint
 * points in maps keyed by level number, with walls and points pointing at the current level's
 * lists. Touches go first to a pan and zoom gesture handler, and otherwise to the current
 * TouchHandler, which calls back into the view to add walls, select, move and delete. onDraw
 * paints everything into a reused off-screen bitmap and then copies it to the screen. The layers
 * are the previous storey as a shadow, walls, points, the wall being drawn, the selection, a
 * ruler, the magnifier and the grid. Editing methods call pushHistory before changing anything so
 * undo can bring back the list contents and point positions. SavedState flattens the levels into
 * index lists for a Parcel, and onRestoreInstanceState rebuilds the objects from them.
 */
package com.zentevia.optimisme.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentevia.mywifiplanner.pro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DefaultDrawer;
import unnamed.LineItem;
import unnamed.Material;
import unnamed.MovableItem;
import unnamed.PlanPaintSet;
import unnamed.PlanWall;
import unnamed.PlanPoint;
import unnamed.SelectDrawer;
import unnamed.TouchHandler;
import unnamed.PanZoomTouchListener;
import unnamed.PointViewListener;
import unnamed.PointDrawer;
import unnamed.WallSegment;
import unnamed.WallType;

public final class PointView extends View {
    /**
     * Key of the shown level in allWalls and allPoints; levels run from 0 to levelCount-1. Both
     * fields are Integer objects, which is why restoreState compares the count with equals.
     */
    private Integer currentLevel = 0;
    private Integer levelCount = 1;
    /**
     * Pan offset in plan units, added to every plan coordinate before it is scaled to pixels, so
     * it moves the whole drawing.
     */
    private float offsetX;
    private float offsetY; 

    /**
     * Off-screen frame for onDraw, kept while the canvas size is unchanged; the magnifier samples
     * its pixels.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    /**
     * Created on the first magnifier draw at the box size, then reused for every later frame.
     */
    private Bitmap zoomBitmap;
    private Canvas zoomCanvas;

    public boolean showMagnifier = false;
    
    private PlanPaintSet config;
    /**
     * Current touch mode; the use...Drawer methods swap it, and deleteSelection and drawSelection
     * only act while it is a SelectDrawer.
     */
    private TouchHandler drawer;

    /**
     * Level-to-list maps; the current level's entries are the same list objects as walls and
     * points, so edits through those fields land in the maps.
     */
    private Map<Integer, ArrayList<PlanPoint>> allPoints = new HashMap<>();
    private Map<Integer, ArrayList<WallSegment>> allWalls = new HashMap<>();
    
    /**
     * These two aliases must be reassigned whenever currentLevel changes or a map entry is
     * replaced, otherwise drawing and editing would act on a stale list.
     */
    private ArrayList<PlanPoint> points = new ArrayList<>();
    private ArrayList<WallSegment> walls = new ArrayList<>();
    
    /**
     * Point positions copied by pushHistory; after an undo it refers to the restored snapshot's
     * position list.
     */
    private ArrayList<PointF> pointBuffer = new ArrayList<>();
    /**
     * Undo snapshots, oldest first. pushHistory adds one and increments historyIndex, and
     * restoreState removes the last one and sets the index one lower, so the size and the index
     * stay equal.
     */
    private final ArrayList<Snapshot> history = new ArrayList<>();
    private int historyIndex;
    /**
     * Set by the first moveSelected of a drag and reset on finger lift or a second finger, so a
     * drag pushes one snapshot.
     */
    private boolean dragRecorded;

    /**
     * Holds both points and walls; selectedWalls mirrors only the wall entries and is kept in step
     * by select, deselect and clearSelection.
     */
    private ArrayList<MovableItem> selectedElements = new ArrayList<>();
    private final ArrayList<WallSegment> selectedWalls = new ArrayList<>();

    private final PanZoomTouchListener gestureHandler;
    private EditorListener editorListener;
    private PointViewListener pointViewListener;

    /**
     * The wall being drawn, which is not in walls; it is painted with the current wall type and
     * material on each frame.
     */
    private WallSegment wallBuffer;

    /**
     * Last touch position in screen pixels, or -1,-1 when no single finger is down; the magnifier
     * and the drag listener read it.
     */
    private PointF touchPoint = new PointF(-1, -1);

    private WallType currentWallType = WallType.WALL;
    private Material currentMaterialType = Material.CONCRETE_150;
    /**
     * Slab material per level number; removeLevel moves the keys of higher levels down with their
     * levels.
     */
    private HashMap<Integer, Material> slabTypes = new HashMap<>();


    /**
     * Chooses the cap radius and whether an opening is cut in the cap in drawEndpointCap.
     */
    public enum EndpointType {
        START, END, ANCHOR, PLUGGED
    }

    /**
     * onLevelCountChanged fires from undo when the restored level count differs from the current
     * one, and onEditStarted fires when the first snapshot is pushed; both are called without a
     * null check.
     */
    public interface EditorListener {
        void onLevelCountChanged(int newLevelCount);
        void onEditStarted();
    }

    /**
     * Registers the empty level-0 lists in both maps so walls and points start as that level's
     * entries, and gives the paint set a back-reference to this view.
     */
    public PointView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        drawer = new DefaultDrawer(this);
        allWalls.put(currentLevel, walls);
        allPoints.put(currentLevel, points);

        config = new PlanPaintSet(context);
        config.setPointView(this);
        
        this.gestureHandler = new PanZoomTouchListener(this);
    }

    public PointView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public PlanPaintSet getConfig() {
        return config;
    }

    public int getCurrentState() {
        return historyIndex;
    }

    public void setOffsetX(final float value) {
        offsetX = value;
    }

    public void setOffsetY(final float value) {
        offsetY = value;
    }

    public void setCurrentLevel(final Integer value) {
        currentLevel = value;
    }

    public void setEditorListener(final EditorListener value) {
        editorListener = value;
    }

    public void setPointViewListener(final PointViewListener value) {
        pointViewListener = value;
    }

    /**
     * Replaces both maps wholesale and shows level 0, so the maps must hold an entry for level 0;
     * history and selection are left as they are.
     */
    public void loadPlan(final float offsetX, final float offsetY,
                         final int levelCount,
                         final Map<Integer, ArrayList<WallSegment>> allWalls,
                         final Map<Integer, ArrayList<PlanPoint>> allPoints) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.levelCount = levelCount;
        this.currentLevel = 0;

        this.allWalls = allWalls;
        this.allPoints = allPoints;

        this.walls = this.allWalls.get(this.currentLevel);
        this.points = this.allPoints.get(this.currentLevel);

        this.invalidate();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Recreates the frame only when the canvas size changed; otherwise the old bitmap is
        // cleared and redrawn.
        if (bitmap == null
                || bitmap.getWidth() != canvas.getWidth()
                || bitmap.getHeight() != canvas.getHeight()) {
            bitmap = Bitmap.createBitmap(
                    canvas.getWidth(),
                    canvas.getHeight(),
                    Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        // The bitmap is reused, so it has to be wiped every frame before drawing.
        bitmapCanvas.drawColor(Color.WHITE);
        // draw shadowed walls for previous storey
        if (config.getVisible() && currentLevel > 0) {
            // The currentLevel > 0 test guarantees the key currentLevel-1 exists; the lower storey
            // is drawn first so the current walls paint over it.
            for (final LineItem wall : allWalls.get(currentLevel - 1)) {
                drawWallSegment(bitmapCanvas, wall, config.getShadowPaint());
            }
        }
        
        for (final WallSegment wall : walls) {
            drawWall(bitmapCanvas, wall);
        }

        // While the wall being drawn has an end, each point is drawn as an ANCHOR cap whose
        // opening faces that end; otherwise it is drawn as a plain dot.
        for (final PlanPoint point : points) {
            if (wallBuffer != null && wallBuffer.getEnd() != null) {
                drawEndpointCap(
                        bitmapCanvas,
                        (point.getX() + this.getOffsetX()) * config.getUnitScale(),
                        (point.getY() + this.getOffsetY()) * config.getUnitScale(),
                        (wallBuffer.getEnd().getX() + this.getOffsetX()) * config.getUnitScale(),
                        (wallBuffer.getEnd().getY() + this.getOffsetY()) * config.getUnitScale(),
                        90,
                        EndpointType.ANCHOR);
            } else {
                drawPoint(bitmapCanvas, point);
            }
        }
        // Drawn after walls and points so the wall in progress and its caps lie on top of them.
        drawWallBuffer(bitmapCanvas);

        // ui elements
        drawSelection(bitmapCanvas);
        // The ruler sits in screen pixels, not plan units, so panning does not move it.
        drawRuler(bitmapCanvas);

        // The magnifier copies from the same bitmap it is drawn into, so it shows everything
        // painted before this step but not the grid drawn after it.
        if (this.showMagnifier) {
            drawMagnifier(bitmapCanvas, this.bitmap);
        }

        if (config.getSnapEnabled()) {
            drawGrid(bitmapCanvas);
        }

        // Only here does the finished frame reach the real canvas.
        canvas.drawBitmap(this.bitmap, 0, 0, null);
    }

    /**
     * The snapshot is pushed before anything changes. The new level copies the walls of the last
     * level (key levelCount-1), whichever level was being viewed, and becomes the current level.
     */
    public void addLevel() {
        pushHistory();
        this.currentLevel = this.levelCount;
        
        this.walls = new ArrayList<>();
        this.points = new ArrayList<>();
        
        this.clearSelection();

        // Maps x to y to the new point, so corners shared by several walls become one shared
        // PlanPoint. For example, walls (0,0)-(100,0) and (100,0)-(100,50) give three points, not
        // four.
        final Map<Float, Map<Float, PlanPoint>> added = new HashMap<>();
        for (final WallSegment wall : allWalls.get(this.currentLevel - 1)) {
            // Each copy gets copied wall data and new endpoints, so moving it does not move the
            // lower level's wall.
            final WallSegment wallCopy = new WallSegment(wall.getWallData().copy());
            wallCopy.setStart(getOrCreatePoint(added, wallCopy, wall.getStartX(), wall.getStartY(), points));
            wallCopy.setEnd(getOrCreatePoint(added, wallCopy, wall.getEndX(), wall.getEndY(), points));
            wallCopy.setMaterial(wall.getMaterial());
            wallCopy.setWallType(wall.getWallType());
            this.walls.add(wallCopy);
        }

        // Incremented after the copy loop has read key currentLevel-1, so the old count becomes
        // the new last key.
        this.levelCount++;

        this.allWalls.put(currentLevel, walls);
        this.allPoints.put(currentLevel, points);

        invalidate();
    }

    /**
     * Two-level lookup on exact float keys: 100.0f and 100.00001f are different corners. A new
     * point is built with the wall that first reaches it and is appended to existingPoints; later
     * walls reuse it.
     */
    private PlanPoint getOrCreatePoint(
            final Map<Float, Map<Float, PlanPoint>> addedPoints,
            final WallSegment wall,
            final float x,
            final float y,
            final List<PlanPoint> existingPoints) {
        Map<Float, PlanPoint> row = addedPoints.get(x);
        if (row == null) {
            row = new HashMap<>();
            addedPoints.put(x, row);
        }

        PlanPoint result = row.get(y);
        if (result == null) {
            result = new PlanPoint(wall, x, y);
            row.put(y, result);
            existingPoints.add(result);
        }

        return result;
    }

    /**
     * With historyIndex at 0 this asks for state -1, which restoreState ignores, so undo on an
     * empty history does nothing.
     */
    public void undo() {
        this.restoreState(historyIndex - 1);
        this.invalidate();
    }

    /**
     * A snapshot is pushed even when the request is refused because of the level number or a
     * single remaining level. Example: with 3 levels, removing level 0 while viewing it sets
     * currentLevel to 1, moves key 1 to 0 and key 2 to 1, then lowers currentLevel back to 0.
     */
    public void removeLevel(final int levelNumber) {
        this.pushHistory();

        if (levelNumber < levelCount && levelCount > 1) {
            if (currentLevel == levelNumber) {
                // Removing the level being viewed switches to the level below it, or to level 1
                // (renumbered 0 below) when level 0 is removed.
                currentLevel = (levelNumber == 0) ? 1 : levelNumber - 1;
                walls = allWalls.get(currentLevel);
                points = allPoints.get(currentLevel);
            }

            // Selected items may belong to the removed level, so the selection is dropped.
            clearSelection();

            // Keys above levelNumber move down by one, so the keys in the maps still run from 0 to
            // levelCount-1.
            allWalls.remove(levelNumber);
            allPoints.remove(levelNumber);
            for (int i = levelNumber + 1; i < levelCount; i++) {
                allWalls.put(i - 1, allWalls.remove(i));
                allPoints.put(i - 1, allPoints.remove(i));
                if (slabTypes.containsKey(i)) slabTypes.put(i - 1, slabTypes.remove(i));
            }
            // A viewed level above the removed one now sits under a key one lower.
            if (currentLevel > levelNumber) currentLevel--;

            levelCount--;
            invalidate();
        }
    }

    /**
     * Out-of-range numbers at or above levelCount and the level already shown are ignored;
     * switching does not push a snapshot.
     */
    public void switchLevel(final int levelNumber) {
        if (levelNumber < levelCount && currentLevel != levelNumber) {
            this.currentLevel = levelNumber;
            clearSelection();
            
            walls = allWalls.get(currentLevel);
            points = allPoints.get(currentLevel);
    
            invalidate();
        }
    }

    /**
     * Converts a screen-pixel drag into plan units. With a unit scale of 2, a 10-pixel drag adds 5
     * to the offset.
     */
    public void pan(final float dx, final float dy) {
        final float x = dx / config.getUnitScale();
        final float y = dy / config.getUnitScale();

        this.offsetX += x;
        this.offsetY += y;

        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The superclass result is ignored, and the method always returns true so the view keeps
        // receiving the rest of the gesture.
        super.onTouchEvent(event);

        // A lift or a second finger marks touchPoint as unset.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            touchPoint.x = -1;
            touchPoint.y = -1;

            // The positions before a drag were recorded by its first move (moveSelected); the
            // next drag records again.
            dragRecorded = false;
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE
                || touchPoint.x >= 0 && touchPoint.y >= 0) {
            touchPoint.x = event.getX();
            touchPoint.y = event.getY();
        }

        // give handler a chance to consume event
        if (!this.gestureHandler.onTouch(this, event)) {
            drawer.onTouch(event);
        } else {
            drawer.cancel();
        }

        // The listener is called on every event, with -1,-1 once the finger has lifted.
        if (pointViewListener != null)
            pointViewListener.onDrag(touchPoint.x, touchPoint.y, null);

        return true;
    }

    /**
     * Works in two passes: first it collects orphans, the items that would dangle once the
     * selection is gone, and then it deletes the selection together with them.
     */
    public void deleteSelection() {
        if (drawer instanceof SelectDrawer && selectedElements.size() > 0) {
            pushHistory();

            final ArrayList<MovableItem> toDelete = new ArrayList<>();
            final ArrayList<MovableItem> orphans = new ArrayList<>();
            for (final MovableItem item : selectedElements) {
                if (item != null) {
                    if (item instanceof WallSegment) {
                        final WallSegment wall = (WallSegment) item;
                        // An endpoint of a selected wall becomes an orphan only when every other
                        // wall touching it is also selected or already queued for deletion.
                        if (wall.getStart() != null && !orphans.contains(wall.getStart())) {
                            boolean orphan = true;
                            for (final WallSegment possibleOrphan : getConnectedWalls(wall.getStart())) {
                                if (!possibleOrphan.equals(wall)
                                        && !selectedElements.contains(possibleOrphan)
                                        && !orphans.contains(possibleOrphan)) {
                                    orphan = false;
                                    break;
                                }
                            }

                            if (orphan) orphans.add(wall.getStart());
                        }

                        if (wall.getEnd() != null && !orphans.contains(wall.getEnd())) {
                            boolean orphan = true;
                            for (final WallSegment possibleOrphan : getConnectedWalls(wall.getEnd())) {
                                if (!possibleOrphan.equals(wall)
                                        && !selectedElements.contains(possibleOrphan)
                                        && !orphans.contains(possibleOrphan)) {
                                    orphan = false;
                                    break;
                                }
                            }

                            if (orphan) orphans.add(wall.getEnd());
                        }
                    } else if (item instanceof PlanPoint) {
                        final PlanPoint point = (PlanPoint) item;
                        // Deleting a point queues every wall attached to it. It also queues each
                        // wall's far endpoint when that endpoint has at most this one wall.
                        // Example: deleting P with walls P-A and P-B, where A touches only P-A,
                        // queues P-A, A and P-B.
                        for (final WallSegment wall : getConnectedWalls(point)) {
                            orphans.add(wall);

                            final PlanPoint far = (wall.getStart().equals(point)) ? wall.getEnd() : wall.getStart();
                            if (getConnectedWalls(far).size() <= 1) orphans.add(far);
                        }
                    }
                }
            }

            // Orphans join the selection so the single removal loop below handles them together
            // with the chosen items.
            this.selectedElements.addAll(orphans);
            for (final MovableItem item : selectedElements) {
                if (item != null) {
                    if (item instanceof PlanPoint) {
                        final PlanPoint point = (PlanPoint) item;
                        toDelete.add(item);
                        // removePoint also removes the walls attached to the point, and removeWall
                        // may remove endpoints left without walls, so later entries may already be
                        // gone.
                        removePoint(point);
                    } else if (item instanceof WallSegment) {
                        final WallSegment wall = (WallSegment) item;
                        toDelete.add(item);
                        removeWall(wall);
                    }
                }
            }

            // Deselection waits until the loop above has finished, because changing
            // selectedElements while iterating over it would throw
            // ConcurrentModificationException.
            for (final MovableItem item : toDelete) deselectElement(item);

            drawer.cancel();
            this.invalidate();
        }
    }

    /**
     * Each use...Drawer call builds a fresh handler, so any state held by the old one is dropped;
     * the selection is kept.
     */
    public void usePointDrawer() {
        drawer = new PointDrawer(this);
        this.invalidate();
    }

    public void useDefaultDrawer() {
        drawer = new DefaultDrawer(this);
        this.invalidate();
    }

    public void useSelectDrawer() {
        drawer = new SelectDrawer(this);
        this.invalidate();
    }

    /**
     * Only the first move of a drag records a snapshot, so one undo returns every selected item to
     * where the drag began.
     */
    public void moveSelected(final float dx, final float dy) {
        if (!dragRecorded) {
            pushHistory();
            dragRecorded = true;
        }
        for (final MovableItem element : selectedElements) {
            if (element != null) element.move(dx, dy);
        }
    }

    /**
     * Returns the live list of the current level; changes made through it skip history.
     */
    public List<PlanPoint> getPoints() {
        return points;
    }

    public List<WallSegment> getData() {
        return walls;
    }

    public Map<Integer, ArrayList<PlanPoint>> getAllPoints() {
        return this.allPoints;
    }

    public Map<Integer, ArrayList<WallSegment>> getAllWalls() {
        return this.allWalls;
    }

    public WallSegment getWallBuffer() {
        return wallBuffer;
    }

    public void setWallBuffer(final WallSegment wallBuffer) {
        this.wallBuffer = wallBuffer;
    }

    /**
     * Ignores null and points already present by equals, so a corner shared by two walls is listed
     * once.
     */
    public void addPoint(final PlanPoint point) {
        if (point != null && !points.contains(point)) {
            points.add(point);
        }
    }

    /**
     * The snapshot is pushed before the checks, so a null or duplicate wall still records one. The
     * wall's endpoints are added to points as well.
     */
    public void addWall(final WallSegment wall) {
        pushHistory();

        if (wall != null && walls.contains(wall) == false) {
            walls.add(wall);
            addPoint(wall.getStart());
            addPoint(wall.getEnd());
        }
    }

    public List<MovableItem> getSelectedElements() {
        return selectedElements;
    }

    public List<WallSegment> getSelectedWalls() {
        return selectedWalls;
    }

    /**
     * pointViewListener must be set before selecting, deselecting or clearing, since it is called
     * without a null check.
     */
    public void selectElement(final MovableItem element) {
        // Duplicates are ignored, and walls are also recorded in selectedWalls.
        if (element != null && !selectedElements.contains(element)) {
            selectedElements.add(element);

            if (element instanceof WallSegment && !selectedWalls.contains(element)) {
                selectedWalls.add((WallSegment) element);
            }

            pointViewListener.onSelectionChanged();
        }
    }

    /**
     * The listener is notified even when the element was not selected.
     */
    public void deselectElement(final MovableItem element) {
        if (element != null) {
            selectedElements.remove(element);

            if (element instanceof WallSegment) {
                selectedWalls.remove(element);
            }

            pointViewListener.onSelectionChanged();
        }
    }

    /**
     * Only the current level's lists are emptied; other levels keep their entries, and the
     * snapshot holds copies of the lists, so undo can bring them back.
     */
    public void clearAll() {
        pushHistory();
        walls.clear();
        points.clear();
        clearSelection();
        invalidate();
    }

    public void clearSelection() {
        selectedElements.clear();
        selectedWalls.clear();
        pointViewListener.onSelectionChanged();
    }

    public void setCurrentWallType(final WallType wallType) {
        this.currentWallType = wallType;
    }

    public void setCurrentMaterialType(final Material material) {
        this.currentMaterialType = material;
    }

    public HashMap<Integer, Material> getSlabTypes() {
        return slabTypes;
    }

    public void setSlabTypes(final HashMap<Integer, Material> slabTypes) {
        this.slabTypes = slabTypes;
    }



    /**
     * Plan to pixel mapping: (coordinate + offset) × pixelsPerMeter / 80. With 160 pixels per
     * meter, x = 40 and an offset of 10 land at 100 px.
     */
    private void drawPoint(final Canvas canvas, final PlanPoint point) {
        canvas.drawPoint(
                (point.getX() + offsetX) * config.getPixelsPerMeter() / 80.0F,
                (point.getY() + offsetY) * config.getPixelsPerMeter() / 80.0F,
                config.getLinePaint());
    }

    /**
     * The radius is 4 for START and 6 for END, and 10 otherwise. Only ANCHOR cuts an opening of
     * sweep degrees; PLUGGED stays a closed circle.
     */
    private void drawEndpointCap(
            final Canvas canvas,
            final float left,
            final float top,
            final float targetX,
            final float targetY,
            final float sweep,
            final EndpointType endpoint) {
        float mouth = 0;
        int radius = 10;
        if (endpoint == EndpointType.START) {
            radius = 4;
        } else if (endpoint == EndpointType.END) {
            radius = 6;
        } else if (endpoint != EndpointType.PLUGGED) {
            mouth = sweep;
        }

        final RectF oval = new RectF();
        oval.set(left - radius, top - radius, left + radius, top + radius);
        final float angle = this.angleDegrees(left, top, targetX, targetY);

        // The handle arc starts at angle+45 and sweeps 360-mouth degrees. With a mouth of 90 it
        // ends at angle-45, so the 90° gap is centred on the target direction. Example: a target
        // straight to the right (0°) gives an arc from 45° to 315°. The fill is drawn first and
        // the outline last.
        canvas.drawArc(oval, 0, 360, true, config.getHandleFillPaint());
        canvas.drawArc(oval, 45 - (360 - angle), 360 - mouth, true, config.getHandlePaint());
        canvas.drawArc(oval, 0, 360, true, config.getSelectionPaint());
    }

    /**
     * Screen y grows downward, so the angle runs clockwise like Canvas arc angles; it is shifted
     * into [0, 360). Example: (0,0) to (0,10) gives 90.
     */
    private float angleDegrees(final float x1, final float y1, final float x2, final float y2) {
        final double angleRad = Math.atan2(y2 - y1, x2 - x1);
        float angleDeg = (float) Math.toDegrees(angleRad);
        if (angleDeg < 0) angleDeg += 360;
        return angleDeg;
    }

    /**
     * Builds a new paint per wall with the type's color and the stroke width of the current
     * outline paint, then stores it as the outline paint. The width therefore carries over from
     * call to call, and other types keep Paint's default color.
     */
    private void drawWall(final Canvas canvas, final LineItem item) {
       final WallType wallType = ((WallSegment) item).getWallType();
       final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
       wallPaint.setStrokeWidth(this.getConfig().getOutlinePaint().getStrokeWidth());
       switch (wallType) {
           case WALL:
           wallPaint.setColor(WallType.WALL_COLOR);
           break;

           case DOOR: 
           wallPaint.setColor(WallType.DOOR_COLOR);
           break;

           case WINDOW:
           wallPaint.setColor(WallType.WINDOW_COLOR);
           break;
       }

       this.getConfig().setOutlinePaint(wallPaint);
        drawWallSegment(canvas, item, config.getOutlinePaint());
    }

    /**
     * Shared by the shadowed lower storey, the walls and the selection highlight; only the paint
     * differs.
     */
    private void drawWallSegment(final Canvas canvas, final LineItem item, final Paint paint) {
        drawSegment(canvas, item.getStartX(), item.getStartY(),
                item.getEndX(), item.getEndY(), paint);
    }

    /**
     * Generic over Number so the grid can pass int positions and others can pass floats; all of
     * them go through the same offset and scale.
     */
    private <T extends Number> void drawSegment(
            final Canvas canvas,
            final T x1,
            final T y1,
            final T x2,
            final T y2,
            final Paint paint) {
        final float pixelsPerMeter = config.getPixelsPerMeter();
        final float invScale = pixelsPerMeter / 80.0F;

        canvas.drawLine(
                (x1.floatValue() + this.offsetX) * invScale,
                (y1.floatValue() + this.offsetY) * invScale,
                (x2.floatValue() + this.offsetX) * invScale,
                (y2.floatValue() + this.offsetY) * invScale,
                paint);
    }

    /**
     * Nothing is drawn until the wall has an end, because drawWallLength also needs both
     * endpoints.
     */
    private void drawWallBuffer(final Canvas canvas) {
        if (wallBuffer != null) {
            final PlanPoint start = wallBuffer.getStart();
            final PlanPoint end = wallBuffer.getEnd();
            final float uiScale = config.getPixelsPerMeter() / 80.0F;

            if (end != null) {
                drawPointGuides(canvas, end);

                // Applying the current type and material on every frame makes a type or material
                // change show on the wall being drawn at once.
                wallBuffer.setWallType(currentWallType);
                wallBuffer.setMaterial(currentMaterialType);
                drawWall(canvas, wallBuffer);

                // The end cap faces the start. It is PLUGGED (closed) when the end is already a
                // point of this level and END otherwise; the start cap is closed with radius 4.
                drawEndpointCap(
                        canvas,
                        (end.getX() + this.getOffsetX()) * uiScale,
                        (end.getY() + this.getOffsetY()) * uiScale,
                        (start.getX() + this.getOffsetX()) * uiScale,
                        (start.getY() + this.getOffsetY()) * uiScale,
                        90,
                        getEndpointType(end));
                drawEndpointCap(
                        canvas,
                        (start.getX() + this.getOffsetX()) * uiScale,
                        (start.getY() + this.getOffsetY()) * uiScale,
                        (end.getX() + this.getOffsetX()) * uiScale,
                        (end.getY() + this.getOffsetY()) * uiScale,
                        0,
                        EndpointType.START);
            }

            drawWallLength(canvas, wallBuffer, false);
        }
    }

    /**
     * Draws a vertical and a horizontal guide through the point in plan units, starting at plan
     * coordinate 0; drawSegment adds the offset and scale.
     */
    private void drawPointGuides(final Canvas canvas, final PlanPoint point) {
        drawSegment(canvas, point.getX(), 0,
                point.getX(), (canvas.getHeight() + this.getOffsetY()) / config.getUnitScale(),
                config.getGridPaint());
        drawSegment(canvas, 0, point.getY(),
                (canvas.getWidth() + this.getOffsetX()) / config.getUnitScale(), point.getY(),
                config.getGridPaint());
    }

    /**
     * The line paint's color is swapped to the accent color and put back at the end, so other
     * drawing keeps its normal color.
     */
    private void drawSelection(final Canvas canvas) {
        if (drawer instanceof SelectDrawer) {
            final float uiScale = config.getPixelsPerMeter() / 80.0F;
            final int linePaintColor = config.getLinePaint().getColor();
            config.getLinePaint().setColor(getResources().getColor(R.color.colorAccent));

            for (final MovableItem element : this.getSelectedElements()) {
                if (element != null) {
                    if (element instanceof WallSegment) {
                        drawWallSegment(canvas, (WallSegment) element, config.getAccentPaint());
                    } else if (element instanceof PlanPoint) {
                        final PlanPoint point = (PlanPoint) element;

                        final float x = (point.getX() + this.getOffsetX()) * uiScale;
                        final float y = (point.getY() + this.getOffsetY()) * uiScale;

                        // A selected point gets a dot and a square of handleRadius pixels on each
                        // side.
                        canvas.drawPoint(x, y, config.getSelectedWallPaint());
                        canvas.drawRect(
                                x - config.getHandleRadius(),
                                y - config.getHandleRadius(),
                                x + config.getHandleRadius(),
                                y + config.getHandleRadius(),
                                config.getHighlightPaint());
                    }
                }
            }

            // A single selected point shows its guides and the lengths of all walls attached to
            // it; otherwise each selected wall shows its own length.
            if (selectedElements.size() == 1 && selectedElements.get(0) instanceof PlanPoint) {
                final PlanPoint point = (PlanPoint) selectedElements.get(0);
                drawPointGuides(canvas, point);

                for (final WallSegment wall : walls) {
                    if (point.isAttachedTo(wall)) drawWallLength(canvas, wall, true);
                }
            } else {
                for (final MovableItem item : selectedElements) {
                    if (item instanceof WallSegment) {
                        drawWallLength(canvas, (WallSegment) item, true);
                    }
                }
            }

            config.getLinePaint().setColor(linePaintColor);
        }
    }

    /**
     * Lengths use 80 plan units per meter and Locale.US, so the decimal separator is always a dot.
     * Example: endpoints (0,0) and (240,320) give a hypot of 400 and the text "5.00 m".
     */
    private void drawWallLength(final Canvas canvas, final WallSegment wall, final boolean selected) {
        if (wall != null && wall.getStart() != null && wall.getEnd() != null) {
            final float x1 = wall.getStart().getX();
            final float y1 = wall.getStart().getY();

            final float x2 = wall.getEnd().getX();
            final float y2 = wall.getEnd().getY();

            final double len = toMeters(Math.hypot(x2 - x1, y2 - y1));
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();

            final float ox = this.getOffsetX();
            final float oy = this.getOffsetY();

            final String text = String.format(Locale.US, "%.2f m", len);

            float tx;
            float ty;

            // A selected wall's label sits at the midpoint, shifted 20 plan units to the left.
            if (selected) {
                tx = x1 + (x2 - x1) / 2 - 20;
                ty = y1 + (y2 - y1) / 2;
            } else {
                float dx;
                // put the label on the side of the end point that is closer to the screen centre
                if (width - (x2 + ox) * config.getUnitScale() < width / 2) {
                    // Dividing by the unit scale makes these fixed pixel shifts: -250 / scale
                    // units multiplied back by the scale is -250 px on screen.
                    dx = -250 / config.getUnitScale();
                } else {
                    dx = 150 / config.getUnitScale();
                }

                tx = x2 + dx;
                ty = y2;
            }

            // A label in the lower half of the screen moves 40 px up, otherwise 40 px down.
            if (height - (ty + oy) * config.getUnitScale() < height / 2) {
                ty -= 40 / config.getUnitScale();
            } else {
                ty += 40 / config.getUnitScale();
            }

            canvas.drawText(
                    text,
                    (tx + ox) * config.getUnitScale(),
                    (ty + oy) * config.getUnitScale(),
                    config.getTextPaint());
        }
    }

    /**
     * The focus starts at the touch, clamped to at least 0. It is moved to the end of the wall
     * being drawn when nothing is selected, or to the first selected element when that is a point.
     */
    private void drawMagnifier(final Canvas canvas, final Bitmap map) {
        float focusX = touchPoint.x;
        float focusY = touchPoint.y;

        if (focusX < 0) focusX = 0;
        if (focusY < 0) focusY = 0;

        if (selectedElements.size() == 0 && wallBuffer != null && wallBuffer.getEnd() != null) {
            focusX = (wallBuffer.getEnd().getX() + this.getOffsetX()) * config.getUnitScale();
            focusY = (wallBuffer.getEnd().getY() + this.getOffsetY()) * config.getUnitScale();
        } else if (selectedElements.size() > 0) {
            final MovableItem selected = selectedElements.get(0);
            if (selected instanceof PlanPoint) {
                focusX = (((PlanPoint) selected).getX() + this.getOffsetX()) * config.getUnitScale();
                focusY = (((PlanPoint) selected).getY() + this.getOffsetY()) * config.getUnitScale();
            }
        }

        float boxX;
        float boxY;

        // With the overlay on, the box is placed above the focus, flipped below it when off the
        // top, and put to the side when off the left or right edge; otherwise it is pinned to the
        // top-right corner.
        if (config.isOverlayEnabled()) {
            boxX = focusX - config.getBoxOffset() - config.getBoxWidth() / 2;
            boxY = focusY - config.getArrowSize();

            if (boxY < 0) boxY = focusY + config.getArrowSize() * 0.66f;

            if (boxX < 0) {
                boxY = focusY - config.getBoxOffset() - config.getBoxHeight() / 2;
                boxX = focusX + config.getArrowSize() * 0.66f;
            }

            if (boxX > canvas.getWidth() - config.getBoxWidth()) {
                boxY = focusY - config.getBoxOffset() - config.getBoxHeight() / 2;
                boxX = focusX - config.getArrowSize();
            }
        } else {
            boxX = canvas.getWidth() - config.getBoxWidth();
            boxY = 0;
        }

        // The source window is box-sized, centred on the focus and clamped inside the canvas.
        // Example: with a canvas 1000 wide, a box 200 wide and a focus at x = 950, 950-100 = 850
        // is clamped to 800.
        final float sx = Math.min(canvas.getWidth() - config.getBoxWidth(),
                Math.max(0, Math.round(focusX) - config.getBoxWidth() / 2));
        final float sy = Math.min(canvas.getHeight() - config.getBoxHeight(),
                Math.max(0, Math.round(focusY) - config.getBoxHeight() / 2));

        if (zoomBitmap == null) {
            this.zoomBitmap = Bitmap.createBitmap((int) config.getBoxWidth(), (int) config.getBoxHeight(), Bitmap.Config.ARGB_8888);
            this.zoomCanvas = new Canvas(zoomBitmap);
        }

        zoomCanvas.drawBitmap(map,
                new Rect((int) sx, (int) sy, (int) (sx + config.getBoxWidth()), (int) (sy + config.getBoxHeight())),
                new Rect(0, 0, (int) config.getBoxWidth(), (int) config.getBoxHeight()),
                null
        );

        canvas.drawBitmap(zoomBitmap, boxX, boxY, config.getThinPaint());
        canvas.drawRect(boxX, boxY, boxX + config.getBoxWidth(),
                boxY + config.getBoxHeight(), config.getThinPaint());
    }

    /**
     * Steps one plan unit at a time across the visible range and snaps each step to a cell line
     * with i - i % cellPixels. Example: with a cell of 20, 47 maps to 40. Java's % keeps the sign,
     * so -7 maps to 0.
     */
    private void drawGrid(final Canvas canvas) {
        // vertical lines, snapped down to the cell size
        for (int i = 0 - (int) getOffsetX(); i < canvas.getWidth() - getOffsetX(); i++) {
            final int lineX = Math.round(i - i % config.getCellPixels());

            drawSegment(canvas, lineX, 0 - getOffsetY(),
                    lineX, canvas.getHeight() - getOffsetY(), config.getGridPaint());
        }

        // horizontal lines, snapped down to the cell size
        for (int i = 0 - (int) getOffsetY(); i < canvas.getHeight() - getOffsetY(); i++) {
            final int lineY = Math.round(i - i % config.getCellPixels());

            drawSegment(canvas, 0 - getOffsetX(), lineY,
                    canvas.getWidth() - getOffsetX(), lineY, config.getGridPaint());
        }
    }

    /**
     * Draws a 2-meter scale bar in screen pixels at the bottom left, with ticks at 0, 1 and 2
     * meters; the middle loop runs only for i = 1.
     */
    private void drawRuler(final Canvas canvas) {
        final float baseY = canvas.getHeight() - config.getAxisOffsetY();
        final float baseX = config.getAxisLeft();
        final float endMetersX = baseX + 2 * config.getPixelsPerMeter();

        // primary
        canvas.drawLine(baseX, baseY, endMetersX, baseY, config.getWallPaint());

        // left edge
        canvas.drawLine(baseX, baseY, baseX, baseY + 10, config.getWallPaint());
        if (config.isLabelVisible()) {
            canvas.drawText(
                    String.format(Locale.US, "%d", 0),
                    baseX - 2,
                    baseY - 10,
                    config.getLabelPaint());
        }

        // middle marks
        for (int i = 1; i < 2; ++i) {
            final float markX = baseX + i * config.getPixelsPerMeter();
            canvas.drawLine(markX, baseY, markX, baseY + 10, config.getWallPaint());
            if (config.isLabelVisible()) {
                canvas.drawText(
                        String.format(Locale.US, "%d", i),
                        markX - 2,
                        baseY - 10,
                        config.getLabelPaint());
            }
        }

        // right edge
        canvas.drawLine(endMetersX, baseY, endMetersX, baseY + 10, config.getWallPaint());
        if (config.isLabelVisible()) {
            canvas.drawText(
                    String.format(Locale.US, getResources().getString(R.string.meters), 2),
                    endMetersX - 2,
                    baseY - 10,
                    config.getLabelPaint());
        }
    }

    /**
     * The plan uses 80 units per meter, the same factor used in the pixel mapping.
     */
    private <N extends Number> float toMeters(final N coord) {
        return coord.floatValue() / 80.0F;
    }

    /**
     * Relies on PlanPoint equality: an end that matches an existing point of this level is drawn
     * as plugged in.
     */
    private EndpointType getEndpointType(final PlanPoint point) {
        return points.contains(point) ? EndpointType.PLUGGED : EndpointType.END;
    }

    /**
     * Linear scan over the current level's walls that returns a new list, so callers may remove
     * walls while looping over the result.
     */
    private List<WallSegment> getConnectedWalls(final MovableItem item) {
        final List<WallSegment> result = new LinkedList<>();

        for (final WallSegment possibleWall : walls) {
            if (item.isAttachedTo(possibleWall)) result.add(possibleWall);
        }

        return result;
    }
    
    /**
     * Removes every wall attached to the point before removing the point itself.
     */
    private void removePoint(final PlanPoint point) {
        for (final WallSegment connected : getConnectedWalls(point)) {
            removeWall(connected);
        }
        points.remove(point);
    }

    /**
     * The wall is still in walls during the check, so an endpoint attached to it counts at least
     * one and stays. Only an endpoint attached to no wall at all is passed to removePoint.
     */
    private void removeWall(final WallSegment wall) {
        final List<PlanPoint> targets = Arrays.asList(wall.getStart(), wall.getEnd());

        for (final PlanPoint point : targets) {
            if (getConnectedWalls(point).size() == 0) {
                removePoint(point);
            }
        }

        walls.remove(wall);
    }

    /**
     * Same data as the framework save, but with no super state; SavedState then uses EMPTY_STATE.
     */
    public SavedState getSaveInstanceState() {
        return createSavedState(null);
    }

    /**
     * The drawer is recorded by class name and rebuilt by matching that name on restore.
     */
    private SavedState createSavedState(final Parcelable superState) {
        return new SavedState(
                superState, offsetX, offsetY, currentLevel, levelCount, allWalls, allPoints,
                selectedElements, drawer.getClass().getName());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return this.createSavedState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Per level, walls are rebuilt from the saved point lists through their start and end
        // indices. points is then rebuilt from wall endpoints in first-appearance order, so only
        // points that belong to a wall come back.
        final SavedState pointsViewState = (SavedState) state;
        super.onRestoreInstanceState(pointsViewState.superState);

        this.levelCount = pointsViewState.levelCount;
        this.currentLevel = pointsViewState.currentLevel;

        this.allWalls = new HashMap<>();
        this.allPoints = new HashMap<>();

        for (int i = 0; i < pointsViewState.levelCount; ++i) {
            final ArrayList<PlanPoint> loadedPoints = pointsViewState.pointsByLevel.get(i);
            final ArrayList<WallSegment> loadedWalls = new ArrayList<>();
            final ArrayList<PlanPoint> trimmedPoints = new ArrayList<>();

            // deserialize walls
            for (int j = 0; j < pointsViewState.wallStartIndices.get(i).size(); ++j) {
                final WallSegment wall = new WallSegment(
                        pointsViewState.wallData.get(i).get(j),
                        loadedPoints.get(pointsViewState.wallStartIndices.get(i).get(j)),
                        loadedPoints.get(pointsViewState.wallEndIndices.get(i).get(j))
                );

                loadedWalls.add(wall);

                if (!trimmedPoints.contains(wall.getStart()))
                    trimmedPoints.add(wall.getStart());

                if (!trimmedPoints.contains(wall.getEnd()))
                    trimmedPoints.add(wall.getEnd());
            }

            allWalls.put(i, loadedWalls);
            allPoints.put(i, trimmedPoints);
        }

        // The aliases are set only after every level is rebuilt, so they point at the new map
        // entries.
        this.walls = allWalls.get(this.currentLevel);
        this.points = allPoints.get(this.currentLevel);

        this.offsetX = pointsViewState.offsetX;
        this.offsetY = pointsViewState.offsetY;

        this.selectedElements = new ArrayList<>();

        // deserialize selected items
        for (final int index : pointsViewState.selectedWallIndices) {
            // Wall indices refer to the restored walls of the current level, which keep their
            // saved order.
            selectedElements.add(this.walls.get(index));
        }

        for (final int index : pointsViewState.selectedPointIndices) {
            selectedElements.add(pointsViewState.pointsByLevel.get(this.currentLevel).get(index));
        }

        // deserialize drawer
        final String drawerName = pointsViewState.drawerClassName;
        // An unknown class name leaves the drawer created by the constructor in place.
        if (drawerName.equals(DefaultDrawer.class.getName())) {
            this.useDefaultDrawer();
        } else if (drawerName.equals(PointDrawer.class.getName())) {
            this.usePointDrawer();
        } else if (drawerName.equals(SelectDrawer.class.getName())) {
            this.useSelectDrawer();
        }
    }

    /**
     * The snapshot copies the lists but shares the PlanPoint and WallSegment objects. Positions
     * are copied separately because moves change those objects in place.
     */
    private void pushHistory() {
        final Snapshot newState = new Snapshot(
                currentLevel, levelCount, 
                new ArrayList<>(points),
                new ArrayList<>(walls),
                new ArrayList<PointF>());

        // get points positions without keeping a copy of references
        pointBuffer.clear();
        for (final PlanPoint point : points) {
            final PointF buffered = new PointF();
            buffered.x = point.getX();
            buffered.y = point.getY();
            pointBuffer.add(buffered);
        }

        newState.getPointBuffer().addAll(pointBuffer);

        // pre-check to prevent undesired states
        // to be added in history
        if (historyIndex != 0) {
            // A new snapshot is skipped only when the wall and point counts match the last
            // snapshot and every point position is the same. Example: a second addWall with a wall
            // already present changes nothing and records nothing. Equal counts make the two
            // position lists the same length.
            if (newState.getWalls().size() == history.get(history.size() - 1).getWalls().size()
                    && newState.getPoints().size() == history.get(history.size() - 1).getPoints().size()) {
                boolean isDiff = false;

                for (int i = 0; i < history.get(history.size() - 1).getPointBuffer().size(); ++i) {
                    final PointF oldPosition = history.get(history.size() - 1).getPointBuffer().get(i);
                    final PointF newPosition = pointBuffer.get(i);

                    if (oldPosition.x != newPosition.x || oldPosition.y != newPosition.y)
                        isDiff = true;
                }

                if (isDiff) {
                    history.add(newState);
                    ++historyIndex;
                    if (historyIndex == 1) this.editorListener.onEditStarted();
                }
            } else {
                history.add(newState);
                ++historyIndex;
                if (historyIndex == 1) this.editorListener.onEditStarted();
            }
        } else {
            history.add(newState);
            ++historyIndex;
            if (historyIndex == 1) this.editorListener.onEditStarted();
        }
    }

    /**
     * Only called with historyIndex-1, which is the last snapshot because the history size equals
     * the index.
     */
    private void restoreState(final int state) {
        if (state >= 0) {
            final Snapshot recoveredState = history.get(state);

            currentLevel = recoveredState.getLevel();
            if (!levelCount.equals(recoveredState.getLevelCount())) 
                this.editorListener.onLevelCountChanged(recoveredState.getLevelCount());
            levelCount = recoveredState.getLevelCount();
            // The snapshot's own lists become the live lists, which is why the snapshot is removed
            // from history below. Saved positions are written back into the shared point objects.
            points = recoveredState.getPoints();
            walls = recoveredState.getWalls();
            pointBuffer = recoveredState.getPointBuffer();

            for (int i = 0; i < points.size(); ++i) {
                points.get(i).setX(pointBuffer.get(i).x);
                points.get(i).setY(pointBuffer.get(i).y);
            }

            // Only the snapshot's level gets its map entries replaced; other levels keep whatever
            // they hold now.
            this.allPoints.put(currentLevel, points);
            this.allWalls.put(currentLevel, walls);

            history.remove(history.size() - 1);
            clearSelection();
            this.historyIndex = state;
        }
    }

    public TouchHandler getDrawer() {
        return drawer;
    }

    /**
     * Immutable record of one undo step: the level, the level count, shallow copies of the lists
     * and the matching point positions in list order.
     */
    final class Snapshot {
        private final Integer level;
        private final Integer levelCount;
        private final ArrayList<PlanPoint> points;
        private final ArrayList<WallSegment> walls;
        private final ArrayList<PointF> pointBuffer;

        private Snapshot(
                final Integer level, final Integer levelCount, final ArrayList<PlanPoint> points,
                final ArrayList<WallSegment> walls, final ArrayList<PointF> pointBuffer) {
            this.level = level;
            this.levelCount = levelCount;
            this.points = points;
            this.walls = walls;
            this.pointBuffer = pointBuffer;
        }

        private Integer getLevel() {
            return level;
        }

        private Integer getLevelCount() {
            return levelCount;
        }

        private ArrayList<PlanPoint> getPoints() {
            return points;
        }

        private ArrayList<WallSegment> getWalls() {
            return walls;
        }

        private ArrayList<PointF> getPointBuffer() {
            return pointBuffer;
        }
    }

    /**
     * Parcelable form of the whole plan: per level, a point list plus start and end indices into
     * it, the wall data, the view offsets, the selection as indices and the drawer's class name.
     */
    public static class SavedState implements Parcelable {
        private final Integer currentLevel;
        private final Integer levelCount;
        private final float offsetX;
        private final float offsetY;
        private final HashMap<Integer, ArrayList<PlanWall>> wallData;
        private final HashMap<Integer, ArrayList<PlanPoint>> pointsByLevel;
        private final HashMap<Integer, ArrayList<Integer>> wallStartIndices;
        private final HashMap<Integer, ArrayList<Integer>> wallEndIndices;
        private final ArrayList<Integer> selectedWallIndices;
        private final ArrayList<Integer> selectedPointIndices;
        private final String drawerClassName;
        private Parcelable superState;

        SavedState(final Parcelable savedState, final float offsetX, final float offsetY,
                   final int currentLevel, final int levelCount,
                   final Map<Integer, ArrayList<WallSegment>> walls,
                   final Map<Integer, ArrayList<PlanPoint>> points,
                   final ArrayList<MovableItem> selectedElements,
                   final String drawerClassName) {
            this.superState = savedState != null ? savedState : View.BaseSavedState.EMPTY_STATE;
            this.currentLevel = currentLevel;
            this.levelCount = levelCount;
            this.pointsByLevel = new HashMap<>();
            this.wallStartIndices = new HashMap<>();
            this.wallEndIndices = new HashMap<>();
            this.wallData = new HashMap<>();

            for (int i = 0; i < this.levelCount; ++i) {
                final ArrayList<PlanPoint> pointsBuffer = new ArrayList<>();
                final ArrayList<Integer> wallStartBuffer = new ArrayList<>();
                final ArrayList<Integer> wallEndBuffer = new ArrayList<>();
                final ArrayList<PlanWall> wallDataBuffer = new ArrayList<>();

                // Each wall appends both endpoints, and indexOf returns the first match, so shared
                // corners point at one entry. Example: walls A-B and B-C give the list [A,B,B,C],
                // starts [0,1] and ends [1,3]. After a parcel round trip the entries are separate
                // objects, so these indices are what make the walls share corners again.
                for (final WallSegment wall : walls.get(i)) {
                    pointsBuffer.add(wall.getStart());
                    pointsBuffer.add(wall.getEnd());

                    wallStartBuffer.add(pointsBuffer.indexOf(wall.getStart()));
                    wallEndBuffer.add(pointsBuffer.indexOf(wall.getEnd()));
                    wallDataBuffer.add(wall.getWallData());
                }

                this.pointsByLevel.put(i, pointsBuffer);
                this.wallStartIndices.put(i, wallStartBuffer);
                this.wallEndIndices.put(i, wallEndBuffer);
                this.wallData.put(i, wallDataBuffer);
            }

            this.offsetX = offsetX;
            this.offsetY = offsetY;

            this.selectedWallIndices = new ArrayList<>();
            this.selectedPointIndices = new ArrayList<>();

            for (final MovableItem element : selectedElements) {
                if (element instanceof WallSegment) {
                    // Selected walls are stored as positions in the current level's wall list.
                    selectedWallIndices.add(walls.get(currentLevel).indexOf(element));
                } else if (element instanceof PlanPoint) {
                    // Point indices refer to the current level's endpoint list, in which restore
                    // finds the same PlanPoint its walls share.
                    selectedPointIndices.add(this.pointsByLevel.get(currentLevel).indexOf(element));
                }
            }

            this.drawerClassName = drawerClassName;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other would misread every later field.
         */
        SavedState(Parcel parcel) {
            final Parcelable superState = parcel.readParcelable(SavedState.class.getClassLoader());
            this.superState = (superState != null ? superState : View.BaseSavedState.EMPTY_STATE);
            this.levelCount = parcel.readInt();
            this.currentLevel = parcel.readInt();
            this.pointsByLevel = parcel.readHashMap(getClass().getClassLoader());
            this.wallStartIndices = parcel.readHashMap(getClass().getClassLoader());
            this.wallEndIndices = parcel.readHashMap(getClass().getClassLoader());
            this.wallData = parcel.readHashMap(getClass().getClassLoader());

            this.offsetX = parcel.readFloat();
            this.offsetY = parcel.readFloat();

            this.selectedWallIndices = new ArrayList<>();
            parcel.readList(selectedWallIndices, getClass().getClassLoader());

            this.selectedPointIndices = new ArrayList<>();
            parcel.readList(selectedPointIndices, getClass().getClassLoader());

            this.drawerClassName = parcel.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            out.writeParcelable(superState, flags);
            
            out.writeInt(this.levelCount);
            out.writeInt(this.currentLevel);
            
            // writeMap writes each list element through Parcel.writeValue, so PlanPoint, PlanWall
            // and Integer values must be types it supports.
            out.writeMap(this.pointsByLevel);
            out.writeMap(this.wallStartIndices);
            out.writeMap(this.wallEndIndices);
            out.writeMap(this.wallData);
            
            out.writeFloat(this.offsetX);
            out.writeFloat(this.offsetY);
            
            out.writeList(this.selectedWallIndices);
            out.writeList(this.selectedPointIndices);
            
            out.writeString(this.drawerClassName);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState objects and arrays from a
         * Parcel.
         */
        @SuppressWarnings("all")
        public static final Creator<SavedState> CREATOR = new Creator() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }
}
