package session;

import java.util.Properties;

import app.explorer.SmbEntry;
import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jp.gr.java_conf.dbit.struct.SmbParam;

/**
 * The SMB client for a saved server: prepare sets SmbEntry.credentials, the context every SmbEntry
 * opens its files with, from the server's domain, user name and password (SMB 2.1 and later).
 */
public final class SmbSetup {
    private static SmbParam preparedParam;

    private SmbSetup() {
    }

    public static synchronized void prepare(SmbParam param) throws CIFSException {
        // The context is built again only when another server's settings are used.
        if (SmbEntry.credentials != null && param == preparedParam) {
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("jcifs.smb.client.minVersion", "SMB210");
        CIFSContext context = new BaseContext(new PropertyConfiguration(properties));
        if (param == null || param.getUsername() == null || param.getUsername().length() == 0) {
            context = context.withAnonymousCredentials();
        } else {
            context = context.withCredentials(new NtlmPasswordAuthenticator(param.getDomain(), param.getUsername(),
                    param.getPassword()));
        }
        SmbEntry.credentials = context;
        preparedParam = param;
    }
}
