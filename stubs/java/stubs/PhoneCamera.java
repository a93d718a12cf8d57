/*
 * Stands in for the parts of the phone a photo needs, which Robolectric lacks: the camera app (it
 * answers the app's ACTION_IMAGE_CAPTURE by writing a picture where it was asked to), the media
 * store (the "media" provider, where the app keeps its photos from Android Q on) and free storage.
 * Phone's `photo` command uses it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

final class PhoneCamera {
    private static int shots;
    private static ShadowActivity.PermissionsRequest answered;

    private PhoneCamera() {}

    /**
     * The camera app answers the activity's latest photo request: a generated picture is written to
     * the request's EXTRA_OUTPUT uri and RESULT_OK goes back to the requester. A permission request
     * the app made on the way (its photo screens ask before the camera) is answered first, as the
     * system does without a dialog when all was allowed at the first start: granted, but for those
     * this Android no longer grants (the storage ones).
     */
    static void takePhoto(Activity activity) throws IOException {
        installMediaStoreAndStorage();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
            }
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        while (request != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            request = shadow.getNextStartedActivityForResult();
        }
        if (request == null) {
            throw new IllegalStateException("the app has not asked for a photo");
        }
        // Where the app's FileProvider puts the uri it handed over (the camera app would open it
        // through the provider; Robolectric's file descriptors need java.io opened on Java 17).
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Object paths = ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy",
                ClassParameter.from(Context.class, activity), ClassParameter.from(String.class, output.getAuthority()));
        File file = ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ClassParameter.from(Uri.class, output));
        try (OutputStream out = new FileOutputStream(file)) {
            picture(++shots).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** A plain picture: a coloured wall, a shelf and the number of the shot. */
    private static Bitmap picture(int number) {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40 + number * 37 % 200, 120, 180 - number * 23 % 150));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(121, 85, 72));
        canvas.drawRect(60, 380, 740, 420, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        canvas.drawText("Shot " + number, 80, 200, paint);
        return bitmap;
    }

    private static void installMediaStoreAndStorage() {
        File storage = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // In place of Robolectric's own fake, which refuses the "image/jpg" type the app (and the
        // phones it runs on) use.
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreProvider)) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        }
    }

    /**
     * The media store of the phone: rows of display name, relative path and type, each one a file
     * under the external storage, read and written through the content resolver's streams.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
            rows.add(row);
            File file = file(row);
            file.getParentFile().mkdirs();
            Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerOutputStreamSupplier(item, () -> output(file));
            resolver.registerInputStreamSupplier(item, () -> input(file));
            return item;
        }

        private static OutputStream output(File file) {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static InputStream input(File file) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Selection, its arguments and the sort order are ignored. Every row not deleted comes
         * back, or only the one whose id ends the uri, where the platform's media store filters
         * and sorts by them.
         */
        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                if (row.containsKey("deleted") || (hasId(uri) && ContentUris.parseId(uri) != row.getAsLong(MediaStore.MediaColumns._ID))) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = MediaStore.MediaColumns.SIZE.equals(columns[i]) ? file(row).length() : row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Selection is ignored: only a uri ending in an id deletes, one row at most, unlike the
         * platform's store, which deletes the rows a selection matches.
         */
        @Override
        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            ContentValues row = row(uri);
            if (row == null) {
                return 0;
            }
            file(row).delete();
            row.put("deleted", true);
            return 1;
        }

        /**
         * Every update is ignored and reports 0 rows, where the platform's media store writes the
         * values into the row.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public synchronized String getType(Uri uri) {
            ContentValues row = row(uri);
            return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        private ContentValues row(Uri uri) {
            if (!hasId(uri)) {
                return null;
            }
            long id = ContentUris.parseId(uri);
            return id >= 1 && id <= rows.size() && !rows.get((int) id - 1).containsKey("deleted") ? rows.get((int) id - 1) : null;
        }

        private static boolean hasId(Uri uri) {
            String last = uri.getLastPathSegment();
            return last != null && last.matches("\\d+");
        }

        private static File file(ContentValues row) {
            String dir = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            return new File(new File(Environment.getExternalStorageDirectory(), dir == null ? "" : dir),
                    row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
    }
}
