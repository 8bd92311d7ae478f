/*
 * Robolectric checks of helpers below the app screens: how FileRootResolver maps content paths
 * onto registered roots, how UnusedAppRestrictionsStub unpacks a binder call, how Dispatcher
 * counts rows, shifts entries and span items and binds SQL arguments, and how TextUnit prints a
 * packed value. The spans and positions helpers build a Dispatcher over given span positions with
 * an identity array, then read the positions back, so the shift checks compare plain numbers.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportCallback;
import androidx.core.content.UnusedAppRestrictionsBackportService;

import app.compat.FileRootResolver;
import app.compat.UnusedAppRestrictionsStub;
import app.dispatch.Dispatcher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import recycler.SpanItem;
import restrictions.RestrictionsService;
import sqlite.SqlProgram;
import textunit.TextUnit;

/** Job 21: the public rules the library-internal files carry. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void fileRootResolverKeepsFilesInsideTheirRoot() throws Exception {
        // The canonical form of the temp directory is used, so expected paths built on it contain
        // no links that a canonical result would lack.
        File root = Files.createTempDirectory("files").toFile().getCanonicalFile();
        FileRootResolver resolver = new FileRootResolver();
        resolver.roots.put("files", root);
        assertEquals(new File(root, "a/b.txt"), resolver.getFileForUri(Uri.parse("content://x/files/a/b.txt")));
        assertThrows(SecurityException.class, () -> resolver.getFileForUri(Uri.parse("content://x/files/../x")));
        // After decoding, this path leaves the root for a sibling whose name starts with the
        // root's name, such as files123 and files1232. A check on the string prefix alone would
        // accept it, and it must be refused.
        assertThrows(SecurityException.class,
                () -> resolver.getFileForUri(Uri.parse("content://x/files/..%2F" + root.getName() + "2%2Fx")));
        // A first segment with no registered root is a bad argument, not a security refusal.
        assertThrows(IllegalArgumentException.class, () -> resolver.getFileForUri(Uri.parse("content://x/other/a")));
    }

    @Test
    public void restrictionsStubHandsTheCallerItsServiceReply() throws Exception {
        boolean[] reply = new boolean[2];
        UnusedAppRestrictionsStub stub = new UnusedAppRestrictionsStub(new UnusedAppRestrictionsBackportService() {
            @Override
            protected void isPermissionRevocationEnabled(UnusedAppRestrictionsBackportCallback callback) {
                try {
                    callback.onResult(true, true);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        Parcel data = Parcel.obtain();
        // The interface token goes first and the callback binder second, the order an AIDL stub
        // reads them. The reply is checked straight after transact, so it must arrive during the
        // call.
        data.writeInterfaceToken(RestrictionsService.DESCRIPTOR);
        data.writeStrongBinder(new IUnusedAppRestrictionsBackportCallback.Stub() {
            @Override
            public void onIsPermissionRevocationEnabledForAppResult(boolean success, boolean enabled) {
                reply[0] = success;
                reply[1] = enabled;
            }
        });
        stub.transact(IBinder.FIRST_CALL_TRANSACTION, data, Parcel.obtain(), 0);
        assertArrayEquals(new boolean[] {true, true}, reply);
    }

    @Test
    public void countWrappedRowsCountsOnlyFullRows() {
        // Only whole rows count: 7 items at 3 per row make 2 rows with 1 left over, 6 items make 2
        // rows, and 2 items make none.
        assertEquals(2, Dispatcher.countWrappedRows(7, 3));
        assertEquals(2, Dispatcher.countWrappedRows(6, 3));
        assertEquals(0, Dispatcher.countWrappedRows(2, 3));
    }

    @Test
    public void insertAndRemoveShiftEntriesAndSpanItems() {
        Dispatcher lookup = spans(1, 2, 3, 6);
        lookup.insertEntries(2, 3);
        // Inserting 3 entries at 2 puts three -1 slots there and pushes old entries right, so the
        // last three fall off the 11-slot array. Span positions at 2 or above rise by 3, so 1, 2,
        // 3, 6 become 1, 5, 6, 9.
        assertArrayEquals(new int[] {0, 1, -1, -1, -1, 2, 3, 4, 5, 6, 7}, (int[]) lookup.second);
        assertEquals(List.of(1, 5, 6, 9), positions(lookup));

        Dispatcher removed = spans(1, 2, 3, 6);
        removed.removeRange(2, 3);
        // Removing 3 entries at 2 drops old 2, 3 and 4, pulls later ones left and fills the tail
        // with -1. The spans at 2 and 3 lie inside the range and go, and 6 becomes 3.
        assertArrayEquals(new int[] {0, 1, 5, 6, 7, 8, 9, 10, -1, -1, -1}, (int[]) removed.second);
        assertEquals(List.of(1, 3), positions(removed));
    }

    @Test
    public void bindToBindsEachTypeAtItsOneBasedIndex() {
        StringBuilder calls = new StringBuilder();
        SqlProgram program = new SqlProgram() {
            public void bindNull(int index) { calls.append("null@").append(index).append(' '); }
            public void bindBlob(byte[] value, int index) { calls.append("blob").append(value.length).append('@').append(index).append(' '); }
            public void bindDouble(double value, int index) { calls.append(value).append('@').append(index).append(' '); }
            public void bindLong(int index, long value) { calls.append(value).append('L').append('@').append(index).append(' '); }
            public void bindString(int index, String value) { calls.append(value).append('@').append(index).append(' '); }
        };
        new Dispatcher("SELECT ?", new Object[] {null, new byte[2], 1.5f, 2.0, 3L, 4, "s", true}).bindTo(program);
        // Indexes are 1-based and follow the array order. The float is widened to double, the int
        // and the boolean become longs (true as 1), and a type with no binding is rejected.
        assertEquals("null@1 blob2@2 1.5@3 2.0@4 3L@5 4L@6 s@7 1L@8 ", calls.toString());
        assertThrows(IllegalArgumentException.class, () -> new Dispatcher("SELECT ?", new Object[] {new Object()}).bindTo(program));
    }

    @Test
    public void textUnitFormatsByItsUnitBits() {
        // The mask keeps the float bits in the low 32 bits. Without it, a negative float would
        // sign-extend into the upper bits, where the unit is kept: 1 prints sp, 2 prints em and 0
        // prints Unspecified.
        long ten = Float.floatToRawIntBits(10f) & 0xffffffffL;
        assertEquals("10.0.sp", TextUnit.formatTextUnit((1L << 32) | ten));
        assertEquals("10.0.em", TextUnit.formatTextUnit((2L << 32) | ten));
        assertEquals("Unspecified", TextUnit.formatTextUnit(ten));
        assertEquals(new TextUnit((1L << 32) | ten), new TextUnit((1L << 32) | ten));
    }

    private static Dispatcher spans(int... positions) {
        ArrayList<SpanItem> items = new ArrayList<>();
        for (int position : positions) {
            SpanItem item = new SpanItem();
            item.position = position;
            items.add(item);
        }
        return new Dispatcher(0, items, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
    }

    private static List<Integer> positions(Dispatcher lookup) {
        List<Integer> positions = new ArrayList<>();
        for (Object item : (List<?>) lookup.first) positions.add(((SpanItem) item).position);
        return positions;
    }
}
