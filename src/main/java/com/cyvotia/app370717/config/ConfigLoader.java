/*
 * Turns a JSON configuration document into an AppData object. Subclasses choose where the bytes
 * come from by implementing openStream and release; loadConfig opens the stream, parses it with
 * JsonUtils.readJson, fills AppData from the application, configuration, build and modules
 * sections, and in a finally block hands the stream and the parsed JSON, either of which may be
 * null, back to release. prepare is an empty hook that loadConfig never calls, so callers must
 * call it first when a subclass relies on it.
 */
package com.cyvotia.app370717.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.util.JsonUtils;
import com.cyvotia.app370717.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader
{

    public ConfigLoader()
    {
    }

    /**
     * Supplies the raw configuration bytes; loadConfig reads them fully before release is called.
     */
    public abstract InputStream openStream(Context context)
        throws IOException;

    /**
     * Called once per loadConfig even when loading fails; inputstream is null if openStream threw,
     * and resourceData is null if opening or parsing failed.
     */
    public abstract void release(Context context, InputStream inputstream, JSONObject resourceData)
        throws IOException;

    public void prepare(Context context)
    {
    }

    public final AppData loadConfig(Context con)
        throws IOException, JSONException
    {
        AppData result = new AppData();

        // Runs before the try block, so a failure here happens before openStream and release is
        // not called.
        TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        result.setDeviceId(tm.getDeviceId());

        InputStream stream = null;
        JSONObject resourceData = null;
        try {
            stream = openStream(con);
            resourceData = JsonUtils.readJson(stream);

            // Required keys: a missing application, cyvotia_host, pk, display_name, configuration,
            // header colour or build pk throws JSONException out of loadConfig after release runs,
            // and a pk that is not an integer throws NumberFormatException.
            JSONObject app = resourceData.getJSONObject("application");

            result.setHost(resourceData.getString("cyvotia_host").trim());
            result.setAppPk(Integer.parseInt(app.getString("pk").trim()));
            result.setDisplayName(app.getString("display_name").trim());

            JSONObject config = resourceData.getJSONObject("configuration");
            HeaderStyle style = parseHeaderStyle(config);
            result.setHeaderStyle(style);

            // Each optional key has its own try so that one missing value does not skip the rest;
            // absent values leave the AppData field at its default. splash_url and
            // allow_untrusted_ssl_certificates come from the application section, the others from
            // configuration.
            try {
                result.setSplashUrl(app.getString("splash_url"));
            }
            catch (JSONException e) {
            }
            try {
                result.setAdTag(config.getString("ad_tag"));
            }
            catch (JSONException e) {
            }
            try {
                result.setAdType(config.getString("ad_type"));
            }
            catch (JSONException e) {
            }
            try {
                result.setLoginEnabled(config.getBoolean("login"));
            }
            catch (JSONException e) {
            }
            try {
                result.setLoginUrl(config.getString("login_url"));
            }
            catch (JSONException e) {
            }
            try {
                result.setAllowUntrustedSsl(app.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
            }

            JSONObject build = resourceData.getJSONObject("build");
            result.setBuildPk(build.getString("pk").trim());
            
            Map modules = parseModules(resourceData);
            result.setModules(modules);
            // The map keeps insertion order, so the first module comes from the first modules
            // entry that parsed; a later entry with the same URL replaces that value without
            // moving its position.
            if ( modules.size() > 0 ) {
                result.setFirstModule((ModuleConfig)modules.values().iterator().next());
            }

        }
        finally {
            release(con, stream, resourceData);
        }

        return result;
    }

    /**
     * Each of five colours is built from three decimal strings, trimmed and passed to Color.rgb;
     * for example row_title values 10, 20 and 30 give that colour's int and the string
     * "rgb(10,20,30)". The header_bg keys feed setTitleBgColor and the header_title_bg keys feed
     * setHeaderBgColor. A missing colour key throws JSONException and a non-numeric value throws
     * NumberFormatException.
     */
    private static HeaderStyle parseHeaderStyle(JSONObject configContent)
        throws JSONException
    {
        HeaderStyle result = new HeaderStyle();
        int bgRed = Integer.parseInt(configContent.getString("header_bg_red").trim());
        int bgGreen = Integer.parseInt(configContent.getString("header_bg_green").trim());
        int bgBlue = Integer.parseInt(configContent.getString("header_bg_blue").trim());
        result.setTitleBgColor(Color.rgb(bgRed, bgGreen, bgBlue));

        bgRed = Integer.parseInt(configContent.getString("header_title_bg_red").trim());
        bgGreen = Integer.parseInt(configContent.getString("header_title_bg_green").trim());
        bgBlue = Integer.parseInt(configContent.getString("header_title_bg_blue").trim());
        result.setHeaderBgColor(Color.rgb(bgRed, bgGreen, bgBlue));

        bgRed = Integer.parseInt(configContent.getString("section_header_bg_red").trim());
        bgGreen = Integer.parseInt(configContent.getString("section_header_bg_green").trim());
        bgBlue = Integer.parseInt(configContent.getString("section_header_bg_blue").trim());
        result.setSectionBgColor(Color.rgb(bgRed, bgGreen, bgBlue));

        bgRed = Integer.parseInt(configContent.getString("row_desc_red").trim());
        bgGreen = Integer.parseInt(configContent.getString("row_desc_green").trim());
        bgBlue = Integer.parseInt(configContent.getString("row_desc_blue").trim());
        result.setRowDescColor(Color.rgb(bgRed, bgGreen, bgBlue));

        int rowTitleRed = Integer.parseInt(configContent.getString("row_title_red").trim());
        int rowTitleGreen = Integer.parseInt(configContent.getString("row_title_green").trim());
        int rowTitleBlue = Integer.parseInt(configContent.getString("row_title_blue").trim());
        result.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));

        StringBuilder sb = new StringBuilder("rgb(")
            .append(rowTitleRed).append(",").append(rowTitleGreen).append(",")
            .append(rowTitleBlue).append(")");

        result.setColorString(sb.toString());

        String headerImage = null;
        try {
            headerImage = configContent.getString("header_image");
        }
        catch (JSONException e) {
            // Not defined, ignore.
        }

        // header_image is optional; hasHeaderImage becomes true only when StringUtils.isNullString
        // returns false for the value.
        boolean hasHeaderImage = false;
        if ( !StringUtils.isNullString(headerImage) ) {
            hasHeaderImage = true;
            result.setHeaderImage(headerImage);
        }

        result.setHasHeaderImage(hasHeaderImage);
        return result;
    }

    /**
     * Builds a LinkedHashMap from the modules array keyed by each module's url field. The array
     * itself is required, but each entry is parsed in its own try, so a malformed entry is
     * reported through ErrorReporter and skipped while the others still load.
     */
    private static Map parseModules(JSONObject resourceData)
        throws JSONException
    {
        JSONArray moduleList = resourceData.getJSONArray("modules");
        int listLength = moduleList.length();

        Map result = new LinkedHashMap();

        // All modules
        for ( int i = 0; i < listLength; ++i ) {

            try {

                JSONObject module = moduleList.getJSONObject(i);
                JSONObject moduleData = module.getJSONObject("fields");

                // Missing fields come back as null instead of throwing, so a module without a url
                // is stored under the null key.
                String name = optString(moduleData, "name");
                String url = optString(moduleData, "url");
                String type = optString(moduleData, "type");
                String css = optString(moduleData, "css_snippet");
                String js = optString(moduleData, "js_snippet");

                String icon = optString(moduleData, "icon");
                // Keeps only the text after the last slash, for example "images/icons/home.png"
                // gives "home.png"; a null icon gives a null icon name.
                String fragments[] = (icon != null) ? icon.split("/") : new String[0];
                String iconName = fragments.length > 0 ?
                    fragments[fragments.length - 1].substring(0, fragments[fragments.length - 1].length())
                    : null;

                ModuleConfig cfg = new ModuleConfig();
                cfg.setIconName(iconName);
                cfg.setUrl(url);
                cfg.setName(name);
                cfg.setType(type);
                cfg.setCssSnippet(css);
                cfg.setJsSnippet(js);
                result.put(url, cfg);

            }
            catch ( Exception e ) {
                ErrorReporter.report(e);
            }

        }

        return result;
    }

    /**
     * Returns the value's toString for any type, such as a number, and null when json is null or
     * the key is missing.
     */
    private static String optString(JSONObject json, String key)
    {
        try {
            if ( json != null ) {
                Object o = json.get(key);
                if ( o != null ) {
                    return o.toString();
                }
            }
        }
        catch ( JSONException e ) {
            // Ignore this error
        }

        return null;
    }
}
