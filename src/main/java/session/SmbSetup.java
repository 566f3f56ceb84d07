package session;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import app.explorer.SmbEntry;
import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.Address;
import jcifs.SmbTransport;
import jcifs.SmbTransportPool;
import jcifs.context.CIFSContextWrapper;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jp.gr.java_conf.dbit.struct.SmbParam;

/**
 * The SMB client for a saved server: prepare sets SmbEntry.credentials, the context every SmbEntry
 * opens its files with, from the server's domain, user name and password (SMB 2.1 and later). An
 * address typed as host:port reaches the server on that port, also where the library opens a
 * connection of its own (the share list of a server).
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
        String address = param == null ? null : param.getAddress();
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon > 0 && address.substring(colon + 1).matches("[0-9]{1,5}")) {
            context = new PortContext(context, Integer.parseInt(address.substring(colon + 1)));
        }
        SmbEntry.credentials = context;
        preparedParam = param;
    }

    /**
     * A server's context: every connection it opens goes to the server's typed port, as the library
     * otherwise puts the standard port on the connections it makes itself.
     */
    static final class PortContext extends CIFSContextWrapper {
        private final SmbTransportPool pool;

        PortContext(CIFSContext context, int port) {
            super(context);
            SmbTransportPool inner = context.getTransportPool();
            this.pool = new SmbTransportPool() {
                public SmbTransport getSmbTransport(CIFSContext c, String host, int p, boolean e, boolean s) throws IOException {
                    return inner.getSmbTransport(c, host, port, e, s);
                }
                public SmbTransport getSmbTransport(CIFSContext c, Address a, int p, boolean e) {
                    return inner.getSmbTransport(c, a, port, e);
                }
                public SmbTransport getSmbTransport(CIFSContext c, Address a, int p, boolean e, boolean s) {
                    return inner.getSmbTransport(c, a, port, e, s);
                }
                public SmbTransport getSmbTransport(CIFSContext c, Address a, int p, InetAddress l, int lp, String h, boolean e) {
                    return inner.getSmbTransport(c, a, port, l, lp, h, e);
                }
                public SmbTransport getSmbTransport(CIFSContext c, Address a, int p, InetAddress l, int lp, String h, boolean e, boolean s) {
                    return inner.getSmbTransport(c, a, port, l, lp, h, e, s);
                }
                public void removeTransport(SmbTransport t) { inner.removeTransport(t); }
                public boolean close() throws CIFSException { return inner.close(); }
                public void logon(CIFSContext c, Address a) throws CIFSException { inner.logon(c, a, port); }
                public void logon(CIFSContext c, Address a, int p) throws CIFSException { inner.logon(c, a, port); }
                public byte[] getChallenge(CIFSContext c, Address a) throws CIFSException { return inner.getChallenge(c, a, port); }
                public byte[] getChallenge(CIFSContext c, Address a, int p) throws CIFSException { return inner.getChallenge(c, a, port); }
            };
        }

        @Override
        public SmbTransportPool getTransportPool() {
            return pool;
        }
    }
}
