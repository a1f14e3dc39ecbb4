package jaltenix.core.dataaccess.jdbc.framework;

import jaltenix.core.dataaccess.pojo.FlexDataObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the table rows. Keeps the DML tracker class and the data object class registered for
 * each row class.
 */
public abstract class FlexDBRow
{
    /**
     * A class that tracks the DML done on the rows of one row class.
     */
    public interface IDMLTracker
    {
    }

    private static final Map<Class<? extends FlexDBRow>, Class<? extends IDMLTracker>> sDMLTrackerClasses = new ConcurrentHashMap<>();
    private static final Map<Class<? extends FlexDBRow>, Class<? extends FlexDataObject>> sDataObjectClasses = new ConcurrentHashMap<>();

    public static void registerDMLTrackerClass(Class<? extends FlexDBRow> pRowClass, Class<? extends IDMLTracker> pTrackerClass)
    {
        sDMLTrackerClasses.put(pRowClass, pTrackerClass);
    }

    public static void registerDataObjectClass(Class<? extends FlexDBRow> pRowClass, Class<? extends FlexDataObject> pDataObjectClass)
    {
        sDataObjectClasses.put(pRowClass, pDataObjectClass);
    }
}
