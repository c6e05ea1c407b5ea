/*
 * Carries a Bluetooth LE device's display name and hardware address between activities as a
 * Parcelable. The address alone is enough to look the device up again through the default adapter,
 * so no BluetoothDevice object is stored.
 */
package sollerio.cs.earlham.edu.fieldday;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Bluetooth LE device picked in SensorScanActivity, passed to SensorSampleActivity as an
 * intent extra.
 */
public class BluetoothSensor implements Parcelable {

    private final String name;
    /**
     * Address as given by BluetoothDevice.getAddress; getDevice finds the device by it.
     */
    private final String address;

    public BluetoothSensor(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    /**
     * Asks the default adapter for a device object on every call instead of keeping one.
     */
    public BluetoothDevice getDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes must match createFromParcel, which reads the name first and
        // then the address.
        out.writeString(name);
        out.writeString(address);
    }

    public static final Parcelable.Creator<BluetoothSensor> CREATOR = new Parcelable.Creator<BluetoothSensor>() {
        public BluetoothSensor createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString is the name.
            return new BluetoothSensor(in.readString(), in.readString());
        }

        public BluetoothSensor[] newArray(int size) {
            return new BluetoothSensor[size];
        }
    };
}
