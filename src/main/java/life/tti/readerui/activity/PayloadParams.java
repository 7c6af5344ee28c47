/*
 * Pulls up to three string values out of a key/value map by matching each key against three names
 * produced by StringCipher, and keeps them for the getters and the text form.
 */
package life.tti.readerui.activity;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import life.readerui.StringCipher;

public final class PayloadParams {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public PayloadParams(Map payload) {

        // A null map leaves all three values null, and a non-string value under a matched key
        // throws ClassCastException.
        if (payload != null) {
            Set<String> keys = (Set<String>) payload.keySet();
            for (String key : keys) {
                if (TextUtils.equals(key, StringCipher.transform(new byte[]{}, new byte[]{}))) {
                    this.firstValue = (String) payload.get(key);
                } else if (TextUtils.equals(key, StringCipher.transform(new byte[]{}, new byte[]{}))) {
                    this.secondValue = (String) payload.get(key);
                } else if (TextUtils.equals(key, StringCipher.transform(new byte[]{}, new byte[]{}))) {
                    this.thirdValue = (String) payload.get(key);
                }
            }
        }
    }

    public final String getSecondValue() {
        return this.secondValue;
    }

    public final String getFirstValue() {
        return this.firstValue;
    }

    public String toString() {
        // Prints the values in the order first, third, second, with any unset value shown as
        // "null".
        return StringCipher.transform(new byte[]{}, new byte[]{}) + this.firstValue + StringCipher.transform(new byte[]{}, new byte[]{}) + this.thirdValue + StringCipher.transform(new byte[]{}, new byte[]{}) + this.secondValue + "}";
    }
}
