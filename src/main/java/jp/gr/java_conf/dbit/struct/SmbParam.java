/*
 * Holds one set of SMB connection settings and stores them as Gson JSON in app preferences. save
 * derives the label from user and host, then writes the JSON twice. One copy goes under "SmbParam"
 * as the most recent setting and one under "SmbParam:" plus the label. The object is also cached
 * in smbParamMap. load() and load(key) hand off to SmbParamCompanion, which reads those same keys
 * back.
 */
package jp.gr.java_conf.dbit.struct;

import app.overlay.AppHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SmbParam {

	static final String JsonKey = "SmbParam";
	/**
	 * Shared cache from label to setting, kept in insertion order; entries may hold null for
	 * labels that failed to load.
	 */
	static final Map<String,SmbParam> smbParamMap = new LinkedHashMap<String, SmbParam>();
	private String label = "";
	private String domain = "";
	private String host = "";
	private String address = "";
	private String username = "";
	private String password = "";

	public static final SmbParamCompanion Companion = new SmbParamCompanion();

	public static final SmbParam load() {
		return SmbParamCompanion.loadSaved();
	}

	public static final SmbParam load(String key) {
		return SmbParamCompanion.loadByLabel(key);
	}

	public final void save() {
		// The label is recomputed first so the JSON and both preference keys agree with the
		// current user and host.
		this.setLabel();
		String stringSave = new com.google.gson.Gson().toJson(this);
		AppHelper.setPrefString(JsonKey, stringSave);
		AppHelper.setPrefString(JsonKey + ":" + this.label, stringSave);
		smbParamMap.put(this.label, this);
	}

	/**
	 * Updates the cache only; nothing is written to preferences.
	 */
	public static final void save(String key, SmbParam param) {
		smbParamMap.put(key, param);
	}

	public final void setLabel() {
		// Example: username "user" and host "//nas" give "user@nas"; every slash is dropped,
		// including any inside the host.
		this.label = (this.username + "@" + this.host).replace("/", "");
	}

	public final String getAddress() {
		return this.address;
	}

	public final String getDomain() {
		return this.domain;
	}

	public final String getHost() {
		return this.host;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getPassword() {
		return this.password;
	}

	public final String getUsername() {
		return this.username;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setDomain(String domain) {
		this.domain = domain;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setUsername(String username) {
		this.username = username;
	}
}
