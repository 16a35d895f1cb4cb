/*
 * Stand-in for the built-in printer service of Sunmi POS terminals (the AIDL IWoyouService of the
 * package woyou.aidlservice.jiuiv5, not on Maven Central; a device). It keeps what it printed:
 * the text with its line feeds, and every raw command (ESC/POS bytes) it was sent.
 */
package woyou.aidlservice.jiuiv5;

import java.io.ByteArrayOutputStream;

public class IWoyouService {

    private static final IWoyouService sPrinter = new IWoyouService();

    private final StringBuilder mText = new StringBuilder();
    private final ByteArrayOutputStream mRaw = new ByteArrayOutputStream();
    private float mFontSize;

    /** The terminal's one built-in printer. */
    public static IWoyouService getService() {
        return sPrinter;
    }

    public synchronized void sendRAWData(byte[] data) {
        mRaw.write(data, 0, data.length);
    }

    public synchronized void printTextWithFont(String text, String typeface, float fontSize) {
        mFontSize = fontSize;
        mText.append(text);
    }

    public synchronized void lineWrap(int lines) {
        for (int i = 0; i < lines; i++) {
            mText.append('\n');
        }
    }

    /** The text printed so far. */
    public synchronized String getPrintedText() {
        return mText.toString();
    }

    /** The raw commands received so far. */
    public synchronized byte[] getRawData() {
        return mRaw.toByteArray();
    }

    /** The font size of the last text printed. */
    public synchronized float getFontSize() {
        return mFontSize;
    }
}
