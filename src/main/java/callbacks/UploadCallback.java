/*
 * A one-method callback that receives a native crash as a JSON object.
 */
package callbacks;

import org.json.JSONObject;

public interface UploadCallback {
    void uploadNativeCrash(JSONObject json);
}
