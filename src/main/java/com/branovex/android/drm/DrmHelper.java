/*
 * Static helpers that pick a DRM scheme for the device, send the HTTP POSTs used for license and
 * provisioning requests, and convert key ids and headers between the Widevine protobuf message and
 * the PlayReady binary header. Scheme choice rests on two static caches that are filled lazily
 * under one lock and never cleared. getSupportedSchemes probes MediaCrypto and the registered Oma
 * listener, getSecurityLevel maps each scheme to a SecurityLevel partly through DrmSecurityLevels,
 * and resolveScheme and selectScheme combine the two. Key ids travel as 16-byte arrays:
 * uuidToBytes and bytesToUuid use big-endian order, and reorderUuidBytes swaps the first three
 * groups into the PlayReady KID form.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmMessages.LicenseMessage;
import com.branovex.android.network.UserAgent;
import com.branovex.util.Logger;
import com.branovex.util.Streams;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DrmHelper {
    private static final String tag = "i";

    /**
     * Security level per scheme, built once by getSecurityLevel and guarded by lock; a scheme with
     * no entry has no known level.
     */
    private static ArrayMap<DrmType, SecurityLevel> levelCache;
    /**
     * Guards both caches. Java monitors are reentrant, which matters because building the level
     * cache calls getSupportedSchemes and createMediaDrm on the same thread while the lock is
     * held.
     */
    private static final Object lock = new Object();
    /**
     * Filled on the first getSupportedSchemes call and then fixed, so an Oma listener registered
     * after that call is not picked up.
     */
    private static List<DrmType> supportedSchemes = null;

    /**
     * Resolves BestAvailable to the best scheme available on the current device. Other schemes are returned unchanged.
     */
    public static DrmType resolveScheme(DrmType scheme) {
        // A null scheme is treated exactly like BestAvailable.
        if (scheme == null) {
            scheme = DrmType.BestAvailable;
        }
        if (scheme == DrmType.BestAvailable) {
            List<DrmType> supportedSchemes = getSupportedSchemes();
            if (supportedSchemes.contains(DrmType.Widevine)) {
                SecurityLevel widevineSecurityLevel = getSecurityLevel(DrmType.Widevine);
                // Widevine at L1 wins outright, without consulting Playready.
                if (widevineSecurityLevel == SecurityLevel.SECURE_MEDIA_PATH) {
                    return DrmType.Widevine;
                }
                if (supportedSchemes.contains(DrmType.Playready)) {
                    SecurityLevel playreadySecurityLevel = getSecurityLevel(DrmType.Playready);
                    // Example: Playready SECURE_MEDIA_PATH (1) against Widevine ROOT_OF_TRUST (2)
                    // gives Playready, and equal values give Widevine. If either level is null,
                    // the code falls through to Widevine.
                    if (playreadySecurityLevel != null && widevineSecurityLevel != null) {
                        // The lower the value the more secure
                        return playreadySecurityLevel.value < widevineSecurityLevel.value ? DrmType.Playready : DrmType.Widevine;
                    }
                }
                // Fallback is Widevine
                return DrmType.Widevine;
            } else if (supportedSchemes.contains(DrmType.Playready)) {
                return DrmType.Playready;
            }
            // OMA is the fallback
            return DrmType.Oma;
        }
        return scheme;
    }

    /**
     * Returns the fallback scheme, or the preferred scheme if the fallback is {@code null}, with BestAvailable resolved.
     * If Playready is preferred on an Amazon Fire TV device, Widevine or Oma is used instead when supported.
     */
    public static DrmType selectScheme(DrmType preferredScheme, DrmType fallbackScheme) {
        // Result starts as the fallback, or as the preferred scheme when there is no fallback; a
        // BestAvailable result is then resolved.
        if (fallbackScheme == null) {
            fallbackScheme = preferredScheme;
        }
        if (fallbackScheme == DrmType.BestAvailable) {
            fallbackScheme = resolveScheme(fallbackScheme);
        }
        // Only a preferred Playready triggers the replacement, and it overrides whatever fallback
        // was chosen; if neither Widevine nor Oma is supported, the fallback is kept.
        if (preferredScheme == DrmType.Playready) {
            // Playready is replaced on Amazon Fire TV devices
            if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                List<DrmType> supportedSchemes = getSupportedSchemes();
                if (supportedSchemes.contains(DrmType.Widevine)) {
                    fallbackScheme = DrmType.Widevine;
                } else if (supportedSchemes.contains(DrmType.Oma)) {
                    fallbackScheme = DrmType.Oma;
                }
            }
        }
        return fallbackScheme;
    }

    /**
     * Performs a POST request on the specified URL with the given headers, and optional body (if body != null).
     * The response headers are copied into {@code headersOut} if {@code headersOut!=null}
     */
    public static byte[] postRequest(String url, byte[] body, Map<String, String> headers,
                                     Map<String, List<String>> headersOut) throws IOException {
        HttpURLConnection connection = null;
        try {
            final URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setRequestMethod("POST");
            // Output is enabled only when there is a body, so a null body sends a POST without
            // payload.
            connection.setDoOutput(body != null);
            connection.setDoInput(true);
            connection.setRequestProperty("User-Agent", new UserAgent().toString());
            // Caller headers are set after User-Agent, so a User-Agent entry in the map replaces
            // the default one.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                outputStream.write(body);
                outputStream.close();
            }
            try {
                // HttpURLConnection throws IOException here for an HTTP error status, which the
                // catch below turns into a DrmException when one can be built.
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                if (headersOut != null) {
                    // Response headers are copied only on success; the error path leaves
                    // headersOut untouched.
                    headersOut.putAll(connection.getHeaderFields());
                }
                byte[] bytes = Streams.readBytes(inputStream);
                return bytes;

            } catch (IOException e) {
                String errorBody = Streams.readString(new BufferedInputStream(connection.getErrorStream()));
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                DrmException drmException = DrmException.fromResponse(connection.getResponseCode(), errorBody, headerFields);
                // When DrmException.fromResponse yields null, the original IOException is rethrown
                // unchanged.
                IOException ex = drmException != null ? new IOException(drmException) : e;
                Logger.error(tag, "Drm error: " + connection.getResponseCode() + ", message: " + errorBody);
                throw ex;
            }
        } finally {
            if (connection != null) {
                // Runs on success and on failure, releasing the connection either way.
                connection.disconnect();
            }
        }

    }

    /**
     * Encodes a license message that uses the bytes of the given {@link UUID} as key id and content.
     * @param uuid - the key id
     * @param laUrl - the license URL
     */
    public static byte[] createLicenseRequest(UUID uuid, String laUrl) {
        // The same 16 UUID bytes serve as both key id and content, with "default" as the request
        // token.
        byte[] uuidBytes = uuidToBytes(uuid);
        return DrmHelper.encodeWidevineRequest(uuidBytes, laUrl, uuidBytes, "default");
    }

    public static byte[] uuidToBytes(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] result = new byte[16];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (msb >>> 8 * (7 - i));
        }
        // Example: for i = 8 the shift count is 8 * -1 = -8, which Java masks to the low six bits,
        // giving 56 and the top byte of lsb; for i = 15 it is -64, masked to 0, giving the lowest
        // byte. The result is big-endian like the first loop.
        for (int i = 8; i < 16; i++) {
            result[i] = (byte) (lsb >>> 8 * (7 - i));
        }
        return result;
    }

    public static UUID uuidFromKid(String id) {
        // The Base64 text must decode to exactly 16 bytes; any other length is rejected before
        // reordering.
        byte[] bytes = Base64.decode(id, Base64.DEFAULT);
        if (bytes.length != 16) {
            throw new IllegalArgumentException("Expected a byte array of length 16 after decoding KID!. Got " + bytes.length + " bytes!");
        }
        byte[] fixedUuid = reorderUuidBytes(bytes);
        return bytesToUuid(fixedUuid);
    }

    public static UUID uuidFromBase64(String data) {
        // No length check here; bytesToUuid reads the first 16 bytes and throws
        // BufferUnderflowException on fewer.
        byte[] decoded = Base64.decode(data, Base64.DEFAULT);
        return bytesToUuid(decoded);
    }

    public static UUID bytesToUuid(byte[] data) {
        // ByteBuffer defaults to big-endian, so this is the inverse of uuidToBytes.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        long msb = buffer.getLong();
        long lsb = buffer.getLong();
        return new UUID(msb, lsb);
    }

    /**
     * Tries to retrieve the first key id from the given PSSH data provided by the application. It expects that the given
     * data is a WV struct.
     *
     * @return the key id or {@code null}
     */
    public static UUID getWidevineKeyId(byte[] psshData) {
        try {
            // Returns null when parsing fails or there are no blobs; only the first blob is used
            // as the key id.
            DrmMessages.LicenseMessage licenseMessage = DrmMessages.LicenseMessage.parseFrom(psshData);
            if (licenseMessage.blobs != null && licenseMessage.blobs.length > 0) {
                return bytesToUuid(licenseMessage.blobs[0]);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            Logger.error(tag, "Unable to parse Widevine header from given data!");
        }
        return null;
    }

    public static boolean isWidevineHeader(byte[] data) {
        try {
            LicenseMessage message = DrmMessages.LicenseMessage.parseFrom(data);
            // Any data that parses as a LicenseMessage counts as a Widevine header.
            return message != null;
        } catch (InvalidProtocolBufferNanoException e) {
            return false;
        }
    }

    public static boolean isPlayReadyData(byte[] data) {
        try {
            UUID uuid = extractPlayReadyKid(data);
            return uuid != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the PlayReady KID from the given Playready data.
     */
    public static UUID extractPlayReadyKid(byte[] data) {
        // Expected layout, little-endian: a 4-byte total length, a 2-byte record count, then
        // records each made of a 2-byte type, a 2-byte byte length and the value.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int length = buffer.getInt();
        // The total length field must equal the whole array length, or parsing stops.
        if (length != data.length) {
            throw new IllegalArgumentException("Data length and expected length do not match: " + buffer.capacity() + " != " + length);
        }
        short recordCount = buffer.getShort();
        for (int i = 0; i < recordCount; i++) {
            int type = buffer.getChar();
            if (type == 1) {
                // UTF-16
                int xmlLength = buffer.getChar();
                StringBuilder builder = new StringBuilder();
                for (int j = 0; j < xmlLength; j += 2) {
                    char character = (char) buffer.get();
                    builder.append(character);
                    // Skip the high byte
                    buffer.get();
                }
                String xml = builder.toString();
                // The KID is the text between the first <KID> and </KID>; 5 is the length of the
                // opening tag.
                int startIndex = xml.indexOf("<KID>");
                int endIndex = xml.indexOf("</KID>");
                String kid = xml.substring(startIndex + 5, endIndex);
                // The first XML record decides the result; null comes back only when no record has
                // type 1.
                return uuidFromKid(kid);
            }
        }
        return null;
    }

    /**
     * Reverses bytes 0–3 and swaps 4–5 and 6–7, copying 8–15 unchanged. For example, input 00 01
     * 02 03 04 05 06 07 becomes 03 02 01 00 05 04 07 06. Applying it twice restores the input, so
     * the same method serves both directions. The input needs at least 16 bytes.
     */
    private static byte[] reorderUuidBytes(byte[] bytesIn) {
        byte[] bytes = new byte[16];
        System.arraycopy(bytesIn, 0, bytes, 0, 16);
        bytes[0] = bytesIn[3];
        bytes[1] = bytesIn[2];
        bytes[2] = bytesIn[1];
        bytes[3] = bytesIn[0];
        bytes[4] = bytesIn[5];
        bytes[5] = bytesIn[4];
        bytes[6] = bytesIn[7];
        bytes[7] = bytesIn[6];
        return bytes;
    }

    static byte[] buildPlayReadyHeader(LicenseMessage message, String laUrl) {
        // Without a key id no header is built and null is returned, which convertToPlayReady
        // passes on.
        if (message.blobs == null || message.blobs.length == 0) {
            Logger.error(tag, "No KeyID found in Widevine header! Can not create Playready Header");
            return null;
        }
        if (message.blobs.length > 1) {
            Logger.warn(tag, "More than one KeyID found in Widevine Header! Using only the first one!");
        }
        byte[] uuidBytes = message.blobs[0];
        // The Widevine key id bytes are reordered so that the KID encodes the same UUID that
        // uuidFromKid later recovers.
        byte[] fixedUuid = reorderUuidBytes(uuidBytes);

        String xmlString = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\">" +
                "<DATA>" +
                "<PROTECTINFO>" +
                "<KEYLEN>16</KEYLEN>" +
                "<ALGID>AESCTR</ALGID>" +
                "</PROTECTINFO>" +
                "<KID>" +
                Base64.encodeToString(fixedUuid, Base64.NO_WRAP) +
                "</KID>" +
                "<LA_URL>" +
                // Escape the URL for the XML header
                (laUrl == null ? null : TextUtils.htmlEncode(laUrl)) +
                "</LA_URL>" +
                "</DATA>" +
                "</WRMHEADER>";
        byte[] utf16Data = xmlString.getBytes();
        // Ten fixed bytes plus two per XML byte. Example: a 300-byte XML string gives 4 + 2 + 2 +
        // 2 + 600 = 610 total, and the record length written below is 610 - 10 = 600.
        int length = 0;
        // total length (32),
        length += 4;
        // record count (16),
        length += 2;
        // record-type (16)
        length += 2;
        // record-length (16)
        length += 2;
        // value (utf16-xml-string), times two for double bytes
        length += utf16Data.length * 2;
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Total length
        byteBuffer.putInt(length);
        // One header
        byteBuffer.putShort((short) 1);
        // Type 1 (XML)
        byteBuffer.putShort((short) 1);
        // Length of the following xml data
        byteBuffer.putShort((short) (length - 10));
        for (int i = 0; i < utf16Data.length; i++) {
            byteBuffer.put(utf16Data[i]);
            // Add padding to copy this data directly to the 2 byte format
            byteBuffer.put((byte) 0);
        }
        // The buffer is filled exactly to its allocated length, so the whole backing array is the
        // header.
        return byteBuffer.array();
    }

    /**
     * Converts Widevine PSSH data to playready.
     */
    public static byte[] convertToPlayReady(byte[] psshData, String laUrl) {
        try {
            // Yields null both for unparsable data and for a message without key ids.
            LicenseMessage licenseMessage = DrmMessages.LicenseMessage.parseFrom(psshData);
            return DrmHelper.buildPlayReadyHeader(licenseMessage, laUrl);
        } catch (InvalidProtocolBufferNanoException e) {
            Logger.warn(tag, "Unable to read Widevine PSSH Header!");
            return null;
        }
    }

    /**
     * Packs a message with a single key id in blobs, the license URL in name and the request id in
     * token.
     */
    public static byte[] encodeWidevineRequest(byte[] keyId, String laUrl, byte[] content, String requestId) {
        LicenseMessage message = new DrmMessages.LicenseMessage();
        message.mode = 1;
        message.token = requestId;
        message.data = content;
        message.name = laUrl;
        // Single key id
        message.blobs = new byte[1][];
        message.blobs[0] = keyId;
        return MessageNano.toByteArray(message);
    }

    /**
     * Extracts the bytes from the according pssh box if it exists, otherwise returns the given data.
     */
    public static byte[] extractPsshData(UUID drmSystemId, byte[] data) {
        // Null data returns null before the id check, so a null id throws only when there is data.
        if (data == null) {
            return null;
        }
        if (drmSystemId == null) {
            throw new NullPointerException("DRM scheme can not be null!");
        }
        // The library returns null when the data is not a PSSH box or belongs to another system
        // id, and in that case the input is passed through unchanged.
        byte[] result = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(data, drmSystemId);
        if (result == null) {
            return data;
        }
        return result;
    }

    @TargetApi(18)
    public static MediaDrmWrapper createMediaDrm(UUID scheme) throws UnsupportedSchemeException, com.google.android.exoplayer2.drm.UnsupportedDrmException {
        MediaDrmWrapper mediaDrm = MediaDrmWrapper.getInstance(scheme);
        // drmSystemIdA is the id that getSupportedSchemes checks for Widevine, so L3 is forced
        // only for Widevine in offline mode.
        if (PlayerDefaults.drmSystemIdA.equals(scheme) && PlayerSDK.offlineMode) {
            try {
                // Force L3
                mediaDrm.setPropertyString("securityLevel", "L3");
            } catch (Exception e) {
                Logger.error(tag, "Unable to force Widevine L3: " + e.getMessage());
                // Renew drm
                mediaDrm = MediaDrmWrapper.getInstance(scheme);
            }
        }
        return mediaDrm;
    }

    public static SecurityLevel getSecurityLevel(DrmType forScheme) {
        synchronized (lock) {
            // Built once under the lock; every later call only reads the map.
            if (levelCache == null) {
                levelCache = new ArrayMap<>(3);
                // Oma, when supported, is always recorded as SOFTWARE.
                if (isSchemeSupported(DrmType.Oma)) {
                    levelCache.put(DrmType.Oma, SecurityLevel.SOFTWARE);
                }
                if (Build.VERSION.SDK_INT >= 18) {
                    DrmSecurityLevels.populateLevelCache(levelCache);
                }
                // Applied after the queried levels, so on Fire TV this entry overwrites whatever
                // Playready reported.
                if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                    // Playready is treated as secure media path on Amazon Fire TV devices
                    levelCache.put(DrmType.Playready, SecurityLevel.SECURE_MEDIA_PATH);
                }
            }
            // Returns null for a scheme with no entry, such as an unsupported scheme or
            // BestAvailable.
            return levelCache.get(forScheme);
        }
    }

    public static List<DrmType> getSupportedSchemes() {
        synchronized (lock) {
            // Cache
            if (supportedSchemes == null) {
                supportedSchemes = new ArrayList<>();
                // Widevine and Playready are probed only on API 18 or later; below that, only Oma
                // can be listed.
                if (Build.VERSION.SDK_INT >= 18) {
                    if (MediaCrypto.isCryptoSchemeSupported(PlayerDefaults.drmSystemIdA))
                        supportedSchemes.add(DrmType.Widevine);
                }
                if (Build.VERSION.SDK_INT >= 18) {
                    if (MediaCrypto.isCryptoSchemeSupported(PlayerDefaults.drmSystemIdB))
                        supportedSchemes.add(DrmType.Playready);
                }
                if (PlayerSDK.isDrmListenerRegistered(DrmType.Oma))
                    supportedSchemes.add(DrmType.Oma);
            }
            // Callers get a read-only view of the cached list.
            return Collections.unmodifiableList(supportedSchemes);
        }
    }

    public static boolean isSchemeSupported(DrmType scheme) {
        return getSupportedSchemes().contains(scheme);
    }
}
