/*
 * Holds one image's values, all set once in the constructor and never changed afterwards; the
 * getters return the folder name, image name and Uri.
 */
package com.dorrinia.rememberton_template.gallery;

import android.net.Uri;

/**
 * One gallery image with its bucket (folder), as GalleryActivity reads it from MediaStore.
 */
public class PhotosModel {

    private String bucketId;
    private String bucketDisplayName;
    private String dataPath;
    private String imageName;
    private Uri uri;

    /**
     * All parameters but the last are Strings, so swapped arguments still compile.
     */
    public PhotosModel(String bucketId, String bucketDisplayName, String dataPath, String imageName, Uri uri) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.dataPath = dataPath;
        this.imageName = imageName;
        this.uri = uri;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getImageName() {
        return imageName;
    }

    public Uri getUri() {
        return uri;
    }
}
