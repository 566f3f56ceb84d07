/*
 * Reads SMB settings back from app preferences. loadSaved gives the last one saved, and
 * loadByLabel looks in the shared cache first and then in preferences. Both return null when
 * nothing is stored or the JSON cannot be parsed.
 */
package jp.gr.java_conf.dbit.struct;

import app.overlay.AppHelper;

public final class SmbParamCompanion {

		public static SmbParam loadSaved() {
			try {
				String data = AppHelper.getPrefString(SmbParam.JsonKey, null);
				return data != null ? (SmbParam)(new com.google.gson.Gson()).fromJson(data, (new SmbParamTypeToken()).getType()) : null;
			} catch (Exception e) {
				return null;
			}
		}

		public static SmbParam loadByLabel(String key) {
			if (key != null && key.length() > 0) {
				SmbParam wk = (SmbParam)SmbParam.smbParamMap.get(key);
				if (wk == null) {
					try {
						String data = AppHelper.getPrefString(SmbParam.JsonKey + ":" + key, null);
						if (data == null) {
							throw new Exception();
						}

						wk = (SmbParam)(new com.google.gson.Gson()).fromJson(data, (new SmbParamLabelTypeToken()).getType());
						wk.setLabel();

						// Cached under the label recomputed from the stored user and host, which
						// equals key when the entry was written by SmbParam.save.
						SmbParam.smbParamMap.put(wk.getLabel(), wk);
					} catch (Exception e) {
						// A null cache entry reads as absent, so a later call for the same key
						// tries preferences again.
						SmbParam.smbParamMap.put(key, (SmbParam)null);
						wk = (SmbParam)null;
					}
				}

				return wk;
			} else {
				return null;
			}
		}


}
