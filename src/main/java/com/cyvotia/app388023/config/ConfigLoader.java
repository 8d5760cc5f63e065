/*
 * Turns a configuration JSON document into an AppConfig, leaving where the JSON comes from and
 * what happens afterwards to subclasses. loadConfig records the device id, asks openStream for the
 * JSON, parses it with JsonUtils and maps it through parseJson. It always ends by calling store
 * with the stream and the parsed object, so subclasses close the stream there. Subclasses that
 * need a Context set up their state in initialize, which must run before loadConfig.
 */
package com.cyvotia.app388023.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.util.JsonUtils;
import com.cyvotia.app388023.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {

	/**
	 * Required keys (cyvotia_host, application pk and display_name, configuration with all header
	 * colours, build pk, modules) throw JSONException or NumberFormatException out of loadConfig,
	 * while the optional ones are skipped.
	 */
	private static void parseJson(final AppConfig config, final JSONObject json)
			throws JSONException {
		JSONObject configuration;
		JSONObject application;

		/* Retrieve the cyvotia host name */
		config.setAppHost(json.getString("cyvotia_host").trim());

		/* Parse out application attributes */
		application = json.getJSONObject("application");
		// The pk arrives as a string, so non-numeric text throws NumberFormatException, which is
		// not caught here.
		config.setAppPk(Integer.parseInt(application.getString("pk").trim()));
		config.setDisplayName(application.getString("display_name").trim());
		if (  application.has("socialize_enabled") &&
		     !application.isNull("socialize_enabled")) {
			config.setSocialEnabled(application.getBoolean("socialize_enabled"));
		}
		config.setSocialConsumerKey   (optStringField(application, "socialize_consumer_key"   ));
		config.setSocialConsumerSecret(optStringField(application, "socialize_consumer_secret"));

		/* Parse out third-party auth */
		if (  json.has("third_party_auths") &&
		     !json.isNull("third_party_auths")) {
			JSONArray auths = json.getJSONArray("third_party_auths");
			if(auths.length() > 0) {
				// Each entry whose fields.company parses to 1 sets thirdPartyKey, so a later match
				// overwrites an earlier one; other company numbers are ignored, and non-numeric
				// text throws NumberFormatException.
				for (int i=0; i<auths.length(); i++) {
					JSONObject auth = auths.getJSONObject(i);
					if (  auth.has("fields") &&
					     !auth.isNull("fields")) {
						JSONObject fields = auth.getJSONObject("fields");
						if (  fields.has("company") &&
						     !fields.isNull("company")) {
							String companyString = fields.getString("company").trim();
							if (companyString.length() > 0) {
								int company = Integer.parseInt(companyString);
								switch (company) {
									case 1:
										config.setThirdPartyKey(optStringField(fields, "key"));
										break;
								}
							}
						}
					}
				}
			}
		}

		/* Parse out configuration attributes */
		configuration = json.getJSONObject("configuration");
		config.setHeader(buildHeaderStyle(configuration));
		// Each optional value has its own try so a missing key leaves just that field unset;
		// splash_url and allow_untrusted_ssl_certificates come from application, the rest from
		// configuration.
		try { config.setSplashUrl      (application .getString ("splash_url")                    ); }
		catch (JSONException e) {}
		try { config.setAdTag          (configuration.getString ("ad_tag")                       ); }
		catch (JSONException e) {}
		try { config.setAdType         (configuration.getString ("ad_type")                      ); }
		catch (JSONException e) {}
		try { config.setLogin          (configuration.getBoolean("login")                        ); }
		catch (JSONException e) {}
		try { config.setLoginUrl       (configuration.getString ("login_url")                    ); }
		catch (JSONException e) {}
		try { config.setAllowUntrustedSsl(                   application .getBoolean("allow_untrusted_ssl_certificates")); }
		catch (JSONException e) {}

		/* Parse out build attributes */
		JSONObject build = json.getJSONObject("build");
		config.setBuildPk(build.getString("pk").trim());

		/* Parse out module attributes */
		Map modules = parseModules(json);
		config.setModules(modules);

		/* Pick the home module, which is the first module to appear in the modules list */
		if (modules.size() > 0) {
			// Because the map is keyed by url, modules A(url x), B(url y), C(url x) give the order
			// x, y with x mapped to C, so C becomes the home module.
			config.setHomeModule((ModuleInfo) modules.values().iterator().next());
		}
	}

	private static String optStringField(
			final JSONObject json,
			final String field) throws JSONException {
		// Returns null for an absent key or a JSON null; otherwise getString also turns numbers
		// into text.
		return json.has(field) && !json.isNull(field) ? json.getString(field) : null;
	}

	private static HeaderStyle buildHeaderStyle (final JSONObject json)
			throws JSONException {
		HeaderStyle header = new HeaderStyle();
		// Each channel is stored as text, trimmed and parsed; Color.rgb packs red "255", green
		// "128", blue "0" into the opaque value 0xFFFF8000.
		header.setHeaderBgColor(
			Color.rgb(Integer.parseInt(json.getString("header_bg_red"        ).trim()),
					           Integer.parseInt(json.getString("header_bg_green"      ).trim()),
					           Integer.parseInt(json.getString("header_bg_blue"       ).trim())));

		header.setTitleBgColor(
				Color.rgb(Integer.parseInt(json.getString("header_title_bg_red"  ).trim()),
						           Integer.parseInt(json.getString("header_title_bg_green").trim()),
						           Integer.parseInt(json.getString("header_title_bg_blue" ).trim())));

		header.setSectionHeaderBgColor(
				Color.rgb(Integer.parseInt(json.getString("section_header_bg_red"  ).trim()),
						           Integer.parseInt(json.getString("section_header_bg_green").trim()),
						           Integer.parseInt(json.getString("section_header_bg_blue" ).trim())));

		header.setRowDescColor(
				Color.rgb(Integer.parseInt(json.getString("row_desc_red"         ).trim()),
						           Integer.parseInt(json.getString("row_desc_green"       ).trim()),
						           Integer.parseInt(json.getString("row_desc_blue"        ).trim())));

		final int red   = Integer.parseInt(json.getString("row_title_red"        ).trim());
		final int green = Integer.parseInt(json.getString("row_title_green"      ).trim());
		final int blue  = Integer.parseInt(json.getString("row_title_blue"       ).trim());
		
		header.setRowTitleColor(Color.rgb(red, green, blue));

		// For red 10, green 20, blue 30 this gives "rgb(10,20,30)".
		header.setRowTitleRgb("rgb(" + (red) + "," + (green) + "," + (blue) + ")");

		String headerImage = null;
		try {
			headerImage = json.getString("header_image");
		} catch(JSONException e) {}

		// A missing header_image leaves headerImage null, so the flag is false and the image is
		// only stored when it is non-blank.
		header.setHasHeaderImage(!StringUtils.isBlankOrNullString(headerImage));
		if (!StringUtils.isBlankOrNullString(headerImage)) {
			header.setHeaderImage(headerImage);
		}

		return header;
	}

	/**
	 * The modules array itself is required, but an entry that fails is reported and skipped
	 * without stopping the rest.
	 */
	private static Map parseModules(final JSONObject json)
			throws JSONException {
		// retrieve the module information
		JSONArray modules = json.getJSONArray("modules");
		int length = modules.length();
		Map moduleInfoMap = new LinkedHashMap();
		for (int i=0; i<length; i++) {
			JSONObject jsonObj;

			try {
			jsonObj = modules.getJSONObject(i).getJSONObject("fields");
			String moduleName = getRawString(jsonObj, "name");

			String url = getRawString(jsonObj, "url");
			String type = getRawString(jsonObj, "type");
			String cssSnippet = getRawString(jsonObj, "css_snippet");
			String jsSnippet = getRawString(jsonObj, "js_snippet");

			// cut off the directory path leaving only icon name
			String iconUrl = null;
			String icon = getRawString(jsonObj, "icon");
			// Keeps only the last path segment, so "images/icons/home.png" becomes "home.png"; a
			// missing icon makes split throw, which skips the module, and "/" alone gives an empty
			// array and a null icon.
			String[] split = icon.split("/");
			if (split.length > 0) {
			    iconUrl = split[split.length-1];
			}

			ModuleInfo modInfo = new ModuleInfo();
			modInfo.setIcon(iconUrl);
			modInfo.setUrl(url);
			modInfo.setName(moduleName);
			modInfo.setType(type);
			modInfo.setCssSnippet(cssSnippet);
			modInfo.setJsSnippet(jsSnippet);
			// A repeated url replaces the earlier module but keeps its original position.
			moduleInfoMap.put(url, modInfo);
			} catch (Exception e) {
				ErrorLogger.report(e);
			}
		}

		return moduleInfoMap;
	}
	
	/**
	 * Returns null when obj is null or the key is missing, and a JSON null comes back as the text
	 * "null", since it is read through toString.
	 */
	private static String getRawString(final JSONObject obj, final String param) {
		String result = null;

		if (obj != null) {
			try {
				Object value = obj.get(param);
				if (value != null) {
					 result = value.toString();
				}
			} catch (JSONException je) {
				// do empty catch
			}
		}

		return result;
	}

	public void initialize(final Context context) {
		/* Default no-op implementation.  Do any context
		 * initialization here */
	}

	public abstract InputStream openStream(final Context context) throws IOException;

	/**
	 * Called from a finally block, so stream is null if openStream threw, and json is null if
	 * JsonUtils.parseJson did not finish; json is still set when only the mapping in parseJson
	 * failed.
	 */
	public abstract void store(final Context context, final InputStream stream, final JSONObject json)
			throws IOException;

	public final AppConfig loadConfig(Context context)
			throws IOException, JSONException {
		JSONObject json = null;
		AppConfig config = new AppConfig();

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		config.setDeviceId(deviceId);

		InputStream in  = null;

		try {
			in   = openStream(context);
			json = JsonUtils.parseJson(in);

			parseJson(config, json);
		} finally {
			// Runs on success and failure alike, so a subclass can close the stream and cache
			// whatever JSON was parsed.
			store(context, in, json);
		}

		return config;
	}
}
