/*
 * Keeps the local HTML/JS package under the app's files directory current. checkUpgrade reads the
 * saved config and first makes sure a local copy exists, unzipping the bundled asset zip when the
 * stored path is missing. It then starts a download when the config's MD5 differs from the stored
 * one, and LeJsDownloadCallback finishes the swap. unZip returns the path of the extracted
 * lecloudMobileSdk.html, and that path becomes the stored JS path.
 */
package com.lecloud.js.config;

import android.content.Context;

import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.LeMd5Util;
import com.lecloud.xutils.http.HttpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LeJsUpgradeManager {

    /**
     * Also used as the log tag by LeJsDownloadCallback.
     */
    static final String TAG = LeJsUpgradeManager.class.getSimpleName();

    private static final String JS_NAME = "lecloudMobileSdk.html";
    private static final String JS_ASSET_FILE = "lecloud/js/lecloudMobileSdk.zip";//asset内部文件地址

    static final String JS_PATH = "/lecloud/js/";
    static final String JS_TMP_PATH = "lecloud/jstmp/";
    /**
     * The download zip is placed inside the temp folder, so unzipping next to it fills the folder
     * the callback later renames.
     */
    private static final String JS_TMP_ZIP_PATH = JS_TMP_PATH + "js.zip";

    /**
     * Serializes checkInitlocalJs, so concurrent callers cannot copy and unzip the asset at the
     * same time.
     */
    private static Object lock = new Object();

    public static void checkUpgrade(Context context) {

        LeConfigSaveHelper configSaveHelper = new LeConfigSaveHelper(context);
        LeConfig config = configSaveHelper.getConfig();
        // Without a saved config or JS model, nothing is checked or downloaded.
        if (config != null && config.getJsModel() != null) {
            String md5 = config.getJsModel().getMd5();
            String url = config.getJsModel().getUrl();

            //如果当前js文件不存在，复制本地
            checkInitlocalJs(context);
            //升级js文件
            if (md5 != null && !md5.equalsIgnoreCase(LeConfigSaveHelper.getLocalJsMd5(context))) {
                // Example: the asset install stored MD5 "abc" and the config says "ABC", so there
                // is no download. A config MD5 of "abd" would start one. A null config MD5 never
                // does.
                upgradeJs(context, url, md5);
            }
        }


    }

    public static void checkInitlocalJs(Context context) {
        synchronized (lock) {
            String filepath = LeConfigSaveHelper.getLocalJsPath(context);
            // Runs when no path was ever stored or the stored file has since disappeared.
            if (filepath == null || !new File(filepath).exists()) {
                //如果不存在 从assets中复制
                try {
                    // The asset zip is copied to <files>/lecloud/js/lecloudMobileSdk.zip, which is
                    // inside the folder it is then unzipped into.
                    String path = copyBigDataToSD(context, JS_ASSET_FILE, JS_ASSET_FILE);
                    File pathFile = new File(path);
                    //解压到files目下
                    File unZipFile = new File(context.getFilesDir(), JS_PATH);
                    String filePath = unZip(pathFile, unZipFile.getAbsolutePath());

                    // The zip's own MD5 is stored, the same kind of value the download callback
                    // checks against the config.
                    LeConfigSaveHelper.setLocalJsMd5(context, LeMd5Util.getFileMD5(path));
                    LeConfigSaveHelper.setLocalJsPath(context, filePath);
                    // The copied zip is deleted only after its MD5 has been taken.
                    FileHelper.deleteDir(new File(path));

                    LeLog.d(TAG, "copy local asset js ok");
                } catch (Exception e) {
                    // On failure, the stored path and MD5 stay unchanged, so the next call tries
                    // again.
                    LeLog.ePrint(TAG, "copy local asset js error \n To 开发者： 如果第一次集成sdk 请检查asset资源是否拷贝 ", e);
                }
            }
        }
    }

    /**
     * 从assets目录中复制文件到files中
     *
     * @param context
     * @param assetsPath assets 中文件路径
     * @param toPath     assets文件复制到当前该路径下
     * @return 复制后文件的绝对路径
     */
    private static String copyBigDataToSD(Context context, String assetsPath, String toPath) throws IOException {
        InputStream myInput;
        File outFile = new File(context.getFilesDir(), toPath);
        // An existing copy is removed first, so the file is always rewritten from the asset.
        if (outFile.exists()) {
            outFile.delete();
        }
        if (!outFile.getParentFile().exists()) outFile.getParentFile().mkdirs();
        outFile.createNewFile();
        OutputStream myOutput = new FileOutputStream(outFile);
        try {
            myInput = context.getAssets().open(assetsPath);
            try {
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }

                myOutput.flush();
            } finally {
                // The nested finally blocks close the input and the output even when the copy
                // throws.
                myInput.close();
            }
        } finally {
            myOutput.close();
        }
        return outFile.getAbsolutePath();
    }

    /**
     * 解压zip到指定的路径，遇到目录条目时停止
     *
     * @param zipFile  File ZIP文件
     * @param destPath String 要解压缩的路径
     * @return 解压出的html文件路径，未找到时为null
     */

    public static String unZip(File zipFile, String destPath) {
        String unzipPath = null;

        try {
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            String entryName = "";
            BufferedInputStream in = new BufferedInputStream(inZip);
            try {
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    entryName = zipEntry.getName();

                    // The first directory entry ends extraction, so a zip must list its files
                    // before any folder entry.
                    if (zipEntry.isDirectory()) {
                        break;
                    } else {
                        File file = new File(destPath, entryName);
                        // Entries that would resolve outside destPath, such as "../x.html", are
                        // skipped without writing.
                        if (!isInsideDir(new File(destPath), file)) {
                            continue;
                        }
                        if (!file.exists()) {
                            new File(file.getParent()).mkdirs();
                        }

                        // Only an entry named exactly lecloudMobileSdk.html at the zip's top level
                        // sets the returned path.
                        if (JS_NAME.equals(zipEntry.getName())) {
                            unzipPath = file.getPath();
                        }

                        FileOutputStream out = new FileOutputStream(file);

                        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
                        try {
                            int b;
                            // Reads byte by byte until the current entry ends; getNextEntry then
                            // moves the stream on to the next entry.
                            while ((b = in.read()) != -1) {
                                bufferedOut.write(b);
                            }
                        } finally {
                            bufferedOut.close();
                        }
                        out.close();
                    }
                }

                in.close();
                inZip.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Stays null when the HTML entry was not found or an IO error stopped extraction.
        return unzipPath;

    }

    /**
     * The trailing separator prevents false prefix matches: "/data/js" must not accept
     * "/data/jsx/a". Canonical paths resolve ".." and links before the comparison.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static void upgradeJs(final Context context, String url, final String md5) {
        HttpUtils http = new HttpUtils();
        File file = new File(context.getFilesDir(), JS_TMP_ZIP_PATH);
        // Clears the whole temp folder first, so files from an earlier attempt do not mix into the
        // new extraction.
        FileHelper.deleteDir(file.getParentFile());

        // LeJsDownloadCallback verifies the MD5 and installs the result.
        http.download(url, file.getAbsolutePath(), new LeJsDownloadCallback(md5, context));

    }

}
