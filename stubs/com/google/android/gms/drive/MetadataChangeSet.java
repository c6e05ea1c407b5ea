/*
 * Stand-in for the Google Play services Drive API, which no package registry reachable here
 * serves. Only the members that the app calls; see README.md.
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    private final String title;
    private final String mimeType;

    private MetadataChangeSet(String title, String mimeType) {
        this.title = title;
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {
        private String title;
        private String mimeType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * The stand-in keeps no stars.
         */
        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title, mimeType);
        }
    }
}
