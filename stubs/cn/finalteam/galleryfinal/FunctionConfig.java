// Stand-in for the photo picker library: the options of one pick.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The picker has no screen, so only the maximum and the photos already picked are kept. */
public class FunctionConfig {

    private final int mutiSelectMaxSize;
    private final List<String> selected;

    private FunctionConfig(Builder b) {
        mutiSelectMaxSize = b.mutiSelectMaxSize;
        selected = b.selected;
    }

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    /** Paths of the photos already picked, which a multiple pick starts from. */
    public List<String> getSelectedList() {
        return selected;
    }

    public static class Builder {
        private int mutiSelectMaxSize = 9;
        private final List<String> selected = new ArrayList<>();

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setSelected(Collection<PhotoInfo> selectedList) {
            selected.clear();
            if (selectedList != null) {
                for (PhotoInfo info : selectedList) selected.add(info.getPhotoPath());
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
