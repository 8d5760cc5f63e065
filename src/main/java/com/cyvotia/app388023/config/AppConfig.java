/*
 * Holds the app settings that ConfigLoader reads from the configuration JSON: host, app number,
 * display name, header style, modules, login, ad and social settings. Most setters are protected,
 * so only code in this package or a subclass fills them, while the social and third-party setters
 * are public.
 */
package com.cyvotia.app388023.config;

import java.util.Map;

public final class AppConfig {

	private HeaderStyle header;
	private ModuleInfo homeModule;
	private String appHost;
	private int    appPk;
	private String displayName;
	/**
	 * Taken from TelephonyManager in ConfigLoader.loadConfig before any JSON is read, so it is set
	 * even when parsing later fails.
	 */
	private String deviceId;
	private String splashUrl;
	private String adTag;
	private String adType;
	private boolean  login;
	private String loginUrl;
	private boolean  allowUntrustedSsl;
	/**
	 * Filled by ConfigLoader with a LinkedHashMap of module url to ModuleInfo, iterated in the
	 * order of the JSON modules array.
	 */
	private Map      modules;
	private String   buildPk = "";
	private String   socialConsumerKey;
	private String   socialConsumerSecret;
	/**
	 * Stays true unless the application object carries a non-null socialize_enabled value.
	 */
	private boolean  socialEnabled = true;
	private String   thirdPartyKey;

	public AppConfig() {}

	public final HeaderStyle getHeader() {
		return header;
	}

	protected final void setHeader(final HeaderStyle header) {
		this.header = header;
	}

	/**
	 * The first value of the modules map, or null when no module was parsed.
	 */
	public final ModuleInfo getHomeModule() {
		return homeModule;
	}

	protected final void setHomeModule(final ModuleInfo homeModule) {
		this.homeModule = homeModule;
	}

	public final String getAppHost() {
		return appHost;
	}

	protected final void setAppHost(final String appHost) {
		this.appHost = appHost;
	}

	public final int getAppPk() {
		return appPk;
	}

	protected final void setAppPk(final int appPk) {
		this.appPk = appPk;
	}

	public final String getDisplayName() {
		return displayName;
	}

	protected final void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	protected final void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(final String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public final String getAdTag() {
		return this.adTag;
	}

	protected final void setAdTag(final String adTag) {
		this.adTag = adTag;
	}

	public final String getAdType() {
		return this.adType;
	}

	protected final void setAdType(final String adType) {
		this.adType = adType;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null and is false when the JSON had no
	 * usable login value.
	 */
	public final Boolean getLogin() {
		return this.login;
	}

	protected final void setLogin(final boolean value) {
		this.login = value;
	}

	public final String getLoginUrl() {
		return this.loginUrl;
	}

	protected final void setLoginUrl(final String value) {
		this.loginUrl = value;
	}

	/**
	 * Autoboxed like getLogin; false unless allow_untrusted_ssl_certificates was read from the
	 * application object.
	 */
	public final Boolean getAllowUntrustedSsl() {
		return this.allowUntrustedSsl;
	}

	protected final void setAllowUntrustedSsl(final boolean value) {
		this.allowUntrustedSsl = value;
	}

	public final Map getModules() {
		return this.modules;
	}

	protected final void setModules(final Map modules) {
		this.modules = modules;
	}

	public final String getBuildPk() {
		return this.buildPk;
	}

	protected final void setBuildPk(final String buildPk) {
		this.buildPk = buildPk;
	}
	
	public final String getSocialConsumerKey() {
		return this.socialConsumerKey;
	}
	
	public final void setSocialConsumerKey(final String value) {
		this.socialConsumerKey = value;
	}
	
	public final String getSocialConsumerSecret() {
		return this.socialConsumerSecret;
	}
	
	public final void setSocialConsumerSecret(final String value) {
		this.socialConsumerSecret = value;
	}

	public final String getThirdPartyKey() {
		return this.thirdPartyKey;
	}
	
	public final void setThirdPartyKey(final String value) {
		this.thirdPartyKey = value;
	}

	public final boolean isSocialEnabled() {
		return this.socialEnabled;
	}
	
	public final void setSocialEnabled(final boolean value) {
		this.socialEnabled = value;
	}
	
}
