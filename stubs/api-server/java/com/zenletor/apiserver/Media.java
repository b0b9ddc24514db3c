/*
 * Part of the REST server stand-in (stubs/api-server): the media host behind the download URLs of
 * GET /contents/{id}/download/{type}. A download asset is a small package file, a zip with the
 * content's meta.json, VERSION, PACKAGER, a made-up video and the DASH manifest that names it
 * (manifest.mpd, which the player opens inside the package); the dash asset is a DASH manifest. A
 * manifest is Widevine-protected where the data marks the content's dash asset "drm". Byte ranges
 * are served, so a download can go on where it stopped.
 */
package com.zenletor.apiserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media implements HttpHandler {

    static final String PACKAGE_VERSION = "2";
    static final String PACKAGER = "2.0.0";
    private static final int VIDEO_BYTES = 48 * 1024;
    private static final int CHUNK = 8 * 1024;
    private static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
    private static final Pattern PATH = Pattern.compile("/media/(\\d+)/([\\w-]+)(?:\\.mpd)?");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final Catalog catalog;
    private boolean held;

    Media(Catalog catalog) {
        this.catalog = catalog;
    }

    /** While held, a file is sent up to its first chunk and the rest waits for release. */
    synchronized void hold(boolean held) {
        this.held = held;
        notifyAll();
    }

    private synchronized void waitWhileHeld() throws IOException {
        try {
            while (held) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        JsonObject content = path.matches() ? catalog.content(Long.parseLong(path.group(1))) : null;
        String type = path.matches() ? path.group(2) : "";
        String asset = type.startsWith("download_") ? type.substring("download_".length()) : type;
        if (content == null || !content.has("assets") || !content.getAsJsonObject("assets").has(asset)) {
            byte[] body = "{\"error\":{\"http_code\":404,\"message\":\"No such media\",\"code\":\"MEDIA::NOT_FOUND\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        byte[] file;
        if (type.equals("dash")) {
            file = manifest(content, asset).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/dash+xml");
        } else {
            file = pack(content, type, asset);
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher from = range == null ? null : RANGE.matcher(range);
        int offset = from != null && from.matches() ? (int) Math.min(Long.parseLong(from.group(1)), file.length) : 0;
        if (offset > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + offset + "-" + (file.length - 1) + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(offset > 0 ? 206 : 200, file.length - offset);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = offset; at < file.length; at += CHUNK) {
                if (at > offset) {
                    waitWhileHeld();
                }
                out.write(file, at, Math.min(CHUNK, file.length - at));
                out.flush();
            }
        }
    }

    /** The package file of a download asset; the same bytes on every request. */
    private byte[] pack(JsonObject content, String type, String asset) throws IOException {
        long id = content.get("id").getAsLong();
        byte[] video = new byte[VIDEO_BYTES];
        new Random(31 * id + type.hashCode()).nextBytes(video);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "meta.json", catalog.compose(content).toString().getBytes(StandardCharsets.UTF_8));
            entry(zip, "VERSION", PACKAGE_VERSION.getBytes(StandardCharsets.UTF_8));
            entry(zip, "PACKAGER", PACKAGER.getBytes(StandardCharsets.UTF_8));
            entry(zip, "video.mp4", video);
            entry(zip, "manifest.mpd", manifest(content, asset).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** The manifest of the asset: its duration, one video representation, video.mp4. */
    private static String manifest(JsonObject content, String asset) {
        JsonObject assets = content.getAsJsonObject("assets");
        long id = content.get("id").getAsLong();
        String protection = "";
        if (assets.has("dash") && assets.getAsJsonObject("dash").has("drm")) {
            UUID keyId = UUID.nameUUIDFromBytes(("key-" + id).getBytes(StandardCharsets.UTF_8));
            protection = "   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + keyId + "\"/>\n"
                    + "   <ContentProtection schemeIdUri=\"urn:uuid:" + WIDEVINE + "\">\n"
                    + "    <cenc:pssh>" + pssh(keyId) + "</cenc:pssh>\n"
                    + "   </ContentProtection>\n";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" minBufferTime=\"PT2S\""
                + " mediaPresentationDuration=\"PT" + assets.getAsJsonObject(asset).get("duration").getAsLong() + "S\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n"
                + "  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\">\n"
                + protection
                + "   <Representation id=\"video\" bandwidth=\"800000\" width=\"640\" height=\"360\" codecs=\"avc1.42c01e\">\n"
                + "    <BaseURL>video.mp4</BaseURL>\n"
                + "   </Representation>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }

    /** A version 0 Widevine pssh box whose data names the key id. */
    private static String pssh(UUID keyId) {
        byte[] data = ByteBuffer.allocate(18).put((byte) 0x12).put((byte) 16)
                .putLong(keyId.getMostSignificantBits()).putLong(keyId.getLeastSignificantBits()).array();
        ByteBuffer box = ByteBuffer.allocate(32 + data.length);
        box.putInt(32 + data.length).put("pssh".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putLong(WIDEVINE.getMostSignificantBits()).putLong(WIDEVINE.getLeastSignificantBits())
                .putInt(data.length).put(data);
        return Base64.getEncoder().encodeToString(box.array());
    }
}
