/*
 * Reads an app-version description from a flat JSON object, with no nested "response", into a
 * VersionModel and hands it to IVersionParser. pasrseData requires a true "status" and a "version"
 * key, then reads each field with getString. Any exception is caught and printed, and in that case
 * neither callback is invoked.
 */
package com.evdabex.localreporterpune.parser;

import com.evdabex.localreporterpune.model.VersionModel;

import org.json.JSONObject;

public class VersionParser {
    /**
     * Every field is read with getString, so any missing key throws a JSONException; the catch
     * block prints the trace, and the listener then hears nothing.
     */
    public void pasrseData(final VersionParser.IVersionParser iVersionParser, final JSONObject response) {
        try {
            // "status" must be the boolean true or the string "true"; false, an absent status or a
            // null response goes to onParseFailed.
            if (response != null && response.has("status") && response.getBoolean("status")) {
                if (response.has("version")) {
                    // Prints the version to standard output before the model is built.
                    System.out.println("Version___" + response.getString("version"));
                    VersionModel versionModel = new VersionModel();
                    String app_name = response.getString("app_name");
                    String locale = response.getString("locale");
                    String publish_date = response.getString("publish_date");
                    String publish_date_formated = response.getString("publish_date_formated");
                    String version = response.getString("version");
                    String last_version_description = response.getString("last_version_description");
                    String package_nam = response.getString("package_name");

                    versionModel.setApp_name(app_name);
                    versionModel.setLast_version_description(last_version_description);
                    versionModel.setLocale(locale);
                    versionModel.setPackage_nam(package_nam);
                    versionModel.setPublish_date(publish_date);
                    versionModel.setPublish_date_formated(publish_date_formated);
                    versionModel.setVersion(version);

                    // On success the message passed is the literal "status", not a message from
                    // the server.
                    iVersionParser.onParseCompleted("status", versionModel);

                } else {
                    // A response without "version" gets the same "Response is null" message as a
                    // null response, so the listener cannot tell the two cases apart.
                    iVersionParser.onParseFailed("Response is null");

                }
            } else {
                iVersionParser.onParseFailed("Response is null");

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public interface IVersionParser {
       void  onParseCompleted(String message, VersionModel versionModel);
       void  onParseFailed(String message);

    }
}
