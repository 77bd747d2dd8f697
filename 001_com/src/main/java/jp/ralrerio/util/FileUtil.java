/*
 * Copies, overwrites, appends to and reads text files, reporting failure through a false or null
 * result instead of exceptions. Every method holds the shared DATA_LOCK monitor while it works on
 * the file. Within this process, a read therefore never overlaps a write, append or copy, as long
 * as other code also locks on DATA_LOCK.
 */
package jp.ralrerio.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;

/**
 * ファイルユーティリティクラス.
 */
public class FileUtil {

    /**
     * private.
     */
    private FileUtil() {
    }

    /**
     *  Data Safe Lock.
     */
    public static final Object[] DATA_LOCK = new Object[]{};

    /**
     * ファイルをコピーする.
     * @param fin  元ファイル
     * @param fout 出力ファイル
     * @return     true.コピー成功 false.コピー失敗
     */
    public static boolean fileCopy(File fin, File fout) {
        // flag starts true and is cleared only by an IOException while opening or transferring.
        boolean    flag  = true;
        FileChannel inC  = null;
        FileChannel outC = null;
        synchronized (DATA_LOCK) {
            try {
                // If opening fin fails, both channels stay null; if opening fout fails, inC is
                // already open and is still closed in the finally block. A missing source throws
                // FileNotFoundException, an IOException, so the result is false. FileOutputStream
                // truncates an existing fout.
                inC  = new FileInputStream(fin).getChannel();
                outC = new FileOutputStream(fout).getChannel();
                // Copies from position 0 across inC.size() bytes in a single transfer call.
                inC.transferTo(0, inC.size(), outC);
            } catch (IOException e) {
                Log.stackTrace(e);
                flag = false;
            } finally {
                if (inC != null && inC.isOpen()) {
                    try {
                        inC.close();
                    } catch (IOException e) {
                        Log.stackTrace(e);
                    }
                }
                if (outC != null && outC.isOpen()) {
                    try {
                        outC.close();
                    } catch (IOException e) {
                        Log.stackTrace(e);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Fileを書き込む.
     * 書き込みが既に存在していれば上書きされる.
     * @param str  書き込む内容
     * @param file 書き込むファイル
     * @return     true 成功 false 失敗
     */
    public static boolean writeStringAsFile(String str, File file) {
        boolean result = false;
        try {
            synchronized (DATA_LOCK) {
                // A null file returns false without touching the disk.
                if(file != null) {
                    file.createNewFile();
                    // FileWriter without the append flag truncates, so existing content is
                    // replaced; close flushes the 1024-character buffer.
                    Writer out = new BufferedWriter(new FileWriter(file),1024);
                    try {
                        out.write(str);
                    } finally {
                        out.close();
                    }
                    // result becomes true only after close has succeeded, since a failing close
                    // jumps to the catch.
                    result = true;
                }
            }
        } catch (IOException e) {
            Log.stackTrace(e);
        }
        return result;
    }

    /**
     * Fileの文字列を追加.
     *
     * @param str  書き込む内容
     * @param file 書き込むファイル
     * @return true または false。
     */
    public static boolean appendStringToFile(String str, File file) {
        boolean result = false;
        try {
            synchronized (DATA_LOCK) {
                // canWrite is false for a file that does not exist, so appending to a missing file
                // returns false instead of creating it.
                if (file != null && file.canWrite()) {
                    file.createNewFile();
                    Writer out = new BufferedWriter(new FileWriter(file,true),1024);
                    try {
                        out.write(str);
                    } finally {
                        out.close();
                    }
                    result = true;
                }
            }
        } catch (IOException e) {
            Log.stackTrace(e);
        }
        return result;
    }

    /**
     * ファイルを読み込む.
     * @param file 読み出し先のファイル
     * @return     読み込んだ内容
     */
    public static String readFileAsString(File file) {
        String            ret = null;
        StringBuilder      sb = null;
        synchronized (DATA_LOCK) {
            try {
                if (file != null && file.canRead()) {
                    String s;
                    // sb is created before the reader opens, so if FileReader fails the method
                    // returns an empty string, not null; null comes only from a null or unreadable
                    // file. A read error partway through returns the lines read so far.
                    sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new FileReader(file),1024);
                    try {
                        while ((s = reader.readLine()) != null) {
                            // Every line, the last included, gets the platform line separator, so
                            // "a\r\nb" read on Android comes back as "a\nb\n".
                            sb.append(s + System.getProperty("line.separator"));
                        }
                    } finally {
                        reader.close();
                    }
                }
            } catch (IOException e) {
                Log.stackTrace(e);
            }
        }
        if(sb!=null){
            ret = sb.toString();
        }
        return ret;
    }
}
