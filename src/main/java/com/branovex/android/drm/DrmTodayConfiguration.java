/*
 * Builds and carries the settings for DRMtoday licence requests, adding user, session, merchant,
 * asset and token data to the base DrmConfiguration. The nested Builder checks the required
 * values, generates a random log request id and calls the private constructor. It then sets
 * offlineId, which the constructor does not take. Instances cross process boundaries as
 * Parcelables with their own field order. They supply the request JSON, the licence URL (the
 * environment URL or an onboard server URL plus a per-scheme path) and the onboard token to the
 * request-building code.
 */
package com.branovex.android.drm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused", "deprecation"})
public class DrmTodayConfiguration extends DrmConfiguration implements Parcelable {

    // Path appended to the onboard server URL for each scheme in getLicenseUrl. It is public and
    // mutable, and a missing entry falls back to the same literal paths.
    public static final Map<DrmType, String> drmPaths = new HashMap<>();

    static {
        drmPaths.put(DrmType.Oma, "cmlaoma/");
        drmPaths.put(DrmType.Widevine, "widevine/");
        drmPaths.put(DrmType.Playready, "Rightsmanager.asmx");
    }

    public static class Builder {

        private final String environmentUrl;
        private final DrmType drmType;
        private final String userId;
        private final String sessionId;
        private final String merchant;
        private String assetId;
        private String onboardToken;

        private String licenseServerUrl;
        private String variantId;
        private String authToken;
        private List<String> extraTokens;
        private boolean persistent;
        private String customData;
        private String offlineId;
        private DrmType fallbackDrmType;

        private boolean secureRequests;

        private boolean onboard;

        private SecurityLevel securityLevel;

        /**
         * Constructs a new builder with the given parameters.
         *
         * @param environmentUrl The URI of the DrmToday Environment.
         * @param userId         The user ID to be used for the DRMtoday request.
         * @param sessionId      The session ID to be used for the DRMtoday request.
         * @param merchant       The Mechant name.
         * @param assetId        The Asset ID.
         * @param drm            The primary DRM scheme.
         */
        public Builder(String environmentUrl, String userId,
                       String sessionId, String merchant, String assetId, DrmType drm) {
            // Every check runs before any field is assigned. assetId is not checked here because
            // build() requires it only for OMA.
            requireNonEmpty("Environment URI", environmentUrl);
            requireNonEmpty("User ID", userId);
            requireNonEmpty("Session ID", sessionId);
            requireNonEmpty("Merchant", merchant);
            requireNonEmpty("DRM", drm);
            this.environmentUrl = environmentUrl;
            this.userId = userId;
            this.sessionId = sessionId;
            this.merchant = merchant;
            this.drmType = drm;
            this.assetId = assetId;
            // Defaults: software security level, persistent licences and onboard off.
            this.securityLevel = SecurityLevel.SOFTWARE;
            this.persistent = true;
            this.onboard = false;
        }

        /**
         * Null throws NullPointerException, and a value whose toString is blank after trimming
         * throws IllegalArgumentException. For example, a User ID of "  " throws "Empty User ID
         * not permitted".
         */
        private static void requireNonEmpty(String name, Object value) {
            if (value == null) {
                throw new NullPointerException("NULL " + name + " not permitted");
            }
            if (value.toString().trim().isEmpty()) {
                throw new IllegalArgumentException("Empty " + name + " not permitted");
            }
        }

        /**
         * Custom data to be sent with the license request.
         *
         * @param customData The custom data.
         * @return The builder.
         */
        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        /**
         * The id the offline licence is kept under.
         *
         * @param offlineId The offline id.
         * @return The builder.
         */
        public Builder setOfflineId(String offlineId) {
            this.offlineId = offlineId;
            return this;
        }

        public DrmTodayConfiguration build() {
            // OMA needs an asset id whether it is the primary or the fallback scheme. Only null is
            // rejected here, so an empty string passes.
            if ((drmType == DrmType.Oma || fallbackDrmType == DrmType.Oma) && assetId == null) {
                throw new NullPointerException("NULL assetID is not permitted for OMA-DRM");
            }
            // Each build call creates a fresh log request id and an empty extras bundle, so two
            // builds from one builder differ in logRequestId.
            final DrmTodayConfiguration drmTodayConfiguration = new DrmTodayConfiguration(userId,
                    sessionId, merchant, environmentUrl, assetId, drmType, fallbackDrmType, generateLogRequestId(),
                    authToken, variantId, persistent, customData, new Bundle(), onboard, extraTokens,
                    licenseServerUrl, onboardToken, secureRequests);
            // offlineId is not a constructor parameter, so it is assigned once the object exists.
            drmTodayConfiguration.offlineId = offlineId;
            return drmTodayConfiguration;
        }

        /**
         * Turns 16 random bytes into 32 lowercase hex digits. Masking with 0xff keeps negative
         * bytes at two digits; for example, byte -1 becomes "ff" rather than "ffffffff".
         */
        private String generateLogRequestId() {
            byte[] bytes = new byte[16];
            new Random().nextBytes(bytes);

            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
    }

