/*
 * Renders text as a QR code bitmap with zxing and can overlay a centered logo. createQRCodeBitmap
 * encodes the content into a module matrix. It paints each pixel from either the foreground color
 * or a background image scaled to the same size, then passes the result to addLogo when a logo is
 * given. addLogo draws the code and a logo sized relative to the code onto a new bitmap. Empty
 * content, negative sizes or an encoding failure give null.
 */
package com.tallavan.e2links.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * 创建二维码
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String characterSet,
                                            String ecLevel, String margin, int colorFullRect, int colorType, Bitmap logoBm,
                                            float wOrh, Bitmap background) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (widthPix < 0 || heightPix < 0) {
            return null;
        }
        try {
            //配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();

            // Each hint is added only when its string is non-empty, so zxing uses its own default
            // for any setting left out.
            if (TextUtils.isEmpty(characterSet) == false) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }

            // 容错级别
            if (TextUtils.isEmpty(ecLevel) == false) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ecLevel);
            }

            // 设置空白边距的宽度
            if (TextUtils.isEmpty(margin) == false) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);


            Bitmap backgroundBm = null;
            if (background != null) {
                // Scaling to exactly widthPix by heightPix keeps getPixel(x, y) below within
                // bounds for every loop index.
                backgroundBm = Bitmap.createScaledBitmap(background, widthPix, heightPix, false);
            }

            // 生成像素矩阵
			int[] pixels = new int[widthPix * heightPix];
			// Pixels are stored row by row at index y * widthPix + x. Dark modules take the
			// background pixel, or colorType when there is no background, and light modules take
			// colorFullRect.
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
					    if(backgroundBm != null) {
                            pixels[y * widthPix + x] = backgroundBm.getPixel(x, y);
                        }else {
                            pixels[y * widthPix + x] = colorType;
                        }
					} else {
						pixels[y * widthPix + x] = colorFullRect;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);
            // Stride widthPix matches the row-by-row layout of pixels.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if(logoBm != null){
                // With a logo the caller gets a new bitmap from addLogo rather than the one built
                // here.
                return addLogo(bitmap, logoBm, wOrh);
            }
			return bitmap;

        } catch (WriterException e) {
            // Only WriterException is caught here and ends in null; runtime exceptions from
            // encoding reach the caller.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 在二维码中间添加Logo图案
     */
    @Nullable
    private static Bitmap addLogo(@Nullable Bitmap src, @Nullable Bitmap logo, float wOrh) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // A ratio outside 0..1 falls back to 0.2, a logo one fifth of the code's width and height.
        if (wOrh < 0 || wOrh > 1) {
            wOrh = 0.2f;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        Bitmap b = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        //按比例缩放后居中显示
        float scaleWidth = srcWidth * wOrh / logoWidth;
        float scaleHeight = srcHeight * wOrh / logoHeight;

        // The code is drawn before scaling, so it keeps its full size and only the later logo draw
        // is scaled.
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scaleWidth, scaleHeight, srcWidth / 2, srcHeight / 2);

        // Putting the logo's unscaled center on the scale pivot keeps it centered after scaling.
        // In the example, left 150 maps to 200 + (150 - 200) * 0.8 = 160 and the right edge 250
        // maps to 240.
        int left = srcWidth / 2 - logoWidth / 2;
        int top = srcHeight / 2 - logoHeight / 2;
        canvas.drawBitmap(logo, left, top, null);

        return b;
    }
}
