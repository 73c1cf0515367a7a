/*
 * Dialog that shows a fixed QR code image with a save button and a close icon. Saving decodes the
 * bundled drawable and writes it as a JPEG to a folder on external storage through saveFile. A
 * TipToast shows only when saveSucceeded comes back true, and the dialog closes either way.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorderex.lookstars.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 类描述：二维码 显示 dialog
 */
public class TwoDimensionDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Uses the external storage directory when the storage state is MEDIA_MOUNTED and a fixed path
     * otherwise; the value is set when the dialog is created.
     */
    private final String SAVE_PIC_PATH = android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED) ? android.os.Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard"; // 保存到SD卡
    private final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/laikanxing";// 保存的确切位置

    private Button btn_save;
    private ImageView image_close;
    private Context context;
    private boolean saveSucceeded;

    public TwoDimensionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // 保存图片到本地，保存后关闭对话框
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_two_dimension);
                saveFile(b, "来看星订阅号.jpg", null);
                // saveSucceeded is read right after saveFile, which resets it to false on entry
                // and sets it to true only after the media scan broadcast.
                if (saveSucceeded) {
                    TipToast.MakeText(context, false, "图片保存成功", R.color.success_tip, R.drawable.icon_mark_right).show();
                }
            // The save case has no break, so after saving it falls through here and cancels the
            // dialog too.
            case R.id.icon_close:
                this.cancel();

                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.two_dimension_message);
        btn_save = (Button) findViewById(R.id.btn_save);
        image_close = findViewById(R.id.icon_close);
        btn_save.setOnClickListener(this);
        image_close.setOnClickListener(this);
    }

    public void saveFile(Bitmap bm, String fileName, String path) {
        saveSucceeded = false;
        try {
            // path is appended as-is, so it needs its own leading separator; null means the base
            // folder.
            String folderPath = SAVE_REAL_PATH + (path == null ? "" : path);
            File saveFolder = new File(folderPath);
            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }
            File imageFile = new File(folderPath, fileName);
            if (!imageFile.exists()) {

                imageFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so saving under the same name again
            // replaces the old image; JPEG quality is 80.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            // Asks the media scanner to index the new file so that gallery apps can see it.
            context.sendBroadcast(intent);
            saveSucceeded = true;

        } catch (Exception ex) {
        }
    }

}
