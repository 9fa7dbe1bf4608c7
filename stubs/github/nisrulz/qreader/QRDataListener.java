// Stand-in for QREader's listener: told the text of each QR code the reader sees.
package github.nisrulz.qreader;

public interface QRDataListener {
    void onDetected(String data);
}
