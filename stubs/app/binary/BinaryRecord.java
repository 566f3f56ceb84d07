// Stand-in for the Mobile Ads SDK (not served here): a record that writes itself in binary form.
package app.binary;

public interface BinaryRecord {
    int size();

    int writeTo(int offset, byte[] buffer);
}
