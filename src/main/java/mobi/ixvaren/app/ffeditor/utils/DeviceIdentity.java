package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentity {
  private static UUID deviceUuid;
  private static DeviceIdentity instance;

  /**
   * The id is loaded or created once and kept in a static field, so every instance returns the
   * same value.
   */
  private DeviceIdentity(Context context) {
    synchronized (DeviceIdentity.class) {
      if (deviceUuid == null) {
        SharedPreferences sharedPref = context.getSharedPreferences(
            "device_id.xml", Context.MODE_PRIVATE);
        // A stored value that is not a valid UUID string makes UUID.fromString throw.
        String id = sharedPref.getString("device_id", null);

        if (id != null) {
          // Use the ids previously computed and stored in the prefs file
          deviceUuid = UUID.fromString(id);

        } else {
        	// commit writes synchronously, so the id is on disk before the constructor returns.
        	deviceUuid = generateUuid();
          // Write the value out to the prefs file
          sharedPref.edit().putString("device_id",
                    deviceUuid.toString()).commit();
        }
      }
    }
  }

  /**
   * The class lock guards the singleton, and the context is used only on the first call.
   */
  public static DeviceIdentity getInstance(Context context) {
    synchronized (DeviceIdentity.class) {
      if (instance == null) instance = new DeviceIdentity(context);
    }
    return instance;
  }
  

  /**
   * The id is derived from a random UUID and the current time in milliseconds; the random UUID
   * alone is kept if that derivation throws.
   */
  private static UUID generateUuid() {
    UUID uuid = UUID.randomUUID();
    try {
		uuid = UUID.nameUUIDFromBytes((uuid.toString() + System.currentTimeMillis()).getBytes("utf8"));
	} catch (Exception e) {
	}
    return uuid;
  }

  public UUID getDeviceId() {
    return deviceUuid;
  }

}
