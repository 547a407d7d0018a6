// Stand-in for the unserved BGAQRCode library: the scanner view that decodes frames with ZXing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ALL: every format ZXing reads; ONLY_QR_CODE: QR codes; CUSTOM: the given hints. */
    public void setType(BarcodeType type, Map<DecodeHintType, Object> hints) {
        Map<DecodeHintType, Object> use = new EnumMap<>(DecodeHintType.class);
        if (type == BarcodeType.CUSTOM && hints != null) {
            use.putAll(hints);
        } else if (type == BarcodeType.ONLY_QR_CODE) {
            use.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        mReader.setHints(use);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            // The whole frame is decoded as it comes, unrotated, whereas the library can limit
            // decoding to the scan box area.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
