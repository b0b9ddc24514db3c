// Stand-in for Android Checkout (org.solovyev.android:checkout 1.2.1): Purchase, read from the Play Store's
// purchase data JSON and its signature.
package org.solovyev.android.checkout;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    /** Code of the purchased sku. */
    public final String sku;
    public final String orderId;
    public final String packageName;
    public final long time;
    public final State state;
    public final String payload;
    public final String token;
    public final boolean autoRenewing;
    /** The purchase data JSON exactly as signed. */
    public final String data;
    public final String signature;

    private Purchase(JSONObject json, String data, String signature) throws JSONException {
        this.sku = json.getString("productId");
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.time = json.optLong("purchaseTime", 0);
        this.state = State.valueOf(json.optInt("purchaseState", 0));
        this.payload = json.optString("developerPayload");
        String purchaseToken = json.optString("purchaseToken");
        this.token = purchaseToken.length() > 0 ? purchaseToken : json.optString("token");
        this.autoRenewing = json.optBoolean("autoRenewing");
        this.data = data;
        this.signature = signature == null ? "" : signature;
    }

    /** Reads Play Store purchase data (INAPP_PURCHASE_DATA) with its signature. */
    public static Purchase fromJson(String data, String signature) throws JSONException {
        return new Purchase(new JSONObject(data), data, signature);
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("purchaseTime", time);
            json.put("purchaseState", state.id);
            json.put("developerPayload", payload);
            json.put("purchaseToken", token);
            json.put("autoRenewing", autoRenewing);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", state=" + state + ", orderId=" + orderId + "}";
    }

    public enum State {
        PURCHASED(0),
        CANCELLED(1),
        REFUNDED(2),
        EXPIRED(3);

        public final int id;

        State(int id) {
            this.id = id;
        }

        static State valueOf(int id) {
            for (State state : values()) {
                if (state.id == id) {
                    return state;
                }
            }
            throw new IllegalArgumentException("Unknown purchase state: " + id);
        }
    }
}
