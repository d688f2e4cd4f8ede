/*
 * Sends a feedback report as one multipart form holding the caller's diagnostic files, a zip of
 * each existing external files directory, and the contact, description and feedback text.
 * commitFeedback builds the parts and zips each directory with zipFileList or zipDirectory,
 * depending on the API level. It then posts the form through the remote user data repository with
 * an ErrorReportCallback bound to this object. Both zip helpers report failures to Sentry and
 * return normally, so the upload still goes ahead.
 */
package com.zalredor.dtbase.base;

import android.os.Build;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.CommonInfo;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.sase.anutil.Logger;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.input.NullInputStream;

import io.sentry.Sentry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.compress.archivers.zip.ParallelScatterZipCreator;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.parallel.InputStreamSupplier;

public class FeedbackUploader {
    private static final String TAG = "FeedbackController";
    /**
     * Told the upload's outcome after ErrorReportCallback has handled it; may be null.
     */
    public IRequestCallback<CommonInfo> resultCallback;

    public void commitFeedback(String token, String contact, String description, String feedback, ArrayList<File> diagFiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        int i;
        if (diagFiles != null) {
            for (File diagFile : diagFiles) {
                // Each caller file becomes a separate part named diag_data under its own file
                // name; a null list adds no parts.
                RequestBody body = RequestBody.create(MediaType.parse("image"), diagFile);
                builder.addFormDataPart("diag_data", diagFile.getName(), body);
            }
        }
        // Each existing external files directory gets a vpnLog.zip in its parent directory, and
        // any archive already at that path is deleted before a new one is written.
        File[] externalFilesDirs = App.appContext.getExternalFilesDirs(null);
        int dirCount = externalFilesDirs.length;
        for (i = 0; i < dirCount; i++) {
            File directory = externalFilesDirs[i];
            if (directory.exists()) {
                String targetPath = directory.getParent() + "/vpnLog.zip";
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
                // Above API 23, only the directory's top-level entries are zipped, and an empty
                // directory adds no part. At API 23 and below, zipDirectory runs and its archive
                // is attached even when the directory had no files.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    String path = directory.getPath();
                    File directoryFile = new File(path);
                    if (directoryFile.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files != null && files.length > 0) {
                            List<String> fileNameList = new ArrayList<>();
                            for (int k = 0; k < files.length; k++) {
                                fileNameList.add(files[k].getAbsolutePath());
                            }
                            if (fileNameList.size() <= 0) {
                                Logger.debug(TAG, "commitFeedback: fileNameList.size()<=0");
                                return;
                            }
                            zipFileList(targetPath, fileNameList);
                            File targetFile = new File(targetPath);
                            RequestBody fileBody = RequestBody.create(MediaType.parse("log"), targetFile);
                            builder.addFormDataPart("diag_data", targetFile.getName(), fileBody);
                        }
                    }
                } else {
                    zipDirectory(directory.getPath(), targetPath);
                    File targetFile = new File(targetPath);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("log"), targetFile);
                    builder.addFormDataPart("diag_data", targetFile.getName(), fileBody);
                }
            }
        }
        // The text fields follow all file parts, and the form type is set before build so the body
        // is sent as multipart/form-data.
        builder.addFormDataPart("contact", contact);
        builder.addFormDataPart("description", description);
        builder.addFormDataPart("feedback", feedback);
        builder.setType(MultipartBody.FORM);
        MultipartBody requestBody = builder.build();
        DataRepository.sRemoteUserDataRepository.uploadDiagData(token, requestBody, new ErrorReportCallback(this));
    }

    /**
     * Compresses each listed path into zipPath as a flat entry named by the file name alone, so
     * two paths ending in the same name give the same entry name.
     */
    public void zipFileList(String zipPath, List<String> fileNameList) {
        try {
            String charset = "UTF-8";
            ThreadFactory build = new ThreadFactoryBuilder().setNameFormat("compressFileList-pool-").build();
            // Uses 5 core and 10 maximum threads with at most 20 waiting tasks; idle extra threads
            // end after 60 seconds.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(20), build);
            ParallelScatterZipCreator parallelScatterZipCreator = new ParallelScatterZipCreator(executor);
            FileOutputStream outputStream = new FileOutputStream(zipPath);
            ZipArchiveOutputStream zipArchiveOutputStream = new ZipArchiveOutputStream(outputStream);
            zipArchiveOutputStream.setEncoding(charset);
            for (String filePath : fileNameList) {
                File sourceFile = new File(filePath);
                // The stream is opened only when its entry is compressed. A file that cannot be
                // opened is written as an empty entry instead of stopping the archive.
                InputStreamSupplier inputStreamSupplier = () -> {
                    try {
                        return new FileInputStream(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    return new NullInputStream(0L);
                };
                ZipArchiveEntry archiveEntry = new ZipArchiveEntry(sourceFile.getName());
                archiveEntry.setMethod(ZipEntry.DEFLATED);
                archiveEntry.setSize(sourceFile.length());
                archiveEntry.setUnixMode(33204);
                parallelScatterZipCreator.addArchiveEntry(archiveEntry, inputStreamSupplier);
            }
            // writeTo waits for every entry to finish compressing and copies them into the
            // archive. The archive stream is closed before the file stream so the zip's central
            // directory gets written.
            parallelScatterZipCreator.writeTo(zipArchiveOutputStream);
            zipArchiveOutputStream.close();
            outputStream.close();
        } catch (Exception e) {
            // A failure is only reported to Sentry; the caller is not told and attaches whatever
            // file is at zipPath.
            Sentry.captureException(e);
        }
    }

    /**
     * Writes each direct child of sourcePath into targetPath under the entry name directory/file;
     * for example, app.txt in a directory named logs becomes logs/app.txt. A source that is not a
     * directory yields an empty archive.
     */
    private void zipDirectory(String sourcePath, String targetPath) {
        try {
            File sourceFile = new File(sourcePath);
            File targetFile = new File(targetPath);
            ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(targetFile));
            File[] fileList;
            int length;
            if (sourceFile.isDirectory()) {
                fileList = sourceFile.listFiles();
                length = 0;
                while (true) {
                    if (length >= fileList.length) {
                        break;
                    }
                    FileInputStream inputStream = new FileInputStream(fileList[length]);
                    outputStream.putNextEntry(new ZipEntry(sourceFile.getName() + File.separator + fileList[length].getName()));
                    while (true) {
                        // Copies one byte per read until read returns -1 at end of file, then
                        // closes that input and moves to the next child.
                        int data = inputStream.read();
                        if (data != -1) {
                            outputStream.write(data);
                        } else {
                            inputStream.close();
                            length++;
                            break;
                        }
                    }
                }
            }
            outputStream.close();
        } catch (Exception e) {
            // Failures go only to Sentry, so a partial or missing archive is not signalled to
            // commitFeedback.
            Sentry.captureException(e);
        }
    }
}
