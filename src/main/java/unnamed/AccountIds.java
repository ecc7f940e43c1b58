/*
 * Holds one process-wide map of account identifiers, keyed by ID type, and turns it into a JSON
 * array. Each map entry becomes its own single-key object, keyed by the type's toString() in lower
 * case, so a type printing "EMAIL" with value v gives {"email":v]. Entries come out in the map's
 * iteration order.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountIds {
    /**
     * Shared mutable map. getAllIds iterates it while holding the class lock.
     */
    public static final HashMap<ForterAccountIDType, String> accountIds = new HashMap<>();

    public static synchronized JSONArray getAllIds() {
        JSONArray jSONArray;
        synchronized (AccountIds.class) {
            JSONArray ids = new JSONArray();
            try {
                for (Map.Entry<ForterAccountIDType, String> entry : accountIds.entrySet()) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        ForterAccountIDType key = entry.getKey();
                        String value = entry.getValue();
                        // The root locale keeps the lower-casing the same whatever the device
                        // language is.
                        jSONObject.put(key.toString().toLowerCase(Locale.ROOT), value);
                        // A failure on one entry skips only that entry, and the remaining entries
                        // are still added.
                        ids.put(jSONObject);
                    } catch (Exception unused) {
                    }
                }
            } catch (Exception e) {
                ForterClient.getInstance().sendError("AccountIDs::getAllIDs() -> got exception: " + e.getMessage());
            }
            jSONArray = ids;
        }
        return jSONArray;
    }
}
