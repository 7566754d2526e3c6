// A plain stand-in for GalleryFinal's PhotoInfo, written from the app's calls: one picked photo,
// given as the absolute path of a readable local file.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