    //region members
    public final String logRequestId;
    public final String userId;
    public final String sessionId;
    public final String merchant;
    public final String assetId;
    public final String variantId;
    public final String authToken;
    public final boolean onboard;
    public final List<String> extraTokens;
    // Onboard server base URL, used by getLicenseUrl when onboard is set. The inherited url holds
    // the environment URL instead.
    public final String serverUrl;
    // Private, so callers reach it only through getOnboardToken.
    private final String onboardToken;

    private DrmTodayConfiguration(String userId, String sessionId, String merchant, String environment,
                                  String assetId,
                                  DrmType drmType, DrmType fallbackDrmType, String logRequestId,
                                  String authToken, String variantId, boolean persistent, String customData,
                                  Bundle extras,
                                  boolean onboard, List<String> extraTokens, String onboardServerUrl,
                                  String onboardToken, boolean secureRequests) {
        // The environment becomes the inherited url, and the parent constructor resolves both
        // schemes and defaults extras.
        super(environment, persistent, drmType, fallbackDrmType, customData, extras, secureRequests);
        this.userId = userId;
        this.sessionId = sessionId;
        this.merchant = merchant;
        this.assetId = assetId;
        this.logRequestId = logRequestId;
        this.authToken = authToken;
        this.variantId = variantId;
        this.onboard = onboard;
        this.serverUrl = onboardServerUrl;
        this.extraTokens = extraTokens;
        this.onboardToken = onboardToken;
    }
    //endregion

    //region parcel
    DrmTodayConfiguration(Parcel in) {
        // Java evaluates these arguments left to right, which makes this list the read order; it
        // must match writeToParcel field for field. The schemes read here pass through the
        // parent's scheme resolution again.
        this(in.readString(), // userId
                in.readString(), // sessionId
                in.readString(), // merchant
                in.readString(),  // environment
                in.readString(), // assetId
                DrmType.values()[in.readInt()], // drmType
                DrmType.values()[in.readInt()], // fallback drmType
                in.readString(), // logRequestId
                in.readString(), // authToken
                in.readString(),// variantId
                in.readByte() == 1,
                in.readString(), // customData
                in.readBundle(DrmTodayConfiguration.class.getClassLoader()), // extras
                in.readByte() == 1, // onboard
                in.createStringArrayList(), // extra onboard tokens
                in.readString(), // onboard server url
                in.readString(), // onboard token
                in.readInt() == 1); // secure
        // These three fields are written last, so they must be read after all constructor
        // arguments.
        offlineId = in.readString();
        playClearSamplesWithoutKeys = in.readByte() != 0;
        keyRotation = in.readByte() != 0;
    }

    // Writes a different layout from the parent's, starting with userId, so this CREATOR and the
    // parent's cannot read each other's parcels.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(merchant);
        dest.writeString(super.url); // environment
        dest.writeString(assetId);
        dest.writeInt(super.drmType.ordinal()); // drmType
        dest.writeInt(super.fallbackDrmType.ordinal());// fallback drmType
        dest.writeString(logRequestId);
        dest.writeString(authToken);
        dest.writeString(variantId);
        dest.writeByte((byte) (persistent ? 1 : 0));
        dest.writeString(customData);
        dest.writeBundle(extras);
        dest.writeByte((byte) (onboard ? 1 : 0));
        dest.writeStringList(extraTokens);
        dest.writeString(serverUrl);
        dest.writeString(onboardToken);
        dest.writeInt(secureRequests ? 1 : 0);
        dest.writeString(offlineId);
        dest.writeByte((byte) (playClearSamplesWithoutKeys ? 1 : 0));
        dest.writeByte((byte) (keyRotation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Android looks up this static field by the name CREATOR to rebuild instances of this class.
    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        @Override
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        @Override
        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };
    //endregion

    @Override
    public String toString() {
        return "DrmTodayConfiguration {" +
                "drm=" + super.drmType +
                ", environment='" + super.url + '\'' +
                '}';
    }

    // Returns a compact JSON object with only userId, sessionId and merchant, such as
    // {"userId":"u","sessionId":"s","merchant":"m"}. A JSONException is rethrown unchecked.
    public String getRequestJson() {
        final JSONObject jo = new JSONObject();
        try {
            jo.put("userId", this.userId);
            jo.put("sessionId", this.sessionId);
            jo.put("merchant", this.merchant);
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
        return jo.toString();
    }

    // Without onboard, the environment URL is returned unchanged. Otherwise the scheme's path is
    // appended to serverUrl; for example, Widevine gives serverUrl followed by /widevine/.
    public String getLicenseUrl() {
        if (!onboard) {
            return url;
        }
        final Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
        final String part = drmPaths.get(drmType);
        switch (drmType) {
            case Playready:
                builder.appendEncodedPath(part == null ? "Rightsmanager.asmx" : part);
                break;
            case Widevine:
                builder.appendEncodedPath(part == null ? "widevine/" : part);
                break;
            case Oma:
                builder.appendEncodedPath(part == null ? "cmlaoma/" : part);
                break;
            // Any other scheme, such as BestAvailable, throws, so onboard use needs a concrete
            // scheme.
            default:
                throw new RuntimeException("DRMtoday Onboard server does not support " + drmType);
        }

        return builder.build().toString();
    }

    public String getOnboardToken() {
        // Return only non-null tokens for onboard
        if (onboard && onboardToken != null) {
            return onboardToken;
        }
        // An empty string means no token, so callers can pass the result on without a null check.
        return "";
    }
}
