/*
 * Copies an input stream into a file after creating the file's parent folders; makeDirs finds
 * those folders by cutting the path at its last separator through getFolderName.
 */
package com.alnoren.utils;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作帮助类
 *
 */

public class FileUtils {

    /**
     * Returns true only if the whole copy and the flush succeed; any exception is printed and
     * gives false. The finally block closes the output and then the caller's source.
     */
    public static boolean writeFile(File target, InputStream source, boolean isAppend) {
        boolean rel = false;
        OutputStream fos = null;
        try {
            // The result of makeDirs is ignored; if the folders are missing, the FileOutputStream
            // constructor throws and the method returns false.
            makeDirs(target.getAbsolutePath());
            fos = new FileOutputStream(target, isAppend);
            byte[] buff = new byte[1024];
            int size = -1;
            while ((size = source.read(buff)) != -1) {
                // Writing only size bytes keeps a short final read from writing leftover bytes of
                // the 1024-byte buffer.
                fos.write(buff, 0, size);
            }
            fos.flush();
            rel = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rel;
    }


    public static boolean makeDirs(String path) {
        String folderName = getFolderName(path);
        if (StringUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        // An existing directory counts as success; otherwise mkdirs creates every missing level.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }

    public static String getFolderName(String filePath) {

        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePosi = filePath.lastIndexOf(File.separator);
        // Example: "/a/b/c.txt" gives "/a/b", while "c.txt" has no separator and gives "", which
        // makes makeDirs return false.
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }
}
