package com.zentevia.optimisme.view;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * The picture picker of a building. Only its listener is used: the editor stores the picture's
 * URI as the building's note.
 */
public class AddPictureFragment extends Fragment {

    /**
     * Called with the URI of the chosen picture.
     */
    public interface PictureListener {
        void onPictureAdded(Uri uri);
    }
}
