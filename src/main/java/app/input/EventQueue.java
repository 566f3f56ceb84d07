/*
 * Keeps timestamped values in a growable ring buffer when built by the no-argument constructor:
 * offer appends in increasing timestamp order, poll removes the oldest entry and pollBefore drains
 * every entry at or before a given time, all under the object's lock. The same two untyped fields
 * are read by size and writeTo as a byte array and an int array to serialise a fixed-header
 * record, and by flush as a byte array and a Zv. Each group of methods casts the fields to its own
 * types, so an instance can serve only the group whose types it was filled with.
 */
package app.input;

import android.os.RemoteException;
import android.util.Log;

import app.binary.BinaryRecord;
import app.bytes.ByteWriter;

import com.google.android.gms.internal.ads.Kv;
import com.google.android.gms.internal.ads.Zv;
import com.google.android.gms.internal.ads.f4_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class EventQueue implements BinaryRecord {
    public Object timestamps;
    public int head;
    public int size;
    public Object values;

    public EventQueue() {
        this.timestamps = new long[10];
        this.values = new Object[10];
    }

    /**
     * Callers hold the lock and have already checked that size is above zero; the slot is set to
     * null so the queue keeps no reference to the removed value.
     */
    public Object removeHead() {
        Kv.f0(this.size > 0);
        Object remove = ((Object[]) this.values)[this.head];
        ((Object[]) this.values)[this.head] = null;
        this.head = (this.head + 1) % ((Object[]) this.values).length;
        this.size--;
        return remove;
    }

    public synchronized int getSize() {
        return this.size;
    }

    @Override
    public final int size() {
        // Matches writeTo: a 24-byte header plus 2 bytes per value, so 3 values take 30 bytes.
        return ((int[]) this.values).length * 2 + 24;
    }

    @Override
    public final int writeTo(int offset, byte[] buffer) {
        ByteWriter.putInt(this.head, buffer, offset);
        // Layout: head as an int at offset, 16 bytes of timestamps at offset+4, size and value
        // count as shorts at +20 and +22, then each value as a short.
        System.arraycopy((byte[]) this.timestamps, 0, buffer, offset + 4, 16);
        ByteWriter.putShort(this.size, buffer, offset + 20);
        ByteWriter.putShort(((int[]) this.values).length, buffer, offset + 22);
        int position = offset + 24;
        for (int value : (int[]) this.values) {
            ByteWriter.putShort(value, buffer, position);
            position += 2;
        }
        return position - offset;
    }

    public final synchronized Object poll() {
        if (this.size == 0) {
            return null;
        }
        return removeHead();
    }

    public final synchronized Object pollBefore(long timestamp) {
        Object obj = null;
        // Whether an entry is at or before the given time is decided by comparing the difference
        // with zero; only the last removed value is returned, or null when none qualify.
        while (this.size > 0 && timestamp - ((long[]) this.timestamps)[this.head] >= 0) {
            obj = removeHead();
        }
        return obj;
    }

    public final synchronized void flush() {
        try {
            Zv zv = (Zv) this.values;
            if (zv.b) {
                zv.a.r3((byte[]) this.timestamps);
                ((Zv) this.values).a.a1(this.head);
                ((Zv) this.values).a.x(this.size);
                ((Zv) this.values).a.t0();
                ((Zv) this.values).a.b();
            }
        } catch (RemoteException e) {
            Log.d("GASS", "Clearcut log failed", e);
        }
    }

    public final synchronized void offer(long timestamp, Object obj) {
        int i = this.size;
        // A timestamp not later than the newest one resets the queue
        if (i > 0 && timestamp <= ((long[]) this.timestamps)[((this.head + i) - 1) % ((Object[]) this.values).length]) {
            clear();
        }
        int length = ((Object[]) this.values).length;
        if (this.size >= length) {
            // Doubling keeps appends amortised constant. Example: with length 10, head 7 and a
            // full buffer, slots 7..9 move to new slots 0..2, then slots 0..6 move to 3..9, and
            // head becomes 0.
            int newLength = length + length;
            long[] newTimestamps = new long[newLength];
            Object[] newValues = new Object[newLength];
            int oldHead = this.head;
            int tailLength = length - oldHead;
            System.arraycopy((long[]) this.timestamps, oldHead, newTimestamps, 0, tailLength);
            System.arraycopy((Object[]) this.values, this.head, newValues, 0, tailLength);
            int wrapped = this.head;
            if (wrapped > 0) {
                System.arraycopy((long[]) this.timestamps, 0, newTimestamps, tailLength, wrapped);
                System.arraycopy((Object[]) this.values, 0, newValues, tailLength, this.head);
            }
            this.timestamps = newTimestamps;
            this.values = newValues;
            this.head = 0;
        }
        int currentHead = this.head;
        int count = this.size;
        Object[] values = (Object[]) this.values;
        // The new entry goes just past the newest one and wraps around the end of the array.
        int index = (currentHead + count) % values.length;
        ((long[]) this.timestamps)[index] = timestamp;
        values[index] = obj;
        this.size = count + 1;
    }

    public final synchronized void clear() {
        this.head = 0;
        this.size = 0;
        Arrays.fill((Object[]) this.values, (Object) null);
    }

    public EventQueue(Zv zv, byte[] data) {
        this.values = zv;
        this.timestamps = data;
    }

    public EventQueue(int head, ArrayList timestamps, int size, f4_2 values) {
        this.head = head;
        this.timestamps = timestamps;
        this.size = size;
        this.values = values;
    }

    public EventQueue(int mode) {
    }
}
