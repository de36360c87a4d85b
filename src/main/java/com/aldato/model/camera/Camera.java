package com.aldato.model.camera;

import com.aldato.model.BaseObject;

import java.util.Date;
import java.util.Map;

/**
 * A camera of the box: its last recorded file, the url of a fresh snapshot, its stream urls and
 * its recorded files. The box sends urls relative to itself (e.g. "v2/cameras/{uuid}/files/{name}").
 */
public class Camera extends BaseObject {

    /**
     * The kinds of stream a camera offers; the ordinal is the "STREAMING_TYPE_KEY" extra (0, 1, 2).
     */
    public enum StreamType {
        /**
         * The ordinal is the streaming extra, so reordering or inserting constants changes which
         * stream each number opens.
         */
        LOW, HI, MJPEG
    }

    /**
     * Null when the camera has recorded nothing or the box leaves it out.
     */
    private CameraFile lastFile;
    /**
     * Relative to the box. ApiV2RestTemplate resolves relative paths against the box address only
     * for requests made through it.
     */
    private String snapshot;
    /**
     * The JSON keys must match the StreamType constant names for Jackson to map them.
     */
    private Map<StreamType, String> streams;
    /**
     * Reloaded by CameraRepository.fetchAll, for example after takeSnapShot adds a file.
     */
    private CameraFile[] files;

    public CameraFile getLastFile() {
        return lastFile;
    }

    public void setLastFile(CameraFile lastFile) {
        this.lastFile = lastFile;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public Map<StreamType, String> getStreams() {
        return streams;
    }

    public void setStreams(Map<StreamType, String> streams) {
        this.streams = streams;
    }

    /**
     * The url of the stream of this type, or null when the camera has none.
     */
    public String getStream(StreamType type) {
        return streams == null ? null : streams.get(type);
    }

    public CameraFile[] getFiles() {
        return files;
    }

    public void setFiles(CameraFile[] files) {
        this.files = files;
    }

    /**
     * A file the camera recorded: its url, what it is, what caused it and when.
     */
    public static class CameraFile {
        private String name;
        /**
         * Relative to the box, like the camera's other urls.
         */
        private String url;
        private FileType fileType;
        private TriggerType triggerType;
        /**
         * Jackson reads a JSON number here as epoch milliseconds.
         */
        private Date date;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public FileType getFileType() {
            return fileType;
        }

        public void setFileType(FileType fileType) {
            this.fileType = fileType;
        }

        public TriggerType getTriggerType() {
            return triggerType;
        }

        public void setTriggerType(TriggerType triggerType) {
            this.triggerType = triggerType;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }
}
