package sollerio.cs.earlham.edu.fieldday;

import java.util.ArrayList;

/**
 * Implemented by the sensor fragment to receive chosen sensors and re-enable its buttons.
 */
public interface SensorFragmentCommunication {
    /**
     * Passes on a collection of chosen sensors.
     *
     * @param chosenSensors list of chosen sensors
     */
    void setSensorList(ArrayList<aSensor> chosenSensors);

    /**
     * Re-enables the sensor fragment's buttons.
     */
    void enableButtons();
}
