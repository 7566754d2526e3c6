// Part of the GalleryFinal stand-in (see GalleryFinal.java): an invisible helper activity that opens
// the system album picker or camera, receives its result, turns it into local files (content:// items
// copied into the cache dir, optional centre-square crop) and hands the paths to GalleryFinal.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_MAX_SIZE = "maxSize";
    static final String EXTRA_CROP = "crop";
    static final String MODE_ALBUM = "album";
    static final String MODE_CAMERA = "camera";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_PATH = "cameraPath";
    /**
     * Crops are decoded at a reduced size once their side is at least twice this.
     */
    private static final int CROP_SIDE = 1080;

    private int requestCode;
    private int maxSize;
    private boolean crop;
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        if (savedInstanceState != null) {
            // Recreated while the picker was open: its result is still on the way.
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            return;
        }
        try {
            if (MODE_CAMERA.equals(getIntent().getStringExtra(EXTRA_MODE))) {
                startCamera();
            } else {
                startAlbum();
            }
        } catch (ActivityNotFoundException | IOException e) {
            finishWith(null, "无法打开相册或相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_PATH, cameraPath);
    }

    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSize > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void startCamera() throws IOException {
        File dir = new File(getCacheDir(), "camera");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags cover the intent's ClipData, so the output Uri is put there as well.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int pickRequestCode, int resultCode, final Intent data) {
        super.onActivityResult(pickRequestCode, resultCode, data);
        final boolean camera = cameraPath != null;
        if (resultCode != RESULT_OK) {
            // A cancelled pick delivers nothing.
            if (camera) {
                new File(cameraPath).delete();
            }
            GalleryFinal.cancel();
            finish();
            return;
        }
        // Copying and cropping read and write files, so they run off the main thread.
        new Thread(() -> {
            try {
                List<String> paths = new ArrayList<>();
                if (camera) {
                    if (new File(cameraPath).length() == 0) {
                        throw new IOException("no photo taken");
                    }
                    paths.add(cameraPath);
                } else {
                    paths.addAll(copyPicked(data));
                }
                if (crop) {
                    for (int i = 0; i < paths.size(); i++) {
                        paths.set(i, cropSquare(this, paths.get(i)));
                    }
                }
                finishWith(paths, null);
            } catch (IOException e) {
                finishWith(null, "图片读取失败");
            }
        }).start();
    }

    /**
     * Delivers on the main thread, then closes this helper.
     */
    private void finishWith(final List<String> paths, final String errorMsg) {
        runOnUiThread(() -> {
            GalleryFinal.deliver(requestCode, paths, errorMsg);
            finish();
        });
    }

    /**
     * Copies the picked items (at most maxSize, in order) into cache/gallery and returns the files'
     * absolute paths. The file extension follows the item's MIME type.
     */
    private List<String> copyPicked(Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // The system picker puts no cap on how many items are chosen, unlike GalleryFinal's
            // own picker, which stops selection at the limit, so here any items past maxSize are
            // dropped without telling the caller.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < maxSize; i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(getCacheDir(), "gallery");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        List<String> paths = new ArrayList<>();
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = new File(dir, "IMG_" + stamp + "_" + i + "." + (extension == null ? "jpg" : extension));
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Writes the centre square of the image at path as a new JPEG under cache/crop, keeping the EXIF
     * orientation, and returns its absolute path.
     */
    static String cropSquare(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.min(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= CROP_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("cannot decode " + path);
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        File dir = new File(context.getCacheDir(), "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        square.recycle();
        source.recycle();
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file.getAbsolutePath();
    }
}
