/*
 * Unpacks a zip archive into a folder by walking its entries in order through a ZipInputStream.
 * Each entry must first resolve inside targetDir. Directory entries create folders, and file
 * entries are streamed in 4 KB pieces to the File given by ReNameFile.reNameTo. Errors are only
 * printed: a failed entry is skipped, and an error outside the entry loop ends extraction
 * silently.
 */
package com.order.ego.util.track;

import android.util.Log;

import com.order.ego.util.ReNameFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩图片资源文件.
 * 
 */
public class UnZip {

    /**
     * 解压缩文件.
     *
     * @param zipFile 压缩包
     * @param targetDir 保存文件夹路径
     */
    public static void Unzip(String zipFile, String targetDir) {
        try {
            int BUFFER = 4096; // 这里缓冲区我们使用4KB，
            String strEntry; // 保存每个zip的条目名称

            BufferedOutputStream dest = null; // 缓冲输出流

            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
                    fis));
            ZipEntry entry; // 每个zip条目的实例
            
            // Each getNextEntry call skips whatever is left of the previous entry and returns null
            // once the archive is exhausted.
            while ((entry = zis.getNextEntry()) != null) {

                try {
                    Log.i("Unzip: ", "=" + entry);
                    int count;
                    byte data[] = new byte[BUFFER];
                    strEntry = entry.getName();
                    // No separator is added between targetDir and the entry name, so targetDir
                    // must end with one. "res/" plus "a.png" gives "res/a.png", but "res" gives
                    // "resa.png", which lies outside the folder and is skipped below.
                    File entryFile = new File(targetDir + strEntry);
                    // 跳过指向目标文件夹之外的条目
                    if (!entryFile.getCanonicalPath().startsWith(
                            new File(String.valueOf(targetDir)).getCanonicalPath() + File.separator)) {
                        // Entries whose canonical path leaves targetDir, such as "../a.png" or a
                        // sibling folder that starts with the same name, are skipped. The next getNextEntry call moves past their data.
                        continue;
                    }
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                    // A trailing "/" marks a directory entry: the folder is created without the
                    // slash and nothing is written.
                    if (strEntry.substring(strEntry.length() - 1).equals("/")) {
                        File chiledfile = new File(targetDir
                                + strEntry.substring(0, strEntry.length() - 1));
                        if (!chiledfile.exists()) {
                            chiledfile.mkdirs();
                        }
                        continue;
                    }


                    FileOutputStream fos = new FileOutputStream(ReNameFile
                            .reNameTo(entryFile));

                    dest = new BufferedOutputStream(fos, BUFFER);
                    // -1 here marks the end of this entry's data, not the end of the archive.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();

                } catch (Exception ex) {
                    // A failing entry is printed, its file closed, and the loop goes on with the next one.
                    ex.printStackTrace();
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            zis.close();
        } catch (Exception cwj) {
            cwj.printStackTrace();
        }
    }
}
