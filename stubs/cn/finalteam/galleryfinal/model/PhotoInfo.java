// Stand-in for the photo picker library: one picked photo, with its file path.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private final String photoPath;

    /** Only the path is kept: nothing reads the id or the size. */
    public PhotoInfo(int photoId, String photoPath, int width, int height) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
