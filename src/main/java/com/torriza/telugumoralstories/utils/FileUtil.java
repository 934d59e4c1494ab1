/*
 * Saves byte arrays, streams and bitmaps to files and answers existence and path queries for them.
 * The target is either the public Downloads directory, when external storage is mounted, or the
 * app's private files directory. The file-based saves share one pattern: resolve the root, delete
 * any file of the same name, create it, then write through copyByte, copyStream or
 * Bitmap.compress. Only saveStreamToExternal asks the media scanner to index the result.
 * deleteAppStorage removes a folder named after the app under the same base path.
 */
package com.torriza.telugumoralstories.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.torriza.telugumoralstories.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static String TAG = FileUtil.class.toString();
    /**
     * Chunk size for copyStream; a 2,500-byte stream is read as 1024, 1024 and 452 bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Returns the Downloads directory path when the state is MEDIA_MOUNTED, otherwise the
     * app-private files directory; the debug branches produce the same location via
     * getAbsolutePath.
     */
    public static String getBasePath(Context context){
        String root = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            root =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

            if (sessionData.getInstance().debug)
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }else{
            root = context.getFilesDir().getAbsolutePath();
            if (sessionData.getInstance().debug)
                root = context.getFilesDir().getAbsolutePath();
        }
        return root;
    }

    /**
     * Returns the absolute path of the written file, or null if any step throws, so callers must
     * check for null.
     */
    public static String saveBytesToExternal(Context context,byte[] input,String fileName){
        String root = getBasePath(context);
        File file;
        try {
            file = new File(root, fileName);
            if (file.exists ()) {
                if (sessionData.getInstance().debug) Log.d(TAG, "saveBytesToExternal: replacing " + file.getAbsolutePath());
                // An existing file of that name is removed before createNewFile, so the name ends
                // up holding only the new bytes.
                file.delete ();
            }
            file.createNewFile();
            if (sessionData.getInstance().debug)Log.d(TAG, "saveBytesToExternal: "+file.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(file);
            // copyByte closes fout once it has written the array.
            copyByte(input, fout);
            fout.flush();
            fout.close();
            final String thmFilePath = file.getAbsolutePath();
            return(thmFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * This method is for creating the external file and the store the resource to it
     * @param context - application context
     * @param input - resource input stream
     * @param fileName - file name of the resource
     *
     * @return Returns the absolute file path of the saved file
     */
    public static String saveStreamToExternal(Context context,InputStream input, String fileName){
        String root = null;
        // Chooses the root the same way getBasePath does, repeated inline.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            root =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            if (sessionData.getInstance().debug)
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }else{
            root = context.getFilesDir().getAbsolutePath();
            if (sessionData.getInstance().debug)
                root = context.getFilesDir().getAbsolutePath();
        }
        File file;
        try {
            file = new File(root, fileName);
            if (file.exists ())
                file.delete ();
            file.createNewFile();
            if (sessionData.getInstance().debug)Log.d(TAG, "saveStreamToExternal: "+file.getAbsolutePath());
            FileOutputStream fout = new FileOutputStream(file);
            copyStream(input, fout);
            fout.flush();
            fout.close();
            final String thmFilePath = file.getAbsolutePath();
            //On  file created try to update app gallery
            scanFile(context,thmFilePath);
            return(thmFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    public static void saveStreamToInternal(Context context,InputStream input, String filename) throws FileNotFoundException, IOException {
        // Mode 0 is Context.MODE_PRIVATE, which replaces an existing file. Try-with-resources
        // closes the output even if copying throws, and exceptions reach the caller.
        try (OutputStream output = context.openFileOutput(filename, 0)) {
            copyStream(input, output);
        }
    }

    public static void saveBytesToInternal(Context context,byte[] input, String filename) throws FileNotFoundException, IOException {
        // The stream opened here is closed inside copyByte after the write.
        copyByte(input, context.openFileOutput(filename, 0));
    }

    public static void saveImageToInternal(Context context,Bitmap b, String picName){
        FileOutputStream fos;
        String root = context.getFilesDir().getAbsolutePath();
        File file;
        try {
            file = new File(root, picName);
            if (file.exists ())
                file.delete ();
            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (sessionData.getInstance().debug)Log.d(TAG, "saveImageToInternal: "+file.getAbsolutePath());
        }
        catch (Throwable e) {
            // Errors as well as exceptions are caught and only printed, so callers get no signal
            // that the save failed.
            e.printStackTrace();
        }
    }

    public static void copyByte(byte[] byte_array, OutputStream  output) throws IOException {
        // Writes the whole array in one call, then closes the stream, so the caller cannot write
        // to it afterwards.
        output.write(byte_array);
        output.close();
    }

    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        // For a mark-capable stream, reset rewinds to the last mark, so data already read past
        // that mark is copied again.
        if (input.markSupported()) {
            try {
                input.reset();
            } catch (IOException e) {
                // no mark was set, so the copy starts at the current position
            }
        }

        long count = 0;
        int n = 0;
        // read returns -1 only at end of stream; each chunk of n bytes is written and added to
        // count, so the result is the total number of bytes copied.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static void scanFile(Context context,String filePath) {

        // A null MIME-type array lets the scanner infer the type from the file extension; the
        // completion listener only logs, and only in debug mode.
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (sessionData.getInstance().debug) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    }
                });
    }

    /**
     * Takes a full path, unlike the internal variants, which take a bare name joined to
     * getFilesDir.
     */
    public static boolean isExternalFileExists(String fileURL) {

       return new File(fileURL).exists();
    }
    public static boolean isInternalFileExists(Context context,String filename){
        String root = context.getFilesDir().getAbsolutePath();
        // Builds the path as files dir + separator + name, e.g. "<files dir>/a.png" for "a.png".
        return new File(root+ File.separator+filename).exists();
    }

    public static String getInternalFilePath(Context context,String filename){
        String root = context.getFilesDir().getAbsolutePath();
        return new File(root+ File.separator+filename).getAbsolutePath();
    }

    public static void deleteAppStorage(Context context){

        // File.delete removes only a file or an empty directory, so the saved files go first. The
        // results are ignored here.
        File file = new File(getBasePath(context), context.getResources().getString(R.string.app_name));
        // Only entries directly inside the folder are deleted, so a non-empty subdirectory keeps
        // both itself and the folder in place.
        if (file.exists ()) {
            File[] saved = file.listFiles();
            // listFiles returns null when the path is not a readable directory; the null check
            // then skips the loop.
            for (int i = 0; saved != null && i < saved.length; i++)
                saved[i].delete();
            file.delete();
            if (sessionData.getInstance().debug)Log.d(TAG, "deleteAppStorage: ");
        }
    }

}
