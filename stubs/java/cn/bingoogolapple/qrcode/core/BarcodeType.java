// Stand-in for the unserved BGAQRCode library: which codes the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONLY_QR_CODE, CUSTOM
}
