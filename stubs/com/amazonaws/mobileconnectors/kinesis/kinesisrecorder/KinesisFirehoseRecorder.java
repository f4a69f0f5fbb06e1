// Stand-in for the AWS Mobile SDK's KinesisFirehoseRecorder (local folders, no network).
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.AmazonClientException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the AWS Mobile SDK's KinesisFirehoseRecorder, with no network. saveRecord keeps
 * each record as a UTF-8 file, numbered in save order, in {@code <directory>/records/<stream>/};
 * submitAllRecords delivers them by moving every one into {@code <directory>/outbox/<stream>/},
 * which clears the records folder. Failures throw AmazonClientException.
 */
public class KinesisFirehoseRecorder {
    public final File recordsDir;
    public final File outboxDir;
    private long sequence;

    public KinesisFirehoseRecorder(File directory) {
        this.recordsDir = new File(directory, "records");
        this.outboxDir = new File(directory, "outbox");
        this.sequence = Math.max(lastSequence(recordsDir), lastSequence(outboxDir));
    }

    public synchronized void saveRecord(String record, String streamName) {
        File streamDir = new File(recordsDir, streamName);
        if (!streamDir.isDirectory() && !streamDir.mkdirs()) {
            throw new AmazonClientException("Cannot create " + streamDir);
        }
        File file = new File(streamDir, String.format(Locale.ROOT, "%019d", sequence + 1));
        try {
            Files.write(file.toPath(), record.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AmazonClientException("Cannot save record " + file, e);
        }
        sequence++;
    }

    public synchronized void submitAllRecords() {
        File[] streams = recordsDir.listFiles(File::isDirectory);
        if (streams == null) {
            return;
        }
        for (File streamDir : streams) {
            File target = new File(outboxDir, streamDir.getName());
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new AmazonClientException("Cannot create " + target);
            }
            File[] records = streamDir.listFiles(File::isFile);
            if (records == null) {
                continue;
            }
            Arrays.sort(records);
            for (File record : records) {
                try {
                    Files.move(record.toPath(), new File(target, record.getName()).toPath());
                } catch (IOException e) {
                    throw new AmazonClientException("Cannot deliver record " + record, e);
                }
            }
        }
    }

    /** The highest record number already in a folder tree, so numbers go on after a restart. */
    private static long lastSequence(File root) {
        long last = 0;
        File[] streams = root.listFiles(File::isDirectory);
        if (streams != null) {
            for (File streamDir : streams) {
                String[] names = streamDir.list();
                if (names != null) {
                    for (String name : names) {
                        try {
                            last = Math.max(last, Long.parseLong(name));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        }
        return last;
    }
}
