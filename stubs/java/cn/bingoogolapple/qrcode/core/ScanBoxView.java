// Stand-in for the unserved BGAQRCode library: the scan box, here a framed tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The library's scan box draws corner marks and a moving scan line; this stub is only a TextView
 * with a white border.
 */
public class ScanBoxView extends TextView {
    public ScanBoxView(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * dp), Color.WHITE);
        setBackground(frame);
        setMinWidth((int) (220 * dp));
        setMinHeight((int) (220 * dp));
        setPadding((int) (16 * dp), 0, (int) (16 * dp), (int) (16 * dp));
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
        setTipText("Put the QR code in the box to scan it");
    }

    public String getTipText() {
        return getText().toString();
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }
}
