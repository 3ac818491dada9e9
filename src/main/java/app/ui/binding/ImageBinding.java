/*
 * Binds a view that is itself an ImageView: bind() rejects null, casts the view once, and stores
 * it both in the image field and as the getRoot() result.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {
    public final ImageView image;
    private final ImageView rootImage;

    private ImageBinding(ImageView rootImage, ImageView image) {
        this.rootImage = rootImage;
        this.image = image;
    }

    public static ImageBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup takes place: any ImageView subclass is accepted, and any other class
        // throws ClassCastException.
        ImageView image = (ImageView) rootView;
        return new ImageBinding(image, image);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ImageView getRoot() {
        return rootImage;
    }
}
