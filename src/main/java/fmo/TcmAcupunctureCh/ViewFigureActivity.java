/*
 * Shows one image, named by the filename extra, in a zoomable view, and reads it from the app's
 * private files when from_iostream is true.
 */
package fmo.TcmAcupunctureCh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.impmbl.imagelib.ZoomableImageView;

import d.b.b.c.s.d_2;

import java.io.FileInputStream;

public class ViewFigureActivity extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_view_figure);

        Intent intent = this.getIntent();
        String fileName = intent.getStringExtra("filename");
        // true means fileName is a private app file opened with openFileInput; otherwise it goes
        // to d_2.decodeBitmap.
        boolean fromIO = intent.getBooleanExtra("from_iostream", false);

        // Without a filename the layout stays without an image.
        if (fileName != null) {
            Bitmap bmp = null;
            try {
                //从应用的文件流中读取图片
				if (fromIO) {
					// try-with-resources closes the stream once decoding ends, also when decoding
					// fails.
					try (FileInputStream fis = this.openFileInput(fileName)) {
						bmp = BitmapFactory.decodeStream(fis);
					}
                }
				//根据文件名获取图片
				else {
					bmp = d_2.decodeBitmap(fileName);
                }

                // A null bitmap or any exception below ends onCreate early, so the view stays
                // empty instead of the activity failing.
                if (bmp == null) {
                    return;
                }
            }
            catch (Exception ex) {
                return;
            }

            ZoomableImageView iv_view_pic = (ZoomableImageView)findViewById(R.id.iv_figure);

            iv_view_pic.setImageBitmap(bmp);
            // Zoom is capped at four times.
            iv_view_pic.setMaxZoom(4f);
        }
    }
}
