/*
 * Carries a DRM failure as a message, a numeric error code and an optional server-reported text.
 * fromResponse maps an HTTP status and body to a message and code. For statuses without their own
 * case, it tries to read an errorMessage attribute from the root of an XML body. It then joins any
 * x-dt-error-message header values into the server text, which toString appends after a colon.
 */
package com.branovex.android.drm;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import com.branovex.util.TextFormat;
import com.branovex.util.Logger;

@SuppressWarnings({"unused", "deprecation"})
public class DrmException extends Exception {
    // Code given to a 403 whose body reports too many concurrent streams.
    static final int TOO_MANY_SESSIONS = 6;
    private int errorCode;
    private String serverMessage;

    public DrmException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DrmException(String message, int errorCode, String serverMessage) {
        super(message);
        this.errorCode = errorCode;
        this.serverMessage = serverMessage;
    }

    public DrmException(String detailMessage, int errorCode, Exception e) {
        super(detailMessage, e);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        String msg = super.toString();
        if (serverMessage != null) {
            msg += ": " + serverMessage;
        }
        return msg;
    }

    /**
     *
     * @param status The http status code received from the server
     * @param body The body of the http response.
     * @param headers The http headers received from the server.
     * @return The parsed exception with an message.
     */
    public static DrmException fromResponse(int status, String body, Map<String, java.util.List<String>> headers) {
        String err;
        // Defaults to 3, which the 204 and 404 cases keep; every other case overwrites it.
        int errCode = 3;
        switch (status) {
            case 204: // EMPTY_RESPONSE
                err = "The requested content could not be found";
                break;
            case 403:
                err = "The license request could not be authorized";
                errCode = 2;
                if (body != null) {
                    // Code 2 is raised to TOO_MANY_SESSIONS only when the body holds this exact
                    // phrase. For example, a 403 whose body contains it yields "Too many
                    // concurrent sessions" with code 6.
                    if (body.contains("Too many concurrent streams")) {
                        err = "Too many concurrent sessions";
                        errCode = TOO_MANY_SESSIONS;
                    }
                }
                break;
            case 404:
                err = "License Key not found";
                break;
            case 412:
                err = "The request was invalid";
                errCode = 1;
                // Merchant failures keep code 1 and only get a more specific message.
                if (body != null && (body.contains("Merchant not found") || body.contains("Could not find merchant"))) {
                    err = "Merchant not found";
                }
                break;
            default:
                if (body != null) {
                    try {
                        // Try to parse and extract the error from the body
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try {
                            // Refuse doctype declarations and with them external entities
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // The platform parser does not know this feature
                        }
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document doc = builder.parse(new ByteArrayInputStream(body.getBytes(Charset.forName("UTF-8"))));
                        // getAttribute returns an empty string when the root element has no
                        // errorMessage attribute, so err is then empty rather than null.
                        err = doc.getDocumentElement().getAttribute("errorMessage");
                        errCode = 0;
                        // A message beginning with "Missing assetIds" reports code 3 instead of 0.
                        if (err.startsWith("Missing assetIds")) {
                            errCode = 3;
                        }
                    } catch (Exception ex) {
                        Logger.debug("DrmToday", "Unable to parse error response: " + body, ex);
                        err = "Unknown error";
                        errCode = 0;
                    }
                } else {
                    err = "Unknown error";
                    errCode = 0;
                }
        }
        String serverMessage = null;
        // The header is looked up under its exact lowercase key. Several values are joined with ";
        // ", for example "a; b".
        if (headers != null) {
            final List<String> messageHeader = headers.get("x-dt-error-message");
            if (messageHeader != null && messageHeader.size() > 0) {
                serverMessage = TextFormat.join(messageHeader, "; ");
            }
        }
        final DrmException ex = new DrmException(err, errCode);
        // A null server text leaves toString as the plain exception text.
        ex.serverMessage = serverMessage;
        return ex;
    }
}
