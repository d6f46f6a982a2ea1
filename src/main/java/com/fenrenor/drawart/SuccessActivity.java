/*
 * Shows the finished thumbnail of one picture, with actions to save it to external storage or to
 * restart the level. The index, data and from_main extras come from the launching intent. The
 * image is the asset thumb/<index+1>.png, loaded by Picasso at screen width. Reset clears the
 * level_<index> flag and reopens the drawing screen with reset set to true. Saving first asks for
 * storage permission, then copies the asset bytes to PolyArt/<index+1>.png.
 */
package com.fenrenor.drawart;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.rey.material.widget.RelativeLayout;
import com.rey.material.widget.TextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.fenrenor.model.SquareImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SuccessActivity extends BaseActivity {
    private SquareImageView squareImageView;
    private CircularProgressBar circularProgressBar;
    /**
     * Asset URI of the thumbnail, also passed to the drawing screen on reset.
     */
    private String image = "";
    private RelativeLayout reset_game;
    private RelativeLayout save_image;
    private TextView tv_save_image;
    private TextView tv_reset_game;

    private static final int BUFFER_SIZE = 1024;
    private int index;
    private boolean fromMain;
    /**
     * Decoded drawing text, or "" when the launcher passed none; forwarded unchanged on reset.
     */
    private String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Poly Art - Color by Number");
        circularProgressBar = findViewById(R.id.progressBarLoading);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        squareImageView = findViewById(R.id.image_result);
        // The intent must carry extras; from_main defaults to false when it is absent.
        fromMain = getIntent().getExtras().getBoolean("from_main", false);
        data = getIntent().getExtras().getString("data");
        index = getIntent().getExtras().getInt("index");
        image = "file:///android_asset/thumb/" + (index + 1) + ".png";
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthScreen = displayMetrics.widthPixels;
        circularProgressBar.setVisibility(View.VISIBLE);
        // The image is resized to a widthScreen × widthScreen box and kept inside it with its
        // aspect ratio. Both callbacks hide the progress bar, so it does not stay visible after a
        // failed load.
        Picasso.with(this)
                .load(image)
                .resize(widthScreen, widthScreen)
                .centerInside()
                .into(squareImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        squareImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        circularProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        circularProgressBar.setVisibility(View.GONE);
                    }
                });
        tv_save_image = findViewById(R.id.tv_save_image);
        tv_reset_game = findViewById(R.id.tv_reset_game);
        tv_save_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        tv_reset_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value of fromMain leads to the same steps.
                if (fromMain) {
                    // The flag is cleared first, so the home grid routes this level back to the
                    // drawing screen instead of here.
                    Constant.setBoolean(SuccessActivity.this, "level_" + index, false);
                    Intent intent = new Intent(SuccessActivity.this, AndroidLauncher.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", data);
                    bundle.putInt("index", index);
                    bundle.putString("image", image);
                    bundle.putBoolean("reset", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    // Finishing removes this screen, so back from the drawing screen skips it.
                    finish();
                } else {
                    Constant.setBoolean(SuccessActivity.this, "level_" + index, false);
                    Intent intent = new Intent(SuccessActivity.this, AndroidLauncher.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", data);
                    bundle.putInt("index", index);
                    bundle.putString("image", image);
                    bundle.putBoolean("reset", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    finish();
                }
                showAdsFull();
            }
        });
        // The flag is read and cleared before the dialog is shown, so each time it is set the
        // dialog appears at most once.
        if (Constant.getBoolean(this, "show_rate_success")) {
            Constant.setBoolean(getApplicationContext(), "show_rate_success", false);
            showDialogExit();
        }
    }

    /**
     * Same rating dialog as on the home screen, but Quit here only closes the dialog and leaves
     * this screen open.
     */
    public void showDialogExit() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_exit);
        android.widget.TextView btn_quit = dialog.findViewById(R.id.btn_custom_dialog_rate_app_quit);
        android.widget.TextView btn_ok = dialog.findViewById(R.id.btn_custom_dialog_rate_app_ok);
        android.widget.TextView tv_title = dialog.findViewById(R.id.tv_item_appname);
        android.widget.TextView tv_content = dialog.findViewById(R.id.tv_item_pkgname);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        btn_ok.setTypeface(type);
        btn_quit.setTypeface(type);
        tv_title.setTypeface(type);
        type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tv_content.setTypeface(type);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                Constant.setIsRated(SuccessActivity.this);
                openRating();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openRating() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void requestPermission() {
        // Asks for write and read external storage under request code 22; the copy runs only from
        // permissionAccept.
        PermissionUtils.requestStoragePermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 22, new PermissionUtils.OnRequestPermissionsResult() {
            @Override
            public void permissionAccept(int requestCode) {
                InputStream in = null;
                try {
                    AssetManager assetFiles = getAssets();
                    in = assetFiles.open("thumb/" + (index + 1) + ".png");
                    // Creates the PolyArt folder under external storage when it is missing.
                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "PolyArt");
                    if (!folder.exists())
                        folder.mkdirs();
                    File file = new File(Environment.getExternalStorageDirectory() + "/PolyArt/" + (index + 1) + ".png");
                    // An existing file of the same name is replaced by deleting it and creating it
                    // again empty.
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    } else
                        file.createNewFile();
                    OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/PolyArt/" + (index + 1) + ".png");
                    // From here copyAssetFiles closes both streams itself.
                    copyAssetFiles(in, out);
                } catch (Exception ex) {
                    // Only the input stream can be open when this catch runs, so only it is closed
                    // here.
                    Log.e("draw_art", ex.toString());
                    try {
                        if (in != null)
                            in.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void permissionCancel(int requestCode) {
                // A refused request is not asked again until the user taps save once more.
                Toast.makeText(SuccessActivity.this, "Save image needs the storage permission", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The full-screen ad request follows the back navigation.
        showAdsFull();
    }

    /**
     * Copies in to out in 1024-byte chunks until read returns -1, then closes both streams. A
     * failed read or write deletes the partial file and says so.
     */
    private void copyAssetFiles(InputStream in, OutputStream out) {
        try {
            // Transfer bytes from in to out
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // read returns how many bytes it filled, and -1 at the end of the stream. For a
            // 2500-byte asset the writes are 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            // The success toast shows only after every byte was written and both streams were
            // flushed and closed.
            Toast.makeText(this, "Save image succesfully to " + Environment.getExternalStorageDirectory() + "/PolyArt/" + (index + 1) + ".png", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            new File(Environment.getExternalStorageDirectory() + "/PolyArt/" + (index + 1) + ".png").delete();
            Toast.makeText(this, "Save image failed", Toast.LENGTH_LONG).show();
        } catch (NullPointerException ex) {
            // A null stream or any other error is only printed; no toast appears and the file on
            // disk is kept.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block closes both streams again on every path and ignores any
            // IOException.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
