package unnamed;

import android.content.Context;

import java.util.Map;

public final class MapBuildingRegistry extends BaseRegistry<MapBuilding> {
    /**
     * Created on the first getInstance call; later calls return it and ignore their Context.
     */
    private static MapBuildingRegistry instance;

    @Override
    protected MapBuilding findByKey(String key) {
        return findBuilding(key);
    }

    @Override
    protected MapBuilding createFromMap(Map<?, ?> data) {
        return parseBuilding(data);
    }

    public static MapBuildingRegistry getInstance(Context appContext) {
        if (instance == null) {
            instance = new MapBuildingRegistry(appContext);
        }

        return instance;
    }

    private MapBuildingRegistry(Context appContext) {
        super(appContext);
    }

    protected MapBuilding parseBuilding(Map<?, ?> source) {
        MapBuilding result = new MapBuilding();
        return fillBuilding(source, result);
    }

    /**
     * "id" goes to the id and the offsets go to offsetX and offsetY. Floors and devices are parsed
     * through their own registries, and "dateCreated" through getDate.
     */
    protected MapBuilding fillBuilding(Map<?, ?> source, MapBuilding result) {
        result.setId(getInt(source, "id"));
        // Offsets are read as doubles and narrowed to float to fit MapBuilding's fields.
        result.setOffsetX((float) getDouble(source, "offsetX"));
        result.setOffsetY((float) getDouble(source, "offsetY"));
        result.setName(getValue(source, "name", String.class));
        // Floors and devices are resolved through the registry singletons, created with this
        // registry's context.
        result.setFloors(getReferenceList(source, "floors", MapFloorRegistry.getInstance(context)));
        result.setDevices(getReferenceList(source, "devices", MapDeviceRegistry.getInstance(context)));
        result.setDateCreated(getDate(source, "dateCreated"));
        result.setPicture(getValue(source, "picture", String.class));

        return result;
    }

    /**
     * Each building's id is replaced by the saved one, or 0 if its save threw. All items are
     * committed together.
     */
    @Override
    public void accept(MapDataStore saver) {
        for (MapBuilding item : entries.values()) {
            item.setId(saver.saveObject(item));
        }
        // endTransaction runs once, only after every building has been saved.
        saver.endTransaction();
    }

    protected MapBuilding findBuilding(String key) {
        // A missing key yields null, and so does a key mapped to null.
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    @Override
    public String getTypeName() {
        return "MapBuilding";
    }

}
