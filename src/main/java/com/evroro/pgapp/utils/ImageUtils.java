/*
 * Saves bitmaps as downscaled JPEGs stamped with the date, coordinates and a geocoded address. It
 * also finds saved images in the media store by display name and turns bitmaps into Base64.
 * createDirectoryAndSaveFile resizes the image and calls drawText, which calls
 * getCompleteAddressString. It then writes through MediaStore on Android 10 and later, or straight
 * to a file before that. getFolderImages supplies the path each branch expects, and the two lookup
 * methods scan every external image row, comparing names case-insensitively.
 */
package com.evroro.pgapp.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ImageUtils {

    public static String getFolderImages() {
        // On Android 10 and later the result is a relative path for MediaStore's RELATIVE_PATH
        // column; on earlier versions it is an absolute path under external storage, which the
        // file branch opens as a directory.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Environment.DIRECTORY_PICTURES + "/Vitadairy/Images" :
                Environment.getExternalStorageDirectory() + "/Vitadairy/Images";
    }

    public static void createDirectoryAndSaveFile(Context context, Bitmap imageToSave, String fileName, String relate_path, double dLatitude,
                                                  double dLongitude) {

        float iWidth = imageToSave.getWidth();
        float iHeight = imageToSave.getHeight();

        final int iThumbWidth = 644;
        final int iThumbHeight = 644;

        // Factor resize
        float iRatio = iWidth / iHeight;

        // Caps the shorter side at 644 px and keeps the aspect ratio: 1000x2000 becomes 644x1288,
        // 3000x2000 becomes 966x644, and an image whose shorter side is already 644 or less keeps
        // its size.
        if (iWidth < iHeight) {
            if (iWidth > iThumbWidth) {
                iWidth = iThumbWidth;
                iHeight = iWidth / iRatio;
            }
        } else {
            if (iHeight > iThumbHeight) {
                iHeight = iThumbHeight;
                iWidth = iHeight * iRatio;
            }
        }

        // Works on an ARGB_8888 copy, so the caller's bitmap is neither scaled nor drawn on.
        Bitmap newImage = imageToSave.copy(Bitmap.Config.ARGB_8888, true);
        newImage = Bitmap.createScaledBitmap(newImage, Math.round(iWidth), Math.round(iHeight), true);

        drawText(newImage, context, dLatitude, dLongitude);

        // JPEG quality 40, on the 0 to 100 scale, keeps the saved files small at the cost of
        // detail.
        int quality = 40;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relate_path);
                // The MediaStore entry is created first with its name, type and relative folder,
                // and the JPEG is then written through the returned Uri.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);

                OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                newImage.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                Objects.requireNonNull(fos).close();
            } else {
                File dir = new File(relate_path);
                if (!dir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);

                // Any earlier file with the same name is deleted, so the new JPEG replaces it.
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }

                FileOutputStream out = new FileOutputStream(file);
                newImage.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            // Write errors are printed and swallowed; the method returns normally either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private static void drawText(Bitmap mBitmap, Context context, double dLatitude, double dLongitude) {
        Canvas canvas = new Canvas(mBitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // TextPaint sizes are in pixels, so the stamp has a fixed size relative to a short side of
        // at most 644 px.
        textPaint.setTextSize(20);
        String strDisplayTimeGps = getCompleteAddressString(context, dLatitude, dLongitude);

        // The layout width is the width of the whole string measured as one line, which is at
        // least as wide as any of its newline-separated lines, so ALIGN_OPPOSITE right-aligns each
        // line within that width.
        int iWidth = (int) textPaint.measureText(strDisplayTimeGps);
        StaticLayout staticLayout = new StaticLayout(strDisplayTimeGps, textPaint,
                iWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
        // Moves the origin so the text block ends 10 px in from the right edge and its top sits
        // the layout height minus 10 px above the bottom edge.
        canvas.translate(canvas.getWidth() - iWidth - 10, canvas.getHeight() - staticLayout.getHeight() + 10);
        staticLayout.draw(canvas);

    }

    private static String getCompleteAddressString(Context context, double dLatitude, double dLongitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result; this Geocoder lookup is synchronous and can wait on the
            // network.
            List<Address> addresses = geocoder.getFromLocation(dLatitude, dLongitude, 1);

            if (addresses != null) {
                // Only the first address is used, with each of its lines followed by a newline; an
                // empty list throws here and, like any geocoder failure, leaves the address blank
                // through the catch.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("odayne", strReturnedAddress.toString());
            } else {
                Log.w("odayne", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("odayne", "Canont get Address!");
        }

        // The result is the text from Utils.getDayNotFormat, then a line such as
        // 10.7769000,106.7009000, then the address lines; the coordinates have seven decimals in
        // the default locale's number format.
        return Utils.getDayNotFormat() + "\n" + String.format("%.7f", dLatitude) + "," + String.format("%.7f", dLongitude) + "\n" + strAdd;
    }

    @SuppressLint("Range")
    public static Uri getUriFromFile(String fileName, Context context) {
        // Android 10 and later query the external volume by name; the returned Uri is always built
        // on EXTERNAL_CONTENT_URI.
        Uri externalUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
        };
        // An empty selection and sort order mean every image row is read, and matching is done in
        // Java.
        String selection = "";
        String[] selectionArgs = new String[]{
        };
        String sortOrder = "";
        // querying external images
        try (Cursor cursor = context.getContentResolver().query(
                externalUri,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexID);
                String name = cursor.getString(nameIndex);
                // Returns the first case-insensitive name match, or null once every row has been
                // checked without one.
                if (name.equalsIgnoreCase(fileName)) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                }
            }
            return null;
        }
    }

    @SuppressLint("Range")
    public static List<Uri> getListUriFromFile(String fileName, Context context) {
        List<Uri> listUriDelete = new ArrayList<>();
        // Switches volume only above Android 10 and collects every matching row, so duplicate
        // names all come back; the list is empty when nothing matches.
        Uri externalUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
        };
        String selection = "";
        String[] selectionArgs = new String[]{
        };
        String sortOrder = "";

        // querying external images
        try (Cursor cursor = context.getContentResolver().query(
                externalUri,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexID);
                String name = cursor.getString(nameIndex);
                if (name.equalsIgnoreCase(fileName)) {
                    listUriDelete.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                }
            }
            return listUriDelete;
        }
    }

    public static String convertImageToBase64(Bitmap bmImage) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 keeps full detail; Base64.DEFAULT output contains line breaks.
        bmImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
