package jaltetor.recipe.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The object every API request starts from: Gson turns it into the JSON object that the method
 * name and its keys are added to.
 */
public class ApiRequest {

    /**
     * Base64 of the UTF-8 JSON text, without line breaks, as the API reads its data field.
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
