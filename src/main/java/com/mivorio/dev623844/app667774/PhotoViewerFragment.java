/*
 * Builds one page of the photo pager from its arguments. newInstance stores path, title, caption
 * and caption visibility in a Bundle, and onCreateView reads them back, tags the photo view with
 * its asset path, and takes the drawable from ImageCache or leaves an ImageLoadTask to fill it
 * later. setCaptionVisible writes the flag to the arguments before touching any view, so a page
 * whose view is gone or rebuilt still shows the latest choice.
 */
package com.mivorio.dev623844.app667774;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. The photo opens the screen's
 * context menu. The caption's state lives in the arguments, so it outlasts the view.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_SHOWN = "caption_shown";

    /**
     * Set by newInstance but not kept in the arguments.
     */
    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionShown, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_SHOWN, captionShown);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // The tag lets ImageLoadTask check, when it finishes, that this view still wants this
        // asset before setting the result.
        photo.setTag(assetPath);
        // A fragment restored after recreation was not handed the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // On a miss this returns null and the task sets the photo once decoding ends.
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Registered on the activity, so the activity's context menu handles the photo.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Applied from the arguments, so a page rebuilt after recreation keeps the hidden or shown
        // state.
        captionView.setVisibility(args.getBoolean(CAPTION_SHOWN) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setCaptionVisible on a page without a view only updates the
        // arguments.
        captionView = null;
    }

    public void setCaptionVisible(boolean shown, boolean animate) {
        getArguments().putBoolean(CAPTION_SHOWN, shown);
        if (captionView != null) {
            captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Only showing fades in; hiding takes effect at once.
            if (animate && shown) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
        }
    }
}
