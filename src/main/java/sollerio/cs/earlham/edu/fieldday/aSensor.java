/*
 * Holds a sensor's fixed identity and its most recent reading. The sensor fragments overwrite the
 * reading, and list rows read it back as text. The reading array is kept exactly as passed in,
 * without copying.
 */
package sollerio.cs.earlham.edu.fieldday;

/**
 * One sensor as the sensor fragments list it and ReadingsDatabase records it: its name, the
 * platformName of its fieldday_platform row, its sensorID and its latest reading.
 */
public class aSensor {

    private final String name;
    private final String platform;
    private final String id;
    /**
     * Null until the first reading arrives.
     */
    private float[] lastValues;
    /**
     * Accuracy given with the reading: SensorEvent.accuracy for built-in sensors, 0 for Bluetooth
     * ones.
     */
    private float lastValueQuality;

    public aSensor(String name, String platform, String id) {
        this.name = name;
        this.platform = platform;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getID() {
        return id;
    }

    public float[] getLastValues() {
        return lastValues;
    }

    public float getLastValueQuality() {
        return lastValueQuality;
    }

    /**
     * Both fields are replaced together. The array is stored as given, so the caller must not
     * change it later; BuiltInSensorsFragment clones event values for this reason.
     */
    public void setLastValues(float[] values, float quality) {
        lastValues = values;
        lastValueQuality = quality;
    }

    /**
     * The latest values separated by ", ", or "" until a reading arrives.
     */
    public String getLastValueString() {
        if (lastValues == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // Example: {1.5, 2.0} gives "1.5, 2.0", and a single Bluetooth reading of 21.5 gives
        // "21.5".
        for (float value : lastValues) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(value);
        }
        return text.toString();
    }
}
