/*
 * Describes one module as built by ConfigLoader.parseModules: name, icon file name without its
 * directory, url (also its key in the modules map), type, and CSS and JS snippets. Any field may
 * be null when its key was absent, and a JSON null arrives as the text "null".
 */
package com.cyvotia.app388023.config;

public final class ModuleInfo {

	private String name;
	private String icon;
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;

	public ModuleInfo() {}

	public final String getName() {
		return this.name;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final void setIcon(final String icon) {
		this.icon = icon;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}
	
	public final String getType() {
		return this.type;
	}
	
	public final void setType(final String type) {
		this.type = type;
	}
	
	public final String getCssSnippet() {
		return this.cssSnippet;
	}
	
	public final void setCssSnippet(final String css) {
		this.cssSnippet = css;
	}
	
	public final String getJsSnippet() {
		return this.jsSnippet;
	}
	
	public final void setJsSnippet(final String js) {
		this.jsSnippet = js;
	}
}
